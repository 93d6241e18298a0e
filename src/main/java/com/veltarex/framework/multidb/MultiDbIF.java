package com.veltarex.framework.multidb;

import com.veltarex.framework.pub.exception.VeltarexException;

import java.sql.Connection;

/**
 * Each database type implements this once. The m* methods only build SQL fragment text for callers
 * to splice into statements. They run nothing.
 */
public interface MultiDbIF 
{
	/**
	 *  删除临时库表
	 *
	 */
	public void opDeleteTempTable(Connection conn)throws VeltarexException;
	
	/**
	 * 根据数据库种类动态创建连接函数
	 * @param args String[]
	 * @return String
	 */
	public String mConcat(String[] args);
	
	/**
	 * 根据数据库种类动态创建连接函数
	 * @param str1 String
	 * @param str2 String
	 * @return String
	 */
	public String mConcat(String str1,String str2);	
	
	/**
	 * 根据数据库种类动态创建IF函数
	 * @param str1 String
	 * @param str2 String
	 * @param str3 String
	 * @return String
	 */
	public String mIf(String str1,String str2,String str3);

	/**
	 * 根据数据库种类动态创建Md5函数
	 * @param str1 String
	 * @return String
	 */
	public String mMd5(String str1);
}

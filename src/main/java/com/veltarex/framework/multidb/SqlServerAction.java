package com.veltarex.framework.multidb;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.exception.VeltarexException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class SqlServerAction implements MultiDbIF{
    /**
     * 清理临时库表，SQL Server 下尚未实现，仅校验连接对象
     *
     */
    public void opDeleteTempTable(Connection conn) throws VeltarexException{
        // A null connection is rejected with the same message as the MySQL implementation.
        if (conn == null) {
            throw new VeltarexException("请先设置数据库连接对象");
        }
        new DbUtil(conn);

        Statement Stmt1 = null;
        ResultSet rs = null;
        DbUtil.close(rs);
        DbUtil.close(Stmt1);

    }
    /**
     * 根据数据库种类动态创建连接函数，尚未实现
     *
     * @param args String []
     * @return String
     */
    public String mConcat(String[] args) {
    	return null;
    }

    /**
     * 根据数据库种类动态创建连接函数，尚未实现
     *
     * @param arg1 String arg2 String
     * @return String
     */
    public String mConcat(String arg1, String arg2) {
    	return null;
    }
    
    /**
     * 根据数据库种类动态创建IF函数，尚未实现
     *
     * @param arg0 String
     * @param arg1 String
     * @param arg2 String
     * @return String
     */

	public String mIf(String arg0, String arg1, String arg2) {
		return null;
	}
	
    /**
     * 根据数据库种类动态创建Md5函数，尚未实现
     * @param str1 String
     * @return String
     */
    public String mMd5(String str1)
    {
        return null;
    }
}

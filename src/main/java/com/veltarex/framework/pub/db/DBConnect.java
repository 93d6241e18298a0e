/*
 * Opens JDBC connections. When UTILSysProperty.SysProperty is not loaded, both getters connect to
 * a fixed local MySQL URL with the credentials passed to the constructor. Otherwise getConnect
 * reads CONNECTTYPE and either calls getDirectConnect or takes a pooled connection by alias.
 * getDirectConnect uses the configured DRIVER and URL and the DES-encrypted USER and PASSWD.
 * Failures are logged and rethrown.
 */
package com.veltarex.framework.pub.db;

import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.del.DelEncrypt;

public class DBConnect {
	/**
	 * Used only on the fallback path, when no properties are loaded; the configured paths ignore
	 * these fields.
	 */
	private String username;
	private String password;

	/**
	 * 加密对象
	 */
	private static DelEncrypt encrypt = new DelEncrypt();

	public DBConnect(String user, String pwd) {
		this.username = user;
		this.password = pwd;
	}

	public DBConnect() {
	}

	/**
	 * 直接连接
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getDirectConnect() throws Exception{
		try {
			
			Connection DBConn = null; //定义JDBC Connection对象
			
			//如果文件不存在
			if (UTILSysProperty.SysProperty == null) {
				
				String dbname = "asdb";
				Class.forName("com.mysql.jdbc.Driver");
				DBConn = DriverManager.getConnection(
						"jdbc:mysql://127.0.0.1:5188/" + dbname+"?characterEncoding=GBK", username,
						password);
				return DBConn;
			}
			else
			{
				//用户名和密码在配置中以DES加密保存
				String user = new DelEncrypt().decryptWithDES(UTILSysProperty.SysProperty.getProperty("USER"));
				String pwd = new DelEncrypt().decryptWithDES(UTILSysProperty.SysProperty.getProperty("PASSWD"));

				//数据库连接URL
				String url = UTILSysProperty.SysProperty.getProperty("URL");

				// The driver class named by DRIVER is loaded before DriverManager is asked for the
				// URL.
				Class.forName(UTILSysProperty.SysProperty.getProperty("DRIVER"));
				DBConn = DriverManager.getConnection(
						url, user,
						pwd);
				return DBConn;
			}

		} catch (Exception e) {
			Debug.print(4, "访问失败", e);
			throw e;
		}
	}

	public Connection getConnect() throws Exception{
		try {
			
			Connection DBConn = null; //定义JDBC Connection对象
			
			//如果文件不存在
			if (UTILSysProperty.SysProperty == null) {
				
				Class.forName("com.mysql.jdbc.Driver");
				DBConn = DriverManager.getConnection(
						"jdbc:mysql://127.0.0.1:5188/asdb?characterEncoding=GBK", username,
						password);
				return DBConn;
			}
			else
			{
				String temp = UTILSysProperty.SysProperty.getProperty("CONNECTTYPE");
				if (temp == null || temp.equals("")){
					// A missing or empty CONNECTTYPE means a direct connection.
					temp = "1";
				}
				//直接连接
				if (temp.equals("1"))
					DBConn = getDirectConnect();
				//连接池
				else if (temp.equals("2"))
				{
					String alias = UTILSysProperty.SysProperty.getProperty("alias");
					if (alias == null || alias.equals("")){
						alias = "audit";
					}

					// Pooled connections are requested through a proxool. URL; when no alias is
					// set, the alias audit is used.
					DBConn = DriverManager.getConnection("proxool." + alias);

					//更换数据库名称
					Statement stmt = null;
					try{
					stmt = DBConn.createStatement();
					temp = UTILSysProperty.SysProperty.getProperty("DBNAME");
					if (temp != null){
						// The pooled connection is switched to DBNAME when that property exists;
						// otherwise it keeps its own default database.
						String sql = "use " + temp;
						stmt.execute(sql);
					}
					}
					catch(Exception e)
					{
						// When the switch fails, the connection is closed before the exception is
						// thrown, so the caller never receives it.
						DBConn.close();
						throw new Exception("获得连接时,切换数据库失败,数据库名：" + temp);
					}
					finally
					{
						if (stmt != null) stmt.close();
					}
					
				}
				else
				{
					throw new Exception("PTCONFIG中出现不支持的CONNECTTYPE值");
				}

				return DBConn;
			}

		} catch (Exception e) {
			Debug.print(4, "获得数据库连接失败", e);
			throw e;
		}
	}

	

	/**
	 * 取得Connection的Statement对象,采用动态和只读
	 * 
	 * @param DBConn
	 * @return
	 */
	public java.sql.Statement createStatement(Connection DBConn) {
		try {
			// The statement is scroll-insensitive and read-only; on failure the error is printed
			// and null is returned, so callers must check for null.
			return DBConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 空实现
	 */
	protected void finalize() {
	}
	
	
	public static void main(String[] args) throws Exception {
		DBConnect conn = new DBConnect();
		// Opens one connection through the configured path and closes it at once.
		Connection c =conn.getConnect();
		c.close();
	}
}

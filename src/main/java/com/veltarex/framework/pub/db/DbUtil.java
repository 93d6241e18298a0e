/*
 * Small JDBC helper around one caller-supplied Connection, plus static null checks and quiet close
 * methods. The instance methods never close the held connection.
 */
package com.veltarex.framework.pub.db;

import com.veltarex.framework.pub.exception.VeltarexException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.beanutils.RowSetDynaClass;

/**
 * 数据库访问工具：查询及资源关闭
 */
public class DbUtil {
	private Connection conn = null;

	public DbUtil(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 执行查询，结果集由调用者关闭
	 */
	public ResultSet getResultSet(String sql) throws Exception {
		return conn.createStatement().executeQuery(sql);
	}

	/**
	 * 执行查询，结果放入脱离连接的RowSetDynaClass
	 */
	public RowSetDynaClass getRowSet(String sql) throws Exception {
		// RowSetDynaClass copies the rows into memory, so the result set and statement can be
		// closed in finally before the caller reads the data. The result set is closed before its
		// statement.
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			return new RowSetDynaClass(rs);
		} finally {
			close(rs);
			close(st);
		}
	}

	public static void checkConn(Connection conn) throws VeltarexException {
		if (conn == null) {
			throw new VeltarexException("请先设置数据库连接对象");
		}
	}

	/**
	 * Each close method accepts null and prints any close failure instead of throwing it, so it
	 * can run in finally blocks without hiding an earlier exception.
	 */
	public static void close(Connection conn) {
		try {
			if (conn != null) conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void close(Statement st) {
		try {
			if (st != null) st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void close(ResultSet rs) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

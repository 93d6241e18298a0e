/*
 * Test helper that loads the Spring context from /MyConfig.xml and the system properties into
 * UTILSysProperty's static fields. It then opens DBConnect connections to run statements or read a
 * single value.
 */
package com.veltarex.framework;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.sys.ReadSysProperty;
import com.veltarex.framework.pub.sys.UTILSysProperty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The settings and the Spring context as the controller loads them, and SQL against the test database.
 */
public class Env {

	/**
	 * Each part is loaded only when its static field is null, so repeated calls across tests reuse
	 * the first context and settings.
	 */
	public static void start() throws Exception {
		if (UTILSysProperty.context == null) {
			UTILSysProperty.context = new ClassPathXmlApplicationContext("/MyConfig.xml");
		}
		if (UTILSysProperty.SysProperty == null) {
			UTILSysProperty.SysProperty = ReadSysProperty.readFromXML(new Properties());
		}
	}

	public static Connection conn() throws Exception {
		start();
		return new DBConnect().getConnect();
	}

	public static void sql(String... sqls) throws Exception {
		Connection conn = conn();
		try {
			Statement st = conn.createStatement();
			for (String sql : sqls) {
				st.execute(sql);
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns the first column of the first row, or null when the query returns nothing; the
	 * connection is closed in finally either way.
	 */
	public static String value(String sql) throws Exception {
		Connection conn = conn();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}
}

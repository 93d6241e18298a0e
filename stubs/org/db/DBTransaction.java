package org.db;

import com.veltarex.framework.pub.db.DBConnect;

import java.sql.Connection;

/**
 * Stand-in for the vendor's org.db transaction holder: one connection from the
 * application's DBConnect, auto-commit as given; close commits a transaction and closes.
 */
public class DBTransaction {
	private Connection conn;

	public DBTransaction(boolean autoCommit) throws Exception {
		conn = new DBConnect().getConnect();
		conn.setAutoCommit(autoCommit);
	}

	public Connection getConnection() {
		return conn;
	}

	public void close() {
		try {
			if (!conn.getAutoCommit()) conn.commit();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Binds the DataGrid base to this application. Connections come from DBConnect, the print path and
 * print customer are empty, and the change-grid page and context path are taken from the current
 * request.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.pub.db.DBConnect;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 页面使用的DataGrid：连接取自DBConnect，表体由 AS_SYSTEM/changeGrid.jsp 重新生成
 */
public class DataGridImpl extends DataGrid {

	public DataGridImpl(HttpSession session, HttpServletRequest request,
			HttpServletResponse response, DataGridProperty property) {
		super(session, request, response, property);
	}

	public String getPrintPath() {
		return "";
	}

	public String getPrintCustomerId() {
		return "";
	}

	public String getChangeGridPath() {
		return request.getContextPath() + "/AS_SYSTEM/changeGrid.jsp";
	}

	public String getContextPath() {
		return request.getContextPath();
	}

	/**
	 * DBConnect failures are rethrown as an unchecked RuntimeException with the cause kept, since
	 * this override declares no checked exceptions.
	 */
	protected Connection getConnect() {
		try {
			return new DBConnect().getConnect();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * currentCol is a JDBC column index, counted from 1.
	 */
	protected String newString(ResultSet RS, int currentCol) throws Exception {
		return CHF.showNull(RS.getString(currentCol));
	}
}

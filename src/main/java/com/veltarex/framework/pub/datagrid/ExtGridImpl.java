/*
 * Binds the ExtGrid base to this application. DBConnect supplies connections, the context path
 * comes from the request, and the print path and print customer are empty.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.pub.db.DBConnect;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 页面使用的ExtGrid：连接取自DBConnect，数据由 /extGrid (ExtGridServlet) 提供
 */
public class ExtGridImpl extends ExtGrid {

	public ExtGridImpl(HttpServletRequest request, HttpServletResponse response,
			DataGridProperty pp) {
		super(request, response, pp);
	}

	public String getContextPath() {
		return request.getContextPath();
	}

	public String getPrintPath() {
		return "";
	}

	public String getPrintCustomerId() {
		return "";
	}

	/**
	 * Checked DBConnect failures surface as a RuntimeException that wraps the cause.
	 */
	protected Connection getConnect() {
		try {
			return new DBConnect().getConnect();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

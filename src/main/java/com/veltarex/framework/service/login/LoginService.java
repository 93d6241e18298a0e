/*
 * Login checks against the database. validDate reads the first ValidDate row of k_system and
 * returns its day difference from today. getRemoteUserID pulls the user id from the session's
 * UserSession.
 */
package com.veltarex.framework.service.login;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.util.ASDate;
import com.veltarex.framework.pub.util.ASFuntion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: 登录相关</p>
 */
public class LoginService {
	private Connection conn = null;

	public LoginService(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 距有效期k_system.ValidDate的天数，0及以下为已过期
	 */
	public int validDate() throws Exception {
		DbUtil.checkConn(conn);
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("select ValidDate from k_system");
			rs = ps.executeQuery();
			// A missing row counts as expired.
			if (!rs.next()) {
				return 0;
			}
			// For example, a ValidDate one day ahead gives 1, and today gives 0.
			return ASDate.getDateNumber(new ASFuntion().getCurrentDate(), rs.getString(1));
		} finally {
			DbUtil.close(rs);
			DbUtil.close(ps);
		}
	}

	/**
	 * 当前登录用户的ID，未登录返回""
	 */
	public static String getRemoteUserID(HttpServletRequest request) {
		// Passing false keeps this lookup from creating a session for an anonymous request.
		HttpSession session = request.getSession(false);
		UserSession userSession = session == null ? null : (UserSession) session.getAttribute("userSession");
		return userSession == null ? "" : new ASFuntion().showNull(userSession.getUserId());
	}
}

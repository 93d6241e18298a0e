<%-- 登录的替代页：代替大程序的登录，按k_user.loginId（state为0）建立UserSession，不校验密码 --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.sql.*, com.veltarex.framework.listener.UserSession, com.veltarex.framework.pub.db.*, com.veltarex.framework.service.sysmenu.SysMenuCustomer" %>
<%
String loginId = request.getParameter("loginId");
Connection conn = null;
PreparedStatement ps = null;
ResultSet rs = null;
try {
	if (loginId != null && !"".equals(loginId) && "POST".equals(request.getMethod())) {
		conn = new DBConnect().getConnect();
		ps = conn.prepareStatement("select id, name from k_user where loginId = ? and state = 0");
		ps.setString(1, loginId);
		rs = ps.executeQuery();
		if (rs.next()) {
			UserSession userSession = new UserSession();
			userSession.setUserId(rs.getString("id"));
			userSession.setUserLoginId(loginId);
			userSession.setUserName(rs.getString("name"));
			userSession.setUserPopedom(new SysMenuCustomer(conn).getUserPopedomByLoginId(loginId));
			userSession.setUserIp(request.getRemoteAddr());
			userSession.setUserSessionId(session.getId());
			userSession.setUserSession(session);
			userSession.setClientDogSysUi("no");
			session.setAttribute("userSession", userSession);
			response.sendRedirect("main.jsp");
			return;
		}
	}
} finally {
	DbUtil.close(rs);
	DbUtil.close(ps);
	DbUtil.close(conn);
}
%>
<html><body>没有此用户，请<a href="login.do">重新登录</a>。</body></html>

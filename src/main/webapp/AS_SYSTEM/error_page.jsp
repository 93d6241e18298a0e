<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/veltarex.tld" prefix="v" %>
<html>
<head><title>提示</title></head>
<body>
<% if ("999".equals(request.getParameter("tip"))) { %>
<div>没有找到加密狗授权，不能使用该功能。</div>
<% } %>
<v:NotOnLineTag><div>您尚未登录或登录已过期，请<a href="<%=request.getContextPath()%>/login.do">重新登录</a>。</div></v:NotOnLineTag>
</body>
</html>

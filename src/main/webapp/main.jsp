<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/veltarex.tld" prefix="v" %>
<html>
<head>
<title>主页</title>
<script type="text/javascript">
// 打开一级菜单的子菜单
function getExtraMenu(id, name) {
	location = "main.jsp?pID=" + id + "&name=" + encodeURIComponent(name);
}
function highLight(id, name) {
	var li = document.getElementById(id);
	if (li) li.style.fontWeight = "bold";
}
function exitSystem() {
	location = "login.do";
}
// 展开或收起子菜单表格
function show_T(table, img) {
	table.style.display = table.style.display == "none" ? "" : "none";
}
function openwin(url, method) {
	window.open(url);
}
</script>
</head>
<body>
<div>${serverinfo} ${result.rows[0].map.tt}</div>
<v:NotOnLineTag><form method="post" action="signin.jsp">用户：<input name="loginId"> <input type="submit" value="登录"></form></v:NotOnLineTag>
<% if (session.getAttribute("userSession") != null) { %>
<v:getBasicMenuTag/>
<v:getExtraMenuTag pID="${param.pID}" name="${param.name}"/>
<% } %>
</body>
</html>

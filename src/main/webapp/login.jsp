<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>登录</title></head>
<body>
<div>${serverinfo}</div>
<div>无法访问数据库，请稍后<a href="login.do">重新登录</a>。</div>
</body>
</html>

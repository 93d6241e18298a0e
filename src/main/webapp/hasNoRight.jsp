<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/veltarex.tld" prefix="v" %>
<html>
<head><title>没有权限</title></head>
<body>
<div>您没有使用该菜单的权限。</div>
<v:hasNoRightToDoTag/>
</body>
</html>

<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.veltarex.framework.pub.datagrid.*" %>
<html>
<head><title>系统菜单</title></head>
<body>
菜单名称：<input id="name"> <button onclick="goSearch_sysmenu()">查询</button>
<%
DataGridProperty pp = new DataGridProperty();
pp.tableID = "sysmenu";
pp.SQL = "select menu_id, name, depth from s_sysmenu where 1=1 ${name}";
pp.sqlWhere.put("name", new SqlWhereVariable(" and name like '%${name}%' "));
pp.columns.add(new Column("menu_id", "菜单编号", ""));
pp.columns.add(new Column("name", "菜单名称", ""));
pp.columns.add(new Column("depth", "级次", FormatType.showCenter));
pp.orderBy_CH = "menu_id";
pp.pageSize_CH = 3;
new DataGridImpl(session, request, response, pp).printGrid(out);
%>
</body>
</html>

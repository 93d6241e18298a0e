<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.veltarex.framework.pub.datagrid.*" %><%
// DataGrid重新生成表体：csn为表格ID，tp/vl为改变的状态及其值
DataGridProperty pp = (DataGridProperty) session.getAttribute(DataGrid.sessionPre + request.getParameter("csn"));
String tp = request.getParameter("tp");
if (tp != null && !"".equals(tp)) {
	pp.setValue_CH(tp, request.getParameter("vl"));
}
if (request.getParameter("forcetofirstpage") != null) {
	pp.setPage_CH("1");
}
new DataGridImpl(session, request, response, pp).printGridBody(out);
%>

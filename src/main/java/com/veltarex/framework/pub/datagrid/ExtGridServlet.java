/*
 * Serves one ExtGrid request. It looks up the DataGridProperty stored in the session under
 * ExtGrid.sessionPre plus the tableId parameter, and applies the optional vl and bodyWidth
 * parameters to that object in place. It then returns one of three text bodies, chosen by request
 * parameters. POST is handled exactly as GET.
 */
package com.veltarex.framework.pub.datagrid;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ExtGrid的数据：按tableId从session取出页面放入的DataGridProperty，返回表头、数据或汇总的JSON
 */
public class ExtGridServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String tableId = request.getParameter("tableId");
		DataGridProperty pp = (DataGridProperty) request.getSession().getAttribute(ExtGrid.sessionPre + tableId);
		if (request.getParameter("vl") != null) {
			pp.sqlWhereVariable_CH = request.getParameter("vl");
		}
		if (request.getParameter("bodyWidth") != null) {
			pp.setBodyWidth(request.getParameter("bodyWidth"));
		}
		ExtGrid grid = new ExtGridImpl(request, response, pp);
		String result;
		// Head wins over summary when both are sent. For tableId t1, t1_head=head returns the
		// header and summary_t1=summary returns the totals; anything else returns data rows.
		if ("head".equals(request.getParameter(tableId + "_head"))) {
			result = grid.printGridHead();
		} else if ("summary".equals(request.getParameter("summary_" + tableId))) {
			result = grid.printGridSummary();
		} else {
			result = grid.printGridData();
		}
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().print(result);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}
}

/*
 * Posts to the Ext grid servlet with the grid property already in the session and checks the
 * plain-text object literals it returns. These cover a page of rows with its total, a searched
 * count, the column header, and a column sum over the last search.
 */
package com.veltarex.framework.pub.datagrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltarex.framework.Env;

import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExtGridServletTest {
	private DataGridProperty pp = new DataGridProperty();

	@Before
	public void setUp() throws Exception {
		Env.sql(DataGridTest.T_GRID);
		pp.tableID = "eg";
		pp.SQL = "select code, name, amount from t_grid where 1=1 ${code}";
		pp.sqlWhere.put("code", new SqlWhereVariable(" and code like '${code}%' "));
		pp.columns.add(new Column("code", "编号", ""));
		pp.columns.add(new Column("name", "名称", ""));
		Column serial = new Column("amount", "序", "");
		// The field process replaces each amount cell with that row's number on the page.
		serial.setFieldProcess(new DataGridFieldProcess() {
			public String fieldProcess(DataGridProperty p, int rowIndex, int colIndex, int length,
					ResultSet rs, String value) {
				return "#" + rowIndex;
			}
		});
		pp.columns.add(serial);
		pp.orderBy_CH = "code";
		pp.colSummary.put("amount", "sum");
	}

	private String post(String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/extGrid");
		// The servlet finds the property by ExtGrid.sessionPre plus the tableId parameter; the
		// remaining arguments are name and value pairs.
		request.getSession().setAttribute(ExtGrid.sessionPre + "eg", pp);
		request.addParameter("tableId", "eg");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExtGridServlet().doPost(request, response);
		assertEquals("text/plain;charset=UTF-8", response.getContentType());
		return response.getContentAsString();
	}

	@Test
	public void dataPathAnswersTheRowsAndTheTotal() throws Exception {
		// Sorted by code descending, the rows are b3, b2, b1, a2, a1. Start 2 and limit 2 give b1
		// and a2, numbered 1 and 2, while the total stays 5.
		String page = post("start", "2", "limit", "2", "sort", "code", "dir", "DESC");
		assertTrue(page, page.startsWith("{totalProperty:5,columns:'chooseValue,trValue,code,name,amount'"));
		assertTrue(page, page.contains("code:'b1',name:'丙',amount:'#1'},{chooseValue:'2.00'"));
		assertTrue(page, page.contains("code:'a2',name:'乙',amount:'#2'}]}"));

		String found = post("start", "0", "limit", "10", "vl", "<code>b</code>");
		assertTrue(found, found.startsWith("{totalProperty:3,"));
		assertTrue(post("eg_head", "head").contains("header: \\'名称\\'"));
	}

	@Test
	public void summaryPathAnswersTheSumOfTheSearchedRows() throws Exception {
		// The summary uses the search from the previous post, codes starting with a. It sums 1 and
		// 2 to 3.00, whatever the page limit.
		post("start", "0", "limit", "2", "vl", "<code>a</code>");
		assertEquals("{success:true,amount:'合计:3.00'}", post("summary_eg", "summary"));
	}
}

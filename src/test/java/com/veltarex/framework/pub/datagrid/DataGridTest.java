/*
 * Renders the data grid over a five-row table through mock servlet objects and checks the HTML for
 * the first page, the pager and the total. Reloads then change the page, sort order and search on
 * the property stored in the session. Other tests cover the search sentence on its own, dollar
 * signs in values, and the count query.
 */
package com.veltarex.framework.pub.datagrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltarex.framework.Env;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class DataGridTest {
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private MockHttpServletResponse response;
	private DataGridProperty pp = new DataGridProperty();

	/**
	 * Shared with ExtGridServletTest; the five amounts run from 1 to 5, so sums and counts are
	 * easy to trace.
	 */
	static final String[] T_GRID = {
			"create table if not exists t_grid (code varchar(10), name varchar(20), amount decimal(10,2))",
			"delete from t_grid",
			"insert into t_grid values ('a1','甲',1),('a2','乙',2),('b1','丙',3),('b2','丁',4),('b3','戊',5)" };

	@Before
	public void setUp() throws Exception {
		Env.sql(T_GRID);
		pp.tableID = "g";
		// ${code} is replaced by the sentence of the search variable with the same name.
		pp.SQL = "select code, name, amount from t_grid where 1=1 ${code}";
		pp.sqlWhere.put("code", new SqlWhereVariable(" and code like '${code}%' "));
		pp.columns.add(new Column("code", "编号", ""));
		pp.columns.add(new Column("amount", "金额", FormatType.showMoney));
		pp.orderBy_CH = "code";
		// Two rows a page turn the five rows into three pages.
		pp.pageSize_CH = 2;
	}

	private String render(boolean whole) throws Exception {
		response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext pc = new MockPageContext(new MockServletContext(), request, response);
		DataGrid grid = new DataGridImpl(request.getSession(), request, response, pp);
		if (whole) {
			grid.printGrid(pc.getOut());
		} else {
			grid.printGridBody(pc.getOut());
		}
		// Flushed so that everything written through the page writer reaches the response before
		// it is read.
		pc.getOut().flush();
		return response.getContentAsString();
	}

	private static List<String> codes(String html) {
		List<String> codes = new ArrayList<String>();
		// Only cells printed exactly as <td nowrap> with a letter and a digit match, so the
		// right-aligned amount cells are left out.
		Matcher m = Pattern.compile("<td nowrap>(\\w\\d)</td>").matcher(html);
		while (m.find()) {
			codes.add(m.group(1));
		}
		return codes;
	}

	@Test
	public void gridPrintsThePageItsPagerAndTheTotal() throws Exception {
		String html = render(true);
		assertEquals("[a1, a2]", codes(html).toString());
		assertTrue(html.contains("<td align=\"right\" nowrap>2.00</td>"));
		assertTrue(html.contains("</select>/3页&nbsp;共有记录：<span id=\"colcount\">5</span>"));
		assertTrue(html.contains("sqlWhereVariables_g.push(\"code\")"));
		// Printing the grid stores its property in the session under sessionPre plus the table id,
		// and the reload test relies on it.
		assertEquals(pp, request.getSession().getAttribute(DataGrid.sessionPre + "g"));
	}

	@Test
	public void reloadAppliesPageOrderAndSearchToTheStoredProperty() throws Exception {
		render(true);
		pp = (DataGridProperty) request.getSession().getAttribute(DataGrid.sessionPre + "g");
		pp.setValue_CH("page_CH", "2");
		assertEquals("[b1, b2]", codes(render(false)).toString());

		// Choosing the current sort column again flips the direction. Descending gives b3, b2, b1,
		// a2, a1, so page 2 is b1, a2. A second choice turns it back to ascending.
		pp.setValue_CH("orderBy_CH", "code");
		assertEquals("[b1, a2]", codes(render(false)).toString());
		pp.setValue_CH("orderBy_CH", "code");
		assertEquals("[b1, b2]", codes(render(false)).toString());

		// The search keeps the three codes that start with b. Page 1 shows two of them, the echoed
		// search is HTML-escaped, and the total drops to 3.
		pp.setValue_CH("sqlWhereVariable_CH", "<code>b</code>");
		pp.setPage_CH("1");
		String found = render(false);
		assertEquals("[b1, b2]", codes(found).toString());
		assertTrue(found.contains("<sqlWhereVariable_CH>&lt;code&gt;b&lt;/code&gt;</sqlWhereVariable_CH>"));
		assertEquals("3", pp.getAllCount());

		// Adds amount as a second, descending sort key beside the existing ascending code.
		pp.setValue_CH("orderByAdd_CH_DESC", "amount");
		assertEquals("code,amount", pp.getOrderBy_CH());
		assertEquals("asc,desc", pp.getDirection_CH());
	}

	@Test
	public void aSearchSentenceWithoutValueIsDropped() {
		SqlWhereVariable swv = new SqlWhereVariable(" and code like '${code}%' ");
		// With no value for its name the sentence is empty. A value of $1 is copied literally, and
		// a default fills in when the search text is empty.
		assertEquals("", swv.getSentence(null, null, null, null, null, "<other>x</other>"));
		assertEquals(" and code like 'b%' ", swv.getSentence(null, null, null, null, null, "<code>b</code>"));
		assertEquals(" and code like '$1%' ", swv.getSentence(null, null, null, null, null, "<code>$1</code>"));
		swv.setDefaultValue("code", "a");
		assertEquals(" and code like 'a%' ", swv.getSentence(null, null, null, null, null, ""));
	}

	@Test
	public void cellsAndTheCountRowPrintDollarsAndNulls() throws Exception {
		// A code of $1 must print as is inside the custom cell template. The count query sums all
		// five amounts to 15.00.
		Env.sql("update t_grid set code='$1' where code='a1'");
		((Column) pp.columns.get(0)).setColContent("<td>${value}</td>");
		pp.sqlWhereVariable_CH = "<code>$</code>";
		pp.enableCountTr = true;
		pp.countsql = "select count(1) as datagrid_count, null as code, sum(amount) as amount from t_grid";
		String html = render(true);
		assertTrue(html.contains("<td>$1</td>"));
		assertTrue(html.contains("15.00"));
	}

	@Test
	public void aCountSqlWithoutTheCountColumnFallsBackToCountOne() throws Exception {
		// The count query has no datagrid_count column, yet the total still comes out as 5.
		pp.countsql = "select sum(amount) from t_grid";
		render(true);
		assertEquals("5", pp.getAllCount());
	}
}

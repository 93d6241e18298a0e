/*
 * Renders a paged, sortable HTML data grid into a JSP page from the SQL template and settings held
 * in a DataGridProperty. printGrid and printGridFrame write the outer container, hidden state
 * fields and the client script from printScript. printGridBody builds the final SQL (ORDER BY,
 * column filter, ${name} where-variables, LIMIT), counts and fetches rows, can write an audit
 * record, then emits the header, count rows, data rows, pager and print fields. The shared pp
 * object is read and mutated by every method, and after a full render it is stored in the session
 * under sessionPre plus the table id. Subclasses supply the connection, each cell's string value
 * and the paths used in generated links.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.UTILString;
import com.veltarex.framework.service.worktrack.WorktrackService;
import com.veltarex.framework.service.worktrack.model.WorktrackTable;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.springframework.web.util.HtmlUtils;

/**
 * <p>
 * Title: DataGrid
 * </p>
 * <p>
 * Description: DataGrid的基类
 * </p>
 */
public abstract class DataGrid {
    /**
     * Session key prefix. printGridBody stores pp under sessionPre + tableID after a full render,
     * while the catch blocks of printGrid and printGridFrame store an empty string under the same
     * key instead.
     */
    public  static final String sessionPre="DGProperty_";

	/**
	 * Appended to the table id to form the id of the container <td>. The generated changeGrid_CH_
	 * scripts replace that cell's innerHTML with the reload response.
	 */
	protected final String tdSuffix = "_td";

	/**
	 * Each print method assigns this before writing. replaceSqlWhere and TranslateSqlWhere also
	 * pass it to SqlWhereVariable.getSentence, so it must already be set when they run;
	 * printGridBody assigns it first.
	 */
	public JspWriter out = null;

	public HttpSession session = null;

	public HttpServletRequest request = null;

	public HttpServletResponse response = null;

	/**
	 * This default instance is replaced in the constructor by pp.CHF, so all formatting goes
	 * through the property object's instance.
	 */
	public ASFuntion CHF = new ASFuntion();

	/**
	 * Shared, mutable grid state. printGridBody rewrites page, pageSize, finishSQL,
	 * finishCountsql, allCount, notRepalce, menuStr and extraMap on it during a render.
	 */
	protected DataGridProperty pp = null;

	/**
	 * Read once in the constructor. When it equals "1", columns whose display name is exactly 调 or
	 * 税 are emitted as hidden cells in both header styles and in count rows.
	 */
	private String APPTYPE;

	public abstract String getPrintPath(); // 打印路径

	public abstract String  getPrintCustomerId(); // 项目客户ID

	public abstract String getChangeGridPath(); // reloadGrid路径

	public abstract String getContextPath(); // web应用路径

	/**
	 * printGridBody closes the returned connection in its finally block via DbUtil.close. Each
	 * call must therefore hand out a connection the grid is allowed to close.
	 */
	protected abstract Connection getConnect(); // 获得连接

	/**
	 * Called once per column of every fetched row, with a 1-based column index. Its result fills
	 * fieldValue and fieldMap, which feed every cell, placeholder and checkbox value of that row.
	 */
	protected abstract String newString(ResultSet RS, int currentCol)
			throws Exception; // 获得每一列字段的值

	/**
	 * 
	 * @param session
	 *            HttpSession
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param property
	 *            DataGridProperty
	 */
	public DataGrid(HttpSession session, HttpServletRequest request,
			HttpServletResponse response, DataGridProperty property) {
		// The session, request and response kept here are later passed to every
		// SqlWhereVariable.getSentence call made by replaceSqlWhere and TranslateSqlWhere.
		this.session = session;
		this.request = request;
		this.response = response;
		
		this.pp = property;
		

		// The grid shares pp's ASFuntion instance from this point on.
		this.CHF = pp.CHF;

		// An explicitly empty page string is replaced by the page that printGridBody last saved
		// under tableID + "_currentPage". If that attribute is absent, null is stored. A null page
		// is not equal to "" and is left unchanged here.
		String current_Page = (String) session.getAttribute(pp.getTableID()
				+ "_currentPage");
		// 未指定页数时沿用session中记录的当前页
		if ("".equals(pp.getPage_CH()))
			pp.setPage_CH(current_Page);

		// If the property is missing, APPTYPE is null, and the "1".equals checks that hide columns
		// never match.
		APPTYPE = UTILSysProperty.SysProperty.getProperty("APPTYPE");
	}

	/**
	 * 输出整个表格(脚本、表格体及辅助隐藏域)
	 * 
	 * @param out
	 *            JspWriter
	 */
	public void printGrid(JspWriter out) {
		// Writes the complete grid: script first, then the container cell holding the body, then
		// hidden fields and init scripts that live outside the container.
		this.out = out;
		try {
			// initScriptVariable runs before printScript, which iterates pp.sqlWhereVariable to
			// build the client-side list of search fields.
			this.pp.initScriptVariable();
            printScript(out, pp.sqlWhereVariable);
			out
					.println("<span><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			out.println("<tr>");

			out.println("<td valign=top id='" + pp.getTableID() + tdSuffix
					+ "'>"); // 用于放置,reloadTable生成的结果
			// The body goes inside the container cell, so a later reload response can replace
			// exactly what is written here.
			this.printGridBody(out);

			out.println("</td>");
			out.println("</tr>");
			out.println("</table></span>");

			// 用于返回结果
			out.println("<input type=\"hidden\" id=\"chooseValue_" + pp.getTableID()
					+ "\" name=\"chooseValue_" + pp.getTableID()
					+ "\" value=\"\">");
			// hideColumnsStr_ and fixColNum_ sit outside the container, so replacing the
			// container's innerHTML on reload leaves their values intact. fixColNum_ starts at
			// "0", and the fixCol_ script reads and updates it.
			out.println("<input type=\"hidden\" id=\"hideColumnsStr_"
					+ pp.tableID + "\" value=\"\" />");
			out.println("<input type=\"hidden\" id=\"fixColNum_" + pp.tableID
					+ "\" value=\"0\" />");

			// Registers the table with the copy feature. Errors thrown by the client functions are
			// swallowed by the surrounding try/catch.
			if (pp.isCopyEnable()) {
				out.println("<script language=\"javaScript\">");
				out.println("try{");
				out.println("\tinitTableData(\"" + pp.getTableID() + "\");");
				out.println("\tcopydataArray.push(\"" + pp.getTableID()
						+ "\");");
				out.println("\t} catch(e) {");
				out.println("}");
				out.println("</script>");
			}

			// Builds the superTable option object from the two flags. Header only gives
			// headerRows, column only gives fixedCols, and both give "headerRows :
			// dynamicHeadGetLevel(head), fixedCols : n". For example, both flags set with
			// fixedColNum 2 ends with "fixedCols : 2". dynamicHeadGetLevel here is a client-side
			// function of that name.
			if (pp.isFixedHeader() || pp.isFixedCol()) {
				out.println("<script language=\"javaScript\">");
				out.println("try{");
				// Reads the tableHead_ hidden field that printGridBody writes inside the table
				// markup. This script must therefore follow the body.
				out
						.println(" var head = document.getElementById(\"tableHead_"
								+ pp.tableID + "\").value; ");
				out.println(" var " + pp.getTableID() + "_sTable");
				out.println(pp.getTableID() + "_sTable = new superTable('"
						+ pp.getTableID() + "', {");
				if (pp.isFixedHeader() && !pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head) ");
				}
				if (!pp.isFixedHeader() && pp.isFixedCol()) {
					out.println("fixedCols :" + pp.getFixedColNum());
				}
				if (pp.isFixedHeader() && pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head),");
					out.println("fixedCols : " + pp.getFixedColNum());
				}
				out.println("});");
				out.println("\t} catch(e) {}");
				out.println("</script>");
			}
			// Empty menu containers; the client menu scripts fill them. They are written outside
			// the container cell so they survive a reload of the grid body.
			out
					.println("<div id=\"rightMenu\" style=\"width:105px;background-color:#B9C4D5;display:none;font-size:12px;border:1px solid #6595d6\">");
			out.println("</div>");
			//行合并时需对菜单进行重新初始化，故把objMenu和叶子菜单的div放出去
			out
					.println("<div id=\""
							+ pp.getTableID()
							+ "_objHeadMenu\" onclick=\"event.cancelBubble=true\"  style=\"position:absolute; width:90px; height:13px;left: 525px; top: 164px; visibility: hidden;\" oncontextmenu=\"return false;\"></div>");
			out
					.println("<div id=\""
							+ pp.getTableID()
							+ "_cellsMenu\" onclick='event.cancelBubble=true' onMouseOver=\"this.style.visibility='visible'\" style=\"position:absolute; width:90px; height:13px; z-index:100; left: 525px; top: 164px; visibility: hidden;\" oncontextmenu=\"return false;\"></div>");

		} catch (Exception e) {
			// Any failure replaces a previously stored property object in the session with an
			// empty string.
			session.setAttribute(sessionPre + pp.getTableID(), "");
			e.printStackTrace();
		}
	}
	//获取table框架
	public void printGridFrame(JspWriter out, String message) {
		// Writes the same outer shell as printGrid but runs no query. An optional message table
		// stands in for the body, and page_xml is initialised from pp so the first changeGrid
		// request carries the current state.
		this.out = out;
		try {
			this.pp.initScriptVariable();
			out.println("<span>");
			out.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
			out.println("<tr>");
			out.println("<td valign=top id='" + pp.getTableID() + tdSuffix
					+ "'>"); // 用于放置,reloadTable生成的结果
			
			// A null message writes no placeholder table. The page_xml field that follows
			// serialises direction, orderBy, page, pageSize and the HTML-escaped where-variable
			// string as tags. The generated changeGrid functions URL-encode it and post it as the
			// xml parameter.
			if (message != null) {
				out
						.println("<table id=\"" + pp.tableID
								+ "\" width=\"100%\"> <tr><td align=\"center\">");
				out.println(message);
				out.println("</td></tr></table>");
			}
			
			//初始化隐藏域xml
			out.println("<input type=\"hidden\" id=\"page_xml_"
					+ pp.getTableID()
					+ "\" name=\"page_xml_"
					+ pp.getTableID()
					+ "\" value=\""
					+ "<direction_CH>"
					+ pp.getDirection_CH()
					+ "</direction_CH>"
					+ "<orderBy_CH>"
					+ pp.getOrderBy_CH()
					+ "</orderBy_CH>"
					+ "<page_CH>"
					+ pp.getPage_CH()
					+ "</page_CH>"
					+ "<pageSize_CH>"
					+ pp.getPageSize_CH()
					+ "</pageSize_CH>"
					+ "<sqlWhereVariable_CH>"
					+ HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH())
					+ "</sqlWhereVariable_CH>"
					+ "\">");
			
			out.println("</td>");
			out.println("</tr>");
			out.println("</table></span>");

			// 用于返回结果
			out.println("<input type=\"hidden\" id=\"chooseValue_" + pp.getTableID()
					+ "\" name=\"chooseValue_" + pp.getTableID()
					+ "\" value=\"\">");
			out.println("<input type=\"hidden\" id=\"hideColumnsStr_"
					+ pp.tableID + "\" value=\"\" />");
			out.println("<input type=\"hidden\" id=\"fixColNum_" + pp.tableID
					+ "\" value=\"0\" />");

			if (pp.isCopyEnable()) {
				out.println("<script language=\"javaScript\">");
				out.println("try{");
				out.println("\tinitTableData(\"" + pp.getTableID() + "\");");
				out.println("\tcopydataArray.push(\"" + pp.getTableID()
						+ "\");");
				out.println("\t} catch(e) {");
				out.println("}");
				out.println("</script>");
			}

			// Same superTable initialisation as in printGrid. Here it runs before printScript has
			// been written, because the script block comes last in this method.
			if (pp.isFixedHeader() || pp.isFixedCol()) {
				out.println("<script language=\"javaScript\">");
				out.println("try{");
				out
						.println(" var head = document.getElementById(\"tableHead_"
								+ pp.tableID + "\").value; ");
				out.println(" var " + pp.getTableID() + "_sTable");
				out.println(pp.getTableID() + "_sTable = new superTable('"
						+ pp.getTableID() + "', {");
				if (pp.isFixedHeader() && !pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head) ");
				}
				if (!pp.isFixedHeader() && pp.isFixedCol()) {
					out.println("fixedCols :" + pp.getFixedColNum());
				}
				if (pp.isFixedHeader() && pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head),");
					out.println("fixedCols : " + pp.getFixedColNum());
				}
				out.println("});");
				out.println("\t} catch(e) {}");
				out.println("</script>");
			}

			// Unlike printGrid, the client functions are emitted after the shell.
			printScript(out, pp.sqlWhereVariable);

			out
					.println("<div id=\"rightMenu\" style=\"width:105px;background-color:#B9C4D5;display:none;font-size:12px;border:1px solid #6595d6\">");
			out.println("</div>");
			//行合并时需对菜单进行重新初始化，故把objMenu和叶子菜单的div放出去
			out
					.println("<div id=\""
							+ pp.getTableID()
							+ "_objHeadMenu\" onclick=\"event.cancelBubble=true\"  style=\"position:absolute; width:90px; height:13px;left: 525px; top: 164px; visibility: hidden;\" oncontextmenu=\"return false;\"></div>");
			out
					.println("<div id=\""
							+ pp.getTableID()
							+ "_cellsMenu\" onclick='event.cancelBubble=true' onMouseOver=\"this.style.visibility='visible'\" style=\"position:absolute; width:90px; height:13px; z-index:100; left: 525px; top: 164px; visibility: hidden;\" oncontextmenu=\"return false;\"></div>");
			
		} catch (Exception e) {
			// Same failure handling as printGrid: the session key gets an empty string in place of
			// the property object.
			session.setAttribute(sessionPre + pp.getTableID(), "");
			e.printStackTrace();
		}

	}
	
	/**
	 * Runs the page query and writes the grid table. In order, it settles the page and page size,
	 * builds ORDER BY, splices it into the SQL, wraps the SQL for a column filter, substitutes
	 * where-variables and counts rows. It then clamps the page, adds LIMIT, executes the query,
	 * optionally writes an audit record, and writes the header, count rows, data rows, pager,
	 * page_xml and print fields. Any exception writes an error table instead. The finally block
	 * always closes the result set, statement and connection.
	 */
	public void printGridBody(JspWriter out)
	{
		this.out = out;
		Statement stmt = null;
		ResultSet RS = null;
		Connection conn = null;
		// 控制用变量;
		try {
			
			int allColumnLen = 0; // 所有字段长度
			int colCount = 0; // 所需字段总数
			int rowCount = 0; // 数据库返回记录数
			int displayColCount = 0; // 显示列数
			int width = 0; // 每个字段为多少列
			int preWidthLength = 0; // 表头开始字符
			String[] fieldValue = null; // 当前的值
			HashMap fieldMap = new HashMap();
			String[] lowerFieldName = null;
			String bgColor = "";
			String strOrderBy = "";
			String[] orderFields = null;
			String[] orderDirection = null;
			String sql = "";
			boolean DisplayNext = true;
			
			// 保存传递过来的页数。保证页签中返回时仍然停留到当前页面
			if (session.getAttribute("currentPageDel") != null) {
				// The session flag currentPageDel makes the session's currentPage override
				// whatever page was requested. Otherwise an empty or null page becomes "1".
				pp.setPage_CH((String) session.getAttribute("currentPage"));
			} else if (CHF.showNull(pp.page_CH).equals(""))
				pp.setPage_CH("1"); // 首次访问时,默认为第一页
			
			// 读取用户在个人设置中修改后的每页记录条数
       UserSession us = (UserSession) session.getAttribute("userSession");
       // A non-empty page size from the user's personal settings overrides both pp and any size
       // the client sent. A non-numeric value makes parseInt throw, which sends rendering to the
       // error table.
       if(us!=null && us.getUserPageSize()!=null && !"".equals(us.getUserPageSize())){
    	   pp.pageSize_CH = Integer.parseInt(us.getUserPageSize());
       }else{
			// Forces at least 1 row per page. Later code divides by pageSize_CH when computing
			// lastPage.
			if (pp.pageSize_CH < 1) {// 首次访问时,默认为20条/页
				pp.pageSize_CH = 20;
			}
       }
			

			// The connection is opened only after page settings are resolved; the finally block
			// closes it.
			conn = getConnect(); // 取得动态连接;
			stmt = conn.createStatement();

			// The multi-field path is taken only when a comma appears after position 0. For
			// example, orderBy "a,b" with direction "desc" yields items "a desc" and "b", because
			// the missing second direction becomes "". That gives "a desc,b". A leading comma such
			// as ",a" takes the single-field path, where orderByItem rejects the comma and returns
			// "".
			if (pp.getOrderBy_CH().indexOf(",") > 0) {
				orderFields = pp.getOrderBy_CH().split(",");
				orderDirection = pp.getDirection_CH().split(",");

				for (int i = 0; i < orderFields.length; i++) {
					// orderByItem drops any field containing characters other than letters,
					// digits, '_' or '.'. Rejected fields simply vanish from the clause.
					String orderItem = orderByItem(orderFields[i],
							i < orderDirection.length ? orderDirection[i] : "");
					if (!"".equals(orderItem)) {
						strOrderBy += orderItem + ",";
					}
				}
				if (!"".equals(strOrderBy)) {
					// killEndToken is called here on the ',' left after the last item by the loop.
					strOrderBy = UTILString.killEndToken(strOrderBy, ",");
				}
			} else {
				// The single-field path still fills orderFields and orderDirection, because the
				// header methods use them to place the sort arrow.
				orderFields = new String[] { pp.getOrderBy_CH() };
				orderDirection = new String[] { pp.getDirection_CH() };
				strOrderBy = orderByItem(pp.getOrderBy_CH(), pp.getDirection_CH());
			}
			// The clause is dropped entirely when ordering is cancelled or no field survived
			// validation.
			if (!pp.isCancelOrderby() && !"".equals(strOrderBy)) {
				strOrderBy = " order by " + strOrderBy;
			} else {
				strOrderBy = "";
			}

			// With limitByOwnEnable, the template marks where ORDER BY and LIMIT go using
			// ${ORDERBY} and ${LIMIT}; otherwise ORDER BY is appended at the end. strOrderBy
			// contains no '$' or backslash, so replaceAll inserts it literally.
			if (pp.limitByOwnEnable) {
				//自己就会排序
				sql = pp.SQL.replaceAll("\\$\\{ORDERBY\\}", strOrderBy);
			} else {
				sql = pp.SQL + strOrderBy; // 排序
			}

			// 取出按列查询时的过滤条件
			ASFuntion asf = new ASFuntion();
			// A non-empty column filter wraps the whole ordered SQL as derived table a and appends
			// the filter after "where 1=1 ". The filter text must therefore begin with a connector
			// such as "and". The ${COLUMN_QUERY} marker is removed in both branches.
			String columnQuery = asf.showNull(pp.getColumnQuery());
			if (!"".equals(columnQuery)) {
				sql = sql.replaceAll("\\$\\{COLUMN_QUERY\\}", "");
				sql = "select * from (" + sql + ") a where 1=1 " + columnQuery;
			} else {
				sql = sql.replaceAll("\\$\\{COLUMN_QUERY\\}", "");
			}

			// Where-variable substitution runs after the wrapping, so ${name} markers inside the
			// original template are still present to be replaced.
			sql = replaceSqlWhere(sql); // 替换用户填充的条件
			
			String sBug = UTILSysProperty.SysProperty.getProperty("DEBUGPRINT");

			// finishSQL is recorded before LIMIT is added. setPrint later builds the print query
			// from getFinishSQLDeleteLimit.
			pp.setFinishSQL(sql);

			//是否分页
			if (!pp.cancelPage) {
			 	
				// With a configured count SQL, its where-variables are substituted and the column
				// datagrid_count is read. A result of -1 means that query failed, and the count
				// falls back to wrapping the page SQL in count(1).
				if(pp.countsql!=null && !"".equals(pp.countsql))
                { 
                      pp.setFinishCountsql(replaceSqlWhere(pp.getCountsql()));
                      rowCount = getRowCount(conn, pp.getFinishCountsql(), "datagrid_count");
                      if(rowCount==-1)
                      {
                    	  rowCount = getRowCount(conn, sql);
                    	  System.out.println("严重警告:如果你看到这一列，请找小林，要优化：datagrid_count=" + rowCount);
                      }
				}
				else
				{
					// The count wraps the SQL, so the ${ORDERBY} and ${LIMIT} markers are stripped
					// first.
					if(pp.limitByOwnEnable)
					{
						//自己就会排序,需要把${orderby}换成''
						rowCount = getRowCount(conn, sql.replaceAll("\\$\\{ORDERBY\\}", "").replaceAll("\\$\\{LIMIT\\}", ""));
					}
					else
					{
						rowCount = getRowCount(conn, sql);
					}
					
				}
				
				// lastPage is the ceiling of rowCount / pageSize. For 45 rows at 20 per page, 45 %
				// 20 = 5, so lastPage = 45 / 20 + 1 = 3. Zero rows keep lastPage at 1.
				int lastPage = 1;

				if(rowCount>0)
				{
					lastPage = (rowCount % pp.pageSize_CH == 0) ? rowCount
						/ pp.pageSize_CH : rowCount / pp.pageSize_CH + 1;
				}

				// Clamps the requested page into [1, lastPage]. A page past the end, such as 7
				// when lastPage is 3, becomes 3.
				if (pp.getCurrentPage_CH() <= 1) {
					pp.setPage_CH("1");
				}

				if (pp.getCurrentPage_CH() > lastPage) {
					pp.setPage_CH(String.valueOf(lastPage));
				}
				// 保存传递过来的页数。保证详细返回时仍然停留到当前页面
				session.setAttribute(pp.getTableID() + "_currentPage",String.valueOf(pp.getCurrentPage_CH()));
				// The clamped page was just saved under tableID + "_currentPage", which the
				// constructor reads back. The offset is (page - 1) * pageSize, so page 3 at 20
				// rows gives "limit 40,20".
				int limitStart = (pp.getCurrentPage_CH() - 1) * pp.getPageSize_CH();
				int limitEnd = pp.getPageSize_CH();

				
				// Uses the two-argument "limit offset,count" form, placed at the ${LIMIT} marker
				// or appended at the end.
				if(pp.limitByOwnEnable)
				{
					sql = sql.replaceAll("\\$\\{LIMIT\\}", " limit "+limitStart+","+limitEnd);
				}
				else
				{
					sql = sql + " limit " + limitStart + "," + limitEnd;// 加上分页功能的代码
				}

			}
			else
			{
				// When paging is off, no count query runs here. finishCountsql is still prepared
				// because printCountTr executes it.
				if(pp.countsql!=null && !"".equals(pp.countsql))
                { 
                      pp.setFinishCountsql(replaceSqlWhere(pp.getCountsql()));
				}
			}
			
			// Any DEBUGPRINT value other than null or "0" logs the final SQL.
			if (sBug != null && !"0".equals(sBug)) {
				System.out.println("QUERY_SQL:" + sql);
			}
			
			// Runs on a statement created with default settings. For the unpaged case, rowCount
			// then comes from the result set itself, and getRowCount yields -1 if the driver
			// refuses the cursor moves it makes.
			RS = stmt.executeQuery(sql);

			//不分页，需要查询出记录数
			if (pp.cancelPage) {
				rowCount = getRowCount(RS);
			}
			
			//设置总记录数
			pp.setAllCount(rowCount+"");

			// 自动记录轨迹
			String HQ = UTILSysProperty.SysProperty.getProperty("自动记录审计轨迹");
			// The audit trail is written only when this system property equals the literal shown.
			if ("是".equals(HQ)) {

				String resWhereSql = "";// 去除一些字段之后模板
	
				// The audit text is built from the replaced SQL when one is set, otherwise from
				// the raw template.
				if ("".equals(pp.getRepalcedSQL())) {
					resWhereSql = pp.getSql() + "";
				} else {
					resWhereSql = pp.getRepalcedSQL() + "";
				}
	
				// Removes each ${name} listed in the comma-separated notRepalce. notRepalce is
				// then cleared, so the exclusion applies to this render only.
				for (int i = 0; i < pp.getNotRepalce()
						.split(",").length; i++) {
					resWhereSql = resWhereSql.replaceAll("\\$\\{"
						+ pp.getNotRepalce().split(",")[i]
						+ "\\}", "");
				}
				pp.setNotRepalce("");
	
				// TranslateSqlWhere returns one readable phrase per active where-variable, joined
				// with " <br> ".
				String resWhereStr = TranslateSqlWhere(resWhereSql) + "";// 去除一些字段之后查询条件
	
				// Removes '%' and single quotes and lowercases the text. The words found by
				// getStringByString are then joined into a quoted IN list. If there are none, the
				// list becomes -1.
				String tempResWhereStr = resWhereStr.replaceAll("%", "")
						.replaceAll("'", "").toLowerCase();// 处理模板，去掉 '%' 和 '
				tempResWhereStr = UTILString.addBlank(tempResWhereStr);
	
				String whereStr = UTILString.getStringByString(
						tempResWhereStr).replaceAll(",", "','");
	
				if ("".equals(whereStr))
					whereStr = "-1";
				// Each matching k_dic row replaces " name " in the audit text, with the name
				// lowercased, by "  value  ". The name is used as a regular expression in
				// replaceAll.
				String tempSql = "select * from asdb.k_dic where ctype = '记录轨迹' and name in ('"
						+ whereStr + "')";// 取替换list
				Statement stmt1 = null;
				ResultSet RS1 = null;
				stmt1 = conn.createStatement();
				RS1 = stmt1.executeQuery(tempSql);
	
				while (RS1.next()) {
					System.out.println("yzm替换:" + RS1.getString("name") + "|"
							+ RS1.getString("value") + "|" + tempResWhereStr);
					tempResWhereStr = tempResWhereStr.replaceAll(" "
							+ RS1.getString("name").toLowerCase() + " ", "  "
							+ RS1.getString("value")+ "  ");
	
				}
	
				// This lookup's result set and statement are closed right here, not in the finally
				// block. An exception thrown before this line leaves them open until the
				// connection closes.
				RS1.close();
	
				stmt1.close();
	
	
				// 自定义替换条件
				HashMap cname = pp.getSqlWhereCName(); // 外界替换条件
				// Every entry of sqlWhereCName whose key differs from its value replaces the key
				// with the value in the audit text. Keys are treated as regular expressions.
				Iterator itor = cname.keySet().iterator(); // 遍历条件的名称
				while (itor.hasNext()) {
	
					String ckey = (String) itor.next();
					String cvalue = (String) cname.get(ckey);
	
					if (!ckey.equals(cvalue)) // 如果不相同则替换
					{
						tempResWhereStr = tempResWhereStr.replaceAll(ckey,
								cvalue);
					}
				}
	
				// 外界添加的menu信息
				if ("".equals(pp.getMenuStr())) {
					// An empty menu string falls back to the session attribute menuStr1.
					pp.setMenuStr(CHF.showNull((String) session
							.getAttribute("menuStr1")));
				}
	
				// With a user session, the record gets customer, project, user name and the
				// current date and time. Without one those fields are empty strings, but model
				// text, condition (with "<br>" removed), menu and row count are still recorded.
				WorktrackTable worktrackTable = new WorktrackTable();
	
				if (us != null) {
					worktrackTable.setModel1(tempResWhereStr
							+ "");
					worktrackTable.setCustomerId(CHF.showNull(us.getCurCustomerId()));
					worktrackTable.setCustomerName(CHF.showNull(us.getCurCustomerName()));
					worktrackTable.setUsername(us.getUserName() + "");
					worktrackTable.setProjectId(CHF.showNull(us.getCurProjectId()));
					worktrackTable.setProjectName(CHF.showNull(us.getCurProjectName()));
					worktrackTable.setCurrdate(CHF.getCurrentDate() + " "
							+ CHF.getCurrentTime());
					worktrackTable.setCondition1(resWhereStr.replaceAll("<br>", ""));
					worktrackTable.setMenu(pp.getMenuStr());
					worktrackTable.setReslut1(rowCount + "");
				} else {
					worktrackTable.setModel1(tempResWhereStr
							+ "");
					worktrackTable.setCustomerId("");
					worktrackTable.setCustomerName("");
					worktrackTable.setUsername("");
					worktrackTable.setProjectId("");
					worktrackTable.setProjectName("");
					worktrackTable.setCurrdate("");
					worktrackTable.setCondition1(resWhereStr.replaceAll("<br>", ""));
					worktrackTable.setMenu(pp.getMenuStr());
					worktrackTable.setReslut1(rowCount + "");
				}
	
				// 将对象传给service 访问数据库
				WorktrackService worktrackService = new WorktrackService(conn);
				
				// The insert uses the grid's own connection and happens before any table markup is
				// written. If it fails, rendering goes straight to the error table.
				worktrackService.insertInto(worktrackTable);
			}
			// 遍历然后显示；
			String[] vc = pp.getColName();
			
			// 遍历时需要的变量
			ResultSetMetaData RSMD = RS.getMetaData();
			// colCount is the number of result columns and can differ from the number of
			// configured display columns. The lowercased labels become fieldMap keys and the names
			// matched by ${name} placeholders.
			colCount = RSMD.getColumnCount();
			
			lowerFieldName = new String[RSMD.getColumnCount()];
			for (int i = 1; i <= RSMD.getColumnCount(); i++) {
				lowerFieldName[i - 1] = RSMD.getColumnLabel(i).toLowerCase();
				System.out.println(lowerFieldName[i - 1]);
			}

			
			// Display columns come from pp.columns, not from the result set.
			displayColCount = pp.columns.size();

			// 调整索引值
			if (pp.whichFieldIsValue == -1
					|| pp.whichFieldIsValue >= colCount) {
				// A whichFieldIsValue of -1 or beyond the result selects the last result column.
				// That column's value becomes the choice input's value and is passed to
				// fieldProcess.
				pp.setWhichFieldIsValue(colCount - 1);
			}

			// Sums the display sizes of the first displayColCount result columns and counts 10 for
			// each configured column the result lacks. For sizes 10 and 30 with 3 configured
			// columns, allColumnLen is 10 + 30 + 10 = 50.
			for (int i = 1; i <= displayColCount; i++) {
				if (i <= RSMD.getColumnCount()) {
					allColumnLen += RSMD.getColumnDisplaySize(i); 
			
				} else {
				
					allColumnLen += 10;
				}
			}

			// 初始化字段值,表格头
			fieldValue = new String[colCount];

			StringBuffer tempStrb = new StringBuffer();
			tempStrb.append("");

			// The optional title is written as its own small table above the grid.
			if(pp.getTitle() != null)
			{
				tempStrb.append("<table>");
				tempStrb.append("<tr>");
				tempStrb.append("<td width=\"100%\" algin=\"left\" style=\"color=red;font-size:12px;font-weight:bold;\" >");
				tempStrb.append(pp.getTitle());
				tempStrb.append("</td>");
				tempStrb.append("</tr>");
				tempStrb.append("</table>");
				out.println(tempStrb.toString());
			}
			out.println("<div>");
			// Client functions such as selectAll_CH_, fixCol_ and superTable locate the grid by
			// this id.
			out.println("<table id=\"" + pp.tableID + "\" "
					+ " border=\"0\" cellpadding=\"2\" cellspacing=\"1\" bgcolor=\"#6595d6\"");
			

			out.println(" width=\"100%\"  ");
			out.println(">");
			
			/*********生成内容列***begin*************/
			// 初始化列
			if (!"".equals(pp.inputType))
				out.println("<col id=\"input_col\">");
			// <col> ids run tableID_col1 to tableID_colN. When an input type is set, an extra
			// input_col comes first.
			for (int i = 0; i < pp.columns.size(); i++) {
				out.println("<col id=\"" + pp.getTableID() + "_col" + (i+1)
						+ "\">");
			}
			// 保存所有列的列名和显示
			String hideColName = "";// 列表的信息
			String colName = "";
			// Both strings are joined with backticks in column order. A display name containing a
			// double quote or "<input" contributes an empty entry, so the hidden field's value
			// attribute is not broken. With no columns at all, the substring calls below throw,
			// and rendering goes to the error table.
			for (int i = 0; i < pp.columns.size(); i++) {
				Column column = (Column) pp.columns.get(i);

				if (column.getDisplayColName().indexOf("\"") > -1
						|| column.getDisplayColName().indexOf("<input") > -1)
					hideColName += "`";
				else
					hideColName += column.getDisplayColName().replaceAll("<br/>",
							"") + "`";// 替换列表信息中的换行符
				colName += column.getColName() + "`";// 按次序列出列名
			}
			hideColName = hideColName
					.substring(0, hideColName.length() - 1);
			colName = colName.substring(0, colName.length() - 1);

			// These hidden fields are read by client code. tableHead_ in particular is read by the
			// superTable set-up and by the menu rebuild after each reload.
			out.println("<input type=\"hidden\" id=\"colName_"+pp.tableID+"\" value=\""
					+ CHF.showNull(colName) + "\" />");
			out.println("<input type=\"hidden\" id=\"hideColName_"+pp.tableID+"\" value=\""
					+ CHF.showNull(hideColName) + "\" />");
			out.println("<input type=\"hidden\" id=\"tableHead_"+pp.tableID+"\" value=\""
					+ CHF.showNull(pp.tableHead) + "\" />");
			/*********生成内容列***end*************/


			int colspan = displayColCount;
			// colspan makes the no-data row span the input and serial columns as well.
			if (!"".equals(pp.inputType))
				colspan++;
			if (pp.isSerialCol())
				colspan++;

			// A non-null tableHead selects the multi-level header built from its brace syntax.
			// Otherwise one static header row is written.
			if (pp.tableHead != null) {// 动态表头
				this.dynamicHead(width, RSMD, preWidthLength, allColumnLen, vc,
						orderFields, orderDirection, pp.columns, pp.tableHead);
			} else {
				printTableHead(width, RSMD, preWidthLength, allColumnLen, vc,
						orderFields, orderDirection, pp.columns);
			}

            // 计数行能查询到记录才显示
			if (rowCount != 0 && pp.isEnableCountTr() && pp.getCountsql() != null  && !"".equals(pp.getCountsql()))
            {
		        // Count rows are added only when there is data, the feature is on and a count SQL
		        // exists. printCountTr runs finishCountsql again and fills extraMap before
		        // selectPage reads otherCount from it.
		        printCountTr(conn, out, pp.columns);
            }
            
			/*********生成体******begin********/
			if (rowCount == 0) {
				// With no rows, the pager is suppressed and a single message row spans the table.
				DisplayNext = false;
				if (pp.getNoDataHint() != null
						&& !pp.getNoDataHint().equals("")) {
					out
							.println("<tr><td colspan=\""
									+ colspan
									+ "\" align=\"center\" bgColor=\"#f6f6f6\"><font size=\"2\">"
									+ pp.getNoDataHint()
									+ "</font></td></tr>");
				} else {
					out
							.println("<tr><td colspan=\""
									+ colspan
									+ "\" align=\"center\" bgColor=\"#f6f6f6\"><font size=\"2\">没有数据</font></td></tr>");

				}

			} else {
				// Without paging, the page size becomes the row count, so the serial-number
				// formula and the fixed-footer test below see the whole result as one page.
				if(pp.cancelPage)
				{
					//不带分页的查询方式，把每页显示多少行设置成记录数
					pp.pageSize_CH=rowCount;
				}
				
				//用于记录前一行的列值
				String preFieldValue = "";  
				//用于记录当前行的列值
				String curFieldValue = "";
				
				// Listed columns merge consecutive rows. When a row repeats the previous row's
				// values in all of them, those cells are blanked.
				String[] hiddenCol = pp.getHiddenCol();
				
				//点击行时触发的事件
				String showTrAction = "";
				String strParam = "";
				String isChecked = "";

				String[] t1 = null;

				// TrAction is a row attribute template using ${rowindex} and ${column} markers.
				// Its marker names are parsed once here and reused for every row.
				if (pp.isTrActionProperty()) {
					showTrAction = pp.TrAction;
					t1 = UTILString.getVaribles(showTrAction);
				}

				// i counts every fetched row from 1 and drives ${rowindex}, the serial number and
				// fieldProcess. ii decides striping and is not advanced for merged rows. For rows
				// A, A, B, ii becomes 2 (grey), 2 (grey) and 3 (white), so colours alternate per
				// group.
				int i = 1;
		
				for (int ii = 1; RS.next(); i++) 
				{
					ii++;
		
					// fieldMap is reused across rows and each key is overwritten, so it always
					// holds the current row.
					for (int j = 1; j <= colCount; j++) {
						
						fieldValue[j - 1] = newString(RS, j);	
						fieldMap.put(lowerFieldName[j - 1], fieldValue[j - 1]);
					}
					
					
					curFieldValue = "";
					if(hiddenCol!= null)
					{
						for(int j=0;j<hiddenCol.length;j++)
						{
							// The group key is a backtick followed by each hidden column's value.
							// For values "x" and "y" it is "`x`y". hiddenCol names must be
							// lowercase labels to match fieldMap keys.
							curFieldValue += "`" + CHF.showNull((String)fieldMap.get(hiddenCol[j]));
						}
						
						if(preFieldValue.equals(curFieldValue))
						{
							ii--;
							for(int j=0;j<hiddenCol.length;j++)
							{
								// Only fieldMap is blanked. fieldValue keeps the real values, so
								// placeholders and the choice input value still see them.
								fieldMap.put(hiddenCol[j], " ");
							}
						}
						else
						{
							preFieldValue = curFieldValue;
						}
					}
					
					// 设置隔行换色,动态切换效果
					String className = "";
					if (ii % 2 == 0) {
						bgColor = "#F3F5F8";
					} else {
						bgColor = "#ffffff";
					}
					
					//外界传进来的背景色优先度比较高
					if (pp.getBgColor() != null && !"".equals(pp.getBgColor())) {
						bgColor = pp.getBgColor();
					}
					
					//某一列的值等于指定值的行,修改背景色-----------begin--
					boolean flag4Click = false;							
					// The first column named bgColorColumn whose value equals bgColorValue sets
					// flag4Click and, unless changBgColorColumn is set, colours the row TrColor.
					// The loop stops at that match, so a changBgColorColumn later in column order
					// is not checked. bgColorValue must be non-null whenever bgColorColumn is set.
					if(pp.bgColorColumn != null && !"".equals(pp.bgColorColumn)) {
						for (int j=0 ; j< colCount ; j++ ){
				        	if(pp.bgColorColumn.equals(lowerFieldName[j ])
				        			&& pp.bgColorValue.equals(fieldValue[j ])){
					        	if(pp.changBgColorColumn == null) {
					        		bgColor = pp.TrColor;
					        	}
				        		flag4Click = true;

					        	break;
				        	} else if(lowerFieldName[j].equals(pp.changBgColorColumn) 
				        			&& pp.bgColorValue.equals(fieldValue[j])) {
				        		bgColor = pp.TrColor;
				        	}
						}
					} 
					// The second rule is applied after the first, so TrColor2 wins when both
					// match.
					if(pp.bgColorColumn2 != null && !"".equals(pp.bgColorColumn2)) {
						for (int j=0 ; j< colCount ; j++ ){
				        	if(pp.bgColorColumn2.equals(lowerFieldName[j])
				        			&& pp.bgColorValue2.equals(fieldValue[j])){
					        	bgColor = pp.TrColor2;
					        	break;
				        	} 
						}
					}
					//某一列的值等于指定值的行,修改背景色----------end---
					
					//添加点击行的时候发出事件
					if(pp.isTrActionProperty())
					{
						// The template is reset for each row. ${rowindex} becomes i, and each
						// other marker takes the same-named column of the current row. A missing
						// column or a null value becomes "".
						showTrAction=pp.TrAction;
						showTrAction = showTrAction.replaceAll("\\$\\{rowindex\\}",String.valueOf(i));
	
						for (int j = 0; j < t1.length; j++) 
						{
							try {
								strParam = RS.getString(t1[j]);
								if (strParam == null)strParam = "";		
							} catch (Exception e) {
								strParam = "";
							}
							showTrAction = showTrAction.replace("${"+ t1[j] + "}", strParam);
						}
					}
		

					// 替换选择按钮的checked
					String inputAction = pp.getInputAction();
					String inputAttribute= pp.getInputAttribute();
					String checkboxField= CHF.showNull(pp.getCheckboxField());
					String checkboxValue= CHF.showNull(pp.getCheckboxValue());


					
					// ${label} markers in inputAction and inputAttribute take the current row's
					// values. The loop stops early once the string is empty.
					if (!"".equals(pp.getInputAction())) {
						for (int j = 0; inputAction.length() > 0
								&& j < colCount; j++) {
							inputAction=inputAction.replace("${"
								+ lowerFieldName[j] + "}",
								fieldValue[j]);
						}
					}

					if (!"".equals(pp.getInputAttribute())) {
						for (int j = 0; inputAttribute.length() > 0
								&& j < colCount; j++) {
							inputAttribute = inputAttribute.replace("${"
								+ lowerFieldName[j] + "}",
								fieldValue[j]);
						}
					}

					// Substitution happens only when both field and value are configured. For
					// example, checkboxField "${status}" with checkboxValue "1" and a row whose
					// status is "1" yields "1", which checks that row's box.
					if (!"".equals(checkboxField) && !"".equals(checkboxValue)) 
					{
						for (int j = 0; checkboxField.length() > 0
								&& j < colCount; j++) 
							{
								checkboxField = checkboxField.replace("${"
									+ lowerFieldName[j] + "}",
									fieldValue[j]);
							}
					}
					
					// 创建行
					out
							.println("<tr height=18 onMouseOver=\"this.bgColor='#E4E8EF';\" nowrap dataRow=\"yes\" onMouseOut=\"this.bgColor='"
									+ bgColor
									+ "';\"  bgColor=\""
									+ bgColor
									+ "\" " + showTrAction + ">");

					// 如果存在inputType ,则创建接受信息(多选择)
					if (!"".equals(pp.inputType)) {
						// checkboxIsChecked pre-checks every row regardless of values.
						if ((!"".equals(checkboxField) && checkboxField.equals(checkboxValue)) || pp.checkboxIsChecked){
							isChecked = "checked=\"checked\"";
						}else {
							isChecked = "";
						}
						out.println("<td align=\"center\">");

						// All choice inputs share the name choose_<tableID>, which
						// setChooseValue_CH_ and selectAll_CH_ collect. A configured inputAction
						// replaces the default onClick completely.
						out
								.println("<input type=\""
										+ pp.inputType
										+ "\" "
										+ isChecked
										+ "  name=\"choose_"
										+ pp.getTableID()
										+ "\" id=\"choose_"
										+ pp.getTableID()
										+ "\" value='"
										+ CHF.showNull(fieldValue[pp.whichFieldIsValue])
										+ "' onmouseup=\"nothing();\" ");
						if (!"".equals(pp.getInputAction())) {
							out.println(" "+inputAction+" "+inputAttribute);
						} else {
							out
								.println(" onClick=\"rowSelectStyle('"
									+ pp.getTableID()
									+ "');setChooseValue_CH_"
									+ pp.getTableID() + "();\" "+inputAttribute);
						}
						out.println(" style='height:16px;width:16px;'>");
						out.println("</td>");
					}

					// 序号
					if (pp.isSerialCol()) {
						// Serial numbers continue across pages: page 3 at 20 rows per page, row 5
						// shows (3 - 1) * 20 + 5 = 45.
						out.println("<td align=\"center\">");
						out.println((pp.getCurrentPage_CH() - 1)
								* pp.getPageSize_CH() + i);
						out.println("</td>");
					}

					// 创建列数据
					for (int j = 0; j < displayColCount; j++) 
					{
						// The cell value is looked up in fieldMap by vc[j], so vc entries must be
						// lowercased labels; merged cells therefore arrive as " ". The checkbox
						// value column's real value is passed alongside.
						String tdStr = fieldProcess(i, j + 1, colCount, RS,
								(String) fieldMap.get(vc[j]), fieldValue[pp.whichFieldIsValue]);
						String temp = "";
						//为return方法条件加图标
						if(flag4Click && (""+j).equals(pp.getPlusColumn())) {
							temp = tdStr
							.substring(0, tdStr
							.indexOf(">")+1)
							+ "<img src=\""
							+ this.getContextPath()
							+ "/images/plus.jpg\" onclick=\"changeImg(this);"
							+ pp.getMethodCalled()
							+ "\">"
							+ tdStr
							.substring(tdStr
							.indexOf(">")+1);
							
							tdStr=temp;
						}
						
						

						out.println(tdStr);
					}

					out.println("</tr>");
				} // endwhile
			}// end-else
			 
			//分页

			if (DisplayNext) {

//固定页脚
if (pp.isFixedFooter() && rowCount>=pp.getFixedRow() && pp.pageSize_CH>=pp.getFixedRow())
{
// When the fixed footer applies, the grid table is closed here and the pager row goes into a
// separate table. Both rowCount and page size must reach fixedRow for this to happen.
out.println("</table></div>");	//表格末尾,下面就交给fixStickTable来做了
out.println("<div style=\" width:98%;\" >");	
out.println("<TABLE cellSpacing=1 cellPadding=0 width=\"100%\" bgColor=#6595d6 border=0>");
}

//固定页脚end
				out.println("<tr>");

				// Same column count as colspan above, so the pager row spans the whole table.
				int colNum = 0;
				if (!"".equals(pp.inputType)) 
				{
					colNum = pp.getColumns().size()+1;
				}
				else
				{
					colNum = pp.getColumns().size();
				}
				
				if (pp.isSerialCol()) 
				{
					colNum++;
				}

				out.println("<td align=\"right\" colSpan=\"" + colNum + "\" bgColor=#DDDDDD>");

				// Paged grids get full navigation; unpaged grids get only the total.
				if (!pp.cancelPage) {
					selectPage(out, rowCount, pp.pageSize_CH, pp
							.getCurrentPage_CH());
				} else {
					selectPage(out, rowCount);
				}

				out.println("</td>");
				out.println("</tr>");

			}

			out.println("</table>");
			out.println("</div>");

			// Written inside the container, so each reload response brings the state of the page
			// it just rendered. changeGrid_CH_ posts this field as xml.
			out.println("<input type=\"hidden\" name=\"page_xml_" + pp.getTableID() + "\" value=\""
					+ "<direction_CH>" + pp.getDirection_CH()
							+ "</direction_CH>" + "<orderBy_CH>"
							+ pp.getOrderBy_CH() + "</orderBy_CH>"
							+ "<page_CH>" + pp.getPage_CH() + "</page_CH>"
							+ "<pageSize_CH>" + pp.getPageSize_CH()
							+ "</pageSize_CH>" + "<sqlWhereVariable_CH>"
							+ HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH())
							+ "</sqlWhereVariable_CH>" + "\">");

			// Hidden print parameters are written only when printing is enabled.
			if(pp.isPrintEnable())
            {
			    setPrint(out);
            }
			
			// Stored only after a complete render. Failures leave either the previous object or
			// the empty string set elsewhere.
			session.setAttribute(sessionPre + pp.getTableID(), pp);
		} catch (Exception e) {
			// The error table uses colspan 100 to span any realistic column count, and page_xml is
			// still written so the client can issue another reload.
			try {
				// set hidden's value for reloadGrid;
				
				out.println("<table id=\"" + pp.tableID + "\" "
				+ " border=\"0\" cellpadding=\"2\" cellspacing=\"1\" width=\"100%\" bgcolor=\"#6595d6\">");
				
				out
						.println("<tr><td colspan=\"100\" align=\"center\" bgColor=\"#f6f6f6\"><font size=\"2\" color=\"red\">查询发生异常，请联系管理员。<br>详细错误原因："
								+ e.getMessage() + "</font></td></tr>");
				out.println("</table>");
				out.println("<input type=\"hidden\" name=\"page_xml_" + pp.getTableID() + "\" value=\""
								+ "<direction_CH>" + pp.getDirection_CH()
								+ "</direction_CH>" + "<orderBy_CH>"
								+ pp.getOrderBy_CH() + "</orderBy_CH>"
								+ "<page_CH>" + pp.getPage_CH() + "</page_CH>"
								+ "<pageSize_CH>" + pp.getPageSize_CH()
								+ "</pageSize_CH>" + "<sqlWhereVariable_CH>"
								+ HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH())
								+ "</sqlWhereVariable_CH>" + "\">");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// Also covers early exits. The count and audit queries open and close their own
			// statements on this same connection.
			DbUtil.close(RS);
			DbUtil.close(stmt);
			DbUtil.close(conn);
		}
	
	}

	/**
	 * 产生列名(静态表头)
	 * @param width
	 * @param RSMD
	 * @param preWidthLength
	 * @param allColumnLen
	 * @param vc
	 * @param orderField
	 * @param orderDirection
	 * @param columns
	 * @throws Exception
	 */
	public void printTableHead(int width, ResultSetMetaData RSMD,
			int preWidthLength, int allColumnLen, String[] vc,
			String[] orderField, String[] orderDirection, ArrayList columns)
			throws Exception {
		// 创建表头行
		out.println("<tr height=\"20\" dataRow=\"yes\">");

		// A checkbox input type puts a select-all box in the header that calls selectAll_CH_. A
		// custom inputTypeStyle replaces that onclick entirely. Any other non-empty type gets a
		// plain text cell.
		if (pp.inputType.equals("checkbox")) {
			out
					.println("<td align=\"center\" width=\"3%\" bgColor=\"#DDE9F9\""
							);

			out.println(">");
			if("".equals(pp.inputTypeStyle))
			{
				out.println("<input type=\"checkbox\" "
								+ (pp.checkboxIsChecked?"checked=\"checked\" ":"")
								+ " onclick=\"selectAll_CH_"
								+ pp.getTableID() + "(this);\"  >");
			}
			else
			{
				out.println("<input type=\"checkbox\"  "+pp.inputTypeStyle+" "+(pp.checkboxIsChecked?"checked=\"checked\" ":"")+">");
			}
			out.println("</td>");
		} else if (!pp.inputType.equals("")) {
			out
					.println("<td align=\"center\" width=\"3%\" bgColor=\"#DDE9F9\""
							);

			out.println(">");
			out.println("选");
			out.println("</td>");
		}

		// 序号
		if (pp.isSerialCol()) {
			// The serial column header uses the configured serial column name.
			out
					.println("<td align=\"center\" width=\"3%\" bgColor=\"#DDE9F9\">");
			out.println(pp.getSerialColName());
			out.println("</td>");
		}
		
		// 根据配置设置列宽,未配置的列为0
		String columnWidth = pp.getColumnWidth();
		// Widths come from the comma list in column order. Missing or empty entries stay "0", and
		// entries beyond the column count are ignored. For 3 columns and "100,,50,80" the widths
		// are "100", "0", "50". String.split drops trailing empty entries, so "100," behaves like
		// "100".
		String[] preColumnWidths = columnWidth.split(",");
		String[] columnWidths = new String[columns.size()];
		for(int i=0;i<columnWidths.length;i++)
		{
			columnWidths[i]="0";
		}
		if(preColumnWidths.length<columns.size())
		{
			for(int i=0;i<preColumnWidths.length;i++)
			{
				if(!"".equals(preColumnWidths[i]))
				{
					columnWidths[i] = preColumnWidths[i];
				}
			}
		}
		if(preColumnWidths.length>=columns.size())
		{
			for(int i=0;i<columns.size();i++)
			{
				if(!"".equals(preColumnWidths[i]))
				{
			
					columnWidths[i] = preColumnWidths[i];
				}
			}
		}

		// 遍历字段;
		for (int i = 1; i <= columns.size(); i++) {
			Column column = (Column) columns.get(i - 1);
			if (i <= RSMD.getColumnCount()) {
				
				width = (RSMD.getColumnDisplaySize(i) * 95) / allColumnLen;
			} else {
				width = 950 / allColumnLen;
			}

			preWidthLength += width;

			// 调、税不显示
			if ("1".equals(APPTYPE)
					&& ("调".equals(column.getDisplayColName()) || "税"
							.equals(column.getDisplayColName()))) {
				// The header still gets one cell for this column, so the cell count stays equal to
				// the configured columns.
				out.println("<td style='display:none'></td>");
			} else {

				// 右键菜单增加numberCol标志
				String numberCol = "";
				// Columns whose format mentions showMoney are flagged numberCol for the
				// right-click menu.
				String getFormat = column.getFormat();
				if (getFormat != null) {
					if (getFormat.indexOf("showMoney") >= 0) {
						numberCol = "numberCol";
					} else {
						numberCol = "";
					}
				} else {
					numberCol = "";
				}

				String isOrderBy = "";
				if (!pp.isCancelOrderby()) {
					isOrderBy = "isOrderBy";
				} else {
					isOrderBy = "";
				}

				// 右键菜单
				String isFixedColumn = "";
				if (pp.isFixedCol()) {
					isFixedColumn = "isFixedColumn";
				} else {
					isFixedColumn = "";
				}

				// A header is clickable for sorting only when ordering is allowed and the column
				// has a sort key in vc. Clicking calls orderby_CH_ with that key. The cell id is
				// orderById_CH$_ followed by the table id and the 1-based column number.
				if (!pp.isCancelOrderby() && vc[i - 1] != null
						&& !"".equals(vc[i - 1])) {

					out
							.println("<td id=\"orderById_CH$_"
									+ pp.getTableID()
									+ ""
									+ i
									+ "\" bgColor=\"#DDE9F9\"  title=\"单击排序\"  align=\"center\" width=\""
									+ columnWidths[i - 1]
									+ "\" onClick=\"orderby_CH_"
									+ pp.getTableID()
									+ "('" + vc[i - 1]
									+ "');\"  style=\"cursor:hand\" nowrap ");
					if (pp.isColumnMenu()) {
						// 右键菜单
						out
								.println(" oncontextmenu =\"columnImgClick('"
										+ pp.getTableID() + "','"
										+ vc[i - 1] + "','" + numberCol + "','"
										+ ""
										+ "','" + isOrderBy + "'," + i + ",'"
										+ isFixedColumn + "');\"");
					}
				} else {
					out
							.println("<td id=\"orderById_CH$_"
									+ pp.getTableID()
									+ ""
									+ i
									+ "\" bgColor=\"#DDE9F9\" align=\"center\" width=\""
									+ columnWidths[i - 1]
									+ "\" nowrap ");
					if (pp.isColumnMenu()) {
						// 右键菜单
						out
								.println(" oncontextmenu =\"columnImgClick('"
										+ pp.getTableID() + "','"
										+ vc[i - 1] + "','" + numberCol + "','"
										+ ""
										+ "','" + isOrderBy + "'," + i + ",'"
										+ isFixedColumn + "');\"");
					}
				}
				// Double-clicking a header calls fixCol_ with this column's 1-based number.
				if (pp.isFixedCol()) {
					out
							.println(" dataRow=\"yes\" title=\"固定列头\" style=\"cursor:hand\"  onDblClick=\"fixCol_"
									+ pp.getTableID()
									+ "('"
									+ i
									+ "');\" "); // 双击列标题固定列
				}
				out.println(">");

				if (i <= columns.size()) {
					out.println(column.getDisplayColName());
				} else {
					out.println("" + vc[i - 1]);
				}
				// 打印order键
				int tt = getOrderFieldIndex(String.valueOf(i), vc[i - 1],
						orderField);
				// The arrow marks a column found in orderField by sort key or by column number.
				// Only the exact lowercase "desc" shows DOWNROW; anything else shows UPROW.
				if (tt >= 0) {
					if (tt < orderDirection.length
							&& orderDirection[tt].equals("desc")) {
						out.println(pp.DOWNROW);
					} else {
						out.println(pp.UPROW);
					}
				}
			} // end if 调、税不显示
		} // end for
		// 遍历字段完毕
		out.println("</td></tr>");
	}

	/**
	 * 动态表头:创建列名
	 * @param width
	 * @param RSMD
	 * @param preWidthLength
	 * @param allColumnLen
	 * @param vc
	 * @param orderField
	 * @param orderDirection
	 * @param columns
	 * @param tableHead
	 * @throws Exception
	 */
	public void dynamicHead(int width, ResultSetMetaData RSMD,
			int preWidthLength, int allColumnLen, String[] vc,
			String[] orderField, String[] orderDirection, ArrayList columns,
			String tableHead) throws Exception {

		int iLevel; // 动态表头的层数

		// One result string per header row. The level count comes from the brace depth of
		// tableHead.
		iLevel = dynamicHeadGetLevel(tableHead);
		String[] saResult = new String[iLevel];
		for (int i = 0; i < saResult.length; i++) {
			saResult[i] = "";
		}

		// The recursion starts at level 1 on the brace-wrapped head. The shared one-element
		// counter lets leaf cells take pp.columns in order across all levels.
		dynamicHeadRecursion(saResult, "{" + tableHead + "}", iLevel, 1,
				new int[] { 0 }, width, RSMD, preWidthLength, allColumnLen,
				vc, orderField, orderDirection, columns);

		// The input-column header is prepended to the first row with rowspan equal to the number
		// of header rows, so it covers every level.
		if (pp.inputType.equals("checkbox")) {
			if("".equals(pp.inputTypeStyle))
			{
				saResult[0] = "" +
				"<td rowspan=\"" + iLevel + "\" align=\"center\" width=\"3%\" bgColor=\"#DDE9F9\">" +
				"<input type=\"checkbox\" onclick=\"selectAll_CH_" + pp.getTableID() + "(this);\" " + (pp.checkboxIsChecked?"checked=\"checked\" ":"") + " >" +
				"&nbsp;"	+
				"</td>" +
				saResult[0];
			}
			else
			{
				saResult[0] = "" +
				"<td rowspan=\"" + iLevel + "\" align=\"center\" width=\"3%\" bgColor=\"#DDE9F9\">" +
				"<input type=\"checkbox\" "+pp.inputTypeStyle+" "+ (pp.checkboxIsChecked?"checked=\"checked\" ":"") + " >" +
				"&nbsp;"	+
				"</td>" +
				saResult[0];
			}
		} else if (!pp.inputType.equals("")) {
			saResult[0] = ""
					+ "<td rowspan=\""
					+ iLevel
					+ "\" align=\"center\" width=\"3%\" bgColor=\"#B9C4D5\">"
					+ "选" + "</td>" + saResult[0];
		}

		// 遍历字段完毕
		for (int i = 0; i < saResult.length; i++) {
			// Each header level becomes its own <tr>.
			saResult[i] = "<tr height=\"20\" dataRow=\"yes\">" + saResult[i]
					+ "</tr>\n";
			out.print(saResult[i]);
		}
		out.println("</tr>");
	}

	/**
	 * 输出表格使用的客户端脚本
	 * @param out
	 * @param sqlWhereVariable
	 */
	public void printScript(JspWriter out, Map sqlWhereVariable) throws Exception {
		
		// Empty script element carrying a per-table id.
		out
				.println("<script language=\"javaScript\" id=\"changeGrid_CH$_"
						+ pp.getTableID() + "\" src=\"\">");
		out.println("</script>");
        
		out.println("<script language=\"javaScript\">");
		// csn_<id> holds the table id and is sent as the csn query parameter on every reload
		// request.
		out.println("var csn_" + pp.getTableID() + " = '" + pp.getTableID() + "';");

		out.println("var selectedRow_" + pp.getTableID() + "=\"\"");
		
		// The client-side list of search field ids comes from the keys of pp.sqlWhereVariable.
		// goSearch_, goClean_CH_ and save_ read the DOM elements with these ids.
		Iterator swvi = sqlWhereVariable.keySet().iterator();
		String swvi_ = "";
		
		out.println("var sqlWhereVariables_" + pp.getTableID() + " = new Array();");
		
		while(swvi.hasNext())
		{
			swvi_ = (String)swvi.next() ;
			out.println(" sqlWhereVariables_" + pp.getTableID() + ".push(\"" + swvi_ + "\"); \n");
		}

		// Joins the values of checked choose_ inputs with commas into the chooseValue_ hidden
		// field. With nothing checked, str is "", and substring(0, -1) in JavaScript clamps to 0,
		// so the field becomes "".
		out.println("function setChooseValue_CH_" + pp.getTableID() + "(chooseValue)");
		out.println("{");
		//以逗号分隔;
		out.println("   var i=0;");
		out.println("   var str=\"\";");
		out.println("   var oChooses=document.getElementsByName(\"choose_"	+ pp.getTableID() + "\");");
		out.println("   var j=oChooses.length;");
		out.println("   for(i=0;i<j;i++)");
		out.println("   {");
		out.println("      if(oChooses[i].checked==true)");
		out.println("      {");
		out.println("         str=str+oChooses[i].value+',';");
		out.println("      }");
		out.println("   }");
		out.println("   str = str.substring(0,(str.length-1));");
		
		out.println("\tdocument.getElementById(\"chooseValue_"	+ pp.getTableID() + "\").value=str;");
		out.println("}");

		// When this flag is set, both reload functions send asynchronous requests and show a
		// waiting overlay; otherwise they block until the response arrives. In both branches
		// changeGrid_CH_<id>(tp, vl) reloads, and the _1 variant adds forcetofirstpage=1.
		if(pp.isCancelAjaxSynchronization())
		{	
			// datagridState is 1 while a request is in flight. The overlay is shown only if the
			// state is still 1 when the 500 ms timer fires, so quick responses never show it.
			out.println("\tvar datagridState=0; ");
			out.println("\tfunction showDataGridWaiting() { ");
			out.println("\t  \tif(datagridState==1) { ");
			out.println("\t  \t\tshowWaiting('30000','100%'); ");
			out.println("\t  \t} ");
			out.println("\t} ");
			// 生成reloadGrid
			out.println("function changeGrid_CH_" + pp.getTableID() + "(tp,vl) {");
			out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
			// Posts to getChangeGridPath with csn and a random parameter in the URL. The body
			// carries tp (the command), vl (its value) and the URL-encoded page_xml.
			out.println("\t  oBao.open(\"POST\",\""+ getChangeGridPath() +"?csn=\"+csn_" + pp.getTableID() + "+ \"&random=\" + Math.random(),true); ");
			out.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
			out.println("\t  oBao.onreadystatechange = function(){  ");
			out.println("\t  \tif (oBao.readyState==1) {  ");
			
			out.println("\t  \t\tsetTimeout(\"showDataGridWaiting()\",\"500\");  ");
			out.println("\t  \t\tdatagridState=1;  ");
			
			out.println("\t  \t}  ");
			out.println("\t  \tif (oBao.readyState==4) {  ");
			
			// The response replaces the container's HTML, which also replaces the table element.
			// superTable and copy registration are therefore run again afterwards.
			out.println("   \t\tdocument.getElementById('" + pp.getTableID()+ tdSuffix + "').innerHTML=oBao.responseText");
			out.println("document.getElementById('" + pp.getTableID()+ tdSuffix + "').innerHTML=oBao.responseText");
			
			if (pp.isFixedHeader() || pp.isFixedCol()) {
				out
						.println(" var head = document.getElementById(\"tableHead_"
								+ pp.tableID + "\").value; ");
				out
						.println(pp.getTableID() + "_sTable = new superTable('"
								+ pp.getTableID() + "', {");
				if (pp.isFixedHeader() && !pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head) ");
				}
				if (!pp.isFixedHeader() && pp.isFixedCol()) {
					out.println("fixedCols :" + pp.getFixedColNum());
				}
				if (pp.isFixedHeader() && pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head),");
					out.println("fixedCols : " + pp.getFixedColNum());
				}
				out.println("});");
			}						

			// 表格数据加入copyDiv
			if (pp.isCopyEnable()) {
				out.println("try{");
				out.println("\t\tinitTableData(\"" + pp.getTableID()
						+ "\");");
				out.println("\t\taddCopyTableId(\"" + pp.getTableID()
						+ "\");");
				out.println("} catch(e) {");
				out.println("}");
			}
			// 重建右键菜单和固定列
			out.println("   \t\ttry { ");
			out
					.println("                 var tableHead = document.getElementById(\"tableHead_"
							+ pp.tableID + "\").value; ");
			out.println("                 if(tableHead != \"\") {                                                         ");
			out
					.println("                        createDynamicCellsMenu('"
							+ pp.getTableID()
							+ "',\"\",tableHead);");
			out.println("                        fixedDynamicCol('"
						+ pp.getTableID()
						+ "',-1,tableHead);");
			out.println("                   }");
			out.println("                 else{");
			out
					.println("                    createCellsMenu('"
							+ pp.getTableID() + "',\"\");");
			out.println("                    fixCol_" + pp.getTableID()
						+ "(-1);");
			out.println("                   }");
			out.println("   \t\t} catch(e) {} \t");
			
			out.println("   \t\ttry { ");
			out.println("   \t\t\tdatagridState=0; ");
			out.println("   \t\t\tstopWaiting(); ");
			out.println("   \t\t} catch(e) {} \t");
			
			out.println("\t  \t} ");
			out.println("\t  }  ");
			out.println("\t  oBao.send(\"tp=\" + tp + \"&vl=\" + vl + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"
					+ pp.getTableID() + "\").value)); ");
			out.println("   ");
			out.println("}");

			// 强制回到第一页的刷新
			out.println("function changeGrid_CH_" + pp.getTableID() + "_1(tp,vl) {");
			out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
			out.println("\t  oBao.open(\"POST\",\""+ getChangeGridPath() +"?csn=\"+csn_" + pp.getTableID() + "+ \"&forcetofirstpage=1&random=\" + Math.random(),true); ");
			out.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
			
			out.println("\t  oBao.onreadystatechange = function(){  ");
			out.println("\t  \tif (oBao.readyState==1) {  ");
			
			out.println("\t  \t\tsetTimeout(\"showDataGridWaiting()\",\"500\");  ");
			out.println("\t  \t\tdatagridState=1;  ");
			
			out.println("\t  \t}  ");
			out.println("\t  \tif (oBao.readyState==4) {  ");
			
			out.println("   \t\tdocument.getElementById('" + pp.getTableID()+ tdSuffix + "').innerHTML=unescape(oBao.responseText); ");
			if (pp.isFixedHeader() || pp.isFixedCol()) {
				out
						.println(" var head = document.getElementById(\"tableHead_"
								+ pp.tableID + "\").value; ");
				out
						.println(pp.getTableID() + "_sTable = new superTable('"
								+ pp.getTableID() + "', {");
				if (pp.isFixedHeader() && !pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head) ");
				}
				if (!pp.isFixedHeader() && pp.isFixedCol()) {
					out.println("fixedCols :" + pp.getFixedColNum());
				}
				if (pp.isFixedHeader() && pp.isFixedCol()) {
					out
							.println("headerRows : dynamicHeadGetLevel(head),");
					out.println("fixedCols : " + pp.getFixedColNum());
				}
				out.println("});");
			}	
			
			// 表格数据加入copyDiv
			if (pp.isCopyEnable()) {
				out.println("try{");
				out.println("\t\tinitTableData(\"" + pp.getTableID()
						+ "\");");
				out.println("\t\taddCopyTableId(\"" + pp.getTableID()
						+ "\");");
				out.println("} catch(e) {");
				out.println("}");
			}
			out.println("   \t\ttry { ");
			out.println("   \t\t\tdatagridState=0; ");
			out.println("   \t\t\tstopWaiting(); ");
			out.println("   \t\t} catch(e) {} \t");
			
			out.println("\t  \t} ");
			out.println("\t  }  ");
			out.println("\t  oBao.send(\"tp=\" + tp + \"&vl=\" + vl + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"
					+ pp.getTableID() + "\").value)); ");
			out.println("   ");
			
			out.println("}");
		}
		else
		{
		
		
		out.println("function changeGrid_CH_" + pp.getTableID() + "(tp,vl)");
		out.println("{");
		// Synchronous variant: open is called with false, so send returns only after the response
		// and responseText can be read on the next line.
		out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
		out
				.println("\t  oBao.open(\"POST\",\""
						+ getChangeGridPath()
						+ "?csn=\"+csn_"
						+ pp.getTableID()
						+ "+ \"&random=\" + Math.random(),false); ");
		out
				.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
		out
				.println("\t  oBao.send(\"tp=\" + tp + \"&vl=\" + vl + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"
						+ pp.getTableID() + "\").value)); ");

		// The response is unescaped before it replaces the container's HTML.
		out.println("\tvar oResponseText = unescape(oBao.responseText); ");
		out.println("   document.getElementById('" + pp.getTableID() + tdSuffix + "').innerHTML=oResponseText"); 

		if (pp.isFixedHeader() || pp.isFixedCol()) {
			out.println(" var head = document.getElementById(\"tableHead_" + pp.tableID + "\").value; ");
			out.println(pp.getTableID() + "_sTable = new superTable('" + pp.getTableID() + "', {");
			if (pp.isFixedHeader() && !pp.isFixedCol()) {
				out.println("headerRows : dynamicHeadGetLevel(head) ");
			}
			if (!pp.isFixedHeader() && pp.isFixedCol()) {
				out.println("fixedCols :" + pp.getFixedColNum());
			}
			if (pp.isFixedHeader() && pp.isFixedCol()) {
				out.println("headerRows : dynamicHeadGetLevel(head),");
				out.println("fixedCols : " + pp.getFixedColNum());
			}
			out.println("});");
		}

		// 表格数据加入copyDiv
		if (pp.isCopyEnable()) {
			out.println("try{");
			out.println("\t\tinitTableData(\"" + pp.getTableID()	+ "\");");
			out.println("\t\taddCopyTableId(\"" + pp.getTableID() + "\");");
			out.println("} catch(e) {");
			out.println("}");
		}


		out.println("   ");
		out.println("   ");
		// 重建右键菜单和固定列
		out.println("   \t\ttry { ");
		out.println("                 var tableHead = document.getElementById(\"tableHead_" + pp.tableID + "\").value; ");
		out.println("                 if(tableHead != \"\") {                                                         ");
		out.println("                         createDynamicCellsMenu('"+ pp.getTableID() + "',\"\",tableHead)");
		out.println("                         fixedDynamicCol('" + pp.getTableID() + "',-1,tableHead)");
		out.println("                   }");
		out.println("                 else{");
		out.println("                    createCellsMenu('" + pp.getTableID()+ "',\"\")");
		out.println("                    fixCol_" + pp.getTableID()	+ "(-1);");
		out.println("                   }");
		out.println("   \t\t} catch(e) {} \t");
		out.println("}");

		// 强制回到第一页的刷新
		out.println("function changeGrid_CH_" + pp.getTableID() + "_1(tp,vl)");
		// Forces the first page; goSearch_ uses this variant so a new search starts at page 1.
		out.println("{");

		out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
		out.println("\t  oBao.open(\"POST\",\""+ getChangeGridPath() + "?csn=\"+csn_"	+ pp.getTableID()+ "+ \"&forcetofirstpage=1&random=\" + Math.random(),false); ");
		out.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
		out.println("\t  oBao.send(\"tp=\" + tp + \"&vl=\" + vl + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"	+ pp.getTableID() + "\").value)); ");

		out.println("\tvar oResponseText = unescape(oBao.responseText); ");
		out.println("   document.getElementById('" + pp.getTableID()+ tdSuffix + "').innerHTML=oResponseText");


		if (pp.isFixedHeader() || pp.isFixedCol()) {
			out.println(" var head = document.getElementById(\"tableHead_" + pp.tableID + "\").value; ");
			out.println(pp.getTableID() + "_sTable = new superTable('"	+ pp.getTableID() + "', {");
			if (pp.isFixedHeader() && !pp.isFixedCol()) {
				out.println("headerRows : dynamicHeadGetLevel(head) ");
			}
			if (!pp.isFixedHeader() && pp.isFixedCol()) {
				out.println("fixedCols :" + pp.getFixedColNum());
			}
			if (pp.isFixedHeader() && pp.isFixedCol()) {
				out.println("headerRows : dynamicHeadGetLevel(head),");
				out.println("fixedCols : " + pp.getFixedColNum());
			}
			out.println("});");
		}
		
		// 表格数据加入copyDiv
		if (pp.isCopyEnable()) {
			out.println("try{");
			out.println("\t\tinitTableData(\"" + pp.getTableID() + "\");");
			out.println("\t\taddCopyTableId(\"" + pp.getTableID() + "\");");
			out.println("} catch(e) {");
			out.println("}");
		}	

		out.println("   ");
		out.println("   ");
		out.println("}");
		}
		
		// 设置搜索命令
		out.println("function goSearch_" + pp.getTableID() +"()");
		// Builds the where-variable payload as <id>value</id> for each listed field present in the
		// page and skips absent ones. A field kw holding abc gives "<kw>abc</kw>". The payload is
		// sent as sqlWhereVariable_CH through the first-page variant.
		out.println("{");
		out.println("  var sv='';");
		out
				.println("  for(var i=0;i<sqlWhereVariables_" + pp.getTableID() + ".length;i++){");
		out
				.println("   \tvar oTT=document.getElementById(sqlWhereVariables_" + pp.getTableID() + "[i]);");
		out.println("  \t\tif(!oTT)continue;");
		out.println("   \tsv=sv+\"<\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\"");
		out.println("   \t\t+oTT.value");
		out.println("\t    \t+\"</\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\";");
		out.println("  }");
		out.println("  ");
		out.println("  changeGrid_CH_" + pp.getTableID() + "_1('sqlWhereVariable_CH',sv);");
		out.println("}");

		// 设置清除命令
		out.println("function goClean_CH_" + pp.getTableID() + "()");
		// Clears every listed field and sends empty tags, such as "<kw></kw>", through the normal
		// reload, which keeps the current page number.
		out.println("{");
		out.println("  var sv='';");
		out.println("  for(var i=0;i<sqlWhereVariables_" + pp.getTableID() + ".length;i++){");
		out.println("   \tvar oTT=document.getElementById(sqlWhereVariables_" + pp.getTableID() + "[i]);");
		out.println("  \t\tif(!oTT)continue;");
		out.println("  \t\toTT.value=\"\";");
		out.println("   \tsv=sv+\"<\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\"");
		out.println("\t    \t+\"</\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\";");
		out.println("  }");
		out.println("  ");
		out.println("   \tchangeGrid_CH_" + pp.getTableID()+ "('sqlWhereVariable_CH',sv);");
		out.println("}");

		// 设置刷新命令
		out.println("function goRefresh_CH_" + pp.getTableID() + "()");
		// Reloads with the refresh_CH command and no value.
		out.println("{");
		out
				.println("   \tchangeGrid_CH_" + pp.getTableID()
						+ "('refresh_CH','');");
		out.println("}");

		// 限制每页记录的范围只能为数字
		out.println("function onKeyDownPage_" + pp.getTableID() + "()");
		// Page-size key filter. It allows Enter, Backspace, Tab, End, Home, Left, Right and
		// Delete, plus digit keys from the main row (48 to 57) and the keypad (96 to 105). All
		// other keys are cancelled.
		out.println("{");
		out.println("   switch (event.keyCode) {");
		out.println("   case 13: break; ");
		out.println("   case 8: ");
		out.println("   case 9: ");
		out.println("   case 35: ");
		out.println("   case 36: ");
		out.println("   case 37: ");
		out.println("   case 39: ");
		out.println("   case 46: return true;");
		out.println("   }");
		out
				.println("   if (!(event.keyCode >= 48 && event.keyCode <= 57 ) &&!(event.keyCode >= 96 && event.keyCode <= 105 )){");
		out.println("      event.returnValue = false;");
		out.println("      return false;");
		out.println("   }else{");
		out.println("      event.returnValue = true;");
		out.println("   }");
		out.println("}");

		// 设置每页记录数,须为不超过500的正整数
		out.println("function getRecords_" + pp.getTableID() + "(tp,vl)");
		// Acts only on Enter. The pattern requires a positive integer, and values above 500 are
		// rejected. "0" fails the pattern, while "007" passes and is sent as pageSize_CH.
		out.println("{");
		out.println("   if(event.keyCode==13){");
		out.println("   \tvar temp=/^[0-9]*[1-9][0-9]*$/;");
		out.println(" \t\tif(!temp.test(vl)) {");
		out.println("\t\t\talert('输入错误,请输入大于0小于等于500的整数!!');");
		out.println("\t\t\treturn false; ");
		out.println("\t\t}");
		out.println("\t\tif(vl*1 > 500) { ");
		out.println("\t\t \talert('输入错误,请输入大于0小于等于500的整数!!'); ");
		out.println("\t\t\treturn false; ");
		out.println("\t\t} ");
		
		
		out.println("   \tchangeGrid_CH_" + pp.getTableID() + "(tp,vl);");
		out.println("   \treturn true;");
		out.println("   }else{");
		out.println("   \treturn false;");
		out.println("   }");
		out.println("}");

		out.println("function selectAll_CH_" + pp.getTableID() + "(oCbx)");
		// Copies the header box's state to every choose_ input, then refreshes chooseValue_.
		out.println("{");
		out.println("   var cbxValue=oCbx.checked;         ");
		out.println("   var table=document.getElementById(\"" + pp.tableID + "\");");
		out.println("   var oInput=table.document.getElementsByName(\"choose_" + pp.getTableID() + "\");");
		out.println("   for(var i=0;i<oInput.length;i++){");
		out.println("          oInput[i].checked=cbxValue;  ");
		out.println("   }");
		out.println("   setChooseValue_CH_" + pp.getTableID() + "();");
		out.println("}");

		// 设置排序命令
		out.println("function orderby_CH_" + pp.getTableID()	+ "(orderField)");
		// Ctrl-click sends orderByAdd_CH to add a sort field; a plain click sends orderBy_CH to
		// sort by this field alone.
		out.println("{");

		out.println("   if(event.ctrlKey){");
		out.println("      changeGrid_CH_" + pp.getTableID() + "('orderByAdd_CH',orderField) ");
		out.println("   }    ");
		out.println("   else{    ");
		out
				.println("     changeGrid_CH_"
						+ pp.getTableID()
						+ "('orderBy_CH',orderField) ");
		out.println("   }");
		out.println("}");

	    // 按钮事件添加orderByAdd_CH
	    out.println("function addOrderby_CH_" + pp.getTableID()	+ "(orderField,direction_CH){");
	    // Only the exact string "ASC" sends the ascending command; any other direction sends the
	    // descending one.
	    out.println("if(direction_CH == \"ASC\"){");
	    out.println("     changeGrid_CH_" + pp.getTableID() + "('orderByAdd_CH_ASC',orderField) ");
	    out.println("   }else{");
	    out.println("     changeGrid_CH_" + pp.getTableID() + "('orderByAdd_CH_DESC',orderField) ");
	     out.println("}");
	    out.println("}");
		// Empty handler used as the onmouseup of every choice input.
		out.println("function nothing()");
		out.println("{");
		out.println("}");

		// 打印:后台提供打印服务,前台只做参数传递
		out.println("function print_"+pp.getTableID()+"() {");
		// Printing is done by the server. The client posts the parameters gathered by
		// getPrintParam synchronously and evaluates the script that comes back.
		out.println("\tvar printUrl = '"+request.getContextPath()+"/common.do?method=print'; ");
		out.println("\tvar requestString = getPrintParam('"+ pp.getTableID() +"'); ");
		out.println("\tvar printResult = ajaxLoadPageSynch(printUrl, requestString); ");
		out.println("\teval(printResult);\t");
		out.println("}");
		
		// 汇总打印
		out.println("function printGroup_"+pp.getTableID()+"(formName) {");
		// Grouped print and list print both submit a named form to their server method through
		// excelPrint.
		out.println("\tvar printUrl = '"+request.getContextPath()+"/common.do?method=printGroup'; ");
		out.println("\texcelPrint(document.forms(formName),printUrl ) ");
		out.println("}");
	   
		// 打印清单
		out.println("function printList_"+pp.getTableID()+"(formName) {");
		out.println("\tvar printUrl = '"+ request.getContextPath()+"/common.do?method=printList'; ");
		out.println("\texcelPrint(document.forms(formName),printUrl ) ");
		out.println("}");
		
		//保存查询条件
	    out.println("function save_" + pp.getTableID()	+ "()");
	    out.println("{");
	    // Shows a dialog asking for a name, labelled with the current menu location when the
	    // _menulocation_ element exists.
	    out.println("\tvar t=\"未知\";");
	    out.println("\ttry{");
	    out.println("\t\tt=document.getElementById('_menulocation_').innerText;");
	    out.println("\t}catch(e){alert(e)}");
	    out.println("\tvar strhint=\"保存查询条件位置:"+"\"+t+"+"\"<BR>请输入保存名称：<INPUT name='mysavename' id='mysavename' value='我的查询条件'><BR><BR></DIV>\"");
	    out.println("\t\t+\"<CENTER><INPUT class=flyBT id=okthendoit onclick=save_" + pp.getTableID() + "_1() type=button value=\\\"确  定\\\" name=okthendoit> \"");
	    out.println("\t\t+\"<INPUT class=flyBT onclick=stopWaiting(); type=button value=\\\"取  消\\\"> </CENTER>\";\t");
	    out.println("    showWaiting(\"100%\",\"100%\", strhint);");
	    out.println("   return;");
	    out.println("}");
	    out.println("function save_" + pp.getTableID() + "_1()");
	    out.println("{");
	    // Requires a non-empty name. It then posts mode=saveit with the name, pp.getRequestUrl,
	    // the current where-variable payload and page_xml, and alerts the server's reply.
	    out.println("\tvar myname=document.getElementById('mysavename').value;");
	    out.println("\tmyname=myname.replace(/^\\s* | \\s*$/g,\"\");");
	    out.println("\tif (myname=='') {alert('保存名称必填!');return;}");
	    out.println("\tvar t=\"未知\";");
	    out.println("\ttry{");
	    out.println("\t\tt=document.getElementById('_menulocation_').innerText;");
	    out.println("\t}catch(e){alert(e)}");
	    out.println("\tvar myurl = '" + pp.getRequestUrl() +"';");// 需要在生成本DataGrid的地方产生这个query url
	    out.println("  var sv='';");
	    out.println("  for(var i=0;i<sqlWhereVariables_" + pp.getTableID() + ".length;i++){");
	    out.println("   \tvar oTT=document.getElementById(sqlWhereVariables_" + pp.getTableID() + "[i]);");
	    out.println("  \t\tif(!oTT)continue;");
	    out.println("   \tsv=sv+\"<\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\"");
	    out.println("   \t\t+oTT.value");
	    out.println("\t    \t+\"</\"+sqlWhereVariables_" + pp.getTableID() + "[i]+\">\";");
	    out.println("  }");
	    out.println("  ");
	    out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
	    out
		.println("\t  oBao.open(\"POST\",\""
		+ this.getChangeGridPath()+"?&mode=saveit&csn=\"+csn_" + pp.getTableID()
		+ "+ \"&random=\" + Math.random(),false); ");
	    out
		.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
	    out
		.println("\t  oBao.send(\"myname=\" + myname + \"&myurl=\" + myurl + \"&tp=sqlWhereVariable_CH&vl=\" + sv + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"
		+ pp.getTableID() + "\").value)); ");
	    out.println("\tvar oResponseText = unescape(oBao.responseText); stopWaiting();");

	    out.println("   alert(oResponseText);");
	    out.println("}");
		
	    //恢复查询条件
	    out.println("function restore_" + pp.getTableID()	+ "()");
	    out.println("{");
	    out.println("\tvar t=\"未知\";");
	    out.println("\ttry{");
	    out.println("\t\tt=document.getElementById('_menulocation_').innerText;");
	    out.println("\t}catch(e){alert(e)}");
	    out.println("\tvar strhint=\"请选择条件方案：<INPUT name='mychoiceid' id='mychoiceid' value='' refer='"
		+ pp.getTableID() + "' refer1='onlyme' onkeydown='onKeyDownEvent();' onkeyup='onKeyUpEvent();' \" ");
	    out.println("\t\t+\"onclick='onPopDivClick(this);'  class='validate-alpha'  autoid=19><BR><input type='checkbox' name='onlyme' id='onlyme' value='ON'><BR></DIV>\" ");
	    out.println("\t\t+\"<CENTER><INPUT class=flyBT id=okthendoit onclick=restore_" + pp.getTableID()
		+ "_1() type=button value=\\\"确  定\\\" name=okthendoit> \"");
	    out.println("\t\t+\"<INPUT class=flyBT onclick=stopWaiting(); type=button value=\\\"取  消\\\"> </CENTER>\";\t");
	    out.println("    showWaiting(\"100%\",\"100%\", strhint);");
	    out.println("   return;");
	    out.println("}");
	    out.println("function restore_" + pp.getTableID() + "_1()");
	    out.println("{");
	    out.println("\tvar mychoiceid=document.getElementById('mychoiceid').value;");
	    out.println("\tmychoiceid=mychoiceid.replace(/^\\s* | \\s*$/g,\"\");");
	    out.println("\tif (mychoiceid=='') {alert('请选择要恢复的条件方案!');return;} alert(mychoiceid);return;");
	    out.println("\tvar myurl = '" + pp.getRequestUrl() + "';");// 需要在生成本DataGrid的地方产生这个query url
	    out.println("\tvar oBao = new ActiveXObject(\"Microsoft.XMLHTTP\"); ");
	    out
		.println("\t  oBao.open(\"POST\",\""
		+ this.getChangeGridPath()+"?&mode=getit&csn=\"+csn_" + pp.getTableID()
		+ "+ \"&random=\" + Math.random(),false); ");
	    out
		.println("\t  oBao.setRequestHeader(\"Content-type\",\"application/x-www-form-urlencoded\"); ");
	    out
		.println("\t  oBao.send(\"myurl=\" + myurl + \"&tp=sqlWhereVariable_CH&vl=\" + sv + \"&xml=\"+encodeURIComponent(document.getElementById(\"page_xml_"
		+ pp.getTableID() + "\").value)); ");

	    out.println("\tvar oResponseText = unescape(oBao.responseText); ");
	    out.println("   alert(oResponseText);");
	    out.println("  var xml='';");
	    out.println("  for(var i=0;i<sqlWhereVariables_" + pp.getTableID() + ".length;i++){");
	    out.println("   \trestorefromxml(xml,sqlWhereVariables_" + pp.getTableID() + "[i]);");
	    out.println("  }");
	    out.println("  ");
	    out.println("   \tchangeGrid_CH_" + pp.getTableID() + "('refresh_CH','');");
	    out.println("}");

		// 设置滚动条的默认值
		out.println("function setScrollTop(){");
		// Scrolls the page body to the bottom by setting a large scrollTop.
		out
				.println("\tdocument.getElementsByTagName(\"body\")[0].scrollTop =9999 ");
		out.println("}");

		//固定第几列的函数
		out.println("function fixCol_" + pp.getTableID() + "(col) { ");
		
		// col -1 means "reapply the stored column": it returns when fixColNum_ is not above 0.
		// Cells with index up to col in rows marked dataRow get class fixedCol, and all others are
		// cleared. With a stored value of "2", cells 0, 1 and 2 are fixed.
		out
				.println("   var fixedColObj = document.getElementById(\"fixColNum_"
						+ pp.getTableID() + "\");");
		out.println("   if(col == -1){");
		out
				.println("      var fixedColNum = fixedColObj.value ;                                ");
		out
				.println("     \t   if(fixedColNum > 0)       {                               ");
		out
				.println("     \t\t col = Number(fixedColNum);    }                                 ");
		out
				.println("     \t\t else{ return ;               }                                 ");
		out.println("      }                                                                    ");
		
		out.println("\tvar rows = document.getElementById(\"" + pp.getTableID() + "\").rows; ");
		out.println("\tfor(var i=0; i < rows.length; i++) { \t\t\t\t\t\t\t\t\t");
		out.println("\t\t//如果是数据列,就进行固定 \t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\tif(rows[i].dataRow) {\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\tvar cells = rows[i].cells;\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\tfor(var j=0; j < cells.length; j++) {\t\t\t\t\t\t\t");
		out.println("\t\t\t\t//如果是当前点击列前面的列 \t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\t\tif(j <= col) { \t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\t\t\t//设置为固定列 \t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\t\t\tcells[j].className = \"fixedCol\"; \t\t\t\t\t\t");
		out.println("\t\t\t\t} else { \t\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\t\t\tcells[j].className = \"\"; \t\t\t\t\t\t\t\t");
		out.println("\t\t\t\t} //end else~if\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t\t} //end for \t\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t\t} //end if \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\t} //end for \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		out.println("\tfixedColObj.value = col ;     \t\t\t\t\t\t                ");
		out.println("} //end function \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
	//缺省点击图标加减事件
	if(pp.getMethodCalled() != null && !"".equals(pp.getMethodCalled()))
	{
		// Emitted only when methodCalled is set, matching the plus images printGridBody adds. It
		// swaps the clicked image between plus.jpg and nofollow.jpg based on its src.
		out.println("function changeImg(obj) {");
		out.println("\tobj = event.srcElement;");
		out.println("\tif(obj.src.indexOf('nofollow')>-1) {");
		out.println("\t\tobj.src = \""+ this.getContextPath() + "/images/plus.jpg\"");
		out.println("\t} else {");
		out.println("\t\tobj.src = \""+ this.getContextPath() + "/images/nofollow.jpg\"");
		out.println("\t}");
		out.println("}");
	}
		
		out.println("</script>");

		// Any click on the document closes open menus; errors from missing functions are ignored.
		out.println("<SCRIPT event=onclick() for=document>");
		out.println("try {");
		out.println("_doClose();");
		out.println("hideRightMenu();");
		out.println("hideMenus();");
		out.println("}catch(e){}");
		out.println("</SCRIPT>");
	}

	/**
	 * lastPage is (rowCount + pageSize - 1) / pageSize, so 41 rows at 20 per page gives 60 / 20 =
	 * 3. Zero rows give 1. First and previous are greyed on page 1, next and last on the last
	 * page. Every page from 1 to lastPage appears in the select, with the current page selected.
	 */
	public void selectPage(JspWriter out, int rowCount, int pageSize,
			int currentPage) throws Exception {
		
		int firstPage = 1;
		int lastPage = (rowCount + (pageSize - 1)) / pageSize;
		if(rowCount==0)
		{
			lastPage=1;
		}

		if (currentPage == firstPage) {
			out
					.println(
							"<font color=\"#e3e3e3\">【首页】&nbsp;〖上一页〗</font>");
		} else {
			out
					.println(
							"<a style=\"cursor:hand\" onClick=\"changeGrid_CH_"
									+ pp.getTableID()
									+ "('page_CH',"
									+ firstPage + ");\">【首页】</a>&nbsp;" +
									"<a style=\"cursor:hand\" onClick=\"changeGrid_CH_"
									+ pp.getTableID() + "('page_CH',"
									+ (currentPage - 1) + ");\">〖上一页〗</a>");
		}
		if (currentPage == lastPage) {
			out
					.println(
							"<font color=\"#e3e3e3\">〖下一页〗&nbsp;【末页】</font>");
		} else {
			out
					.println(
							"<a style=\"cursor:hand\" onClick=\"changeGrid_CH_"
									+ pp.getTableID()
									+ "('page_CH',"
									+ (currentPage + 1)
									+ ");\">〖下一页〗</a>&nbsp;" +
									"<a style=\"cursor:hand\" onClick=\"changeGrid_CH_"
									+ pp.getTableID() + "('page_CH',"
									+ lastPage + ");\">【末页】</a>");
		}

		out
				.println("&nbsp;&nbsp;每页<input type=text name=countPage size=5 value="
						+ pageSize
						+ " onkeydown=\"onKeyDownPage_"
						+ pp.getTableID()
						+ "();\" onkeyup=\"return getRecords_"
						+ pp.getTableID()
						+ "('pageSize_CH',this.value); \">条&nbsp;&nbsp;直接查看第<select size=\"1\" name=\"selectPage\" onchange=\"changeGrid_CH_"
						+ pp.getTableID()
						+ "('page_CH',this.options[this.selectedIndex].value)\" style='height:18px;width:50px;'>");
		String strSelected = "";
		for (int i = 1; i <= lastPage; i++) {
			if (currentPage == i) {
				strSelected = " selected";
			} else {
				strSelected = "";
			}
			out.println("    <option value=\"" + i + "\"" + strSelected + ">"
					+ i + "</option>");
		}
		
		// printCountTr stores otherCount in extraMap. When present and non-empty, it replaces the
		// record total in the label.
		String otherCount = (String) pp.extraMap.get("otherCount");
		
		if (otherCount != null && !"".equals(otherCount) ) {// 特殊处理:显示凭证张数
			out.println("</select>/" + lastPage + "页&nbsp;共有凭证张数：<span id=\"colcount\">"+otherCount+"</span>");
		}
		else {
			out.println("</select>/" + lastPage + "页&nbsp;共有记录：<span id=\"colcount\">"+rowCount+"</span>");
		}	

		// Exposes the total row count to client code as <tableID>_rowCount.
		out.println("<input id=\""+pp.getTableID()+"_rowCount\" name=\""+pp.getTableID()+"_rowCount\" type=\"hidden\" value=\""+rowCount+"\" >");
		
		out.println("<input name=\"choose\" type=\"hidden\">");
	}

	/**
	 * Runs finishCountsql and writes each result row as a striped <tr>, starting grey. Columns
	 * labelled datagrid_count, strVoucherids or otherCount produce no cell; the last two are saved
	 * in extraMap. The connection belongs to the caller and is not closed here.
	 */
	public void printCountTr( Connection conn, JspWriter out, ArrayList columns)
	{
	    Statement st = null;
	    ResultSet rs = null;
	    ResultSetMetaData rsmd = null;
	    String bgColor = "#F3F5F8";
	    String value = "";
	    
	    try 
		{
	        st = conn.createStatement();
	        String sBug = UTILSysProperty.SysProperty.getProperty("DEBUGPRINT");
			if (sBug != null && !"0".equals(sBug)) {
				System.out.println("COUNT_SQL:" + pp.getFinishCountsql());
			}
	        rs = st.executeQuery(pp.getFinishCountsql());
	        rsmd = rs.getMetaData();
	        for(int j=0;rs.next();j++)
	        {
        		// Striping restarts for count rows and is independent of the data rows.
        		if (j % 2 == 0) {
					bgColor = "#F3F5F8";
				} else {
					bgColor = "#ffffff";
				}
	
				out.print("<tr height=18 onMouseOver=\"this.bgColor='#E4E8EF';\" onMouseOut=\"this.bgColor='"
						+ bgColor	+ "';\"  bgColor=\""+ bgColor + "\" >");
	        	for(int i=1;i<=rsmd.getColumnCount();i++)
	        	{
					// A value beginning with "<td" (ignoring case) is written as is. Other values
					// go through showMoney formatting, and if that throws they go through
					// showNull.
					value = CHF.showNull(rs.getString(i));
				// 初始化print时需要的校验数据
		        	if("datagrid_count".equals(rsmd.getColumnLabel(i))
		        		||"strVoucherids".equals(rsmd.getColumnLabel(i))
						|| "otherCount".equals(rsmd.getColumnLabel(i)))
		        	{
		        		if("strVoucherids".equals(rsmd.getColumnLabel(i)))
				        {
				        	pp.extraMap.put("strVoucherids", rs.getString(i));
				        }else if ("otherCount".equals(rsmd.getColumnLabel(i))) {
				        	pp.extraMap.put("otherCount", rs.getString(i));
				        }
			        }
		        	else
		        	{
						// Only count columns within the configured columns are checked for the
						// hidden 调 and 税 display names. Extra columns are written directly.
						if (i <= columns.size()) {
							Column column = (Column) columns.get(i - 1);

							// 调、税不显示
							if ("1".equals(APPTYPE)
									&& ("调".equals(column.getDisplayColName()) || "税"
											.equals(column
                                                    .
                                                    getDisplayColName()))) {
								out.println("<td style='display:none'></td>");
							} else {
			        			// 自己带了格式
			        			// 目前只是处理带td标签的写法
								if (value.length() > 3
										&& "<td".equals(value.substring(0, 3)
												.toLowerCase())) {
				    				out.println(value);
				    			} else {
				    				
				    				try {
										out
										.print(CHF.dealData(
												"showMoney",
												value, ""));
									} catch (Exception e) {
										out
										.println(CHF.dealData(
												"showNull",
												value, ""));
									}
				    			}
				    		}
			        	} else {
			    			// 自己带了格式
			    			if (value.length() > 3
									&& "<td".equals(value.substring(0, 3)
											.toLowerCase())) {
			    				out.println(value);
			    			} else {
			    				
			    				try {
									out
									.print(CHF.dealData(
											"showMoney",
											value, ""));
								} catch (Exception e) {
									out
									.println(CHF.dealData(
											"showNull",
											value, ""));
								}
			    			}
			    		}
		        	}

	        	}
		 
	        	out.print("</tr>");
	        }
		}
		catch(Exception e) 
		{
	        e.printStackTrace();
	    }
		finally
		{
			try 
			{
				if(rs!=null)rs.close();
				if(st!=null)st.close();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "" for a null or blank field, or for any character other than a letter, digit, '_'
	 * or '.'. A direction is kept only if it is asc or desc, ignoring case. ("t.amt", "DESC")
	 * gives "t.amt DESC", ("amt", "up") gives "amt", and ("a b", "asc") gives "" because of the
	 * space.
	 */
	private String orderByItem(String field, String direction) {
		String f = field == null ? "" : field.trim();
		if ("".equals(f)) {
			return "";
		}
		for (int i = 0; i < f.length(); i++) {
			char c = f.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
				return "";
			}
		}
		String d = direction == null ? "" : direction.trim();
		if ("asc".equalsIgnoreCase(d) || "desc".equalsIgnoreCase(d)) {
			return f + " " + d;
		}
		return f;
	}

	/**
	 * Linear search returning true on the first element equal to args2. A null element throws
	 * NullPointerException.
	 */
	public boolean whetherExist(String[] args1, String args2) {
		for (int i = 0; i < args1.length; i++) {
			if (args1[i].equals(args2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first index whose entry equals either the field name or its 1-based column
	 * number as a string. With orderField ["amt","3"], field "name" and index "3", the result is
	 * 1; with no match it is -1.
	 */
	public int getOrderFieldIndex(String filedIndex, String filed,
			String[] orderField) {
		for (int i = 0; i < orderField.length; i++) {
			if (filed.equals(orderField[i])) {
				return i;
			} else if (filedIndex.equals(orderField[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unpaged footer: shows only the total with no navigation.
	 */
	public void selectPage(JspWriter out, int rowCount) throws Exception {
		out.println("共有记录：" + rowCount);
	}

	/**
	 * For each ${name} found in the text, a matching pp.sqlWhere entry other than LIMIT is
	 * replaced everywhere with its getSentence result. String.replace is used, so the sentence is
	 * inserted literally. Markers without an entry are left as they are.
	 */
	public String replaceSqlWhere(String sql) {
		String sqlVariableSentence = "";
		String[] sqlVariables = null;
		sqlVariables = UTILString.getVaribles(sql);

		SqlWhereVariable swv = null;

		for (int i = 0; i < sqlVariables.length; i++) {
			swv = (SqlWhereVariable) pp.sqlWhere.get(sqlVariables[i]);
			if ((swv != null) && !sqlVariables[i].equals("LIMIT")) {
				sqlVariableSentence = swv.getSentence(this.session,
						this.request, this.response, this.out,
						pp.sqlWhereVariable, pp.sqlWhereVariable_CH);
				sql = sql.replace("${" + sqlVariables[i] + "}",
						sqlVariableSentence);
			}
		}

		return sql;
	}

	/**
	 * Uses the same lookup as replaceSqlWhere but builds a readable list. A non-empty sentence
	 * containing none of "=", ">", "<", "in" or "like" is rewritten as a phrase naming the
	 * variable. For variable kw with sentence abc this gives " 并且 kw 等于 abc". A sentence already
	 * present, surrounded by spaces, is not added again.
	 */
	public String TranslateSqlWhere(String sql) {
		String sqlVariableSentence = "";
		String sqlVariableSentences="";
		String[] sqlVariables = null;
		sqlVariables = UTILString.getVaribles(sql);

		SqlWhereVariable swv = null;

		for (int i = 0; i < sqlVariables.length; i++) {
			swv = (SqlWhereVariable) pp.sqlWhere.get(sqlVariables[i]);

			if ((swv != null) && !sqlVariables[i].equals("LIMIT")) {
				sqlVariableSentence = swv.getSentence(this.session,
						this.request, this.response, this.out,
						pp.sqlWhereVariable, pp.sqlWhereVariable_CH);

				if (sqlVariableSentence != null
						&& !sqlVariableSentence.equals("")) {
					if(sqlVariableSentence.indexOf("=")<0&&sqlVariableSentence.indexOf(">")<0&&sqlVariableSentence.indexOf("<")<0&&sqlVariableSentence.indexOf("in")<0&&sqlVariableSentence.indexOf("like")<0)
					{
						// 只有取值的条件,补全为可读的描述
						sqlVariableSentence=" 并且 "+sqlVariables[i]+" 等于 "+sqlVariableSentence;
					}
					// 禁止重复的条件
					if (sqlVariableSentences.indexOf(" "+sqlVariableSentence+" ") < 0) {
						sqlVariableSentences += " "+sqlVariableSentence + " <br> ";
					
					}
				}
			}
		}

		return sqlVariableSentences;
	}

	/**
	 * 获取ResultSet行数
	 * @param RS
	 * @return int
	 */
	public int getRowCount(ResultSet RS) {
		int rowCount = 0;

		try 
		{
			String rowStatus="";
			int preRow = 0;

			if(RS.isBeforeFirst())
			{
				rowStatus="isBeforeFirst";
			}
			else if(RS.isAfterLast())
			{
				rowStatus="isAfterLast";
			}
			else
			{
				rowStatus="normal";
				preRow = RS.getRow();
			}
			
			RS.last();
			rowCount = RS.getRow();
			
			if(rowStatus.equals("isBeforeFirst"))
			{
				RS.beforeFirst();
			}
			else if(rowStatus.equals("isAfterLast"))
			{
				RS.afterLast();
			}
			else
			{
				RS.absolute(preRow);
			}

		} catch (SQLException e) {
			rowCount = -1;
		}

		return rowCount;
	}

	/**
	 * 获取查询结果的记录数
	 * @param conn
	 * @param sql
	 * @return int
	 */
	public int getRowCount(Connection conn, String sql) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rowCount = 0;

		try {
			// Wraps the query as a derived table and counts it, so any SELECT works unchanged. No
			// returned row leaves the count at 0.
			String strSql = " select count(1) from (" + sql + ") a ";

			ps = conn.prepareStatement(strSql);
			 
			rs = ps.executeQuery();
			if (rs.next()) {
				rowCount = rs.getInt(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is logged and rethrown, so printGridBody falls through to its error
			// table.
			throw e;
		}
		finally
		{
			try 
			{
				if(rs!=null)rs.close();
				if(ps!=null)ps.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return rowCount;
	}
	
	/**
	 * 执行计数sql,读取指定列作为记录数;出错时返回-1
	 * @param conn
	 * @param sql
	 * @param colname
	 * @return int
	 */
	public int getRowCount(Connection conn, String sql, String colname) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rowCount = 0;

		try 
		{
			// Runs the count SQL as given and reads the named column of its first row. No rows
			// give 0. Any failure, including a missing column, gives -1, which printGridBody
			// treats as the signal to fall back.
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) 
			{
				rowCount = rs.getInt(colname);
			}
		} 
		catch (Exception e) 
		{
			rowCount = -1;
			System.out.println("getRowCount:sql=" + sql);
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if(rs!=null)rs.close();
				if(ps!=null)ps.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return rowCount;
	}
	/**
	 * 根据配置流程;根据具体的字段名,字段值进行定制返回;
	 * 
	 * @param rowIndex
	 *            int
	 * @param colIndex
	 *            int
	 * @param length
	 *            int
	 * @param rs
	 *            ResultSet
	 * @param value
	 *            String
	 * @param whichFieldIsValue
	 *            String
	 * @throws Exception
	 * @return String
	 */
	public String fieldProcess(int rowIndex, int colIndex, int length,
			ResultSet rs, String value, String whichFieldIsValue)
			throws Exception {

		// 根据"列编号"获取指定的列配置信息
		Column column = (Column) pp.columns.get(colIndex - 1);

		// The cell renderer is chosen in priority order: the column's DataGridFieldProcess, then
		// colContent with ${value} replaced, then dealData with the column's format. The handler
		// receives colIndex + 1, so it sees 2 for the first display column.
		DataGridFieldProcess feildProcess = column.getFieldProcess();

		// 自定义的单元格格式化信息
		String content = column.getColContent();

		String result = "";
		if (feildProcess != null) { // 当有相应的列配信时,优先使用;

			result = feildProcess
					.fieldProcess(pp, rowIndex, colIndex + 1, length, rs, value);

		} else if (!"".equals(content)) {
			/* 增加对自定义信息的变量替换 */
			result = content.replace("${value}", value);
		}		
        else {
			/* 采用配置信息则调用自动格式化 */
			result = CHF.dealData("" + column.getFormat(), value, whichFieldIsValue);
		}
        
		/*********************************TdtoValue begin*****************************************/
        if(pp.TdtoValue!=null&&!"".equals(pp.TdtoValue.trim()))
        {
            // TdtoValue rewrites the cell's inner content. ${value} is the raw value and
            // ${tdvalue} is the text between the result's first '>' and first "</td>". For result
            // "<td nowrap>3,800.00</td>" and template "<b>${tdvalue}</b>", the cell becomes "<td
            // nowrap><b>3,800.00</b></td>". A result without both markers makes substring throw.
            String tdValue=pp.TdtoValue.trim().replace("${value}", value);
            String tdValue1 =result.substring(result.indexOf(">")+1,result.indexOf("</td>".toLowerCase()));
            
            tdValue=tdValue.replace("${tdvalue}", tdValue1);
            
            result = result.substring(0,result.indexOf(">")+1)+tdValue+"</td>";
            
        }
		/*********************************TdtoValue end*****************************************/
	return (result);
	}

	/*------------- 动态表头;
	*@param String[]	result	各级表头(tr)
	*@param String		str		各级表头剩余没有解析的信息
	*@param int			iLevel	列表头的层数
	*@param int			iCurLevel  当前解析的是第几层信息 
	*@param int[1]		iCurColIndex 保存了当前列的列数(第几个列;不需要减去结尾那个节点)
	*
	*/
	public void dynamicHeadRecursion(String[] result, String str, int iLevel,
			int iCurLevel, int[] iCurColIndex, int width,
			ResultSetMetaData RSMD, int preWidthLength, int allColumnLen,
			String[] vc, String[] orderField, String[] orderDirection,
			ArrayList columns) throws Exception {
		// Strips the outer braces and surrounds the text with commas. "{A,B{C,D},E}" becomes
		// ",A,B{C,D},E,". The scan then ends each section at the first comma where '{' and '}'
		// counts balance, giving the sections "A", "B{C,D}" and "E". The loop stops when the final
		// comma is reached.
		str = "," + str.substring(1, str.length() - 1) + ","; // 去掉外层的{},前后补上","
		int i = 0;
		int j = 0;
		int k = 0;
		String strSection = ""; // 每次解析出来的一段
		int iLastIndex = str.length() - 1;
		while ((i = str.indexOf(",", k)) != -1 && k != iLastIndex) {
			// 找到由","和","包含起来的section
			j = i;
			
			while ((j = str.indexOf(",", j + 1)) != -1) {
				k = j;
				if (UTILString.getStrDisplayTime(str.substring(i + 1, j), "{") == UTILString
						.getStrDisplayTime(str.substring(i + 1, j), "}")) {
					break;
				}
			}
			strSection = str.substring(i + 1, k);

			// 调 税列不显示
			if ("1".equals(APPTYPE)
					&& ("调".equals(strSection) || "税"
							.equals(strSection))) {
				// The column counter still advances for a hidden section, so later leaves stay
				// aligned with pp.columns. The hidden cell takes the full remaining rowspan.
				iCurColIndex[0]++;
				result[iCurLevel - 1] += "<td style='display:none' rowspan='" + String.valueOf(iLevel - iCurLevel + 1) + "'></td>";
			} else {
				String isOrderBy = "";

				if (!pp.isCancelOrderby()) {
					isOrderBy = "isOrderBy";
				} else {
					isOrderBy = "";
				}

				// A leaf takes the next column and spans the remaining levels. With 2 levels, A
				// and E get rowspan 2 while C and D get rowspan 1 in the second row, and the
				// counter runs A=1, C=2, D=3, E=4. More leaves than configured columns make the
				// get throw.
				if (strSection.indexOf("{") == -1) { // 最后一层
					iCurColIndex[0]++;

					Column column = (Column) columns.get(iCurColIndex[0] - 1);
					// 右键菜单增加numberCol标志
					String numberCol = "";
					String getFormat = column.getFormat();
					if (getFormat != null) {
						if (getFormat.indexOf("showMoney") >= 0) {
							numberCol = "numberCol";
						} else {
							numberCol = "";
						}
					} else {
						numberCol = "";
					}

					// 右键菜单
					String isFixedColumn = "";
					if (pp.isFixedCol()) {
						isFixedColumn = "isFixedColumn";
					} else {
						isFixedColumn = "";
					}
					if (!pp.isCancelOrderby()
							&& vc[iCurColIndex[0] - 1] != null
							&& !"".equals(vc[iCurColIndex[0] - 1])) {

						// Built like the static header's sortable cell, but the menu call also
						// receives the whole tableHead string.
						result[iCurLevel - 1] += "<td rowspan=\""
								+ String.valueOf(iLevel - iCurLevel + 1)
								+ "\" id=\"orderById_CH$_"
								+ pp.getTableID()
								+ ""
								+ iCurColIndex[0]
								+ "\" align=\"center\" bgColor=\"#DDE9F9\" "
								+ " onClick=\"orderby_CH_" + pp.getTableID()
								+ "('" + vc[iCurColIndex[0] - 1] + "');\" ";
						if (pp.isColumnMenu()) {
							result[iCurLevel - 1] += "title=\"右键点击查看更多功能\" " // 右键菜单
									+ " oncontextmenu=\"columnImgClick('"
									+ pp.getTableID()
									+ "','"
									+ vc[iCurColIndex[0] - 1]
									+ "','"
									+ numberCol
									+ "','"
									+ pp.tableHead
									+ "','"
									+ isOrderBy
									+ "',"+iCurColIndex[0]+",'"
									+ isFixedColumn + "');\"";
						}

						result[iCurLevel - 1] += " style=\"cursor:hand\" nowrap>";

					} else {
						result[iCurLevel - 1] += "<td rowspan=\""
								+ String.valueOf(iLevel - iCurLevel + 1)
								+ "\" id=\"orderById_CH$_"
								+ pp.getTableID()
								+ ""
								+ iCurColIndex[0]
								+ "\" align=\"center\"  "
								+ " bgColor=\"#DDE9F9\" " + " nowrap";

						if (pp.isColumnMenu()) {
							result[iCurLevel - 1] += " title=\"右键点击查看更多功能\" "// 右键菜单
									+ "oncontextmenu=\"columnImgClick('"
									+ pp.getTableID()
									+ "','"
									+ vc[iCurColIndex[0] - 1]
									+ "','"
									+ numberCol
									+ "','"
									+ pp.tableHead
									+ "','"
									+isOrderBy
									+ "',"+iCurColIndex[0]+",'"
									+ isFixedColumn + "');\"";
						}

						result[iCurLevel - 1] += " style=\"cursor:hand\""
								+ " nowrap>";

					}

					result[iCurLevel - 1] += column.getDisplayColName();

					// 添加orderby键
					int tt = getOrderFieldIndex(String.valueOf(iCurColIndex[0]),
							vc[iCurColIndex[0] - 1], orderField);

					if (tt >= 0) {
						if (tt < orderDirection.length
								&& orderDirection[tt].equals("desc")) {
							result[iCurLevel - 1] += pp.DOWNROW;
						} else {
							result[iCurLevel - 1] += pp.UPROW;
						}
					}
					result[iCurLevel - 1] += "</td>";
				} else { // 还有下一级表头;
					
					// The group label is the text before the first '{'. Its children are the text
					// between that brace and the last '}', handled one level deeper with colspan
					// equal to their leaf count.
					String strSectionInside = strSection.substring(
							strSection.indexOf("{") + 1, strSection
									.lastIndexOf("}"));

					result[iCurLevel - 1] += "<td align=\"center\" bgColor=\"#DDE9F9\" colspan=\""
							+ String
									.valueOf(dynamicHeadGetColspan(strSectionInside))
							+ "\"  ";
					
					result[iCurLevel - 1] += ">"
							+ strSection.substring(0, strSection.indexOf("{"))
							+ "</td>";

					dynamicHeadRecursion(result, "{" + strSectionInside + "}",
							iLevel, 1 + iCurLevel, iCurColIndex, width, RSMD,
							preWidthLength, allColumnLen, vc, orderField,
							orderDirection, columns);
					
				}
			}
		}
	}

	/**
	 * @param str	---- 用于生成动态表头的构造信息;以"{}"表示下一级表头,以","来分隔每一列的信息
	 * @return int	---- 动态表头所占用的行数
	 */
	protected int dynamicHeadGetLevel(String str) {
		// Returns the deepest brace nesting plus 1. "A,B{C,D},E" gives 2, "A{B{C}}" gives 3, and
		// text without braces gives 1. Each outer '{' starts a count at 2, and every further '{'
		// before the current closing brace extends the range to the next '}' and adds 1.
		int iLevel = 1;
		int iTempLevel = 1;		
		int iLeft = -1;
		int iRight = -1;
		int iNext = -1;	
		
		while ((iLeft = str.indexOf("{", iRight + 1)) != -1) {
			iRight = str.indexOf("}", iLeft + 1);
			iNext = str.indexOf("{", iLeft);
			
			iTempLevel++;		
			while ((iNext = str.indexOf("{", iNext + 1)) != -1
					&& iNext < iRight) {
				iRight = str.indexOf("}", iRight + 1);
				iTempLevel++;							
			}
			
			if (iTempLevel > iLevel) {
				iLevel = iTempLevel;
			}
			
			iTempLevel = 1;		
		}

		return iLevel;
	}

	/**
	 * Counts top-level sections using the same balanced-brace scan as dynamicHeadRecursion.
	 * "A,B{C,D},E" gives 3.
	 */
	protected int dynamicHeadGetSectionCount(String str) {
		str = "," + str + ","; // 前后补上","
		int i = 0;
		int j = 0;
		int k = 0;
		int result = 0;
		int iLastIndex = str.length() - 1;
		while ((i = str.indexOf(",", k)) != -1 && k != iLastIndex) {
			// 找到由","和","包含起来的section
			j = i;
			while ((j = str.indexOf(",", j + 1)) != -1) {
				k = j;
				if (UTILString.getStrDisplayTime(str.substring(i + 1, j), "{") == UTILString
						.getStrDisplayTime(str.substring(i + 1, j), "}")) {
					break;
				}
			}
			result++;
		}
		return result;
	}

	/**
	 * getStrDisplayTime is used here as the count of ','. Every comma in a group's inner text
	 * separates two leaves at some level, so "C,D{x,y}" gives 2 + 1 = 3 leaves.
	 */
	protected int dynamicHeadGetColspan(String str) {
		return UTILString.getStrDisplayTime(str, ",") + 1;
	}
	
	
	//隐藏调用的查询提交函数
	public void invokeSearch(JspWriter out){
		// Emits a call to goSearch_<tableID>, which printScript must already have written earlier
		// on the page. The search therefore runs through the first-page reload.
		try {
			out.println("<script>goSearch_"+ pp.getTableID() +"();</script>");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The print query is either the configured print SQL with its column names or one built from
	 * the displayed columns. Columns are excluded if listed in noPrintColName (a comma list
	 * compared in lowercase); without that list, a fixed set of single-character display names is
	 * left out. Display names are joined with backticks and column names with commas, then wrapped
	 * around the unlimited finishSQL as "select a,b from ( ... ) aa".
	 */
	private void setPrint(JspWriter out)
    {
		try {
			
				String displayColName = "";
		        String colName = "";
		        String printSql = "";
		        String hideColName = "";
		        
		        if((pp.getPrintSql()!=null) && (pp.getPrintColumnName()!=null))
		        {
		            printSql = pp.getPrintSql();
		            displayColName = pp.getPrintColumnName(); 
		        }
		        else
		        {
		            String noPrintColName = "";
					if (pp.getNoPrintColName() != null
							&& !"".equals(pp.getNoPrintColName())) {
						for (int i = 0; i < pp.columns.size(); i++) {
							Column column = (Column) pp.columns.get(i);
							noPrintColName = ","
									+ pp.getNoPrintColName().toLowerCase() + ",";
							if (noPrintColName.indexOf("," + column.getColName().toLowerCase() + ",") == -1) {
								displayColName += column.getDisplayColName() + "`";
								colName += column.getColName() + ",";
							}
						}
					} else {
			            for (int i = 0; i < pp.columns.size(); i++) 
			            {
			                Column column = (Column) pp.columns.get(i);
			                String tempDisplayColName = column.getDisplayColName();
			                if (!"抽".equals(tempDisplayColName)
			                        && !"疑".equals(tempDisplayColName)
			                        && !"调".equals(tempDisplayColName)
			                        && !"析".equals(tempDisplayColName)
			                        && !"撤".equals(tempDisplayColName)
			                        && !"附".equals(tempDisplayColName)) 
			                {
			                    displayColName += column.getDisplayColName() + "`";
			                    colName += column.getColName() + ",";
			                }
			            }
			        }
		            
		            // Removes the trailing separator. If every column was excluded, substring
		            // throws, the catch below logs it and no print fields are written.
		            displayColName = displayColName.substring(0, displayColName.length() - 1);
		            colName = colName.substring(0, colName.length() - 1);
		            hideColName = displayColName;
		            
	
		            // Explicit print column lists override the names collected above.
		            if ((pp.getPrintSqlColumn()!=null) && !"".equals(pp.getPrintSqlColumn())) 
		            {
		                colName = pp.getPrintSqlColumn();
		            }
		            
		            if ((pp.getPrintColumn()!=null) && !"".equals(pp.getPrintColumn())) 
		            {
		                displayColName = pp.getPrintColumn();
		            }
		             
		            printSql = "select "+colName+" from ( " + pp.getFinishSQLDeleteLimit() + " ) aa";
		        }
		        
		        
			
	   
		        // 设置打印额外参数
		        String tableHead =  pp.getPrintTableHead() ;
		        // Falls back to the grid's own header definition when no print header is set.
		        if (tableHead == null || "".equals(tableHead))
		        {
		            tableHead = pp.tableHead;
		        }
	   
		        // This field's id and name use the print group rather than the table id, and its
		        // value is the table id.
		        out.println("<input type=\"hidden\" id=\"printTableID_" + pp.getPrintGroup() + "\" \t\t"+
						"name=\"printTableID_" + pp.getPrintGroup() + "\" value=\"" + CHF.showNull(pp.tableID) + "\" />");
	   
			out.println("<input type=\"hidden\" id=\"printTitleRows_" + pp.tableID + "\" \t\t\t"+
						"name=\"printTitleRows_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getPrintTitleRows()) + "\" />");
	 
			// 替换&和+,避免提交时被转义
			out.println("<input type=\"hidden\" id=\"printSql_" + pp.tableID + "\" \t\t\t\t\t"+
						"name=\"printSql_" + pp.tableID + "\" value=\"" + CHF.showNull(printSql).replaceAll("&","myReplaceBY＆").replaceAll("\\+","myReplaceBY＋") + "\" />");
	   
			out.println("<input type=\"hidden\" id=\"printDisplayColName_" + pp.tableID + "\" \t\t"+
						"name=\"printDisplayColName_" + pp.tableID + "\" value=\"" + CHF.showNull(displayColName) + "\" />");
	 
			out.println("<input type=\"hidden\" id=\"printAction_" + pp.tableID + "\" \t\t\t\t"+
					    "name=\"printAction_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getPrintAction()) + "\" />");
	 
			out.println("<input type=\"hidden\" id=\"printTitle_" + pp.tableID + "\" \t\t\t\t"+
						"name=\"printTitle_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getPrintTitle()) + "\" />");
	 
			out.println("<input type=\"hidden\" id=\"printCharColumn_" + pp.tableID + "\" \t\t\t"+
						"name=\"printCharColumn_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getPrintCharColumn()) + "\" />");
	 
			out.println("<input type=\"hidden\" id=\"printColumnWidth_" + pp.tableID + "\" \t\t\t"+
						"name=\"printColumnWidth_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getPrintColumnWidth()) + "\" />");
	  
			// Written as the literal true or false from the boolean.
			out.println("<input type=\"hidden\" id=\"printVerTical_" + pp.tableID + "\" \t\t\t"+
						"name=\"printVerTical_" + pp.tableID + "\" value=\"" + pp.isPrintVerTical() + "\" />");

			out.println("<input type=\"hidden\" id=\"printCustomerId_" + pp.tableID + "\" \t\t\t"+
					"name=\"printCustomerId_" + pp.tableID + "\" value=\"" + CHF.showNull(getPrintCustomerId()) + "\" />");

			
			out.println("<input type=\"hidden\" id=\"printColName_" + pp.tableID + "\" \t\t\t\t"+
						"name=\"printColName_" + pp.tableID + "\" value=\"" + CHF.showNull(colName) + "\" />");
	 
			out.println("<input type=\"hidden\" id=\"printTableHead_" + pp.tableID + "\" \t\t\t" +
						"name=\"printTableHead_" + pp.tableID + "\" value=\"" + CHF.showNull(tableHead) + "\" />");
	        
			// allCount was set from rowCount during this render.
			out.println("<input type=\"hidden\" id=\"printAllCount_" + pp.tableID	+ "\" \t\t\t" +
						"name=\"printAllCount_" + pp.tableID + "\" value=\"" + CHF.showNull(pp.getAllCount()) + "\" />");
			
			// 汇总打印,多个分汇总
			out.println("<input type=\"hidden\" id=\"printGroupName_" + pp.tableID	+ "\" \t\t\t" +
						"name=\"printGroupName\" value=\"" + CHF.showNull(pp.getPrintGroup()) + "\" />");

			// 每页打印行数
			out.println("<input type=\"hidden\" id=\"printPoms_" + pp.tableID		+ "\" \t\t\t\t"+
									"name=\"printPoms_" + pp.tableID	+ "\" value=\"" 
									+ CHF.showNull(pp.getPrintPoms()) + "\" />");			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }
	/**
	 * Tries the TdtoValue extraction on a sample cell and prints the text between the first '>'
	 * and "</td>", here 3,800.00.
	 */
	public static void main(String[] args) {
		 String result = "<vvvvvvvvvvvv nowrap>3,800.00</td>";
		 String tdValue1 =result.substring(result.indexOf(">")+1,result.indexOf("</td>".toLowerCase()));
	     System.out.println( tdValue1);
	}
	
}

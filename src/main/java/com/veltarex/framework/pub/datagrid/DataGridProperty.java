/*
 * Settings bag shared by DataGrid and ExtGrid. The page fills the public fields: SQL, the Column
 * list, where-clause variables, switches, print options and ExtGrid options. Request handlers then
 * change the _CH fields to carry paging, sorting and query state between requests. ExtGridServlet
 * fetches the same instance from the session and sets sqlWhereVariable_CH and bodyWidth on it
 * before building an ExtGridImpl. The finished SQL, count SQL and total count are private and
 * reachable only through their setters and getters. initScriptVariable reads sqlWhere, so it must
 * run after that map is filled.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.UTILString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: DataGrid/ExtGrid的属性</p>
 * 页面设置表格的SQL、列、条件及开关；带_CH的属性保存翻页、排序、查询条件等请求状态
 */
public class DataGridProperty {
	/**
	 * Public ASFuntion helper, created once per property object.
	 */
	public ASFuntion CHF = new ASFuntion();

	public static final String UPROW = "↑";
	public static final String DOWNROW = "↓";

	/** 表格ID */
	public String tableID = "";
	/** 查询SQL，可含${变量}、${ORDERBY}、${LIMIT}、${COLUMN_QUERY} */
	public String SQL = "";
	/** 显示的列，Column */
	public ArrayList columns = new ArrayList();
	/** 变量名 -> SqlWhereVariable */
	public HashMap sqlWhere = new HashMap();
	/** 页面上查询输入框的变量名 */
	public Map sqlWhereVariable = new HashMap();
	/** 计数SQL，列datagrid_count为记录数，其余列为计数行 */
	public String countsql = null;
	/** 选择列的类型：""、checkbox、radio */
	public String inputType = "";
	public String inputTypeStyle = "";
	public String inputAction = "";
	public String inputAttribute = "";
	public String checkboxField = null;
	public String checkboxValue = null;
	public boolean checkboxIsChecked = false;
	/** 选择列取值的字段序号（从0开始），-1为最后一列 */
	public int whichFieldIsValue = -1;
	/** 行事件，${字段}替换为当前行的值 */
	public String TrAction = "";
	public boolean TrActionProperty = false;
	/** 动态表头，如 a,b{c,d},e */
	public String tableHead = null;
	public String tableHeadJson = null;
	public String TdtoValue = null;
	public String title = null;
	public String noDataHint = null;
	public String columnWidth = "";
	public String columnQuery = "";
	public String[] hiddenCol = null;
	public String bgColor = null;
	public String bgColorColumn = null;
	public String bgColorValue = null;
	public String changBgColorColumn = null;
	public String TrColor = null;
	public String bgColorColumn2 = null;
	public String bgColorValue2 = null;
	public String TrColor2 = null;
	public String plusColumn = null;
	public String methodCalled = null;
	public String requestUrl = null;
	/**
	 * Header text for the serial-number column; only the default is set here.
	 */
	public String serialColName = "序号";
	public int fixedColNum = 0;
	public int fixedRow = 0;
	public boolean cancelOrderby = false;
	public boolean cancelPage = false;
	public boolean limitByOwnEnable = false;
	public boolean cancelAjaxSynchronization = false;
	public boolean columnMenu = false;
	public boolean copyEnable = false;
	public boolean enableCountTr = false;
	public boolean fixedCol = false;
	public boolean fixedFooter = false;
	public boolean fixedHeader = false;
	public boolean serialCol = false;

	/** 审计轨迹 */
	public String menuStr = "";
	public String notRepalce = "";
	public String repalcedSQL = "";
	public HashMap sqlWhereCName = new HashMap();
	public Map extraMap = new HashMap();

	/** 打印 */
	public boolean printEnable = false;
	public boolean printVerTical = false;
	public String printSql = null;
	public String printColumnName = null;
	public String printSqlColumn = null;
	public String printColumn = null;
	public String noPrintColName = null;
	public String printTableHead = null;
	public String printTitle = null;
	public String printTitleRows = null;
	public String printAction = null;
	public String printCharColumn = null;
	public String printColumnWidth = null;
	public String printGroup = null;
	public String printPoms = null;

	/** ExtGrid：列名 -> 汇总函数(sum、count、max、min、AVG) */
	public Map colSummary = new HashMap();
	/** ExtGrid：列名 -> 自由查询 */
	public Map freeQuery = new HashMap();
	public String gridType = null;
	public String gridTreeId = null;
	public int valueMaxLength = 0;
	public String checkAction = null;
	public String checkColumn = null;
	public String checkValue = null;
	public boolean cancelBBar = false;
	public boolean cancelCustomQry = false;
	public boolean useBufferGrid = false;
	/**
	 * Private, unlike most fields here; ExtGridServlet overwrites it whenever a bodyWidth request
	 * parameter is sent.
	 */
	private String bodyWidth = "";

	/** 请求状态 */
	public String page_CH = "";
	/**
	 * Stays 0 until a pageSize_CH value arrives through setValue_CH.
	 */
	public int pageSize_CH = 0;
	/**
	 * Comma-separated sort fields, index-aligned with direction_CH; setValue_CH keeps the two
	 * lists parallel.
	 */
	public String orderBy_CH = "";
	public String direction_CH = "";
	/**
	 * Set directly by ExtGridServlet from the vl parameter, or through setValue_CH.
	 */
	public String sqlWhereVariable_CH = "";

	/**
	 * Filled through setFinishSQL; getFinishSQLDeleteLimit derives the unpaged query from it.
	 */
	private String finishSQL = "";
	private String finishCountsql = "";
	/**
	 * The total count is held as text, not as a number.
	 */
	private String allCount = "";

	/**
	 * 取出各条件语句中的${变量}，作为页面查询输入框的名称
	 */
	public void initScriptVariable() {
		// Walks every SqlWhereVariable's source sentence and collects its ${...} names. A name
		// used in several sentences ends up as a single key.
		for (Iterator it = sqlWhere.values().iterator(); it.hasNext();) {
			String[] vars = UTILString.getVaribles(((SqlWhereVariable) it.next()).getSourceSentence());
			for (int i = 0; vars != null && i < vars.length; i++) {
				// Each value is reset to "", so calling this again clears any value already stored
				// for that name.
				sqlWhereVariable.put(vars[i], "");
			}
		}
	}

	/**
	 * 按请求改变状态：tp为状态名，vl为值
	 */
	public void setValue_CH(String tp, String vl) {
		// Unknown tp values are ignored and leave the state unchanged.
		if ("page_CH".equals(tp)) {
			page_CH = vl;
		} else if ("pageSize_CH".equals(tp)) {
			// A non-numeric vl throws NumberFormatException out of this method.
			pageSize_CH = Integer.parseInt(vl);
		} else if ("sqlWhereVariable_CH".equals(tp)) {
			sqlWhereVariable_CH = vl;
		} else if ("orderBy_CH".equals(tp)) {
			// 再次点击同一列时反向
			direction_CH = vl.equals(orderBy_CH) && !"desc".equals(direction_CH) ? "desc" : "asc";
			// Stored only after the direction is chosen, because the toggle compares vl with the
			// previous field. For example, with orderBy_CH name and direction_CH asc, clicking
			// name gives desc, clicking it again gives asc, and clicking age gives asc.
			orderBy_CH = vl;
		} else if (tp != null && tp.startsWith("orderByAdd_CH")) {
			List fields = toList(orderBy_CH);
			List directions = toList(direction_CH);
			// Pads missing directions with asc so both lists stay index-aligned and
			// directions.get(i) below cannot run past the end.
			while (directions.size() < fields.size()) {
				directions.add("asc");
			}
			int i = fields.indexOf(vl);
			String direction = tp.endsWith("_ASC") ? "asc" : tp.endsWith("_DESC") ? "desc"
					: (i >= 0 && !"desc".equals(directions.get(i)) ? "desc" : "asc");
			// For example, fields a,b with directions asc: tp orderByAdd_CH with vl b gives a,b
			// and asc,desc; then orderByAdd_CH_ASC with vl c gives a,b,c and asc,desc,asc.
			if (i < 0) {
				fields.add(vl);
				directions.add(direction);
			} else {
				directions.set(i, direction);
			}
			// Both strings are rebuilt from the lists, so later reads see the same comma format.
			orderBy_CH = toString(fields);
			direction_CH = toString(directions);
		}
	}

	private static List toList(String s) {
		// An empty string yields an empty list rather than one blank entry. The result is copied
		// into an ArrayList because Arrays.asList cannot grow and callers add to it.
		return "".equals(s) ? new ArrayList() : new ArrayList(Arrays.asList(s.split(",")));
	}

	private static String toString(List list) {
		// Strips the brackets and the ", " separators from List.toString; for example, [a, b]
		// becomes a,b and an empty list becomes "".
		String s = list.toString();
		return s.substring(1, s.length() - 1).replaceAll(", ", ",");
	}

	public int getCurrentPage_CH() {
		try {
			// Blank or non-numeric text gives 1, while " 3 " gives 3; 0 and negative numbers are
			// returned unchanged.
			return Integer.parseInt(page_CH.trim());
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * 列名（小写）
	 */
	public String[] getColName() {
		// Same order as columns, with each name lower-cased; every element must be a Column or the
		// cast throws ClassCastException.
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Column) columns.get(i)).getColName().toLowerCase();
		}
		return names;
	}

	/**
	 * 去掉分页后的SQL
	 */
	public String getFinishSQLDeleteLimit() {
		// Drops the ${LIMIT} placeholder, then a trailing limit with two numbers in any letter
		// case. For example, select * from t LIMIT 0, 20 becomes select * from t, while a
		// one-number limit is kept.
		return finishSQL.replaceAll("\\$\\{LIMIT\\}", "")
				.replaceAll("(?i)\\s+limit\\s+\\d+\\s*,\\s*\\d+\\s*$", "");
	}

	/**
	 * Returns null when no summary or free query is configured for that column.
	 */
	public String getColSummary(String colName) {
		return (String) colSummary.get(colName);
	}

	public String getfreeQuery(String colName) {
		return (String) freeQuery.get(colName);
	}

	public String getFinishSQL() { return finishSQL; }
	public void setFinishSQL(String finishSQL) { this.finishSQL = finishSQL; }
	public String getFinishCountsql() { return finishCountsql; }
	public void setFinishCountsql(String finishCountsql) { this.finishCountsql = finishCountsql; }
	public String getAllCount() { return allCount; }
	public void setAllCount(String allCount) { this.allCount = allCount; }
	public String getBodyWidth() { return bodyWidth; }
	public void setBodyWidth(String bodyWidth) { this.bodyWidth = bodyWidth; }
	/**
	 * Returns the raw page text; getCurrentPage_CH gives the parsed number with its fallback.
	 */
	public String getPage_CH() { return page_CH; }
	public void setPage_CH(String page_CH) { this.page_CH = page_CH; }
	public void setWhichFieldIsValue(int whichFieldIsValue) { this.whichFieldIsValue = whichFieldIsValue; }
	public void setMenuStr(String menuStr) { this.menuStr = menuStr; }
	public void setNotRepalce(String notRepalce) { this.notRepalce = notRepalce; }

	public String getTableID() { return tableID; }
	public String getSql() { return SQL; }
	public ArrayList getColumns() { return columns; }
	public String getCountsql() { return countsql; }
	public String getInputType() { return inputType; }
	public String getInputAction() { return inputAction; }
	public String getInputAttribute() { return inputAttribute; }
	public String getCheckboxField() { return checkboxField; }
	public String getCheckboxValue() { return checkboxValue; }
	public int getWhichFieldIsValue() { return whichFieldIsValue; }
	public String getTableHead() { return tableHead; }
	public String getTableHeadJson() { return tableHeadJson; }
	public String getTitle() { return title; }
	public String getNoDataHint() { return noDataHint; }
	public String getColumnWidth() { return columnWidth; }
	public String getColumnQuery() { return columnQuery; }
	public String[] getHiddenCol() { return hiddenCol; }
	public String getBgColor() { return bgColor; }
	public String getBgColorColumn() { return bgColorColumn; }
	public String getBgColorValue() { return bgColorValue; }
	public String getTrColor() { return TrColor; }
	public String getBgColorColumn2() { return bgColorColumn2; }
	public String getBgColorValue2() { return bgColorValue2; }
	public String getTrColor2() { return TrColor2; }
	public String getPlusColumn() { return plusColumn; }
	public String getMethodCalled() { return methodCalled; }
	public String getRequestUrl() { return requestUrl; }
	public String getSerialColName() { return serialColName; }
	public int getFixedColNum() { return fixedColNum; }
	public int getFixedRow() { return fixedRow; }
	public boolean isCancelOrderby() { return cancelOrderby; }
	public boolean isCancelPage() { return cancelPage; }
	public boolean isTrActionProperty() { return TrActionProperty; }
	public boolean isCancelAjaxSynchronization() { return cancelAjaxSynchronization; }
	public boolean isColumnMenu() { return columnMenu; }
	public boolean isCopyEnable() { return copyEnable; }
	public boolean isEnableCountTr() { return enableCountTr; }
	public boolean isFixedCol() { return fixedCol; }
	public boolean isFixedFooter() { return fixedFooter; }
	public boolean isFixedHeader() { return fixedHeader; }
	public boolean isSerialCol() { return serialCol; }
	public String getMenuStr() { return menuStr; }
	public String getNotRepalce() { return notRepalce; }
	public String getRepalcedSQL() { return repalcedSQL; }
	public HashMap getSqlWhereCName() { return sqlWhereCName; }
	public boolean isPrintEnable() { return printEnable; }
	public boolean isPrintVerTical() { return printVerTical; }
	public String getPrintSql() { return printSql; }
	public String getPrintColumnName() { return printColumnName; }
	public String getPrintSqlColumn() { return printSqlColumn; }
	public String getPrintColumn() { return printColumn; }
	public String getNoPrintColName() { return noPrintColName; }
	public String getPrintTableHead() { return printTableHead; }
	public String getPrintTitle() { return printTitle; }
	public String getPrintTitleRows() { return printTitleRows; }
	public String getPrintAction() { return printAction; }
	public String getPrintCharColumn() { return printCharColumn; }
	public String getPrintColumnWidth() { return printColumnWidth; }
	public String getPrintGroup() { return printGroup; }
	public String getPrintPoms() { return printPoms; }
	public String getGridType() { return gridType; }
	public String getGridTreeId() { return gridTreeId; }
	public int getValueMaxLength() { return valueMaxLength; }
	public String getCheckAction() { return checkAction; }
	public String getCheckColumn() { return checkColumn; }
	public String getCheckValue() { return checkValue; }
	public boolean isCancelBBar() { return cancelBBar; }
	public boolean isCancelCustomQry() { return cancelCustomQry; }
	public boolean isUseBufferGrid() { return useBufferGrid; }
	public int getPageSize_CH() { return pageSize_CH; }
	public String getOrderBy_CH() { return orderBy_CH; }
	public String getDirection_CH() { return direction_CH; }
	public String getSqlWhereVariable_CH() { return sqlWhereVariable_CH; }
}

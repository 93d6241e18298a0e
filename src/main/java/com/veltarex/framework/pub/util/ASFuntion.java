/*
 * Shared helpers: null to empty string, literal replacement, today's date and time as text, and
 * dealData, which turns a format key and a value into a complete HTML cell.
 */
package com.veltarex.framework.pub.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共函数：空值处理、字符串替换、当前日期时间及表格单元格格式化
 */
public class ASFuntion {

	public String showNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 逐字替换src中所有的find
	 */
	public String replaceStr(String src, String find, String repl) {
		// An empty find returns src unchanged, since String.replace would otherwise insert repl
		// between every character.
		if (src == null || find == null || "".equals(find)) {
			return src;
		}
		return src.replace(find, repl);
	}

	public String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/**
	 * 按FormatType格式化，返回整个单元格 &lt;td ...&gt;value&lt;/td&gt;
	 * @param format 格式
	 * @param value 值
	 * @param keyValue 当前行的主键值
	 * @return String
	 */
	public String dealData(String format, String value, String keyValue) throws Exception {
		value = showNull(value);
		// Tested with indexOf, so any format containing showMoney matches. For example, 1234.5
		// becomes 1,234.50, and a blank value stays blank.
		if (format.indexOf("showMoney") >= 0) {
			//数字格式化，非数字抛错
			if (!"".equals(value.trim())) {
				value = new DecimalFormat("#,##0.00").format(new BigDecimal(value.trim()));
			}
			return "<td align=\"right\" nowrap>" + value + "</td>";
		}
		if ("showCenter".equals(format)) {
			return "<td align=\"center\" nowrap>" + value + "</td>";
		}
		if ("showTakeOut".equals(format) || "showAttach".equals(format)) {
			//无值可提出，非0的值标红，0不显示
			String text = "showTakeOut".equals(format) ? "抽" : "附";
			String fun = "showTakeOut".equals(format) ? "takeOutEntry" : "setAttach";
			// For example, value 0 gives an empty cell, an empty value gives a plain link, and 5
			// gives a red link.
			if ("0".equals(value)) {
				text = "";
			} else if (!"".equals(value)) {
				text = "<font color=\"red\">" + text + "</font>";
			}
			if (!"".equals(text)) {
				text = "<a onclick='" + fun + "(this,\"" + keyValue + "\");' href='#'>" + text + "</a>";
			}
			return "<td align=\"center\" nowrap>" + text + "</td>";
		}
		// The specific show formats above are tested first; showNull falls through to the plain
		// cell.
		if (format.startsWith("show") && !"showNull".equals(format)) {
			//ajax加载：调用与格式同名的页面函数
			return "<td align=\"center\" nowrap><a onclick='" + format + "(this,\"" + keyValue
					+ "\");' href='#'>" + value + "</a></td>";
		}
		return "<td nowrap>" + value + "</td>";
	}
}

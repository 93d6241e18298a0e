/*
 * String helpers for the grid: placeholder extraction, trailing-token removal, spacing around SQL
 * operators, word lists, substring counts, and conversion of a nested header spec into an Ext
 * grouped header row.
 */
package com.veltarex.framework.pub.util;

/**
 * 字符串处理
 */
public class UTILString {

	/**
	 * 把字串${}里面的内容转出变量放到数组
	 */
	public static final String[] getVaribles(String str) {
		return UTILPublic.getVaribles(str);
	}

	/**
	 * 去掉结尾的token
	 */
	public static String killEndToken(String s, String token) {
		if (s != null && s.endsWith(token)) {
			return s.substring(0, s.length() - token.length());
		}
		return s;
	}

	/**
	 * 在运算符和括号前后补空格，首尾也补上空格，使每个词都以空格分隔
	 */
	public static String addBlank(String s) {
		// For example, a=b,c becomes " a = b , c ".
		String[] tokens = { "=", ">", "<", "(", ")", "," };
		for (int i = 0; i < tokens.length; i++) {
			s = s.replace(tokens[i], " " + tokens[i] + " ");
		}
		return " " + s + " ";
	}

	/**
	 * 取出以空白分隔的各词，用逗号连接
	 */
	public static String getStringByString(String s) {
		// For example, "  a  b " yields a,b.
		String result = "";
		String[] words = s.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			if (!"".equals(words[i])) {
				result += words[i] + ",";
			}
		}
		return killEndToken(result, ",");
	}

	/**
	 * sub在s中出现的次数
	 */
	public static int getStrDisplayTime(String s, String sub) {
		int count = 0;
		// Counts non-overlapping matches; for example, aaa searched for aa gives 1.
		for (int i = s.indexOf(sub); i != -1; i = s.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/**
	 * 含关键字的摘录，前后加省略号
	 */
	public static String getStr(String s, String key) {
		return s.indexOf(key) < 0 ? s : "..." + s + "...";
	}

	/**
	 * 把动态表头（如 a,b{c,d},e）转为Ext分组表头的第一行
	 */
	public static String tranExtTableTitle(String tableHead) {
		String result = "";
		String str = tableHead + ",";
		int start = 0;
		// A comma closes a section only when the braces before it balance, so the commas inside
		// b{c,d} are skipped. For a,b{c,d},e the result is
		// {},{header:'b',colspan:2,align:'center'},{}.
		for (int i = 0; i < str.length(); i++) {
			String section = str.substring(start, i);
			if (str.charAt(i) == ',' && getStrDisplayTime(section, "{") == getStrDisplayTime(section, "}")) {
				int k = section.indexOf("{");
				if (k < 0) {
					result += "{},";
				} else {
					String inside = section.substring(k + 1, section.lastIndexOf("}"));
					result += "{header:'" + section.substring(0, k) + "',colspan:"
							+ (getStrDisplayTime(inside, ",") + 1) + ",align:'center'},";
				}
				start = i + 1;
			}
		}
		return killEndToken(result, ",");
	}
}

/*
 * Fills ${name} placeholders in a stored SQL sentence. For each name found by
 * UTILString.getVaribles, getSentence first looks for a value in the given XML through getXMLData,
 * then in the defaults set with setDefaultValue. The setters return this, so calls can be chained.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.pub.util.UTILString;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * 动态sql扩展功能，实现参数替换
 */
public class SqlWhereVariable {

	private String sentence = null;

	/**
	 * SQL变量默认值
	 */
	private HashMap defaultValues = new HashMap();
	
	public SqlWhereVariable(String sentence) {
		this.sentence = sentence;
	}

	
	/**
	 * 得到默认值对照表
	 * @param key_name 字段名
	 * @return String 字段默认类型
	 */
	public String getDefaultValue(String key_name) {
		return (String) defaultValues.get(key_name);
	}

	public SqlWhereVariable setDefaultValue(String key_name,String value) {
		defaultValues.put(key_name,value);
		return this;
	}
	
	
	/**
	 * 取得处理后的SQL语句
	 * @param session
	 * @param request
	 * @param response
	 * @param out
	 * @param sqlVariableScript 参数
	 * @param sqlVariableXML 变量map转换的XML
	 * @return
	 */
	public String getSentence(HttpSession session, HttpServletRequest request,
							  HttpServletResponse response, JspWriter out,
							  Map sqlVariableScript,String sqlVariableXML) {
			
		        //取得变量
				String[] sqlVariables = UTILString.getVaribles(sentence);
				String sqlVariable = "";
				
				String result = sentence;
				
				for (int i = 0; i < sqlVariables.length; i++) {
					//1. 取得变量字段XML
					sqlVariable = getXMLData(sqlVariableXML,sqlVariables[i]);
					
					//变量字段在XML中未取得，取默认值
					if ("".equals(sqlVariable)) {
						
						// An empty XML value counts as missing, so <a></a> still falls back to the
						// default for a.
						sqlVariable = getDefaultValue(sqlVariables[i]);
					}

					//变量无值时，整个语句置空
					if (sqlVariable == null)
					{
						// Once emptied, result stays empty, since later replacements run on an
						// empty string; a variable with neither an XML value nor a default blanks
						// the whole statement.
						result = "";
						sqlVariable = "";
					}
										
					// Every occurrence of the placeholder is replaced, not just the first.
					result = result.replace("${"+sqlVariables[i]+"}", sqlVariable);
				}
				
				return  result;
	}

	public SqlWhereVariable setSentence(String sentence) {
		this.sentence = sentence;
		return this;
	}
	
	public String getSourceSentence()
	{
		return  sentence;
	}
	
	public final String showNull(String str) {
		if (str == null) {
			str = "";
		}
		return str;
	}

	public String getXMLData(String XML, String name) {
		try {
			if (XML == null || name == null)
				return "";
			int len1 = name.length();
			int i = XML.indexOf("<" + name + ">");
			int j = 0;
			if (i < 0)
				return "";
			j = XML.indexOf("</" + name + ">");
			if (j < 0)
				return "";
			// The value starts after the opening tag, which is the name's length plus two for the
			// brackets: for <a> x </a>, i=0, j=6 and substring(3,6) is " x ", trimmed to "x".
			return XML.substring(i + len1 + 2, j).trim();
		} catch (Exception e) {
			return "";
		}
	}


}

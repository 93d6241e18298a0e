/*
 * Describes one grid column: the result-set field, its header text, a format key, an optional cell
 * template and an optional DataGridFieldProcess callback that builds the whole cell.
 */
package com.veltarex.framework.pub.datagrid;

/**
 * 表格列的配置
 */
public class Column {
	/**
	 * Every string starts as "" and the callback as null, so a Column built with only the
	 * constructor has no template and no custom cell.
	 */
	private String colName = "";
	private String displayColName = "";
	private String format = "";
	private String colContent = "";
	private DataGridFieldProcess fieldProcess = null;

	/**
	 * @param colName 字段名
	 * @param displayColName 列标题
	 * @param format FormatType中的格式，""为不格式化
	 */
	public Column(String colName, String displayColName, String format) {
		this.colName = colName;
		this.displayColName = displayColName;
		this.format = format;
	}

	public String getColName() {
		return colName;
	}

	public String getDisplayColName() {
		return displayColName;
	}

	public String getFormat() {
		return format;
	}

	public String getColContent() {
		return colContent;
	}

	/**
	 * 单元格内容模板，${value}替换为字段值
	 */
	public void setColContent(String colContent) {
		this.colContent = colContent;
	}

	public DataGridFieldProcess getFieldProcess() {
		return fieldProcess;
	}

	public void setFieldProcess(DataGridFieldProcess fieldProcess) {
		this.fieldProcess = fieldProcess;
	}
}

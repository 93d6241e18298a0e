/*
 * Callback a Column can carry to produce a complete table cell itself.
 */
package com.veltarex.framework.pub.datagrid;

import java.sql.ResultSet;

/**
 * 列的自定义单元格处理，返回整个单元格
 */
public interface DataGridFieldProcess {
	public String fieldProcess(DataGridProperty pp, int rowIndex, int colIndex,
			int length, ResultSet rs, String value) throws Exception;
}

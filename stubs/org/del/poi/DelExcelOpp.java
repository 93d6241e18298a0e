package org.del.poi;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Stand-in for the vendor's org.del.poi sheet copier, written with POI: copies the
 * rows firstRow..lastRow of one sheet of a workbook to toRow on another sheet of the
 * same workbook, with values, styles, heights and the merged regions inside them.
 * -1 means the first row, the last row, or the same row.
 */
public class DelExcelOpp {

	public void copyCell(HSSFSheet from, HSSFSheet to, int firstRow, int lastRow, int toRow) {
		if (firstRow == -1) firstRow = 0;
		if (lastRow == -1) lastRow = from.getLastRowNum();
		if (toRow == -1) toRow = firstRow;
		int offset = toRow - firstRow;
		for (int r = firstRow; r <= lastRow; r++) {
			HSSFRow src = from.getRow(r);
			if (src == null) continue;
			HSSFRow dst = to.getRow(r + offset) == null ? to.createRow(r + offset) : to.getRow(r + offset);
			dst.setHeight(src.getHeight());
			for (int c = Math.max(src.getFirstCellNum(), 0); c < src.getLastCellNum(); c++) {
				HSSFCell cell = src.getCell(c);
				if (cell == null) continue;
				HSSFCell copy = dst.createCell(c);
				copy.setCellStyle(cell.getCellStyle());
				switch (cell.getCellType()) {
				case HSSFCell.CELL_TYPE_NUMERIC:
					copy.setCellValue(cell.getNumericCellValue());
					break;
				case HSSFCell.CELL_TYPE_BOOLEAN:
					copy.setCellValue(cell.getBooleanCellValue());
					break;
				case HSSFCell.CELL_TYPE_FORMULA:
					copy.setCellFormula(cell.getCellFormula());
					break;
				case HSSFCell.CELL_TYPE_STRING:
					copy.setCellValue(cell.getRichStringCellValue());
					break;
				default:
				}
			}
		}
		for (int i = 0; i < from.getNumMergedRegions(); i++) {
			CellRangeAddress m = from.getMergedRegion(i);
			if (m.getFirstRow() >= firstRow && m.getLastRow() <= lastRow) {
				to.addMergedRegion(new CellRangeAddress(m.getFirstRow() + offset,
						m.getLastRow() + offset, m.getFirstColumn(), m.getLastColumn()));
			}
		}
		for (int c = 0; c < 256; c++) {
			to.setColumnWidth(c, from.getColumnWidth(c));
		}
	}
}

/*
 * Builds Excel files through PrintSetup and SaveAsExcel from a five-row table or an equal string
 * array, then reads them back with POI. The checks cover titles, headers, rows, merged message
 * cells, template variables and markers, fixed-row pages, a per-row extension and the error on a
 * bad query. Each template is written by the test itself into the template folder just before it
 * is used.
 */
package com.veltarex.framework.pub.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltarex.framework.Env;
import com.veltarex.framework.service.print.PrintSetup;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SaveAsExcelTest {
	/**
	 * Holds the same values as the t_excel rows, so the SQL path and the array path must give the
	 * same BODY.
	 */
	private static final String[][] DATA = { { "001", "甲", "1.5" }, { "002", "乙", "2" }, { "003", "丙", "3" },
			{ "004", "丁", "4" }, { "005", "戊", "5" } };
	private static final String SQL = "select no, name, amount from t_excel order by no";
	private Connection conn;
	private PrintSetup print;

	@Before
	public void setUp() throws Exception {
		Env.sql("create table if not exists t_excel (no varchar(10), name varchar(20), amount decimal(10,1))",
				"delete from t_excel",
				"insert into t_excel values ('001','甲',1.5),('002','乙',2),('003','丙',3),('004','丁',4),('005','戊',5)");
		conn = Env.conn();
		print = new PrintSetup(conn);
		print.setStrTitles(new String[] { "清单" });
		// Column headers are one string split on backticks.
		print.setStrChineseTitles(new String[] { "编号`名称`金额" });
		// Column 1 is written as text, which keeps the leading zeros of 001. Without it the code
		// comes out as the number 1.0, as dataGridExtendChangesEachRow shows.
		print.setCharColumn(new String[] { "1" });
		Map varMap = new HashMap();
		varMap.put("title", "模板清单");
		// title fills the ${title} cell of the templates below.
		print.setVarMap(varMap);
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	private static HSSFSheet sheet(String file) throws Exception {
		return new HSSFWorkbook(new FileInputStream(SaveAsExcel.getExeclSaveDir() + "/" + file)).getSheetAt(0);
	}

	/** Each row's cells as text, numbers as numbers, joined by "|". */
	private static List<String> rows(String file) throws Exception {
		HSSFSheet sheet = sheet(file);
		List<String> rows = new ArrayList<String>();
		// Missing rows become empty strings, so list positions match sheet rows. Numbers get a #
		// prefix to tell them apart from text.
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			HSSFRow row = sheet.getRow(r);
			String text = "";
			for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
				HSSFCell cell = row.getCell(c);
				text += (c > 0 ? "|" : "") + (cell == null ? ""
						: cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? "#" + cell.getNumericCellValue()
								: cell.getStringCellValue());
			}
			rows.add(text);
		}
		return rows;
	}

	private static void template(String name, String[]... rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("t");
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Every template cell is a string, so markers and variables are stored as plain
				// text.
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		new java.io.File(SaveAsExcel.getExeclTemplateDir()).mkdirs();
		FileOutputStream out = new FileOutputStream(SaveAsExcel.getExeclTemplateDir() + "/" + name);
		wb.write(out);
		out.close();
	}

	/**
	 * Amounts read back as doubles, hence 2.0 for 2.
	 */
	private static final List<String> BODY = Arrays.asList("001|甲|#1.5", "002|乙|#2.0", "003|丙|#3.0",
			"004|丁|#4.0", "005|戊|#5.0");

	@Test
	public void createByNewWritesTitleHeaderAndRows() throws Exception {
		print.setStrQuerySqls(new String[] { SQL });
		// The new layout puts the title on row 1, the header on row 3 and the five data rows on
		// rows 4 to 8.
		List<String> rows = rows(print.getExcelFile());
		assertEquals("清单", rows.get(1));
		assertEquals("编号|名称|金额", rows.get(3));
		assertEquals(BODY, rows.subList(4, 9));
		assertTrue(new java.io.File(SaveAsExcel.getExeclSaveDir()).isAbsolute());

		// Vertical asks for portrait, so the landscape flag must be off.
		print.setVertical(true);
		assertFalse(sheet(print.getExcelFile()).getPrintSetup().getLandscape());
	}

	@Test
	public void createByNewWritesMoreThanAShortOfRows() throws Exception {
		// 33000 rows go past the largest short, 32767. With data starting on row 4, the value
		// 33000 lands on row 33003.
		Env.sql("create or replace table t_big as select seq as i from seq_1_to_33000");
		SaveAsExcel sae = new SaveAsExcel(conn);
		sae.strQuerySqls = new String[] { "select i from t_big order by i" };
		sae.strTitles = new String[] { "清单" };
		String file = SaveAsExcel.getRandomExcelFileName();
		sae.createByNew(file);
		assertEquals(33000.0, sheet(file).getRow(33003).getCell(0).getNumericCellValue(), 0);
	}

	@Test
	public void createByNewByDataArrayWritesTheArray() throws Exception {
		print.setDataArray(new String[][][] { DATA });
		List<String> rows = rows(print.getExcelFile());
		assertEquals("清单", rows.get(1));
		assertEquals("编号|名称|金额", rows.get(3));
		assertEquals(BODY, rows.subList(4, 9));
	}

	@Test
	public void poMessagesSitAtTheirColumnAndMergeTheirWidth() throws Exception {
		print.setStrQuerySqls(new String[] { SQL });
		// The message text lands on row 2, column 1, and is merged across to column 2.
		print.setPoms(new List[] { Arrays.asList(POMessage.UPRIGHT, "右上", "2", "2") });
		HSSFSheet sheet = sheet(print.getExcelFile());
		assertEquals("右上", sheet.getRow(2).getCell(1).getStringCellValue());
		boolean merged = false;
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress m = sheet.getMergedRegion(i);
			merged |= m.getFirstRow() == 2 && m.getFirstColumn() == 1 && m.getLastColumn() == 2;
		}
		assertTrue(merged);
	}

	@Test
	public void createByTemplateFillsVariablesAndPushesRowsDown() throws Exception {
		// The marker row is replaced by the five data rows, and the total row below is pushed down
		// from row 3 to row 7.
		template("list.xls", new String[] { "${title}" }, new String[] { "编号", "名称", "金额" },
				new String[] { "${recinsertbegin}" }, new String[] { "合计" });
		print.setStrExcelTemplateFileName("list.xls");
		print.setStrQuerySqls(new String[] { SQL });
		List<String> rows = rows(print.getExcelFile());
		assertEquals("模板清单", rows.get(0));
		assertEquals("编号|名称|金额", rows.get(1));
		assertEquals(BODY, rows.subList(2, 7));
		assertEquals("合计", rows.get(7));
	}

	@Test
	public void createByTemplateByDataArrayCopiesTheRowsAfterTheMarker() throws Exception {
		template("array.xls", new String[] { "${title}" }, new String[] { "编号", "名称", "金额" },
				new String[] { "${recinsertbegin}" }, new String[] { "合计" });
		print.setStrExcelTemplateFileName("array.xls");
		print.setDataArray(new String[][][] { DATA });
		List<String> rows = rows(print.getExcelFile());
		assertEquals("模板清单", rows.get(0));
		assertEquals("编号|名称|金额", rows.get(1));
		assertEquals(BODY, rows.subList(2, 7));
		assertEquals("合计", rows.get(rows.size() - 1));

		// With the overwrite marker, rows are written from the marker row onward, giving the same
		// body.
		template("over.xls", new String[] { "${title}" }, new String[] { "编号", "名称", "金额" },
				new String[] { "${recoverwritebegin}" });
		print.setStrExcelTemplateFileName("over.xls");
		assertEquals(BODY, rows(print.getExcelFile()).subList(2, 7));
	}

	@Test
	public void fixedRowPagesEachKeepTheFooter() throws Exception {
		template("pages.xls", new String[] { "${title}" }, new String[] { "${recinsertbegin}" },
				new String[] { "页尾" });
		print.setStrExcelTemplateFileName("pages.xls");
		print.setStrQuerySqls(new String[] { SQL });
		// Two rows a page over five rows gives three pages, and each page has its own copy of the
		// title and the footer.
		print.setCountPerPage(2);
		List<String> rows = rows(print.getExcelFile());
		assertEquals(3, rows.stream().filter(r -> r.equals("页尾")).count());
		assertEquals(3, rows.stream().filter(r -> r.equals("模板清单")).count());
		assertTrue(rows.containsAll(BODY));
	}

	/**
	 * The timeout makes a run that never ends fail instead of hanging. Without a count per page,
	 * all rows share one page and one footer.
	 */
	@Test(timeout = 60000)
	public void fixedRowPagesWithoutACountMakeOnePage() throws Exception {
		template("page.xls", new String[] { "${recinsertbegin}" }, new String[] { "页尾" });
		SaveAsExcel sae = new SaveAsExcel(conn);
		sae.strQuerySqls = new String[] { SQL };
		sae.strExcelTemplateFileName = "page.xls";
		String file = SaveAsExcel.getRandomExcelFileName();
		sae.createFixedRowPageByTemplate(file);
		assertEquals(1, rows(file).stream().filter(r -> r.equals("页尾")).count());
	}

	/**
	 * Named to SaveAsExcel by its class name. For each row it appends an asterisk to the value
	 * under 名称.
	 */
	public static class MarkName implements IDataGridExtend {
		public void process(Map data, Map options) {
			options.put("名称", options.get("名称") + "*");
		}
	}

	@Test
	public void dataGridExtendChangesEachRow() throws Exception {
		SaveAsExcel sae = new SaveAsExcel(conn);
		sae.strQuerySqls = new String[] { SQL };
		sae.strTitles = new String[] { "清单" };
		sae.strChineseTitles = new String[] { "编号`名称`金额" };
		sae.setDataGridExtend(MarkName.class.getName());
		String file = SaveAsExcel.getRandomExcelFileName();
		sae.createByNew(file);
		// Row 4 is the first data row. No text column is set here, so 001 reads back as 1.0.
		assertEquals("#1.0|甲*|#1.5", rows(file).get(4));
	}

	@Test
	public void aFailingSqlMakesGetExcelFileThrow() throws Exception {
		// Selecting a name that is not a column makes the query fail, and the error surfaces with
		// the fixed prefix checked below.
		print.setStrQuerySqls(new String[] { "select nothing from t_excel" });
		try {
			print.getExcelFile();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("另存为EXCEL出错"));
		}
	}
}

/*
 * Writes .xls workbooks with Apache POI, either from scratch or by filling a template file, taking
 * rows from SQL queries on a caller-supplied JDBC Connection or from in-memory string arrays. The
 * caller sets fields whose per-section arrays (queries, titles, labels, corner messages, series,
 * text and center columns, images) share one section index, then calls one create method. Each
 * create method runs initExcel for the workbook and shared styles and writes rows through
 * putData2ExcelRow, putRs2ExcelRow or putRs2ExcelRow1; those that return a file name end in
 * saveExcel. Template modes act on ${recoverwritebegin} and ${recinsertbegin} marker cells and
 * ${name} variables. The workbook, newSheet, totalInsertRow and createRageCount fields carry state
 * between calls.
 */
package com.veltarex.framework.pub.excel;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.UTILPublic;
import com.veltarex.framework.pub.util.UTILString;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.EscherGraphics;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.ss.util.CellRangeAddress;
import org.del.poi.DelExcelOpp;

public class SaveAsExcel
{
	/**
	 * Mode codes for the row writers. Only putRs2ExcelRow1 acts on the value: insert mode shifts
	 * the rows below down for each record after the first, while overwrite mode writes into the
	 * rows already there.
	 */
	public final int iCellReplaceModeByInsert = 1; //插入
	public final int iCellReplaceModeByOverwrite = 2; //覆盖
	/**
	 * Codes for initExcel: iCreateModeByNew (1) makes an empty workbook, and any other value loads
	 * strExcelTemplateFileName from the template directory.
	 */
	public final int iCreateModeFromTemplate = 2; //由模版生成
	public final int iCreateModeByNew = 1; //重新生成
	/**
	 * One SQL per section. createByNew skips null or empty entries, but the template methods run
	 * them in the order their marker cells are met, so that order must match the template.
	 */
	public String[] strQuerySqls = null;
	public String[] strTitles;
	/**
	 * Row data for the data-array modes, indexed as [section][row][column]; a section's first row
	 * sets its width when no width is given.
	 */
	public String[][][] dataArray;
	/**
	 * Values for ${name} variables in template cells, keyed by name. A name with no entry is
	 * written as a fixed placeholder text, and the map must be set before a template holding
	 * variables is filled.
	 */
	public Map varMap = null;

	/**
	 * File name only; initExcel joins it to getExeclTemplateDir() with a slash and fails if the
	 * file does not exist.
	 */
	public String strExcelTemplateFileName; //模板文件名
	/**
	 * Corner messages per section, read by position (top and bottom, each left, middle and right);
	 * createByNew requires the same length as strQuerySqls.
	 */
	public POMessage[] pom;
	/**
	 * Widths by 0-based column. Each value is multiplied by 200 before setColumnWidth, and values
	 * outside 1 to 1000 leave that column alone.
	 */
	public int[] iColumnWidths;
	/**
	 * Header labels per section as one backtick-separated string, split on each use.
	 */
	public String[] strChineseTitles = null;
	//sheet名
	private String strSheetName = "sheetTemp";
	private DelExcelOpp excelOpp;
	private String clsName;
	private Map mapPara;
	private HSSFWorkbook workbook = null;
	/**
	 * Result sheet that ${recinsertbegin} blocks are written into; created on the first such
	 * marker and reused by later markers and later calls.
	 */
	private HSSFSheet newSheet;
	private int beginRowNum;
	/**
	 * Row of the next insert marker found by getEndRowByFlag, or -1 when none remains.
	 */
	private int endRowNum;
	/**
	 * Rows added to newSheet so far; each later insert block is placed this many rows further down
	 * than its marker row.
	 */
	private int totalInsertRow;
	/**
	 * Per-section 1-based column positions: seriesColumnAdd inserts a running number there and
	 * shifts data right, and seriesColumnUpd replaces that column's value with the running number;
	 * -1 means none.
	 */
	private int[] seriesColumnAdd;
	private int[] seriesColumnUpd;
	/**
	 * Paper size code for setPrint; 0 means A4.
	 */
	private int pageSize;
	private boolean isVertical;
	private Header[] headers;
	private String[] jpgFilePath;
	private HSSFDataFormat format;
	private HSSFFont textFont;
	private HSSFFont headFont;
	private HSSFFont titleFont;
	private HSSFCellStyle headStyle;
	private HSSFCellStyle titleStyle;
	private HSSFCellStyle leftStyle;
	private HSSFCellStyle centerStyle;
	private HSSFCellStyle rightStyle;
	/**
	 * Row heights in POI's unit of 1/20 point, so 400 is 20 points; set in the constructor.
	 */
	private short textColumnHeight;
	private short titleColumnHeight;
	private short headColumnHeight;
	/**
	 * Per-section backtick lists of 1-based column numbers; setCurColumn copies the current
	 * section's list into curCharColumn and curCenterColumn.
	 */
	private String[] charColumn;
	private String[] centerColumn;
	private String strBottomTitle = null;
	private String[] curCharColumn; //当前活动列
	private String[] curCenterColumn; //当前活动列
	/**
	 * Comma-separated column indexes hidden by hideColumn.
	 */
	private String hiddenColumns; //需要隐藏的列
	//数据库连接
	private Connection conn = null;
	//仅供createOneAreaByTemplate使用
	private int createRageCount = 0;
	//每页数据条数
	private int CountPerPage = 0;
	//每页头部占用行数
	private int HeadRowPerPage = 0;
	//每页底部占用行数
	private int BottomRowPerPage = 0;

	/**
	 * 获取设置的每页最大记录条数,仅在模板中,每个SQL对应一个模板时有效
	 *
	 */
	public int getCountPerPage()
	{
		return CountPerPage;
	}

	/**
	 * 设置的每页最大记录条数,仅在模板中,每个SQL对应一个模板时有效 默认为0，不处理，一直到返回的记录结束
	 *
	 */
	public void setCountPerPage(int countPerPage)
	{
		// Read by putRs2ExcelRow1 as its row cap and by createFixedRowPageByTemplate to decide how
		// many template copies to append.
		CountPerPage = countPerPage;
	}


	/**
	 * 获取设置的每页页头占用的行数,仅在模板中,每个SQL对应一个模板时有效
	 *
	 */
	public int getHeadRowPerPage()
	{
		return HeadRowPerPage;
	}


	/**
	 * 设置的每页页头占用的行数,仅在模板中,每个SQL对应一个模板时有效 默认为0，不处理
	 *
	 */
	public void setHeadRowPerPage(int headRowPerPage)
	{
		HeadRowPerPage = headRowPerPage;
	}

	/**
	 * 获取设置的每页页尾占用的行数,仅在模板中,每个SQL对应一个模板时有效
	 *
	 */
	public int getBottomRowPerPage()
	{
		return BottomRowPerPage;
	}

	/**
	 * 设置的每页页尾占用的行数,仅在模板中,每个SQL对应一个模板时有效 默认为0，不处理
	 *
	 */
	public void setBottomRowPerPage(int bottomRowPerPage)
	{
		BottomRowPerPage = bottomRowPerPage;
	}

	/**
	 * 设置sheet名，去掉非法字符并截断超长部分
	 */
	public void setStrSheetName(String strSheetName)
	{
		// Strips backslash, slash, question mark, asterisk and square brackets, then cuts any name
		// of 31 or more characters to its first 30, so a 35-character name keeps 30. A null
		// argument leaves the current name.
		if (strSheetName != null) {
			ASFuntion CHF = new ASFuntion();
			strSheetName = CHF.replaceStr(strSheetName, "\\", "");
			strSheetName = CHF.replaceStr(strSheetName, "/", "");
			strSheetName = CHF.replaceStr(strSheetName, "?", "");
			strSheetName = CHF.replaceStr(strSheetName, "*", "");
			strSheetName = CHF.replaceStr(strSheetName, "[", "");
			strSheetName = CHF.replaceStr(strSheetName, "]", "");
			if (strSheetName.length() >= 31) { //超过最大长度
				strSheetName = strSheetName.substring(0, 30);
			}
			this.strSheetName = strSheetName;
		}
	}

	/**
	 * The connection may be null for the data-array modes; the query modes check it and throw. Row
	 * markers start at -1, the insert count at 0, and row heights at their defaults.
	 */
	public SaveAsExcel(Connection conn)
	{
		this.conn = conn;
		mapPara = new HashMap();
		excelOpp = new DelExcelOpp();
		pom = null;
		beginRowNum = -1;
		endRowNum = -1;
		totalInsertRow = 0;
		seriesColumnAdd = null;
		seriesColumnUpd = null;
		textColumnHeight = 400;
		headColumnHeight = 500;
		titleColumnHeight = 470;
	}

	/**
	 * 获取设置的文本列,仅在createNew中使用
	 *
	 * @return String[]
	 */
	public String[] getCharColumn()
	{
		//与SQL一一对应
		return charColumn;
	}

	/**
	 * 设置文本列,仅在createNew中使用
	 *
	 */
	public void setCharColumn(String[] charColumn)
	{
		//与SQL一一对应
		this.charColumn = charColumn;
	}

	/**
	 * 获取设置的居中列,仅在createNew中使用
	 *
	 * @return String[]
	 */
	public String[] getCenterColumn()
	{
		//与SQL一一对应
		return centerColumn;
	}

	/**
	 * 设置居中列,仅在createNew中使用
	 *
	 */
	public void setCenterColumn(String[] centerColumn)
	{
		//与SQL一一对应
		this.centerColumn = centerColumn;
	}

	/**
	 * 获取设置的底部提示，默认为null
	 *
	 * @return String
	 */
	public String getBottomTitle()
	{
		return this.strBottomTitle;
	}

	/**
	 * 设置底部提示，默认为null
	 *
	 */
	public void setBottomTitle(String strBottomTitle)
	{
		this.strBottomTitle = strBottomTitle;
	}

	/**
	 * 设置纸张大小,仅在createNew中使用
	 *
	 */
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize; //参考HSSFPrintSetup文档
	}

	/**
	 * 设置方向 false 横排，默认,true 竖排
	 *
	 */
	public void setVertical(boolean isVertical)
	{
		// true gives portrait and false landscape, through setLandscape(!isVertical) in setPrint.
		this.isVertical = isVertical;
	}

	/**
	 * 设置图片在服务器上的绝对路径,仅在createNew中使用
	 *
	 */
	public void setJpgFilePath(String[] fp)
	{
		// One path per section index; once set, drawJpg needs an entry for every section.
		jpgFilePath = fp;
	}

	/**
	 * 设置自定义表头,仅在createNew中使用
	 *
	 * @param headers Header[]
	 */
	public void setHeaders(Header[] headers)
	{
		// One Header per section; once set, createByNew and createByNewByDataArray draw headers
		// through printHeaders for every section.
		this.headers = headers;
	}

	/**
	 * 设置表头数据已重新排序列,仅在createNew中使用
	 *
	 * @param col int[]
	 */
	public void setSeriesColumn(int[] col)
	{
		// 1-based column whose values are replaced by the running row number, one entry per
		// section.
		this.seriesColumnUpd = col;
	}

	/**
	 * 设置表头数据增加序列列,仅在createNew中使用
	 *
	 * @param col int[] 传回要增加列的标识，-1为不处理
	 */
	public void addSeriesColumn(int[] col)
	{
		// 1-based position at which a running-number column is inserted, one entry per section.
		this.seriesColumnAdd = col;
	}

	//生成excel存放目录
	public static String getExeclSaveDir()
	{
		// Uses the web application path, or two levels above the class root when that lookup
		// throws, and expects it to be non-empty. It then adds Excel/tempdata with exactly one
		// slash and creates the directory when missing.
		String path = null;
		try {
			path = UTILPublic.getWarPath();
		} catch (Exception e) {
			path = UTILPublic.getClassRoot() + "../../";
		}
		// The leading slash is removed only in the /C:/ form of a Windows path.
		if (path.matches("/[A-Za-z]:.*")) { //unix不用
			path = path.substring(1);
		}
		if (path.substring(path.length() - 1, path.length()).equals("/")) {
			path = path + "Excel/tempdata";
		}
		else {
			path = path + "/Excel/tempdata";
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	//模板存放目录
	public static String getExeclTemplateDir()
	{
		// Same path rules as getExeclSaveDir but ending in Excel/template, and the directory is
		// not created; initExcel reports a missing file instead.
		String path = null;
		try {
			path = UTILPublic.getWarPath();
		} catch (Exception e) {
			path = UTILPublic.getClassRoot() + "../../";
		}
		if (path.matches("/[A-Za-z]:.*")) { //unix不用
			path = path.substring(1);
		}
		if (path.substring(path.length() - 1, path.length()).equals("/")) {
			path = path + "Excel/template";
		}
		else {
			path = path + "/Excel/template";
		}
		return path;
	}

	public static String getTemporaryExcelFileName()
	{
		// Both name helpers return a fresh random UUID, 36 characters as text, followed by .xls.
		return java.util.UUID.randomUUID() + ".xls";
	}

	public static String getRandomExcelFileName()
	{
		return java.util.UUID.randomUUID() + ".xls";
	}

	/**
	 * Opens the workbook and builds the fonts and styles every writer uses; the style fields stay
	 * null until this runs, and a second run replaces the workbook. In new mode the sheet is
	 * created under a fixed name and then renamed to strSheetName.
	 */
	private void initExcel(int mode) throws Exception
	{
		if (mode == iCreateModeByNew) {
			workbook = new HSSFWorkbook();
			workbook.createSheet("sheetTemp");
			workbook.setSheetName(0, strSheetName);
		}
		else {
			if (this.strExcelTemplateFileName == null) { //未指定模版文件
				throw new Exception("未设置EXCEL模版");
			}
			else {
				String filename = getExeclTemplateDir() +
						"/" +
						this.strExcelTemplateFileName;
				System.out.println("模版：" + filename);
				if (!new File(filename).exists()) {
					throw new Exception("文件[" + filename + "]不存在，装载失败！");
				}
				workbook = new HSSFWorkbook(new FileInputStream(filename));
			}
		}
		// Styles belong to the workbook they are created in, so they are rebuilt whenever the
		// workbook is replaced.
		format = workbook.createDataFormat();

		titleFont = workbook.createFont();
		titleFont.setFontHeightInPoints(
				(short) 18);
		titleFont.setFontName("仿宋体");
		titleFont.setColor(HSSFColor.DARK_BLUE.index);
		titleFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		headFont = workbook.createFont();
		headFont.setFontHeightInPoints(
				(short) 10);
		headFont.setFontName("宋体");
		headFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headFont.setColor(HSSFColor.DARK_BLUE.index);

		textFont = workbook.createFont();
		textFont.setFontHeightInPoints( (short) 10);
		textFont.setFontName("Arial");
		textFont.setColor(HSSFColor.BLACK.index);

		headStyle = workbook.createCellStyle();
		headStyle.setWrapText(true);
		headStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		headStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headStyle.setFont(headFont);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	    headStyle.setFillForegroundColor(HSSFColor.GREY_40_PERCENT.index);


		titleStyle = workbook.createCellStyle();
		titleStyle.setFont(titleFont);
		titleStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		rightStyle = workbook.createCellStyle();
		rightStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		rightStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		rightStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		rightStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		rightStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		rightStyle.setFont(textFont);
		// Numbers in this style show two decimals with thousands separators, so 1234.5 displays as
		// 1,234.50 while the stored value keeps full precision.
		rightStyle.setDataFormat(format.getFormat("#,##0.00"));

		centerStyle = workbook.createCellStyle();
		centerStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		centerStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		centerStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		centerStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		centerStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		centerStyle.setWrapText(true);
		centerStyle.setFont(textFont);
		// The @ format marks the cell as text for display.
		centerStyle.setDataFormat(format.getFormat("@"));

		leftStyle = workbook.createCellStyle();
		leftStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		leftStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		leftStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		leftStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		leftStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		leftStyle.setWrapText(true);
		leftStyle.setFont(textFont);
		leftStyle.setDataFormat(format.getFormat("@"));
	}

	/**
	 * 报存文件，在调用完所有函数后调用此函数来生成EXCEL文件
	 * 功能：报存文件
	 *
	 * @return String 完整路径文件名
	 */
	public String saveExcel(String filename) throws Exception
	{
		// Requires a workbook from initExcel that destory has not cleared. It writes to the save
		// directory, replacing a file of the same name, closes the stream even on failure and
		// returns the full path.
		if (workbook == null) {
			throw new Exception("未打开EXCEL模版");
		}
		String dir = getExeclSaveDir();
		String fullfilename = dir + "/" + filename;
		FileOutputStream fileOut = null;

		try {
			fileOut = new FileOutputStream(fullfilename);
			workbook.write(fileOut);
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
		return fullfilename;
	}

	/**
	 * 功能：获取拓展字段键值对的Map对象
	 *
	 * @return Map
	 */
	public Map getDataGridExtendParam()
	{
		// The same map is passed to every process call, so values put here reach the extension
		// class.
		return mapPara;
	}

	/**
	 * 功能：设置数据项目扩展类
	 */
	public void setDataGridExtend(String clsName)
	{
		// The named class is instantiated by reflection on each writer call and must implement
		// IDataGridExtend with a public no-argument constructor.
		this.clsName = clsName;
	}

	//取纪录集当前纪录对应的Map映射
	private Map getFieldsMap(ResultSet rs, ResultSetMetaData rsmd,
							 String[] strChHeads,
						 int colCount) throws Exception
	{
		// Builds a name-to-value map for the current row, named by strChHeads[j] when that label
		// exists and by the column label otherwise. Values come from getString, so SQL nulls are
		// stored as null, and a repeated name keeps the last column's value.
		if (rs == null) {
			return new HashMap();
		}
		Map fields = new HashMap();
		String fieldValue = "";
		for (int j = 0; j < colCount; j++) {
			fieldValue = rs.getString(j + 1);
			String fieldName = "";
			if (strChHeads != null && j < strChHeads.length) {
				fieldName = strChHeads[j];
			}
			else {
				fieldName = rsmd.getColumnLabel(j + 1);
			}
			fields.put(fieldName, fieldValue);
		}
		return fields;
	}

	/**
	 * 取数据集数据放到EXCEL表格中
	 * 功能：设置所需要处理的数据集
	 *
	 * @param datas 需要处理的数据集
	 * @param sheet EXCEL表格中工作表对象
	 * @param mode Excel操作模式，1为插入数据，2为覆盖数据,还可能为其他预留
	 * @param strChHeads 字段名的中文数组
	 * @param iStartRow 操作开始行
	 * @param iStartCol 操作开始列
	 * @param ColNum 操作列数
	 * @param seriesColUpd 重新需要设置序列的列，-1表示不设置该列
	 * @param seriesColAdd 需要添加序列的列，-1表示不添加
	 * @exception Exception
	 * @return int[] 为INT型数组，下标0为所操作数据业务对象的数量，1为处理列数(同参数ColNum)
	 */
	private int[] putData2ExcelRow(String[][] datas, HSSFSheet sheet, int mode,
								   String[] strChHeads,
	int iStartRow, int iStartCol, //操作开始行，列位置，0为起始
	int ColNum, //需要操作的列数
			  int seriesColUpd, int seriesColAdd) throws Exception
	{
		// Writes a String matrix into newly created sheet rows from iStartRow and iStartCol, one
		// row per entry, ignoring mode. ColNum below 0 takes the width of datas[0]. It returns
		// rows written and column count, except for null data, where it writes a placeholder and
		// returns the start row and column.
		HSSFRow row = null; //行
		HSSFCell cell = null; //列
		String value = "";
		String fieldName = ""; //自动生成的待取值字段中文名———通过HEADERS
		Map fields = null; //字段名与字段值的对应///////////////
		IDataGridExtend dge = null;
		if (datas != null && ColNum < 0) {
			ColNum = datas[0].length;
		}
		if (clsName != null) {
			Class cls;
			cls = Class.forName(clsName);
			dge = (IDataGridExtend) cls.newInstance();
		}
		if (datas == null) {
			row = sheet.createRow( (short) iStartRow);
			row.setHeight(this.textColumnHeight);
			cell = row.createCell(iStartCol);
			cell.setCellValue("无数据");
			int[] t = {
					iStartRow, iStartCol};
			return t;
		}
		long rowCount = -1;
		int RowNum = 0; //从零开始
		//最多处理65534行数据
		for (int i = 0; (i < datas.length) && (i < 65534); i++) {
			rowCount++;
			row = sheet.createRow(RowNum + iStartRow);
			row.setHeight(this.textColumnHeight);
			for (int j = 0; j < ColNum; j++) {
				try {
					// seriesColAdd is 1-based: at j == seriesColAdd - 1 the running number goes in
					// column j and every data column from j on moves one right. With seriesColAdd
					// 1 and start column 0, column 0 gets 1, 2, 3 and data column 0 lands in
					// column 1. A value of 0 shifts all data right without writing a number.
					if (j == seriesColAdd - 1) { //需要填充序号
						cell = row.createCell(j + iStartCol);
						if (!isCharColumn(j)) {
							// Number columns pass the running number through setCellWithFormat and
							// then force the right style; text columns store it as a numeric value
							// with the left style.
							this.setCellWithFormat(cell,
												   "" + (rowCount + 1));
							cell.setCellStyle(rightStyle);
						}
						else {
							cell.setCellValue(rowCount + 1);
							cell.setCellStyle(leftStyle);
						}
					}
					if ( (seriesColAdd >= 0 && j >= seriesColAdd - 1)) { //处理过了
						cell = row.createCell(j + iStartCol + 1);
					}
					else {
						cell = row.createCell(j + iStartCol);
					}
					value = datas[i][j];
					// seriesColUpd is also 1-based: seriesColUpd 2 replaces each row's second
					// value with 1, 2, 3 and so on.
					if (j + 1 == seriesColUpd) { //需要重新设置序列
						value = "" + (rowCount + 1);
					}
					if (value == null) {
						value = "";
					}
					// Non-text columns get numeric detection and then the right style in every
					// case, so a non-numeric string is still right-aligned here.
					if (!isCharColumn(j)) {
						this.setCellWithFormat(cell, value);
						cell.setCellStyle(rightStyle);
					}
					else {
						cell.setCellValue(value);
						cell.setCellStyle(leftStyle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			RowNum++;
		}
		int[] t = {
				RowNum, ColNum};
		return t;
	}

	/**
	 * Returns its argument unchanged. Every value putRs2ExcelRow and putRs2ExcelRow1 read passes
	 * through it before null handling, so a change here reaches every database-sourced cell.
	 */
	public String remend2(String s)
	{
		return s;
	}

	/**
	 * 取纪录集数据放到EXCEL表格中
	 * 功能：设置所需要处理的记录集
	 *
	 * @param rs 需要处理的记录集
	 * @param sheet EXCEL表格中工作表对象
	 * @param mode Excel操作模式，1为插入数据，2为覆盖数据,还可能为其他预留
	 * @param strChHeads 字段名的中文数组
	 * @param iStartRow 操作开始行
	 * @param iStartCol 操作开始列
	 * @param ColNum 操作列数
	 * @param seriesColUpd 重新需要设置序列的列，-1表示不设置该列
	 * @param seriesColAdd 需要添加序列的列，-1表示不添加
	 * @exception Exception
	 * @return int[] 为INT型数组，下标0为所操作纪录集的数量，1为处理列数(同参数ColNum)
	 */
	private int[] putRs2ExcelRow(ResultSet rs, HSSFSheet sheet, int mode,
								 String[] strChHeads,
	int iStartRow, int iStartCol, //操作开始行，列位置，0为起始
	int ColNum, //需要操作的列数
			  int seriesColUpd, int seriesColAdd) throws Exception
	{
		// Writes result-set rows into newly created rows from iStartRow, ignoring mode. It returns
		// the number of rows written and the column count; a null result set gets a placeholder
		// cell and returns the start row and column instead.
		HSSFRow row = null; //行
		HSSFCell cell = null; //列
		String value = "";
		ResultSetMetaData rsmd = null;
		String fieldName = ""; //自动生成的待取值字段中文名———通过HEADERS
		Map fields = null; //字段名与字段值的对应///////////////
		IDataGridExtend dge = null;
		if (rs != null) {
			rsmd = rs.getMetaData();
			if (ColNum < 0) {
				ColNum = rsmd.getColumnCount();
			}
		}
		// The extension class is loaded by name on every call; a bad name fails the whole call.
		if (clsName != null) {
			Class cls;
			cls = Class.forName(clsName);
			dge = (IDataGridExtend) cls.newInstance();
		}
		if (rs == null) {
			row = sheet.createRow( (short) iStartRow);
			row.setHeight(this.textColumnHeight);
			cell = row.createCell(iStartCol);
			cell.setCellValue("无数据");
			int[] t = {
					iStartRow, iStartCol};
			return t;
		}
		long rowCount = -1;
		int RowNum = 0; //从零开始
		//最多处理65535行数据
		while (rs.next() && (rowCount < 65534)) {
			rowCount++;
			row = null;
			row = sheet.createRow(RowNum + iStartRow);
			row.setHeight(this.textColumnHeight);
			//根据字段名与字段值对应关系Map对象对拓展类进行处理
			if (dge != null) {
				fields = null;
				fields = this.getFieldsMap(rs, rsmd, strChHeads, ColNum);
				dge.process(this.getDataGridExtendParam(), fields);
			}
			for (int j = 0; j < ColNum; j++) {
				try {
					if (j == seriesColAdd - 1) { //需要填充序号
						cell = null;
						cell = row.createCell(j + iStartCol);
						if (!isCharColumn(j)) {
							this.setCellWithFormat(cell,
												   "" + (rowCount + 1));
							cell.setCellStyle(rightStyle);
						}
						else {
							cell.setCellValue(rowCount + 1);
							cell.setCellStyle(leftStyle);
						}
					}
					if ( (seriesColAdd >= 0 && j >= seriesColAdd - 1)) { //处理过了
						cell = null;
						cell = row.createCell(j + iStartCol + 1);
					}
					else {
						cell = null;
						cell = row.createCell(j + iStartCol);
					}
					if (dge != null) { //有拓展类
						if (strChHeads != null && j < strChHeads.length) {
							fieldName = strChHeads[j];
						}
						else {
							fieldName = rsmd.getColumnLabel(j + 1);
						}
						value = (String) fields.get(fieldName);
						value = remend2(value);
					}
					else {
						value = rs.getString(j + 1);
						value = remend2(value);
					}

					if (j + 1 == seriesColUpd) { //需要重新设置序列
						value = "" + (rowCount + 1);
					}
					if (value == null) {
						value = "";

					}
					// Here setCellWithFormat keeps its own choice of style: right for numbers and
					// left for other text.
					if (!isCharColumn(j)) {
						this.setCellWithFormat(cell, value);
					}
					else {
						cell.setCellValue(value);
						cell.setCellStyle(leftStyle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			RowNum++;
		}
		row = null;
		cell = null;
		int[] t = {
				RowNum, ColNum};
		return t;
	}

	/**
	 * 取纪录集数据放到EXCEL表格中,增加分页处理和参数处理
	 * 功能：设置所需要处理的记录集
	 *
	 * @param rs 需要处理的记录集
	 * @param sheet EXCEL表格中工作表对象
	 * @param mode Excel操作模式，1为插入数据，2为覆盖数据,还可能为其他预留
	 * @param strChHeads 字段名的中文数组
	 * @param iStartRow 操作开始行
	 * @param iStartCol 操作开始列
	 * @param ColNum 操作列数
	 * @param seriesColUpd 重新需要设置序列的列，-1表示不设置该列
	 * @param seriesColAdd 需要添加序列的列，-1表示不添加
	 * @exception Exception
	 * @return int[] 为INT型数组，下标0为所操作纪录集的数量，1为处理列数(同参数ColNum)
	 */
	private int[] putRs2ExcelRow1(ResultSet rs, HSSFSheet sheet, int mode,
								 String[] strChHeads,
	int iStartRow, int iStartCol, //操作开始行，列位置，0为起始
	int ColNum, //需要操作的列数
			  int seriesColUpd, int seriesColAdd) throws Exception
	{
		// Fills rows that already exist in a template sheet, starting at the marker cell, with at
		// most CountPerPage records (65535 when that is 0). The cap is tested before rs.next(), so
		// no record is consumed beyond it and a later call on the same result set resumes at the
		// next record. createFixedRowPageByTemplate spreads one query over pages this way.
		HSSFRow row = null; //行
		HSSFCell cell = null; //列
		String value = "";
		ResultSetMetaData rsmd = null;
		String fieldName = ""; //自动生成的待取值字段中文名———通过HEADERS
		Map fields = null; //字段名与字段值的对应///////////////
		IDataGridExtend dge = null;
		if (rs != null) {
			rsmd = rs.getMetaData();
			if (ColNum < 0) {
				ColNum = rsmd.getColumnCount();
			}
		}
		if (clsName != null) {
			Class cls;
			cls = Class.forName(clsName);
			dge = (IDataGridExtend) cls.newInstance();
		}
		// With no result set, the placeholder goes into the existing start row, which must be
		// present in the template.
		if (rs == null) {
			row = sheet.getRow( (short) iStartRow);
			cell = row.createCell(iStartCol);
			cell.setCellValue("无数据");
			cell.setCellStyle(this.leftStyle);
			int[] t = {
					iStartRow, iStartCol};
			return t;
		}
		long rowCount = -1;
		int RowNum = 0; //从零开始
		int MaxRow = this.CountPerPage;
		if (MaxRow == 0) {
			MaxRow = 65535;
		}
		while ( (rowCount + 1) < MaxRow && rs.next()) {
			rowCount++;
			//根据字段名与字段值对应关系Map对象对拓展类进行处理
			if (dge != null) {
				fields = null;
				fields = this.getFieldsMap(rs, rsmd, strChHeads, ColNum);
				dge.process(this.getDataGridExtendParam(), fields);
			}
			row = null;
			// In insert mode the first record uses the marker's own row. Each later record first
			// calls insertRow, which pushes the rows below down one and copies the previous row's
			// formatting into the freed row: with the marker at row 5, record 2 goes to row 6 and
			// the old row 6 moves to 7.
			if (mode == this.iCellReplaceModeByInsert && rowCount > 0) {
				System.out.println("sheetlastrow:" + sheet.getLastRowNum());
				this.insertRow(sheet, RowNum + iStartRow, 1);
				row = sheet.getRow(RowNum + iStartRow);
			}
			else {
				row = sheet.getRow(RowNum + iStartRow);
			}

			for (int j = 0; j < ColNum; j++) {
				try {
					if (j == seriesColAdd - 1) { //需要填充序号
						cell = null;
						cell = row.getCell(j + iStartCol);
						if (!isCharColumn(j)) {
							this.setCellWithFormat(cell,
												   "" + (rowCount + 1));
							cell.setCellStyle(rightStyle);
						}
						else {
							cell.setCellValue(rowCount + 1);
							cell.setCellStyle(leftStyle);
						}
					}
					if ( (seriesColAdd >= 0 && j >= seriesColAdd - 1)) { //处理过了
						cell = null;
						cell = row.createCell(j + iStartCol + 1);
					}
					else {
						cell = null;
						cell = row.createCell(j + iStartCol);
					}
					if (dge != null) { //有拓展类
						if (strChHeads != null && j < strChHeads.length) {
							fieldName = strChHeads[j];
						}
						else {
							fieldName = rsmd.getColumnLabel(j + 1);
						}
						value = (String) fields.get(fieldName);
						value = remend2(value);
					}
					else {
						value = rs.getString(j + 1);
						value = remend2(value);
					}

					if (j + 1 == seriesColUpd) { //需要重新设置序列
						value = "" + (rowCount + 1);
					}
					if (value == null) {
						value = "";

					}
					// Text columns are stored as strings with the left style and center columns as
					// strings with the centered text style; all others go through numeric
					// detection.
					if (isCharColumn(j)) {
						cell.setCellValue(value);
						cell.setCellStyle(leftStyle);
					}
					else if (this.isCenterColumn(j)) {
						cell.setCellValue(value);
						cell.setCellStyle(centerStyle);
					}
					else {
						this.setCellWithFormat(cell, value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			row.setHeight(this.textColumnHeight);
			RowNum++;

		}
		// When no record was written, the start row gets a placeholder.
		if (RowNum == 0) {
			row = sheet.getRow( (short) iStartRow);
			cell = row.createCell(iStartCol);
			cell.setCellValue("无数据");
			cell.setCellStyle(this.leftStyle);
		}
		System.out.println("插入的行数是：" + RowNum);
		// Insert mode returns only the rows added below the marker row, so 4 records give 3.
		// Overwrite mode and an empty result return 0 because the template rows already existed.
		// Callers add this to their scan bound and row position.
		if (mode == this.iCellReplaceModeByInsert && RowNum > 0) {
			RowNum--;
		}
		else {
			RowNum = 0;
		}
		row = null;
		cell = null;
		int[] t = {
				RowNum, ColNum};
		return t;
	}

	/**
	 * 取一二一维数据集数据放到新建EXCEL中
	 * 功能：取数据集数据放到EXCEL中,调用saveExcel函数生成文件
	 *
	 * @exception Exception
	 * @return String
	 */

	public String createByNewByDataArray(String filename) throws Exception
	{
		// Builds a new one-sheet workbook from dataArray. Each non-null section gets, from row 1
		// down, a merged title row, a row of top corner messages, header rows, data rows, a blank
		// row, a row of bottom corner messages, an optional image row and a spare row.
		if (this.dataArray == null) {
			throw new Exception("未设置数据集");
		}
		if (this.strTitles == null) {
			throw new Exception("未设置标题");
		}
		if (this.strChineseTitles == null) {
			throw new Exception("未设置表头");
		}
		// strChineseTitles needs one entry per section, so each non-null section has header labels
		// to split below.
		if (strChineseTitles != null && dataArray != null) {
			if (this.strChineseTitles.length != this.dataArray.length) {
				throw new Exception("数据数组长度与标题头长度不一致");
			}
		}
		HSSFRow aRow = null;
		HSSFCell aCell = null;
		initExcel(iCreateModeByNew);
		//生成标准表头、尾格式
		HSSFCellStyle rightStyle1 = workbook.createCellStyle();
		rightStyle1.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		rightStyle1.setFont(textFont);
		HSSFCellStyle centerStyle1 = workbook.createCellStyle();
		centerStyle1.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		centerStyle1.setFont(textFont);
		HSSFCellStyle leftStyle1 = workbook.createCellStyle();
		leftStyle1.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		leftStyle1.setFont(textFont);
		try {
			// initExcel has already created the sheet under strSheetName, so the lookup normally
			// finds it.
			HSSFSheet aSheet = workbook.getSheet(this.strSheetName);
			if (aSheet == null) {
				aSheet = workbook.createSheet("sheet1");
				workbook.setSheetName(0, this.strSheetName);
			}
			this.setPrint(aSheet);

			int ColNum = 0;
			// Row 0 is left empty; each section starts below the previous one.
			int RowNum = 1;

			for (int iSql = 0; iSql < this.dataArray.length; iSql++) { //遍历所有数据集
				if (this.dataArray[iSql] != null) { //数据集不为空才处理
					String[] strTableHeaders = null;
					if (this.strChineseTitles != null &&
						this.strChineseTitles[iSql] != null) {
						// The width is the smaller of the label count and the first data row's
						// width. Six labels over five-column rows give 5 columns, and an empty
						// label string splits into one empty label, giving 1 column.
						strTableHeaders = strChineseTitles[iSql].split("`");
					}
					//按array长度取
					ColNum = Math.min(strTableHeaders.length,
									  this.dataArray[iSql][0].length);
					aRow = aSheet.createRow( (short) RowNum);

					aRow.setHeight(this.titleColumnHeight);
					aCell = aRow.createCell(0);
					aCell.setCellValue(this.strTitles[iSql]);
					// The title is merged across the section's columns only when there are at
					// least two.
					if (ColNum > 1) {
						aSheet.addMergedRegion(new Region(RowNum,
							(short) 0, RowNum, (short) (ColNum - 1)));
					}
					RowNum++;
					aCell.setCellStyle(titleStyle);

					//填充表首

					aRow = aSheet.createRow( (short) RowNum);
					aRow.setHeight(this.textColumnHeight);
					POMessage.Message msgUpLeft = null;
					POMessage.Message msgUpMid = null;
					POMessage.Message msgUpRight = null;
					POMessage.Message msgDownLeft = null;
					POMessage.Message msgDownMid = null;
					POMessage.Message msgDownRight = null;
					if (this.pom != null && this.pom[iSql] != null) {
						msgUpLeft = this.pom[iSql].get(POMessage.UPLEFT);
						msgUpMid = this.pom[iSql].get(POMessage.UPMID);
						msgUpRight = this.pom[iSql].get(POMessage.UPRIGHT);
						msgDownLeft = this.pom[iSql].get(POMessage.DOWNLEFT);
						msgDownMid = this.pom[iSql].get(POMessage.DOWNMID);
						msgDownRight = this.pom[iSql].get(POMessage.DOWNRIGHT);
					}
					//填充左上角信息
					if (msgUpLeft != null && msgUpLeft.getStrMessage() != null) {
						//需要填充
						if (msgUpLeft.getIStartColumn() <= 0 ||
							msgUpLeft.getIStartColumn() > ColNum) {
							msgUpLeft.setIStartColumn(1); //默认设置到第一列
						}
						if (msgUpLeft.getIMergeColumns() <= 0 ||
							msgUpLeft.getIMergeColumns() > ColNum) {
							msgUpLeft.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgUpLeft.getIStartColumn() -
												1);
						aCell.setCellValue(msgUpLeft.getStrMessage());
						//合并单元格
						if (msgUpLeft.getIMergeColumns() > 1) {
							// The merge reaches start + width - 2 as a 0-based index. Start 1 with
							// width 3 covers columns 0..2.
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpLeft.getIStartColumn() - 1), RowNum,
								(short) (msgUpLeft.getIStartColumn() +
										 msgUpLeft.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(leftStyle1);
					}
					//填充中间信息
					if (msgUpMid != null && msgUpMid.getStrMessage() != null &&
						ColNum >= 2) {
						//需要填充
						if (msgUpMid.getIStartColumn() <= 0 ||
							msgUpMid.getIStartColumn() > ColNum) {
							// The middle message is placed only with 2 or more columns. Its
							// default start is ColNum / 2 + 1, so 5 columns put it in column 3.
							msgUpMid.setIStartColumn(ColNum / 2 + 1); //默认设置到第中间列
						}
						if (msgUpMid.getIMergeColumns() <= 0 ||
							msgUpMid.getIMergeColumns() > ColNum) {
							msgUpMid.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgUpMid.getIStartColumn() - 1);
						aCell.setCellValue(msgUpMid.getStrMessage());
						//合并单元格
						if (msgUpMid.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpMid.getIStartColumn() - 1),
								RowNum,
								(short) (msgUpMid.getIStartColumn() +
										 msgUpMid.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(centerStyle1);
					}
					//填充右上角信息
					if (msgUpRight != null &&
						msgUpRight.getStrMessage() != null && ColNum >= 3) {
						//需要填充
						if (msgUpRight.getIStartColumn() <= 0 ||
							msgUpRight.getIStartColumn() > ColNum) {
							// The right message needs 3 or more columns and defaults to the last
							// column.
							msgUpRight.setIStartColumn(ColNum); //默认设置到最后一列
						}
						if (msgUpRight.getIMergeColumns() <= 0 ||
							msgUpRight.getIMergeColumns() > ColNum) {
							msgUpRight.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgUpRight.getIStartColumn() -
												1);
						aCell.setCellValue(msgUpRight.getStrMessage());
						//合并单元格
						if (msgUpRight.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpRight.getIStartColumn() - 1),
								RowNum,
								(short) (msgUpRight.getIStartColumn() +
										 msgUpRight.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(rightStyle1);
					}
					RowNum++;
					//设置表头

					if (headers != null) {
						// Custom Header rows are drawn here with the bordered centered text style;
						// createByNew passes headStyle instead.
						RowNum = this.printHeaders(iSql, aSheet, centerStyle,
												 RowNum, 0, ColNum - 1);
					}
					else {
						aRow = aSheet.createRow( (short) (RowNum++));
						aRow.setHeight(this.headColumnHeight);
						// ColNum never exceeds the label count, so this test holds for every
						// section that reaches it.
						if (strTableHeaders != null &&
							strTableHeaders.length >= ColNum) { //有自定义表头
							for (int j = 0; j < ColNum; j++) {
								aCell = aRow.createCell(j);
								aCell.setCellValue(strTableHeaders[j]);
								aCell.setCellStyle(headStyle);
							}
						}
					}
					int updSeries = -1;
					int addSeries = -1;
					boolean isFrontOrback = false;
					// Series settings are read per section; -1 leaves them off.
					if (this.seriesColumnUpd != null) {
						updSeries = this.seriesColumnUpd[iSql];
					}
					if (this.seriesColumnAdd != null) {
						addSeries = this.seriesColumnAdd[iSql];
					}
					// setCurColumn must run before the writer so the text and center checks use
					// this section's lists.
					this.setCurColumn(iSql);
					String[][] ss = this.dataArray[iSql];
					// Data always goes in overwrite mode into fresh rows starting at column 0.
					int[] t = putData2ExcelRow(ss, aSheet, iCellReplaceModeByOverwrite,
											   strTableHeaders,
											   RowNum,
											   0, ColNum, updSeries, addSeries);

					// The extra 1 leaves a blank row between the data and the bottom messages.
					RowNum += t[0] + 1;
					// The same page-number footer is set on the sheet for every section.
					setFooter(aSheet);
					//================RowNum now is at the last row+1 ===================
					aRow = aSheet.createRow(RowNum);
					aRow.setHeight(this.textColumnHeight);
					//填充左下角信息
					if (msgDownLeft != null && msgDownLeft.getStrMessage() != null) {
						//需要填充
						if (msgDownLeft.getIStartColumn() <= 0 ||
							msgDownLeft.getIStartColumn() > ColNum) {
							msgDownLeft.setIStartColumn(1); //默认设置到第一列
						}
						if (msgDownLeft.getIMergeColumns() <= 0 ||
							msgDownLeft.getIMergeColumns() > ColNum) {
							msgDownLeft.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgDownLeft.getIStartColumn() -
												1);
						aCell.setCellValue(msgDownLeft.getStrMessage());
						//合并单元格
						if (msgDownLeft.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownLeft.getIStartColumn() - 1),
								RowNum,
								(short) (msgDownLeft.getIStartColumn() +
										 msgDownLeft.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(leftStyle1);
					}
					//填充中间信息
					if (msgDownMid != null &&
						msgDownMid.getStrMessage() != null && ColNum >= 2) {
						//需要填充
						if (msgDownMid.getIStartColumn() <= 0 ||
							msgDownMid.getIStartColumn() > ColNum) {
							msgDownMid.setIStartColumn(ColNum / 2 + 1); //默认设置到第中间列
						}
						if (msgDownMid.getIMergeColumns() <= 0 ||
							msgDownMid.getIMergeColumns() > ColNum) {
							msgDownMid.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgDownMid.getIStartColumn() - 1);
						aCell.setCellValue(msgDownMid.getStrMessage());
						//合并单元格
						if (msgDownMid.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownMid.getIStartColumn() - 1),
								RowNum,
								(short) (msgDownMid.getIStartColumn() +
										 msgDownMid.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(centerStyle1);
					}
					//填充右下角信息
					if (msgDownRight != null &&
						msgDownRight.getStrMessage() != null && ColNum >= 3) {
						//需要填充
						if (msgDownRight.getIStartColumn() <= 0 ||
							msgDownRight.getIStartColumn() > ColNum) {
							msgDownRight.setIStartColumn(ColNum); //默认设置到最后一列
						}
						if (msgDownRight.getIMergeColumns() <= 0 ||
							msgDownRight.getIMergeColumns() > ColNum) {
							msgDownRight.setIMergeColumns(1); //不合并单元格
						}
						aCell = aRow.createCell(msgDownRight.getIStartColumn() -
												1);
						aCell.setCellValue(msgDownRight.getStrMessage());
						//合并单元格
						if (msgDownRight.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownRight.getIStartColumn() - 1),
								RowNum,
								(short) (msgDownRight.getIStartColumn() +
										 msgDownRight.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(rightStyle1);
					}
					RowNum++;
					//追加JPG图片
					RowNum = this.drawJpg(iSql, aSheet, RowNum);
				}
			}
			// Widths multiply by 200 in POI's unit of 1/256 character, so 15 gives 3000, about
			// 11.7 characters.
			if (iColumnWidths != null) {
				for (int i = 0; i < iColumnWidths.length; i++) {
					if (iColumnWidths[i] >= 1 && iColumnWidths[i] <= 1000) {
						aSheet.setColumnWidth( (short) i,
											  (short) (iColumnWidths[i] * 200));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		}

		return saveExcel(filename); //生成文件
	}

	/**
	 * 设置页脚,第几页/共几页
	 */
	private void setFooter(HSSFSheet aSheet)
	{
		// Puts Page n of m in the right footer using POI's page and page-count fields.
		if (aSheet == null) {
			return;
		}
		HSSFFooter footer = aSheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of " +
						HSSFFooter.numPages());
	}

	/**
	 * 设置打印的纸
	 */
	private void setPrint(HSSFSheet aSheet) {
		// Applies the paper size (0 becomes A4 and is stored back into pageSize), sets landscape
		// unless setVertical(true) was called, and centres the print both ways.
		if (aSheet==null) return;
			HSSFPrintSetup hps = aSheet.getPrintSetup();
		if (pageSize == 0) {
			pageSize = HSSFPrintSetup.A4_PAPERSIZE;
		}
		hps.setPaperSize( (short) pageSize);
		hps.setLandscape(!isVertical); //横排
		aSheet.setHorizontallyCenter(true); //水平居中
		aSheet.setVerticallyCenter(true); //垂直居中
	}

	/**
	 * 取数据库数据放到新建EXCEL中
	 * 功能：取数据库数据放到EXCEL中,调用saveExcel函数生成文件
	 *
	 * @exception Exception
	 * @return String
	 */

	public String createByNew(String filename) throws Exception
	{
		// Runs each query into a new one-sheet workbook with the same section layout as
		// createByNewByDataArray. The title, corner-message and series arrays must have one entry
		// per query.
		if (this.conn == null) {
			throw new Exception("请先设置SaveAsExcel数据库连接属性");
		}

		if (this.strQuerySqls == null) {
			throw new Exception("未设置SQL");
		}
		if (this.strTitles == null) {
			throw new Exception("未设置标题");
		}
		if (this.strQuerySqls.length != this.strTitles.length) {
			throw new Exception("strQuerySqls参数数组个数与strTitles参数数组个数不符");
		}
		if (this.pom != null) {
			if (this.strQuerySqls.length != this.pom.length) {
				throw new Exception("strQuerySqls参数数组个数与pom参数数组个数不符");
			}
		}
		if (this.seriesColumnAdd != null) {
			if (this.strQuerySqls.length != this.seriesColumnAdd.length) {
				throw new Exception("strQuerySqls参数数组个数与增加序列的参数数组个数不符");
			}
		}
		if (this.seriesColumnUpd != null) {
			if (this.strQuerySqls.length != this.seriesColumnUpd.length) {
				throw new Exception("strQuerySqls参数数组个数与改变序列的参数数组个数不符");
			}
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		HSSFRow aRow = null;
		HSSFCell aCell = null;
		initExcel(iCreateModeByNew);
		//生成标准表头、尾格式
		HSSFCellStyle rightStyle1 = workbook.createCellStyle();
		rightStyle1.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		rightStyle1.setFont(textFont);
		HSSFCellStyle centerStyle1 = workbook.createCellStyle();
		centerStyle1.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		centerStyle1.setFont(textFont);
		HSSFCellStyle leftStyle1 = workbook.createCellStyle();
		leftStyle1.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		leftStyle1.setFont(textFont);

		try {

			HSSFSheet aSheet = workbook.getSheet(this.strSheetName);
			if (aSheet == null) {
				aSheet = workbook.createSheet("sheet1");
				workbook.setSheetName(0, this.strSheetName);
			}
			this.setPrint(aSheet);

			int ColNum = 0;
			int RowNum = 1;
			ResultSetMetaData md = null;
			for (int iSql = 0; iSql < this.strQuerySqls.length; iSql++) { //遍历所有SQL
				if (this.strQuerySqls[iSql] != null &&
					!this.strQuerySqls[iSql].equals("")) { //SQL不为空才处理
					// Null or empty SQL entries are skipped without using any rows.
					ps = conn.prepareStatement(this.strQuerySqls[iSql]);
					rs = ps.executeQuery();
					String[] strTableHeaders = null;
					if (this.strChineseTitles != null &&
						this.strChineseTitles[iSql] != null) {
						strTableHeaders = strChineseTitles[iSql].split("`");
					}

					md = rs.getMetaData();
					// The column count comes from the query, so every column of each query is
					// written.
					ColNum = md.getColumnCount();

					aRow = aSheet.createRow( (short) RowNum);
					aRow.setHeight(this.titleColumnHeight);
					aCell = null;
					aCell = aRow.createCell(0);

					aCell.setCellValue(this.strTitles[iSql]);
					if (ColNum > 1) {
						aSheet.addMergedRegion(new Region(RowNum,
							(short) 0, RowNum, (short) (ColNum - 1)));
					}
					RowNum++;
					aCell.setCellStyle(titleStyle);

					//填充表首

					aRow = null;
					aRow = aSheet.createRow( (short) RowNum);
					aRow.setHeight(this.textColumnHeight);
					POMessage.Message msgUpLeft = null;
					POMessage.Message msgUpMid = null;
					POMessage.Message msgUpRight = null;
					POMessage.Message msgDownLeft = null;
					POMessage.Message msgDownMid = null;
					POMessage.Message msgDownRight = null;
					if (this.pom != null && this.pom[iSql] != null) {
						msgUpLeft = this.pom[iSql].get(POMessage.UPLEFT);
						msgUpMid = this.pom[iSql].get(POMessage.UPMID);
						msgUpRight = this.pom[iSql].get(POMessage.UPRIGHT);
						msgDownLeft = this.pom[iSql].get(POMessage.DOWNLEFT);
						msgDownMid = this.pom[iSql].get(POMessage.DOWNMID);
						msgDownRight = this.pom[iSql].get(POMessage.DOWNRIGHT);
					}
					//填充左上角信息
					if (msgUpLeft != null && msgUpLeft.getStrMessage() != null) {
						//需要填充
						if (msgUpLeft.getIStartColumn() <= 0 ||
							msgUpLeft.getIStartColumn() > ColNum) {
							msgUpLeft.setIStartColumn(1); //默认设置到第一列
						}
						if (msgUpLeft.getIMergeColumns() <= 0 ||
							msgUpLeft.getIMergeColumns() > ColNum) {
							msgUpLeft.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgUpLeft.getIStartColumn() -
												1);
						aCell.setCellValue(msgUpLeft.getStrMessage());
						//合并单元格
						if (msgUpLeft.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpLeft.getIStartColumn() - 1), RowNum,
								(short) (msgUpLeft.getIStartColumn() +
										 msgUpLeft.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(leftStyle1);
					}
					//填充中间信息
					if (msgUpMid != null && msgUpMid.getStrMessage() != null &&
						ColNum >= 2) {
						//需要填充
						if (msgUpMid.getIStartColumn() <= 0 ||
							msgUpMid.getIStartColumn() > ColNum) {
							msgUpMid.setIStartColumn(ColNum / 2 + 1); //默认设置到第中间列
						}
						if (msgUpMid.getIMergeColumns() <= 0 ||
							msgUpMid.getIMergeColumns() > ColNum) {
							msgUpMid.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgUpMid.getIStartColumn() - 1);
						aCell.setCellValue(msgUpMid.getStrMessage());
						//合并单元格
						if (msgUpMid.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpMid.getIStartColumn() - 1), RowNum,
								(short) (msgUpMid.getIStartColumn() +
										 msgUpMid.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(centerStyle1);
					}
					//填充右上角信息
					if (msgUpRight != null &&
						msgUpRight.getStrMessage() != null && ColNum >= 3) {
						//需要填充
						if (msgUpRight.getIStartColumn() <= 0 ||
							msgUpRight.getIStartColumn() > ColNum) {
							msgUpRight.setIStartColumn(ColNum); //默认设置到最后一列
						}
						if (msgUpRight.getIMergeColumns() <= 0 ||
							msgUpRight.getIMergeColumns() > ColNum) {
							msgUpRight.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgUpRight.getIStartColumn() - 1);
						aCell.setCellValue(msgUpRight.getStrMessage());
						//合并单元格
						if (msgUpRight.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgUpRight.getIStartColumn() - 1), RowNum,
								(short) (msgUpRight.getIStartColumn() +
										 msgUpRight.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(rightStyle1);
					}
					RowNum++;
					//设置表头
					if (headers != null) { //有自定义,以自定义为主.
						// A non-null headers array applies to every section; a null entry for this
						// section adds no header row at all.
						RowNum = this.printHeaders(iSql, aSheet, headStyle, RowNum,0,ColNum - 1);
					}
					else { //无自定义,
						aRow = null;
						aRow = aSheet.createRow( (short) RowNum++);
						aRow.setHeight(this.headColumnHeight);
						// Custom headers are used only when their count equals the column count.
						// Otherwise the same header row is filled from the column labels.
						if (strTableHeaders != null &&
							strTableHeaders.length == ColNum) { //有自定义表头
							for (int j = 0; j < ColNum; j++) {
								aCell = null;
								aCell = aRow.createCell(j);
								aCell.setCellValue(strTableHeaders[j]);
								aCell.setCellStyle(headStyle);
							}
						}
						else { //无自定义,从SQL中取
							aRow = null;
							// This reloads the row created just above, so the labels go into the
							// same header row.
							aRow = aSheet.getRow(RowNum - 1);
							aRow.setHeight(this.headColumnHeight);
							for (int j = 0; j < ColNum; j++) { //从SQL中取  增加一个空格，GBK补位方式
								aCell = null;
								aCell = aRow.createCell(j);
								// Each label gets a trailing space, is encoded as GBK, and the
								// bytes are read back as UTF-8 before being written.
								setCellWithFormat(aCell,
												  new String( (md.getColumnLabel(j +
									1) + " ").getBytes("GBK"), "utf-8"));
								aCell.setCellStyle(headStyle);
							}
						}
					}
					int updSeries = -1;
					int addSeries = -1;
					if (this.seriesColumnUpd != null) {
						updSeries = this.seriesColumnUpd[iSql];
					}
					if (this.seriesColumnAdd != null) {
						addSeries = this.seriesColumnAdd[iSql];
					}
					this.setCurColumn(iSql);
					// Query rows go into newly created rows. The writer reads from the open result
					// set, so it must run before rs is closed below.
					int[] t = putRs2ExcelRow(rs, aSheet, iCellReplaceModeByOverwrite,
											 strTableHeaders,
											 RowNum,
											 0, ColNum, updSeries, addSeries);

					RowNum += t[0] + 1;
					setFooter(aSheet);
					//================RowNum now is at the last row+1 ===================
					aRow = null;
					aRow = aSheet.createRow(RowNum);
					aRow.setHeight(this.textColumnHeight);
					//填充左下角信息
					if (msgDownLeft != null &&
						msgDownLeft.getStrMessage() != null) {
						//需要填充
						if (msgDownLeft.getIStartColumn() <= 0 ||
							msgDownLeft.getIStartColumn() > ColNum) {
							msgDownLeft.setIStartColumn(1); //默认设置到第一列
						}
						if (msgDownLeft.getIMergeColumns() <= 0 ||
							msgDownLeft.getIMergeColumns() > ColNum) {
							msgDownLeft.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgDownLeft.getIStartColumn() -
												1);
						aCell.setCellValue(msgDownLeft.getStrMessage());
						//合并单元格
						if (msgDownLeft.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownLeft.getIStartColumn() - 1), RowNum,
								(short) (msgDownLeft.getIStartColumn() +
										 msgDownLeft.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(leftStyle1);
					}
					//填充中间信息
					if (msgDownMid != null &&
						msgDownMid.getStrMessage() != null && ColNum >= 2) {
						//需要填充
						if (msgDownMid.getIStartColumn() <= 0 ||
							msgDownMid.getIStartColumn() > ColNum) {
							msgDownMid.setIStartColumn(ColNum / 2 + 1); //默认设置到第中间列
						}
						if (msgDownMid.getIMergeColumns() <= 0 ||
							msgDownMid.getIMergeColumns() > ColNum) {
							msgDownMid.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgDownMid.getIStartColumn() - 1);
						aCell.setCellValue(msgDownMid.getStrMessage());
						//合并单元格
						if (msgDownMid.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownMid.getIStartColumn() - 1), RowNum,
								(short) (msgDownMid.getIStartColumn() +
										 msgDownMid.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(centerStyle1);
					}
					//填充右下角信息
					if (msgDownRight != null &&
						msgDownRight.getStrMessage() != null && ColNum >= 3) {
						//需要填充
						if (msgDownRight.getIStartColumn() <= 0 ||
							msgDownRight.getIStartColumn() > ColNum) {
							msgDownRight.setIStartColumn(ColNum); //默认设置到最后一列
						}
						if (msgDownRight.getIMergeColumns() <= 0 ||
							msgDownRight.getIMergeColumns() > ColNum) {
							msgDownRight.setIMergeColumns(1); //不合并单元格
						}
						aCell = null;
						aCell = aRow.createCell(msgDownRight.getIStartColumn() -
												1);
						aCell.setCellValue(msgDownRight.getStrMessage());
						//合并单元格
						if (msgDownRight.getIMergeColumns() > 1) {
							aSheet.addMergedRegion(new Region(RowNum,
								(short) (msgDownRight.getIStartColumn() - 1),
								RowNum,
								(short) (msgDownRight.getIStartColumn() +
										 msgDownRight.getIMergeColumns() - 2)));
						}
						aCell.setCellStyle(rightStyle1);
					}
					RowNum++;
					RowNum = this.drawJpg(iSql, aSheet, RowNum);
					// Closing here releases each statement before the next section prepares its
					// own. The finally block closes the last pair again, which JDBC allows for
					// already closed objects.
					if (rs != null) {
						rs.close();
					}
					if (ps != null) {
						ps.close();
					}
					msgUpLeft = null;
					msgUpMid = null;
					msgUpRight = null;
					msgDownLeft = null;
					msgDownMid = null;
					msgDownRight = null;
				}
			}
			if (this.iColumnWidths != null) {
				for (int i = 0; i < iColumnWidths.length; i++) {
					if (iColumnWidths[i] >= 1 && iColumnWidths[i] <= 1000) {
						aSheet.setColumnWidth( (short) i,
											  (short) (iColumnWidths[i] * 200));
					}
				}
			}
			aRow = null;
			aSheet = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		return saveExcel(filename); //生成文件
	}

	/**
	 * 取一二一维数据集数据放到EXCEL模版中
	 * 功能：取数据集数据放到EXCEL模版中,调用saveExcel函数生成文件
	 *
	 * @exception Exception
	 * @return String
	 */
	public String createByTemplateByDataArray(String filename) throws
			Exception
	{
		// Fills every sheet of the template from dataArray. The k-th marker cell met, scanning
		// sheet by sheet, row by row and cell by cell, takes dataArray[k] and the k-th series
		// entries. More markers than entries raise an index error that the outer catch wraps.
		initExcel(iCreateModeFromTemplate);
		if (this.dataArray == null) {
			throw new Exception("未设置数据集");
		}

		int rowNumOfSheet = 0, cellNumOfRow = 0;
		try {
			HSSFSheet aSheet = null;
			HSSFRow aRow = null;
			HSSFCell aCell = null;
			int i = 0;
			String name = "", value = "";
			String strCell = "";
			String strCellLow = "";

			int RsRefreshCount = 0; //用于记录数据集总数，

			int iHasInsertCount = 0;
			// The sheet count is reread each pass, so sheets added during the scan are scanned
			// too.
			for (int numSheets = 0; numSheets < workbook.getNumberOfSheets(); numSheets++) {
				aSheet = workbook.getSheetAt(numSheets);
				if (aSheet == null) {
					continue;
				}
				int iRowCount = aSheet.getLastRowNum();
				for (rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
					 rowNumOfSheet++) {
					aRow = aSheet.getRow(rowNumOfSheet);
					if (aRow != null) {
						// getLastCellNum is one past the last cell, so the loop reaches one empty
						// index, which is skipped as null.
						int iColCount = aRow.getLastCellNum(); //总列数
						for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
							 cellNumOfRow++) {
							aCell = aRow.getCell(cellNumOfRow);
							if (null == aCell) {
								continue;
							}
							int cellType = aCell.getCellType();
							// Only string cells can hold markers, and the whole lowercased cell
							// text must equal the marker.
							if (cellType == HSSFCell.CELL_TYPE_STRING) {
								strCell = aCell.getStringCellValue();
								strCellLow = strCell.toLowerCase();
								if (strCellLow.
									equals("${recoverwritebegin}")) { //取数据标志
									// Data starts at the marker's own row and column.
									int updSeries = -1;
									int addSeries = -1;
									if (this.seriesColumnUpd != null) {
										updSeries = this.seriesColumnUpd[
												RsRefreshCount
										];
									}
									if (this.seriesColumnAdd != null) {
										addSeries = this.seriesColumnAdd[
												RsRefreshCount
										];
									}
									this.setCurColumn(RsRefreshCount);
									String[][] ss = this.dataArray[
											RsRefreshCount++];
									// -1 takes the width of the data set. The row count returned may
									// push iRowCount forward so rows below are still scanned.
									int[] t = putData2ExcelRow(ss, aSheet,
											 iCellReplaceModeByOverwrite,
											 null,
											 rowNumOfSheet,
											 cellNumOfRow, -1, updSeries,
											 addSeries);
									if (cellNumOfRow + t[1] > iColCount) {
										iColCount = cellNumOfRow + t[1];
									}
									if (rowNumOfSheet + t[0] > iRowCount) {
										iRowCount = rowNumOfSheet + t[0];
									}
								}
								else if (strCellLow.equals("${recinsertbegin}")) { //重复多行取数据标志
									// The marker text is blanked first, which also keeps
									// getEndRowByFlag from finding this marker again.
									aCell.setCellValue("");
									// The first insert marker creates newSheet, named strSheetName
									// through a temporary name when that is set, and calls the
									// copy helper with the marker row.
									if (workbook != null &&
										aSheet != null &&
										newSheet == null) {
										if (this.strSheetName != null &&
											!"".equals(strSheetName)) {
											System.out.println("换名字2＝" +
												this.strSheetName);
											newSheet = workbook.createSheet("abcdefg");
											workbook.setSheetName(workbook.
												getSheetIndex("abcdefg"),
												this.strSheetName);
										}
										else {
											System.out.println("沿用名字2＝" +
												this.strSheetName);
											String oldSheetName = workbook.
													getSheetName(numSheets);
											newSheet = workbook.createSheet(
												   oldSheetName);
										}
										excelOpp.copyCell(aSheet, newSheet,
											-1, rowNumOfSheet, -1);
									}

									int updSeries = -1;
									int addSeries = -1;
									if (this.seriesColumnUpd != null) {
										updSeries = this.seriesColumnUpd[
												RsRefreshCount
										];
									}
									if (this.seriesColumnAdd != null) {
										addSeries = this.seriesColumnAdd[
												RsRefreshCount
										];
									}
									this.setCurColumn(RsRefreshCount);
									String[][] ss = this.dataArray[
											RsRefreshCount++];
									// Each block is written into newSheet at the marker row plus
									// the rows already added. A marker at row 4 with 3 rows, then
									// a marker at row 8, puts the second block at row 11.
									int[] t = putData2ExcelRow(ss, newSheet,
											 iCellReplaceModeByInsert,
											 null,
											 rowNumOfSheet +
											 totalInsertRow,
											 cellNumOfRow, -1,
											 updSeries, addSeries);
									totalInsertRow += t[0];
									if (newSheet != null) {
										// Finds the next insert marker in the template sheet, or
										// -1 when none is left. The copy helper then receives the
										// row after this marker, that row, and a target row
										// shifted by the rows added.
										endRowNum = getEndRowByFlag(aSheet,
												"${recinsertbegin}");
										excelOpp.copyCell(aSheet,
											newSheet,
											rowNumOfSheet + 1,
											endRowNum,
											rowNumOfSheet + totalInsertRow +
											1);
										if (endRowNum == -1) { //模板中仅添加了一个多行标记
											// With no marker left, the sheet at index 0 is removed
											// from the workbook.
											workbook.removeSheetAt(0);
										}
									}
								}
							}
						}
					}
				}
				// Variables are replaced in newSheet and in the scanned sheet after each sheet's
				// scan; a null newSheet is skipped.
				analyseVaviable(newSheet);
				analyseVaviable(aSheet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		}
		return saveExcel(filename); //生成文件
	}

	/**
	 * 取数据库数据放到模版EXCEL中,仅创建一个sheet
	 * 功能：取数据库数据放到模版EXCEL中,仅创建一个sheet
	 * @exception Exception
	 *
	 */
	public void createOneSheetByTemplate(String sheetName) throws Exception
	{
		// Fills one clone of template sheet 0 per call from the queries, each marker running the
		// next query in strQuerySqls. The template is loaded only when no workbook is open, so
		// repeated calls keep cloning the untouched template into the same workbook. Nothing is
		// saved here.
		if (this.conn == null) {
			throw new Exception("请先设置SaveAsExcel数据库连接属性");
		}
		if (this.seriesColumnAdd != null) {
			if (this.strQuerySqls.length != this.seriesColumnAdd.length) {
				throw new Exception("strQuerySqls参数数组个数与增加序列的参数数组个数不符");
			}
		}
		if (this.seriesColumnUpd != null) {
			if (this.strQuerySqls.length != this.seriesColumnUpd.length) {
				throw new Exception("strQuerySqls参数数组个数与改变序列的参数数组个数不符");
			}
		}
		if (this.strQuerySqls == null) {
			throw new Exception("未设置SQL");
		}
		if (this.workbook == null) {
			initExcel(iCreateModeFromTemplate);
			if (this.workbook == null) {
				throw new Exception("请先用InitExcel，打开模版");
			}
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rowNumOfSheet = 0, cellNumOfRow = 0;
		try {
			HSSFSheet aSheet = null;
			HSSFRow aRow = null;
			HSSFCell aCell = null;
			String name = "", value = "";
			String strCell = "";
			String strCellLow = "";

			int RsRefreshCount = 0; //用于记录数据集总数，

			int iHasInsertCount = 0;
			// cloneSheet appends the copy after the existing sheets and leaves sheet 0 as it was.
			aSheet = workbook.cloneSheet(0);
			if (aSheet == null) {
				throw new Exception("无法复制创建表页:" + sheetName);
			}

			int iRowCount = aSheet.getLastRowNum();
			for (rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
				 rowNumOfSheet++) {
				aRow = aSheet.getRow(rowNumOfSheet);
				if (aRow != null) {
					int iColCount = aRow.getLastCellNum(); //总列数
					for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
						 cellNumOfRow++) {
						aCell = aRow.getCell(cellNumOfRow);
						if (null == aCell) {
							continue;
						}
						int cellType = aCell.getCellType();
						if (cellType == HSSFCell.CELL_TYPE_STRING) {
							strCell = aCell.getStringCellValue();
							strCellLow = strCell.toLowerCase();
							if (strCellLow.
								equals("${recoverwritebegin}")) { //取数据标志，覆盖相关位置内容
								// The previous query's result set and statement are closed before
								// the next query opens.
								if (rs != null) {
									rs.close();
								}
								if (ps != null) {
									ps.close();
								}
								ps = conn.prepareStatement(this.
									strQuerySqls[RsRefreshCount++]);
								rs = ps.executeQuery();

								int updSeries = -1;
								int addSeries = -1;
								if (this.seriesColumnUpd != null) {
									updSeries = this.seriesColumnUpd[
											RsRefreshCount - 1
									];
								}
								if (this.seriesColumnAdd != null) {
									addSeries = this.seriesColumnAdd[
											RsRefreshCount - 1
									];
								}
								this.setCurColumn(RsRefreshCount - 1);
								// putRs2ExcelRow creates its rows afresh from the marker row, and
								// the returned row and column counts widen the scan bounds.
								int[] t = putRs2ExcelRow(rs, aSheet,
										iCellReplaceModeByOverwrite,
										null, rowNumOfSheet,
										cellNumOfRow, -1, updSeries, addSeries);
								if (cellNumOfRow + t[1] > iColCount) {
									iColCount = cellNumOfRow + t[1];
								}
								if (rowNumOfSheet + t[0] > iRowCount) {
									iRowCount = rowNumOfSheet + t[0];
								}
							}
							else if (strCellLow.equals("${recinsertbegin}")) { //重复多行取数据标志
								aCell.setCellValue("");
								if (workbook != null && aSheet != null &&
									newSheet == null) {
									// On the first insert marker, newSheet is created, named
									// strSheetName when that is set and sheetName otherwise.
									if (this.strSheetName != null &&
										!"".equals(strSheetName)) {
										System.out.println("换名字1＝" +
											this.strSheetName);
										newSheet = workbook.createSheet(
												"abcdefg");
										workbook.setSheetName(workbook.
												getSheetIndex("abcdefg"),
											this.strSheetName);
									}
									else {
										System.out.println("沿用名字1＝" +
												strSheetName);
										newSheet = workbook.createSheet(
												sheetName);
									}
									excelOpp.copyCell(aSheet, newSheet, -1,
											rowNumOfSheet, -1);
								}
								if (rs != null) {
									rs.close();
								}
								if (ps != null) {
									ps.close();
								}
								ps = conn.prepareStatement(this.
									strQuerySqls[RsRefreshCount++]);
								rs = ps.executeQuery();

								int updSeries = -1;
								int addSeries = -1;
								if (this.seriesColumnUpd != null) {
									updSeries = this.seriesColumnUpd[
											RsRefreshCount - 1
									];
								}
								if (this.seriesColumnAdd != null) {
									addSeries = this.seriesColumnAdd[
											RsRefreshCount - 1
									];
								}
								this.setCurColumn(RsRefreshCount - 1);
								// Insert blocks go to newSheet shifted by totalInsertRow, as in
								// createByTemplateByDataArray.
								int[] t = putRs2ExcelRow(rs, newSheet,
										iCellReplaceModeByInsert,
										null, rowNumOfSheet + totalInsertRow,
										cellNumOfRow, -1, updSeries, addSeries);
								totalInsertRow += t[0];
								if (newSheet != null) {
									endRowNum = getEndRowByFlag(aSheet,
											"${recinsertbegin}");
									excelOpp.copyCell(aSheet, newSheet,
											rowNumOfSheet + 1, endRowNum,
											rowNumOfSheet + totalInsertRow + 1);
									if (endRowNum == -1) { //模板中仅添加了一个多行标记
										workbook.removeSheetAt(0);
									}
								}
							}
						}
					}
				}
			}
			analyseVaviable(this.newSheet);
			analyseVaviable(aSheet);
			// The clone is set to landscape printing.
			HSSFPrintSetup printSetup = aSheet.getPrintSetup();
			printSetup.setLandscape(true);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * copyRows
	 *
	 * @param templateSheet HSSFSheet
	 * @param targetSheet HSSFSheet
	 * @param startRow int
	 * @param endRow int  //是开始和结束行号，不是POI的下标
	 * @param pPosition int //也同样，要保证复制到目标表后，行号不能大于第一行的行号，否则数据会被删除
	 * @param bCopyValue boolean //false表示不复制值，只复制格式和备注
	 */
	public void copyRows(HSSFSheet templateSheet,HSSFSheet targetSheet, int startRow, int endRow, int pPosition,boolean bCopyValue)
	{
		// startRow and endRow count from 1, while pPosition is a 0-based target row: copying 1..10
		// to 20 moves rows 0..9 to rows 20..29. Merged regions lying wholly inside the range are
		// copied with the same offset. Then each row's height and each cell's style, comment and
		// type are copied, and with bCopyValue also its value. A bound of 0 copies nothing.
		int pStartRow = startRow - 1;
		  int pEndRow = endRow - 1;
		  int targetRowFrom;
		  int targetRowTo;
		  int columnCount;
		  HSSFRow sourceRow = null;
		  HSSFRow newRow = null;
		  HSSFCell templateCell = null;
		  HSSFCell newCell = null;
		  CellRangeAddress region = null;
		  int i;
		  int j;
		  if (pStartRow == -1 || pEndRow == -1) {
			return;
		  }
		  // 拷贝合并的单元格
		  for (i = 0; i < templateSheet.getNumMergedRegions(); i++) {
			region = templateSheet.getMergedRegion(i);
			if ( (region.getFirstRow() >= pStartRow)
				&& (region.getLastRow() <= pEndRow)) {
			  targetRowFrom = region.getFirstRow() - pStartRow + pPosition;
			  targetRowTo = region.getLastRow() - pStartRow + pPosition;
			  CellRangeAddress newRegion = region.copy();
			  newRegion.setFirstRow(targetRowFrom);
			  newRegion.setFirstColumn(region.getFirstColumn());
			  newRegion.setLastRow(targetRowTo);
			  newRegion.setLastColumn(region.getLastColumn());
			  targetSheet.addMergedRegion(newRegion);
			}
		  }

		  // Process all rows
		  for (i = pStartRow; i <= pEndRow; i++) {
			// 根据模板,取得行对象
			sourceRow = templateSheet.getRow(i);

			if (sourceRow != null) {
			  // 优化：取得行的总列数,此值决定列循环的次数
			  columnCount = sourceRow.getLastCellNum();
			  // Create a new row
			  newRow = targetSheet.createRow(pPosition - pStartRow + i);
			  newRow.setHeight(sourceRow.getHeight());
			  // Process all columns (cells)
			  for (j = 0; j < columnCount; j++) {
				// Get the source cell
				templateCell = sourceRow.getCell(j);
				if (templateCell != null) {
				  // Create a new cell
				  newCell = newRow.createCell(j);
				  // Copy styles
				  this.copyCell(templateCell, newCell,bCopyValue);
				}
			  }
			}
		  }
	}

	 /**
	  * Copies style, comment and type from one cell to another, then the value unless bCopyValue
	  * is false. The style object is reused, which works because the callers here copy within one
	  * workbook. Date-formatted numbers are copied as dates and formulas as formula text.
	  */
	 private void copyCell(HSSFCell srcCell,
				   HSSFCell distCell, boolean bCopyValue)
	  {
		distCell.setCellStyle(srcCell.getCellStyle());

		if (srcCell.getCellComment() != null) {
			distCell.setCellComment(srcCell.getCellComment());
		}

		int srcCellType = srcCell.getCellType();
		distCell.setCellType(srcCellType);
		if (!bCopyValue) {
			return;//不复制值
		}
		if (srcCellType == HSSFCell.CELL_TYPE_NUMERIC) {
		  if (HSSFDateUtil.isCellDateFormatted(srcCell)) {
			distCell.setCellValue(srcCell.getDateCellValue());
		  }
		  else {
			distCell.setCellValue(srcCell.getNumericCellValue());
		  }
		}
		else if (srcCellType == HSSFCell.CELL_TYPE_STRING) {
		  distCell.setCellValue(srcCell.getRichStringCellValue());
		}
		else if (srcCellType == HSSFCell.CELL_TYPE_BLANK) {
		  // 空白单元格无值可复制
		}
		else if (srcCellType == HSSFCell.CELL_TYPE_BOOLEAN) {
		  distCell.setCellValue(srcCell.getBooleanCellValue());
		}
		else if (srcCellType == HSSFCell.CELL_TYPE_ERROR) {
		  distCell.setCellErrorValue(srcCell.getErrorCellValue());
		}
		else if (srcCellType == HSSFCell.CELL_TYPE_FORMULA) {
		  distCell.setCellFormula(srcCell.getCellFormula());
		}
	  }

	/**
	 * removeTemplateSheet  移除模板的第一个表页，此方法一般会在生成报表全部完成后要执行，
	 *
	 */
	public void removeTemplateSheet()
	{
		// Removes the sheet at index 0, which the template methods keep as the untouched template.
		// Run it once after the last area, since a second call removes a result sheet.
		this.workbook.removeSheetAt(0);
	}

		/**
	 * getRowHeights  获取表格各行的高度
	 *
	 */
	public String getRowHeights(HSSFSheet tSheet)
	{
		// With a null sheet, the last sheet is used. It returns row heights in 1/20 point joined
		// by commas, with 0 for absent rows, so rows 0..2 at default height with row 1 absent give
		// 400,0,400.
		if (tSheet == null) {
			if (this.workbook != null) {//指定为最后一个表页
				tSheet = this.workbook.getSheetAt(this.workbook.
												  getNumberOfSheets() - 1);
			}
		}
		long iRowCount = tSheet.getLastRowNum();
		StringBuffer aa=new StringBuffer(); //设置所有表行的高度
		for (long rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
			 rowNumOfSheet++) {
			 HSSFRow aRow = tSheet.getRow( (int) rowNumOfSheet);
			 if (aRow == null) {
				aa.append(",0");
		   }
		   else {
			aa.append("," + String.valueOf(aRow.getHeight()));
			 }
    }
    if (aa.length() > 0) {
		return aa.toString().substring(1);
	}
    else {
		return "";
	}
}

	/**
	 * 取一页中的一区域数据放到EXCEL模版中,可以多次调用此函数,实现同一EXCEL中填写多张单据,但
	 * 必须保证同一EXCEL内所有区域在源模板中必须是从第二行开始.并且保持顺序一致.
	 * 功能：取一页中的一区域数据放到EXCEL模版中,可以多次调用此函数,实现同一EXCEL中填写多张单据,但
	 * 必须保证同一EXCEL内所有区域在源模板中必须是从第二行开始.并且保持顺序一致.
	 * 被调用完后,最后将模板第一个表页清除,然后才能调用保存的函数.保存方法名称是:removeTemplateSheet()
	 * @exception Exception
	 *
	 */
	public void createOneAreaByTemplate() throws
			Exception
	{
		// Each call appends one filled copy of the template to the result sheet. The first call
		// loads the template and clones sheet 0 into it under strSheetName; later calls copy all
		// template rows below its last row and fill only that copy. Each marker runs the next
		// query in strQuerySqls, and other string cells get their ${name} variables replaced.
		if (this.seriesColumnAdd != null) {
			if (this.strQuerySqls.length != this.seriesColumnAdd.length) {
				throw new Exception("strQuerySqls参数数组个数与增加序列的参数数组个数不符");
			}
		}
		if (this.seriesColumnUpd != null) {
			if (this.strQuerySqls.length != this.seriesColumnUpd.length) {
				throw new Exception("strQuerySqls参数数组个数与改变序列的参数数组个数不符");
			}
		}
		PreparedStatement ps = null;
		ResultSet rs = null;

		createRageCount++;
		if (this.createRageCount == 1) {
			initExcel(iCreateModeFromTemplate);
		}
		int rowNumOfSheet = 0, cellNumOfRow = 0;
		try {
			HSSFSheet sSheet = null,tSheet=null;
			HSSFRow aRow = null;
			HSSFCell aCell = null;
			String name = "", value = "";
			String strCell = "";
			String strCellLow = "";
			int RsRefreshCount = 0; //用于记录数据集总数，
			int iHasInsertCount = 0;
			sSheet = workbook.getSheetAt(0);//原始sheet
			if (this.createRageCount == 1) { //第一次生成
				tSheet = workbook.cloneSheet(0);
				workbook.setSheetName(workbook.getSheetIndex(tSheet.getSheetName()),this.strSheetName);
			}
			else {
				// Later calls take the result sheet at index 1, so it must stay right after the
				// template.
				tSheet = workbook.getSheetAt(1); //目标SHEET
			}
			if (sSheet == null) {
				throw new Exception("无法获得模版表页");
			}
			if (tSheet==null){
				throw new Exception("无法获得结果表页");
			}
			int iTargetStartRow = 0;//目标表开始行
			if (this.createRageCount > 1) {
				// The copy starts on the row after the current last row, and scanning below begins
				// there.
				iTargetStartRow = tSheet.getLastRowNum() + 1;
				copyRows(sSheet, tSheet, 1, sSheet.getLastRowNum() + 1,iTargetStartRow ,true);
			}

			int iRowCount = tSheet.getLastRowNum();//tSheet的最大行
			// The page break goes at the last row before any rows are inserted for this area.
			tSheet.setRowBreak(iRowCount);//在当前区域末尾设置分页符
			System.out.println("设置分隔符Pagebreak="+tSheet.getRowBreaks().length);
			for (rowNumOfSheet = iTargetStartRow; rowNumOfSheet <= iRowCount;
				 rowNumOfSheet++) {
				aRow = tSheet.getRow(rowNumOfSheet);
				if (aRow != null) {
					int iColCount = aRow.getLastCellNum(); //总列数
					for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
						 cellNumOfRow++) {
						aCell = aRow.getCell(cellNumOfRow);
						if (null == aCell) {
							continue;
						}
						int cellType = aCell.getCellType();
						if (cellType == HSSFCell.CELL_TYPE_STRING) {
							strCell = aCell.getStringCellValue();
							strCellLow = strCell.toLowerCase();
							if (strCellLow.
								equals("${recinsertbegin}") ||
								strCellLow.
								equals("${recoverwritebegin}")) { //取数据标志，将一个sheet的模版替换到相关位置内容

								if (rs != null) {
									rs.close();
								}
								if (ps != null) {
									ps.close();
								}
								System.out.println("第"+RsRefreshCount+"条SQL="+this.strQuerySqls[RsRefreshCount]);
								ps = conn.prepareStatement(this.
									strQuerySqls[RsRefreshCount++]);
								rs = ps.executeQuery();

								int updSeries = -1;
								int addSeries = -1;
								if (this.seriesColumnUpd != null) {
									updSeries = this.seriesColumnUpd[
											RsRefreshCount - 1
									];
								}
								if (this.seriesColumnAdd != null) {
									addSeries = this.seriesColumnAdd[
											RsRefreshCount - 1
									];
								}
								this.setCurColumn(RsRefreshCount - 1);


								// The marker picks the mode: ${recinsertbegin} inserts extra rows,
								// and ${recoverwritebegin} fills existing rows only.
								int iMode = this.iCellReplaceModeByOverwrite;
								if (strCellLow.
									equals("${recinsertbegin}")) {
									iMode = this.iCellReplaceModeByInsert;
								}
								int[] t = putRs2ExcelRow1(rs, tSheet,
									iMode, null, rowNumOfSheet,
									cellNumOfRow, -1, updSeries, addSeries);
								// Inserted rows extend the scan bound; overwrite mode returns 0
								// and changes nothing.
								iRowCount += t[0];
								if (iMode == this.iCellReplaceModeByInsert) {
									// After an insert, the scan jumps past the added rows and
									// leaves this row. With the marker at row 5 and 4 records,
									// rowNumOfSheet becomes 8 and the loop resumes at 9, the first
									// template row after the data.
									rowNumOfSheet += t[0];
									break;
								}
							}

							else {
								//取自变量值
								if (aCell.getCellType() == aCell.CELL_TYPE_STRING) {
									if (aCell.getStringCellValue() != null) {

										String[] t1 = UTILString.getVaribles(
												strCell);

										if (t1 != null) {

											for (int i = 0; i < t1.length; i++) { //将所有自变量进行替换
												name = t1[i];
												// A name missing from varMap is replaced by the
												// placeholder text; varMap itself must not be null
												// once a variable is found.
												value = (String) this.varMap.
														get(name);
												if (value == null) { //未设置取值
													value = "未设置值";
												}
												strCell = strCell.replace(
														"${" + name + "}",
														value);
											}

											// The template variant keeps the cell's own style, and
											// a result that parses as a number, such as 12.5, is
											// stored as a number.
											setCellWithFormat(aCell, strCell,true);
										}

									}

								}

							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * 设置指定sheet为横向打印模式
	 */
	public void setPrintLandscape(int iSheetIndex) {
				// Needs an open workbook and a valid sheet index.
				HSSFSheet aSheet = workbook.getSheetAt(iSheetIndex);
				HSSFPrintSetup printSetup = aSheet.getPrintSetup();
				printSetup.setLandscape(true);

	}

	/**
	 * 取数据库数据放到模版EXCEL中,替换整个内容
	 * 功能：取数据库数据放到模版EXCEL中,替换整个内容
	 *
	 * @exception Exception
	 *
	 */
	public String createFixedRowPageByTemplate(String filename) throws
			Exception
	{
		// Fills fixed-size pages from strQuerySqls[0] only. The query is first counted, then the
		// template is cloned and copied once more for every further page of CountPerPage records.
		// Each ${recinsertbegin} marker met draws the next records from one open result set. The
		// template sheet is then removed, the file saved and the workbook released; the bare file
		// name is returned, not the full path.
		if (this.conn == null) {
			throw new Exception("请先设置SaveAsExcel数据库连接属性");
		}
		if (this.seriesColumnAdd != null) {
			if (this.strQuerySqls.length != this.seriesColumnAdd.length) {
				throw new Exception("strQuerySqls参数数组个数与增加序列的参数数组个数不符");
			}
		}
		if (this.seriesColumnUpd != null) {
			if (this.strQuerySqls.length != this.seriesColumnUpd.length) {
				throw new Exception("strQuerySqls参数数组个数与改变序列的参数数组个数不符");
			}
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		initExcel(this.iCreateModeFromTemplate);

		int rowNumOfSheet = 0, cellNumOfRow = 0;
		try {
			HSSFSheet sSheet = null, tSheet = null;
			HSSFRow aRow = null;
			HSSFCell aCell = null;
			String name = "", value = "";
			String strCell = "";
			String strCellLow = "";

			int iHasInsertCount = 0;
			sSheet = workbook.getSheetAt(0);//原始sheet
			long RsCount = 0;

			// The count wraps the SQL text as a subquery, so the SQL must be valid in that
			// position.
			ps = conn.prepareStatement("select count(1) from (" +
									   this.strQuerySqls[0] + ") t");
			rs = ps.executeQuery();
			if (rs.next()) {
				RsCount = rs.getLong(1);
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}

			tSheet = workbook.cloneSheet(0);
			workbook.setSheetName(workbook.getSheetIndex(tSheet.getSheetName()),
								  this.strSheetName);
			if (sSheet == null) {
				throw new Exception("无法获得模版表页");
			}
			if (tSheet == null) {
				throw new Exception("无法获得结果表页");
			}

			//复制模版，填充整个表格

			for (int i = 2; this.CountPerPage > 0 && (i - 1) * this.CountPerPage < RsCount; i++) {
				// Pages are added while the records before page i do not cover the count:
				// CountPerPage 20 with 45 records adds copies at i = 2 and 3, giving 3 pages. Each
				// copy starts two rows below the last row, leaving one empty row between pages.
				// CountPerPage 0 adds none.
				copyRows(sSheet, tSheet, 1, sSheet.getLastRowNum() + 1,
						 tSheet.getLastRowNum() + 2, true);
			}
			ps = conn.prepareStatement(this.strQuerySqls[0]);
			rs = ps.executeQuery();

			int iRowCount = tSheet.getLastRowNum(); //tSheet的最大行
			for (rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
				 rowNumOfSheet++) {

				aRow = tSheet.getRow(rowNumOfSheet);
				if (aRow != null) {
					int iColCount = aRow.getLastCellNum(); //总列数
					for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
						 cellNumOfRow++) {
						aCell = aRow.getCell(cellNumOfRow);
						if (null == aCell) {
							continue;
						}
						int cellType = aCell.getCellType();
						if (cellType == HSSFCell.CELL_TYPE_STRING) {
							strCell = aCell.getStringCellValue();
							strCellLow = strCell.toLowerCase();
							if (strCellLow.
								equals("${recinsertbegin}")) {
								int updSeries = -1;
								int addSeries = -1;
								if (this.seriesColumnUpd != null) {
									updSeries = this.seriesColumnUpd[0];
								}
								if (this.seriesColumnAdd != null) {
									addSeries = this.seriesColumnAdd[0];
								}
								this.setCurColumn(0);
								// The same result set serves every marker, and putRs2ExcelRow1
								// stops at CountPerPage per call, so each page takes the next
								// records. Pages past the data get the placeholder text.
								int[] t = putRs2ExcelRow1(rs, tSheet,
										iCellReplaceModeByInsert,
										null, rowNumOfSheet,
										cellNumOfRow, -1, updSeries, addSeries);
								// Both the bound and the position move past the inserted rows, so
								// the next page's marker is still found.
								iRowCount += t[0];
								rowNumOfSheet += t[0];
							}
							else {
								//取自变量值
								if (aCell.getCellType() == aCell.CELL_TYPE_STRING) {
									if (aCell.getStringCellValue() != null) {

										String[] t1 = UTILString.getVaribles(
												strCell);

										if (t1 != null) {

											for (int i = 0; i < t1.length; i++) { //将所有自变量进行替换
												name = t1[i];
												value = (String) this.varMap.
														get(name);
												if (value == null) { //未设置取值
													value = "未设置值";
												}
												strCell = strCell.replace(
														"${" + name + "}",
														value);
											}
											setCellWithFormat(aCell, strCell,true);
										}

									}

								}

							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("另存为EXCEL出错：" + e.getMessage(), e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		this.removeTemplateSheet();
		this.saveExcel(filename);
		destory();
		return filename;
	}

	/**
	 * Hides columns on the last sheet by setting their width to 0. Each comma-separated entry is
	 * parsed as is into POI's 0-based column index, so 1 hides the second column, and an entry
	 * with a space or non-digit throws.
	 */
	private void hideColumn()
	{
		if (hiddenColumns == null) {
			return;
		}
		if (workbook == null) {
			return;
		}
		HSSFSheet aSheet = workbook.getSheetAt(workbook.getNumberOfSheets() -1);
		String[] columns = hiddenColumns.split(",");
		for (int i = 0; i < columns.length; i++) {
			aSheet.setColumnWidth(Short.parseShort(columns[i]), 0);
		}
	}

	/**
	 * 功能：取数据库数据放到模版EXCEL中,并保存为文件,同时将模版第一个表页删除
	 *
	 * @exception Exception
	 *
	 */
	public String createByTemplate(String filename) throws
			Exception
	{
		// Runs createOneAreaByTemplate once, hides the configured columns, removes the template
		// sheet, saves and releases the workbook, then returns the bare file name. The instance
		// holds no workbook afterwards.
		if (this.conn == null) {
			throw new Exception("请先设置SaveAsExcel数据库连接属性");
		}
		if (this.seriesColumnAdd != null) {
			if (this.strQuerySqls.length != this.seriesColumnAdd.length) {
				throw new Exception("strQuerySqls参数数组个数与增加序列的参数数组个数不符");
			}
		}
		if (this.seriesColumnUpd != null) {
			if (this.strQuerySqls.length != this.seriesColumnUpd.length) {
				throw new Exception("strQuerySqls参数数组个数与改变序列的参数数组个数不符");
			}
		}

		this.createOneAreaByTemplate();
		hideColumn();
		this.removeTemplateSheet();
		saveExcel(filename);
		destory();
		return filename;
	}

	//取模板中的自定义变量值，并替换,aSheet为待处理的SHEET
	private void analyseVaviable(HSSFSheet aSheet)
	{
		// Replaces ${name} variables in every string cell of the sheet from varMap, using the
		// placeholder for missing names and storing numeric results as numbers; a null sheet is
		// ignored.
		if (aSheet == null) {
			return;
		}
		int rowNumOfSheet = 0, cellNumOfRow = 0;
		int iRowCount = aSheet.getLastRowNum();
		for (rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
			 rowNumOfSheet++) {
			HSSFRow aRow = aSheet.getRow(rowNumOfSheet);
			if (aRow != null) {
				int iColCount = aRow.getLastCellNum(); //总列数
				for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
					 cellNumOfRow++) {
					HSSFCell aCell = aRow.getCell(cellNumOfRow);
					if (null == aCell) {
						continue;
					}
					int cellType = aCell.getCellType();
					if (cellType == HSSFCell.CELL_TYPE_STRING) {

						//取自变量值
						String strCell = aCell.getStringCellValue();
						if (strCell != null) {
							String[] t1 = UTILString.getVaribles(
									strCell);
							if (t1 != null) {
								for (int i = 0; i < t1.length; i++) { //将所有自变量进行替换
									String name = t1[i];
									String value = (String) this.varMap.get(name);
									if (value == null) { //未设置取值
										value = "未设置值";
									}
									strCell = strCell.replace(
											"${" + name + "}", value);
								}
								System.out.println("替换：" + strCell);
								setCellWithFormat(aCell, strCell,true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 功能：获取含有标志标志的行
	 * @param aSheet HSSFSheet
	 * @param flag String
	 * @return int 含有标志的行号，未发现时，返回-1
	 */
	private int getEndRowByFlag(HSSFSheet aSheet, String flag)
	{
		// Returns the first row holding a string cell whose trimmed, lowercased text equals flag,
		// so flag must be lowercase. It returns -1 for a null sheet or flag, or when nothing
		// matches.
		if (aSheet == null || flag == null) {
			return -1;
		}
		int rowNumOfSheet = 0, cellNumOfRow = 0;
		int iRowCount = aSheet.getLastRowNum();
		for (rowNumOfSheet = 0; rowNumOfSheet <= iRowCount;
			 rowNumOfSheet++) {
			HSSFRow aRow = aSheet.getRow(rowNumOfSheet);
			if (aRow != null) {
				int iColCount = aRow.getLastCellNum(); //总列数
				for (cellNumOfRow = 0; cellNumOfRow <= iColCount;
					 cellNumOfRow++) {
					HSSFCell aCell = aRow.getCell(cellNumOfRow);
					if (null == aCell) {
						continue;
					}
					int cellType = aCell.getCellType();
					if (cellType == HSSFCell.CELL_TYPE_STRING) {
						String strCell = aCell.getStringCellValue().
								toLowerCase();
						if (strCell.trim().equals(flag)) { //表示找到
							return rowNumOfSheet;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 功能：释放对象，在对象使用后都要主动调用destory()
	 */
	public void destory()
	{ //释放对象

		// Drops the workbook reference; saveExcel throws afterwards until a workbook is opened
		// again.
		if (this.workbook != null) {
			this.workbook = null;
		}

	}

	/**
	 * 填充表头，并返回开始下一行的行号，并处理合并单元格
	 * @param index int 指定几个表头中的第几个
	 * @param aSheet HSSFSheet
	 * @param headStyle HSSFCellStyle
	 * @param rowNum int 行号
	 * @param froCol int 开始列
	 * @param toColNum int 结束列
	 * @return int
	 */
	public int printHeaders(int index, HSSFSheet aSheet,
					 HSSFCellStyle headStyle, int rowNum,int froCol,int toColNum)
			throws Exception
	{
		// Writes one sheet row per Header row from rowNum, then merges equal neighbouring labels
		// across each row and equal labels down each column, and returns the row after the last
		// header row. A null entry writes nothing and returns rowNum.
		HSSFRow aRow;
		HSSFCell aCell;
		Header h = this.headers[index];
		if (h == null) {
			return rowNum;
		}
		int size = h.getRows(); //总的行数
		int oldRowNum1 = rowNum,oldRowNum2=rowNum;
		for (int i = 0; i < size; i++) {
			int col = 0;
			String[] row = h.getRow(i);
			aRow = aSheet.createRow( (short) oldRowNum1++);
			aRow.setHeight(this.headColumnHeight);
			// When the header row is shorter than the inclusive range, columns stop at the row's
			// end. Otherwise they stop at toColNum.
			int totalCol = (toColNum - froCol + 1) > row.length ? froCol +
					row.length - 1 : toColNum;
			for (int j = froCol; j <= totalCol; j++) {
				aCell = aRow.createCell(j);
				aCell.setCellValue(row[col++]);
				aCell.setCellStyle(headStyle);
			}
		}
		//判断是否需要合并列单元格,只合并表头中由数据相同的连续选项,且一行中至少有2个相同的选项才合并,单就合并横向表头
		for (int i = 0; i < size; i++) {
			String[] row = h.getRow(i);
			// Horizontal runs of equal trimmed labels are merged. For A, A, A, B the probe stops
			// at B, merges columns 0..2 and continues after the run; for A, B, B the run reaches
			// the end, and columns 1..2 are merged.
			for (int j = 0; j < row.length - 1; j++) {
				if (row[j].trim().equals(row[j + 1].trim())) { //找到
					int _fCol = froCol + j;
					if (j + 1 == row.length - 1) { //相同内容一直到最后一列
						int _tCol = froCol + j + 1;
						aSheet.addMergedRegion(new Region(oldRowNum2 + i,
								(short) _fCol,
								oldRowNum2 + i, (short) _tCol));
						break;
					}
					else { //向后探测
						for (int k = j + 2; k < row.length; k++) {
							if (row[k].trim().equals(row[j].trim())) {
								if (k == row.length - 1) { //到最后一个元素,
									int _tCol = froCol + k;
									aSheet.addMergedRegion(new Region(oldRowNum2 +
											i, (short) _fCol,
											oldRowNum2 + i, (short) _tCol));
									j = k;
									break;
								}
								else {
									continue;
								}
							}
							else { //找到
								int _tCol = froCol + k - 1;
								aSheet.addMergedRegion(new Region(oldRowNum2 +
										i, (short) _fCol,
										oldRowNum2 + i, (short) _tCol));
								j = k - 1;
								break;
							}
						}
					}
				}
			}
		}
		oldRowNum2=rowNum;
		String[] row = h.getRow(0);
		int colCount = row.length;

		//纵向合并表头
		for (int i = 0; i < colCount; i++) { //数据列
			// Vertical runs are checked for each column index of the first row. Labels X, X, Y
			// down three rows merge rows 0..1, a run reaching the last row merges down to it, and
			// a single row is never merged. Every header row needs at least as many labels as the
			// first.
			if (size > 1) { //至少有两行
				for (int k = 0; k < size - 1; k++) {
					String[] s1 = h.getRow(k);
					for (int j = k + 1; j < size; j++) {
						String[] s2 = h.getRow(j);
						if (s1[i].trim().equals(s2[i].trim())) { //找到，继续
							if (j == size - 1) { //到最后一行
								aSheet.addMergedRegion(new Region(oldRowNum2 + k,
										(short) (froCol + i),
										oldRowNum2 + j, (short) (froCol + i)));
								break;
							}
							else {
								continue;
							}
						}
						else { //找到
							if ( (j - 1) > k) {
								aSheet.addMergedRegion(new Region(oldRowNum2 + k,
										(short) (froCol + i),
										oldRowNum2 + j - 1, (short) (froCol + i)));
							}
							break;
						}
					}
				}
			}
		}
		return oldRowNum1;
	}

	/**
	 * Sample run: three sections of two five-column rows filled into a template holding variables.
	 */
	private static void TestTemplateByDataArray() throws Exception
	{
		SaveAsExcel sae = new SaveAsExcel(null);
		Map varMap = new HashMap();
		varMap.put("depaname", "示例集团");
		varMap.put("bzuser", "测试用户");
		varMap.put("bztime", "2006年1月");
		sae.varMap = varMap;
		sae.strExcelTemplateFileName = "凭证抽样检查表模版.xls";
		String[][][] datas = new String[3][2][5];
		datas[0][0] = new String[] {
				"a11", "a12", "a13", "a14", "a15"};
		datas[0][1] = new String[] {
				"a21", "a22", "a23", "a24", "a25"};
		datas[1][0] = new String[] {
				"a11", "a12", "a13", "a14", "a15"};
		datas[1][1] = new String[] {
				"a21", "a22", "a23", "a24", "a25"};
		datas[2][0] = new String[] {
				"a11", "a12", "a13", "a14", "a15"};
		datas[2][1] = new String[] {
				"a21", "a22", "a23", "a24", "a25"};
		sae.dataArray = datas;
		sae.createByTemplateByDataArray("template.xls");
		sae.destory();
	}

	private static void TestTemplate() throws Exception
	{
		SaveAsExcel sae = new SaveAsExcel(new DBConnect().getConnect());
		Map varMap = new HashMap();
		varMap.put("depaname", "示例集团");
		varMap.put("Director", "测试用户");
		varMap.put("bztime", "2006年1月");
		sae.varMap = varMap;
		sae.strExcelTemplateFileName = "记账凭证1.xls";

		String[] strSqls = {
				"select * from k_user limit 1,5 ",
				"select * from k_user limit 6,5 ",
				"select * from k_user limit 6,5 "};

		sae.strQuerySqls = strSqls;
		sae.createByTemplate("template2.xls");
		sae.destory();
	}

	private static void TestNew() throws Exception
	{
		SaveAsExcel sae = new SaveAsExcel(new DBConnect().getConnect());
		String[] strSqls = {
				"select * from c_subjectentry  limit 5,10 ",
				"select * from c_subjectentry  limit 11,5 ",
				"select * from c_subjectentry  limit 20,3 "};
		sae.strQuerySqls = strSqls;
		sae.setPageSize(1);
		// Columns 1 and 2 of the first section are written as text.
		sae.setCharColumn(new String[] {
						  "1`2", "", ""});
		sae.setVertical(false);
		String[] strTitles = {
				"示例集团2006年查询例子111", "核算余额表查询222",
				"用户列表"
		};
		sae.strTitles = strTitles;
		// Only headers[0] is set, so the other two sections get no header row at all in
		// createByNew.
		Header[] headers = new Header[3];
		Header h1 = new Header();
		h1.addRow("你好1,你好2,你好3,你好4,你好5,你好6,你好7,你好8,你好9,你好0,你好a你好1,你好22,你好33,你好34,你好35,", ",");
		headers[0] = h1;
		sae.setHeaders(headers);
		sae.createByNew("new.xls");
		sae.destory();
	}

	private static void TestNewByDataArray() throws Exception
	{
		SaveAsExcel sae = new SaveAsExcel(null);
		String[] strTitles = {
				"示例集团2006年查询例子111", "核算余额表查询222",
				"用户列表"
		};
		sae.strTitles = strTitles;
		sae.strChineseTitles = new String[] {
							   "头1`头2`头3`头4`头5`头", "", ""};
		// Unassigned rows stay arrays of five nulls and are written as empty strings. The empty
		// label strings give the second and third sections one column each.
		String[][][] datas = new String[3][10][5];
				datas[0][0] = new String[] {
						"555.67889", "555.67889", "555.67889", "555.67889", "555.67889"};
				datas[0][1] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
				datas[0][2] = new String[] {
						"555.67889", "555.67889", "555.67889", "555.67889", "555.67889"};
				datas[0][3] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
				datas[0][4] = new String[] {
						"555.67889", "555.67889", "555.67889", "555.67889", "555.67889"};
				datas[0][5] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
				datas[1][0] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
				datas[1][1] = new String[] {
						"666.45", "666.45", "666.45666.45", "666.45", "666.45"};
				datas[2][0] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
				datas[2][1] = new String[] {
						"666.45", "666.45", "666.45", "666.45", "666.45"};
		sae.dataArray = datas;
		sae.setJpgFilePath(new String[] {
						   "c:/a.jpg", null, null});
		sae.createByNewByDataArray("new.xls");
		sae.destory();
	}

	/**
	 * 在指定行写入取图片的公式，并返回下一个可用行号
	 * @throws Exception
	 */
	private int drawJpg(int index, HSSFSheet aSheet, int rowNum) throws Exception
	{
		// Writes a string starting with = that wraps this section's path into column 1 of a new
		// row when a path is set; the cell holds text, not a formula. It always adds one more row,
		// so rowNum 10 returns 12 with a path and 11 without.
		if (this.jpgFilePath != null) {
			if (this.jpgFilePath[index] != null) {
				if (this.jpgFilePath[index].trim().length() > 0) {
					//绘制jpg
					HSSFRow aRow = aSheet.createRow(rowNum++);
					HSSFCell aCell = aRow.createCell(1);
					aCell.setCellValue("=取图片(\"" + this.jpgFilePath[index] +
									   "\")");
				}
			}
		}
		rowNum++;
		return rowNum;
	}
	//判读当前列是否为文本型

	private boolean isCharColumn(int j)
	{
		// Compares the 1-based column number as text, so the list 1`2 marks j 0 and 1, and an
		// entry with spaces never matches.
		if (curCharColumn == null) {
			return false;
		}
		for (int i = 0; i < this.curCharColumn.length; i++) {
			if (this.curCharColumn[i].equals( (j + 1) + "")) { //注意起始列
				return true;
			}
		}
		return false;
	}

	private boolean isCenterColumn(int j)
	{
		if (curCenterColumn == null) {
			return false;
		}
		for (int i = 0; i < this.curCenterColumn.length; i++) {
			if (this.curCenterColumn[i].equals( (j + 1) + "")) { //注意起始列
				return true;
			}
		}
		return false;
	}

	//设置当前处理的列
	private void setCurColumn(int iSql)
	{
		// Picks this section's backtick lists. A null or blank entry means no such columns, and a
		// non-empty array needs an entry for iSql.
		if (charColumn == null || charColumn.length < 1) {
			curCharColumn = null;
		}
		else {
			if (charColumn[iSql] == null ||
				"".equals(charColumn[iSql].trim())) {
				curCharColumn = null;
			}
			else {
				curCharColumn = charColumn[iSql].split("`");
			}
		}
		if (centerColumn == null || centerColumn.length < 1) {
			curCenterColumn = null;
		}
		else {
			if (centerColumn[iSql] == null ||
				"".equals(centerColumn[iSql].trim())) {
				curCenterColumn = null;
			}
			else {
				curCenterColumn = centerColumn[iSql].split("`");
			}
		}
	}

	/**
	 * Numeric strings become numbers with the right style, shown as #,##0.00: 555.67889 shows as
	 * 555.68 but keeps its digits. parseDouble also accepts text such as 1e3 or padded numbers,
	 * which then count as numbers. Anything else stays text with the left style.
	 */
	private void setCellWithFormat(HSSFCell cell, String value)
	{
		if (cell == null) {
			return;
		}
		if (isNum(value)) {
			try {
				cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				cell.setCellValue(Double.parseDouble(value));
				cell.setCellStyle(this.rightStyle);
			} catch (Exception e) {
				cell.setCellValue(value);
				cell.setCellStyle(this.leftStyle);
			}
		}
		else {
			cell.setCellValue(value);
			cell.setCellStyle(this.leftStyle);
		}
	}

	/**
	 * Used for template cells: the value is converted the same way, but the cell's existing style
	 * is kept.
	 */
	private void setCellWithFormat(HSSFCell cell, String value,boolean isTemplate)
	{
		if (cell == null) {
			return;
		}
		if (isNum(value)) {
			try {
				cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				cell.setCellValue(Double.parseDouble(value));
			} catch (Exception e) {
				cell.setCellValue(value);
			}
		}
		else {
			cell.setCellValue(value);
		}
	}

	//判断是否为数字
	private boolean isNum(String s)
	{
		// Null or blank text is not a number.
		if (s == null || "".equals(s.trim())) {
			return false;
		}
		try {
			double d = Double.parseDouble(s);
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a sample message set with one Message for each of the six positions, each text ending
	 * in s.
	 */
	public static POMessage getPO(String s)
	{
		POMessage po = new POMessage();
		POMessage.Message msg = po.getMessage();
		msg.setLocate(POMessage.UPLEFT);
		msg.setStrMessage("测试上左角-" + s);
		po.put(msg);

		msg = po.getMessage();
		msg.setLocate(POMessage.UPMID);
		msg.setStrMessage("测试上中角-" + s);
		po.put(msg);

		msg = po.getMessage();
		msg.setLocate(POMessage.UPRIGHT);
		msg.setStrMessage("测试上右角-" + s);
		po.put(msg);

		msg = po.getMessage();
		msg.setLocate(POMessage.DOWNLEFT);
		msg.setStrMessage("测试下左角-" + s);
		po.put(msg);

		msg = po.getMessage();
		msg.setLocate(POMessage.DOWNMID);
		msg.setStrMessage("测试上下中角-" + s);
		po.put(msg);

		msg = po.getMessage();
		msg.setLocate(POMessage.DOWNRIGHT);
		msg.setStrMessage("测试上下右角-" + s);
		po.put(msg);
		return po;
	}

	/**
	 * 添加图表到excel中
	 * @throws Exception
	 */
	public void drawChart() throws Exception
	{
		// Writes a separate one-sheet workbook holding an empty shape group to a fixed path. The
		// sheet rename applies to this.workbook, so an open workbook is needed.
		HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("sheet1");
		this.workbook.setSheetName(0, this.strSheetName);
		HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
		HSSFClientAnchor a = new HSSFClientAnchor(0, 0,
				1023, 255,
				(short) 1, 0, (short) 1, 0);
		HSSFShapeGroup group = patriarch.createGroup(a);
		group.setCoordinates(0, 0, 320, 276);
		float verticalPointsPerPixel = a.getAnchorHeightInPoints(sheet) /
									   Math.abs(group.getY2() - group.getY1());
		EscherGraphics g = new EscherGraphics(group, wb,
											  null, verticalPointsPerPixel);
		File _file = new File("c:/a.jpg");
		Image src = ImageIO.read(_file);
		int width = src.getWidth(null);
		int height = src.getHeight(null);
		FileOutputStream fileOut = null;
		fileOut = new FileOutputStream("c:/b.xls");
		wb.write(fileOut);
		fileOut.close();
		g.dispose();
	}

	/**
	 * Reads a fixed image twice into JPEG byte buffers and writes a new one-sheet workbook to a
	 * fixed path. Only I/O errors are caught, and the stream is closed again in finally.
	 */
	public void drawImage() throws Exception
	{
		FileOutputStream fileOut = null;
		BufferedImage bufferImg = null;
		BufferedImage bufferImg1 = null;
		ByteArrayOutputStream byteArrayOut;
		ByteArrayOutputStream byteArrayOut1;
		try {

			byteArrayOut = new ByteArrayOutputStream();
			byteArrayOut1 = new ByteArrayOutputStream();
			bufferImg = ImageIO.read(new File("c:/a.jpg"));
			bufferImg1 = ImageIO.read(new File("c:/a.jpg"));
			ImageIO.write(bufferImg, "jpg", byteArrayOut);
			ImageIO.write(bufferImg1, "jpg", byteArrayOut1);
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet1 = wb.createSheet("sheet1");
			this.workbook.setSheetName(0, this.strSheetName);
			HSSFPatriarch patriarch1 = sheet1.createDrawingPatriarch();
			HSSFClientAnchor anchor1 = new HSSFClientAnchor(0, 0,
				512, 255,
				(short) 1, 1, (short) 10, 20);
			HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0,
				512, 255,
				(short) 2, 30, (short) 10, 60);

			fileOut = new FileOutputStream("c:/b.xls");
			wb.write(fileOut);
			fileOut.close();
		}
		catch (IOException io) {
			io.printStackTrace();
			System.out.println("io erorr :  " + io.getMessage());
		}

		finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Describes row breaks as rows per page: the first value is the first break plus one, and the
	 * rest are the gaps between breaks, so breaks at 19, 39 and 59 give 20,20,20. A null sheet
	 * means the last sheet.
	 */
	public String getPagebreaks(HSSFSheet tSheet)
	{
		if (tSheet == null) {
			tSheet = this.workbook.getSheetAt(this.workbook.getNumberOfSheets() -
											  1);
		}
		int[] t = tSheet.getRowBreaks();

		String result = "";
		if (t != null && t.length > 0) {
			result = String.valueOf(t[0] + 1);
			for (int i = 1; i < t.length; i++) {
				result = result + "," + String.valueOf(t[i] - t[i - 1]);

			}
		}
		return result;
	}

	/**
	     * 功能：读出文本串，并将其从一种字符集编码转成另一种字符集编码
	     * @param str String 原字串
	     * @param oldCharset String 原字串的字符集
	     * @param newCharset String 需要转成的字符集
	     * @throws Exception
	     * @return String
	     */
	public String changeCharset(String str, String oldCharset, String newCharset) throws Exception
	{
		// Encodes with oldCharset and decodes the bytes with newCharset. Null returns null, and an
		// unknown charset name throws.
		if (str != null) {
			//用旧的字符编码解码字符串。解码可能会出现异常。
			byte[] bs = str.getBytes(oldCharset);
			//用新的字符编码生成字符串
			return new String(bs, newCharset);
		}
		return null;
	}

	/**
	 * Inserts rows at startRow by shifting the rows below down, copying the format of the row
	 * above into startRow, and restoring multi-row merges that crossed startRow stretched by rows.
	 * A merge over rows 3..6 with one row inserted at 5 is added again as 3..7. Nothing happens
	 * when startRow is past the last row.
	 */
	private void insertRow(HSSFSheet sheet, int startRow, int rows)
	{

		if (startRow > sheet.getLastRowNum())
			return;
		// Merges are collected before shifting, while their rows still match startRow.
		List list = this.getBreakedMergedRegion(sheet, startRow);
		sheet.shiftRows(startRow, sheet.getLastRowNum(), rows, true, false);
		// copyRows counts from 1 here, so source row startRow - 1, the row above, is copied into
		// row startRow without values.
		this.copyRows(sheet, sheet, startRow, startRow, startRow, false); //copy一行格式
		for (int i = 0; i < list.size(); i++) {
			int[] a = (int[]) list.get(i);
			sheet.addMergedRegion(new CellRangeAddress(a[0], a[1]+rows, a[2],a[3]));
		}
	}

	/**
	 * 获取row行上有拆线的合并单元格
	 * @param sheet HSSFSheet
	 * @param row int
	 * @return List
	 */
	public List getBreakedMergedRegion(HSSFSheet sheet, int row)
	{
		// Returns firstRow, lastRow, firstColumn and lastColumn for each merge that spans more
		// than one row and includes row.
		List list = new ArrayList();
		int sheetMergeCount = sheet.getNumMergedRegions();
		for (int i = 0; i < sheetMergeCount; i++) {
			Region ca = sheet.getMergedRegionAt(i); //得到合并单元格
			int firstColumn = ca.getColumnFrom(); //FIRST_COLUMN_INDEX
			int lastColumn = ca.getColumnTo(); //LAST_COLUMN_INDEX
			int firstRow = ca.getRowFrom(); //FIRST_ROW_INDEX
			int lastRow = ca.getRowTo(); //LAST_ROW_INDEX
			if (row >= firstRow && row <= lastRow && firstRow != lastRow) {
				int[] a = new int[4];
				a[0] = firstRow;
				a[1] = lastRow;
				a[2] = firstColumn;
				a[3] = lastColumn;
				list.add(a);
			}
		}
		return list;
	}

	/**
	 * getHiddenColumns
	 *
	 * @return String 格式为以逗号分隔的列，如: 1,2,5,8,9,11
	 */
	public String getHiddenColumns()
	{
		return hiddenColumns;
	}

	/**
	 * setHiddenColumns
	 *
	 * @param hiddenColumns String 格式为以逗号分隔的列，如: 1,2,5,8,9,11
	 */
	public void setHiddenColumns(String hiddenColumns)
	{
		// Read by hideColumn, which createByTemplate calls.
		this.hiddenColumns = hiddenColumns;
	}

	/**
	 * Prints the page breaks of a fixed file's first sheet, hides its fourth column (index 3), and
	 * writes the result to another fixed path.
	 */
	public static void main(String[] args) throws Exception
	{
		HSSFWorkbook wb = null;
		try {
			FileInputStream fis = new FileInputStream("c:/bftkpz.xls");
			wb = new HSSFWorkbook(fis);
			HSSFSheet aSheet = wb.getSheetAt(0);
			SaveAsExcel sae  = new SaveAsExcel(null);
			System.out.println("---------");
			System.out.println(sae.getPagebreaks(aSheet));
			System.out.println("---------");
			aSheet.setColumnWidth(3, 0);
			FileOutputStream fileOut = null;
			fileOut = new FileOutputStream("c:/3.xls");
			wb.write(fileOut);
			fileOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

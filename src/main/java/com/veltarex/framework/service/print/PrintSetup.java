/*
 * Collects spreadsheet export settings through setters and turns them into a generated Excel file.
 * getExcelFile creates a new SaveAsExcel on the held connection and copies the settings into it
 * through updateSae. It then picks a build mode from the template name, dataArray and
 * CountPerPage, and returns the random file name that was generated. The settings stay on this
 * object, so later calls to getExcelFile reuse them unless they are replaced.
 */
package com.veltarex.framework.service.print;

import com.veltarex.framework.pub.excel.Header;
import com.veltarex.framework.pub.excel.POMessage;
import com.veltarex.framework.pub.excel.SaveAsExcel;
import com.veltarex.framework.pub.sys.UTILSysProperty;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class PrintSetup {
	private Connection conn = null;
	public PrintSetup(Connection conn) {

		this.conn = conn;
	}

	private int iLastColumn = 0;
	private String[] strTitles = null;
	private String[] strQuerySqls = null;
	private String[] strChineseTitles=null;
	private int[] iColumnWidths = null;
	private String[] charColumn = null;
	private String[] centerColumn = null;
	private Map varMap = null;
	private POMessage[] poms = null;
	private Header[] headers = null;
	private String strExcelTemplateFileName = "";
	private boolean isVertical = false;
	private String[][][] dataArray = null;
	private String[] jpgFilePath = null;
	private int[] seriesColumnAdd = null;
	private int[] seriesColumnUpd = null;
	private String strBottomTitle = null;
	/**
	 * Default sheet name, passed on to SaveAsExcel unless a caller sets it to null.
	 */
	private String strSheetName = "sheettemp";
	private String hiddenColumns;
	private int CountPerPage = 0;
	private int HeadRowPerPage = 0;
	private int BottomRowPerPage = 0;
	
	private SaveAsExcel sae = null;
	

	public void setJpgFilePath(String[] jpgFilePath) {
		this.jpgFilePath = jpgFilePath;
	}

	public void setDataArray(String[][][] dataArray) {
		this.dataArray = dataArray;
	}

	public void setVertical(boolean isVertical) {
		this.isVertical = isVertical;
	}

	public void setCharColumn(String[] charColumn) {
		this.charColumn = charColumn;
	}
	public void setCenterColumn(String[] centerColumn) {
		this.centerColumn = centerColumn;
	}

	public void setBottomTitle(String strBottomTitle) {
		this.strBottomTitle = strBottomTitle;
	}

	public void setIColumnWidths(int[] columnWidths) {
		this.iColumnWidths = columnWidths;
	}

	public void setStrChineseTitles(String[] strChineseTitles) {
		this.strChineseTitles = strChineseTitles;
	}

	/**
	 * Reads the printCount system property and uses 10000 when it is missing or empty. Each query
	 * is rewritten in place in the caller's array. For example, with no property set, "select id
	 * from t" becomes "select * from (select id from t) a limit 0,10000". Passing the same array
	 * again wraps it a second time.
	 */
	public void setStrQuerySqls(String[] strQuerySqls) {
		String count = UTILSysProperty.SysProperty.getProperty("printCount"); // 读出Properties文件
		if(count == null || "".equals(count)){
			count = "10000";
		}
		// wraps each query so it returns at most "count" rows
		if(strQuerySqls!=null){
			for(int i=0;i<strQuerySqls.length;i++){
				strQuerySqls[i] = "select * from ("+strQuerySqls[i]+") a limit 0,"+count;
			}
		}
		this.strQuerySqls = strQuerySqls;
	}

	public void setStrTitles(String[] strTitles) {
		this.strTitles = strTitles;
	}

	public void setVarMap(Map varMap) {
		this.varMap = varMap;
	}

	public void setStrExcelTemplateFileName(String strExcelTemplateFileName) {
		this.strExcelTemplateFileName = strExcelTemplateFileName;
	}

	public void setPoms(POMessage[] poms) {
		this.poms = poms;
	}

	/**
	 * Builds one POMessage for each non-null list, and a null list leaves a null slot at that
	 * index. Each list must hold at least four elements. Element 0 is the locate string and
	 * element 1 is the message. Elements 2 and 3 are numeric strings parsed with Integer.parseInt
	 * into the merge count and start column. A short list, a non-String element or a non-numeric
	 * string throws.
	 */
	public void setPoms(List[] lists) {
		POMessage[] poms = new POMessage[lists.length];
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null) {
				poms[i] = new POMessage();
				POMessage.Message msg = poms[i].getMessage();

				if (lists[i].get(0) != null)
					msg.setLocate((String) lists[i].get(0));
				if (lists[i].get(1) != null)
					msg.setStrMessage((String) lists[i].get(1));
				if (lists[i].get(2) != null)
					msg.setIMergeColumns(Integer.parseInt((String) lists[i].get(2)));
				if (lists[i].get(3) != null)
					msg.setIStartColumn(Integer.parseInt((String) lists[i].get(3)));
				poms[i].put(msg);
			}
		}

		this.poms = poms;
	}

	/**
	 * Returns without changes when either array is null or their lengths differ, so any earlier
	 * headers stay in place. Otherwise header i gets two rows: the first two entries of CTName[i],
	 * then the first two entries of ColName[i].
	 */
	public void setHeaders(String[][] CTName,String[][] ColName) {
		if (CTName==null||ColName==null) return;
		if (CTName.length != ColName.length) return;
		Header[] headers = new Header[CTName.length];
		for (int i = 0; i < CTName.length; i++) {
			headers[i] = new Header();
			Header h1 = new Header();
			h1.addRow(CTName[i][0], CTName[i][1]);
			h1.addRow(ColName[i][0], ColName[i][1]);
			headers[i] = h1;
		}
		this.headers = headers;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	/**
	 * Build mode when a template is named: dataArray wins, then CountPerPage above zero selects
	 * fixed-row pages, and otherwise a plain template fill is used. Without a template, only
	 * dataArray matters and CountPerPage is ignored.
	 */
	public String getExcelFile() throws Exception {
		SaveAsExcel sae = new SaveAsExcel(conn);
		this.updateSae(sae);
		String strRandomExcelFilename = SaveAsExcel.getRandomExcelFileName();
		// An empty template name, which is the default, means no template, so a new workbook is
		// built from scratch.
		if(!"".equals(this.strExcelTemplateFileName)){
			sae.strExcelTemplateFileName = this.strExcelTemplateFileName;
			if(dataArray!=null){
				sae.createByTemplateByDataArray(strRandomExcelFilename);
			}else if(this.getCountPerPage()>0){
				sae.createFixedRowPageByTemplate(strRandomExcelFilename);
			}else{
				sae.createByTemplate(strRandomExcelFilename);
			}
		} else{
			if(dataArray!=null){
				sae.createByNewByDataArray(strRandomExcelFilename);
			}else{
				sae.createByNew(strRandomExcelFilename);
			}
		}
		// Reached only after the create call returns normally; the returned name is the file that
		// SaveAsExcel created.
		sae.destory();
		return strRandomExcelFilename;
	}

	public void updateSae(SaveAsExcel sae){
		if(this.strQuerySqls!=null)
			sae.strQuerySqls = this.strQuerySqls;
		if(this.strBottomTitle!=null)
			sae.setBottomTitle(this.strBottomTitle);
		if(this.strTitles!=null)
			sae.strTitles = this.strTitles;
		if(strChineseTitles!=null)
			sae.strChineseTitles=strChineseTitles;
		if(this.charColumn!=null)
			sae.setCharColumn(this.charColumn);
		if(this.centerColumn!=null)
			sae.setCenterColumn(this.centerColumn);
		if(this.iColumnWidths!=null)
			sae.iColumnWidths = this.iColumnWidths;
		if(this.varMap!=null)
			sae.varMap = this.varMap;
		if(this.poms!=null)
			sae.pom = this.poms;
		if(this.headers!=null)
			sae.setHeaders(headers);
		if(this.dataArray!=null)
			sae.dataArray=this.dataArray;
		if(this.jpgFilePath!=null)
			sae.setJpgFilePath(this.jpgFilePath);
		// The add array goes to addSeriesColumn and the update array goes to setSeriesColumn, so
		// both may be applied to the same SaveAsExcel.
		if(this.seriesColumnAdd!=null)
			sae.addSeriesColumn(this.seriesColumnAdd);
		if(this.seriesColumnUpd!=null)
			sae.setSeriesColumn(this.seriesColumnUpd);
		sae.setHiddenColumns(this.hiddenColumns);
		sae.setCountPerPage(this.CountPerPage);
		sae.setHeadRowPerPage(this.HeadRowPerPage);
		sae.setBottomRowPerPage(this.BottomRowPerPage);
		if(this.strSheetName!=null)
			sae.setStrSheetName(this.strSheetName);
		sae.strExcelTemplateFileName = this.strExcelTemplateFileName;
		sae.setVertical(this.isVertical);
	}
	
	public void setSeriesColumnAdd(int[] seriesColumnAdd) {
		this.seriesColumnAdd = seriesColumnAdd;
	}

	public void setSeriesColumnUpd(int[] seriesColumnUpd) {
		this.seriesColumnUpd = seriesColumnUpd;
	}


	public void setStrSheetName(String strSheetName) {
		this.strSheetName = strSheetName;
	}

	public int getILastColumn() {
		return iLastColumn;
	}

	public void setILastColumn(int lastColumn) {
		iLastColumn = lastColumn;
	}

	/**
	 * Read by getExcelFile, where a value above zero selects fixed-row paging only in the template
	 * branch.
	 */
	public int getCountPerPage() {
		return CountPerPage;
	}

	public void setCountPerPage(int countPerPage) {
		CountPerPage = countPerPage;
	}

	public int getHeadRowPerPage() {
		return HeadRowPerPage;
	}

	public void setHeadRowPerPage(int headRowPerPage) {
		HeadRowPerPage = headRowPerPage;
	}

	public int getBottomRowPerPage() {
		return BottomRowPerPage;
	}

	public void setBottomRowPerPage(int bottomRowPerPage) {
		BottomRowPerPage = bottomRowPerPage;
	}

	public String getHiddenColumns() {
		return hiddenColumns;
	}

	public void setHiddenColumns(String hiddenColumns) {
		this.hiddenColumns = hiddenColumns;
	}	
}

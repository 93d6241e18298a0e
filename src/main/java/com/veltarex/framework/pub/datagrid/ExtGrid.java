/*
 * Renders an ExtJS grid into a JSP page and answers the grid's later requests with JavaScript
 * object literals, all driven by the shared DataGridProperty pp. printGrid or printGridFrame
 * writes the page scripts through printScript and printGridBody, including getData_<id>, which
 * asks for the column model built by printGridHead and then loads rows produced by printGridData.
 * printGridData turns pp.SQL into paged SQL, stores the unpaged text in pp as the finish SQL, sets
 * the total count and keeps pp in the session. printGridSummary and setPrint read those stored
 * values, so they give useful output only after printGridData has run for the same pp. Subclasses
 * supply the connection, the context path and print values.
 */
package com.veltarex.framework.pub.datagrid;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.UTILString;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.springframework.web.util.HtmlUtils;

/**
 * 
 * <strong>标题：</strong>ExtJS 表格：输出表格页面脚本，并提供表头、数据及汇总的JSON
 */
public abstract class ExtGrid {

	/**
	 * Session key prefix; printGridData stores pp under this prefix plus the table ID, and
	 * printGrid and printGridFrame overwrite that entry with an empty string when rendering fails.
	 */
	public static final String sessionPre="DGProperty_";

	protected final String tdSuffix = "_td";

	/**
	 * Set only by printGrid and printGridFrame; replaceSqlWhere passes it to each
	 * SqlWhereVariable, so on an instance that only serves JSON it is still null there.
	 */
	public JspWriter out = null;

	public HttpSession session = null;

	public HttpServletRequest request = null;

	public HttpServletResponse response = null;

	/**
	 * Formatting helper used by fieldProcess for format-based cell rendering and by setPrint to
	 * print null values as empty text.
	 */
	public ASFuntion CHF = new ASFuntion();

	/**
	 * Carries both the grid configuration and per-request results: printGridData writes the finish
	 * SQL, the finish count SQL, the total count and the value-column index back into it.
	 */
	protected DataGridProperty pp = null;
   private boolean isLoadData=true;
	
    

	/**
	 * The session comes from request.getSession(), which under the servlet API creates a session
	 * if none exists yet.
	 */
	public ExtGrid(HttpServletRequest request, HttpServletResponse response,
			DataGridProperty pp) {
		this.session = request.getSession();
		this.request = request;
		this.response = response;
		this.pp = pp;

	}

	public abstract String getContextPath();

	public abstract String getPrintPath();

	/**
	 * Both printGridData and printGridSummary close the returned connection in their finally
	 * blocks, so each call must hand out a connection the caller may close.
	 */
	protected abstract Connection getConnect();

	/**
	 * Written into the printCustomerId hidden input by setPrint.
	 */
	public abstract String getPrintCustomerId();

	/**
	 * initScriptVariable runs first because printScript walks pp.sqlWhereVariable to emit the
	 * sqlWhereVariables_ array. Any exception clears the session entry for this table, so a
	 * DataGridProperty stored there by an earlier printGridData no longer sits under that key.
	 */
	public void printGrid(JspWriter out)  {
		this.out = out;

		try {
			pp.initScriptVariable();

			printScript(out, pp.sqlWhereVariable);

			printGridBody(out);

		} catch (Exception e) {
			session.setAttribute(sessionPre+pp.getTableID(), "");
			e.printStackTrace();
		}

	}
	

	/**
	 * 仅仅是一个 FRAME，不执行SQL ，数据会获取按表格ID TABLEID 来取SESSION
	 * 
	 * @param out
	 */
	public void printGridFrame(JspWriter out,String message)  {


		// Emits the same scripts and grid body as printGrid, then a second page_xml input that,
		// unlike the one printGridBody writes, also has an id attribute.
		this.out = out;
       
		try {
			pp.initScriptVariable();
			printScript(out, pp.sqlWhereVariable);
		   
			printGridBody(out);
			// The value holds tag-delimited page state (sort direction, order-by, page, page size
			// and the where-variable string); only the where-variable part is HTML-escaped before
			// it goes into the attribute.
			out.println("<input type=\"hidden\" id=\"page_xml_" + pp.getTableID()
					+ "\" " + "name=\"page_xml_" + pp.getTableID() + "\" value=\""
					+ "<direction_CH>" + pp.getDirection_CH() + "</direction_CH>"
					+ "<orderBy_CH>" + pp.getOrderBy_CH() + "</orderBy_CH>"
					+ "<page_CH>" + pp.getPage_CH() + "</page_CH>"
					+ "<pageSize_CH>" + pp.getPageSize_CH() + "</pageSize_CH>"
					+ "<sqlWhereVariable_CH>" + HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH())
					+ "</sqlWhereVariable_CH>" + "\"" + ">");
			
		} catch (Exception e) {
			session.setAttribute(sessionPre+pp.getTableID(), "");

			e.printStackTrace();
		}

	}

	 
	/**
	 * 获取JSON数据
	 * 
	 * @return
	 */
	public String printGridHead(){

		    // Produces the reply to the grid's head request: the store field list (colName), the
		    // header captions (colHeader), the double-click script and the column model as
		    // JavaScript source (columns), all in one object literal.
		    StringBuffer jsonStr = new StringBuffer();

			// Both lists start with a comma so they can be appended straight after trValue;
			// columns a and b give ",a,b", which becomes "trValue,a,b" in the output.
			String colName = ",";
			String colDisName = ",";

			for (int i = 0; i < pp.columns.size(); i++) {

				colName += ((Column) pp.columns.get(i)).getColName();
				colDisName += ((Column) pp.columns.get(i)).getDisplayColName();

				if (i != pp.columns.size() - 1) {
					colName += ",";
					colDisName += ",";
				}
			}
			// With no columns the lone comma is dropped, so colName in the output is just trValue
			// (plus the choose and tree fields).
			if (pp.columns.size() == 0) {
				colName = "";
				colDisName = "";
			}

			String formatString = "";
			String headerStr = "";
			String hideString = "";
			// headerStr is JavaScript source that ends up inside a single-quoted string of the
			// returned literal, so every quote it needs is written as \' in the output.
			headerStr += "new Ext.grid.ColumnModel({ ";

			// Grouped header rows begin with one empty cell for each leading non-data column so
			// the titles line up over data columns. The non-tree grid has the row numberer and
			// trValue (two cells). The tree grid has trValue and the three hidden tree fields
			// (four cells). Either gets one more cell when there is a choose column.
			if (pp.getTableHead() != null) {
				
				String treeStr = "";
				if ("treeGrid".equals(pp.getGridType())) {
					treeStr += "{},{},";
				}

				// tranExtTableTitle converts the table-head definition into header cells; any
				// single quote in the result is then escaped so it cannot end the enclosing
				// string.
				headerStr += " rows:[[{},"
						+ treeStr
						+ "{},"
						+ (("").equals(pp.getInputType()) ? "" : "{},")
						+ UTILString.tranExtTableTitle(pp.getTableHead())
								.replaceAll("\\'", "\\\\\\'") + " ]],";
			} else if (pp.getTableHeadJson() != null) {
				// A JSON header definition is used as given, with only its single quotes escaped.
				headerStr += " rows:[" + pp.getTableHeadJson().replaceAll("\\'", "\\\\\\'") + "],";
			} else {
				headerStr += " rows:[],";
			}
			
			headerStr += "	columns:[ ";
		

			// The tree grid has no row-number column, which matches the smaller count of leading
			// header cells above.
			if (!"treeGrid".equals(pp.getGridType())){
				headerStr+=" new Ext.grid.RowNumberer(),";
			}

			String checkAction = "";
			
			
			// When a check action is configured, the choose-column renderer gets code that sets
			// the checkAction variable only for records whose checkColumn equals checkValue; that
			// text is then placed inside the input tag.
			if (pp.getCheckAction() != null && !"".equals(pp.getCheckAction())) {
				
				checkAction += " if(record.get(\\'" + pp.getCheckColumn()
						+ "\\' )== \\'" + pp.getCheckValue() + "\\'){ ";
				checkAction += "	checkAction = \""+pp.getCheckAction()+"\" ; ";
				checkAction += " }";
			}

			// Radio mode: each row's button carries chooseValue as its value and calls
			// setChooseValue with the table ID when clicked.
			if ("radio".equals(pp.getInputType())) {
				headerStr += "{id:\\'chooseValue\\',header:\\'选\\',width:30,menuDisabled:true,align:\\'center\\',dataIndex: \\'chooseValue\\',renderer:function(v,params,record){";
				headerStr += " var checkAction = \"\"; ";
				headerStr += checkAction;
				headerStr += "  return \\'<input name=\"choose_"
				 		+ pp.getTableID() + "\" \\'+checkAction+\\' type=\"radio\" class=\"radio\" value=\\'+v+\\' onclick=\"setChooseValue(this,\\\\\\'"
						+ pp.getTableID() + "\\\\\\')\">\\';}},";

			} else if ("checkbox".equals(pp.getInputType())) {

				// Checkbox mode: the header cell itself holds a checkbox that calls
				// selectAllChooseValue for this table, and each row's checkbox carries chooseValue
				// as its value.
				headerStr += "{id:\\'chooseValue\\',header:\\'<input type=\"checkbox\" class=\"checkbox\" onclick=\"selectAllChooseValue(this,\\\\\\'"
						+ pp.getTableID()
						+ "\\\\\\')\">\\',width:30,menuDisabled:true,align:\\'center\\',dataIndex: \\'chooseValue\\',renderer:function(v,params,record){";
				headerStr += " var checkAction = \"\"; ";
				headerStr += checkAction;
				headerStr += " return \\'<input name=\"choose_"
						+ pp.getTableID()
					+"\" \\'+checkAction+\\'  type=\"checkbox\" class=\"checkbox\" value=\"\\'+v+\\'\">\\';}},";
			}

			// trValue is always present but hidden and not offered in the column menu; it carries
			// the per-row div that holds the row's action attributes. A comma is added only when
			// data columns follow.
			headerStr += "{id:\\'trValue\\',header:\\'trValue\\',dataIndex: \\'trValue\\',hidden:true,hideable:false}";
			if (pp.columns.size() > 0) {
				headerStr += ",";
			}

			if ("treeGrid".equals(pp.getGridType())) {
				headerStr += "{id:\\'_is_leaf\\',header:\\'_is_leaf\\',dataIndex: \\'_is_leaf\\',hidden:true,hideable:false},";
				headerStr += "{id:\\'_id\\',header:\\'_id\\',dataIndex: \\'_id\\',hidden:true,hideable:false},";
				headerStr += "{id:\\'_parent\\',header:\\'_parent\\',dataIndex: \\'_parent\\',hidden:true,hideable:false}";
				if (pp.columns.size() > 0) {
					headerStr += ",";
				}
			}

			// bodyWidth stays 0 when no body width is set and becomes 1000 when the setting is not
			// an integer; each column width is a percentage of this value.
			int bodyWidth = 0;
			if (!"".equals(pp.getBodyWidth()) && pp.getBodyWidth() != null)
				try {
					bodyWidth = Integer.parseInt(pp.getBodyWidth());
				} catch (Exception e) {
					bodyWidth = 1000;
				}

			// Percent signs are stripped and entries match columns by position. With bodyWidth
			// 1200, an entry "25%" becomes "width:300," (1200*25/100). A missing or empty entry
			// gives no width key, and an entry that is not a number gives an empty string.
			String[] width = pp.getColumnWidth().replaceAll("%", "").split(",");
			for (int i = 0; i < pp.columns.size(); i++) {
				Column column = (Column) pp.columns.get(i);
				String colWidth = "";
				if (width.length > i && !"".equals(width[i])) {
					try {
						width[i] = "width:" + (bodyWidth * Integer.parseInt(width[i].replaceAll(" ", "")) / 100) + ",";
					} catch (Exception e) {
						width[i] = "";
					}
					colWidth = width[i];
				}
				 // The format value picks only one of centring or hiding, so a column cannot have
				 // both through this field.
				 if ("showCenter".equals(column.getFormat())) {
					formatString = " align:\\'center\\',";
				} else {
					formatString = "";
				}

				if ("hide".equals(column.getFormat())) {
					hideString = " hidden:true,";
				} else {
					hideString = "";
				}
 
				// cancelOrderby turns sorting off for every column, matching printGridData, which
				// then adds no order by clause.
				boolean sortable=true;
				if (pp.cancelOrderby)
				  sortable=false;
				// Each column also carries a freequery property holding the column's free-query
				// setting, with null printed as empty text.
				String freeQuery=pp.CHF.showNull(pp.getfreeQuery(column.getColName()));
				headerStr += "{" + formatString + hideString + " id:\\'"
						+ column.getColName() + "\\'," + colWidth
						+ "header: \\'"
						+ column.getDisplayColName() + "\\',sortable:"+sortable+",dataIndex: \\'"
						+ column.getColName() + "\\' "+ " ,freequery: \\'"+freeQuery+"\\' }";

				if (i != pp.columns.size() - 1) {
					headerStr += ",";
				}
			}
			headerStr += "]})";
			
			// The reply is a JavaScript object literal (unquoted keys, single-quoted strings)
			// rather than strict JSON. colName lists the store fields in the order trValue,
			// chooseValue, tree fields, data columns.
			jsonStr.append("{success:true,colName:'trValue");
			if (!"".equals(pp.getInputType()))
				jsonStr.append(",chooseValue");
			if ("treeGrid".equals(pp.getGridType()))
				jsonStr.append(",_is_leaf,_id,_parent");

			String dbClickEvent="";
			
			// The double-click script builds an element from the row's trValue markup and passes
			// it to grid_dblclick. When row actions are off it stays empty, so the eval in the
			// rowdblclick listener does nothing.
			if (pp.TrActionProperty)
				dbClickEvent="grid_dblclick( document.createElement(grid.store.getById(grid.store.data.items[rowIndex].id).get(\\'trValue\\')),\\'"+pp.getTableID()+"\\')"; 
			
			jsonStr.append(colName + "',headPlugins:'new Ext.ux.plugins.GroupHeaderGrid()',dbClickEvent:'"+dbClickEvent+"',colHeader:'"
					+ (("").equals(pp.getInputType()) ? "" : "chooseValue,")
					+ "trValue" + colDisName + "',columns:'" + headerStr + "'}");

		return jsonStr.toString();
	}

	/**
	 * 向页面输出GRID
	 * 
	 * @param out
	 */
	public void printGridBody(JspWriter out) {

		
		// Writes the grid container, the hidden choose inputs and a script that defines
		// loadGrid_<id> and getData_<id>. It then writes the page_xml input, a hidden print
		// container and the hidden custom-query panel. No grid exists until getData_<id> runs,
		// fetches the head literal and passes it to loadGrid_<id>.
		try {

			out
					.println("<div id=\"gridDiv_" + pp.getTableID()
							+ "\" style=\"width:100%;height:100%;\"></div>");

			out.println("<input type=\"hidden\" id=\"chooseValue_"
					+ pp.getTableID() + "\" name=\"chooseValue_"
					+ pp.getTableID() + "\" value=\"\">");
			out.println("<input type=\"hidden\" id=\"choose_" + pp.getTableID()
					+ "\" name=\"choose_" + pp.getTableID() + "\" value=\"\">");

			out.println("<script language= \"javascript\">");
			// Page-level variables are suffixed with the table ID so several grids can share one
			// page; obj_, vl_ and xml_ keep the last head result and parameters once getData_
			// succeeds.
			out.println("var store_"+pp.getTableID()+";");
			out.println("var sms_"+pp.getTableID()+";");
			out.println("var obj_"+pp.getTableID()+";");
			out.println("var vl_"+pp.getTableID()+";");
			out.println("var xml_"+pp.getTableID()+";");
			
			
			out.println("");
			// The stateful and stateId settings further down make the grid save its column state
			// through this cookie provider.
			out.println("Ext.state.Manager.setProvider( ");
			out.println("	new Ext.state.CookieProvider({ ");
			out.println("		expires: new Date(new Date().getTime()+(1000*60*60*24*365))  //1年保存期，默认是7天 ");
			out.println("	}) ");
			out.println(" );");
			
			// Destroys an existing component with the same grid id first, so reloading the head
			// does not leave two components under one id.
			out.println("function loadGrid_" + pp.getTableID() + "(obj,vl,xml) {");
		 
			out.println(" if(Ext.getCmp('gridId_"+pp.getTableID()+"')){");
			out.println("	Ext.getCmp('gridId_"+pp.getTableID()+"').destroy();");
			out.println("}");
			
			out.println("	var myCol = obj.colName.split(\",\");");
			out.println("");
			
			if ("treeGrid".equals(pp.getGridType())) {
				// The tree store needs explicit record definitions: each field becomes {name:...}
				// and _is_leaf also gets type bool. For fields trValue and _is_leaf the string is
				// "[{name:'trValue'},{name:'_is_leaf',type:'bool'}]", which is then evaluated into
				// a record type.
				out.println("var dataArr_" + pp.getTableID()
						+ " = \"[\" ;");
				out.println("	for(var i=0;i<myCol.length;i++) {");
				out.println("		var type = \"\" ;");
				out.println("		if(\"_is_leaf\"  == myCol[i]) {");
				out.println("		type = \",type:'bool'\" ;");
				out.println("		}");
				out.println("		dataArr_" + pp.getTableID()
						+ " += \"{name:'\"+myCol[i]+\"'\"+type+\"}\"");
				out.println("		if(i<myCol.length -1) {");
				out.println("			dataArr_" + pp.getTableID() + " += \",\"");
				out.println("		}");
				out.println("	}");
				out.println("dataArr_" + pp.getTableID() + " += \"]\" ;");
				out.println("var record_" + pp.getTableID()
						+ " = Ext.data.Record.create(eval(dataArr_"
						+ pp.getTableID() + "));");

				out.println("store_"+pp.getTableID()+" = new Ext.ux.maximgb.tg.AdjacencyListStore({");
				out.println("   id:'storeId_"+pp.getTableID()+"',");
				out.println(" 	url: '"+request.getContextPath()+"/extGrid',");
				out.println("	reader: new Ext.data.JsonReader({");
				out.println("		id: '_id',");
				out.println("		root: 'data',");
				out.println("		totalProperty: 'totalProperty',");
				out.println("		successProperty: 'success'");
				out.println("	}, ");
				out.println("	record_" + pp.getTableID());
				out.println("),");

        } else {
			// The flat store takes its fields straight from the head's colName list and allows the
			// data request 60000 ms.
			out.println("store_"+pp.getTableID()+" = new Ext.data.JsonStore({");
			out.println("   	id:'storeId_"+pp.getTableID()+"',");
			out.println("		fields: myCol,");
			out.println("		proxy: new Ext.data.HttpProxy({");
			out.println(" 			url: '"+request.getContextPath()+"/extGrid',");
			out.println("		 	timeout: 60000 ");
			out.println("		 }),  ");
			out.println("		root: 'data',");
			out.println("		totalProperty:'totalProperty',");
		}

			// With remote sorting the store sends sort and dir to the server, where printGridData
			// accepts them only for configured column names.
			out.println("		remoteSort:true");

			out.println(" });");
			out.println("");
			
			// Resetting baseParams before every load makes paging, sorting and refresh requests
			// repeat vl, xml and the current custom-query condition from the qryWhere_ input.
			out.println("store_"+pp.getTableID()+".on('beforeload', function(store) {");
			out.println("	var qryWhere = document.getElementById('qryWhere_"+ pp.getTableID() + "').value ; ");
			out.println("	store_"+pp.getTableID()+".baseParams={vl:vl,xml:xml,qryWhere:qryWhere,bodyWidth:document.body.clientWidth,tableId:'"
								+ pp.getTableID() + "'};");
			out.println("}); ");
			
			// This multi-cell selection model backs the copy items of the context menu and the
			// mouse-up calculation further down; it is attached to the grid only when copying is
			// enabled.
			out.println("sms_"+pp.getTableID()+"=new Ext.ux.grid.MultiCellSelectionModel({");
			out.println(" id:'customerSms',");
			out.println(" witCopy : true, //是否智能复制，默认true");
			out.println("  nonceRow : false,// 是否支持多行全选择，默认false");
			out.println("  constrainToSingleRow : false, //强制单行选择，默认false");
			out.println(" alertCopy : \"已经复制！\"// 提示复制信息，默认");
			out.println("})");
			
			
		 
			// myCol counts every store field, not only visible columns; six data columns plus
			// trValue and chooseValue make 8, which still fits columns to the width, while a ninth
			// field turns that off.
			out.println(" var isForceFit = true ;");
			out.println(" if(myCol.length > 8) {");
			out.println(" 	isForceFit = false;");
			out.println("}");
			
			out.println("	var orginGrid_"+pp.getTableID()+"= Ext.get('gridDiv_"+pp.getTableID()+"') ;");
			
		
			
			
			// The summary plugin is always created but is added to the grid only when
			// pp.colSummary has entries.
			out.println("	var summary_"+pp.getTableID()+"= new Ext.ux.grid.GridSummary();");
 

			if ("treeGrid".equals(pp.getGridType())) {
				out
						.println("	var grid_"
								+ pp.getTableID()
								+ " = new Ext.ux.maximgb.tg.GridPanel({");
				// Names the column that shows the tree's expand and collapse controls.
				out.println("	master_column_id :'" + pp.getGridTreeId()+ "',");
			} else {

				out
						.println("	var grid_"
								+ pp.getTableID()
								+ " = new Ext.grid.GridPanel({");
			}

			out.println("		id:'gridId_"+pp.getTableID()+"',");
			out.println("		store:store_"+pp.getTableID()+",");
			  if (pp.isCopyEnable()){
			     out.println("		sm:sms_"+pp.getTableID()+",");
			  }
			out.println(" 		viewConfig:{ ");
			// When a row colour is configured, rows whose bgColorColumn value equals bgColorValue
			// get the trColor CSS class and all others get none.
			if(pp.getTrColor()!=null&&!"".equals(pp.getTrColor())){
			  out.println(" 	getRowClass:function(record,rowIndex,rowParams,store){");
			  out.println(" 		if(record.data."+pp.getBgColorColumn()+"=='"+pp.getBgColorValue()+"'){");
			  out.println(" 			return '"+pp.getTrColor()+"';");
			  out.println(" 		}else {");
			  out.println(" 			return '';");
			  out.println(" 		 }");
			  out.println(" 	},");
			 }
			 out.println("			forceFit:isForceFit");
			 out.println("		}, ");
			
			 out.println("		stateful: true,");
			 out.println("		stateId: 'state_"+pp.getTableID()+"',");
			 out.println("		width:orginGrid_"+pp.getTableID()+".getComputedWidth(),");
			 out.println("		height:orginGrid_"+pp.getTableID()+".getComputedHeight(),");
			// The calculator button is shown unless this system property is exactly 否; a missing
			// property also shows it.
			String isShowCalculator = UTILSysProperty.SysProperty.getProperty("是否显示计算器");
      
		    // There are three toolbar cases. A paged grid gets a paging bar with refresh, the
		    // optional calculator, the optional custom query and Excel export. An unpaged grid
		    // gets a plain toolbar without export unless cancelBBar is set. With both set there is
		    // no bottom bar.
		    if  (!pp.isCancelPage()){
		    
		    	if ("treeGrid".equals(pp.getGridType())) {
			         
		    		out.println(" 	 bbar: new Ext.ux.maximgb.tg.PagingToolbar({");        
	            }else {
	            	out.println(" 	 bbar: new Ext.PagingToolbar({");        
	            }
		       out.println("		store:store_"+pp.getTableID()+",");

		      
			   
		       // Uses the same page size as the limit of the first load, so the toolbar's page
		       // numbers match the rows the server returns.
		       out.println("		pageSize: "+pp.getPageSize_CH()+",  ");
			   out.println("		displayInfo: true,  ");
			   out.println("		displayMsg: '显示第 {0} 条到 {1} 条记录，共 {2} 条',");
			   out.println("		emptyMsg: \"没有记录\",");
			   out.println("		items:['-',{");
		       out.println("				text:'刷新',");
		       out.println("				icon:'"+request.getContextPath()+"/img/refresh.gif',");
		       out.println("				handler:function(){");
		       out.println("					goSearch_"+pp.getTableID()+"();");
		       out.println("				}");
		    	out.println("				},'-'");
		    	
		    	if(!"否".equals(isShowCalculator)){
		    	 out.println("				,{");
		    	 out.println("				text:'计算器',");
		       out.println("				icon:'"+request.getContextPath()+"/img/cal.gif',");
		       out.println("				handler:function(){");
		       out.println("					createcalculater('"+pp.getTableID()+"');");
		       out.println("				}");
		       out.println("			},'-'");
		     } 
		   
			   if (!pp.isCancelCustomQry()){
		    	 out.println("				,{");
		    	 out.println("				text:'自定义查询',");
		       out.println("				icon:'"+request.getContextPath()+"/img/sqlQuery.png',");
		       out.println("				handler:function(){");
		       out.println("					customQryWinFun('"+pp.getTableID()+"');");
		       out.println("				}");
		       out.println("			}");
		   }
		   out.println("			,{");
	       out.println("			text:'导出EXCEL',");
	       out.println("			icon:'"+request.getContextPath()+"/img/excel.gif',");
	       out.println("			handler:function(){");
	       out.println("				expExcel('"+pp.getTableID()+"');");
	       out.println("			}");
	       out.println("		}");
			     
	          out.println("		]");      
	          out.println("  	}),");
		      
		    }else if (!pp.isCancelBBar()){
		    	// The plain toolbar has no paging controls and no Excel export.
		    	out.println(" 	 bbar: new Ext.Toolbar({"); 
		    	out.println("		items:[{");
		        out.println("				text:'刷新',");
		        out.println("				icon:'"+request.getContextPath()+"/img/refresh.gif',");
		        out.println("				handler:function(){");
		        out.println("					goSearch_"+pp.getTableID()+"();");
		        out.println("				}");
		     	out.println("				},'-'");
		     	if(!"否".equals(isShowCalculator)){
		     	 out.println("				,{");
		     	 out.println("				text:'计算器',");
		        out.println("				icon:'"+request.getContextPath()+"/img/cal.gif',");
		        out.println("				handler:function(){");
		        out.println("					createcalculater('"+pp.getTableID()+"');");
		        out.println("				}");
		        out.println("			}");
		      }
		      
		    	 if (!pp.isCancelCustomQry()){
		    	 out.println("				,{");
		    	 out.println("				text:'自定义查询',");
		         out.println("				icon:'"+request.getContextPath()+"/img/sqlQuery.png',");
		         out.println("				handler:function(){");
		         out.println("					customQryWinFun('"+pp.getTableID()+"');");
		         out.println("				}");
		         out.println("			}");
		    	}  		
		        out.println("		]");      
		        out.println("  	}),");
			}
		    
		    // The buffered view renders only the rows in sight and assumes a fixed row height of
		    // 21 pixels.
		    if (pp.isUseBufferGrid()){
		    	out.println("view: new Ext.ux.grid.BufferView({");
		    	out.println("	rowHeight: 21,");
		    	out.println("	scrollDelay: false");
		    	out.println("	}),");
		    }
		    
		    out.println(" 	plugins: [new Ext.ux.plugins.GroupHeaderGrid()" + (pp.colSummary.size()>0?",summary_"+pp.getTableID():"")+"],");
		    // obj.columns holds the "new Ext.grid.ColumnModel(...)" expression from printGridHead,
		    // so this line relies on decode evaluating that text as a script expression.
		    out.println("	cm: Ext.util.JSON.decode(obj.columns),");
		    out.println("	loadMask:{msg:'数据加载中,请稍等...'},");
		    out.println("	stripeRows: true,");
		    if (pp.getTitle()!=null)
		       out.println("	title:'"+pp.getTitle()+"',");
		    // The grid renders into the div written at the start of this method, whose computed
		    // size set the width and height above.
		    out.println("	renderTo: 'gridDiv_"+pp.getTableID()+"'");
			
			out.println(" });");
			
			// The second colour is set inline on each row element after every load; girdcount
			// follows store order, which matches the order of the view's rows.
			if (pp.getTrColor2() != null && !"".equals(pp.getTrColor2())) {
				out.println("store_" + pp.getTableID() + ".on('load', function(s,records) {");
				out.println("	var girdcount=0;");
				out.println("	s.each(function(r){");
				out.println("		 if(r.get('" + pp.getBgColorColumn2() + "')=='"
								+ pp.getBgColorValue2() + "'){ ");
				out.println("		  	grid_" + pp.getTableID()
						+ ".getView().getRow(girdcount).style.backgroundColor='" + pp.getTrColor2()
						+ "'; ");
				out.println("		 }");
				out.println("	girdcount++;");
				out.println("	}); ");
				out.println("}); ");

			}
			
			// Evaluates the head's dbClickEvent with grid and rowIndex in scope, which is what
			// that script refers to.
			out.println("grid_"+pp.getTableID()+".addListener('rowdblclick',function(grid,rowIndex,e) {");
			out.println("	eval(obj.dbClickEvent);");
			out.println("	});");
			 if  (!pp.isCancelPage()){
		    // Only a paging toolbar has the refresh member, so its built-in refresh button is
		    // hidden only in that case; the custom refresh item calls goSearch_ instead.
		    out.println("grid_"+pp.getTableID()+".getBottomToolbar().refresh.hide(); ");
			 }
		
			  
			// The menu is built once per grid, on the first right-click, and reused. The copy
			// items pass modes 1 to 4 (plain, with header, transposed, transposed with header).
			out.println("grid_"+pp.getTableID()+".on('contextmenu',function(e) {");
			out.println("	if(!this.menu){");
			out.println("		this.menu = new Ext.menu.Menu({");
			out.println("						items:[{");
			out.println("						text: '复制',");
			out.println("						icon:'"+request.getContextPath()+"/img/copy.gif',");
			out.println("						handler: function(){");
			out.println("									sms_"+pp.getTableID()+".copys(1);");
			out.println("								 }");
			out.println("						},{");
			out.println("						text: '复制(带表头)',");
			out.println("						icon:'"+request.getContextPath()+"/img/copy.gif',");
			out.println("						handler: function(){");
			out.println("									sms_"+pp.getTableID()+".copys(2);");
			out.println("								 }");
			out.println("						},'-',{");
			out.println("						text: '转置复制',");
			out.println("						icon:'"+request.getContextPath()+"/img/transfer.gif',");
			out.println("						handler: function(){");
			out.println("									sms_"+pp.getTableID()+".copys(3);");
			out.println("								 }");
			out.println("						},{");
			out.println("						text: '转置复制(带表头)',");
			out.println("						icon:'"+request.getContextPath()+"/img/transfer.gif',");
			out.println("						handler: function(){");
			out.println("									sms_"+pp.getTableID()+".copys(4);");
			out.println("								 }");
			out.println("						},'-',{");
			out.println("						text: '取消',");
			out.println("						icon:'"+request.getContextPath()+"/img/cancel.gif',");
			out.println("						handler: function(){sms_"+pp.getTableID()+".clearSelections();}");
			out.println("						}]");
			out.println("		 });");
			out.println("	 }");
			 
			 
			// Suppresses the browser's own context menu so only the grid menu shows.
			out.println("	e.preventDefault(); ");
			out.println("	this.menu.showAt(e.getXY());");
			out.println("	});");
        
			out
			.println(" 	store_"+pp.getTableID()+".load({");
			// The first load always starts at row 0 with the configured page size as limit; later
			// loads take start and limit from the paging toolbar.
			out.println("		params:{vl:vl,xml:xml,bodyWidth:document.body.clientWidth,tableId:'"+ pp.getTableID() + "',start:0,limit:" + pp.getPageSize_CH()+ "},");
			
			// On failure, an error property in the reply, as produced by printGridData's error
			// branch, is shown; a reply that is not parsed at all is reported as an SQL timeout.
			out.println("		callback:function(r, options, suc){");
			out.println("			if(suc == false){");
			out.println("				if(store_"+pp.getTableID()+".reader.jsonData){");
			out.println("					alert('数据查询出错了,出错原因：'+store_"+pp.getTableID()+".reader.jsonData.error);");
			out.println("				}else {");
			out.println("					alert('数据查询出错了,出错原因：执行SQL超时');");
			out.println("				}");
			out.println("			}");
			
	
			// After the rows arrive this refreshes print data and calls the page's optional
			// callback_<id> if it is defined.
			out.println("			getPrintData('"+pp.getTableID()+"');");
			
			
			out.println(" 			if (typeof(callback_"+pp.getTableID()+")!='undefined'){");
			out.println(" 				callback_"+pp.getTableID()+"();");
			out.println(" 			} ");
			
			
			// Sent from the load callback so it follows the data request; printGridSummary
			// aggregates over pp.getFinishSQL(), which printGridData sets.
			out.println("			Ext.Ajax.request({ ");
			out.println("				url : '" + request.getContextPath() + "/extGrid', ");
				out.println("				success : function(response) { // 回调函数有1个参数 ");
			// An empty reply, which printGridSummary returns when no summary is configured or on
			// error, leaves the summary row hidden.
			out.println("					if(response.responseText) { ");
			out.println("						summary_"+pp.getTableID()+".toggleSummary(true); ");
			out.println("						summary_"+pp.getTableID()+".setSumValue(Ext.decode(response.responseText)); ");
			out.println("					} ");
			out.println("				}, ");
			out.println("				failure : function(response) { ");
			out.println("					alert('数据汇总失败!') ; ");
			out.println("				}, ");
			out.println("				params: {tableId:'"+pp.getTableID()+"',summary_"+pp.getTableID()+":'summary'} ");
			out.println("}); ");
			
			out.println(" 		 } ");
			out.println("	});");

			out.println("}");

			out.println("");
			// The only entry that builds the grid: it posts the head request, marked by the
			// <id>_head parameter, then builds the grid from the reply and keeps the reply and
			// parameters in the page-level variables.
			out.println("function getData_" + pp.getTableID() + "(vl,xml) {");
			out.println("		Ext.Ajax.request({");
			out.println("			method: 'POST',");
			out.println("			url: '" + request.getContextPath()+ "/extGrid',");
			out.println("			timeout : 50000,");
			out.println("			success: function(request) {");
			out.println("				var obj = Ext.util.JSON.decode(request.responseText);");
			out.println("				loadGrid_" + pp.getTableID() + "(obj,vl,xml);");
			
			out.println("				obj_"+pp.getTableID()+" = obj");
			out.println("				vl_"+pp.getTableID()+" = vl");
			out.println("				xml_"+pp.getTableID()+" = xml");
			
			 out.println(" 			},");
			out.println("			failure: function() {");
			 out.println(" 				alert(\"后台获取数据失败\");");
			 out.println(" 			},");
			 // The head request carries the same vl, xml, start and limit as the data requests, so
			 // the server can prepare the same state for both.
			 out.println(" 			params: {vl:vl,xml:xml,bodyWidth:document.body.clientWidth,tableId:'"+pp.getTableID()+"',"+pp.getTableID()+"_head:'head',start:0,limit:"
					+ (pp.getPageSize_CH()) + "}");
			 out.println(" 		});");

			out.println("try{");
			
			// Stops text selection inside the grid area; errors from these browser-specific
			// properties are ignored.
			out.println("	document.getElementById('gridDiv_"+pp.getTableID()+"').onselectstart = function () {return false ;} ");
			out.println("	document.getElementById('gridDiv_"+pp.getTableID()+"').unselectable=\"on\" ;");
			
			
			out.println("}catch(e){}");
			
			out.println("}");
			
			
			// attachEvent is the older Internet Explorer event API. Releasing the mouse ends the
			// cell drag and recalculates the selection, except when the click was on the
			// calculator's button or text field.
			if (pp.isCopyEnable()){
				out.println("document.body.attachEvent(\"onmouseup\",function() {");
				out.println(" if(sms_"+pp.getTableID()+"){");
				out.println("	sms_"+pp.getTableID()+".dragFlag = false; ");
				out.println("	if(event.srcElement.id!=\"calculateButton\"&&event.srcElement.id!=\"sText\") {");
				out.println("		sms_"+pp.getTableID()+".calculate();");
				out.println("	}");
				out.println("}");
				out.println("})");
			}
			
			// Assigning window.onresize replaces any earlier handler, so on a page with several
			// grids only the last grid printed is resized by it.
			out.println("window.onresize = function(){ ");
			out.println("	var orginGrid = Ext.get('gridDiv_"+pp.getTableID()+"') ;");
			out.println("	var grid = Ext.getCmp('gridId_"+pp.getTableID()+"') ;");
			out.println(" 	if(grid && orginGrid) { ");
			out.println(" 		grid.setWidth(0); ");
			out.println(" 		grid.setWidth(orginGrid.getWidth()); ");
			out.println("	} ");
			out.println("}; ");
			
			
			out.println("</script>");
			// Written outside the script so the page state travels with a form submit; this copy
			// has a name but no id.
			out.println("<input type=\"hidden\" name=\"page_xml_" + pp.getTableID()
					+ "\" value=\"" + "<direction_CH>" + pp.getDirection_CH()
					+ "</direction_CH>" + "<orderBy_CH>" + pp.getOrderBy_CH()
					+ "</orderBy_CH>" + "<page_CH>" + pp.getPage_CH()
					+ "</page_CH>" + "<pageSize_CH>" + pp.getPageSize_CH()
					+ "</pageSize_CH>" + "<sqlWhereVariable_CH>"
					+ HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH()) + "</sqlWhereVariable_CH>"
					+ "\">");

			out.println("<div id=\"printContainer_"+pp.getTableID()+"\" style=\"display:none;\"></div>");

			 // Hidden custom-query panel; rows are added through addQuery, and the resulting
			 // condition is kept in the qryWhere_ input that the beforeload handler reads.
			 out.println(" <div id=\"customQry_"+pp.getTableID()+"\" style=\"display: none;\">");
			 out.println(" <br/>");
			 out.println(" <table class=\"qryTb\" align=\"center\"> ");
			 out.println(" 	<tr>");
			 out.println(" 		<th width=\"5%\"> ");
			 out.println(" 			<a href=\"javascript:;\" onclick=\"addQuery('"+pp.getTableID()+"');\"> ");
			 out.println(" 			<img src=\""+request.getContextPath()+"/img/add.gif\" />");
			 out.println(" 			</a> ");
			 out.println(" 		</th> ");
			 out.println(" 		<th width=20%>列名称</th> ");
			 out.println(" 		<th width=8%>条件</th>");
			 out.println(" 		<th width=30%>值</th>");
			 out.println(" 		<th width=5%>删除</th>");
			 out.println("	</tr>");
			 out.println("	<tbody id=\"queryTBody_"+pp.getTableID()+"\">");
			
			 out.println("	</tbody> ");
			 out.println(" </table>");
			 out.println(" <input type=\"hidden\" id=\"qryWhere_"+pp.getTableID()+"\" name=\"qryWhere_"+pp.getTableID()+"\">");		
			 out.println("</div>");
			
			
			
		} catch (Exception e) {
			try {
				// On any failure while writing, a table with the error message replaces the grid,
				// and the page_xml input is still written so the page state keeps its fields.
				out
						.println("<table id=\""
								+ pp.tableID
								+ "\"  border=\"0\" cellpadding=\"2\" cellspacing=\"1\" width=\"100%\" bgcolor=\"#6595d6\">");
				out.println("<tr><td colspan=\"100\" align=\"center\" bgColor=\"#f6f6f6\"><font size=\"2\" color=\"red\">"
								+ "查询发生异常，请联系管理员。"
								+ "<br>详细错误原因："
								+ e.getMessage()
								+ "</font></td></tr>");
				out.println("</table>");

				out
						.println("<input type=\"hidden\" name=\"page_xml_"
								+ pp.getTableID()
								+ "\" value=\""
								+ "<direction_CH>"
								+ pp.getDirection_CH()
								+ "</direction_CH>"
								+ "<orderBy_CH>"
								+ pp.getOrderBy_CH()
								+ "</orderBy_CH>"
								+ "<page_CH>"
								+ pp.getPage_CH()
								+ "</page_CH>"
								+ "<pageSize_CH>"
								+ pp.getPageSize_CH()
								+ "</pageSize_CH>"
								+ "<sqlWhereVariable_CH>"
								+ HtmlUtils.htmlEscape(pp.getSqlWhereVariable_CH())
								+ "</sqlWhereVariable_CH>" + "\">");
			} catch (Exception ee) {
				ee.printStackTrace();
			}

			e.printStackTrace();
		}

	
	}

	/**
	 * 获取JSON数据
	 * 
	 * @return
	 */
	public String printGridData()  {
		  
		    // Answers a data request: it builds the order by, fills the SQL placeholders, counts
		    // the rows, adds the paging for the configured database and runs the query. Each row
		    // is written as an object literal of chooseValue, trValue, tree fields and rendered
		    // data columns. On success pp is stored in the session under this table's key. Any
		    // exception returns {error:"message"}, which the load callback shows.
		    Statement stmt = null;
			ResultSet rs = null; 
			Connection conn = null;
			String[] fieldValue = null;
			
            // start and limit are parsed only in the paged branches, so a missing start there
            // raises NumberFormatException and ends in the error reply.
            String start =request.getParameter("start") ;
			String limit = request.getParameter("limit");
			String sort = request.getParameter("sort");
			String dir = request.getParameter("dir");
			String qryWhere = request.getParameter("qryWhere");

			
			
			try {	  

			int allColumnLen = 0; 

			int rowIndex; 
			int colCount = 0;
			int rowCount = 0;
			
			int displayColCount = 0;
			
			
			String[] lowerFieldName = null; 

			String strOrderBy = "";
			String[] orderFields = null;
			String[] orderDirection = null;
			Map fieldMap = new HashMap();
			String sql = "";
			
		    
            conn = getConnect();
			stmt = conn.createStatement();

			// A client sort is used only when it names a configured column, and any direction
			// other than desc becomes asc; sort=amount with dir=DESC gives "amount desc".
			if (sort != null && isColumnName(sort)) {
				strOrderBy = sort + " " + ("desc".equalsIgnoreCase(dir) ? "desc" : "asc");
			} else {
				// Default ordering pairs fields and directions by position, and fields without a
				// direction get none: order "a,b,c" with direction "desc,asc" gives "a desc,b
				// asc,c". A comma at position 0 does not count as a list.
				if (pp.getOrderBy_CH().indexOf(",") > 0) {
					orderFields = pp.getOrderBy_CH().split(",");
					orderDirection = pp.getDirection_CH().split(",");
					for (int i = 0; i < orderFields.length; i++) {
						if (i >= orderDirection.length) {
							strOrderBy += orderFields[i] + ",";
						} else {
							strOrderBy += orderFields[i] + " "+ orderDirection[i] + ",";
						}
					}
					strOrderBy = UTILString.killEndToken(strOrderBy, ",");
				} else {
					orderFields = new String[] { pp.getOrderBy_CH() };
					orderDirection = new String[] { pp.getDirection_CH() };
						strOrderBy = pp.getOrderBy_CH() + " "+ pp.getDirection_CH();
				}

			}
  
			// With ordering cancelled no order by text is used anywhere below, including inside
			// ROW_NUMBER for SQL Server.
			strOrderBy = !pp.isCancelOrderby() ? " order by " + strOrderBy: "";
			
			String database = UTILSysProperty.SysProperty.getProperty("database");
			
	  
			// SQL Server drops the ${ORDERBY} placeholder because the order goes into ROW_NUMBER
			// later. With limitByOwnEnable the order goes where the SQL puts the placeholder.
			// Otherwise it is appended to the end.
			if ("sqlserver".equals(database)){
				sql=pp.SQL.replaceAll("\\$\\{ORDERBY\\}", "");
			}else if (pp.limitByOwnEnable) {
				sql = pp.SQL.replaceAll("\\$\\{ORDERBY\\}", strOrderBy);
			} else {
				sql =  pp.SQL + strOrderBy;
			}

			// Where-variables are filled before the free query is applied, so placeholders inside
			// qryWhere are not substituted.
			sql = replaceSqlWhere(sql) ;
			String sBug = UTILSysProperty.SysProperty.getProperty("DEBUGPRINT");
			
		 	// Without a ${FREEQUERY} placeholder, the query is wrapped and qryWhere follows "where
		 	// 1=1" directly, so the condition has to start with a connector such as "and".
		 	if (qryWhere != null && !"".equals(qryWhere)) {
		 		if (sql.indexOf("${FREEQUERY}")>-1){
		 			sql=sql.replaceAll("\\$\\{FREEQUERY\\}", qryWhere) ;
		 		}else {
		 			sql = " select * from ( \n" + sql + " ) qryWhereTable where 1=1 \n" + qryWhere;
		 		}
	
		 	}
		 	else {
		 		// With no custom condition the placeholder is removed so it never reaches the
		 		// database.
		 		sql=sql.replaceAll("\\$\\{FREEQUERY\\}", "") ;
		 	}
                 
		 	// Saved before any paging text is added, so the summary and print queries built from
		 	// it see every matching row.
		 	pp.setFinishSQL(sql);
		 	
			if (!pp.cancelPage) {
				// A configured count SQL must return a column named datagrid_count. A result of -1
				// means that query failed, and the count then comes from wrapping the full query
				// instead.
				if (pp.countsql != null && !"".equals(pp.countsql)){
					pp.setFinishCountsql(replaceSqlWhere(pp.getCountsql()));
					 
					rowCount = getRowCount(conn,pp.getFinishCountsql(),"datagrid_count");
					
					if (rowCount ==-1){
						rowCount = getRowCount(conn,sql);
						System.out.println("严重警告:如果你看到这一列，请找老陈，要优化：datagrid_count="+rowCount);
					}
				}else {

				    // Placeholders left in the SQL are removed before wrapping it in the count
				    // query.
				    if (pp.limitByOwnEnable){
					   rowCount = getRowCount(conn,sql.replaceAll("\\$\\{ORDERBY\\}","").replaceAll("\\$\\{LIMIT\\}", ""));
				    }else{
					   rowCount = getRowCount(conn, sql);
				    }
				}
				
				 if ("sqlserver".equals(database)){
					 
					 // SQL Server pages with ROW_NUMBER and an inclusive BETWEEN. start 0 with
					 // page size 20 selects 0 to 20, which is rows 1 to 20 since numbering starts
					 // at 1; start 20 selects 21 to 40. The page size comes from pp, not from the
					 // limit parameter.
					 int limitStart = Integer.parseInt(start);
					 int limitEnd = limitStart + pp.getPageSize_CH();
					 if(limitStart!=0){
						 limitStart++;
					 }				 
					 
					
					 String pageString = " ,ROW_NUMBER() OVER("+strOrderBy+") AS ROW_NUM FROM";
				 
					  // ROW_NUM is inserted before the first "from" in the SQL, matched without
					  // regard to case, and the numbered query is wrapped so it can be filtered on
					  // ROW_NUM.
					  sql=sql.replaceFirst("(?i)from", pageString);
					  sql =" select * FROM ("+ sql+" ) AS DG_TABLE "+
					 " where ROW_NUM BETWEEN "+limitStart+" AND "+limitEnd+" " +strOrderBy;
					
					if(pp.limitByOwnEnable){
		  					sql=sql.replaceAll("\\$\\{LIMIT\\}", " ");
				    }
					
					
				}else if (pp.limitByOwnEnable){
				  	// MySQL-style "limit offset,count": start 40 with limit 20 gives "limit
				  	// 40,20".
				  	sql=sql.replaceAll("\\$\\{LIMIT\\}", " limit " + Integer.parseInt(start) + ","+ Integer.parseInt(limit));
				}else {
					sql = sql + " limit " + Integer.parseInt(start) + "," + Integer.parseInt(limit);
				}
				

				
			} else {
				// Unpaged grids only prepare the count SQL here; their row count is taken after
				// the query runs.
				if (pp.countsql != null && !"".equals(pp.countsql)){
					pp.setFinishCountsql(replaceSqlWhere(pp.getCountsql()));
				}
			}

		   
		    // Prints the final SQL when DEBUGPRINT is set to anything other than "0".
		    if (sBug != null && !"0".equals(sBug)) System.out.println("QUERY_SQL:"+sql);
		    rs=stmt.executeQuery(sql);

		    if (pp.cancelPage) rowCount = getRowCount(conn,sql);

		    
			// Stored as text for setPrint, which writes it into the printAllCount input.
			pp.setAllCount(rowCount + "");
			
			// fieldMap keys are lower-cased column labels, so an entry of vc finds its value only
			// when it is lower case as well.
			String[] vc = pp.getColName();

			ResultSetMetaData RSMD = rs.getMetaData();
			colCount= RSMD.getColumnCount();
            lowerFieldName = new String[RSMD.getColumnCount()];
            for (int i = 1; i <= RSMD.getColumnCount(); i++) {
				lowerFieldName[i - 1] = (RSMD.getColumnLabel(i).toLowerCase());
			}

			displayColCount=pp.columns.size();
			
			// whichFieldIsValue is 0-based; -1 or an index past the last column falls back to the
			// last column, so with five columns it becomes 4 and is read with getString(5).
			if (pp.whichFieldIsValue == -1 || pp.whichFieldIsValue >= colCount)
				pp.setWhichFieldIsValue(colCount - 1);

			for (int i = 1; i <= displayColCount; i++) {
				if (i <= RSMD.getColumnCount()) {
					allColumnLen += RSMD.getColumnDisplaySize(i);
				} else {
					allColumnLen += 10;
				}
			}

			StringBuffer tempStrb = new StringBuffer();
			
			tempStrb.append("");

			StringBuffer jsonStr = new StringBuffer();
			String colName=",";
		    for (int i=0;i<pp.columns.size();i++){
		    	 colName += ((Column)pp.columns.get(i)).getColName();
		    	
		    	 if (i!=pp.columns.size()-1){
		    		 colName+=",";
		    	 }
		    }
		    
		    if (pp.columns.size()==0){
		    	colName="";
		    }
		    
		    // The columns list written here always begins with chooseValue and trValue, whether or
		    // not the grid shows a choose column.
		    jsonStr.append("{totalProperty:" + rowCount + ",columns:'chooseValue,trValue");
			jsonStr.append(colName+"',data:[");
			  
			
			int j = 0;

			String showTrAction = "";

			String[] atbs = null;
			
			String strParam="";
			
			// Each ${name} in the row-action template is found once and filled per row from the
			// column of that name; a missing column or a null value gives an empty string.
			if (pp.isTrActionProperty()) {
				showTrAction = pp.TrAction;
				atbs = UTILString.getVaribles(showTrAction);
			}
			
			// Reused for every row; each row overwrites all colCount entries before they are read.
			fieldValue = new String[colCount];
			
			rowIndex = 1;
			// hiddenMap lives across all rows so each hidden column is compared with the last
			// value it showed.
			String[] hiddenCol = pp.getHiddenCol();
			Map hiddenMap = new HashMap();
			while (rs.next()) {
				jsonStr.append("{");
				
				if (pp.isTrActionProperty()) {
					showTrAction = pp.TrAction;
					for (int k = 0; k < atbs.length; k++) {
						try{
							strParam = rs.getString(atbs[k]);
							if (strParam == null) strParam = "";
							
						}catch(Exception e){
							strParam = "";
						}
						showTrAction = showTrAction.replace("${" + atbs[k] + "}",strParam);

					}
				}
				
				//转义引号，避免破坏JSON字符串
				showTrAction = showTrAction.replaceAll("\\'","\\\\\\'");
				showTrAction = showTrAction.replaceAll("\\\"","\\\\\\\"");
				// chooseValue is the raw value column. The trValue div id uses that value, or the
				// 0-based row counter j when the value is empty, so script code can find the row's
				// action div.
				String whichFieldValue=pp.CHF.showNull(rs.getString(pp.getWhichFieldIsValue() + 1));
				jsonStr.append("chooseValue:'" + whichFieldValue+ "',");
				jsonStr
						.append( "trValue:'<div id=\"trValueId_"+("".equals(whichFieldValue)?j:whichFieldValue)+"\" " + showTrAction + "></div>'");
				
			
			 

                if ("treeGrid".equals(pp.getGridType())){
					// A null parent becomes the literal null instead of the string 'null': parent
					// 12 gives _parent:'12', and a null parent gives _parent:null. _is_leaf is
					// written without quotes, so the column has to hold a literal such as true or
					// false.
					jsonStr.append(",_parent:"+("'" + rs.getString("_parent") + "'").replaceAll("'null'", "null")+",");
					jsonStr.append("_is_leaf:" + pp.CHF.showNull(rs.getString("_is_leaf")) + ",");
					jsonStr.append("_id:'" + pp.CHF.showNull(rs.getString("_id")) + "'");
				} 

				if (pp.columns.size()>0){
					jsonStr.append(",");
				}
				
				j++;

				for (int k = 1; k <= colCount; k++) {
					String msg = newString(rs,k);						
					// Backslashes become slashes so they cannot act as escape characters inside
					// the single-quoted strings of the reply.
					fieldValue[k - 1] = msg.replaceAll("\\\\","/");			
					fieldMap.put(lowerFieldName[k - 1], fieldValue[k - 1]);
				}
				
				 
				 
				for (int k = 0; k < pp.columns.size(); k++) {
					
					Column column=(Column)pp.columns.get(k);
					
					// Values are looked up by the configured column name, so a configured column
					// that the query does not return renders as empty.
					String value = new ASFuntion().showNull((String)fieldMap.get(vc[k]));
					String curColName = column.getColName();
//				    值的重复替换成空
					if (hiddenCol != null) {
						// A hidden column blanks a value equal to the last value it showed:
						// a,a,b,b,a prints a, blank, b, blank, a.
						for (int z = 0; z < hiddenCol.length; z++) {
							if (hiddenCol[z].equals(curColName)) {
								if (value.equals(hiddenMap.get(curColName))) {
									value = "";
									break;
								} else {
									hiddenMap.put(curColName, value);
								}
							}
						}
					}
					
					// Long values are cut with the full text kept as a tooltip: with a maximum of
					// 5, "abcdefgh" becomes a span titled "abcdefgh" that shows "abcde...".
					if (pp.getValueMaxLength() != 0 && value.length() > pp.getValueMaxLength()) {
						 value = "<span title=\"" + value + "\">" + value.substring(0, pp.getValueMaxLength())
								+ "...</span>";
					}
	
					// Passes the 1-based column index and the row's value-column text, which the
					// takeOut and attach links use.
					String tdStr = fieldProcess(rowIndex,k+1,colCount,rs,value,fieldValue[pp.whichFieldIsValue]);
					
					// Quotes are escaped before line breaks are turned into <br/> so the cell
					// stays inside its single-quoted string.
					tdStr=tdStr.replaceAll("\\'","\\\\\\'");
					tdStr=tdStr.replaceAll("\\\"","\\\\\\\"");
					
					//JSON数据替换换行
					tdStr=tdStr.replaceAll("\n","<br/>");
					tdStr=tdStr.replaceAll("\r","<br/>");
					
					//只取TD内的数据 (EXT 列头和内容不能同时开启)
					if (tdStr.toLowerCase().indexOf("<td")>-1){
						 // Cutting off "<td" and the final "td>" keeps the attributes: "<td
						 // align=right>5</td>" becomes "<div align=right>5</div>".
						 tdStr = tdStr.substring(3,tdStr.length()-3);
						 tdStr="<div"+tdStr+"div>";
					}

					
					jsonStr.append(column.getColName() + ":'"+tdStr+"'");
					if (k != pp.columns.size()-1) {
						jsonStr.append(",");
					}

				}
				
				jsonStr.append("}");
				rowIndex++;
				
				// Commas go between rows only, which depends on the result set answering isLast.
				if (!rs.isLast())
					jsonStr.append(",");
			}			
			jsonStr.append("]}");
            // Stored only on success, so the session keeps the configuration and results of the
            // last successful data request for this table.
            session.setAttribute(sessionPre+pp.getTableID(), pp);
			return jsonStr.toString();	
		 
			
			}catch (Exception e){
				e.printStackTrace();
				return "{error:\"" + e.getMessage() + "\"}";
			}finally{
				   // Closes the result set, statement and connection in every outcome, including
				   // the error reply.
				   DbUtil.close(rs);
				   DbUtil.close(stmt);
				   DbUtil.close(conn); 	
			}
	}
	

	/**
	 * Exact, case-sensitive match against configured column names; a sort name outside this list
	 * falls back to the default ordering.
	 */
	private boolean isColumnName(String name) {
		for (int i = 0; i < pp.columns.size(); i++) {
			if (name.equals(((Column) pp.columns.get(i)).getColName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each summary entry it selects ifnull(function(column),0) over the stored finish SQL.
	 * {amount: sum, id: count} gives "select ifnull(sum(amount),0) as amount, ifnull(count(id),0)
	 * as id from ( … ) t", in the map's iteration order. Each result becomes column:'label value',
	 * with a label chosen by function type, such as amount:'合计:1500' for sum. It returns "" when
	 * nothing is configured, no row comes back or anything fails.
	 */
	public String printGridSummary() {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try {
			String sql = pp.getFinishSQL();
			conn = getConnect();
			
			Iterator csit = pp.colSummary.keySet().iterator();
			String summarySql="";
			String selectCol="";
			
			while(csit.hasNext()) {
				String key=(String)csit.next();
				String value=pp.getColSummary(key);
				selectCol += " ifnull("+value + "("+key+"),0) as "+key+",";
			}
			
			// With no summary columns no query runs and the empty reply leaves the client summary
			// hidden.
			if ("".equals(selectCol)) return "";
			
			selectCol=selectCol.substring(0,selectCol.length()-1);
			summarySql +=" select " +selectCol +" from ( "+sql+" ) t ";
			
			System.out.println("summarySql:"+summarySql);
			
			ps = conn.prepareStatement(summarySql);
			rs = ps.executeQuery();
			
			String jsonStr = "";
			
			if (rs.next()){
			
				ResultSetMetaData RSMD = rs.getMetaData();
				
				for (int i = 1; i <= RSMD.getColumnCount(); i++) {
					String label=RSMD.getColumnLabel(i);
					String value=rs.getString(label);
					// The type is looked up again by the returned label, so a label whose case
					// differs from the configured key finds no type and is printed without a
					// prefix.
					String type=pp.getColSummary(label);
					
					if ("count".equals(type)){
						type ="总数:";
					}else if ("sum".equals(type)){
						type = "合计:";
					}else if ("max".equals(type)){
						type = "最大值:";
					}else if ("min".equals(type)){
						type = "最小值:";
					}else if ("avg".equalsIgnoreCase(type)){
						type = "平均值:";
					}
				
					jsonStr =jsonStr+ label+":"+"'"+type+value+"',";
				}
			}
			if ("".equals(jsonStr))
				 return "";
			
			jsonStr=jsonStr.substring(0, jsonStr.length()-1);
			jsonStr ="{success:true,"+jsonStr+"}";
			 
			return jsonStr;
			
		}
		catch(Exception e) {
			e.printStackTrace(); 
		}finally{
			 DbUtil.close(ps);
			 DbUtil.close(rs);
			 DbUtil.close(conn); 	
		}
		return "";
	}
	
	
	/**
	 * Renders rows for a tree-node expansion from a result set the caller has already run. The
	 * count comes from moving to the last row and rewinding, so the result set must be scrollable.
	 * Unlike printGridData, the trValue id is always the row counter, with no hidden-column
	 * blanking, truncation or line-break handling. Only the result set is closed here; the
	 * statement and connection stay with the caller.
	 */
	public String printTreeGridExpandData(ResultSet rs) {
		
		StringBuffer jsonStr = new StringBuffer();

		int rowCount = 0;

		int colCount = 0;
      
		try{
			 
		rs.last();
		rowCount = rs.getRow();
		rs.beforeFirst(); 

		ResultSetMetaData RSMD = rs.getMetaData();
		colCount = RSMD.getColumnCount();
		

		String[] fieldValue = new String[colCount];
		  
		Map fieldMap = new HashMap();
		
		String[] lowerFieldName = new String[RSMD.getColumnCount()];
		String[] vc = pp.getColName();
		for (int i = 1; i <= RSMD.getColumnCount(); i++) {
			lowerFieldName[i - 1] = (RSMD.getColumnLabel(i).toLowerCase());
		}

		// Unlike printGridData, this header quotes its success and totalProperty keys.
		jsonStr.append("{\"success\":true,\"totalProperty\":" + rowCount + ",data:[");
 
		int j = 0;
		int rowIndex = 1;

		String showTrAction = "";

		String[] atbs = null;
		
		String strParam="";
		
		if (pp.isTrActionProperty()) {
			showTrAction = pp.TrAction;
			atbs = UTILString.getVaribles(showTrAction);
		}

		
		
		while (rs.next()) {

			 
			if (pp.isTrActionProperty()) {
				showTrAction = pp.TrAction;
				for (int k = 0; k < atbs.length; k++) {
					try{
						strParam = rs.getString(atbs[k]);
						if (strParam == null) strParam = "";
						
					}catch(Exception e){
						strParam = "";
					}
					showTrAction = showTrAction.replace("${" + atbs[k] + "}",strParam);

				}
			}
			
			showTrAction = showTrAction.replaceAll("\\'","\\\\\\'");
			showTrAction = showTrAction.replaceAll("\\\"","\\\\\\\"");
			
		    jsonStr.append("{");

			jsonStr.append("chooseValue:'" + pp.CHF.showNull(rs.getString(pp.getWhichFieldIsValue() + 1))+ "',");
			jsonStr .append("trValue:'<div id=\"trValueId_" + j + "\" "+showTrAction+"></div>',");

			// Same null handling for _parent as in printGridData: a null parent is written as the
			// literal null.
			jsonStr.append("_parent:"+("'" + rs.getString("_parent") + "'").replaceAll("'null'", "null")+",");
			jsonStr.append("_is_leaf:" + pp.CHF.showNull(rs.getString("_is_leaf")) + ",");
			jsonStr.append("_id:'" + pp.CHF.showNull(rs.getString("_id")) + "'");

			j++;
			 
			if (pp.columns.size()>0){
				jsonStr.append(",");
			}

			for (int k = 1; k <= colCount; k++) {
				String msg = newString(rs,k);						
				fieldValue[k - 1] = msg;					
				fieldMap.put(lowerFieldName[k - 1], fieldValue[k - 1]);
			}
		   
			for (int k = 0; k < pp.columns.size(); k++) {
				
				Column column=(Column)pp.columns.get(k);
				
				// The map value goes to fieldProcess as is, so a column missing from the query
				// passes null instead of an empty string.
				String tdStr = fieldProcess(rowIndex,k+1,colCount,rs,(String)fieldMap.get(vc[k]),fieldValue[pp.whichFieldIsValue]);
				
				tdStr=tdStr.replaceAll("\\'","\\\\\\'");
				tdStr=tdStr.replaceAll("\\\"","\\\\\\\"");
				
				if (tdStr.toLowerCase().indexOf("<td")>-1){
					 tdStr = tdStr.substring(3,tdStr.length()-3);
					 tdStr="<div"+tdStr+"div>";
				}
				jsonStr.append(column.getColName() + ":'"+tdStr+"'");
				
				if (k != pp.columns.size()-1) {
					jsonStr.append(",");
				}

			}
			jsonStr.append("}");
			rowIndex++;
			
			if (!rs.isLast())
				jsonStr.append(",");
		}

 
		jsonStr.append("]}");
		
		
		return jsonStr.toString();

		}catch(Exception e){
			e.printStackTrace();
			return "{error:\"" + e.getMessage() + "\"}";
		}finally{
        DbUtil.close(rs);
		}

	}	
	

	

		

	
	/**
	 * 输出JSP中的SCRIPT
	 * 
	 * @param out
	 * @param sqlWhereVariable
	 */
	public void printScript(JspWriter out, Map sqlWhereVariable) throws Exception {

		// Declares per-table script variables: the table name, the selected row and the array of
		// where-variable names. It also defines goSearch_<id>, which calls extDatagridSearch with
		// the page size, and the print helpers. The empty script element with the changeGrid_CH$_
		// id carries no source here.
		out
				.println("<script language=\"javaScript\" id=\"changeGrid_CH$_"
						+ pp.getTableID() + "\" src=\"\">");
		out.println("</script>");

		out.println("<script language=\"javaScript\">");
        
		out.println("var csn_" + pp.getTableID() + " = '"
				+ pp.getTableID() + "';");
		out.println("var selectedRow_" + pp.getTableID() + "=\"\"");
		// Only the variable names are pushed into the array; their values are not written here.
		Iterator swvi = sqlWhereVariable.keySet().iterator();
		String swvi_ = "";
		out.println("var sqlWhereVariables_" + pp.getTableID()
				+ " = new Array();");
		while (swvi.hasNext()) {
			swvi_ = (String) swvi.next();
			
			out.println(" sqlWhereVariables_" + pp.getTableID()
					+ ".push(\"" + swvi_ + "\"); \n");
		}
		
		
		out.println("function goSearch_" + pp.getTableID() + "()");
		out.println("{");
		out.println("  extDatagridSearch('" + pp.getTableID()
				+ "'," + pp.getPageSize_CH() + ");");
		out.println("}");

		 
		out.println("function print_" + pp.getTableID() + "() {");
		// print_ sends the print parameters synchronously and evaluates whatever script comes
		// back.
		out.println("	var printUrl = '"+request.getContextPath()+"/common.do?method=print'; ");
		out.println("	var requestString = getPrintParam('"+pp.getTableID()+"'); ");
		out.println("	var printResult = ajaxLoadPageSynch(printUrl, requestString); ");
		out.println("	eval(printResult);	");
		out.println("}");
		
		out.println("function printGroup_" + pp.getTableID() + "(formName) {");
		// The grouped and list print helpers submit the named form to a new window with the
		// matching print method.
		out.println("	document.forms(formName).action = \""+request.getContextPath()+"/common.do?method=printGroup\";");
		out.println("	document.forms(formName).target=\"_blank\";");
		out.println("	document.forms(formName).submit();");
		out.println("}");
		

		out.println("function printList_" + pp.getTableID() + "(formName) {");
		out.println("	document.forms(formName).action = \""+request.getContextPath()+"/common.do?method=printList\";");
		out.println("	document.forms(formName).target=\"_blank\";");
		out.println("	document.forms(formName).submit();");
		out.println("}");
		
		out.println("</script>");

		// Uses the older Internet Explorer event/for script syntax to call _doClose on every
		// document click; errors, for example when _doClose is not defined, are ignored.
		out.println("<SCRIPT event=onclick() for=document>");
		out.println("try {");
		out.println("_doClose();");
		out.println("}catch(e){}");
		out.println("</SCRIPT>");
	}

	/**
	 * 将SQL的WHERE语句处理
	 * 
	 * @return 替换后的SQL
	 */
	@SuppressWarnings("unchecked")
	public String replaceSqlWhere(String sql) {
		// Each ${NAME} in the SQL that has a SqlWhereVariable in pp.sqlWhere is replaced by that
		// variable's sentence. Names without a variable, such as ${ORDERBY} or ${FREEQUERY} unless
		// registered, stay in the text, and LIMIT is always skipped so the paging placeholder is
		// kept. Every occurrence of a matched placeholder is replaced.
		String sqlVariableSentence = "";

       
		String[] sqlVariables = null;

		sqlVariables = UTILString.getVaribles(sql);

		for (int i = 0; i < sqlVariables.length; i++) {
			SqlWhereVariable swv = (SqlWhereVariable) pp.sqlWhere.get(sqlVariables[i]);
			if (swv != null && !sqlVariables[i].equals("LIMIT")) {
				sqlVariableSentence = swv.getSentence(session, request,
						response, out, pp.sqlWhereVariable,
						pp.sqlWhereVariable_CH);
				sql = sql.replace("${"+ sqlVariables[i] + "}", sqlVariableSentence);
			}

		 }
		return sql;
	}

	/**
	 * 传入sql参数，返回where 条件的查询语句的中文解释
	 * 
	 * @param sql
	 * @return 查询语句，格式如下： 类型 是 "企业" 并且 状态 等于 "审批"
	 */
	public String TranslateSqlWhere (String sql) {
		// Builds a readable condition list from the same variables as replaceSqlWhere. A sentence
		// with no =, >, <, "in" or "like" is treated as a bare value: STATUS with sentence 审批
		// gives " 并且 STATUS 等于 审批". Sentences already listed, padded with spaces, are skipped, and
		// entries are joined with " <br> ".
		String sqlVariableSentence = "";
		String sqlVariableSentences = "";
		String[] sqlVariables = null;
		sqlVariables = UTILString.getVaribles(sql);
		for (int i = 0; i < sqlVariables.length; i++) {
			SqlWhereVariable swv = (SqlWhereVariable) pp.sqlWhere.get(sqlVariables[i]);

			if (swv != null && !sqlVariables[i].equals("LIMIT")) {
				sqlVariableSentence = swv.getSentence(session, request,
						response, out, pp.sqlWhereVariable,pp.sqlWhereVariable_CH);

				if (sqlVariableSentence !=null && !sqlVariableSentence.equals("")){
					// These are plain substring checks, so any sentence containing the letters
					// "in" anywhere counts as an expression and is left as written.
					if (sqlVariableSentence.indexOf("=") < 0
							&& sqlVariableSentence.indexOf(">") < 0
							&& sqlVariableSentence.indexOf("<") < 0
							&& sqlVariableSentence.indexOf("in") < 0
							&& sqlVariableSentence.indexOf("like") < 0) {
						sqlVariableSentence = " 并且 " + sqlVariables[i]
								+ " 等于 " + sqlVariableSentence;
					}
				 
					if (sqlVariableSentences.indexOf(" "+sqlVariableSentence+" ") < 0){
						   sqlVariableSentences = sqlVariableSentences + " " + sqlVariableSentence + " <br> ";
					}	
				}
			}
		}
		
		return sqlVariableSentences;  
	}

	/**
	 * 计算该SQL的RowCount
	 * 
	 * @param sql
	 * @return
	 */
	public int getRowCount(Connection conn,String sql) throws SQLException {
		
		// Counts by wrapping the SQL as a subquery; a query with no row gives 0. Errors are
		// printed and rethrown, and the statement and result set are closed while the connection
		// stays open for the caller.
		PreparedStatement ps = null;
		
		ResultSet rs = null;
		int rowCount = 0;
		try {

			String strSql = " select count(1) from (" + sql + ") a ";
			ps = conn.prepareStatement(strSql);
			rs = ps.executeQuery();
			if (rs.next()) {
				rowCount = rs.getInt(1);
			}
		} catch (Exception e) {
			 
			e.printStackTrace();
			throw e;
		}finally{
			 
			try {
			 if (rs !=null) rs.close();
			 if (ps !=null) ps.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 
		return rowCount;
	}
	
	
	
	/**
	 * 计算该SQL的RowCount
	 * 
	 * @param sql
	 * @return
	 */
	public int getRowCount(Connection conn,String sql,String colname) {

		// Runs a ready-made count query and reads the named column from its first row; no row
		// gives 0. Any failure returns -1, which printGridData treats as a signal to count by
		// wrapping the full query. The connection is not closed.
		PreparedStatement ps = null;;
		
		ResultSet rs = null;
		int rowCount = 0;
		try {
			 
		 
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				rowCount = rs.getInt(colname);
			}
		} catch (Exception e) {
			rowCount=-1;
			System.out.println("getRowCount:sql="+sql);
			e.printStackTrace();
		}finally{
			 
			try {
			 if (rs !=null) rs.close();
			 if (ps !=null) ps.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 
		return rowCount;
	}
	

	/**
	 * 对单元格内容进行处理：有FieldProcess以其为优先，其次是列内容模板，再按Format处理，否则返回原值;
	 * 设置了TdtoValue时再套用该模板。
	 * 
	 * @param rs
	 * @param colIndex
	 * @return
	 * @throws Exception
	 */

	public String fieldProcess(int rowIndex,int colIndex,int length,ResultSet rs,String value,String whichFieldIsValue)
	   throws Exception{
		   
		  // colIndex is 1-based here, so the column is at colIndex-1, and a custom processor
		  // receives colIndex+1.
		  Column column=(Column)pp.columns.get(colIndex-1);
		  DataGridFieldProcess feildProcess=column.getFieldProcess();
		  String content = column.getColContent();
		  String result = "";
		  
		  if (feildProcess!=null){
           result=feildProcess.fieldProcess(pp,rowIndex,colIndex+1,length,rs,value);
		  }else if (!"".equals(content)){
			 // ${value} is filled first, then every other ${name} left in the template is filled
			 // from the current row's column of that name; a missing column or null gives an empty
			 // string.
			 result = content.replace("${value}",value);
			 String[] property = UTILString.getVaribles(result);
			 if (property != null) {
					String strParam=null;
					for (int i = 0; i < property.length; i++) {
						try{
							strParam = rs.getString(property[i]);
							if (strParam == null) strParam = "";
							
						}catch(Exception e){
							e.printStackTrace();
							strParam = "";
						}
						result = result.replace("${" + property[i] + "}",strParam);
					}
			 }
			 
		  }
		  else if (column.getFormat().indexOf("showTakeOut") != -1) {
			  // Take-out column: an empty value gives a plain link, "0" gives no link and any
			  // other value gives a red link. Each link passes the row's value-column text and the
			  // table ID to takeOutEntryExt.
			  value = pp.CHF.showNull(value);
				if (value.equals("")){
					result = "<a onclick='takeOutEntryExt(this,"+whichFieldIsValue+",\""+pp.getTableID()+"\");' href='#'>抽</a>";	 
				}else {
				    if ("0".equals(value)){
					  result ="";
				    }else {
					  result = "<a onclick='takeOutEntryExt(this,"+whichFieldIsValue+",\""+pp.getTableID()+"\");' href='#'><font color=\"red\">抽</font></a>";
				    }
				}
		  } else if (column.getFormat().indexOf("showAttach") != -1) {
					// Attachment column: same three cases as take-out, calling setAttachExt.
					value = pp.CHF.showNull(value);
						  
					if (value.equals("")){
						result = "<a onclick='setAttachExt(this,"+whichFieldIsValue+",\""+pp.getTableID()+"\");' href='#'>附</a>";
					}else {
					    if ("0".equals(value)){
						  result ="";
					    }else {
						  result = "<a onclick='setAttachExt(this,"+whichFieldIsValue+",\""+pp.getTableID()+"\");' href='#'><font color=\"red\">附</font></a>";
					    }
					}
			 
				 }else if (column.getFormat()!= null&&!"".equals(column.getFormat())&&!"hide".equals(column.getFormat())) {
					// Any other format except hide is handed to dealData with the value and the
					// row's value-column text.
					result = CHF.dealData(""+column.getFormat(),value,whichFieldIsValue);
			 
				}
		  else
			 result = value;
	 
		 // When a TdtoValue template is set, its ${value} takes the raw value and ${tdvalue} the
		 // cell content, which is the inner text when the result is a td element. With result "<td
		 // align=center>5</td>" and template "<b>${tdvalue}</b>", the result becomes "<td
		 // align=center><b>5</b></td>".
		 if (pp.TdtoValue!=null&&!"".equals(pp.TdtoValue.trim())){
			 String tdValue = pp.TdtoValue.trim().replace("${value}",value);
			 String tdValue1 = "";
	         if (result.indexOf("<td")>-1){
	        	 tdValue1=result.substring(result.indexOf(">") + 1,result.indexOf("</td>".toLowerCase()));
	         } 
	         else{
	        	 tdValue1=result;
	         }   
	         
	        tdValue = tdValue.replace("${tdvalue}",tdValue1);
			// The opening tag is kept up to its first ">"; a result without ">" keeps nothing, so
			// the output is just the template followed by </td>.
			result=result.substring(0, result.indexOf(">") + 1) + tdValue + "</td>" ;
		 }
	  
		return result;
		  
	}
	
	
	public void invokeSearch(JspWriter out){

		try {
			// Ext.onReady runs goSearch_ once the page is ready, which starts the grid's search.
			out.println("<script>Ext.onReady(goSearch_"+pp.getTableID()+");</script>");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 
	 * 附加打印数据
	 */
	public void setPrint(PrintWriter out) {
		// Writes the hidden inputs that the print actions submit. With both a print SQL and print
		// column names configured, those are used as given. Otherwise the print query selects the
		// printable columns from the finish SQL that printGridData stored, without its limit. It
		// also uses the total count stored by printGridData.
		try {
			String displayColName="";
			String colName="";
			String printSql="";
		
			String hideColName="";
		    
		    
		    if (pp.getPrintSql()!=null&&pp.getPrintColumnName()!=null){
		    	printSql=pp.getPrintSql();
		    	displayColName=pp.getPrintColumnName();
		    }else{
			    // noPrintColName matches whole names without regard to case by padding with
			    // commas: "Id,Memo" becomes ",id,memo,", so column memo is skipped but memos is
			    // not.
			    if (!(pp.getNoPrintColName()==null||"".equals(pp.getNoPrintColName()))){
					for (int i=0;i<pp.columns.size();i++){
						Column column = (Column)pp.columns.get(i);
						String noPrintColName = "," +pp.getNoPrintColName().toLowerCase()+",";
						if ((noPrintColName.indexOf(","+column.getColName().toLowerCase()+",")==-1)){
							displayColName += column.getDisplayColName() + "`";
					        colName += column.getColName()+",";
						}
					}
			   }
			   else {
				   for (int i=0;i<pp.columns.size();i++){
					   Column column = (Column)pp.columns.get(i);
	
					   String tempDisplayColName = column.getDisplayColName();
					   // Without an exclusion list, columns whose display name is exactly one of
					   // these six single-character action captions are left out of printing.
					   if (!"抽".equals(tempDisplayColName)&&!"疑".equals(tempDisplayColName)
					  	&&!"调".equals(tempDisplayColName)&&!"析".equals(tempDisplayColName)
					  	&&!"撤".equals(tempDisplayColName)&&!"附".equals(tempDisplayColName)){
					      displayColName += column.getDisplayColName() + "`";
					      colName += column.getColName()+",";
					   }
				   }
			   }
			   
			   //去掉最后一个分隔符
			   displayColName=displayColName.substring(0,displayColName.length()-1);
			   // Display names are joined with a backtick and column names with a comma, and each
			   // loses its last separator here.
			   colName=colName.substring(0,colName.length()-1);
			   hideColName=displayColName;
			   
	
			   // Configured print columns override the computed lists; printSqlColumn changes what
			   // the print query selects, and printColumn changes the captions.
			   if (pp.getPrintSqlColumn()!=null&&!"".equals(pp.getPrintSqlColumn())){
		    	   colName =pp.getPrintSqlColumn();
			   }
			   
			   if (pp.getPrintColumn()!=null&&!"".equals(pp.getPrintColumn())){
		    	   displayColName =pp.getPrintColumn();
			   }
			   
			   printSql ="select " + colName + " from ( " + pp.getFinishSQLDeleteLimit()+" ) aa";
			   
		   }
		    
			String tableHead = pp.getPrintTableHead();
			// Falls back to the grid's own table head when no print-specific head is set.
			if (tableHead == null || "".equals(tableHead)) {
				tableHead = pp.tableHead;
			}
			
			
			// The id of this first input uses the print group, while every later input uses the
			// table ID.
			out.println("<input type=\"hidden\" id=\"printTableID_"+pp.getPrintGroup()+"\" 		name=\"printTableID\" value=\""+CHF.showNull(pp.tableID)+"\" />");
			out.println("<input type=\"hidden\" id=\"printTitleRows_"+pp.tableID+"\" 			name=\"printTitleRows\" value=\""+CHF.showNull(pp.getPrintTitleRows())+"\" />");
			// Every & and + in the print SQL is replaced by marker text before it is written into
			// the attribute.
			out.println("<input type=\"hidden\" id=\"printSql_"+pp.tableID+"\" 					name=\"printSql\" value=\""+CHF.showNull(printSql).replaceAll("&","myReplaceBY＆").replaceAll("\\+","myReplaceBY＋")+"\" />");
			out.println("<input type=\"hidden\" id=\"printDisplayColName_"+pp.tableID+"\" 		name=\"printDisplayColName\" value=\""+CHF.showNull(displayColName)+"\" />");
			out.println("<input type=\"hidden\" id=\"printAction_"+pp.tableID+"\" 				name=\"printAction\" value=\""+CHF.showNull(pp.getPrintAction())+"\" />");
			out.println("<input type=\"hidden\" id=\"printTitle_"+pp.tableID+"\" 				name=\"printTitle\" value=\""+CHF.showNull(pp.getPrintTitle())+"\" />");
			out.println("<input type=\"hidden\" id=\"printCharColumn_"+pp.tableID+"\" 			name=\"printCharColumn\" value=\""+CHF.showNull(pp.getPrintCharColumn())+"\" />");
			out.println("<input type=\"hidden\" id=\"printColumnWidth_"+pp.tableID+"\" 			name=\"printColumnWidth\" value=\""+CHF.showNull(pp.getPrintColumnWidth())+"\" />");
			out.println("<input type=\"hidden\" id=\"printVerTical_"+pp.tableID+"\" 			name=\"printVerTical\" value=\""+pp.isPrintVerTical()+"\" />");
			out.println("<input type=\"hidden\" id=\"printCustomerId_"+pp.tableID+"\" 			name=\"printCustomerId\" value=\""+CHF.showNull(getPrintCustomerId())+"\" />");
			out.println("<input type=\"hidden\" id=\"printColName_"+pp.tableID+"\" 				name=\"printColName\" value=\""+CHF.showNull(colName)+"\" />");
			out.println("<input type=\"hidden\" id=\"printTableHead_"+pp.tableID+"\" 			name=\"printTableHead\" value=\""+CHF.showNull(tableHead)+"\" />");
			out.println("<input type=\"hidden\" id=\"printAllCount_"+pp.tableID+"\" 			name=\"printAllCount\" value=\""+CHF.showNull(pp.getAllCount())+"\" />");
			out.println("<input type=\"hidden\" id=\"printGroupName_"+pp.tableID+"\" 			name=\"printGroupName\" value=\""+CHF.showNull(pp.getPrintGroup())+"\" />");
			out.println("<input type=\"hidden\" id=\"printPoms_"+pp.tableID+"\" 				name=\"printPoms\" value=\""+CHF.showNull(pp.getPrintPoms())+"\" />");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	protected String newString(ResultSet rs,int colIndex)
	throws Exception {
		// Values are read as text on SQL Server. For other databases they are read as bytes and
		// decoded as GBK, with null turned into an empty string.
		String database = UTILSysProperty.SysProperty.getProperty("database");
		if ("sqlserver".equals(database))
			return rs.getString(colIndex);
		byte[] b = rs.getBytes(colIndex);
		if (b == null)
			return "";
		return new String(b,"GBK");		  
   }
	 
}

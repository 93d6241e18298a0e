/*
 * Renders the top menu bar from s_sysmenu rows whose parentID is 00, followed by a fixed exit item
 * and hidden inputs holding the first row's menu_id and name. The session attribute userSession
 * decides both whether anything is drawn and which menu ids may appear. Without it, the page shows
 * an expiry alert and sends the frame two levels up to login.do. Any failure is logged at level 4,
 * and the tag body is skipped in every case.
 */
package com.veltarex.framework.tags;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class getBasicMenuTag extends TagSupport {
	protected String alt = "";
	private String url="";
	public getBasicMenuTag() {
	}

	public int doStartTag() throws JspException {
		Connection conn = null;
		try {
			HttpServletRequest hrt = (HttpServletRequest) pageContext.getRequest();
			UserSession userSession = (UserSession) hrt.getSession().getAttribute("userSession");
			if (userSession != null) {
				conn = new DBConnect().getConnect();
				Statement stmt = conn.createStatement();
				String sql = "";
				String ppm = userSession.getUserPopedom();
				// In both queries, depth-0 rows are kept only when they are named 退出系统.
				if (ppm.equals("all")) {
					sql = "select * from s_sysmenu where parentID='00' and (depth<>'0' or name='退出系统') order by menu_id";
				} else {
					ppm = new ASFuntion().replaceStr(ppm, ".", "','");
					// If replaceStr swaps each dot for ',' then a list such as .a.b. becomes
					// ','a','b',' and cutting two characters from each end leaves 'a','b' for the
					// IN clause.
					ppm = ppm.substring(2, ppm.length() - 2);
					sql = "select * from s_sysmenu where parentID='00' and id in ("+ ppm + ") and (depth<>'0' or name='退出系统') order by menu_id";
				}
				ResultSet rs = stmt.executeQuery(sql);
				StringBuffer str = new StringBuffer("");
				String name = "";
				int level = 0;
				
				boolean isFirst = true;
				String firstMenu = "";
				
				while (rs.next()) {
					// Captures only the first row in menu_id order, for the hidden inputs printed
					// after the table.
					if (isFirst) {
						firstMenu = new StringBuilder()
								.append("<input type=\"hidden\" id=\"firstMenuId\" name=\"firstMenuId\" value=\"")
								.append(rs.getString("menu_id"))
								.append("\" >")
								.append("<input type=\"hidden\" id=\"firstMenuName\" name=\"firstMenuName\" value=\"")
								.append(rs.getString("name")).append("\" >")
								.toString();
						isFirst = false;
					}
					
					name = rs.getString("name");
					level = rs.getInt("depth");
					// Depth 0 renders a plain link to act, depth 1 calls getExtraMenu, and depth
					// -1 calls highLight before running act as script; rows of any other depth add
					// no cell.
					if(level==0){
						str.append("<td class='getShaw' background='../images/tabs_m_tile.gif'><li id='" + rs.getString("menu_id") + "' ><a href='" + rs.getString("act") + "' alt='"
								+ name + "'>" + name + "&nbsp;</a></li></td>");
					}else if(level==1){
						str.append("<td class='getShaw'  background='../images/tabs_m_tile.gif'><li id='" + rs.getString("menu_id") + "'><a href=\"javascript:getExtraMenu('"+rs.getString("menu_id")+"','"+name+"');\">"+ name + "&nbsp;</a></li></td>");
					}else if(level==-1){
						str.append("<td class='getShaw' background='../images/tabs_m_tile.gif'><li id='" + rs.getString("menu_id") + "' ><a href=\"javascript:highLight('"+rs.getString("menu_id")+"','"+name+"');"+rs.getString("act")+"\" alt='"
								+ name + "'>" + name + "&nbsp;</a></li></td>");
					}
				}
				
				//添加最后一个退出系统
				str.append("<td class='getShaw' background='../images/tabs_m_tile.gif'><li style=\"padding-right:20px;\"><a href=\"javascript:exitSystem();\"; alt=\"退出系统\">退出系统</a></li></td>");
				
				pageContext.getOut().println("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">");
				pageContext.getOut().println("<tr height=20 align=\"center\">" + str.toString());
				pageContext.getOut().println("</tr>");
				pageContext.getOut().println("</table>");
				
				//将一级菜单的id隐藏到页面上
				pageContext.getOut().println(firstMenu);
			} else {
				// 会话已失效，提示并跳转到登录页
				pageContext.getOut().println("<script>window.alert('本次登陆已过期，请重新登陆！');</script>");
				// The login path is built from the request's context path so the redirect works
				// under any deployment prefix.
				pageContext.getOut().println("<script>parent.parent.location='" + hrt.getContextPath() + "/login.do';</script>");
			}

		} catch (Exception e) {
			Debug.print(4, "生成菜单失败", e);

		} finally {
			DbUtil.close(conn);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Renders a menu tree as HTML tables for the logged-in user, reading rows of s_sysmenu under the
 * parent given by the pID attribute. doStartTag checks the session and builds one SQL text that is
 * limited by the user's permission list. It runs that SQL once for the top level, and again
 * through a second statement for the children of each depth-1 row. When the system is set to
 * remember menu state, each row's open or closed state is looked up per user in k_user_menu_state.
 */
package com.veltarex.framework.tags;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class getExtraMenuTag extends TagSupport {
	private static final long serialVersionUID = 6047836208946634791L;
	/**
	 * Parent menu id for the top-level query; setMenuParams binds it as the first parameter.
	 */
	private String pID = "";
	private String name = "";
	/**
	 * Link that replaces a menu entry's own action when the entry has an isvalidate value and
	 * second-login validation is allowed.
	 */
	private static final String VALIDATE_URL = "/AuditSystem/common.do?method=validate";

	/**
	 * Writes all output straight to the page and returns SKIP_BODY, so the tag body is never
	 * evaluated. Any exception is logged, and HTML already written stays on the page.
	 */
	public int doStartTag() throws JspException {
		Connection conn = null;
		
		ASFuntion funtion = new ASFuntion();
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;
		PreparedStatement stmt1 = null;
		try {
			HttpServletRequest hrt = (HttpServletRequest) pageContext
					.getRequest();
			UserSession userSession = (UserSession) hrt.getSession()
					.getAttribute("userSession");
			// With no user in the session, it shows an alert and sends the frame two levels up to
			// login.do instead of rendering a menu.
			if (userSession == null) {

				pageContext.getOut().println(
						"<script>window.alert('本次登陆已过期，请重新登陆！');</script>");

				pageContext.getOut().println(
						"<script>parent.parent.location='"
								+ ((HttpServletRequest) pageContext
										.getRequest()).getContextPath()
								+ "/login.do" + "';</script>");
			} else {
				String ppm = userSession.getUserPopedom();
				String userId = userSession.getUserId();
				String menuName = "";
				String sql = "";

				// Stays empty for the "all" permission, so setMenuParams then binds only the
				// parent id.
				String[] powers = new String[0];

				if (ppm.equals("all")) {
					sql = "select * from s_sysmenu where parentID=?"
							+ " and ctype='01' order by menu_id";
				} else {
					// Splitting on dots with limit -1 keeps trailing empty items, and one "?" is
					// emitted per item: "a.b" gives "id in (?,?)", while "a.b." gives three
					// markers.
					powers = ppm.split("\\.", -1);
					StringBuffer marks = new StringBuffer();
					for (int i = 0; i < powers.length; i++) {
						if (i > 0) {
							marks.append(",");
						}
						marks.append("?");
					}
					sql = "select * from s_sysmenu where parentID=?"
							+ " and ctype='01' and id in (" + marks
							+ ") order by menu_id";
				}
				conn = new DBConnect().getConnect();
				stmt = conn.prepareStatement(sql);
				// Same SQL as stmt, kept separate so child queries can run while rs, the top-level
				// result, is still being read.
				stmt2 = conn.prepareStatement(sql);
				stmt1 = conn.prepareStatement("select state from k_user_menu_state where userId = ? and menuId = ?");

				setMenuParams(stmt, pID, powers);
				rs = stmt.executeQuery();

				int level = 0;
				String act = "error_page.jsp";
				String act2 = "error_page.jsp";
				String target = "";
				String parentID = "";
				String power = "";
				String str_temp = "";
				String subMenuName = "";
				String subTitle = "";
				String isValidate = "";
				String ActiveX_method = "";

				// 是否允许验证
				boolean isValidate2 = "允许".equals(UTILSysProperty.SysProperty
						.getProperty("是否允许二次登录验证"));

				// 是否记忆已经保存的菜单列表状态
				String memory = UTILSysProperty.SysProperty.getProperty("是否记忆系统菜单");
				// If the memory setting is absent, this value never changes, so every group is
				// shown expanded.
				String menu_state = "是";
				while (rs.next()) {
					parentID = funtion.showNull(rs.getString("menu_id"));
					power = funtion.showNull(rs.getString("id"));
					level = rs.getInt("depth");
					menuName = funtion.showNull(rs.getString("name"));
					str_temp = funtion.showNull(rs.getString("act"));

					isValidate = funtion.showNull(rs.getString("isvalidate"));
					if (!str_temp.equals("")) {
						act = str_temp;
					} else {
						act = "error_page.jsp";
					}

					target = funtion.showNull(rs.getString("target"));
					
					// 判断是否记忆已经保存的菜单列表状态
					if (memory != null) {
						if ("是".equals(memory)) {
							menu_state = "";
							stmt1.setString(1, userId);
							stmt1.setString(2, parentID);
							rs1 = stmt1.executeQuery();
							if (rs1.next()) {
								menu_state = rs1.getString(1);
							}
							
							if (rs1 != null){
								rs1.close();
							}
							if ("".equals(menu_state) || menu_state == null) {
								menu_state = "否";
							}
						} else {
							//否
							menu_state = "是";
						}
					}
					// Depth-1 rows become collapsible group headers followed by a table of their
					// children; rows at any other depth become a single link.
					if (level == 1) {

						pageContext
								.getOut()
								.println(
										"<table width=\"158\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#CCCCCC\">");
						pageContext.getOut().println("<tr> ");
						pageContext
								.getOut()
								.println(
										"<td height=\"22\" valign=\"middle\" bgcolor=\"#E4E8EF\">");
						pageContext
								.getOut()
								.println("<span style=\"margin-left:15px\">");
						// "否" shows the plus image and a hidden child table, and "是" shows the
						// other image and a visible one. show_T receives T<menu_id> and
						// img<menu_id>, which match the ids of the child table and image written
						// here.
						if ("否".equals(menu_state)){
							pageContext.getOut().println(
									"<a href='javascript:show_T(T" 
											+ parentID + ",img" + parentID
											+ ");'>"
											+ "<img id='img"
											+ parentID
											+ "' src=\""
											+ hrt.getContextPath()
											+ "/images/plus.jpg"
											+ "\">&nbsp;" + menuName
											+ "</a>" + "&nbsp;" + "</span>" + "</td>");
						} else if ("是".equals(menu_state)){
							pageContext.getOut().println(
									"<a href='javascript:show_T(T" 
											+ parentID + ",img" + parentID
											+ ");'>"
											+ "<img id='img"
											+ parentID
											+ "' src=\""
											+ hrt.getContextPath()
											+ "/images/nofollow.jpg"
											+ "\">&nbsp;" + menuName
											+ "</a>" + "&nbsp;" + "</span>" + "</td>");
						}
						pageContext.getOut().println("</tr>" + "</table>");

						// The child query uses this row's menu_id as the parent, with the same
						// permission list.
						setMenuParams(stmt2, parentID, powers);
						if ("否".equals(menu_state)){
							pageContext
									.getOut()
									.println(
											"<table name='ts' width=\"158\" cellpadding=\"0\" cellspacing=\"1\"  bgcolor=\"#DDDDDD\" id='T"
													+ parentID
													+ "' style='display:none;'>");
						} else if ("是".equals(menu_state)){
							pageContext
									.getOut()
									.println(
											"<table name='ts' width=\"158\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#DDDDDD\" id='T"
													+ parentID + "'>");
						}
						rs2 = stmt2.executeQuery();
						while (rs2.next()) {
							str_temp = funtion.showNull(rs2.getString("act"));
							isValidate = funtion.showNull(rs2
									.getString("isvalidate"));

							ActiveX_method = funtion.showNull(rs2
									.getString("ActiveX_method"));

							// Validation applies only when the row has an isvalidate value and the
							// property is "允许"; the row's own act is then ignored.
							if (!"".equals(isValidate) && isValidate2) {
								str_temp = VALIDATE_URL;
							}

							if (!str_temp.equals("")) {
								act2 = str_temp;
							} else {
								act2 = "error_page.jsp";
							}
							// Appends a separator so "menuid=" can follow: "list.do?x=1" becomes
							// "list.do?x=1&menuid=7", and "list.jsp" becomes "list.jsp?menuid=7".
							if (act2.indexOf("?") >= 0) {
								act2 = act2 + "&";
							} else
								act2 = act2 + "?";

							subMenuName = rs2.getString("name");
							subTitle = rs2.getString("name");

							// Names over nine characters keep their first eight plus "...", so a
							// ten-character name shows as eight characters and "...". The full
							// name stays in the title attribute.
							if (subMenuName.length() > 9) {
								subMenuName = subMenuName.substring(0, 8)
										+ "...";
							}
							pageContext.getOut().println("<tr> ");
							pageContext
									.getOut()
									.println(
											"<td height=\"20\" valign=\"middle\" bgcolor=\"#FFFFFF\">");
							pageContext.getOut().println(
									"<span style=\"margin-left:30px\">"
											+ "<img src=\""
											+ hrt.getContextPath()
											+ "/images/sjx1.gif\">" + "&nbsp;");
							// The first replacement turns double quotes into single quotes, since
							// the backslash only escapes the quote in the replacement text. The
							// second turns every single quote into &#39;, so the value cannot end
							// the single-quoted href. These entries open through openwin and
							// ignore target and title.
							if (!"".equals(ActiveX_method)) {
								ActiveX_method = ActiveX_method.replaceAll(
										"\"", "\\'");
								ActiveX_method = ActiveX_method.replaceAll(
										"'", "&#39;");

								pageContext.getOut().println(
										"<a href='javascript:openwin(\""
												+ act2
												+ "\",\""
												+ ActiveX_method
												+ "\");'>"
												+ subMenuName
												+ "</a>"
												+ "&nbsp;</span>"
												+ "</td>");
							} else {

								pageContext.getOut()
										.println(
												"<a href='"
														+ act2
														+ "menuid="
														+ rs2.getString("id")
														+ "' "
														+ "target='"
														+ rs2
																.getString("target")
														+ "' title=\""
														+ subTitle
														+ "\">"
														+ subMenuName
														+ "</a>"
														+ "&nbsp;</span>"
														+ "</td>");
							}
							pageContext.getOut().println("</tr>");
						}

						pageContext.getOut().println("</table>");

						if (rs2 != null) {
							rs2.close();
						}

						rs2.close();

					} else {
						// isValidate still holds this top-level row's value, read before the depth
						// check.
						if (!"".equals(isValidate) && isValidate2) {
							act = VALIDATE_URL;
						}

						if (act.indexOf("?") >= 0) {
							act = act + "&";
						} else
							act = act + "?";

						pageContext
								.getOut()
								.println(
										"<table width=\"158\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#CCCCCC\">");
						pageContext.getOut().println("<tr> ");
						pageContext
								.getOut()
								.println(
										"<td height=\"22\" valign=\"middle\" bgcolor=\"#E4E8EF\">");
						pageContext.getOut().println(
								"<span style=\"margin-left:15px\">"
										+ "<img src=\""
										+ hrt.getContextPath()
										+ "/images/sjx1.gif\">" + "&nbsp;");
						pageContext.getOut().println(
								"<a href='" + act + "menuid=" + power + "'"
										+ " target='" + target + "'>" + menuName
										+ "</a>" + "&nbsp;</span>" + "</td>");

						pageContext.getOut().println("</tr>" + "</table>");
					}

				}
				if (rs != null) {
					rs.close();
				}

			}
		}

		catch (Exception e) {
			Debug.print(4, "生成菜单失败", e);
		} finally {
			// Every result set, statement and connection is handed to DbUtil.close, wherever the
			// try block stopped.
			DbUtil.close(rs);
			DbUtil.close(rs1);
			DbUtil.close(rs2);
			DbUtil.close(stmt1);
			DbUtil.close(stmt);
			DbUtil.close(stmt2);
			DbUtil.close(conn);
		}

		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * Binds parentId at index 1 and each permission id from index 2 onward, matching the SQL built
	 * in doStartTag; powers ["a","b"] sets indices 1 to 3.
	 */
	private static void setMenuParams(PreparedStatement ps, String parentId,
			String[] powers) throws SQLException {
		ps.setString(1, parentId);
		for (int i = 0; i < powers.length; i++) {
			ps.setString(i + 2, powers[i]);
		}
	}

	public void setpID(String value) {
		this.pID = value;
	}

	public void setname(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}
}

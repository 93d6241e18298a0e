/*
 * Serves menu pages built from a request. isVersion decides whether a menu id belongs to an
 * enabled version. setMenuStr finds the child buttons of the requested menu that the session user
 * lacks rights to, then stores that list, a help-button script fragment and menuStr1 in the
 * request and session. Each method opens and closes its own DBConnect connection, and the
 * constructor reads sysCo from JRockey2Opp.getInfoFromDog for isVersion.
 */
package com.veltarex.framework.service.sysmenu;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.ASFuntion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.del.JRockey2Opp;

public class SysMenuService
{
	private HttpServletRequest request = null;
	
	private String DEFULT_SYSCO = "铭太科技内部专用";
	
	/**
	 * Becomes null if the map lacks sysCo; the comparison in isVersion calls equals on the
	 * constant, so that is tolerated.
	 */
	private String SERVER_SYSCO = "";

	@SuppressWarnings("unchecked")
	private void init() {
		Map dogMap = JRockey2Opp.getInfoFromDog();
		if (dogMap != null) {
			SERVER_SYSCO = ((String) dogMap.get("sysCo"));
		}
	}
	
	public  SysMenuService(HttpServletRequest request)
	{
		this.request = request;
		init();
	}
	
	/**
	 * 根据菜单的id判断使用中心是否应该显示此菜单
	 * @param menuid
	 * @return
	 */
	public boolean isVersion(String menuid){
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean returnValue = false;
		
		// The default code sees every menu, with no property or database check.
		if(DEFULT_SYSCO.equals(SERVER_SYSCO)){
			return true;
		}
		
		try {
			//判断版本是否需要进行checkVersion，checkVersion=no,将不进行版本判断
			String checkVersion = UTILSysProperty.SysProperty.getProperty("checkVersion");
			// A property read failure is only printed and the database check still runs.
			if("no".equals(checkVersion)){
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			conn = new DBConnect().getConnect();
			
			// One matching row is enough: the menu passes when k_system.versionname contains any
			// of that menu's version names as a substring.
			String sql = " select 1 from asdb.k_system a,asdb.k_menuversion b " 
				+ " where b.menuid=? "
				+ " and a.versionname like concat('%',b.menuversion,'%') ";
			
			ps = conn.prepareStatement(sql);
			ps.setString(1, menuid);
			rs = ps.executeQuery();
			if(rs.next()){
				returnValue = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DbUtil.close(rs);
			DbUtil.close(ps);
			DbUtil.close(conn);
		}
		
		return returnValue;
	}
	
	public void setMenuStr()
	{
		String menuid = request.getParameter("menuid");
		
		String moduleId = request.getParameter("method");
		
		// Without a menuid or a session user nothing is set on the request or session.
		if (menuid == null) return;
		
		UserSession userSession = (UserSession) request.getSession().getAttribute("userSession");
		
		if (userSession == null) return;
		
		try {
			Connection con = new DBConnect().getConnect();
			ASFuntion CHFF = new ASFuntion();
			PreparedStatement ps = null;
			String btnDenyRight = "";
			String menuStr1 = "";
			String helpact = "";
			StringBuffer sb = new StringBuffer();
			ResultSet rs = null;
			String sql = "";
			int j = 0;
			
			String userId = userSession.getUserId();
			
			try {
				// Lists the children of the given menu and left-joins the user and role Popedom
				// strings on LIKE '%.id.%'; children with no match are the denied ones, and their
				// names are joined with commas. Example: children 11 Save and 12 Delete with
				// Popedom ".11." give "Delete".
				sql = " SELECT ifnull(GROUP_CONCAT(NAME),'') AS btnAcessRight \n" + 
						" FROM( \n" + 
						"	SELECT *" + 
						"	FROM ( \n" + 
						"		SELECT c.id,c.menu_id,c.name \n" + 
						"		FROM s_sysmenu a,s_sysmenu c \n" + 
						"		WHERE 1 = 1 \n" +
						"		AND a.id=? \n" +
						"		AND c.parentid=a.menu_id \n" + 
						" ) a LEFT JOIN ( \n" + 
						"	SELECT id AS userid,popedom \n" + 
						"	FROM k_user  \n" + 
						"	WHERE id = ? \n" +
						"	UNION \n" + 
						"	SELECT userid,popedom \n" + 
						"	FROM k_userrole a,k_role b  \n" + 
						"	WHERE userid = ?  AND a.rid = b.id \n" + 
						" ) b ON b.popedom LIKE CONCAT('%.', a.id, '.%')\n" + 
						" )t WHERE userid IS NULL \n";

				ps = con.prepareStatement(sql);
				
				 ps.setString(1, menuid); 
				 ps.setString(2, userId);
				 ps.setString(3, userId);

				rs = ps.executeQuery();
				
				if (rs.next()) {
					btnDenyRight = rs.getString(1);
				}
				
				// The t_log insert runs only when menuStr1 is non-blank, with the values bound in
				// the column order of the INSERT.
				if (menuStr1.trim().length() >= 1) {
					String UDate = CHFF.getCurrentDate();

					String UTime = CHFF.getCurrentTime();

					String CMDName = menuStr1;

					int i = 1;

					ps = con.prepareStatement("INSERT INTO t_log (UDate,UTime,loginId,UserName,CMDName,userid)"
									+ " values(?,?,?,?,?,?)");

					ps.setString(i++, UDate);

					ps.setString(i++, UTime);

					ps.setString(i++, userSession.getUserLoginId());

					ps.setString(i++, userSession.getUserName());

					ps.setString(i++, CMDName);

					ps.setString(i++, userSession.getUserIp());

					ps.execute();
				}
				// Closing here and again in finally means the connection is released even when the
				// query fails.
				ps.close();
				con.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (con != null) {
					con.close();
				}
			}

			// A script fragment for a help button; it starts with a comma so it can be appended to
			// an existing button list.
			sb.append(",{ text:'帮助', cls:'x-btn-text-icon', icon:'/AuditSystem/img/help.gif',")
				.append("handler:function(){")
					.append(" window.open('http://www.vendor.example');")
				.append("}}");
			// An empty string here means no child button is denied.
			request.setAttribute("btnDenyRight", btnDenyRight);
			
			request.setAttribute("menuLocation", sb.toString());
			
			request.getSession().setAttribute("menuStr1", menuStr1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

/*
 * Works out which menu ids this installation and a given user may see. init reads sysCo and sysUi
 * from the map returned by JRockey2Opp.getInfoFromDog. SysMenuPpms uses those values to pick a
 * customisation and query s_sysmenu for the allowed ids. The other public methods either format
 * that array or intersect it with the dot-delimited Popedom strings held in k_user and k_role.
 * Every query runs on the Connection given to the constructor, which this class never closes;
 * getSysPpm filters against the sysPpm list instead of the database menu list.
 */
package com.veltarex.framework.service.sysmenu;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.UTILSysProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.del.JRockey2Opp;

public class SysMenuCustomer {
	/**
	 * Shared by all queries; only statements and result sets are closed here, so the caller owns
	 * the connection's lifetime.
	 */
	private Connection conn = null;
	
	/**
	 * Stays "" when the map is null or has no sysCo key, so the lookups then compare against
	 * md5('').
	 */
	private String serverSysCo = "";
	
	private String serverSysUi = "";
	
	/**
	 * Its s_sysmenucustomer row must exist for SysMenuPpms to return anything, and when
	 * serverSysCo equals it every s_sysmenu row is returned unfiltered.
	 */
	private String defultSysCo = "铭太科技内部专用";
	
	/**
	 * Expected in the quoted form 'a','b' that SysMenuPpm produces; only getSysPpm reads it.
	 */
	private String sysPpm = "";
	
	private String versionName = "";
	
	private String contextPath = "";
	
	private String clientSysUi = "";

	public String getClientSysUi() {
		return clientSysUi;
	}
	public void setClientSysUi(String clientSysUi) {
		this.clientSysUi = clientSysUi;
	}
	public String getContextPath() {
		return contextPath;
	}
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	private final static String AUDITSYSTEM_CONTEXT_PATH = "AuditSystem"; 
	private final static String OASYSTEM_CONTEXT_PATH = "OASystem";
	
	public SysMenuCustomer(Connection conn){
		this.conn = conn;
		init();
	}
	
	/**
	 * Use this constructor before calling getSysPpm, because the other constructor leaves sysPpm
	 * empty.
	 */
	public SysMenuCustomer(Connection conn,String sysPpm){
		this.conn = conn;
		this.sysPpm = sysPpm;
		init();
	}
	
	@SuppressWarnings("unchecked")
	private void init(){
		Map dogMap = JRockey2Opp.getInfoFromDog();
		if(dogMap != null){
			this.serverSysCo = (dogMap.get("sysCo") == null ? "" : (String)dogMap.get("sysCo"));
			this.serverSysUi = (dogMap.get("sysUi") == null ? "" : (String)dogMap.get("sysUi"));
		}
	}
	
	/**
	 * 取出用户拥有的模块权限数组
	 * @param usr
	 * @return
	 * 返回值比如  '.32.31.16.41.42.'
	 */
	
	public String getSysPpm(String usr) throws Exception {
		
		DbUtil.checkConn(conn);
		/***** 读信息 ****************************/
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		String result = ".";
		try{
						
			sql = "select loginId,Popedom from k_user "
				+ "where id=?";
			ps=conn.prepareStatement(sql);
			ps.setString(1, usr);
			rs=ps.executeQuery();
			// The result of next() is not checked, so a missing user row makes getString throw;
			// the catch prints it and the method returns "".
			rs.next();
			String Str = rs.getString("Popedom");
			
			// Drops the outer quotes and splits on ',', so "'32','41'" becomes ["32","41"]; an
			// empty sysPpm makes substring throw, which also ends in "".
			String[] Strs = sysPpm.substring(1,sysPpm.length()-1).split("','");
			if (Strs != null) {
				for (int i = 0; i < Strs.length; i++) {
					
					// Matching with dots on both sides keeps id 3 from matching ".31."; Popedom
					// ".31.41." against ["31","41","4"] yields ".31.41.".
					if (Str.indexOf("."+Strs[i]+".") > -1) {
						result = result+ Strs[i] +"." ;
					}
				}
			}
		  
			// A bare "." means nothing matched, and that case is reported as "".
			return ".".equals(result)?"":result;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DbUtil.close(rs);
			DbUtil.close(ps);
		}	
	
		return "";
	}
	
	/**
	 * 取出系统菜单权限
	 * @return
	 * 返回值比如  'dddd','aaaaa'
	 */
	public String SysMenuPpm() throws Exception{
		// For ["a","b"] the loop builds "'a','b','" and the last two characters are cut, giving
		// "'a','b'"; a null array gives "".
		String result = "'";
		
		String[] Strs = SysMenuPpms();
			
		if (Strs != null) {
			for (int i = 0; i < Strs.length; i++) {
				result = result +  Strs[i] +"','" ;
			}
		}
		
		return "'".equals(result)?"":result.substring(0,result.length() - 2);
	}
	
	/**
	 * 取出系统菜单权限
	 * @return
	 * 返回值比如  .dddd.aaaaa.
	 */
	public String SystemMenuPpm() throws Exception{
		
		// Unlike the other helpers, this returns "." rather than "" when there are no ids.
		String result = ".";
		
		String[] Strs = SysMenuPpms();
			
		if (Strs != null) {
			for (int i = 0; i < Strs.length; i++) {
				result = result + Strs[i] +"." ;
			}
		}
		
		return result;
	}

	
	/**
	 * 取出用户拥有的模块权限数组
	 * @param userId
	 * @return
	 */
	public String UserPpm(String userId) throws Exception {
		DbUtil.checkConn(conn);
		/***** 读信息 ****************************/
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		String result = ".";
		try{
						
			// The union adds each role's Popedom to the user's own; joining ".1.2." and ".3."
			// gives ".1.2..3.", which still contains ".3.".
			sql = "select loginId,Popedom from k_user where id=? "
				+ "union " + "select userid,popedom from k_userrole a, k_role b "
				+ "where userid=? and a.rid = b.id";
				
			ps=conn.prepareStatement(sql);
			ps.setString(1, userId);
			ps.setString(2, userId);
			rs=ps.executeQuery();
			String Str = "";
			while(rs.next()){
				Str = Str + rs.getString("Popedom");
			}
			
			String[] Strs = SysMenuPpms();
			
			if (Strs != null) {
				for (int i = 0; i < Strs.length; i++) {
					if (Str.indexOf("." + Strs[i] + ".")> -1) {
						result = result + Strs[i] +"." ;
					}
				}
			}
		  
			return ".".equals(result)?"":result;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DbUtil.close(rs);
			DbUtil.close(ps);
		}	
	
		return "";
	}
	
	public String getUserPopedomByLoginId(String loginId) throws Exception {
		DbUtil.checkConn(conn);
		/***** 读信息 ****************************/
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		String result = ".";
		try{
						
			// Keyed by login id, and role rights count only when the k_user row has state=0.
			sql = "select Popedom from k_user where loginid= ? "
				+ " union " 
				+ " select b.popedom " 
				+ " from k_userrole a, k_role b,k_user c " 
				+ " where c.loginid= ? " 
				+ " and c.state=0 " 
				+ " and a.userid=c.id" 
				+ " and a.rid = b.id";

			ps=conn.prepareStatement(sql);
			ps.setString(1, loginId);
			ps.setString(2, loginId);
			rs=ps.executeQuery();
			String Str = "";
			while(rs.next()){
				Str = Str + rs.getString("Popedom");
			}
			
			String[] Strs = SysMenuPpms();
			
			if (Strs != null) {
				for (int i = 0; i < Strs.length; i++) {
					if (Str.indexOf("." + Strs[i] + ".")> -1) {
						result = result + Strs[i] +"." ;
					}
				}
			}
		  
			return ".".equals(result)?"":result;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DbUtil.close(rs);
			DbUtil.close(ps);
		}	
	
		return "";
	}
	
	/**
	 * 取出系统菜单权限的数组
	 * @return
	 */
	public String[] SysMenuPpms() throws Exception{
		
		DbUtil.checkConn(conn);
		/***** 读信息 ****************************/
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		String[] result = null;
		try{
			// Only when k_system has a row whose md5(versionname) equals versionkey does any
			// lookup run; otherwise null is returned.
			sql = "select 1 from k_system "
				+ "where md5(versionname) = versionkey" ;
			// 验证序列号
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				
				// The customisation key is serverSysCo if it has a row, else serverSysUi if that
				// has one, else serverSysCo is kept.
				String server = serverSysCo;
				
				sql = "select * from s_sysmenucustomer "
					+ "where sys1=md5('" + serverSysCo + "') " ;
				// 该服务器有定制
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				if(!rs.next()){
					DbUtil.close(rs);
					DbUtil.close(ps);
					
					sql = "select * from s_sysmenucustomer "
						+ "where sys1=md5('" + serverSysUi + "') " ;
					// 证书中的定制
					ps = conn.prepareStatement(sql);
					rs = ps.executeQuery();
					if(rs.next()){
						server = serverSysUi;
					}
					DbUtil.close(rs);
					DbUtil.close(ps);
				}
				
				int rowCount = 0;
				
				sql = "select * from s_sysmenucustomer "
					+ "where sys1=md5('" + defultSysCo + "') " ;
				// 默认定制
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				// Without a row for the default code no ids are read and result stays null.
				if(rs.next()){
					// 如果是内部用户，不制定权限
					if(defultSysCo.equals(serverSysCo)){
						sql = " select * from s_sysmenu order by id " ;
					}
					else{
						//版本过滤
						String menuVersions = UTILSysProperty.SysProperty.getProperty("启用的中心");
						// A missing or empty property falls back to one built-in version; "A,B"
						// becomes "'A','B'" for the IN list.
						if(menuVersions == null || "".equals(menuVersions)){
							menuVersions = "'审计作业中心'";
						}else{
							menuVersions = menuVersions.replaceAll(",", "','");
							menuVersions = "'"+ menuVersions +"'";
						}
						
						// Takes menus of the enabled versions, removes those matched by the
						// default code's rows on md5(concat(parentid,name)) together with their
						// children, then adds the rows and children matched for the chosen server
						// code.
						sql = "select a.* from ( "
							+ " select a.* from s_sysmenu a ,k_menuversion b "
							+ " where a.id=b.menuid and menuversion in ("+menuVersions+") "
							+ " ) a left join ( "
							+ "		select a.* from s_sysmenu a ,"
							+ "(select * from s_sysmenu a left join s_sysmenucustomer b on sys1=md5('" + defultSysCo + "') and sys2 = md5(concat(parentid,name)) where sys1 is not null ) b "
							+ "where a.menu_id=b.menu_id or a.parentid=b.menu_id"
							+ ") b on a.menu_id=b.menu_id "
							+ "where b.menu_id is null "
							+ "union " 
							+ "select a.* from s_sysmenu a ,"
							+ "(select a.* from s_sysmenu a left join s_sysmenucustomer b on sys1=md5('" + server + "') and sys2 = md5(concat(parentid,name)) where sys1 is not null ) b "
							+ "where a.menu_id=b.menu_id or a.parentid=b.menu_id "
							+ "order by menu_id";
					}

					ps = conn.prepareStatement(sql);
					rs = ps.executeQuery();
					
					// The array is sized by moving to the last row and reading its row number,
					// then rewinding so the loop reads from the first row.
					rs.last();// 游标指向最后一条记录
					rowCount = rs.getRow();
					rs.beforeFirst();// 将游标指向最前一条记录的前面
				
					result = new String[rowCount];
					int ii = 0;
					while (rs.next()) {
						result[ii] = rs.getString("id");
						ii++;
					}
				}
			} 
			
		}catch(Exception e){
			// Any failure yields null, which the string helpers treat the same as no menus.
			e.printStackTrace();
			return null;
		}finally{
			DbUtil.close(rs);
			DbUtil.close(ps);
		}	
		return result;
	}

	
	/**
	 * 判断是否有保存权限
	 * @param UsrID用户帐号
	 * @return true,有保存权限；false没有保存权限。
	 */
	public boolean hasSaveRight(String UsrID){
		boolean is=false;
		String  myPopedom=null;
		try {	
			myPopedom=UserPpm(UsrID);

			// Because UserPpm keeps only ids also returned by SysMenuPpms, id 90 must be both
			// granted to the user and an allowed menu.
			if(myPopedom.indexOf(".90.")>-1){
				is = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return is;
	}
	
}

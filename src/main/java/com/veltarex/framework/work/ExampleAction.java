/*
 * Handles the login request by getting a database connection, looking up the "serverState3"
 * message for the request's locale, and removing "user" and "username" from the session. It then
 * runs a constant query and returns main.jsp on success, or login.jsp if anything throws.
 */
package com.veltarex.framework.work;

import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.locale.VeltarexLocale;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.Debug;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class ExampleAction extends MultiActionController {

	private final String _strSuccess = "main.jsp";
	private final String _strError = "login.jsp";
	private final String _strInit = "AS_SYSTEM/init.jsp";

	public ExampleAction() {

	}

	public ModelAndView login(HttpServletRequest req, HttpServletResponse res) {

		HashMap mapResult = new HashMap();

		// Changes to main.jsp only after the query succeeds; on failure, tip keeps whatever was
		// set before the exception, and result stays null.
		String strResult = _strError;
		String tip = "";

		Connection conn = null;
		RowSetDynaClass rsdc = null;
		try {
			conn = new DBConnect().getConnect();
			tip = "serverState3";
			tip = UTILSysProperty.context.getMessage(tip, null,
					new VeltarexLocale(req).getLocale());
			req.getSession().removeAttribute("user");
			req.getSession().removeAttribute("username");
			
			
			DbUtil db = new DbUtil(conn);
			// A constant one-row query that confirms the connection works; its rows reach the view
			// under "result".
			rsdc = db.getRowSet("select '1' as tt");
			strResult = _strSuccess;

		} catch (Exception e) {
			Debug.print(4, "访问失败", e);
		} finally {
			DbUtil.close(conn);
		}
		mapResult.put("serverinfo", tip);

		mapResult.put("result", rsdc);
		
		return new ModelAndView(strResult, mapResult);
	}

}

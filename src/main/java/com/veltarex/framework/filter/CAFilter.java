/*
 * Guards every request it filters. It first rebuilds the session menu string, then checks the
 * dongle licence, an always-allowed URL list and the logged-in user's rights, in that order. The
 * two URL lists are static and built in init, so init must run before doFilter. Matching is by
 * prefix against the servlet path joined to the query string. Users with no session are forwarded
 * to the error page, and the requested URL is kept in the session under DESTINATION_URL.
 */
package com.veltarex.framework.filter;

import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.util.Debug;
import com.veltarex.framework.service.sysmenu.SysMenuService;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.del.JRockey2Opp;

public class CAFilter implements Filter {

	/**
	 * These three URLs come from filter init parameters; LOG_IN_URL and ERROR_URL are also added
	 * to the always-allowed list.
	 */
	private String LOG_IN_URL;

	private String ERROR_URL;

	private String AUDITPROJECT_LIST_URL;

	/**
	 * Session attribute key that holds the URL an unauthenticated user asked for; it is removed
	 * again once an authenticated request passes.
	 */
	public static final String DESTINATION_URL = "destination_url";
	
	/**
	 * Redirect target used when the licence check blocks a request.
	 */
	private static final String TRY_URL="/AuditSystem/AS_SYSTEM/error_page.jsp?tip=999";
	/**
	 * Redirect target for a logged-in user who lacks the menu right; errorId=1 is appended.
	 */
	private static  final String EX="/AuditSystem/hasNoRight.jsp";
	
	/**
	 * 没有加密狗时禁止访问的URL
	 */
	private static ArrayList HasNoDogCannotAccessUrl;
	
	/**
	 * 可以随意访问的URL
	 */
	private static ArrayList AccessAnyWayUrl;
	
	
	
	public void init(FilterConfig config) throws ServletException {
		System.out.println("正在启动CAFilter...");
		try {
			LOG_IN_URL = config.getInitParameter("LOG_IN_URL");
			ERROR_URL = config.getInitParameter("ERROR_URL");
			AUDITPROJECT_LIST_URL=config.getInitParameter("AUDITPROJECT_LIST_URL");
			
			 // Both lists are static, so each init call replaces them for all instances of this
			 // filter.
			 HasNoDogCannotAccessUrl = new ArrayList();
			
			 HasNoDogCannotAccessUrl .add("/backup.do");
			 HasNoDogCannotAccessUrl .add("/recovery.do");
			 HasNoDogCannotAccessUrl .add("/standSubject.do");
			 HasNoDogCannotAccessUrl .add("/key.do");
			
			 AccessAnyWayUrl = new ArrayList();
			
			 AccessAnyWayUrl.add(LOG_IN_URL);
			 AccessAnyWayUrl.add(ERROR_URL);
			 AccessAnyWayUrl.add("/AS_SYSTEM/");
			 AccessAnyWayUrl.add("/print/");
			 AccessAnyWayUrl.add("/Audit/");
			 AccessAnyWayUrl.add("/login.do");
			 AccessAnyWayUrl.add("/taskCommon.do");
			 AccessAnyWayUrl.add("/report.do");
			 AccessAnyWayUrl.add("/recieveReport.do");
			 AccessAnyWayUrl.add("/Excel/");
			 AccessAnyWayUrl.add("/onlineUser.do");
			 AccessAnyWayUrl.add("/info.do");
			 AccessAnyWayUrl.add("/OAInterface.do");
			 AccessAnyWayUrl.add("/OAlogin.do"); 
			 AccessAnyWayUrl.add("/AuditProject.do"); 
			 AccessAnyWayUrl.add("/taskStore.do"); 
			 AccessAnyWayUrl.add("/taskAudit.do"); 
			 AccessAnyWayUrl.add("/businessTake.do"); 
			 AccessAnyWayUrl.add("/user.do");
			 AccessAnyWayUrl.add("/customer.do");
			 AccessAnyWayUrl.add("/taskAttach.do");
			 // Entries with a query part only match because the compared uri includes "?" and the
			 // query string, so only these method values are let through.
			 AccessAnyWayUrl.add("/filePlatform.do?method=uploadSign");
			 AccessAnyWayUrl.add("/commonProcess.do?method=uploadFile");
			 AccessAnyWayUrl.add("/document.do?method=uploadFile");
			 AccessAnyWayUrl.add("/attach.do");
		
		} catch (Exception e) {
			Debug.print(4, "访问失败", e);
		}

		System.out.println("启动CAFilter完成...");
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest hrequest = (HttpServletRequest) request;
		HttpServletResponse hresponse=(HttpServletResponse)response;
		// A request without a query string still gets "?null" here, so a path such as "/attach.do"
		// becomes "/attach.do?null" and still matches the prefix "/attach.do".
		String uri = hrequest.getServletPath() + "?"+ hrequest.getQueryString();
		
		
		// Set before any request parameter is read, such as menuid below, so that parameters are
		// decoded as UTF-8.
		request.setCharacterEncoding("UTF-8");
		
		//启动系统后生成menuStr进行切割
		SysMenuService sysMenuService = new SysMenuService(hrequest);
		sysMenuService.setMenuStr();
		
		//如果没有加密狗，并且访问可能进入的模块
		if(JRockey2Opp.getUserLic()<=0)
		{
			
			// When the licence count is zero or below, listed backup, recovery, subject and key
			// paths are redirected before the whitelist is consulted, so they cannot be reached
			// through it.
			if(!HasNoDogCannotAccessUrl.isEmpty())
			{
				for (int i = 0; i < HasNoDogCannotAccessUrl.size(); i++) {
					if(uri.startsWith(HasNoDogCannotAccessUrl.get(i).toString()))
					{ 
						hresponse.sendRedirect(TRY_URL);
						
						return;
					}
					
				}	
			}
		}		
		
		
		//任意访问
		if(!AccessAnyWayUrl.isEmpty())
		{
			// The first prefix match passes the request on with no session or rights check.
			for (int i = 0; i < AccessAnyWayUrl.size(); i++) {
				if(uri.startsWith(AccessAnyWayUrl.get(i).toString()))
				{
					chain.doFilter(request, response);
					
					return;
				}
				
			}
				
		}
					
			

			UserSession userSession = (UserSession) hrequest.getSession()
					.getAttribute("userSession");

			
			// A session without userSession is treated as not logged in.
			if (userSession != null) {
				//若是进入审计项目清单，不检查鉴权
				if (uri.startsWith(AUDITPROJECT_LIST_URL)){
					hrequest.getSession().removeAttribute(
					DESTINATION_URL);
					chain.doFilter(request, response);
					return;
				}
				
				
				// A request with no menuid is let through without a rights check.
				String menuId=hrequest.getParameter("menuid");
				//没有menuId ，存在被刷新的情况，放过去？
				if(menuId==null||"".equals(menuId))
				{
					hrequest.getSession().removeAttribute(
					DESTINATION_URL);
					chain.doFilter(request, response);
					return;					
				}
				
				
				String userPopedom=userSession.getUserPopedom();
				// Wrapping the id in dots keeps a shorter id from matching inside a longer one:
				// ".12." is found in ".3.12." but not in ".123.".
				String tempmenuId="."+menuId+".";
				
				if(userPopedom.indexOf(tempmenuId)>=0)
				{
					hrequest.getSession().removeAttribute(
							DESTINATION_URL);
					chain.doFilter(request, response);
					return;
				}else{
					
					System.err.println("has no right!");
					hresponse.sendRedirect(EX+"?errorId=1");
					return;					
				}									
				
			} else {
				// The full uri, query included, is remembered before forwarding to the error page.
				hrequest.getSession().setAttribute(DESTINATION_URL, uri);
				hrequest.getRequestDispatcher(ERROR_URL).forward(request,
						response);
			}
		
	}

	public void destroy() {
		System.out.println("系统注销了...88");
	}

}

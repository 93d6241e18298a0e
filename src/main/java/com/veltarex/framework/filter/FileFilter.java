/*
 * Maps download paths onto filedownload.jsp by server-side forward, passing the identifier taken
 * from the path as a query parameter.
 */
package com.veltarex.framework.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.util.Debug;

public class FileFilter implements Filter {

	public void init(FilterConfig config) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest hrequest = (HttpServletRequest) request;
		String uri = hrequest.getServletPath();

		Debug.prtOut(uri + "|" + uri.substring(uri.lastIndexOf("/") + 1));
		// For "/filedownload/x/abc", only the last path segment "abc" is passed on as UNID.
		if (uri.startsWith("/filedownload/")) {

			// 取接得索引
			uri = uri.substring(uri.lastIndexOf("/") + 1);

			hrequest.getRequestDispatcher(
					"/AS_SYSTEM/filedownload.jsp?UNID=" + uri).forward(request,
					response);
		}

		else if (uri.startsWith("/projectdownload/")) {
			int i = uri.lastIndexOf("/");
			String strTaskCode = uri.substring(i + 1);
			// 17 is the length of "/projectdownload/": for "/projectdownload/P1/T9", i is 19, so
			// the project id is "P1" and the task is "T9"; with a single segment the project id is
			// empty.
			String strProjectId = i > 17 ? uri.substring(17, i) : "";

			hrequest.getRequestDispatcher(
					"/AS_SYSTEM/filedownload.jsp?Projectid=" + strProjectId
							+ "&Taskid=" + strTaskCode).forward(request,
					response);
		}

		// A separate if, not else-if; paths under this prefix always forward with the fixed UNID
		// "2".
		if (uri.startsWith("/templatedownload/")) {
			hrequest.getRequestDispatcher("/AS_SYSTEM/filedownload.jsp?UNID=" + "2").forward(request,
					response);
		}
	}

	public void destroy() {
	}

}

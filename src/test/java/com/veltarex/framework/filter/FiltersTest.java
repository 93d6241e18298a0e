/*
 * Drives CAFilter and FileFilter with Spring mock requests. setUp loads the test environment,
 * initialises CAFilter with login, error and main-page URLs, and calls JRockey2Opp.setUserLic(0).
 * The request helper can put a UserSession into the session. Each test then checks whether the
 * chain was called, or which forward or redirect URL the response recorded.
 */
package com.veltarex.framework.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.veltarex.framework.Env;
import com.veltarex.framework.listener.UserSession;

import org.del.JRockey2Opp;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class FiltersTest {
	/**
	 * JUnit creates a new test instance per method, so each test gets a fresh filter, chain and
	 * response.
	 */
	private CAFilter filter = new CAFilter();
	private MockFilterChain chain = new MockFilterChain();
	private MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void setUp() throws Exception {
		Env.start();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("LOG_IN_URL", "/login.jsp");
		config.addInitParameter("ERROR_URL", "/AS_SYSTEM/error_page.jsp");
		config.addInitParameter("AUDITPROJECT_LIST_URL", "/main.jsp");
		filter.init(config);
		JRockey2Opp.setUserLic(0);
	}

	/**
	 * A null popedom leaves the request without a UserSession; otherwise user u1 with that popedom
	 * is stored under userSession.
	 */
	private MockHttpServletRequest request(String path, String popedom) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/AuditSystem" + path);
		request.setServletPath(path);
		if (popedom != null) {
			UserSession us = new UserSession();
			us.setUserId("u1");
			us.setUserPopedom(popedom);
			request.getSession().setAttribute("userSession", us);
		}
		return request;
	}

	@Test
	public void caFilterLetsTheAllowListThrough() throws Exception {
		filter.doFilter(request("/login.do", null), response, chain);
		assertNotNull(chain.getRequest());
	}

	@Test
	public void caFilterForwardsARequestWithoutSessionToTheErrorPage() throws Exception {
		MockHttpServletRequest request = request("/task.do", null);
		request.setQueryString("id=7");
		filter.doFilter(request, response, chain);
		assertEquals("/AS_SYSTEM/error_page.jsp", response.getForwardedUrl());
		// The original path and query string are kept in the session under DESTINATION_URL, and
		// the chain is never reached.
		assertEquals("/task.do?id=7", request.getSession().getAttribute(CAFilter.DESTINATION_URL));
		assertNull(chain.getRequest());
	}

	@Test
	public void caFilterChecksTheMenuidAgainstThePopedom() throws Exception {
		MockHttpServletRequest request = request("/task.do", ".5.16.");
		request.addParameter("menuid", "16");
		filter.doFilter(request, response, chain);
		assertNotNull(chain.getRequest());

		// menuid 1 is refused even though the digit appears inside 16, so matching is on whole
		// dot-delimited entries. A fresh chain is passed here because the first one was already
		// invoked.
		request = request("/task.do", ".5.16.");
		request.addParameter("menuid", "1");
		filter.doFilter(request, response, new MockFilterChain());
		assertEquals("/AuditSystem/hasNoRight.jsp?errorId=1", response.getRedirectedUrl());
	}

	@Test
	public void caFilterSendsDongleOnlyUrlsToTheTryPageWithoutLicence() throws Exception {
		filter.doFilter(request("/key.do", ".5."), response, chain);
		assertEquals("/AuditSystem/AS_SYSTEM/error_page.jsp?tip=999", response.getRedirectedUrl());

		// After setUserLic(1) the same request reaches the chain. Reusing the chain is possible
		// because the first call redirected without invoking it.
		JRockey2Opp.setUserLic(1);
		filter.doFilter(request("/key.do", ".5."), new MockHttpServletResponse(), chain);
		assertNotNull(chain.getRequest());
	}

	@Test
	public void fileFilterForwardsDownloadsToTheDownloadPage() throws Exception {
		FileFilter fileFilter = new FileFilter();
		fileFilter.doFilter(request("/filedownload/123", null), response, chain);
		assertEquals("/AS_SYSTEM/filedownload.jsp?UNID=123", response.getForwardedUrl());

		// A new response is needed because the old one still records the previous forward URL.
		response = new MockHttpServletResponse();
		fileFilter.doFilter(request("/projectdownload/P1/T9", null), response, chain);
		assertEquals("/AS_SYSTEM/filedownload.jsp?Projectid=P1&Taskid=T9", response.getForwardedUrl());
	}
}

/*
 * Runs ExampleAction for a GET of /login.do after the environment is started. It checks that the
 * action chooses main.jsp, supplies a server-state message, and returns a query result whose first
 * row has "1" in column tt.
 */
package com.veltarex.framework.work;

import static org.junit.Assert.assertEquals;

import com.veltarex.framework.Env;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.RowSetDynaClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

public class ExampleActionTest {

	@Test
	public void loginShowsTheMainPageWithTheServerStateAndTheQueryResult() throws Exception {
		Env.start();
		ModelAndView mv = new ExampleAction().handleRequest(
				new MockHttpServletRequest("GET", "/login.do"), new MockHttpServletResponse());
		assertEquals("main.jsp", mv.getViewName());
		assertEquals("服务器运行正常", mv.getModel().get("serverinfo"));
		// The result is a RowSetDynaClass, so its rows are DynaBeans read by column name.
		RowSetDynaClass result = (RowSetDynaClass) mv.getModel().get("result");
		assertEquals("1", ((DynaBean) result.getRows().get(0)).get("tt"));
	}
}

/*
 * Checks the application's JSP tags against Spring mock request, response and page context, over a
 * menu table reset before each test. login stores a UserSession with a permission string under the
 * session key "userSession". run attaches a fresh page context, expects doStartTag to skip the
 * body, and returns what the tag wrote. The request and response fields are shared, so tests
 * replace the response before each further run to avoid reading earlier output, while login on the
 * same request replaces the session's user.
 */
package com.veltarex.framework.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltarex.framework.Env;
import com.veltarex.framework.listener.UserSession;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class TagsTest {
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void setUp() throws Exception {
		// Deleting first leaves the same four menu rows for every test: first-level menus 01 and
		// 02, and two children of 01 with ids 2 and 3.
		Env.sql("delete from s_sysmenu",
				"insert into s_sysmenu (id,menu_id,parentID,name,act,depth,ctype,target) values"
						+ " ('1','01','00','项目管理','',1,'01',''),('2','0101','01','项目列表','project.do',0,'01','main'),"
						+ " ('3','0102','01','客户列表','customer.do',0,'01','main'),('4','02','00','系统设置','',1,'01','')");
	}

	private void login(String popedom) {
		UserSession us = new UserSession();
		us.setUserId("u1");
		us.setUserPopedom(popedom);
		request.getSession().setAttribute("userSession", us);
	}

	private String run(TagSupport tag) throws Exception {
		// UTF-8 lets the Chinese menu names come back intact from getContentAsString.
		response.setCharacterEncoding("UTF-8");
		MockPageContext pc = new MockPageContext(new MockServletContext(), request, response);
		tag.setPageContext(pc);
		assertEquals(Tag.SKIP_BODY, tag.doStartTag());
		// Flushes the page writer so the tag's output reaches the response before it is read.
		pc.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void notOnLineTagShowsItsBodyOnlyWithoutUser() throws Exception {
		NotOnLineTag tag = new NotOnLineTag();
		// Calls doStartTag directly, because with no user in the session this tag returns
		// EVAL_BODY_INCLUDE, which run would reject.
		tag.setPageContext(new MockPageContext(new MockServletContext(), request, response));
		assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
		login(".1.");
		assertEquals(Tag.SKIP_BODY, tag.doStartTag());
	}

	@Test
	public void basicMenuTagPrintsTheUsersFirstLevelMenus() throws Exception {
		login("all");
		String all = run(new getBasicMenuTag());
		assertTrue(all.contains("项目管理") && all.contains("系统设置") && all.contains("退出系统"));

		response = new MockHttpServletResponse();
		// With ".1.2." the menu with id 1 is listed and the menu with id 4 is not.
		login(".1.2.");
		String some = run(new getBasicMenuTag());
		assertTrue(some.contains("getExtraMenu('01','项目管理')"));
		assertFalse(some.contains("系统设置"));
	}

	@Test
	public void extraMenuTagPrintsTheChildrenTheUserHolds() throws Exception {
		login("all");
		getExtraMenuTag tag = new getExtraMenuTag();
		tag.setpID("01");
		String all = run(tag);
		assertTrue(all.contains("project.do?menuid=2") && all.contains("customer.do?menuid=3"));

		response = new MockHttpServletResponse();
		login(".2.");
		String some = run(tag);
		assertTrue(some.contains("project.do?menuid=2"));
		assertFalse(some.contains("customer.do"));

		// Adds group 0103 with depth 1 and its child 010301, whose ActiveX_method is run('x') once
		// SQL unescapes the quotes; the output must show the group's T0103 element and the quotes
		// as &#39;.
		Env.sql("insert into s_sysmenu (id,menu_id,parentID,name,act,depth,ctype,ActiveX_method) values"
				+ " ('5','0103','01','报表','',1,'01',null),('6','010301','0103','导出','export.do',0,'01','run(\\'x\\')')");
		response = new MockHttpServletResponse();
		login("all");
		String group = run(tag);
		assertTrue(group.contains("id='T0103'>"));
		assertTrue(group.contains("openwin(\"export.do?\",\"run(&#39;x&#39;)\")"));
	}

	@Test
	public void hasNoRightTagEscapesThePath() throws Exception {
		request.setRequestURI("/AuditSystem/<b>");
		assertTrue(run(new hasNoRightToDoTag()).contains("/AuditSystem/&lt;b&gt;<br>"));
	}

	@Test
	public void searchTagListsTheMatchingRows() throws Exception {
		Env.sql("create table if not exists t_search (id int, title varchar(50), content text, viewcount int)",
				"delete from t_search",
				"insert into t_search values (1,'<i>审计准则','准则全文',3),(2,'会计制度','制度全文',9)");
		SearchTag tag = new SearchTag();
		// The keyword is in row 1's title and content but not in row 2's; the expected output
		// escapes row 1's <i> and marks the keyword in red.
		tag.setsqlWhere("准则");
		tag.setsrAbout("title,content,");
		// The query text ends at "where" so the tag can append the conditions.
		tag.setSql(new StringBuffer("select id,title,content from t_search where"));
		String out = run(tag);
		assertTrue(out.contains("View.jsp?chooseValue=1"));
		assertFalse(out.contains("chooseValue=2"));
		assertTrue(out.contains("共搜索到1条记录"));
		assertTrue(out.contains("&lt;i&gt;审计<font size=2 color=red>准则</font>"));
	}
}

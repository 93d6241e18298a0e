/*
 * Runs the menu, version, work-track and example services against fixture tables that are rebuilt
 * before each test. The fixture has four menus, three tied to the version name, user u1 with
 * rights .1.4.90., role r1 with .2., and a k_system version key that is the MD5 of its version
 * name. The checkVersion setting is removed after each test because the system properties are
 * shared.
 */
package com.veltarex.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltarex.framework.Env;
import com.veltarex.framework.listener.UserSession;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.MD5;
import com.veltarex.framework.service.sysmenu.SysMenuCustomer;
import com.veltarex.framework.service.sysmenu.SysMenuService;
import com.veltarex.framework.service.version.VersionService;
import com.veltarex.framework.service.worktrack.WorktrackService;
import com.veltarex.framework.service.worktrack.model.WorktrackTable;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ServicesTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		Env.sql("delete from s_sysmenu", "delete from k_menuversion", "delete from s_sysmenucustomer",
				"delete from k_user", "delete from k_userrole", "delete from k_role",
				"insert into s_sysmenu (id,menu_id,parentID,name,depth) values ('1','01','00','项目管理',1),"
						+ "('2','0101','01','项目列表',0),('3','0102','01','客户列表',0),('4','02','00','系统设置',1)",
				"insert into k_menuversion values ('1','审计作业中心'),('2','审计作业中心'),('3','审计作业中心')",
				"insert into k_user (id,loginId,Popedom,state) values ('u1','zhang','.1.4.90.',0)",
				"insert into k_role values ('r1','.2.')", "insert into k_userrole values ('u1','r1')",
				"update k_system set version='1.00.00', versionname='审计作业中心', versionkey=md5('审计作业中心')");
		conn = Env.conn();
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
		UTILSysProperty.SysProperty.remove("checkVersion");
	}

	@Test
	public void setMenuStrDeniesTheButtonsNeitherTheUserNorTheRolesHold() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Menu 1 has children 2 and 3. u1 holds 1 and 4 and its role holds 2, so only menu 3 is
		// denied.
		request.addParameter("menuid", "1");
		UserSession us = new UserSession();
		us.setUserId("u1");
		request.getSession().setAttribute("userSession", us);
		new SysMenuService(request).setMenuStr();
		assertEquals("客户列表", request.getAttribute("btnDenyRight"));
		assertTrue(((String) request.getAttribute("menuLocation")).contains("帮助"));
		assertEquals("", request.getSession().getAttribute("menuStr1"));
	}

	@Test
	public void isVersionMatchesTheVersionNameUnlessTheCheckIsOff() {
		SysMenuService service = new SysMenuService(new MockHttpServletRequest());
		// Menus 1 to 3 are listed under the system's version name and menu 4 is not, until
		// checkVersion is set to no.
		assertTrue(service.isVersion("1"));
		assertFalse(service.isVersion("4"));
		UTILSysProperty.SysProperty.setProperty("checkVersion", "no");
		assertTrue(service.isVersion("4"));
	}

	@Test
	public void sysMenuCustomerListsMenusOnlyBehindTheSerialCheck() throws Exception {
		SysMenuCustomer customer = new SysMenuCustomer(conn);
		// Reads the private default code so the test can write its MD5 into the customer table.
		Field field = SysMenuCustomer.class.getDeclaredField("defultSysCo");
		field.setAccessible(true);
		String defaultCo = (String) field.get(customer);
		// Each row pairs a code hash with the MD5 of a parent id and a name. The row under the
		// default code removes menu 3, while the row under md5('') leaves menu 4 in the list.
		Env.sql("insert into s_sysmenucustomer values ('" + MD5.getMD5String(defaultCo) + "',md5('01客户列表')),"
				+ "(md5(''),md5('00系统设置'))");

		assertEquals("[1, 2, 4]", Arrays.toString(customer.SysMenuPpms()));
		assertEquals("'1','2','4'", customer.SysMenuPpm());
		assertEquals(".1.2.4.", customer.SystemMenuPpm());
		assertEquals(".1.2.4.", customer.UserPpm("u1"));
		assertEquals(".1.2.4.", customer.getUserPopedomByLoginId("zhang"));
		// Given an explicit list of 1, 3 and 4, u1 keeps only the menus it or its role holds,
		// giving .1.4.
		assertEquals(".1.4.", new SysMenuCustomer(conn, "'1','3','4'").getSysPpm("u1"));
		assertFalse(customer.hasSaveRight("u1"));

		// Once the key no longer matches, the menu list is null and the user's rights are empty.
		Env.sql("update k_system set versionkey='x'");
		assertNull(customer.SysMenuPpms());
		assertEquals("", customer.UserPpm("u1"));
	}

	@Test
	public void versionServiceReadsAndWritesTheVersionAndTheValidDate() throws Exception {
		Env.start();
		VersionService vs = new VersionService(conn);
		assertEquals("1.00.00", vs.getOldVersion());
		// Each part after the first is padded to two digits, so 1.2.3 becomes 1.02.03. Parts that
		// already have two digits stay as they are.
		assertEquals("1.02.03", vs.addCurVersion("1.2.3"));
		assertEquals("1.02.03", vs.getOldVersion());
		assertEquals("10.11.12", vs.getMyFormat("10.11.12"));
		vs.updateValidDate("2031-02-03");
		assertEquals("2031-02-03", vs.getValidDate());
		// The valid date is stored along with its MD5 in key0.
		assertEquals(MD5.getMD5String("2031-02-03"), Env.value("select key0 from k_system"));
	}

	@Test
	public void worktrackServiceWritesTheTrack() throws Exception {
		Env.sql("delete from k_worktrack");
		WorktrackTable track = new WorktrackTable();
		track.setCustomerId("c1");
		track.setMenu("项目列表");
		track.setReslut1("5");
		new WorktrackService(conn).insertInto(track);
		// Customer id, menu and result come back from the columns the service wrote.
		assertEquals("c1|项目列表|5", Env.value("select concat(Customerid,'|',menu,'|',reslut1) from k_worktrack"));
	}

	@Test
	public void exampleServiceRemovesTheLettersOfThatTaskInThatProject() throws Exception {
		Env.sql("delete from z_task", "delete from z_letters",
				"insert into z_task values ('p1','t1','m1'),('p2','t1','m1'),('p1','t2','m2')",
				"insert into z_letters values ('p1','m1'),('p2','m1'),('p1','m2')");
		// Only letters of project p1 whose id matches t1's m1 are removed, so p1m2 and p2m1
		// remain.
		new ExampleService(conn).remove("t1", "p1");
		assertEquals("p1m2,p2m1", Env.value("select group_concat(concat(projectid,ManuID) order by projectid) from z_letters"));
	}
}

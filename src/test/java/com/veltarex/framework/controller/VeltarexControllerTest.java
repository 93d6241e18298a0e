/*
 * Checks controller start-up against the test database. It writes k_system and s_config, runs init
 * with a mock servlet config, and asserts the valid date and the loaded settings.
 */
package com.veltarex.framework.controller;

import static org.junit.Assert.assertEquals;

import com.veltarex.framework.Env;
import com.veltarex.framework.pub.sys.UTILSysProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

public class VeltarexControllerTest {

	@Test
	public void initSetsTheValidDateOnAFreshInstallAndReadsSConfig() throws Exception {
		// An old ValidDate must be replaced by today plus one month, and s_config rows must reach
		// SysProperty alongside CONNECTTYPE.
		Env.sql("update k_system set ValidDate='1900-01-01'", "delete from s_config",
				"insert into s_config values ('checkVersion','no')");
		new VeltarexController().init(new MockServletConfig());

		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()),
				Env.value("select ValidDate from k_system"));
		assertEquals("no", UTILSysProperty.SysProperty.getProperty("checkVersion"));
		assertEquals("1", UTILSysProperty.SysProperty.getProperty("CONNECTTYPE"));

		// A ValidDate in the future must survive a second init unchanged.
		Env.sql("update k_system set ValidDate='2030-05-06'", "delete from s_config");
		new VeltarexController().init(new MockServletConfig());
		assertEquals("2030-05-06", Env.value("select ValidDate from k_system"));
	}
}

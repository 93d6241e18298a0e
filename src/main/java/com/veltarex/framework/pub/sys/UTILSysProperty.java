/*
 * Holds static state for the whole process: the loaded system properties, an application context
 * and a path, all null until assigned elsewhere, plus fixed constant values.
 */
package com.veltarex.framework.pub.sys;

import java.util.Properties;

import org.springframework.context.ApplicationContext;

public class UTILSysProperty {
    /**
     * ReadSysProperty.createOfficeIni reads the office add-in mode from this, so it must be
     * assigned before that call.
     */
    public static Properties SysProperty=null;
    /**
	 * 应用系统上下文
	 */
	public static ApplicationContext context=null;

	public static String Path=null;

    public static final String SUPERADMINISTRATOR="admin";
    public static final String LOGINONPAGE="login.do";
    public static final String ERRORPAGE="";
    public static final String INFOPAGE="";
    public static final boolean DEBUGPRINTLN=true;
}

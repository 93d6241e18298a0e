/*
 * Runs the web application's startup once, when the servlet container initialises this servlet,
 * and serves no HTTP requests itself. It fills the shared static fields of UTILSysProperty in a
 * fixed order: deployment path, Spring context, properties from XML, then properties read from the
 * database once a connection is open. Encrypted settings are passed through one DelEncrypt
 * instance, with hard-coded fallbacks. The temporary directory is prepared, a validity date may be
 * stored through VersionService, and the background schedule is started. Each stage catches its
 * own exceptions, so a failed step is logged and startup carries on.
 */
package com.veltarex.framework.controller;

import com.veltarex.framework.pub.db.DbUtil;
import com.veltarex.framework.pub.sys.ReadSysProperty;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.ASFuntion;
import com.veltarex.framework.service.version.VersionService;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.del.DelEncrypt;
import org.del.DelSchedule;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.util.Debug;

public class VeltarexController extends HttpServlet {

	private static final long serialVersionUID = 7026976627457368723L;

	/**
	 * Created at the start of init, before any setting is decrypted; every encrypted property
	 * below goes through this one instance.
	 */
	DelEncrypt encry;

	// Initialize global variables
	@Override
	public void init(ServletConfig config) throws ServletException {

		// Paired with endTime at the end of init to log how many milliseconds startup took.
		long startTime = System.currentTimeMillis();

		super.init(config);

		encry = new DelEncrypt();

		// 接得程序所在盘符
		UTILSysProperty.Path = config.getServletContext().getRealPath("");

		// The Spring context is built from MyConfig.xml on the classpath and kept in a shared
		// static field, before any system property is read.
		UTILSysProperty.context = new ClassPathXmlApplicationContext(
				"/MyConfig.xml");


		try {
			// 建立系统参数对像
			UTILSysProperty.SysProperty = new Properties();

			// 打开系统文件
			ReadSysProperty.readFromXML(UTILSysProperty.SysProperty);

			// 如果存在DEBUGPRINT，认为可以出现打印。
			// 如果存在DEBUGPRINT，同一设置到Debug类
			String sBug = UTILSysProperty.SysProperty.getProperty("DEBUGPRINT");

			// The DEBUGPRINT property only counts when this marker file exists; without the file,
			// debug output is forced off and the stored property is overwritten with "0".
			File file = new File("c:/DEBUGPRINT");

			if (!file.exists())
			//无调试信息
				{
				sBug = "0";
				UTILSysProperty.SysProperty.setProperty("DEBUGPRINT", "0");
			}

			// Debug output is on for any value except a missing one or "0".
			Debug.DEBUG = !(sBug == null || "0".equals(sBug));
			
			com.veltarex.framework.pub.util.Debug.print("debug:"+Debug.DEBUG);

			Connection conn = null;

			String user = "";

			String pass = "";
			
			ResultSet Rst = null;

			try {
				Properties info = new Properties();

				String temp = UTILSysProperty.SysProperty.getProperty("USER");

				// Each setting below falls back to a default when it is missing or empty, and the
				// default is applied before the value is passed to decryptWithDES.
				if (temp == null || temp.equals(""))
					temp = "root";
				user = encry.decryptWithDES(temp);

				info.setProperty("user", user);

				temp = UTILSysProperty.SysProperty
						.getProperty("maximum-connection-count");

				if (temp == null || temp.equals(""))
					temp = "20";
				info.setProperty("proxool.maximum-connection-count", temp);

				temp = UTILSysProperty.SysProperty
						.getProperty("house-keeping-test-sql");

				if (temp == null || temp.equals(""))
					temp = "select CURRENT_DATE";
				info.setProperty("proxool.house-keeping-test-sql", temp);

				temp = UTILSysProperty.SysProperty.getProperty("PASSWD");
				// An empty password is still passed through decryptWithDES rather than being used
				// as it is.
				if (temp == null || temp.equals(""))
					temp = "";
				pass = encry.decryptWithDES(temp);

				info.setProperty("password", pass);

				temp = UTILSysProperty.SysProperty
						.getProperty("prototype-count");
				if (temp == null || temp.equals(""))
					temp = "20";
				info.setProperty("proxool.prototype-count", temp);

				temp = UTILSysProperty.SysProperty.getProperty("verbose");
				if (temp == null || temp.equals(""))
					temp = "true";
				info.setProperty("proxool.verbose", temp);

				temp = UTILSysProperty.SysProperty.getProperty("statistics");
				if (temp == null || temp.equals(""))
					temp = "10s,1m,1d";
				info.setProperty("proxool.statistics", temp);

				temp = UTILSysProperty.SysProperty
						.getProperty("statistics-log-level");
				if (temp == null || temp.equals(""))
					temp = "ERROR";
				info.setProperty("proxool.statistics-log-level", temp);

				temp = UTILSysProperty.SysProperty.getProperty("alias");
				if (temp == null || temp.equals(""))
					temp = "audit";
				String alias = temp;

				temp = UTILSysProperty.SysProperty.getProperty("DRIVER");
				if (temp == null || temp.equals(""))
					temp = "com.mysql.jdbc.Driver";
				String driverClass = temp;

				String driverUrl = UTILSysProperty.SysProperty.getProperty("URL");
				
				LogFactory.getLog(Object.class).info("db url="+driverUrl);

				// The proxool URL joins alias, driver class and JDBC URL with colons; with the
				// defaults and a URL u it becomes "proxool.audit:com.mysql.jdbc.Driver:u".
				String url = "proxool." + alias + ":" + driverClass + ":"
						+ driverUrl;

				//连接类型 1 直接 2池连接
				temp = UTILSysProperty.SysProperty.getProperty("CONNECTTYPE");
				if (temp == null || temp.equals(""))
					temp = "1";

				// "1" opens a plain JDBC connection, and "2" registers a proxool pool under the
				// alias and then borrows from it; any other value leaves conn null.
				if (temp.equals("1")) {

					Class.forName(driverClass);
					conn = DriverManager.getConnection(driverUrl, user,
							pass);
				} else if (temp.equals("2")) {

					ProxoolFacade.registerConnectionPool(url, info);
					conn = DriverManager
							.getConnection("proxool." + alias);
				}

				// Database-held properties are loaded only after the connection attempt, so they
				// can override values from the XML file.
				ReadSysProperty.readFromDB(UTILSysProperty.SysProperty);
				
				 ReadSysProperty.createOfficeIni();
				
				//系统标题头
				try {
					String title=UTILSysProperty.SysProperty.getProperty("title");
					 
					String logo=UTILSysProperty.SysProperty.getProperty("logo");
					
					UTILSysProperty.SysProperty.setProperty("title", encry
							.decryptWithDES(title));
					UTILSysProperty.SysProperty.setProperty("logo",  encry.decryptWithDES(logo));
					 
				} catch (Exception e) {
					// If decrypting either value throws, both title and logo are replaced by fixed
					// defaults, not only the one that failed.
					UTILSysProperty.SysProperty.setProperty("title","E审通社会审计协同作业系统");
					UTILSysProperty.SysProperty.setProperty("logo", "eaudit");
				}
				
				
				
				try{
					
					String tempDir = UTILSysProperty.SysProperty.getProperty(
							"系统临时目录") ;
					
					
					// A blank or missing directory falls back to the default before the path is
					// created and checked.
					if (tempDir==null|| "".equals(tempDir.trim())){
						UTILSysProperty.SysProperty.setProperty(
								"系统临时目录", "c:/temp/");
						tempDir = "c:/temp/";
						}
					
					
					File tempFileDir = new File(tempDir);
					System.out.println("系统临时目录=" + tempDir + "|"
							+ tempFileDir.getAbsolutePath());
					if (!tempFileDir.exists()) {

						boolean isCreate = tempFileDir.mkdirs();

						if (!isCreate)
							{
							throw new Exception("创建系统临时目录失败:" + tempDir);
							}
						
					}
					
					
					if (!tempFileDir.isDirectory()) {
						throw new Exception("系统临时目录不是文件夹:" + tempDir);
					}
				
					// The slash is appended only after the directory has been created or
					// confirmed; any failure above stores the default path instead.
					UTILSysProperty.SysProperty.setProperty(
							"系统临时目录", tempDir+"/");
					
					
				}catch (Exception e) {
					e.printStackTrace();
					UTILSysProperty.SysProperty.setProperty(
							"系统临时目录", "c:/temp/");
				}
				
				
				// 取账套年度允许范围
				try {
					String accAllowYear = UTILSysProperty.SysProperty
							.getProperty("accAllowYear");

					UTILSysProperty.SysProperty.setProperty("accAllowYear", encry
							.decryptWithDES(accAllowYear));
				} catch (Exception e) {
					// A missing or undecryptable year range falls back to a fixed year.
					UTILSysProperty.SysProperty.setProperty("accAllowYear", "2007");
				}
				
				
				// 修改日期：有效期未设置时，设为下个月的今天
				
				try {
					
					ASFuntion asf = new ASFuntion();
					
					String date = asf.getCurrentDate();
					
					
					String[] dates = date.split("-");
					
					// The current date is split on "-" and its month is advanced by one: a month
					// of 12 becomes 1 of the next year, so Y-12-D turns into (Y+1)-1-D.
					if ("12".equals(dates[1]))
					{
						dates[1] = "1";
						dates[0] = (Integer.parseInt(dates[0])+1)+"";
					}
					else
					{
						dates[1] = (Integer.parseInt(dates[1])+1)+"";
					}
					
					date = dates[0]+"-"+dates[1]+"-"+dates[2];
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  	    
					// The default SimpleDateFormat is lenient, so a single-digit month parses, and
					// a day that does not exist in the next month rolls into the month after;
					// formatting later pads the month to two digits.
					Date date2 = simpleDateFormat.parse(date);    		
					
					
					VersionService vs = new VersionService(conn);
					
					String	validDate = vs.getValidDate();
					
					date = simpleDateFormat.format(date2);
					// The database validity date is overwritten only while it still holds this
					// sentinel value; any other stored date is kept.
					if ("1900-01-01".equals(validDate))
					{
						vs.updateValidDate(date);
					}


				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				// This catch and the finally close the connection whether or not the earlier steps
				// succeed, so the background schedule below still starts after a database failure.
				com.veltarex.framework.pub.util.Debug.print(5, "系统启动失败！",e);
			} finally {
				DbUtil.close(Rst);
				DbUtil.close(conn);
			}
			
			//启动后台任务
			
			DelSchedule del  = null;
		
			try {

				del  = new DelSchedule();

				del.schedule();

			} catch (Exception ex) {
				com.veltarex.framework.pub.util.Debug.print(5, "后台调度任务启动失败！",ex);
			}

			System.out.println("初始化完结");

		} catch (Exception e) {
			com.veltarex.framework.pub.util.Debug.print(5, "系统启动失败！",e);
		}
		long endTime = System.currentTimeMillis();
		// Printed on every path, including when startup logged a failure.
		com.veltarex.framework.pub.util.Debug.print("启动控制器成功,耗时："+(endTime - startTime));
	}

	// Process the HTTP Get request
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	}

	// Process the HTTP Post request
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	}
}

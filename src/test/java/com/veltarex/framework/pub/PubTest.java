/*
 * Covers shared utilities: the in-memory lock table, id generation, one-based string positions,
 * direct and pooled connections, reading the XML settings and writing the Office ini, the date,
 * hex, bit and file helpers, and the upgrade jar picker. The test that swaps the static system
 * properties restores them in finally, because other tests read the same object.
 */
package com.veltarex.framework.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltarex.framework.Env;
import com.veltarex.framework.pub.autocode.DELUnid;
import com.veltarex.framework.pub.db.DBConnect;
import com.veltarex.framework.pub.single.Single;
import com.veltarex.framework.pub.sys.ReadSysProperty;
import com.veltarex.framework.pub.sys.UTILSysProperty;
import com.veltarex.framework.pub.util.UTILPublic;
import com.veltarex.framework.pub.util.property;
import com.veltarex.framework.work.upgrade.Guage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.Properties;

import org.excep.AppException;
import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolFacade;

public class PubTest {

	@Test
	public void singleRefusesASecondLockAndAnUnlockByAnotherUser() throws Exception {
		// A lock records its holder. A second lock on the same key is refused, even by the same
		// user, and the message names the holder in brackets. An unlock by another user throws and
		// leaves the entry in place.
		Single.locked("k1", "usr");
		assertEquals("usr", Single.checkLock("k1").getStrUserid());
		try {
			Single.locked("k1", "usr");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("[usr]"));
		}
		try {
			Single.unlocked("k1", "www");
			fail();
		} catch (Exception e) {
			assertTrue(Single.getLockList().containsKey("k1"));
		}
		Single.unlocked("k1", "usr");
		assertNull(Single.checkLock("k1"));
	}

	@Test
	public void delUnidGivesTimeAndMd5Ids() {
		// The numeric id is the current time in milliseconds, give or take one second, and the
		// character id is 32 lowercase hex digits. Two numeric ids taken one after the other must
		// differ.
		assertTrue(Math.abs(Long.parseLong(DELUnid.getNumUnid()) - System.currentTimeMillis()) < 1000);
		assertTrue(DELUnid.getCharUnid().matches("[0-9a-f]{32}"));
		assertFalse(DELUnid.getNumUnid().equals(DELUnid.getNumUnid()));
	}

	@Test
	public void propertyReadsAndWritesOneBasedPositions() {
		// Positions are one-based: 2 replaces the second character, 7 on a five-character string
		// pads position 6 with a space, and 0 changes nothing. Reading past the end gives an empty
		// string.
		assertEquals("1c345", property.SetProperty("12345", 2, 'c'));
		assertEquals("12345 c", property.SetProperty("12345", 7, 'c'));
		assertEquals("12345", property.SetProperty("12345", 0, 'c'));
		assertEquals("3", property.getProperty("12345", 3));
		assertEquals("", property.getProperty("12345", 6));
	}

	@Test
	public void dbConnectConnectsDirectlyAndFromThePool() throws Exception {
		Env.start();
		Connection direct = new DBConnect().getDirectConnect();
		assertEquals("asdb", direct.getCatalog());
		direct.close();

		Properties info = new Properties();
		info.setProperty("user", "root");
		info.setProperty("password", "");
		// Registers a proxool pool named "test" at the configured URL. A copy of the settings then
		// points at it with CONNECTTYPE 2, so getConnect must go through the pool.
		ProxoolFacade.registerConnectionPool("proxool.test:com.mysql.jdbc.Driver:"
				+ UTILSysProperty.SysProperty.getProperty("URL"), info);
		Properties pooled = (Properties) UTILSysProperty.SysProperty.clone();
		pooled.setProperty("CONNECTTYPE", "2");
		pooled.setProperty("alias", "test");
		pooled.setProperty("DBNAME", "asdb");
		Properties saved = UTILSysProperty.SysProperty;
		UTILSysProperty.SysProperty = pooled;
		try {
			Connection conn = new DBConnect().getConnect();
			assertEquals("asdb", conn.getCatalog());
			conn.close();
		} finally {
			// Restores the shared settings and drops the pool even when an assert fails, or later
			// tests would see the pooled configuration.
			UTILSysProperty.SysProperty = saved;
			ProxoolFacade.removeConnectionPool("test");
		}
	}

	@Test
	public void readSysPropertyReadsTheXmlAndWritesTheOfficeIni() throws Exception {
		Properties prop = ReadSysProperty.readFromXML(new Properties());
		assertEquals("com.mysql.jdbc.Driver", prop.getProperty("DRIVER"));
		assertEquals("否", prop.getProperty("是否记忆系统菜单"));
		Env.start();
		// The ini sits in an ocx folder reached by going up two levels from the folder that holds
		// ptconfig.xml. It is deleted first, so its existence afterwards proves that
		// createOfficeIni wrote it.
		File ini = new File(new File(ReadSysProperty.getPath("ptconfig.xml")).getParentFile(),
				"../../ocx/VeltarexOfficeAddIn.ini");
		ini.delete();
		ReadSysProperty.createOfficeIni();
		assertTrue(ini.exists());
	}

	@Test
	public void utilPublicHelpers() throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(UTILPublic.str2DateTime("2020-01-01 12:30:00"));
		assertEquals(12, c.get(Calendar.HOUR_OF_DAY));
		assertEquals("00FF1A", UTILPublic.bytes2HEX(UTILPublic.HEX2bytes("00FF1A")));
		// Bits are counted from 1 at the low end. 5 is 101, so bit 3 is set. 52 is 110100, and
		// bits 3 and 4 read as 01 give 1. setBits reads its flags high bit first: 0100010 gives
		// 34.
		assertTrue(UTILPublic.getBits(5, 3));
		assertEquals(1, UTILPublic.getBits(52, new int[] { 3, 4 }));
		assertEquals(34, UTILPublic.setBits(0, 1, 0, 0, 0, 1, 0));
		assertEquals("1.01", new UTILPublic().getFormatDouble2(1.005));
		assertEquals("a\n中", UTILPublic.Ascii2String(UTILPublic.String2Ascii("a\n中")));

		File dir = new File("target/copyfrom");
		new File(dir, "sub").mkdirs();
		new FileOutputStream(new File(dir, "sub/a.txt")).close();
		UTILPublic.copyDir2(dir.getPath(), "target/copyto");
		assertTrue(new File("target/copyto/sub/a.txt").exists());
		// The second delDir runs on a folder that is already gone and must not throw. The copy2
		// after it has no target folder, so it fails with an IOException wrapped in an
		// AppException.
		UTILPublic.delDir("target/copyto");
		assertTrue(!new File("target/copyto").exists());
		UTILPublic.delDir("target/copyto");
		try {
			UTILPublic.copy2("target/copyfrom/sub/a.txt", "target/copyto/a.txt");
			fail();
		} catch (AppException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void guagePicksTheNewestJarAndItsShare() throws Exception {
		File help = new File("target/upgrade/help");
		help.mkdirs();
		new FileOutputStream(new File(help, "up-1.0.jar")).close();
		FileOutputStream out = new FileOutputStream(new File(help, "up-1.2.jar"));
		out.write(new byte[512]);
		out.close();
		Guage guage = new Guage();
		// Both jars sit in the help folder under the given path, and up-1.2.jar is chosen over
		// up-1.0.jar. Its 512 bytes against 2048 give 25, a percentage.
		File newest = guage.getCurFile("target/upgrade/");
		assertEquals("up-1.2.jar", newest.getName());
		assertEquals(25, guage.getCurFileSize(newest, 2048));
	}
}

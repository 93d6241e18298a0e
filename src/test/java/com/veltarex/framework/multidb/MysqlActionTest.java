/*
 * Checks the MySQL dialect helpers: function text built from its parts, and dropping temporary
 * tables along with the two ways that can fail.
 */
package com.veltarex.framework.multidb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltarex.framework.Env;
import com.veltarex.framework.pub.exception.VeltarexException;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class MysqlActionTest {
	private MysqlAction action = new MysqlAction();

	@Test
	public void functionsAreWrittenInMysqlForm() {
		// A single argument still gets the concat wrapper, and the varargs and array forms give
		// the same text.
		assertEquals("concat(a)", action.mConcat(new String[] { "a" }));
		assertEquals("concat(a,b,c)", action.mConcat(new String[] { "a", "b", "c" }));
		assertEquals("concat(a,b)", action.mConcat("a", "b"));
		// The conditional is written as a CASE expression, with each branch inserted exactly as
		// given, quotes included.
		assertEquals("case when x>1 then 'y' else 'n' end", action.mIf("x>1", "'y'", "'n'"));
		assertEquals("md5('v')", action.mMd5("v"));
	}

	@Test
	public void opDeleteTempTableDropsTheTtTables() throws Exception {
		// A tt_ table is created first so the drop has something to remove; afterwards
		// information_schema must no longer list it.
		Env.sql("create table if not exists asdb.tt_work (id int)");
		Connection conn = Env.conn();
		try {
			action.opDeleteTempTable(conn);
		} finally {
			conn.close();
		}
		assertNull(Env.value("select table_name from information_schema.tables where table_name='tt_work'"));
	}

	@Test
	public void opDeleteTempTableReportsItsErrors() throws Exception {
		try {
			// A null connection gives a VeltarexException carrying the fixed message checked
			// below.
			action.opDeleteTempTable(null);
			fail();
		} catch (VeltarexException e) {
			assertEquals("请先设置数据库连接对象", e.getMessage());
		}
		Connection conn = Env.conn();
		// A closed connection makes the SQL fail, and the SQLException comes back wrapped as the
		// cause.
		conn.close();
		try {
			action.opDeleteTempTable(conn);
			fail();
		} catch (VeltarexException e) {
			assertTrue(e.getCause() instanceof SQLException);
		}
	}
}

package com.veltarex.framework.work.backtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltarex.framework.Env;

import java.util.Iterator;

import org.del.DelSchedule;
import org.del.JRockey2Opp;
import org.junit.Test;

public class DelTaskTest {

	@Test
	public void checkDogWithNoDongleSetsTheLicenceCountToMinusOne() throws Exception {
		Env.start();
		JRockey2Opp.setUserLic(5);
		assertTrue(new DelTask().checkDog().indexOf("ok") < 0);
		assertEquals(-1, JRockey2Opp.getUserLic());
	}

	@Test
	public void delManageTaskAddsDelTaskOnce() throws Exception {
		Env.start();
		new DelManageTask().execute(null);
		new DelManageTask().execute(null);
		int count = 0;
		for (Iterator it = new DelSchedule().getAllScheduleTasks().iterator(); it.hasNext();) {
			// Jobs are named by their class, so the DelTask job is found by its class name.
			if (DelTask.class.getName().equals(it.next())) count++;
		}
		assertEquals(1, count);
	}
}

package org.del;

import com.veltarex.framework.pub.sys.UTILSysProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Stand-in for the vendor's org.del background scheduler, handing on to Quartz.
 * schedule() sets the application's managing task going; each job repeats every
 * "scheduleInterval" seconds of the system settings (60 when unset) and is named
 * by its class.
 */
public class DelSchedule {
	private static final String MANAGE_TASK = "com.veltarex.framework.work.backtask.DelManageTask";

	private Scheduler scheduler() throws Exception {
		return StdSchedulerFactory.getDefaultScheduler();
	}

	public void schedule() throws Exception {
		add(MANAGE_TASK, new JobDataMap());
		start();
	}

	public void add(String jobClassName, JobDataMap data) throws Exception {
		if (scheduler().checkExists(new JobKey(jobClassName))) return;
		String interval = UTILSysProperty.SysProperty == null ? null
				: UTILSysProperty.SysProperty.getProperty("scheduleInterval");
		int seconds = interval == null || "".equals(interval) ? 60 : Integer.parseInt(interval);
		scheduler().scheduleJob(
				JobBuilder.newJob((Class<? extends Job>) Class.forName(jobClassName))
						.withIdentity(jobClassName).usingJobData(data).build(),
				TriggerBuilder.newTrigger().withIdentity(jobClassName).startNow()
						.withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(seconds)).build());
	}

	public List getAllScheduleTasks() throws Exception {
		List names = new ArrayList();
		for (Iterator it = scheduler().getJobKeys(GroupMatcher.anyJobGroup()).iterator(); it.hasNext();) {
			names.add(((JobKey) it.next()).getName());
		}
		return names;
	}

	public void start() throws Exception {
		scheduler().start();
	}
}

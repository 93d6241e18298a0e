/*
 * Quartz job that makes sure a job whose name contains "DelTask" is registered with the
 * DelSchedule it holds. execute lists the scheduled task names. If the list is empty or no name
 * matches, it adds DelTask with an empty JobDataMap and starts the scheduler. main starts
 * scheduling directly through schedule().
 */
package com.veltarex.framework.work.backtask;

import java.util.Iterator;
import java.util.List;

import org.del.DelSchedule;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.util.Debug;

public class DelManageTask implements Job {
    boolean hasRun;
	DelSchedule del = new DelSchedule();
	
    public DelManageTask() {
    }
    public void execute(JobExecutionContext context) {
    	
        try {
            List jobs = del.getAllScheduleTasks();
            Debug.prtOut("jobsSize=" + jobs.size());
            if (jobs.size() != 0) {
            	
            	// hasRun is reset before the scan so that a match from an earlier call on the same
            	// instance cannot carry over.
            	hasRun = false;
            	Iterator it = jobs.iterator();
            	while(it.hasNext()){
            		String jobName = (String) it.next();
            		// This is a substring test, so any task name that contains DelTask counts as
            		// running.
            		if(jobName.indexOf("DelTask") != -1){
            			hasRun = true;
            		}
            	}
            	if(!hasRun){
            		del.add("com.veltarex.framework.work.backtask.DelTask", new JobDataMap());
                	del.start();
                	Debug.prtOut("no delTask, add one ");
            	}else{
            		Debug.prtOut("delTask run normal ");
            	}
            } else {
                // An empty schedule takes the same add-and-start path as the no-match case, but
                // logs nothing.
                del.add("com.veltarex.framework.work.backtask.DelTask", new JobDataMap());
                del.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DelSchedule del = null;
        try {
            del = new DelSchedule();
            del.schedule();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}

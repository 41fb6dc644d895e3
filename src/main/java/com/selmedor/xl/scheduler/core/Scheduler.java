package com.selmedor.xl.scheduler.core;

import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;

import java.util.List;

/**
 * The scheduler engine as its callers see it (SchedulerUtil, SchedulerInitServlet);
 * QuartzSchedulerImpl is the implementation, SchedulerFactory hands out the one of this JVM.
 */
public interface Scheduler {

    public void scheduleJob(TaskDetail taskDetail, TriggerDetail triggerDetail) throws SchedulerGenericException;

    public void deleteScheduledTask(String taskName) throws SchedulerGenericException;

    public boolean isTaskAlreadyPresent(String taskName);

    public List getAllScheduledTask() throws SchedulerGenericException;

    public TriggerDetail getTriggerDetail(String jobName) throws SchedulerGenericException;

    public void pauseScheduler() throws SchedulerGenericException;

    public boolean isSchedulerStopped() throws SchedulerGenericException;

    public void startup() throws SchedulerGenericException;

    public void shutdown() throws SchedulerGenericException;
}

/*
 * Declares the engine's operations: scheduling, changing and deleting tasks with their triggers,
 * handling task attributes keyed by an int task key, running or pausing one task or trigger, and
 * running the engine's own life cycle. Every method except isTaskAlreadyPresent declares the
 * checked SchedulerGenericException, so callers must handle it.
 */
package com.selmedor.xl.scheduler.core;

import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;

import java.util.List;
import java.util.Map;

/**
 * The scheduler engine as its callers see it (SchedulerUtil, SchedulerInitServlet) and as
 * QuartzSchedulerImpl implements it (the methods it marks @Override); SchedulerFactory hands out
 * the one of this JVM.
 */
public interface Scheduler {

    public void scheduleJob(TaskDetail taskDetail, TriggerDetail triggerDetail) throws SchedulerGenericException;

    public void updateScheduledTask(TaskDetail taskDetail, TriggerDetail triggerDetail, int stop) throws SchedulerGenericException;

    public void insertScheduledTask(TaskDetail taskDetail, TriggerDetail triggerDetail, int stop) throws SchedulerGenericException;

    public void deleteScheduledTask(String taskName) throws SchedulerGenericException;

    /**
     * The attribute methods take a raw Map, so the interface fixes neither key nor value types.
     */
    public void insertTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void updateTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void deleteTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void executeNow(String taskName) throws SchedulerGenericException;

    public void pauseTask(String taskName) throws SchedulerGenericException;

    /**
     * Takes a trigger name, while the task methods take task or job names.
     */
    public void pauseTrigger(String triggerName) throws SchedulerGenericException;

    /**
     * Declares no exception, so callers can test a name without a try block.
     */
    public boolean isTaskAlreadyPresent(String taskName);

    /**
     * Returns a raw List; the element type is not fixed here.
     */
    public List getAllScheduledTask() throws SchedulerGenericException;

    public TriggerDetail getTriggerDetail(String jobName) throws SchedulerGenericException;

    public void pauseScheduler() throws SchedulerGenericException;

    public boolean isSchedulerStopped() throws SchedulerGenericException;

    public boolean isSchedulerPaused() throws SchedulerGenericException;

    public void stopScheduler() throws SchedulerGenericException;

    public void startup() throws SchedulerGenericException;

    public void shutdown() throws SchedulerGenericException;
}

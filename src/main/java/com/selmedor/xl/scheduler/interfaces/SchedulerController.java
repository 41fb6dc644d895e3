/*
 * Business operations of the scheduler session bean: placing tasks with their triggers, keeping
 * task attribute rows, running a task at once, and controlling the scheduler as a whole or a
 * single job or trigger. Every operation reports failure as SchedulerGenericException except
 * stopTask, which throws UnableToStopException, so a failed stop can be caught apart from other
 * errors.
 */
package com.selmedor.xl.scheduler.interfaces;

import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.exception.UnableToStopException;

import java.util.List;
import java.util.Map;

/**
 * The scheduler controller session bean as its callers see it (SchedulerUtil.getSchedulerEJBInstance);
 * SchedulerControllerBean is the implementation.
 */
public interface SchedulerController {

    public void scheduleJob(TaskDetail jobDetail, TriggerDetail trigger) throws SchedulerGenericException;

    public void updateScheduledTask(TaskDetail taskDetail, TriggerDetail trigger, int stop) throws SchedulerGenericException;

    public void insertScheduledTask(TaskDetail taskDetail, TriggerDetail trigger, int stop) throws SchedulerGenericException;

    public void deleteScheduledTask(String taskName) throws SchedulerGenericException;

    /**
     * The attribute methods address a task by its numeric key and take the attributes as a raw
     * Map, while the task methods name the task by a string.
     */
    public void insertTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void updateTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void deleteTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException;

    public void executeNow(String taskName) throws SchedulerGenericException;

    public void shutdown() throws SchedulerGenericException;

    public void pause() throws SchedulerGenericException;

    public boolean isShutdown() throws SchedulerGenericException;

    public boolean isPaused() throws SchedulerGenericException;

    public void pauseJob(String jobName) throws SchedulerGenericException;

    public void pauseTrigger(String triggerName) throws SchedulerGenericException;

    public void stopTask(String taskName) throws UnableToStopException;

    /**
     * Returns a raw List, whose element type this interface does not fix.
     */
    public List getAllScheduledTask() throws SchedulerGenericException;
}

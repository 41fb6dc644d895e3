/*
 * Keeps a static name-to-task map of scheduler tasks running in this JVM, which
 * SchedulerClusterService uses to choose between stopping a task directly and sending a stop to
 * the cluster. Tasks are registered with addLocalTask and dropped with removeLocalTask; lookups
 * treat a missing entry, or one that is not a SchedulerBaseTask, as absent.
 */
package com.selmedor.xl.scheduler.cluster;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

public class SchedulerTaskLocater {
	private static Logger logger=Logger.getLogger("Xellerate.Server");
	/**
	 * A raw, public Hashtable: each method is synchronized, but a null name or task throws
	 * NullPointerException, and outside code can put any object in it.
	 */
	public static Hashtable localtasks = new Hashtable();

	/**
	 * Removing a name that is not present does nothing.
	 */
	public static void removeLocalTask(String taskname)  {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerTaskLocater /removeLocalTask"));
		localtasks.remove(taskname);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerTaskLocater /removeLocalTask"));
	}

	/**
	 * Registering an existing name replaces the earlier task, so only the latest one can be
	 * stopped by name.
	 */
	public static void addLocalTask(String taskname,SchedulerBaseTask task) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerTaskLocater /addLocalTask"));
		localtasks.put(taskname,task);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerTaskLocater /addLocalTask"));
	}

	/**
	 * True only when the stored value is a SchedulerBaseTask; a missing name gives null, which
	 * fails instanceof.
	 */
	public static boolean isLocalTask(String taskname) {
		return (localtasks.get(taskname) instanceof SchedulerBaseTask);
	}

	/**
	 * Same check as isLocalTask, but returns the task itself; null means there is nothing to stop
	 * here.
	 */
	public static SchedulerBaseTask getLocalTask(String taskname) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerTaskLocater /getLocalTask"));
		Object task = localtasks.get(taskname);
		if (task instanceof SchedulerBaseTask)  {
			return (SchedulerBaseTask)task;
		} else {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerTaskLocater /getLocalTaskt"));
			return null;
		}
	}
}

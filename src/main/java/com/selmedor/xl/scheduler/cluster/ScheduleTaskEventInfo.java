/*
 * Serializable message payload carrying a task name and a status; receivers act only on "STOP".
 */
package com.selmedor.xl.scheduler.cluster;

import java.io.Serializable;

public class ScheduleTaskEventInfo implements Serializable {
	public String status;
	public String taskName;
	
	public ScheduleTaskEventInfo(String status,String taskName) {
		this.status=status;
		this.taskName=taskName;
	}
}

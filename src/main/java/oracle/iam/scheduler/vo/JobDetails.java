/*
 * Describes a job, which is a named instance of a scheduled task. It holds the task's name, class
 * and retry count, the job's parameters by name, whether it is enabled, its schedule type and when
 * it was last changed. The task-taking constructor copies name, class and retry count from the
 * ScheduledTask once, so later changes to the task do not reach the job. The parameters live in a
 * single map that both getParams and getAttributes return, so a change made through either one
 * shows in the other.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * A job: an instance of a scheduled task with its own name, parameter values, retry count and
 * schedule type, whether it is enabled (task status), its key and when it was last changed.
 */
public class JobDetails implements Serializable {

    private String name;
    private String taskName;
    private String taskClassName;
    private String taskKey;
    private int retrycount;
    /**
     * Starts true, so a job counts as enabled until setTaskStatus(false) is called.
     */
    private boolean taskStatus = true;
    private String jobScheduleType;
    private Date lastModifyDate;
    /**
     * Starts empty for the no-argument constructor; the task constructor replaces it with the map
     * passed in rather than a copy.
     */
    private HashMap<String, JobParameter> attributes = new HashMap<String, JobParameter>();

    public JobDetails() {
    }

    /**
     * A job of the scheduled task: the task name, class and retry count come from the task.
     */
    public JobDetails(ScheduledTask task, String name, HashMap attributes) {
        // A null task throws NullPointerException at the first task call; the attributes map is
        // kept exactly as given, even when it is null.
        this.name = name;
        this.taskName = task.getName();
        this.taskClassName = task.getClassName();
        this.retrycount = task.getRetryCount();
        this.attributes = attributes;
    }

    /**
     * The job's parameters, keyed by parameter name; the same map as getAttributes.
     */
    public HashMap<String, JobParameter> getParams() {
        return attributes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskClassName() {
        return taskClassName;
    }

    public void setTaskClassName(String taskClassName) {
        this.taskClassName = taskClassName;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public int getRetrycount() {
        return retrycount;
    }

    public void setRetrycount(int retrycount) {
        this.retrycount = retrycount;
    }

    public boolean isTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(boolean taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setJobScheduleType(String jobScheduleType) {
        this.jobScheduleType = jobScheduleType;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public HashMap<String, JobParameter> getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap<String, JobParameter> attributes) {
        this.attributes = attributes;
    }
}

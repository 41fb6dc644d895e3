/*
 * Flat bean holding one scheduled task's row: fourteen fields, each with a plain getter and setter
 * and no checks, defaults or derived values. Strings and dates are null and numbers 0 until their
 * setters run, so whoever builds a row must fill every field its readers need.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One scheduled task as a row of the task table shows it, gathered from its job, the job's last
 * run and its trigger: key, class, name, disabled flag ("1") and status, start time, frequency
 * type and interval, next fire time, last start and stop times, maximum retries, retry count and
 * stop flag.
 */
public class Taskdetails implements Serializable {

    /**
     * The key is text, so it compares as a string and must be parsed before any numeric use.
     */
    private String taskKey;
    private String taskClassName;
    private String taskName;
    /**
     * The task counts as disabled only when this equals "1"; writing "1".equals(taskDisable)
     * treats a null flag as enabled instead of throwing.
     */
    private String taskDisable;
    private String taskStatus;
    /**
     * The stop flag is text like taskDisable, and nothing here limits which values it takes.
     */
    private String tskStop;
    /**
     * Each getter returns the stored Date object itself, so changing a Date a caller got back
     * changes this row too.
     */
    private Date taskStartTime;
    private Date nextFireTime;
    private Date jobLastStartTime;
    private Date jobLastEndTime;
    /**
     * Frequency type and interval are set independently; nothing checks that the interval fits the
     * type or is positive.
     */
    private String frequencyType;
    private long repeatInterval;
    /**
     * Primitive counts read 0 until set, so an unset row looks like zero retries allowed and none
     * made.
     */
    private int maxRetries;
    private int retrycount;

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskClassName() {
        return taskClassName;
    }

    public void setTaskClassName(String taskClassName) {
        this.taskClassName = taskClassName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDisable() {
        return taskDisable;
    }

    public void setTaskDisable(String taskDisable) {
        this.taskDisable = taskDisable;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTskStop() {
        return tskStop;
    }

    public void setTskStop(String tskStop) {
        this.tskStop = tskStop;
    }

    public Date getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(Date taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public Date getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(Date nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public Date getJobLastStartTime() {
        return jobLastStartTime;
    }

    public void setJobLastStartTime(Date jobLastStartTime) {
        this.jobLastStartTime = jobLastStartTime;
    }

    public Date getJobLastEndTime() {
        return jobLastEndTime;
    }

    public void setJobLastEndTime(Date jobLastEndTime) {
        this.jobLastEndTime = jobLastEndTime;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getRetrycount() {
        return retrycount;
    }

    public void setRetrycount(int retrycount) {
        this.retrycount = retrycount;
    }
}

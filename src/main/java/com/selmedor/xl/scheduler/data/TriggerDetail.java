/*
 * Serializable holder for a task's schedule timing: first start, last start and stop, next start,
 * and a frequency string with an integer interval. The servlet's initializeScheduler builds one
 * for each TSK row and passes it, with the matching TaskDetail, to scheduleJob. getTaskListView
 * later reads the last and next start times back for display. Each getter and setter reads or
 * writes one field with no checks.
 */
package com.selmedor.xl.scheduler.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the timing details used to trigger a scheduled task.
 */
public class TriggerDetail implements Serializable{
    private Date startTime;    
    private Date lastStartTime;
    private Date lastStopTime;
    private Date nextStartTime;
    private String frequency;
    private int interval;

    /**
     * Assigns the six values exactly as passed, with no validation, and any Date may be null;
     * initializeScheduler, for example, passes a null next start when the stored value is zero or
     * earlier.
     */
    public TriggerDetail(Date startTime, Date lastStartTime, Date lastStopTime,
                    Date nextStartTime,String frequency,int interval){
        this.startTime = startTime;
        this.lastStartTime = lastStartTime;
        this.lastStopTime = lastStopTime;
        this.nextStartTime = nextStartTime;
        this.frequency = frequency;
        this.interval = interval;    
    }

    public String getFrequency() {
        return frequency;
    }

    public int getInterval() {
        return interval;
    }

    public Date getLastStartTime() {
        return lastStartTime;
    }

    public Date getLastStopTime() {
        return lastStopTime;
    }

    public Date getNextStartTime() {
        return nextStartTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLastStartTime(Date lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public void setLastStopTime(Date lastStopTime) {
        this.lastStopTime = lastStopTime;
    }

    public void setNextStartTime(Date nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}

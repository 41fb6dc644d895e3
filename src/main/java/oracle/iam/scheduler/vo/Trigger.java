/*
 * Describes when a job runs: its name, start time, next fire time, frequency type, repeat interval
 * and repeat count, and when it was last changed. CronTrigger extends it with a cron expression.
 * Every field is stored as set, with no checks between fields.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * When a job runs: the trigger's name (that of its job), its start time, the next fire time, the
 * frequency type and the repeat interval, with the count of repeats made and the time the trigger
 * was last changed.
 */
public class Trigger implements Serializable {

    private String name;
    /**
     * Dates are stored as given, not copied, so changing a Date object after setting it also
     * changes the trigger.
     */
    private Date startTime;
    private Date nextFireTime;
    private String frequencyType;
    private long repeatInterval;
    /**
     * Starts at 0 and changes only through setRepeatCount; no method here counts firings.
     */
    private int repeatCount;
    private Date lastModifyDate;

    public Trigger() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(Date nextFireTime) {
        this.nextFireTime = nextFireTime;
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

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}

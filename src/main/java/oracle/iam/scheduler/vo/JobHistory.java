/*
 * Records the start and end time of one job run; both are null until set. The setters keep the
 * Date objects passed in, so later changes to those objects show here.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * One run of a job: when it started and when it ended.
 */
public class JobHistory implements Serializable {

    private Date jobStartTime;
    private Date jobEndTime;

    public JobHistory() {
    }

    public Date getJobStartTime() {
        return jobStartTime;
    }

    public void setJobStartTime(Date jobStartTime) {
        this.jobStartTime = jobStartTime;
    }

    public Date getJobEndTime() {
        return jobEndTime;
    }

    public void setJobEndTime(Date jobEndTime) {
        this.jobEndTime = jobEndTime;
    }
}

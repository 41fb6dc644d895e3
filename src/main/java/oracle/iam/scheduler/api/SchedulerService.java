/*
 * Declares the scheduler operations callers use: define scheduled tasks, add jobs built from a
 * task, attach or replace triggers, and query, run, pause, stop or delete jobs, each job referred
 * to by its name. Failures are reported through the checked scheduler exceptions each method
 * declares.
 */
package oracle.iam.scheduler.api;

import com.selmedor.xl.scheduler.exception.SchedulerGenericException;

import oracle.iam.scheduler.exception.CreateScheduleTaskDefinitionException;
import oracle.iam.scheduler.exception.IncorrectScheduleTaskDefinationException;
import oracle.iam.scheduler.exception.LastModifyDateNotSetException;
import oracle.iam.scheduler.exception.NoJobHistoryFoundException;
import oracle.iam.scheduler.exception.ParameterValueTypeNotSupportedException;
import oracle.iam.scheduler.exception.RequiredParameterNotSetException;
import oracle.iam.scheduler.exception.SchedulerAccessDeniedException;
import oracle.iam.scheduler.exception.SchedulerException;
import oracle.iam.scheduler.exception.SchedulerJobNotDeletableException;
import oracle.iam.scheduler.exception.UpdateScheduleTaskDefinitionException;
import oracle.iam.scheduler.vo.JobDetails;
import oracle.iam.scheduler.vo.JobHistory;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.Trigger;

/**
 * The scheduler service: scheduled task definitions, the jobs made from them (by job name) and
 * the triggers that run the jobs.
 */
public interface SchedulerService {

    /**
     * Finds a task definition by its name; unlike the other lookups, it declares no access-denied
     * failure.
     */
    ScheduledTask lookupScheduledTask(String scheduledTaskName)
        throws IncorrectScheduleTaskDefinationException;

    /**
     * Returns every task definition built on the given class name, as an array.
     */
    ScheduledTask[] lookupScheduledTaskbyClass(String className)
        throws SchedulerException, SchedulerAccessDeniedException;

    void createScheduledTask(ScheduledTask scheduledTask)
        throws SchedulerException, SchedulerAccessDeniedException, CreateScheduleTaskDefinitionException,
        IncorrectScheduleTaskDefinationException;

    void updateScheduledTask(ScheduledTask scheduledTask)
        throws SchedulerException, SchedulerAccessDeniedException, CreateScheduleTaskDefinitionException,
        UpdateScheduleTaskDefinitionException, IncorrectScheduleTaskDefinationException;

    void deleteScheduledTask(String scheduledTaskName)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * Stores a job built from a task definition; the declared failures cover required parameters
     * left unset and parameter values of unsupported types.
     */
    void addJob(JobDetails job)
        throws SchedulerException, SchedulerAccessDeniedException, RequiredParameterNotSetException,
        ParameterValueTypeNotSupportedException, IncorrectScheduleTaskDefinationException;

    /**
     * Takes the job's details together with its trigger, while the overload below names the job by
     * jobName instead.
     */
    void scheduleJob(JobDetails job, Trigger trigger)
        throws SchedulerException, SchedulerAccessDeniedException;

    void scheduleJob(String jobName, Trigger trigger)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * Replaces the job's trigger of that name with the given one; the trigger carries the last
     * modify date of the trigger it replaces, as it was read.
     */
    void rescheduleJob(String jobName, String triggerName, Trigger trigger)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * Stores the changed job; the job must carry the last modify date it was read with.
     */
    void updateJob(JobDetails job)
        throws SchedulerException, SchedulerAccessDeniedException, LastModifyDateNotSetException,
        RequiredParameterNotSetException, ParameterValueTypeNotSupportedException,
        IncorrectScheduleTaskDefinationException;

    /**
     * Deleting needs the job's last modify date as it was read, and a job may be refused with
     * SchedulerJobNotDeletableException.
     */
    void deleteJob(JobDetails job)
        throws SchedulerException, SchedulerAccessDeniedException, LastModifyDateNotSetException,
        SchedulerJobNotDeletableException;

    JobDetails getJobDetail(String jobName)
        throws SchedulerException, SchedulerAccessDeniedException;

    JobDetails[] getAllJobDetails()
        throws SchedulerException;

    JobDetails[] getJobsOfSchedulerTask(String scheduledTaskName)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * A job can hold several triggers, so they come back as an array.
     */
    Trigger[] getTriggersOfJob(String jobName)
        throws SchedulerException;

    /**
     * The job's latest run.
     */
    JobHistory getLastHistoryOfJob(String jobName)
        throws SchedulerException, NoJobHistoryFoundException;

    /**
     * The status code of the job's run state.
     */
    int getStatusOfJob(String jobName)
        throws SchedulerException;

    void triggerNow(String jobName)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * Stops the job's run in progress; the scheduler engine not reached is a SchedulerGenericException.
     */
    void stopJob(String jobName)
        throws SchedulerException, SchedulerAccessDeniedException, SchedulerGenericException;

    /**
     * Pauses by job name, while pauseTrigger pauses a single trigger by its own name.
     */
    void pauseJob(String jobName)
        throws SchedulerException, SchedulerAccessDeniedException;

    void pauseTrigger(String triggerName)
        throws SchedulerException, SchedulerAccessDeniedException;

    /**
     * The status code of the scheduler itself.
     */
    int getStatus();

    /**
     * Stops the scheduler as a whole, as opposed to stopJob, which stops one job's run.
     */
    void stop()
        throws SchedulerException, SchedulerAccessDeniedException;
}

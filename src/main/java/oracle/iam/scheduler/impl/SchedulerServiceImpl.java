/*
 * Each public method takes a connection from DirectDB, works through the private readers and
 * writers (row, job, parameters, scheduledTasks, update) and gives the connection back in its
 * finally block. Engine calls go through engine(), which first has the scheduler deployed if it
 * has not started. A job is therefore spread over three places that are written in order: the
 * engine holds its task and trigger, TSK holds its status and schedule, and storeParameters brings
 * its TSA rows in line. SQLException and SchedulerGenericException are rewrapped as
 * SchedulerException. The optimistic checks compare the TSK_UPDATE value with the last modify date
 * the caller read earlier.
 */
package oracle.iam.scheduler.impl;

import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.scheduler.cluster.SchedulerClusterService;
import com.selmedor.xl.scheduler.cluster.SchedulerTaskLocater;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.exception.UnableToStopException;
import com.selmedor.xl.scheduler.interfaces.SchedulerControllerUtil;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.DirectDB;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import oracle.iam.platform.kernel.StaleDataException;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.exception.CreateScheduleTaskDefinitionException;
import oracle.iam.scheduler.exception.IncorrectScheduleTaskDefinationException;
import oracle.iam.scheduler.exception.LastModifyDateNotSetException;
import oracle.iam.scheduler.exception.NoJobHistoryFoundException;
import oracle.iam.scheduler.exception.SchedulerException;
import oracle.iam.scheduler.exception.SchedulerJobNotDeletableException;
import oracle.iam.scheduler.exception.UpdateScheduleTaskDefinitionException;
import oracle.iam.scheduler.vo.JobDetails;
import oracle.iam.scheduler.vo.JobHistory;
import oracle.iam.scheduler.vo.JobParameter;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.TaskSupport;
import oracle.iam.scheduler.vo.Trigger;

/**
 * The scheduler service over the scheduler engine of this server (SchedulerUtil.getSchedulerInstance:
 * the Quartz engine that the scheduler's start-up servlet starts) and the task tables.
 * <ul>
 * <li>A job is a task the engine holds under the job name, with at most one trigger of the same
 * name. Its TSK row (TSK_NAME the job name) holds its key, class, retry count (TSK_MAX_RETRIES),
 * whether it is enabled (TSK_DISABLE "0"), its schedule (TSK_FREQTYPE, TSK_INTERVAL), its run
 * status and its last modify date (TSK_UPDATE); its parameters are its TSA rows, which the task
 * reads when it runs. A job's scheduled task is the first definition (by name) of the job's class.</li>
 * <li>A scheduled task definition is a SCH_TASK row (name, description, class, retry count) with
 * its parameters in SCH_TASK_PARAM.</li>
 * </ul>
 * The database work runs on the calling thread's connection (DirectDB), so within a bean call it
 * sees the rows the call has written before.
 */
public class SchedulerServiceImpl implements SchedulerService {

    /** getStatus: the scheduler is shut down (or not started), running, paused. */
    private static final int SCHEDULER_STOPPED = 0;
    private static final int SCHEDULER_STARTED = 1;
    private static final int SCHEDULER_PAUSED = 2;

    /** getStatusOfJob, from the job's TSK_STATUS: not running, its last run failed, running. */
    private static final int JOB_INACTIVE = 3;
    private static final int JOB_FAILED = 4;
    private static final int JOB_RUNNING = 5;

    /**
     * Looks a definition up by its name, giving null when no row matches. A read failure is thrown
     * as an unchecked IllegalStateException, because the only checked exception this method
     * declares is the one for malformed definitions.
     */
    public ScheduledTask lookupScheduledTask(String scheduledTaskName) throws IncorrectScheduleTaskDefinationException {
        Connection con = null;
        try {
            con = connection();
            ScheduledTask[] tasks = scheduledTasks(con, "NAME", scheduledTaskName);
            // scheduledTasks sorts by NAME; when every row shares the looked-up name, the first is
            // simply the first one the query returned.
            return tasks.length == 0 ? null : tasks[0];
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the scheduled task " + scheduledTaskName, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * All definitions whose CLASS_NAME equals className, sorted by name, each with its parameters;
     * an empty array means none.
     */
    public ScheduledTask[] lookupScheduledTaskbyClass(String className) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            return scheduledTasks(con, "CLASS_NAME", className);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the scheduled tasks of the class " + className, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void createScheduledTask(ScheduledTask scheduledTask)
            throws SchedulerException, CreateScheduleTaskDefinitionException, IncorrectScheduleTaskDefinationException {
        // The class is checked before a connection is taken, so a class that does not load or does
        // not fit stores nothing and costs no database work.
        checkTaskClass(scheduledTask.getClassName());
        Connection con = null;
        try {
            con = connection();
            // The existence check and the insert are two separate statements on the same
            // connection.
            if (scheduledTasks(con, "NAME", scheduledTask.getName()).length > 0)
                throw new CreateScheduleTaskDefinitionException("A scheduled task named " + scheduledTask.getName() + " already exists");
            update(con, "insert into SCH_TASK (NAME, DESCRIPTION, CLASS_NAME, RETRY_COUNT) values (?, ?, ?, ?)",
                    new Object[] { scheduledTask.getName(), scheduledTask.getDescription(), scheduledTask.getClassName(),
                    Integer.valueOf(scheduledTask.getRetryCount()) });
            // Parameter rows go in after the SCH_TASK row; a definition whose parameter map is
            // null gets none.
            insertParameters(con, scheduledTask);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot store the scheduled task " + scheduledTask.getName(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void updateScheduledTask(ScheduledTask scheduledTask)
            throws SchedulerException, UpdateScheduleTaskDefinitionException, IncorrectScheduleTaskDefinationException {
        checkTaskClass(scheduledTask.getClassName());
        Connection con = null;
        try {
            con = connection();
            // An update count of 0 means no row carries the name. The exception is thrown here,
            // before the parameter rows are touched, so a missing definition loses nothing.
            if (update(con, "update SCH_TASK set DESCRIPTION = ?, CLASS_NAME = ?, RETRY_COUNT = ? where NAME = ?",
                    new Object[] { scheduledTask.getDescription(), scheduledTask.getClassName(),
                    Integer.valueOf(scheduledTask.getRetryCount()), scheduledTask.getName() }) == 0)
                throw new UpdateScheduleTaskDefinitionException("No scheduled task is named " + scheduledTask.getName());
            // The parameters are replaced as a whole: every old row of the name is deleted and the
            // given map inserted, so a null map leaves the definition with no parameters.
            update(con, "delete from SCH_TASK_PARAM where TASK_NAME = ?", new Object[] { scheduledTask.getName() });
            insertParameters(con, scheduledTask);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot store the scheduled task " + scheduledTask.getName(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Parameter rows are removed before their definition. Update counts are ignored, so deleting
     * an unknown name is no error. Jobs of the same class are left as they are.
     */
    public void deleteScheduledTask(String scheduledTaskName) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            update(con, "delete from SCH_TASK_PARAM where TASK_NAME = ?", new Object[] { scheduledTaskName });
            update(con, "delete from SCH_TASK where NAME = ?", new Object[] { scheduledTaskName });
        } catch (SQLException e) {
            throw new SchedulerException("Cannot delete the scheduled task " + scheduledTaskName, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The job goes to the engine without a trigger.
     */
    public void addJob(JobDetails job) throws SchedulerException {
        // A null trigger makes insertJob mark the task disabled.
        insertJob(job, null);
    }

    /**
     * The job goes to the engine with its trigger; a disabled job goes without it.
     */
    public void scheduleJob(JobDetails job, Trigger trigger) throws SchedulerException {
        insertJob(job, trigger);
    }

    public void scheduleJob(String jobName, Trigger trigger) throws SchedulerException {
        // The same path as rescheduleJob: the engine replaces or adds the trigger of the job named
        // jobName.
        triggerJob(jobName, trigger);
    }

    public void rescheduleJob(String jobName, String triggerName, Trigger trigger) throws SchedulerException {
        // The job is addressed by jobName alone, and its trigger carries that name.
        triggerJob(jobName, trigger);
    }

    /**
     * Stores whether the job is enabled (a disabled job loses its trigger in the engine) and its
     * parameters.
     */
    public void updateJob(JobDetails job) throws SchedulerException, LastModifyDateNotSetException {
        Connection con = null;
        try {
            con = connection();
            // Both the TSK row and the engine's task must exist; either one missing counts as no
            // job.
            Row row = row(con, job.getName());
            if (row == null || !engine().isTaskAlreadyPresent(job.getName()))
                throw new SchedulerException("No job is named " + job.getName());
            // Compares TSK_UPDATE with the date the caller read. A date older than the stored one
            // throws StaleDataException; a missing date while one is stored throws
            // LastModifyDateNotSetException.
            checkNotStale(row.update, job.getLastModifyDate(), job.getName());
            // TSK_DISABLE is written only when the enabled flag changes, as "0" for enabled and
            // "1" for disabled; row() treats anything but "1" as enabled.
            if (row.enabled != job.isTaskStatus())
                update(con, "update TSK set TSK_DISABLE = ? where TSK_KEY = ?",
                        new Object[] { job.isTaskStatus() ? "0" : "1", Integer.valueOf(row.key) });
            // The engine is touched only when the job ends up disabled or was disabled before. For
            // example, with the row disabled and the job now enabled, setDisable(false) hands back
            // a trigger rebuilt from the row's start, last start, frequency and interval. A job
            // that stays enabled keeps its engine trigger untouched.
            if (!job.isTaskStatus() || !row.enabled) {
                TaskDetail task = new TaskDetail(row.key, job.getName(), TaskDetail.DEFAULT_GROUP, row.className, row.maxRetries);
                task.setDisable(!job.isTaskStatus());
                engine().updateScheduledTask(task, new TriggerDetail(row.start, row.lastStart, null, null, row.frequency,
                        row.interval), 0);
            }
            // Parameters are stored whether or not the status changed.
            storeParameters(con, row.key, job.getAttributes());
        } catch (SQLException e) {
            throw new SchedulerException("Cannot store the job " + job.getName(), e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The engine lets go of the job and its trigger; a running job is not deletable.
     */
    public void deleteJob(JobDetails job)
            throws SchedulerException, LastModifyDateNotSetException, SchedulerJobNotDeletableException {
        // Rejected early, because job.getName() is used in the lookups and again in every catch
        // message.
        if (job == null)
            throw new SchedulerException("No job is given to delete");
        Connection con = null;
        try {
            con = connection();
            Row row = row(con, job.getName());
            // A job without a TSK row has no stored date, so nothing is compared.
            checkNotStale(row == null ? null : row.update, job.getLastModifyDate(), job.getName());
            // The job is refused while SchedulerTaskLocater reports it as a local task.
            if (SchedulerTaskLocater.isLocalTask(job.getName()))
                throw new SchedulerJobNotDeletableException("The job " + job.getName() + " is running");
            // Only the engine is told here; the TSK and TSA rows are not removed by this method.
            engine().deleteScheduledTask(job.getName());
        } catch (SQLException e) {
            throw new SchedulerException("Cannot delete the job " + job.getName(), e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The job of that name, null when the engine holds none.
     */
    public JobDetails getJobDetail(String jobName) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            return job(con, jobName);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the job " + jobName, e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public JobDetails[] getAllJobDetails() throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            // The engine's list of TaskDetail drives the result. Each name is read again through
            // job(), which asks the engine a second time, and a null from it (the task no longer
            // held) is skipped.
            List tasks = engine().getAllScheduledTask();
            List<JobDetails> jobs = new ArrayList<JobDetails>();
            for (Iterator i = tasks.iterator(); i.hasNext();) {
                JobDetails job = job(con, ((TaskDetail) i.next()).getName());
                if (job != null)
                    jobs.add(job);
            }
            return jobs.toArray(new JobDetails[jobs.size()]);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the jobs", e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Filters by the taskName that job() sets from the first definition of the job's class. Jobs
     * with no TSK row or no matching definition have a null taskName and never match.
     */
    public JobDetails[] getJobsOfSchedulerTask(String scheduledTaskName) throws SchedulerException {
        JobDetails[] all = getAllJobDetails();
        List<JobDetails> jobs = new ArrayList<JobDetails>();
        for (int i = 0; i < all.length; i++) {
            if (scheduledTaskName.equals(all[i].getTaskName()))
                jobs.add(all[i]);
        }
        return jobs.toArray(new JobDetails[jobs.size()]);
    }

    /**
     * The job's trigger as the engine holds it, with the schedule and last modify date of its
     * TSK row; none when the job has no trigger (a disabled job).
     */
    public Trigger[] getTriggersOfJob(String jobName) throws SchedulerException {
        Connection con = null;
        try {
            // The engine is asked before a connection is taken, so a job without a trigger returns
            // an empty array without any database work.
            TriggerDetail detail = engine().getTriggerDetail(jobName);
            if (detail == null)
                return new Trigger[0];
            Trigger trigger = new Trigger();
            trigger.setName(jobName);
            trigger.setStartTime(detail.getStartTime());
            trigger.setNextFireTime(detail.getNextStartTime());
            con = connection();
            Row row = row(con, jobName);
            // Without a TSK row, the trigger carries only its name and the engine's start and next
            // fire times.
            if (row != null) {
                trigger.setFrequencyType(row.frequency);
                trigger.setRepeatInterval(row.interval);
                // This date is what triggerJob later compares with TSK_UPDATE to detect a stale
                // trigger.
                trigger.setLastModifyDate(row.update);
            }
            return new Trigger[] { trigger };
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the trigger of the job " + jobName, e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The latest run in the job's history (TSH).
     */
    public JobHistory getLastHistoryOfJob(String jobName) throws SchedulerException, NoJobHistoryFoundException {
        Connection con = null;
        try {
            con = connection();
            // Rows are joined through TSK_KEY and sorted newest first, so only the first row is
            // read.
            PreparedStatement ps = con.prepareStatement("select TSH.START_TIME, TSH.END_TIME from TSH, TSK where"
                    + " TSH.TSK_KEY = TSK.TSK_KEY and TSK.TSK_NAME = ? order by TSH.START_TIME desc");
            try {
                ps.setString(1, jobName);
                ResultSet rs = ps.executeQuery();
                // No row, whether the job never ran or its name is unknown, gives
                // NoJobHistoryFoundException.
                if (!rs.next())
                    throw new NoJobHistoryFoundException("The job " + jobName + " has not run");
                JobHistory history = new JobHistory();
                history.setJobStartTime(rs.getTimestamp(1));
                history.setJobEndTime(rs.getTimestamp(2));
                return history;
            } finally {
                // Closing the statement also closes its result set, including when the history
                // exception is thrown above.
                ps.close();
            }
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the history of the job " + jobName, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public int getStatusOfJob(String jobName) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            Row row = row(con, jobName);
            if (row == null)
                throw new SchedulerException("No job is named " + jobName);
            // The TSK_STATUS text is mapped to a code: "RUNNING" gives 5, "FAILED" or "ERROR"
            // gives 4, and anything else, including null, gives 3.
            if ("RUNNING".equals(row.status))
                return JOB_RUNNING;
            if ("FAILED".equals(row.status) || "ERROR".equals(row.status))
                return JOB_FAILED;
            return JOB_INACTIVE;
        } catch (SQLException e) {
            throw new SchedulerException("Cannot read the job " + jobName, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void triggerNow(String jobName) throws SchedulerException {
        try {
            // The engine runs the job at once, apart from its trigger.
            engine().executeNow(jobName);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        }
    }

    public void stopJob(String jobName) throws SchedulerException, SchedulerGenericException {
        // The engine must hold the job before the stop is asked of SchedulerClusterService. A
        // SchedulerGenericException from engine() passes out unwrapped, since this method declares
        // it.
        if (!engine().isTaskAlreadyPresent(jobName))
            throw new SchedulerException("No job is named " + jobName);
        try {
            SchedulerClusterService.stopScheduleTask(jobName);
        } catch (UnableToStopException e) {
            throw new SchedulerException(e.getMessage(), e);
        }
    }

    public void pauseJob(String jobName) throws SchedulerException {
        try {
            // The engine pauses the task; an engine failure is rewrapped.
            engine().pauseTask(jobName);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        }
    }

    public void pauseTrigger(String triggerName) throws SchedulerException {
        try {
            // Pauses the trigger by the name given, which for a job's trigger is the job's name.
            engine().pauseTrigger(triggerName);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        }
    }

    /**
     * An engine not reached counts as shut down.
     */
    public int getStatus() {
        try {
            Scheduler engine = engine();
            // Stopped is tested first, so an engine that reports both stopped and paused gives 0.
            if (engine.isSchedulerStopped())
                return SCHEDULER_STOPPED;
            return engine.isSchedulerPaused() ? SCHEDULER_PAUSED : SCHEDULER_STARTED;
        } catch (SchedulerGenericException e) {
            return SCHEDULER_STOPPED;
        }
    }

    public void stop() throws SchedulerException {
        try {
            // Asks the engine to stop; an engine failure is rewrapped.
            engine().stopScheduler();
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        }
    }

    /**
     * The engine, which the host deploys when the scheduler is first needed: a look-up of the
     * scheduler controller's home deploys it while it is not running, for this service as for the
     * controller's callers.
     */
    private static Scheduler engine() throws SchedulerGenericException {
        try {
            // The home look-up runs only while the init servlet's status is not "STARTED"; its
            // result is discarded, as it is made only for its effect. A NamingException is
            // rewrapped so callers catch one engine exception type.
            if (!"STARTED".equals(SchedulerInitServlet.getStatus()))
                SchedulerControllerUtil.getHome(null);
        } catch (NamingException e) {
            throw new SchedulerGenericException(e);
        }
        // Returns the engine instance once it has been deployed.
        return SchedulerUtil.getSchedulerInstance();
    }

    private static Connection connection() throws SQLException {
        try {
            // A NamingException from the look-up becomes an SQLException, so each caller's single
            // SQLException catch covers it.
            return DirectDB.getConnection();
        } catch (NamingException e) {
            throw new SQLException("The database is not reached", e);
        }
    }

    /**
     * The task class must load and extend SchedulerBaseTask or the newer platform's TaskSupport.
     */
    private static void checkTaskClass(String className) throws IncorrectScheduleTaskDefinationException {
        Class taskClass;
        try {
            // Loaded through tcADPClassLoader with initialisation on, so the class's static
            // initialisers run during the check.
            taskClass = Class.forName(className, true, tcADPClassLoader.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IncorrectScheduleTaskDefinationException("The task class " + className + " is not there", e);
        }
        // A class that loads but extends neither base type is refused, as one that does not load
        // is above.
        if (!SchedulerBaseTask.class.isAssignableFrom(taskClass) && !TaskSupport.class.isAssignableFrom(taskClass))
            throw new IncorrectScheduleTaskDefinationException(className + " is no scheduled task: its class must extend SchedulerBaseTask or TaskSupport");
    }

    /**
     * A job carrying a last modify date older than the stored one is stale; one carrying none
     * where a date is stored is refused. A job without a stored date has nothing to compare.
     */
    private static void checkNotStale(Date stored, Date given, String jobName) throws LastModifyDateNotSetException {
        // For example, stored 10:05 and given 10:00 is stale, while equal dates pass.
        // StaleDataException is thrown without being declared here, so it is unchecked.
        if (stored == null)
            return;
        if (given == null)
            throw new LastModifyDateNotSetException("The job " + jobName + " carries no last modify date");
        if (stored.after(given))
            throw new StaleDataException("The job " + jobName + " was changed at " + stored + ", after it was read");
    }

    /**
     * Hands the new job to the engine under its TSK row's key (or the key the job carries).
     */
    private void insertJob(JobDetails job, Trigger trigger) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            int key;
            // A key carried by the job is parsed as an int, and a non-numeric key throws
            // NumberFormatException. Otherwise the TSK row must already exist, because this method
            // creates no TSK row.
            if (job.getTaskKey() != null) {
                key = Integer.parseInt(job.getTaskKey());
            } else {
                Row row = row(con, job.getName());
                if (row == null)
                    throw new SchedulerException("No task row is named " + job.getName());
                key = row.key;
            }
            TaskDetail task = new TaskDetail(key, job.getName(), TaskDetail.DEFAULT_GROUP, job.getTaskClassName(),
                    job.getRetrycount());
            // Disabled when there is no trigger or the job is not enabled; for example, an enabled
            // job passed with a null trigger still goes in disabled.
            task.setDisable(trigger == null || !job.isTaskStatus());
            // The trigger goes in with no last start time, and its long repeat interval is cast to
            // int, dropping the high bits beyond the int range.
            engine().insertScheduledTask(task, trigger == null ? null : new TriggerDetail(trigger.getStartTime(), null, null,
                    trigger.getNextFireTime(), trigger.getFrequencyType(), (int) trigger.getRepeatInterval()), 0);
            // Parameters are stored only after the engine accepts the task, so an engine failure
            // leaves TSA untouched.
            storeParameters(con, key, job.getAttributes());
        } catch (SQLException e) {
            throw new SchedulerException("Cannot store the job " + job.getName(), e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Gives the job the trigger: the engine replaces the job's trigger, or adds it where the job
     * has none.
     */
    private void triggerJob(String jobName, Trigger trigger) throws SchedulerException {
        Connection con = null;
        try {
            con = connection();
            Row row = row(con, jobName);
            if (row == null || !engine().isTaskAlreadyPresent(jobName))
                throw new SchedulerException("No job is named " + jobName);
            // Unlike checkNotStale, a trigger that carries no last modify date skips the check
            // instead of being refused.
            if (row.update != null && trigger.getLastModifyDate() != null && row.update.after(trigger.getLastModifyDate()))
                throw new StaleDataException("The job " + jobName + " was changed at " + row.update + ", after its trigger was read");
            // Class and retry count come from the TSK row, not from the caller.
            TaskDetail task = new TaskDetail(row.key, jobName, TaskDetail.DEFAULT_GROUP, row.className, row.maxRetries);
            // The row's last start is kept, while start, next fire, frequency and interval come
            // from the new trigger.
            engine().updateScheduledTask(task, new TriggerDetail(trigger.getStartTime(), row.lastStart, null,
                    trigger.getNextFireTime(), trigger.getFrequencyType(), (int) trigger.getRepeatInterval()), 0);
        } catch (SQLException e) {
            throw new SchedulerException("Cannot schedule the job " + jobName, e);
        } catch (SchedulerGenericException e) {
            throw new SchedulerException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * The job the engine holds under that name, with what its TSK and TSA rows say of it; null
     * when the engine holds no such job.
     */
    private static JobDetails job(Connection con, String jobName) throws SQLException, SchedulerGenericException {
        // The engine decides what is a job: a TSK row alone is not one. An engine task without a
        // row gives a job that carries only its name.
        if (!engine().isTaskAlreadyPresent(jobName))
            return null;
        JobDetails job = new JobDetails();
        job.setName(jobName);
        Row row = row(con, jobName);
        if (row != null) {
            job.setTaskKey(String.valueOf(row.key));
            job.setTaskClassName(row.className);
            job.setRetrycount(row.maxRetries);
            job.setTaskStatus(row.enabled);
            job.setLastModifyDate(row.update);
            job.setAttributes(parameters(con, row.key));
            // When several definitions share the class, the alphabetically first name is reported.
            ScheduledTask[] tasks = scheduledTasks(con, "CLASS_NAME", row.className);
            if (tasks.length > 0)
                job.setTaskName(tasks[0].getName());
        }
        return job;
    }

    /** What the TSK row of a job holds. */
    private static class Row {
        int key;
        String className;
        /**
         * True unless TSK_DISABLE is "1", so null also counts as enabled.
         */
        boolean enabled;
        int maxRetries;
        /**
         * TSK_UPDATE, the date the stale checks compare against.
         */
        Date update;
        String frequency;
        /**
         * TSK_INTERVAL parsed by number(); blank or null gives 0.
         */
        int interval;
        Date start;
        Date lastStart;
        /**
         * Raw TSK_STATUS text, mapped by getStatusOfJob.
         */
        String status;
    }

    /**
     * Null when no TSK row has the name; when several rows share it, only the first returned is
     * read.
     */
    private static Row row(Connection con, String jobName) throws SQLException {
        PreparedStatement ps = con.prepareStatement("select TSK_KEY, TSK_CLASSNAME, TSK_DISABLE, TSK_MAX_RETRIES, TSK_UPDATE,"
                + " TSK_FREQTYPE, TSK_INTERVAL, TSK_START_TIME, TSK_LAST_START_TIME, TSK_STATUS from TSK where TSK_NAME = ?");
        try {
            ps.setString(1, jobName);
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
                return null;
            Row row = new Row();
            row.key = rs.getInt(1);
            row.className = rs.getString(2);
            row.enabled = !"1".equals(rs.getString(3));
            row.maxRetries = number(rs.getString(4));
            row.update = rs.getTimestamp(5);
            row.frequency = rs.getString(6);
            row.interval = number(rs.getString(7));
            row.start = rs.getTimestamp(8);
            row.lastStart = rs.getTimestamp(9);
            row.status = rs.getString(10);
            return row;
        } finally {
            ps.close();
        }
    }

    /** A count kept as text in TSK (TSK_MAX_RETRIES, TSK_INTERVAL); none is 0. */
    private static int number(String text) {
        // For example, " 3 " gives 3 and blank or null gives 0; text that is not an integer throws
        // NumberFormatException.
        return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
    }

    /**
     * The job's TSA rows as its String parameters, keyed by name.
     */
    private static HashMap<String, JobParameter> parameters(Connection con, int taskKey) throws SQLException {
        // TSA has no type column here, so every value comes back as text typed "String", with the
        // name reused as help text. Duplicate names keep the last row read.
        HashMap<String, JobParameter> parameters = new HashMap<String, JobParameter>();
        PreparedStatement ps = con.prepareStatement("select TSA_KEY, TSA_NAME, TSA_VALUE from TSA where TSK_KEY = ?");
        try {
            ps.setInt(1, taskKey);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                JobParameter parameter = new JobParameter();
                parameter.setParameterKey(rs.getString(1));
                parameter.setName(rs.getString(2));
                parameter.setDataType("String");
                parameter.setHelpText(rs.getString(2));
                parameter.setValue(rs.getString(3));
                parameters.put(parameter.getName(), parameter);
            }
        } finally {
            ps.close();
        }
        return parameters;
    }

    /**
     * Makes the job's TSA rows those of its parameters (the JobParameter entries of the map; the
     * other entries tell the schedule, which the engine holds): new ones are added, changed
     * values stored, rows of parameters no longer there removed.
     */
    private static void storeParameters(Connection con, int taskKey, Map attributes) throws SQLException {
        // The stored rows are read first so each incoming parameter can be matched by name.
        HashMap<String, JobParameter> stored = parameters(con, taskKey);
        List<String> kept = new ArrayList<String>();
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // Only JobParameter entries are parameters; other entries in the map are skipped.
            if (!(entry.getValue() instanceof JobParameter))
                continue;
            String name = (String) entry.getKey();
            Serializable value = ((JobParameter) entry.getValue()).getValue();
            // Values are stored as text, for example a Long 30 becomes "30"; a null value stays
            // null.
            String text = value == null ? null : String.valueOf(value);
            kept.add(name);
            JobParameter old = stored.get(name);
            // A name with no stored row is inserted with a key from TSA_SEQ. A stored row whose
            // text differs, with null compared null-safely, is updated by its TSA_KEY. An equal
            // value is left as it is.
            if (old == null)
                update(con, "insert into TSA (TSA_KEY, TSK_KEY, TSA_NAME, TSA_VALUE, TSA_DATA_LEVEL, TSA_ROWVER, TSA_CREATE,"
                        + " TSA_UPDATE) values (TSA_SEQ.NEXTVAL, ?, ?, ?, 0, HEXTORAW('0000000000000000'), SYSDATE, SYSDATE)",
                        new Object[] { Integer.valueOf(taskKey), name, text });
            else if (text == null ? old.getValue() != null : !text.equals(old.getValue()))
                update(con, "update TSA set TSA_VALUE = ?, TSA_UPDATE = SYSDATE where TSA_KEY = ?",
                        new Object[] { text, Long.valueOf(old.getParameterKey()) });
        }
        // Stored rows whose names were not among the incoming parameters are deleted by key.
        for (Iterator<JobParameter> i = stored.values().iterator(); i.hasNext();) {
            JobParameter old = i.next();
            if (!kept.contains(old.getName()))
                update(con, "delete from TSA where TSA_KEY = ?", new Object[] { Long.valueOf(old.getParameterKey()) });
        }
    }

    /**
     * The definitions whose column (NAME or CLASS_NAME) has the value, by name, with their parameters.
     */
    private static ScheduledTask[] scheduledTasks(Connection con, String column, String value) throws SQLException {
        // The column is spliced into the SQL text, so it must be a SCH_TASK column name; the
        // callers pass NAME or CLASS_NAME, and only the value is bound.
        List<ScheduledTask> tasks = new ArrayList<ScheduledTask>();
        PreparedStatement ps = con.prepareStatement("select NAME, DESCRIPTION, CLASS_NAME, RETRY_COUNT from SCH_TASK where "
                + column + " = ? order by NAME");
        try {
            ps.setString(1, value);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ScheduledTask task = new ScheduledTask();
                task.setName(rs.getString(1));
                task.setDescription(rs.getString(2));
                task.setClassName(rs.getString(3));
                task.setRetryCount(rs.getInt(4));
                tasks.add(task);
            }
        } finally {
            ps.close();
        }
        // Parameters are read after the first statement closes, with one query per definition.
        for (int i = 0; i < tasks.size(); i++)
            tasks.get(i).setParameters(definitionParameters(con, tasks.get(i).getName()));
        return tasks.toArray(new ScheduledTask[tasks.size()]);
    }

    private static HashMap<String, JobParameter> definitionParameters(Connection con, String taskName) throws SQLException {
        HashMap<String, JobParameter> parameters = new HashMap<String, JobParameter>();
        // Reads the definition's parameters keyed by name; REQUIRED and ENCRYPTED are true only
        // for "1".
        PreparedStatement ps = con.prepareStatement("select NAME, PARAM_KEY, DATA_TYPE, HELP_TEXT, REQUIRED, ENCRYPTED,"
                + " PARAM_VALUE from SCH_TASK_PARAM where TASK_NAME = ?");
        try {
            ps.setString(1, taskName);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                JobParameter parameter = new JobParameter();
                parameter.setName(rs.getString(1));
                parameter.setParameterKey(rs.getString(2));
                parameter.setDataType(rs.getString(3));
                parameter.setHelpText(rs.getString(4));
                parameter.setRequired(Boolean.valueOf("1".equals(rs.getString(5))));
                parameter.setEncrypted(Boolean.valueOf("1".equals(rs.getString(6))));
                // The value text is typed by DATA_TYPE. "Number" gives a Long, so "15" becomes 15
                // and non-numeric text throws NumberFormatException. "Boolean" gives true only for
                // "true" in any case. Any other type keeps the text.
                String text = rs.getString(7);
                if (text == null)
                    parameter.setValue(null);
                else if ("Number".equals(parameter.getDataType()))
                    parameter.setValue(Long.valueOf(text));
                else if ("Boolean".equals(parameter.getDataType()))
                    parameter.setValue(Boolean.valueOf(text));
                else
                    parameter.setValue(text);
                parameters.put(parameter.getName(), parameter);
            }
        } finally {
            ps.close();
        }
        return parameters;
    }

    private static void insertParameters(Connection con, ScheduledTask task) throws SQLException {
        // A definition with a null parameter map gets no rows.
        if (task.getParameters() == null)
            return;
        // The stored NAME is the map key, not the parameter's own name.
        for (Iterator<Map.Entry<String, JobParameter>> i = task.getParameters().entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, JobParameter> entry = i.next();
            JobParameter parameter = entry.getValue();
            // Required and encrypted flags are written as "1" or "0", with null counting as "0";
            // values are written as text and parsed back by definitionParameters.
            update(con, "insert into SCH_TASK_PARAM (TASK_NAME, NAME, PARAM_KEY, DATA_TYPE, HELP_TEXT, REQUIRED, ENCRYPTED,"
                    + " PARAM_VALUE) values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { task.getName(), entry.getKey(),
                    parameter.getParameterKey(), parameter.getDataType(), parameter.getHelpText(),
                    Boolean.TRUE.equals(parameter.isRequired()) ? "1" : "0", Boolean.TRUE.equals(parameter.isEncrypted()) ? "1" : "0",
                    parameter.getValue() == null ? null : String.valueOf(parameter.getValue()) });
        }
    }

    /**
     * Binds the values in order with setObject and returns the update count, which
     * updateScheduledTask uses to detect a missing definition.
     */
    private static int update(Connection con, String sql, Object[] values) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            return ps.executeUpdate();
        } finally {
            // Closing the statement in finally also releases it when execution fails.
            ps.close();
        }
    }
}

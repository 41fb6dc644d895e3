package com.selmedor.xl.scheduler.core.quartz;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.ThorException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Singleton wrapper around one Quartz scheduler. Every job and trigger lives in the group
 * "DEFAULT", and each trigger is named after its task, so a task name is enough to find both its
 * job and its trigger.
 */
public class QuartzSchedulerImpl implements Scheduler {

    private static QuartzSchedulerImpl schImpl;

	private static Logger schLogger = Logger.getLogger("Xellerate.Scheduler");

    private org.quartz.Scheduler xlScheduler;

    private Properties props;
    /**
     * 24 h x 60 min x 60 s x 1000 ms = 86400000, the repeat interval of a daily trigger.
     */
    private static final long ONEDAY = 86400000;

    private QuartzSchedulerImpl(Properties props) throws Exception {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/QuartzSchedulerImpl"));
        try {
            this.props = props;
            initialize(props);
        } catch (Exception e) {
            schLogger.fatal("QuartzSchedulerImpl constructor Exception ", e);
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/QuartzSchedulerImpl", e.getMessage()), e);
            throw e;
        }
        schLogger.debug("QuartzSchedulerImpl constructor ends");
    }

    /**
     * Initialize the class.
     *
     * @param properties - properties
     * @throws Exception
     * @throws javax.transaction.NotSupportedException
     * @throws javax.transaction.SystemException
     * @throws org.quartz.SchedulerException
     * @throws javax.transaction.RollbackException
     * @throws javax.transaction.HeuristicMixedException
     * @throws javax.transaction.HeuristicRollbackException
     */
    private void initialize(Properties properties) throws Exception, NotSupportedException,
            SystemException, org.quartz.SchedulerException, RollbackException, HeuristicMixedException,
            HeuristicRollbackException {
		
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/initialize"));

        StdSchedulerFactory xlSchFactory = new StdSchedulerFactory();
        schLogger.debug("Scheduler Factory used is org.quartz.impl.StdSchedulerFactory");

        // Factory setup and scheduler lookup run inside one user transaction, which is committed
        // only after the scheduler instance has been obtained, and rolled back when either fails.
        UserTransaction txn = SchedulerUtil.getUserTrasaction();
        txn.begin();
        try {
            xlSchFactory.initialize(properties);
            xlScheduler = xlSchFactory.getScheduler();
        } catch (Exception e) {
            txn.rollback();
            throw e;
        }
        txn.commit();

		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/initialize"));
    }

    /**
     * Method for getting an instance of QuartzScehdulerImpl.
     * @param props The properties needed to set up the instance. They are only used when the singleton is first created.
     * @return QuartzSchedulerImpl The instance of QuartzSchedulerImpl.
     * @throws Exception
     */
    public static QuartzSchedulerImpl getSchedulerInstance(Properties props) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getSchedulerInstance"));

        //if schImpl is null, only then create the scheduler
        if (schImpl == null) {
            schLogger.debug("Scheduler implementation is Quartz Scheduler");
            schImpl = new QuartzSchedulerImpl(props);
        }

		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/getSchedulerInstance"));
        return schImpl;
    }

    /**
     * Add the job and the associated trigger to the Scheduler.
     *
     * @param tskDetail  the TaskDetail
     * @param trgDetail  the associated TriggerDetail
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
     */
    public void scheduleJob(TaskDetail tskDetail, TriggerDetail trgDetail) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/scheduleJob"));

		// The job detail and the trigger are both built before Quartz is called, so a bad class
		// name or cron expression fails before anything is stored.
		JobDetail quartzJobDetail = getQuartzJobDetail(tskDetail);
		
        Trigger quartzTrigger = getQuartzTrigger(trgDetail, tskDetail.getName());

        try {
            // A disabled task, or one with no trigger for its frequency, is stored as a durable
            // job with no trigger. Because replace is
            // false, Quartz rejects a job whose name is already registered.
            if (tskDetail.isDisable() || quartzTrigger == null) {
                xlScheduler.addJob(quartzJobDetail, false);
            } else {
                xlScheduler.scheduleJob(quartzJobDetail, quartzTrigger);
            }
        } catch (org.quartz.SchedulerException e) {
            schLogger.debug("QuartzSchedulerImpl scheduleJob Exception ", e);
            throw new SchedulerGenericException(e);
        }
		
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/scheduleJob"));
    }

    /**
     * Get the Scheduler Trigger (org.quartz.Trigger).
     *
     * @param trgDetail the TriggerDetail
     * @return org.quartz.Trigger
     */
    private Trigger getQuartzTrigger(TriggerDetail trgDetail, String tskName)
                     throws SchedulerGenericException {

        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getQuartzTrigger"));

        Trigger trigger = null;
        Date startTime = trgDetail.getStartTime();
        String triggerFreq = trgDetail.getFrequency();
        long triggerInterval = -1;

        // Frequency names are matched case-insensitively. ONCE_ON_STARTUP returns null here, so
        // callers get no trigger for that frequency.
        if (triggerFreq.equalsIgnoreCase("DAILY")) {
            //Create a trigger that will always execute at a specified time.
            schLogger.debug("Creating Daily Trigger with StartTime " + trgDetail.getStartTime());
            trigger = new SimpleTrigger(tskName, "DEFAULT",
                                    trgDetail.getStartTime(),
                                    null,
                                    SimpleTrigger.REPEAT_INDEFINITELY,
                                    ONEDAY);

        } else if (triggerFreq.equalsIgnoreCase("WEEKLY")) {
			schLogger.debug("Creating Weekly Trigger with StartTime " + trgDetail.getStartTime());
            trigger = new SimpleTrigger(tskName, "DEFAULT",
                                trgDetail.getStartTime(),
                                null,
                                SimpleTrigger.REPEAT_INDEFINITELY,
                                604800000L); //one week in milliseconds
        } else if (triggerFreq.equalsIgnoreCase("MONTHLY")) {
  			// When a next start time is known, it replaces the start time as the source of the
  			// cron fields, so the schedule follows the next planned run.
  			Date trgStartTime = trgDetail.getStartTime();
            if (trgDetail.getNextStartTime() != null) {
                trgStartTime = trgDetail.getNextStartTime();
            }
		  	schLogger.debug("Creating Monthly Trigger with StartTime " + trgStartTime);
			Calendar trgCal = Calendar.getInstance();
			trgCal.setTime(trgStartTime);
			int year = trgCal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 range that cron
			// expects.
			int month = trgCal.get(Calendar.MONTH) + 1;
			int day = trgCal.get(Calendar.DAY_OF_MONTH);
			int hour = trgCal.get(Calendar.HOUR_OF_DAY);
			int minute = trgCal.get(Calendar.MINUTE);
			int second = trgCal.get(Calendar.SECOND);

			String space = " ";

			String seconds = "" + second;
			String minutes = "" + minute;
			String hours = "" + hour;;
			String dayOfMonth = "" + day;;
			String dayOfWeek = "?";
			// Fields are seconds, minutes, hours, day of month, month, day of week and year. For
			// example, day 15 at 08:05:09 gives "9 5 8 15 * ? *". A day of 31 fires only in months
			// that have 31 days.
			String cronExpression = seconds + space + minutes + space + hours + space + dayOfMonth + space + "*" + space + dayOfWeek + space + "*";
			schLogger.debug("monthly cronExpression : " + cronExpression);

			trigger = new CronTrigger();
			try {
				((CronTrigger)trigger).setCronExpression(cronExpression);
			} catch (ParseException e) {
				schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getQuartzTrigger", e.getMessage()), e);
				throw new SchedulerGenericException(e);
			}
			// Name, group and start time are set after the expression has parsed, so a parse
			// failure throws before any of them are assigned.
			trigger.setName(tskName);
			trigger.setGroup("DEFAULT");
			((CronTrigger) trigger).setStartTime(trgStartTime);
			((CronTrigger) trigger).setEndTime(null);
        } else if (triggerFreq.equalsIgnoreCase("YEARLY")) {
            Date trgStartTime = trgDetail.getStartTime();
            if (trgDetail.getNextStartTime() != null) {
                trgStartTime = trgDetail.getNextStartTime();
            }
            schLogger.debug("Creating Yearly Trigger with StartTime " + trgStartTime);
            Calendar trgCal = Calendar.getInstance();
            trgCal.setTime(trgStartTime);
            int year = trgCal.get(Calendar.YEAR);
            int month = trgCal.get(Calendar.MONTH) + 1;
            int day = trgCal.get(Calendar.DAY_OF_MONTH);
            int hour = trgCal.get(Calendar.HOUR_OF_DAY);
            int minute = trgCal.get(Calendar.MINUTE);
            int second = trgCal.get(Calendar.SECOND);

            String space = " ";

            String seconds = "" + second;
			String minutes = "" + minute;
            String hours = "" + hour;
            String dayOfMonth = "" + day;
			String monthOfyear = "" + month;
            String dayOfWeek = "?";
			// Same layout as the monthly case, with the month fixed. For example, month 3, day 15
			// at 08:05:09 gives "9 5 8 15 3 ? *".
			String cronExpression = seconds + space + minutes + space + hours + space + dayOfMonth + space + monthOfyear + space + dayOfWeek + space + "*";
			schLogger.debug(" yearly cronExpression : " + cronExpression);

            trigger = new CronTrigger();
            try {
                ((CronTrigger)trigger).setCronExpression(cronExpression);
                Trigger myTrigger = trigger;
                trigger.setName(tskName);
                trigger.setGroup("DEFAULT");
                ((CronTrigger) myTrigger).setStartTime(trgStartTime);
                ((CronTrigger) myTrigger).setEndTime(null);
                // Computes the first fire time from the start time set just above. The result is
                // only logged, and any failure here is wrapped like a parse failure.
                Date firstFireDate = trigger.computeFirstFireTime(null);
                schLogger.debug("first fire date : " + firstFireDate);
            } catch (Exception e) {
                schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getQuartzTrigger", e.getMessage()), e);
                throw new SchedulerGenericException(e);
            }
        } else if (triggerFreq.equalsIgnoreCase("ONCE")) {
            schLogger.debug("Creating Once Trigger with StartTime " + trgDetail.getStartTime());
            // A repeat count of 0 with an interval of 0 fires exactly once, at the start time.
            trigger = new SimpleTrigger(tskName,
                                    "DEFAULT",
                                    trgDetail.getStartTime(),
                                    null,
                                    0,
                                    0);

        } else if (triggerFreq.equalsIgnoreCase("CUSTOM")) {
            // The task interval is in minutes. For example, 15 gives 15 x 1000 x 60 = 900000 ms
            // between runs.
            triggerInterval = trgDetail.getInterval() * 1000L * 60L; //converting minutes to millisec
            schLogger.debug("Creating Custom Trigger with StartTime " + trgDetail.getStartTime() +
								" with repeat interval of " + triggerInterval + " secs");
            trigger = new SimpleTrigger(tskName,
                                    "DEFAULT",
                                    trgDetail.getStartTime(),
                                    null,
                                    SimpleTrigger.REPEAT_INDEFINITELY,
                                    triggerInterval);
        } else if (triggerFreq.equalsIgnoreCase("ONCE_ON_STARTUP")) {
            return null;
        }

		schLogger.debug("triggerFreq : " + triggerFreq);
		schLogger.debug("triggerImpl : " + trigger);

        //specify how misfires are handled
        if (trigger instanceof CronTrigger) {
            // A cron trigger that misfires skips the missed runs and waits for its next scheduled
            // time. A simple trigger instead moves to its next slot and keeps its existing repeat
            // count; a one-shot simple trigger that has not run yet has no next slot, so it fires
            // at once.
            trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_DO_NOTHING");
        } else if (((SimpleTrigger) trigger).getRepeatCount() == 0
                && (trgDetail.getLastStartTime() == null
                || trgDetail.getLastStartTime().compareTo(trgDetail.getStartTime()) < 0)) {
            trigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_FIRE_NOW);
			schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_FIRE_NOW");
        } else {
            trigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_EXISTING_COUNT);
			schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_EXISTING_COUNT");
        }

        // A non-volatile trigger is kept in the job store across restarts, not only in memory.
        trigger.setVolatility(false);

        //check if the trigger has nextstarttime
        Date nextStartTime = trgDetail.getNextStartTime();
        // For simple triggers, a known next start time replaces the original start time. Cron
        // triggers already took it into account when their fields were built.
        if (nextStartTime != null) {
            if (trigger instanceof SimpleTrigger) {
                ((SimpleTrigger) trigger).setStartTime(nextStartTime);
            } else if (trigger instanceof CronTrigger) {
            }
        }
        trigger.getTriggerListenerNames();

        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/getQuartzTrigger"));

        trigger.getNextFireTime();
        return trigger;
    }

    /**
     * JobDetail (org.quartz.JobDetail)
     *
     * @param tskDetail the Task Detail
     * @return org.quartz.JobDetail
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
     */
    private JobDetail getQuartzJobDetail(TaskDetail tskDetail)
                    throws SchedulerGenericException {

        JobDetail jobDetail = null;

		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getQuartzJobDetail"));

        try {
			schLogger.debug("Creating Quartz Job with job name " + tskDetail.getName());
            // The Quartz job class is always the wrapper returned by getJobClass. The real task
            // class name travels in the data map under "task_class_name".
            jobDetail = new JobDetail(tskDetail.getName(),
                               "DEFAULT",
                               getJobClass(tskDetail.getClassname()));
            // A durable job stays stored when it has no triggers. Disabled tasks and unscheduled
            // tasks rely on this.
            jobDetail.setDurability(true);
            jobDetail.setVolatility(false);
            jobDetail.setRequestsRecovery(false);

            //put the xl task information onto quartz job data map
            JobDataMap jobDataMap = new JobDataMap();
            // These keys are read back from the job data map when the job runs. tsk_key ties the
            // Quartz job to its TSK row.
            jobDataMap.put("tsk_key", tskDetail.getKey());
            jobDataMap.put("retry_count", tskDetail.getRetryCount());
            jobDataMap.put("max_retry_count", tskDetail.getMaxRetries());
            jobDataMap.put("task_class_name", tskDetail.getClassname());
            jobDetail.setJobDataMap(jobDataMap);
        } catch (ClassNotFoundException e) {
            schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getQuartzJobDetail", e.getMessage()), e);
            schLogger.error("QuartzSchedulerImpl getQuartzJobDetail exception ", e);
            throw new SchedulerGenericException("Task class name " + tskDetail.getClassname() +
                                                " not present in Scheduler", e);
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/getQuartzJobDetail"));
        return jobDetail;
    }


    /**
	 * Method to update the scheduled task, to be called when task or its trigger is updated via admin client
	 * Schedules the task for execution at the time specified by its trigger. Adds the task to the
	 * scheduler's internal list of jobs to be run. The trigger will be modified as well
	 * @param tskDetail the task detail, includes the job and class information
	 * @param trgDetail trigger information for executing the job
	 * @param scheduleType schedule type (not used by this implementation)
	 * @throws SchedulerGenericException
	 */
	public void updateScheduledTask(TaskDetail tskDetail, TriggerDetail trgDetail, int scheduleType) throws SchedulerGenericException{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/updateScheduledTask"));
		
        // Updates an existing job only. A task with no registered job throws, and
        // insertScheduledTask is used to create one.
        final int key = tskDetail.getKey();
		final String xlNewTaskName = tskDetail.getName();

        final boolean isDisabled = tskDetail.isDisable();
		final long newInverval = trgDetail.getInterval();
		final String newFrequencyType = trgDetail.getFrequency();
		final Date newStartTime = trgDetail.getStartTime();

        try {
            //try to get the registered job Detail, it would be null if it do not exists
            JobDetail registeredJob = xlScheduler.getJobDetail(xlNewTaskName, "DEFAULT");
            //try to get the registered trigger, it would be null if it do not exists
            Trigger registeredTrigger = xlScheduler.getTrigger(xlNewTaskName, "DEFAULT");
			
            if (registeredJob == null) {
                schLogger.info("Unable to find job: " + xlNewTaskName);
                throw new SchedulerGenericException("Unable to find job: " + xlNewTaskName);
            }

            // Disabling removes only the trigger. The durable job remains, so the task can be
            // re-enabled later through this method.
            if (isDisabled) { //task is disabled
                //unschedule only if scheduled
                if (registeredTrigger != null) {
                    schLogger.info("Disabling Job : " + xlNewTaskName);
                    xlScheduler.unscheduleJob(registeredTrigger.getName(), "DEFAULT");
                }
                return;
            }
			
            //a once-frequency task that has already run must not be re-scheduled
            if (trgDetail.getFrequency().equalsIgnoreCase("ONCE") &&
                    (trgDetail.getLastStartTime() != null) && (trgDetail.getLastStartTime().compareTo(trgDetail.getStartTime()) >= 0)) {
                if (registeredTrigger != null) {
                    xlScheduler.unscheduleJob(registeredTrigger.getName(), "DEFAULT");
                }
                return;
            }

			
            Trigger newTrigger = getQuartzTrigger(trgDetail, xlNewTaskName);
            // ONCE_ON_STARTUP has no trigger, so any existing one is removed.
            if (newTrigger == null) {
                if (registeredTrigger != null) {
                    xlScheduler.unscheduleJob(registeredTrigger.getName(), "DEFAULT");
                }
                return;
            }
            // The trigger is bound by name to the job that is already registered. No new job
            // detail is built on update.
            newTrigger.setJobName(xlNewTaskName);
			newTrigger.setJobGroup("DEFAULT");

			schLogger.debug(newTrigger.getJobName() + " trigger is related to  " + newTrigger.getFullJobName() + " and new job is " + newTrigger.getFullJobName());
			
			schLogger.debug("Scheduling task : " + xlNewTaskName + " with trigger : " + newTrigger);
			
			// A trigger that is already registered is replaced in place. Otherwise the new trigger
			// is attached to the stored job.
			if (registeredTrigger != null) { //reschedule the existing job with the updated trigger
				xlScheduler.rescheduleJob(registeredTrigger.getName(), "DEFAULT", newTrigger);
			} else { //put the new trigger to the scheduler
				xlScheduler.scheduleJob(newTrigger);
			}
			
			// Runs only after Quartz accepted the trigger, so TSK_NEXT_START_TIME reflects the
			// schedule that is actually in force.
			updateXellerateForTrigger(key, newTrigger);
		} catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/updateScheduledTask", e.getMessage()), e);
			throw new SchedulerGenericException("Problem while updating data", e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/updateScheduledTask"));
	}


	/**
	 * Schedules the task for execution at the time specified by its trigger.
	 * Adds the task to the scheduler's internal list of jobs to be run
	 * @param tskDetail
	 * @param trgDetail
	 * @param scheduleType schedule type (not used by this implementation)
	 * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
	 */
	public void insertScheduledTask(TaskDetail tskDetail, TriggerDetail trgDetail, int scheduleType)
										throws SchedulerGenericException {

		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/insertScheduledTask"));
		JobDetail quartzJobDetail = getQuartzJobDetail(tskDetail);

        try {
            if (tskDetail.isDisable()) { //if task is disabled
                xlScheduler.addJob(quartzJobDetail, false); //just add the task, if it is not already present
            } else {
                Trigger quartzTrigger = getQuartzTrigger(trgDetail, tskDetail.getName());

				schLogger.info("Scheduling task : " + tskDetail.getName() +
										" with trigger : " + quartzTrigger);

				
                if (quartzTrigger == null) { //no trigger for its frequency
                    xlScheduler.addJob(quartzJobDetail, false);
                } else {
                    xlScheduler.scheduleJob(quartzJobDetail, quartzTrigger);
                }
            }
        } catch (org.quartz.SchedulerException e) {
            schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/insertScheduledTask", e.getMessage()), e);
			throw new SchedulerGenericException(e);
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/insertScheduledTask"));
    }


	/**
	 * Removes the triggers for the specified job and deletes the job.
     * @param taskName - job name
	 * @throws SchedulerGenericException
	 */
	public void deleteScheduledTask(String taskName) throws SchedulerGenericException {

		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/deleteScheduledTask"));
		try	{

			// The triggers are unscheduled before the job itself is deleted.
			Trigger[] triggers = xlScheduler.getTriggersOfJob(taskName, "DEFAULT");
			for (int i = 0; i < triggers.length; i++) {
				xlScheduler.unscheduleJob(triggers[0].getName(), "DEFAULT");
			}
			schLogger.info("Deleting Scheduling task : " + taskName);
			xlScheduler.deleteJob(taskName, "DEFAULT");
		} catch (org.quartz.SchedulerException e) {
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/deleteScheduledTask"));
	}

	/**
	* Get modified trigger from the database
	* based on its start date, type and frequency
	* returns null is nothing has been modified
	* @param taskKey - task key
	* @param startTime - date to be matched
	* @param frequency - frequency type
	* @param interval - time interval
	* @return - trigger Detail
     * @throws Exception
     */
    private TriggerDetail getModifiedTrigger(int taskKey, Date startTime, String frequency, int interval) throws Exception {
		
		// Compares the passed schedule with the TSK row and returns a trigger detail only if
		// something differs, or null if nothing does.
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getModifiedTrigger"));
		
		java.sql.Date dbStartTime = null;
		String dbFrequency = null;
		int dbInterval = -1;
		
		TriggerDetail trgDetail = null;
		try {
			String query = "select TSK_START_TIME, TSK_FREQTYPE, TSK_INTERVAL from TSK where TSK_KEY = " + taskKey;
			Connection con = SchedulerUtil.getManagedConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			
			while (rs.next()) {
				dbStartTime = rs.getDate("TSK_START_TIME");
				dbFrequency = rs.getString("TSK_FREQTYPE");
				dbInterval = rs.getInt("TSK_INTERVAL");
			}
			stmt.close();
			con.close();
		} catch(SQLException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getModifiedTrigger", e.getMessage()), e);
		}
		
		// A missing start time in the database is treated as epoch 0, so any real start time
		// counts as changed.
		if (dbStartTime == null) {
			dbStartTime = new java.sql.Date(0);
		}
		//compare starttimes
		if (startTime.getTime() != dbStartTime.getTime()) {
			trgDetail = new TriggerDetail(startTime, null, null, null, frequency, interval);
		}
		//compare the frequencies
		if (dbFrequency.equals(frequency) == false || dbInterval != interval) {
			trgDetail = new TriggerDetail(dbStartTime, null, null, null, frequency, interval);
		}
		
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/getModifiedTrigger"));
		return trgDetail;
	}


    /**
     * These are cached lazily by getJobClass and resolved through classForName.
     */
    static Class schedulerBaseTaskClass;
    static Class quartzWrapperClass;
	
    /**
     * Get the Class to be associated with QuartzWrapper.
     * @param className
     * @return Class
     */
    private Class getJobClass(String className) throws ClassNotFoundException {
		
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getJobClass"));
        Class clazz = null;
        // The task class is loaded and initialized through tcADPClassLoader, so task classes
        // deployed there can be found.
        ClassLoader cl = tcADPClassLoader.getClassLoader();
        clazz = Class.forName(className, true, cl);
        // Only subclasses of SchedulerBaseTask or of the newer platform's TaskSupport are accepted. Any other class is reported as
        // ClassNotFoundException, which the caller turns into a "not present in Scheduler" error.
        if ((schedulerBaseTaskClass != null ? schedulerBaseTaskClass : (schedulerBaseTaskClass = classForName("com.selmedor.xl.scheduler.tasks.SchedulerBaseTask"))).isAssignableFrom(clazz)
                || classForName("oracle.iam.scheduler.vo.TaskSupport").isAssignableFrom(clazz)) {
            schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/getJobClass"));
            return (quartzWrapperClass != null ? quartzWrapperClass : (quartzWrapperClass = classForName("com.selmedor.xl.scheduler.core.quartz.QuartzWrapper")));
        } else {
            //Means the class is not valid for Scheduling Task
            schLogger.info(className + " is not a valid Scheduled task, Class Must extend from SchedulerBaseTask or TaskSupport");
            throw new ClassNotFoundException("Class Must extend from SchedulerBaseTask or TaskSupport");
        }
    }

    /**
     *
     * @param taskKey
     * @param attributes
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
     */
    public void insertTaskAttributes (int taskKey, Map attributes) throws SchedulerGenericException {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/insertTaskAttributes"));
        schLogger.debug("insertQuartzTaskAttributes : Key # " + taskKey + "   map : " + attributes);
        try {
            String taskName = getTaskData(taskKey);
            JobDetail quartzJr = xlScheduler.getJobDetail(taskName, "DEFAULT");
            JobDataMap jdm = quartzJr.getJobDataMap();
            schLogger.debug("jdm before : " + jdm.getWrappedMap());
            //only add keys that are not already present
            Iterator iter = attributes.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (jdm.get(key) == null) {
                    jdm.put(key, (String) attributes.get(key));
                }
            }
            quartzJr.setJobDataMap(jdm);
            xlScheduler.addJob(quartzJr, true);
        } catch (Exception e) {
            throw new SchedulerGenericException("problem in inserting Task Attributes", e);
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/insertTaskAttributes"));
    }

    /**
     *
     * @param taskKey
     * @param attributes
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
     */
    public void updateTaskAttributes(int taskKey, Map attributes) throws SchedulerGenericException {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/updateTaskAttributes"));
        schLogger.debug("insertQuartzTaskAttributes : Key # " + taskKey + "   map : " + attributes);
        try {
            String taskName = getTaskData(taskKey);
            JobDetail quartzJr = xlScheduler.getJobDetail(taskName, "DEFAULT");
            JobDataMap jdm = quartzJr.getJobDataMap();
            schLogger.debug("jdm before : " + jdm.getWrappedMap());
            // Unlike insertTaskAttributes, every given key is written, replacing any existing
            // value.
            jdm.putAll(attributes);
            quartzJr.setJobDataMap(jdm);
            xlScheduler.addJob(quartzJr, true);
            schLogger.debug("jdm after : " + jdm.getWrappedMap());
        } catch (Exception e) {
            throw new SchedulerGenericException("problem in updating Task Attributes", e);
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/updateTaskAttributes"));
    }

    /**
     *
     * @param taskKey
     * @param attributes
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
     */
    public void deleteTaskAttributes(int taskKey, Map attributes) throws SchedulerGenericException {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/deleteTaskAttributes"));
        
		schLogger.debug("deleteQuartzTaskAttributes : Key # " + taskKey + "   map : " + attributes);
        try {
            String jobName = getTaskData(taskKey);
            JobDetail quartzJr = xlScheduler.getJobDetail(jobName, "DEFAULT");
            // A task with no registered job is logged and left as is, not treated as an error.
            if (quartzJr == null) {
                schLogger.info("Warning: Unable to find schedule job");
                return;
            }
            
			JobDataMap jdm = quartzJr.getJobDataMap();
            schLogger.debug("jdm before : " + jdm.getWrappedMap());
            
			schLogger.debug("jdm : " + jdm.getWrappedMap());
            // Only the keys of the map are used. Its values are ignored.
            Iterator iter = attributes.keySet().iterator();
            //remove each of the given keys
            while (iter.hasNext()) {
                String key = (String) iter.next();
                jdm.remove(key);
            }
            
			quartzJr.setJobDataMap(jdm);
			xlScheduler.addJob(quartzJr, true);
            schLogger.debug("jdm after : " + jdm.getWrappedMap());
        } catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/deleteTaskAttributes", e.getMessage()), e);
            throw new SchedulerGenericException("problem in deleting Task Attributes", e);
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzSchedulerImpl/deleteTaskAttributes"));
    }


	/**
	 * Get Task name from TSK table
	 * @param taskKey - task key
	 * @return - task name
     * @throws Exception
     */
    public String getTaskData(int taskKey) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getTaskData"));

		String taskName = null;
		// If several rows match, the last TSK_NAME read wins. If no row matches, or on an SQL
		// error, the method returns null.
		String query = "select * from TSK where tsk_key = " + taskKey;
		try {
            Connection con = SchedulerUtil.getManagedConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				taskName = rs.getString("TSK_NAME");
			}
			con.close();
		} catch (SQLException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getTaskData", e.getMessage()), e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/getTaskData"));
		return taskName;
	}

    /**
	 * Update next Start Time in TSK table
	 * @param taskKey - task key
	 * @param nextStartTime - Date
     * @throws Exception
     */
    private void updateNextStartTime(int taskKey, Date nextStartTime) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/updateNextStartTime"));

		try {
    		Connection con = SchedulerUtil.getManagedConnection();
			con.createStatement();
			String query = "UPDATE TSK SET TSK_NEXT_START_TIME = ? where TSK_KEY = ?";
			PreparedStatement ps= con.prepareStatement(query);
			// The date is stored as a full timestamp, so the time of day is kept.
			ps.setTimestamp(1, new java.sql.Timestamp(nextStartTime.getTime()));
			ps.setInt(2, taskKey);
			ps.executeUpdate();

			ps.close();
			con.close();
		} catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/updateNextStartTime", e.getMessage()), e);
			throw new ThorException("Problem in updating Next Start Time", e);
		}

		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/updateNextStartTime"));
    }
	
	/**
	 * Execute the given job immediately.
	 * @param jobName name of the job to trigger
	 * @throws SchedulerGenericException
	 */
	public void executeNow(String jobName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/executeNow"));
		try {
			// The job runs once right away, independent of its trigger schedule.
			xlScheduler.triggerJob(jobName, "DEFAULT");
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/executeNow", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/executeNow"));
	}
	
    /**
	 * To cleanly shutdown the scheduler and release its resources.
	 * @throws SchedulerGenericException
	 */
	public void stopScheduler() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/stopScheduler"));
		try	{
            schLogger.info("Stopping Quartz Scheduuler");
			xlScheduler.shutdown();
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/stopScheduler", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/stopScheduler"));
	}
	
    /**
	 * Pause the scheduler (temporarily stops it from firing tasks).
	 * @throws SchedulerGenericException
	 */
	public void pauseScheduler() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/pauseScheduler"));
		try	{
			xlScheduler.pause();
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/pauseScheduler", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/pauseScheduler"));
	}
	
    /**
	 * Checks whether the scheduler has been shutdown.
	 * @return boolean
	 * @throws SchedulerGenericException
	 */
	public boolean isSchedulerStopped() throws SchedulerGenericException {
		try {
			return xlScheduler.isShutdown();
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/isSchedulerStopped", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
	}
	
    /**
	 * Checks whether the scheduler has been paused.
	 * @return boolean
	 * @throws SchedulerGenericException
	 */
	public boolean isSchedulerPaused() throws SchedulerGenericException {
		try {
			return xlScheduler.isPaused();
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/isSchedulerPaused", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
	}
	
	/**
	 * Pauses the given job.
	 * @param jobName - job name
	 * @throws SchedulerGenericException
	 */
	public void pauseTask(String jobName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/pauseTask"));
		try {

			xlScheduler.pauseJob(jobName, "DEFAULT");
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/pauseTask"));
	}
	
	/**
	 * Pauses the given trigger.
	 * @param triggerName
	 * @throws SchedulerGenericException
	 */
	public void pauseTrigger(String triggerName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/pauseTrigger"));
		try {
			xlScheduler.pauseTrigger(triggerName, "DEFAULT");
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/pauseTrigger"));
	}
	
	/**
	 * Get All the scheduled Tasks currently scheduled with the scheduler
	 * @return List TaskDetail list that includes all the scheduled tasks
	 * @throws SchedulerGenericException
	 */
	public List getAllScheduledTask() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/getAllScheduledTask"));
		// On a Quartz error the failure is logged and the jobs collected so far are returned.
		List currentJobDetails = null;
		try {
			currentJobDetails = new ArrayList();
			String name[] = xlScheduler.getJobNames("DEFAULT");
			TaskDetail tskDetail;
			for (int i = 0; i < name.length; i++) {
				JobDetail newJobDetail = xlScheduler.getJobDetail(name[i], "DEFAULT");
				// Because of getQuartzJobDetail, the class name reported here is the wrapper
				// class, not the task class.
				tskDetail = new TaskDetail(newJobDetail.getName(), newJobDetail.getGroup(), newJobDetail.getJobClass().getName());
				currentJobDetails.add(tskDetail);
			}
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/getAllScheduledTask", e.getMessage()), e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/getAllScheduledTask"));
		return currentJobDetails;
	}	
	
	/**
	 * Returns true only when a job with this name exists in "DEFAULT". Lookup errors are logged
	 * and reported as false.
	 */
	public boolean isTaskAlreadyPresent(String taskName) {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/isTaskAlreadyPresent"));
		
		try {
			JobDetail jobDetail = xlScheduler.getJobDetail(taskName , "DEFAULT");
			if (jobDetail != null) {
				return true;
			} else {
				return false;
			}
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/isTaskAlreadyPresent", e.getMessage()), e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/isTaskAlreadyPresent"));
        return false;
	}
	
    /**
	 * Shuts down the Quartz scheduler.
     * @throws com.selmedor.xl.scheduler.exception.SchedulerGenericException
	 */
	public void shutdown() throws SchedulerGenericException {
        try {
            xlScheduler.shutdown();
        } catch (org.quartz.SchedulerException e) {
            schLogger.error("Problem in stopping Quartz Scheduler : " + e.getMessage());
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/shutdown", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        }
	}
	
	/**
	 * Starts the Scheduler.
	 * @throws SchedulerGenericException
	 */
	public void startup() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/startup"));
		try {
            //Reinitialise the scheduler if it has been shut down
            if (xlScheduler.isShutdown()) {
                String props2Log = "Instance Id : " + props.getProperty("org.quartz.scheduler.instanceId") +
                                   "\nClustred : " + props.getProperty("org.quartz.jobStore.isClustered") +
                                   "\nDatabase URL : " + props.getProperty("org.quartz.dataSource.noTXDS.URL") +
                                   "\nDatabase User Name : " + props.getProperty("org.quartz.dataSource.noTXDS.user") +
                                   "\nSceduler Database poolsize : " + props.getProperty("org.quartz.dataSource.noTXDS.maxConnections") +
                                   "\nThreadPoolSize : " + props.getProperty("org.quartz.threadPool.threadCount") +
                                   "\nClass Loader : " +	props.getProperty("org.quartz.scheduler.classLoadHelper.class");

                schLogger.info("Quartz initialized with following properties : \n" + props2Log);
                initialize(props);
            }

            schLogger.info("Starting Quartz Scheduler");
			xlScheduler.start();
			schLogger.info("Quartz Scheduler started");
		} catch (Exception e) {
            schLogger.error("Problem in starting Quartz Scheduler : " + e.getMessage());
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/startup", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/startup"));
	}

    /**
     * Utility method to keep Xellerate data in sync with Quartz.
     * @param key - schedule task Key
     * @param newTrigger - trigger whose next fire time is written back
     */
    private void updateXellerateForTrigger(int key, Trigger newTrigger) {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzSchedulerImpl/updateXellerateForTrigger"));
        Connection con = null;
        try {
            // Only the next fire time is written. The start and stop times are only logged.
            Date lastStartTime = newTrigger.getStartTime();
            Date lastStopTime = new Date(); //for now lastStopTime is considered as current time
            Date nextStartTime =  newTrigger.getNextFireTime();

            //write back the next fire time to the database
            schLogger.debug("Updating Trigger Details:  lastStartTime : " + lastStartTime + "lastStopTime : " + lastStopTime + "nextStartTime : " + nextStartTime);
            con = SchedulerUtil.getManagedConnection();
            String query = "UPDATE TSK SET TSK_NEXT_START_TIME = ? where TSK_KEY = ?";
            PreparedStatement ps= con.prepareStatement(query);
            // A trigger with no next fire time is stored as the epoch 0 timestamp.
            if (nextStartTime != null) {
                ps.setTimestamp(1, new java.sql.Timestamp(nextStartTime.getTime()));
            } else {
                ps.setTimestamp(1, new java.sql.Timestamp(0));
            }
            ps.setInt(2, key);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/updateXellerateForTrigger", e.getMessage()), e);
        } catch (Exception e) {
            schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/updateXellerateForTrigger", e.getMessage()), e);
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
            } catch (SQLException e) {
                schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/updateXellerateForTrigger", e.getMessage()), e);
            }
        }
        schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", "QuartzSchedulerImpl/updateXellerateForTrigger"));
    }

	public TriggerDetail getTriggerDetail(String jobName) throws SchedulerGenericException {
		try {
			Trigger[] triggers = xlScheduler.getTriggersOfJob(jobName, "DEFAULT");
			
			// Returns null for an unknown job or for a job with no trigger, for example a disabled
			// task.
			if (null == triggers || 0 == triggers.length)
				return null;
			
			//Assuming one trigger per job
			Trigger trigger = triggers[0];
        	// Only the start, previous fire and next fire times are filled in. Frequency is null
        	// and interval is 0.
        	return new TriggerDetail(trigger.getStartTime(), trigger.getPreviousFireTime(), null, trigger.getNextFireTime(), null, 0);
		} catch (org.quartz.SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
	}

    /**
     * Convert the given String to a Class.
     * @param className - class name
     * @return Class
     */
    static  Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

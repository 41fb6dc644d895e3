/*
 * Adapts the application's Scheduler interface to a Quartz scheduler by turning TaskDetail and
 * TriggerDetail values into Quartz jobs and triggers. Every job and trigger lives in the "DEFAULT"
 * group, and each trigger is named after its job. One shared instance is created by
 * getSchedulerInstance, which builds the Quartz scheduler from the given properties inside a user
 * transaction; startup rebuilds it from the same stored properties when it has been shut down.
 * Insert, schedule and update calls pass through getQuartzJobDetail and getQuartzTrigger, and
 * attribute calls merge into or remove from the job's data map before storing the job again with
 * replace set to true. Task names and next start times are read from and written to the TSK table
 * through managed connections.
 */
package com.selmedor.xl.scheduler.core.quartz;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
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
import java.util.Set;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzSchedulerImpl implements Scheduler {

	/**
	 * Shared instance, set by the first getSchedulerInstance call whose constructor succeeds; the
	 * properties passed to any later call are not used.
	 */
	private static QuartzSchedulerImpl schImpl;
	
	private static Logger schLogger = Logger.getLogger(
	"Xellerate.Scheduler");
	
	/**
	 * Quartz scheduler behind every call; initialize replaces it, both at construction and when
	 * startup finds it shut down.
	 */
	private org.quartz.Scheduler xlScheduler;
	
	/**
	 * Construction properties, kept so startup can build a fresh Quartz scheduler with the same
	 * settings after a shutdown.
	 */
	private Properties props;
	
	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000, which still fits in int arithmetic
	 * before it is widened to long.
	 */
	private static final long ONEDAY = 24*3600*1000;
	
	/**
	 * The failure is logged and rethrown, so getSchedulerInstance never stores a half-built
	 * instance and a later call tries again.
	 */
	private QuartzSchedulerImpl(Properties props) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/QuartzSchedulerImpl"));
		try {
			// Stored before initialize runs, so the properties are kept even when this first
			// initialization fails.
			this.props = props;
			initialize(props);
		} catch (Exception e) {
			schLogger.fatal("QuartzSchedulerImpl constructor Exception ", e);
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
							"QuartzSchedulerImpl/QuartzSchedulerImpl", e.getMessage()), 
							e);
			throw e;
		}
		schLogger.debug("QuartzSchedulerImpl constructor ends");
	}
	
	/**
	 * Builds a new Quartz scheduler: the factory is configured from the properties and the
	 * scheduler taken from it between begin and commit of one user transaction. xlScheduler is
	 * only replaced once getScheduler has returned.
	 */
	private void initialize(Properties props) throws Exception, NotSupportedException, 
		SystemException, SchedulerException, RollbackException, HeuristicMixedException, 
		HeuristicRollbackException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/initialize"));
		StdSchedulerFactory schedFact = new StdSchedulerFactory();
		schLogger.debug("Scheduler Factory used is org.quartz.impl.StdSchedulerFactory");
		UserTransaction utxn = SchedulerUtil.getUserTrasaction();
		utxn.begin();
		schedFact.initialize(props);			
		xlScheduler = schedFact.getScheduler();
		utxn.commit();
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
				"QuartzSchedulerImpl/initialize"));
	}
	
	public static QuartzSchedulerImpl getSchedulerInstance(Properties props) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/getSchedulerInstance"));
		// The properties matter only on this first call; every later call returns the existing
		// instance, whatever it is passed.
		if (schImpl == null) { 
			schLogger.debug("Scheduler implementation is Quartz Scheduler");
			schImpl = new QuartzSchedulerImpl(props);
		}	
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"QuartzSchedulerImpl/getSchedulerInstance"));
		return schImpl;
	}
	
	@Override
	public void scheduleJob(TaskDetail jobDetail, TriggerDetail trigger) throws SchedulerGenericException{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
									"QuartzSchedulerImpl/scheduleJob"));
		// The job detail is built first, so a task class that cannot be loaded or does not extend
		// SchedulerBaseTask fails with SchedulerGenericException before any trigger exists.
		JobDetail jd = getQuartzJobDetail(jobDetail);
		// The trigger is built even for a disabled task, so a frequency error is raised here too;
		// the trigger name is the task name.
		Trigger qTrigger = getQuartzTrigger(trigger, jobDetail.getName());
		try {
			// A disabled or ONCE_ON_STARTUP task is stored without a trigger, so no trigger fires it.
			// With replace set to false, addJob fails if a job of that name already exists.
			if (jobDetail.isDisable() || qTrigger == null) {
				xlScheduler.addJob(jd, false);
			}else{
				xlScheduler.scheduleJob(jd, qTrigger);
			}
		} catch (SchedulerException e) {
			schLogger.debug("QuartzSchedulerImpl scheduleJob Exception ", e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
									"QuartzSchedulerImpl/scheduleJob"));
	}
	
	/**
	 * Maps the frequency string, ignoring case, to a Quartz trigger named after the job. DAILY and
	 * WEEKLY repeat without end every 86,400,000 or 604,800,000 ms from the start time; MONTHLY
	 * and YEARLY use cron expressions built from a date; ONCE fires a single time; CUSTOM repeats
	 * every interval minutes; ONCE_ON_STARTUP returns null. After that the misfire rule is set,
	 * the trigger is made non-volatile, and a simple trigger's start is moved to the next start
	 * time when there is one.
	 */
	private Trigger getQuartzTrigger(TriggerDetail trigger, String jobName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
										"QuartzSchedulerImpl/getQuartzTrigger"));		
		Trigger triggerImpl = null;
		Date asd = trigger.getStartTime();
		String triggerFreq = trigger.getFrequency();
		long repeatInterval = -1 ;
		 
		if (triggerFreq.equalsIgnoreCase("DAILY")) {
			schLogger.debug("Creating Daily Trigger with StartTime " + trigger.getStartTime());
			repeatInterval = ONEDAY;
			triggerImpl = new SimpleTrigger(jobName, "DEFAULT", trigger.getStartTime(), 
					null, SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);
		}else if (triggerFreq.equalsIgnoreCase("WEEKLY")) {
			schLogger.debug("Creating Weekly Trigger with StartTime " + trigger.getStartTime());
			// 7 * ONEDAY is long arithmetic because ONEDAY is long, giving 604,800,000 ms.
			repeatInterval = 7*ONEDAY;
			triggerImpl = new SimpleTrigger(jobName, "DEFAULT", trigger.getStartTime(), 
					null, SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);
		} else if (triggerFreq.equalsIgnoreCase("MONTHLY")) {
			// A monthly schedule is anchored on the next start time when one is known, otherwise
			// on the start time.
			Date date = trigger.getStartTime();
			  
			if(trigger.getNextStartTime() != null)
				  date = trigger.getNextStartTime();
			  
			  schLogger.debug("Creating Monthly Trigger with StartTime " + date);
			// cron fields: seconds minutes hours dayOfMonth month dayOfWeek year
			  
			  Calendar cal = Calendar.getInstance();
		    // Calendar.getInstance uses the default time zone, so the cron fields below are the
		    // wall-clock fields of that zone.
		    cal.setTime(date);
			  
		    int year = cal.get(Calendar.YEAR);
			  // Calendar.MONTH counts from 0, while cron months run from 1 to 12, hence the + 1.
			  int month = cal.get(Calendar.MONTH) + 1;
			  int day = cal.get(Calendar.DAY_OF_MONTH);
			  int hrs = cal.get(Calendar.HOUR_OF_DAY);
			  int min = cal.get(Calendar.MINUTE);
			  int sec = cal.get(Calendar.SECOND);
			  String SPACES = " ";
			  String SEC_EXPR = sec+"";
			  String MIN_EXPR = min+"";
			  String HRS_EXPR = hrs+"";
			  String DOM_EXPR = day+"";
				String MON_EXPR = "*";
				String DOW_EXPR = "?";
				String YEAR_EXPR = "*";
				
				// Example: an anchor on day 15 at 09:30:00 gives "0 30 9 15 * ? *", firing at
				// 09:30:00 on the 15th of every month. In cron a day of 31 matches only months
				// that have a 31st day.
				String cronExpression = SEC_EXPR + SPACES + MIN_EXPR + SPACES + HRS_EXPR
										+ SPACES + DOM_EXPR + SPACES + 	MON_EXPR + 
										SPACES + DOW_EXPR + SPACES + YEAR_EXPR;
				
				schLogger.debug("monthly cronExpression : " + cronExpression);
				
				// The no-argument CronTrigger has no name or group, so both are set below once the
				// expression has parsed.
				triggerImpl = new CronTrigger();
				try {
					((CronTrigger)triggerImpl).setCronExpression(cronExpression);
				} catch (ParseException e) {
					schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/getQuartzTrigger", e.getMessage()), e);
					// A cron expression that cannot be parsed leaves this method as
					// SchedulerGenericException.
					throw new SchedulerGenericException(e);
				}
		          
		        ((Trigger)triggerImpl).setName(jobName);
		        ((Trigger)triggerImpl).setGroup("DEFAULT");
		 
		        CronTrigger trig = (CronTrigger)triggerImpl;
		        // With the anchor as start time, no fire can come before it; a null end time means
		        // the trigger never expires.
		        trig.setStartTime(date);
		        trig.setEndTime(null);
			
		} else if (triggerFreq.equalsIgnoreCase("YEARLY")) {
			Date date = trigger.getStartTime();
			  if(trigger.getNextStartTime() != null)
				  date = trigger.getNextStartTime();
			  schLogger.debug("Creating Yearly Trigger with StartTime " + date);		
			  
			  Calendar cal = Calendar.getInstance();
		      cal.setTime(date);
			    
			  int year = cal.get(Calendar.YEAR);
			  int month = cal.get(Calendar.MONTH) + 1;
			  int day = cal.get(Calendar.DAY_OF_MONTH);
			  int hrs = cal.get(Calendar.HOUR_OF_DAY);
			  int min = cal.get(Calendar.MINUTE);
			  int sec = cal.get(Calendar.SECOND);
			  String SPACES = " ";
			  String SEC_EXPR = sec+"";
			  String MIN_EXPR = min+"";
			  String HRS_EXPR = hrs+"";
			  String DOM_EXPR = day+"";
				// Unlike MONTHLY, the month is fixed here: day 15 of month 6 at 09:30:00 gives "0
				// 30 9 15 6 ? *", once a year.
				String MON_EXPR = month+"";
				String DOW_EXPR = "?";
				String YEAR_EXPR = "*";
				
				String cronExpression = SEC_EXPR + SPACES + MIN_EXPR + SPACES + HRS_EXPR
										+ SPACES + DOM_EXPR + SPACES + 	MON_EXPR + 
										SPACES + DOW_EXPR + SPACES + YEAR_EXPR;
				
				schLogger.debug(" yearly cronExpression : " + cronExpression);
				
				triggerImpl = new CronTrigger();
				try {
					((CronTrigger)triggerImpl).setCronExpression(cronExpression);
			        CronTrigger trig = (CronTrigger)triggerImpl;
			        ((Trigger)triggerImpl).setName(jobName);
			        ((Trigger)triggerImpl).setGroup("DEFAULT");
			        trig.setStartTime(date);
			        trig.setEndTime(null);
					
			        // computeFirstFireTime works out the first time the expression matches on or
			        // after the start time; here the result is only logged.
			        java.util.Date dd = ((Trigger)triggerImpl).computeFirstFireTime(null);
			        
			        schLogger.debug("first fire date : " + dd);
				} catch (Exception e) {
					schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
							"QuartzSchedulerImpl/getQuartzTrigger", e.getMessage()), e);
					throw new SchedulerGenericException(e);
				}
		   
		} else if (triggerFreq.equalsIgnoreCase("ONCE")) {
			schLogger.debug("Creating Once Trigger with StartTime " + trigger.getStartTime());
				// A repeat count of 0 with interval 0 fires exactly once, at the start time.
				triggerImpl = new SimpleTrigger(jobName, "DEFAULT", trigger.getStartTime(), 
						null, 0, 0);
		} else if (triggerFreq.equalsIgnoreCase("CUSTOM")) {
			// Example: an interval of 15 becomes 15 * 60,000 = 900,000 ms between fires.
			repeatInterval = trigger.getInterval();
			// interval is given in minutes
			repeatInterval *= 1000*60  ;
			schLogger.debug("Creating Custom Trigger with StartTime " + trigger.getStartTime() 
					+ " with repeat interval of " + repeatInterval + " secs");
			triggerImpl = new SimpleTrigger(jobName, "DEFAULT", trigger.getStartTime(), 
					null, SimpleTrigger.REPEAT_INDEFINITELY, repeatInterval);
		} else if (triggerFreq.equalsIgnoreCase("ONCE_ON_STARTUP")) {
			// Returns before the misfire and start-time steps; every caller takes null to mean
			// that the job is only stored, with no trigger.
			return null;
		} 
		schLogger.debug("triggerFreq : " + triggerFreq );
		schLogger.debug("triggerImpl : " + triggerImpl );
		// On a misfire, cron triggers skip the missed fire and wait for the next calendar match.
		// Simple triggers move on to the next interval slot, keeping the repeat count they already
		// have. A one-shot simple trigger that has not run yet has no next slot, so it fires at
		// once instead.
		if(triggerImpl instanceof CronTrigger) {
		   ((Trigger)triggerImpl).setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);	
		   schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_DO_NOTHING");
		}else if (((SimpleTrigger)triggerImpl).getRepeatCount() == 0
				&& (trigger.getLastStartTime() == null
				|| trigger.getLastStartTime().compareTo(trigger.getStartTime()) < 0)) {
			((Trigger)triggerImpl).setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_FIRE_NOW);
			// Only ONCE triggers have repeat count 0, since DAILY, WEEKLY and CUSTOM use
			// REPEAT_INDEFINITELY. This branch therefore covers a ONCE task with no recorded last
			// start, or one that last started before its current start time.
			schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_FIRE_NOW");
		}else {
			((Trigger)triggerImpl).setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_EXISTING_COUNT);
			// Covers the repeating simple triggers and any ONCE task whose last start is at or
			// after its start time.
			schLogger.debug("trigger Misfire instruction  : MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_EXISTING_COUNT");
		}
		((Trigger)triggerImpl).setVolatility(false);
		// For a simple trigger the next start time replaces the start time. A DAILY task then
		// keeps firing every 86,400,000 ms from that next start; the misfire check above still
		// compared against the original start time.
		Date nextStartTime = trigger.getNextStartTime();
		if (nextStartTime != null) {
			if (triggerImpl instanceof SimpleTrigger) {
				SimpleTrigger st = (SimpleTrigger) triggerImpl;
				st.setStartTime(nextStartTime);
			}else if (triggerImpl instanceof CronTrigger) {
				// the start time of a CronTrigger was already taken from nextStartTime above
			}
		}
		
		String [] s = ((Trigger)triggerImpl).getTriggerListenerNames();
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
					"QuartzSchedulerImpl/getQuartzTrigger"));
		
		java.util.Date nextJobTime = ((Trigger)triggerImpl).getNextFireTime();
		
		return (Trigger)triggerImpl;
	}
	
	/**
	 * Builds the stored job for a task. Its class is always QuartzWrapper, so the task's real
	 * class name travels in the job data map, together with the task key and retry counts.
	 */
	private JobDetail getQuartzJobDetail(TaskDetail td) throws SchedulerGenericException{
		JobDetail jobDetail = null;
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
						"QuartzSchedulerImpl/getQuartzJobDetail"));
		try {
			schLogger.debug("Creating Quartz Job with job name " + td.getName());
			jobDetail = new JobDetail(td.getName(), "DEFAULT",
							getJobClass(td.getClassname()));
			// Durable, because Quartz's addJob rejects a non-durable job that has no trigger;
			// disabled and ONCE_ON_STARTUP tasks are stored exactly that way.
			jobDetail.setDurability(true);
			jobDetail.setVolatility(false);
			// The job is not flagged for re-execution after the scheduler stops mid-run.
			jobDetail.setRequestsRecovery(false);
			JobDataMap jdm = new JobDataMap();
			jdm.put("tsk_key", td.getKey());
			jdm.put("retry_count", td.getRetryCount());
			jdm.put("max_retry_count", td.getMaxRetries());
			jdm.put("task_class_name", td.getClassname());
			jobDetail.setJobDataMap(jdm);
		}catch(ClassNotFoundException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/getQuartzJobDetail", e.getMessage()), e);
			schLogger.error("QuartzSchedulerImpl getQuartzJobDetail exception ", e);
			// getJobClass raises ClassNotFoundException both for a class that is missing and for
			// one that does not extend SchedulerBaseTask, so both end up with this message.
			throw new SchedulerGenericException("Task class name " + td.getClassname()
												+ " not present in Scheduler", e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
					"QuartzSchedulerImpl/getQuartzJobDetail"));
		return jobDetail;
	}

	/**
	 * Applies a changed trigger to a task that is already stored. A disabled task, a ONCE task
	 * that has already run, or a ONCE_ON_STARTUP task loses its trigger and keeps its job. In
	 * every other case the new trigger replaces the old one, or is attached when there was none,
	 * and the next fire time is written back to TSK.
	 */
	@Override
	public void updateScheduledTask(TaskDetail taskDetail, TriggerDetail modifiedTrigger,
			int stop) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/updateScheduledTask"));
		Trigger trigger = null;
		Trigger newTrigger = null;
		int taskKey = taskDetail.getKey();
		String taskName = taskDetail.getName();
		boolean disable = taskDetail.isDisable();
		long interval = modifiedTrigger.getInterval();
		String freqType = modifiedTrigger.getFrequency();
		Date startTime = modifiedTrigger.getStartTime();
		try {
			JobDetail jobDetail = xlScheduler.getJobDetail(taskName, 
												"DEFAULT");
			// The existing trigger is looked up by the task name, since this class always names a
			// trigger after its job.
			trigger = (Trigger)xlScheduler.getTrigger(taskName, 
					"DEFAULT");

			// This exception is caught by the catch below and wrapped again as "Problem while
			// updating data".
			if (jobDetail == null) {
				schLogger.info("Unable to find job: " + taskName);
				throw new SchedulerGenericException("Unable to find job: " + taskName);
			}
			// If task has been disabled - delete triggers and return
			if (disable) {
				if (trigger != null) {
			    schLogger.info("Disabling Job : " + taskName);
			    xlScheduler.unscheduleJob(trigger.getName(), 
						"DEFAULT");
				}
					// The job itself stays stored, so it can still be fired with executeNow.
					return;
			}

			// If the task is a one-time job and it has already run then 
			// it is not scheduled again. Delete any trigger
			// associated with this job
			// and return
			if (modifiedTrigger.getFrequency().equalsIgnoreCase("ONCE")
					&& (modifiedTrigger.getLastStartTime() != null)
					&& (modifiedTrigger.getLastStartTime().
					compareTo(modifiedTrigger.getStartTime())>=0)) {
				if (trigger != null)
					xlScheduler.unscheduleJob(trigger.getName(), 
							"DEFAULT");
				return;

			}
			// Build the new trigger and schedule it.
			 newTrigger = getQuartzTrigger(modifiedTrigger, taskName);
			// ONCE_ON_STARTUP has no trigger, so any existing one is removed.
			if (newTrigger == null) {
				if (trigger != null)
					xlScheduler.unscheduleJob(trigger.getName(), "DEFAULT");
				return;
			}
			// getQuartzTrigger does not link the trigger to a job, and Quartz needs the job name
			// and group to find the stored job the trigger should fire.
			newTrigger.setJobName(taskName);
			newTrigger.setJobGroup("DEFAULT");
			schLogger.debug(newTrigger.getJobName() + " trigger is related to  " + newTrigger.getFullJobName()
			+ " and new job is " + newTrigger.getFullJobName());
			schLogger.debug("Scheduling task : " + taskName + " with trigger : " + newTrigger);
			// rescheduleJob swaps the trigger of that name for the new one; scheduleJob with only
			// a trigger attaches it to the job named on it.
			if (trigger != null)
				xlScheduler.rescheduleJob(trigger.getName(), "DEFAULT", newTrigger);
			else
				xlScheduler.scheduleJob(newTrigger);
			// Called after scheduling, once Quartz has worked out the new trigger's fire times;
			// the next fire time becomes TSK_NEXT_START_TIME.
			updateXellerateForTrigger(taskKey, newTrigger);
		} catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/updateScheduledTask", e.getMessage()), e);
			throw new SchedulerGenericException("Problem while updating data",e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"QuartzSchedulerImpl/updateScheduledTask"));

	}

	/**
	 * Stores a new task. A disabled task is stored without its trigger ever being built, unlike
	 * scheduleJob, so a frequency error does not arise for it here.
	 */
	@Override
	public void insertScheduledTask(TaskDetail taskDetail, TriggerDetail trigger,
			int stop) throws SchedulerGenericException {

		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/insertScheduledTask"));
		JobDetail jd = getQuartzJobDetail(taskDetail);
		try {
			// With replace set to false, addJob fails when a job of the same name is already
			// stored.
			if (taskDetail.isDisable()) {
				xlScheduler.addJob(jd, false);
			}else{
				Trigger qTrigger = getQuartzTrigger(trigger, taskDetail.getName());
				schLogger.info("Scheduling task : " + taskDetail.getName() + " with trigger : " + qTrigger);
				// ONCE_ON_STARTUP has no trigger, so the job is only stored.
				if (qTrigger == null)
					xlScheduler.addJob(jd, false);
				else
					xlScheduler.scheduleJob(jd, qTrigger);
			}
		} catch (SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/insertScheduledTask", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
							"QuartzSchedulerImpl/insertScheduledTask"));
	}

	/**
	 * Removes the task's triggers from the DEFAULT group and then deletes the stored job, both
	 * found by the task name.
	 */
	@Override
	public void deleteScheduledTask(String taskname) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/deleteScheduledTask"));
		try {
			Trigger[] trgs = xlScheduler.getTriggersOfJob(taskname, "DEFAULT");
			for(int i=0; i<trgs.length; i++) {
				xlScheduler.unscheduleJob(trgs[0].getName(), "DEFAULT");	
			}
			schLogger.info("Deleting Scheduling task : " + taskname);
			xlScheduler.deleteJob(taskname, "DEFAULT");
		} catch (SchedulerException e) {
			throw new SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
							"QuartzSchedulerImpl/deleteScheduledTask"));
	}
	
	/**
	 * This method is used to determine if any of the trigger values 
	 * have been changed
	 * 
	 * If trigger values have been changed then those values are returned in 
	 * TriggerDetail object
	 * 
	 */
	
	private TriggerDetail getModifiedTrigger(int taskKey, Date startTime, String freqType,
			int interval) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/getModifiedTrigger"));
		Date dbStartTime = null;
		String dbFreqType = null;
		int dbInterval = -1;
		TriggerDetail triggDetail = null;
		try {
		Connection conn = SchedulerUtil.getManagedConnection();	
		Statement stmt = conn.createStatement();
		// The key is an int concatenated into the SQL text; when several rows match, the last one
		// read wins.
		ResultSet rs = stmt.executeQuery("select TSK_START_TIME, TSK_FREQTYPE, "
				+ "TSK_INTERVAL from TSK where TSK_KEY = " + taskKey);
		
		while(rs.next()) {
			dbStartTime = rs.getDate("TSK_START_TIME");
			dbFreqType = rs.getString("TSK_FREQTYPE");
			dbInterval = rs.getInt("TSK_INTERVAL");
		}
		
		stmt.close();
		conn.close();
		} catch (SQLException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
								"QuartzSchedulerImpl/getModifiedTrigger", e.getMessage()), e);
		}	
		// A missing stored start time counts as epoch 0, so any real start time is seen as
		// changed.
		if (dbStartTime == null) {
			dbStartTime = new java.sql.Date((long)0);
		}
		if (startTime.getTime() != dbStartTime.getTime())
			triggDetail = new TriggerDetail(startTime, null, null, null, freqType, interval);
		// Example: stored DAILY and given WEEKLY with the same start time gives a detail carrying
		// the stored start time, WEEKLY and the given interval.
		if (!dbFreqType.equals(freqType) || dbInterval != interval)
			triggDetail = new TriggerDetail(dbStartTime, null, null, null, freqType, interval);
			schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
									"QuartzSchedulerImpl/getModifiedTrigger"));
			return triggDetail;
	}
	
	/**
	 * Loads and initializes the task class with tcADPClassLoader, then returns QuartzWrapper in
	 * its place, so Quartz never creates the task class itself.
	 */
	private Class getJobClass(String classname) throws ClassNotFoundException{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/getJobClass"));
		Class cl = null;
		
		cl = Class.forName(classname, true, tcADPClassLoader.getClassLoader());
		
		// every valid task runs through the QuartzWrapper job
		if (SchedulerBaseTask.class.isAssignableFrom(cl)) {
			schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
							"QuartzSchedulerImpl/getJobClass"));
			return QuartzWrapper.class;
		} else {
			schLogger.info(classname + " is not a valid Scheduled task, Class Must extend" +
					" from SchedulerBaseTask");
			// A class that loads but has the wrong type is reported with the same exception type
			// as a missing class.
			throw new ClassNotFoundException("Class Must extend from SchedulerBaseTask");	}
	}

	/**
	 * Adds only attributes whose keys are not yet in the job's data map, so existing values are
	 * kept. Each value is cast to String. A job that cannot be found, or a value that is not a
	 * String, ends in the wrapped exception.
	 */
	@Override
	public void insertTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
										"QuartzSchedulerImpl/insertTaskAttributes"));
		schLogger.debug("insertQuartzTaskAttributes : Key # " + taskKey + "   map : " + taskMap);
		try{
			// The task is found by name, which is read from TSK by its key; the job must be stored
			// under that same name.
			String taskName = getTaskData(taskKey);
			JobDetail jobDetail = xlScheduler.getJobDetail(taskName, "DEFAULT");
			JobDataMap jdm = jobDetail.getJobDataMap();
			schLogger.debug("jdm before : " + jdm.getWrappedMap());
			Set set = taskMap.keySet();
			Iterator itr = set.iterator();
			while(itr.hasNext()){
				String key = (String)itr.next();
				Object obj = jdm.get(key);
				if(obj == null){
					jdm.put(key, (String)taskMap.get(key));
				}
			}
			jobDetail.setJobDataMap(jdm);
			// Replace set to true writes the changed data map back over the stored job.
			xlScheduler.addJob(jobDetail, true);
		}catch(Exception e){
			throw  new SchedulerGenericException("problem in inserting Task Attributes", 
					e);	
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"QuartzSchedulerImpl/insertTaskAttributes"));
	}

	/**
	 * Unlike insertTaskAttributes, putAll overwrites the values of existing keys as well as adding
	 * new ones.
	 */
	@Override
	public void updateTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/updateTaskAttributes"));
		schLogger.debug("insertQuartzTaskAttributes : Key # " + taskKey + "   map : " + taskMap);
		try{
			String taskName = getTaskData(taskKey);
			JobDetail jobDetail = xlScheduler.getJobDetail(taskName, "DEFAULT");
			JobDataMap jdm = jobDetail.getJobDataMap();
			schLogger.debug("jdm before : " + jdm.getWrappedMap());
			jdm.putAll(taskMap);
			jobDetail.setJobDataMap(jdm);
			xlScheduler.addJob(jobDetail, true);
			schLogger.debug("jdm after : " + jdm.getWrappedMap());
		}catch(Exception e){
			throw  new SchedulerGenericException("problem in updating Task Attributes", e);	
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
						"QuartzSchedulerImpl/updateTaskAttributes"));
	}

	/**
	 * Only the keys of taskMap matter here, since their values are ignored. A job that cannot be
	 * found is logged and treated as nothing to delete.
	 */
	@Override
	public void deleteTaskAttributes(int taskKey, Map taskMap) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/deleteTaskAttributes"));
		schLogger.debug("deleteQuartzTaskAttributes : Key # " + taskKey + "   map : " + taskMap);
		try{
			String taskName = getTaskData(taskKey);
			JobDetail jobDetail = xlScheduler.getJobDetail(taskName, "DEFAULT");
			if(jobDetail ==  null ){
				schLogger.info("Warning: Unable to find schedule job");
				return;
			}
			JobDataMap jdm = jobDetail.getJobDataMap();
			schLogger.debug("jdm before : " + jdm.getWrappedMap());
			schLogger.debug("jdm : " + jdm.getWrappedMap());
			Set s = taskMap.keySet();
			Iterator itr = s.iterator();
			while(itr.hasNext()){
			  String key =  (String)itr.next();
			  jdm.remove(key);
			}
			jobDetail.setJobDataMap(jdm);
			xlScheduler.addJob(jobDetail, true);
			schLogger.debug("jdm after : " + jdm.getWrappedMap());
		}catch(Exception e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/deleteTaskAttributes", e.getMessage()), e);
			throw  new SchedulerGenericException("problem in deleting Task Attributes", e);	
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
							"QuartzSchedulerImpl/deleteTaskAttributes"));
	}
	
	/**
	 * Returns TSK_NAME for the key, taking the last row read. The result is null when no row
	 * matches or when an SQLException is logged, and no exception is thrown in either case.
	 */
	public String getTaskData(int taskKey) throws Exception{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/getTaskData"));
		Connection conn = null;
		String taskName = null;
		try{
		conn = SchedulerUtil.getManagedConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("select * from TSK where tsk_key = "+taskKey);
		while(rs.next()){
			taskName = rs.getString("TSK_NAME");
		}
		conn.close();
		}catch(SQLException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/getTaskData", e.getMessage()), e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
							"QuartzSchedulerImpl/getTaskData"));
		return taskName;
	}
	
	/**
	 * Updates the next start time of the task in the TSK table.
	 */
	
	private void updateNextStartTime(int taskKey, Date nextStartTime) throws Exception {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
										"QuartzSchedulerImpl/updateNextStartTime"));
		try{
			Connection conn = SchedulerUtil.getManagedConnection();
		Statement stmt = conn.createStatement();
		String psQuery = "UPDATE TSK SET TSK_NEXT_START_TIME = ? where TSK_KEY = ?";
        PreparedStatement pstmt = conn.prepareStatement(psQuery);
        pstmt.setTimestamp(1, new java.sql.Timestamp(nextStartTime.getTime()));
        pstmt.setInt(2,taskKey );
        pstmt.executeUpdate();
        pstmt.close();
        conn.close();
		}catch(Exception e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/updateNextStartTime", e.getMessage()), e);
			throw new ThorException("Problem in updating Next Start Time", e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
										"QuartzSchedulerImpl/updateNextStartTime"));
	}
	/**
	 * Quartz fires the stored job once right away, outside its schedule, so this also works for
	 * jobs stored without a trigger.
	 */
	@Override
	public void executeNow(String taskName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/executeNow"));
		try{
			xlScheduler.triggerJob(taskName, "DEFAULT");		
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/executeNow", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
							"QuartzSchedulerImpl/executeNow"));
	}
	/**
	 * After shutdown, isSchedulerStopped reports true, and only startup brings the scheduler back
	 * by building a new one.
	 */
	@Override
	public void stopScheduler() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/stopScheduler"));
		try{
			schLogger.info("Stopping Quartz Scheduuler");
			xlScheduler.shutdown();
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/stopScheduler", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
						"QuartzSchedulerImpl/stopScheduler"));
	}

	/**
	 * Quartz's pause puts the scheduler in standby, where no trigger fires; isSchedulerPaused
	 * reports this state, and startup's start call resumes it.
	 */
	@Override
	public void pauseScheduler() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/pauseScheduler"));
		try{
			xlScheduler.pause();
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/pauseScheduler", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
						"QuartzSchedulerImpl/pauseScheduler"));		
	}

	@Override
	public boolean isSchedulerStopped() throws SchedulerGenericException {
		boolean stopStatus;
		try{
			stopStatus = xlScheduler.isShutdown();
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/isSchedulerStopped", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		return stopStatus;
	}

	@Override
	public boolean isSchedulerPaused() throws SchedulerGenericException {
		boolean pauseStatus;
		try{
			pauseStatus = xlScheduler.isPaused();
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/isSchedulerPaused", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		return pauseStatus;
	}

	/**
	 * Pauses every trigger of the task's job in the DEFAULT group; the job stays stored.
	 */
	@Override
	public void pauseTask(String taskName) throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
							"QuartzSchedulerImpl/pauseTask"));
		try{
			xlScheduler.pauseJob(taskName, "DEFAULT");
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
						"QuartzSchedulerImpl/pauseTask"));		
	}
	
	/**
	 * The trigger name is looked up in the DEFAULT group, and in this class it equals the task
	 * name.
	 */
	@Override
	public void pauseTrigger(String triggerName) throws SchedulerGenericException {
		
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/pauseTrigger"));
		try{
			xlScheduler.pauseTrigger(triggerName, "DEFAULT");
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
				"QuartzSchedulerImpl/pauseTrigger"));		
		
	
	}

	/**
	 * return list of TaskDetail for the jobs of the default group
	 * 
	 * errors are logged and the list built so far is returned
	 */
	
	@Override
	public List getAllScheduledTask() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
						"QuartzSchedulerImpl/getAllScheduledTask"));
		List ll = null;
		try{
			ll = new ArrayList();
			String [] names = xlScheduler.getJobNames("DEFAULT");
			for(int i=0; i<names.length; i++){
				JobDetail jd = xlScheduler.getJobDetail(names[i], "DEFAULT");
				// The class name in each TaskDetail is the Quartz job class, which is
				// QuartzWrapper for jobs stored by this class, not the task class.
				TaskDetail td = new TaskDetail(jd.getName(), jd.getGroup(), jd.getJobClass().getName());
				ll.add(td);
			}
		}catch(SchedulerException e){
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/getAllScheduledTask", e.getMessage()), e);
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
									"QuartzSchedulerImpl/getAllScheduledTask"));
		return ll;
	}
	
	@Override
	public boolean isTaskAlreadyPresent(String taskName) {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
									"QuartzSchedulerImpl/isTaskAlreadyPresent"));
		JobDetail jd;
		try {
			jd = xlScheduler.getJobDetail(taskName, "DEFAULT");
			if (jd != null)
				return true;
			else 
				return false;
		} catch (SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/isTaskAlreadyPresent", e.getMessage()), e);
			schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
										"QuartzSchedulerImpl/isTaskAlreadyPresent"));
			return false;
		}
		
	}
	
	/**
	 * Same effect as stopScheduler; afterwards startup must build a new scheduler.
	 */
	@Override
	public void shutdown() throws SchedulerGenericException {
		try {
			xlScheduler.shutdown();
		} catch (SchedulerException ex) {
			schLogger.error("Problem in stopping Quartz Scheduler : " + ex.getMessage());
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
									"QuartzSchedulerImpl/shutdown", ex.getMessage()), ex);
			throw new SchedulerGenericException(ex);
		}

	}

	/**
	 * Starts Quartz, or resumes it from standby. A scheduler that has been shut down cannot start
	 * again, so it is rebuilt first from the stored properties, and a few of them are logged. Any
	 * failure is wrapped in SchedulerGenericException.
	 */
	@Override
	public void startup() throws SchedulerGenericException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/startup"));
		
		try {
			try{
			try {
				// a shut down scheduler cannot be restarted, so create a new one
				if (xlScheduler.isShutdown()) {
					String qtrzProps = "Instance Id : " + 
						props.getProperty("org.quartz.scheduler.instanceId") +
						"\nClustred : " + 
						props.getProperty("org.quartz.jobStore.isClustered") +
						"\nDatabase URL : " + 
						props.getProperty("org.quartz.dataSource.noTXDS.URL") +
						"\nDatabase User Name : " + 
						props.getProperty("org.quartz.dataSource.noTXDS.user") +
						"\nSceduler Database poolsize : " + 
						props.getProperty("org.quartz.dataSource.noTXDS.maxConnections") +
						"\nThreadPoolSize : " + 
						props.getProperty("org.quartz.threadPool.threadCount") +
						"\nClass Loader : " + 
						props.getProperty("org.quartz.scheduler.classLoadHelper.class");
					schLogger.info("Quartz initialized with following properties : \n" + qtrzProps);
					initialize(props);
				}
					schLogger.info("Starting Quartz Scheduler");
				xlScheduler.start();
					schLogger.info("Quartz Scheduler started");
				}catch (Exception e) {
					schLogger.error("Problem in starting Quartz Scheduler : " + e.getMessage());
					schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
										"QuartzSchedulerImpl/startup", e.getMessage()), e);
					throw new SchedulerGenericException(e);
				}
				
			}finally{
				
			}
			
		}finally{
			
		}
	schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
			"QuartzSchedulerImpl/startup"));
	}

	/**
	 * Writes the trigger's next fire time to TSK_NEXT_START_TIME. When there is no next fire time,
	 * epoch 0 is written instead. The start and stop times are only logged. Failures are logged
	 * and never thrown, so the calling update still succeeds when this write fails.
	 */
	private void updateXellerateForTrigger(int tskKey, Trigger trigger) {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"QuartzSchedulerImpl/updateXellerateForTrigger"));
		Connection conn = null;
		try {
			Date lastStartTime = trigger.getStartTime();
			Date lastStopTime = new Date();
			Date nextStartTime = trigger.getNextFireTime();
			schLogger.debug("Updating Trigger Details:  lastStartTime : " + 
					lastStartTime
					+ "lastStopTime : " + lastStopTime + "nextStartTime : "
					+ nextStartTime);
			conn = SchedulerUtil.getManagedConnection();
			String psQuery = "UPDATE TSK SET TSK_NEXT_START_TIME = ? where TSK_KEY = ?";
			PreparedStatement pstmt = conn.prepareStatement(psQuery);
			if (nextStartTime != null) {
				pstmt.setTimestamp(1, new java.sql.Timestamp(nextStartTime.getTime()));
			}else {
				// Epoch 0 stands in here for a trigger that will not fire again.
				pstmt.setTimestamp(1, new java.sql.Timestamp(0));
			}
			pstmt.setInt(2, tskKey);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/updateXellerateForTrigger", e.getMessage()), e);
		} catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/updateXellerateForTrigger", e.getMessage()), e);
		}finally{
			try {
				// Closed in finally, so the connection is released whether or not the update
				// succeeded.
				if(conn!= null)
				conn.close();
			} catch (SQLException ex) {
				schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
											"QuartzSchedulerImpl/updateXellerateForTrigger", ex.getMessage()), ex);
			}
		}
		schLogger.debug(LoggerMessages.getMessage("LefMethodDebug", 
				"QuartzSchedulerImpl/updateXellerateForTrigger"));
	}

	/**
	 * The name is used as a job name: the first trigger of that job in DEFAULT supplies the start
	 * time, previous fire time and next fire time, while the frequency stays null and the interval
	 * 0. null is returned when the job has no trigger.
	 */
	@Override
	public TriggerDetail getTriggerDetail(String triggerName)
			throws SchedulerGenericException {
		try {
			Trigger[] qtrigger = xlScheduler.getTriggersOfJob(triggerName,"DEFAULT" );
			if (null == qtrigger || 0 == qtrigger.length)
				return null ;
			Trigger qt = qtrigger[0];
			TriggerDetail tgd = new TriggerDetail(qt.getStartTime(), qt.getPreviousFireTime(), 
					null, qt.getNextFireTime(), null, 0);
			return tgd;
		} catch (SchedulerException e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"QuartzSchedulerImpl/pauseTask", e.getMessage()), e);
			throw new  SchedulerGenericException(e);
		}
	}
}

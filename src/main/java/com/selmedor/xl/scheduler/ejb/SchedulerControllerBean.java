/*
 * Adapts a scheduler controller interface onto the platform SchedulerService, turning TaskDetail
 * and TriggerDetail pairs into JobDetails, ScheduledTask definitions and Trigger objects. Each
 * non-lifecycle method lazily fetches the service into one static field shared by all bean
 * instances and then delegates to it. Caught scheduler failures are logged and rethrown as
 * SchedulerGenericException, or as UnableToStopException for stopTask. Job creation and job update
 * share one mapping from the trigger frequency word to a jobScheduleType attribute. Attribute
 * maintenance resolves a numeric task key to a name through the TSK table, then edits the
 * scheduled-task definition's parameters before the job's attributes.
 */
package com.selmedor.xl.scheduler.ejb;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.exception.UnableToStopException;
import com.selmedor.xl.scheduler.interfaces.SchedulerController;
import com.selmedor.xl.util.Scheduler91OperationUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import oracle.iam.platform.Platform;
import oracle.iam.platform.kernel.StaleDataException;
import oracle.iam.scheduler.api.SchedulerConstants;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.exception.LastModifyDateNotSetException;
import oracle.iam.scheduler.exception.SchedulerAccessDeniedException;
import oracle.iam.scheduler.exception.SchedulerException;
import oracle.iam.scheduler.exception.SchedulerJobNotDeletableException;
import oracle.iam.scheduler.vo.JobDetails;
import oracle.iam.scheduler.vo.JobParameter;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.Trigger;

/**
 * <p>
 * Scheduler Controller Session Bean
 * </p>
 */

public class SchedulerControllerBean implements SessionBean, SchedulerController {

	/**
	 * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000, which fits in int arithmetic
	 * before widening to long.
	 */
	private static final long ONEDAY = 1000 * 60 * 60 * 24;
	/**
	 * Null until the first method call fills it; being static, whichever instance fetches it first
	 * supplies it to every other instance.
	 */
	private static SchedulerService schedulerService = null;
	private static Logger logger = Logger.getLogger("Xellerate.WebApp");

	/**
	 *
	 * @param jobDetail
	 * @param trigger
	 * @throws SchedulerGenericException
	 */
	@Override
	public void scheduleJob(final TaskDetail jobDetail, final TriggerDetail trigger) throws SchedulerGenericException {
		// insertScheduledTask never reads its stop argument, so the 0 passed here has no effect.
		insertScheduledTask(jobDetail, trigger, 0);
	}

	/**
	 *
	 * @param taskDetail
	 * @param trigger
	 * @param stop
	 * @throws SchedulerGenericException
	 */
	@Override
	public void updateScheduledTask(final TaskDetail taskDetail, final TriggerDetail trigger, final int stop) throws SchedulerGenericException {
        try {
        	if (null == schedulerService){
        		schedulerService = Platform.getService(SchedulerService.class);
        	}

        	// The job must already exist under the task name; the retry count and name from the
        	// caller are written onto the stored job.
        	JobDetails job = schedulerService.getJobDetail(taskDetail.getName());
        	job.setRetrycount(taskDetail.getRetryCount());
        	job.setName(taskDetail.getName());

        	// The job's own attribute map is edited and then set back, so attributes not touched
        	// below keep their stored values.
        	HashMap parametersMap = job.getAttributes();
        	// A disabled task only gets status false and jobScheduleType None; its triggers are
        	// left as they are.
        	if(taskDetail.isDisable()){
        		job.setTaskStatus(false);
        		parametersMap.put("jobScheduleType", "None");
				job.setAttributes(parametersMap);
        		schedulerService.updateJob(job);
        	} else{
        		job.setTaskStatus(true);
        		// Get the Trigger Resource Object
				Trigger triggerNew = SchedulerConstants.getTrigger(taskDetail.getName(), trigger.getStartTime(),
						   trigger.getLastStartTime(), trigger.getLastStopTime(), trigger.getNextStartTime(),
						   trigger.getFrequency(), trigger.getInterval());

				//updating Job
				String triggerFreq = trigger.getFrequency();

				// Matching ignores case, so "weekly" and "WEEKLY" both give Periodic. A frequency
				// outside these six leaves the stored jobScheduleType unchanged. CRONSCHEDULETYPE
				// is written only for MONTHLY and YEARLY; moving a job from MONTHLY to DAILY keeps
				// the earlier CRONSCHEDULETYPE entry in the map. A null frequency throws here and
				// reaches the generic catch below.
				if (triggerFreq.equalsIgnoreCase("DAILY")){
					parametersMap.put("jobScheduleType", "Single");
				} else if(triggerFreq.equalsIgnoreCase("WEEKLY")){
					parametersMap.put("jobScheduleType", "Periodic");
				}else if(triggerFreq.equalsIgnoreCase("MONTHLY")){
					parametersMap.put("jobScheduleType", "Cron");
					parametersMap.put("CRONSCHEDULETYPE", "MONTHLY");
				}else if(triggerFreq.equalsIgnoreCase("YEARLY")){
					parametersMap.put("jobScheduleType", "Cron");
					parametersMap.put("CRONSCHEDULETYPE", "YEARLY");
				} else if(triggerFreq.equalsIgnoreCase("ONCE")){
					parametersMap.put("jobScheduleType", "Single");
				} else if(triggerFreq.equalsIgnoreCase("CUSTOM")){
					parametersMap.put("jobScheduleType", "Periodic");
				}


				job.setAttributes(parametersMap);

				// The triggers are read before updateJob so the branch below can choose between a
				// first schedule and a reschedule.
				Trigger[] triggers = schedulerService.getTriggersOfJob(taskDetail.getName());
				schedulerService.updateJob(job);

				// With no stored trigger the job is scheduled fresh. Otherwise the first stored
				// trigger's last-modify date is copied onto the new trigger, and the job is
				// rescheduled using the job name in both name arguments.
				if(null == triggers || triggers.length == 0){
					schedulerService.scheduleJob(job.getName(), triggerNew);
				} else{
					triggerNew.setLastModifyDate(triggers[0].getLastModifyDate());
					schedulerService.rescheduleJob(job.getName(),job.getName(), triggerNew);

				}
        	}



        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/updateScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        } catch (SchedulerAccessDeniedException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/updateScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/updateScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		}
	}

	/**
	 *
	 * @param taskDetail
	 * @param trigger
	 * @param stop
	 * @throws SchedulerGenericException
	 */
	@Override
	public void insertScheduledTask(final TaskDetail taskDetail, final TriggerDetail trigger, final int stop) throws SchedulerGenericException {

        try {
        	// Starts empty. It is passed to the new definition below while still empty, and is
        	// then filled with required parameters and scheduling keys for the job.
        	HashMap parametersMap = new HashMap();
        	if (null == schedulerService){
        		schedulerService = Platform.getService(SchedulerService.class);
        	}

        	// Reuse an existing scheduled task definition for this class if there is one
        	ScheduledTask[] tsk= null;
        	// Definitions are looked up by class name, not task name. The first match is reused,
        	// so two tasks with the same class share one definition.
        	tsk = schedulerService.lookupScheduledTaskbyClass(taskDetail.getClassname());
        	ScheduledTask task = null;

        	if( (tsk != null) && (tsk.length > 0)){
        		task = tsk[0];
        	} else{
        		task = Scheduler91OperationUtil.getScheduledTask(taskDetail.getName(),
	        			taskDetail.getClassname(), taskDetail.getMaxRetries(),
	        			parametersMap);
        		schedulerService.createScheduledTask(task);
        	}


        	// Parameters that are not required are left out of the job entirely. A required
        	// parameter whose data type is not one of the three named gets no placeholder and is
        	// copied with a null value. Example: a required Number "batchSize" with no value is
        	// copied with the value -1L.
        	HashMap<String, JobParameter> map = task.getParameters();
        	// Only required parameters are copied into the job, with the definition's value; one
        	// the definition leaves without a value gets a placeholder by type: an empty String, -1
        	// for Number, false for Boolean.
        	if(null != map && map.size() != 0){
        		for (String key : map.keySet()){
        			JobParameter jobParam = map.get(key);
        			String dataType = jobParam.getDataType();
        			boolean required = jobParam.isRequired();

        			if(required && jobParam.getValue() != null){
        				parametersMap.put(key, jobParam);
        			} else if(required){
        				if (dataType.equals("String")){
        					jobParam.setValue(new String());
        				}
        				if (dataType.equals("Number")){
        					jobParam.setValue(new Long(-1L));
        				}
        				if (dataType.equals("Boolean")){
        					jobParam.setValue(new Boolean(false));
        				}
        				parametersMap.put(key, jobParam);
        			}
        		}
        	}

        	Trigger triggerNew = SchedulerConstants.getTrigger(taskDetail.getName(), trigger.getStartTime(),
        			trigger.getLastStartTime(), trigger.getLastStopTime(), trigger.getNextStartTime(),
        			trigger.getFrequency(), trigger.getInterval());

        	String triggerFreq = trigger.getFrequency();
        	// For a disabled task the trigger is dropped, so the job is added below without any
        	// schedule.
        	if(!taskDetail.isDisable()){
        		if (triggerFreq.equalsIgnoreCase("DAILY")){
        			parametersMap.put("jobScheduleType", "Single");
        		} else if(triggerFreq.equalsIgnoreCase("WEEKLY")){
        			parametersMap.put("jobScheduleType", "Periodic");
        		}else if(triggerFreq.equalsIgnoreCase("MONTHLY")){
        			parametersMap.put("jobScheduleType", "Cron");
        			parametersMap.put("CRONSCHEDULETYPE", "MONTHLY");
        		}else if(triggerFreq.equalsIgnoreCase("YEARLY")){
        			parametersMap.put("jobScheduleType", "Cron");
        			parametersMap.put("CRONSCHEDULETYPE", "YEARLY");
        		} else if(triggerFreq.equalsIgnoreCase("ONCE")){
        			parametersMap.put("jobScheduleType", "Single");
        		} else if(triggerFreq.equalsIgnoreCase("CUSTOM")){
        			parametersMap.put("jobScheduleType", "Periodic");
        		}
        	} else {
				triggerNew = null;
				parametersMap.put("jobScheduleType", "None");
			}

        	// The job takes the definition, the caller's task name and the assembled parameters.
        	// Status is set to false only for a disabled task.
        	JobDetails job = new JobDetails(task, taskDetail.getName(), parametersMap);
    		if(taskDetail.isDisable())
    			job.setTaskStatus(false);

    		// A non-null trigger exists only when the task is enabled, so enabled tasks are
    		// scheduled and disabled ones are only stored.
    		if(triggerNew != null){
    			schedulerService.scheduleJob(job, triggerNew);
    		} else{
    			schedulerService.addJob(job);
    		}
        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/insertScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        } catch (SchedulerAccessDeniedException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/insertScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/insertScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		}
	}

	/**
	 * This method makes a ScheduledTask Object from the job details, with
	 * a String parameter for every entry of the 'taskMap' variable.
	 *
	 * @param taskDetail
	 * @param taskMap
	 * @return
	 */
	private ScheduledTask createScheduledTaskObject(final JobDetails taskDetail,
									final Map<String, String> taskMap){
		// The description is the task name. When taskMap is empty no parameter map is set on the
		// definition at all.
		ScheduledTask schTask = new ScheduledTask();
		schTask.setName(taskDetail.getTaskName());
		schTask.setClassName(taskDetail.getTaskClassName());
		schTask.setDescription(taskDetail.getTaskName());
		schTask.setRetryCount(taskDetail.getRetrycount());
		if (taskMap.size() > 0 ) {
			HashMap<String, JobParameter> parameters = new HashMap<String, JobParameter>();
			for (String key : taskMap.keySet()) {
				// Every value becomes an optional, unencrypted String parameter whose help text is
				// its own key.
				JobParameter jobParam = new JobParameter();
				jobParam.setName(key);
				jobParam.setDataType("String");
				jobParam.setEncrypted(false);
				jobParam.setHelpText(key);
				jobParam.setRequired(false);
				jobParam.setValue(taskMap.get(key));
				parameters.put(key, jobParam);
			}
			schTask.setParameters(parameters);
		}
		return schTask;
	}

	/**
	 * This method deletes all parameters defined in MTaskAttributes
	 * 'taskMap' variable from MDS and updates ScheduledTask Object
	 * for the same. If ScheduledTask is null then a new one is created.
	 *
	 * @param taskDetail
	 * @param taskMap
	 * @return
	 * @throws Exception
	 */
	private ScheduledTask deleteSchedulerTaskAttributeinMDS(final JobDetails taskDetail,
		  	final Map taskMap) throws Exception{

		// Step deletes task parameters from the MDS
		String schTaskname = taskDetail.getTaskName();
		// Serves deleteTaskAttributes; its return value is not used there.
		ScheduledTask schTask = null;
		if (null == schedulerService){
    		schedulerService = Platform.getService(SchedulerService.class);
    	}
		// lookup Scheduled Task from MDS
		try{
			// Lookup failures are logged here and rethrown unchanged, and the caller wraps them.
			schTask = schedulerService.lookupScheduledTask(schTaskname);
		} catch (Exception e1){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteSchedulerTaskAttributeinMDS", e1.getMessage()), e1);
			throw e1;
		}

		// When no scheduledTask is there in MDS
		if (null == schTask){
			// Remove TaskMap entries from JobDetails Parameter
			Map map = taskDetail.getAttributes();
			// With no stored definition, the keys being deleted are first stripped from the job's
			// attributes.
			for (Object key : taskMap.keySet()){
				if ( map.containsKey(key) || map.get(key) instanceof String) {
					map.remove(key);
				}
			}
			// The definition is then rebuilt from what is left. Example: job attributes {a, b, c}
			// with taskMap {b} give a new definition holding a and c as String parameters.
			schedulerService.deleteScheduledTask(schTaskname);
			// The job's attributes are JobParameters; the definition takes their values.
			Map<String, String> remaining = new HashMap<String, String>();
			for (Object key : map.keySet()) {
				Object value = map.get(key);
				if (value instanceof JobParameter) {
					value = ((JobParameter) value).getValue();
				}
				// JobParameter values are unwrapped, other values are converted with toString, and
				// a null value stays null.
				remaining.put((String) key, value == null ? null : value.toString());
			}
			schTask = createScheduledTaskObject(taskDetail, remaining);
			schedulerService.createScheduledTask(schTask);
		} else {
			// Since MDS has ScheduledTask Object, remove attributes from MDS Parameters.
			HashMap map = schTask.getParameters();
			// With a stored definition, only its parameter map loses the keys, and a null
			// parameter map is skipped. The updated definition is then saved.
			for (Object key : taskMap.keySet()){
				if ( null != map && map.containsKey(key)) {
					map.remove(key);
				}
			}
			// Since obj is already in MDS, update the existing MDS Parameters.
			schTask.setParameters(map);
			schedulerService.updateScheduledTask(schTask);
		}
		return schTask;
	}

    /**
     * Deletes an existing task schedule.
     *
     * @param taskName
     *            name of the job to be deleted.
     * @exception SchedulerGenericException
     */
    @Override
    public void deleteScheduledTask(final String taskName) throws SchedulerGenericException {
    	 try {
    		 if (null == schedulerService){
    			 schedulerService = Platform.getService(SchedulerService.class);
    		 }
    		 // Only the job is deleted; its ScheduledTask definition is not touched.
    		 schedulerService.deleteJob(schedulerService.getJobDetail(taskName));
         } catch (StaleDataException e) {
        	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteScheduledTask", e.getMessage()), e);
             throw new SchedulerGenericException(e);
         } catch (SchedulerException e) {
        	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteScheduledTask", e.getMessage()), e);
             throw new SchedulerGenericException(e);
         } catch (LastModifyDateNotSetException e) {
        	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteScheduledTask", e.getMessage()), e);
             throw new SchedulerGenericException(e);
         } catch (SchedulerJobNotDeletableException e) {
        	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteScheduledTask", e.getMessage()), e);
             throw new SchedulerGenericException(e);
 		 } catch (SchedulerAccessDeniedException e) {
 			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		 }
    }

   /**
    *
    * @param taskKey
    * @param taskMap
    * @throws SchedulerGenericException If params null   or task or having issues in SchedulerOpertionService
    */
    @Override
    public void insertTaskAttributes(final int taskKey, final Map taskMap) throws SchedulerGenericException {
        try {
        	if (null == schedulerService){
        		schedulerService = Platform.getService(SchedulerService.class);
        	}
        	//Get the Job Detail Bean.
        	String taskName = getTaskData(taskKey);
        	// These explicit SchedulerGenericExceptions are thrown inside the try, so the generic
        	// catch below logs them and wraps them once more.
        	if (taskName == null){
        		throw new SchedulerGenericException("Task name can not be null");
        	}
        	JobDetails td =  schedulerService.getJobDetail(taskName);

        	if(td == null){
        		throw new SchedulerGenericException("Job not exists");
        	}
        	String scheduleTaskName = td.getTaskName();
        	// The definition is found by the job's task name, which can differ from the job's own
        	// name.
        	ScheduledTask sch = schedulerService.lookupScheduledTask(scheduleTaskName);
        	if( sch != null){
            	/**
            	 * This map has already MDS existing parameters
            	 */
            	HashMap<String, JobParameter> map = sch.getParameters();
            	List<JobParameter> jobParameters = new ArrayList<JobParameter>();
            	// This must run before the loop, because the loop adds every missing key to map
            	// and a later check would always return false.
            	boolean taskUpdateRequired = isTaskUpdateRequired(taskMap, map);
            	// Each entry becomes an optional String parameter. Its value is cast to String, so
            	// a non-String value throws ClassCastException, which the generic catch wraps.
            	for (Object key : taskMap.keySet()){
            		JobParameter jobParam = new JobParameter();
            		jobParam.setName((String)key);
            		jobParam.setDataType("String");
            		jobParam.setEncrypted(false);
            		jobParam.setHelpText((String)key);
            		jobParam.setRequired(false);
            		jobParam.setValue((String) taskMap.get(key));
            		jobParameters.add(jobParam);
            		// Parameters the definition already has keep their stored values; only new
            		// keys are added to it.
            		if (!map.containsKey((String) key)){
    					// As the attributes from  TaskAttributes Table may
    					// not be in MDS so add it.
            			map.put((String)key, jobParam);
    				}
            	}
            	sch.setParameters(map);
            	// Update Scheduled Task if the contents of taskMaps are not already
            	// present in MDS
            	if(taskUpdateRequired){
            		// Saves the definition only when at least one key was new.
            		schedulerService.updateScheduledTask(sch);
            	}
            	/*
            	 * Now that MDS update is over, change the Attributes map of JobDetail obj,
            	 * taskMap contents added in Task's attribute.
            	 */
        		HashMap<String, JobParameter> oldParameters = td.getAttributes();
        		// The job's attributes, unlike the definition, are overwritten for every key.
        		// Example: taskMap {mode: "full"} with "mode" already defined leaves the
        		// definition unsaved but sets the job's mode to "full".
        		for(JobParameter jobParam:jobParameters){
        			oldParameters.put(jobParam.getName(), jobParam);
        		}
        		td.setAttributes(oldParameters);
        		schedulerService.updateJob(td);

        	} else {
        		throw new SchedulerGenericException("Schedule Task not configured in MDS");
        	}
        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/insertTaskAttributes", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/insertTaskAttributes", e.getMessage()), e);
            throw new SchedulerGenericException(e);
		}
    }

	/**
	 * This method returns task name given Primary key of the TSK Table
	 * @param taskKey
	 * @return
	 * @throws Exception
	 */
	private String getTaskData(int taskKey) throws Exception {
		Connection conn = null;
		String taskName = null;
		Statement stmt = null;
		ResultSet rs = null;
	    try {
	        conn = SchedulerUtil.getManagedConnection();
	        stmt = conn.createStatement();
	        // The int key is concatenated straight into the query text.
	        rs = stmt.executeQuery("select * from TSK where tsk_key = " + taskKey);
	        /*
	         * Only one result will be present because of
	         * TSK_KEY being primary key.
	         */
	        while (rs.next()) {
	            // TSK_KEY is the primary key, so at most one row is expected; if several came
	            // back, the last one would win. No row leaves taskName null.
	            taskName = rs.getString("TSK_NAME");
	        }

	    } catch (SQLException e) {
	       throw e;
	    } finally{
	    	// The nested finally blocks close the result set, then the statement, then the
	    	// connection. Each close runs even if an earlier one throws, though an exception from
	    	// a close replaces any exception from the query.
	    	try{
	    		if(rs != null){
	        		rs.close();
	        	}
	    	} catch(SQLException e){
	    		throw e;
	    	}finally {
	    		try{
	    			if(stmt != null){
	    				stmt.close();
	    			}
	    		} catch (SQLException e){
	    			throw e;
	    		} finally{
	    			try{
	    				if(conn != null){
	    	    			conn.close();
	    	    		}
	    			} catch(SQLException e){
	    				throw e;
	    			}
	    		}
	    	}
	    }
	    return taskName;

	}
   /**
    *
    * @param taskKey
    * @param taskMap
    * @throws SchedulerGenericException
    */
    @Override
    public void updateTaskAttributes(final int taskKey, final Map taskMap) throws SchedulerGenericException {
    	 // Updating uses the same add-or-overwrite logic as inserting.
    	 this.insertTaskAttributes (taskKey, taskMap);
    }
   /**
    *
    * @param taskKey
    * @param taskMap
    * @throws SchedulerGenericException
    */
    @Override
    public void deleteTaskAttributes(final int taskKey, final Map taskMap) throws SchedulerGenericException {
     	try {
        	// The name is resolved before the service is fetched, so an unknown key fails without
        	// touching the scheduler.
        	String taskName = getTaskData(taskKey);
        	if (taskName == null){
        		throw new SchedulerGenericException("Task name can not be null");
        	}

     		if (null == schedulerService){
        		schedulerService = Platform.getService(SchedulerService.class);
        	}
     		// Get Job Detail from Store
        	JobDetails td = schedulerService.getJobDetail(taskName);

        	// The definition is changed before the job. If the definition step throws, the job's
        	// attributes stay unchanged.
        	deleteSchedulerTaskAttributeinMDS(td, taskMap);

    		HashMap<String, JobParameter> oldParameters = td.getAttributes();
    		for(Object paramKey : taskMap.keySet()){
    			// Keys absent from the job's attributes are simply ignored by remove.
    			oldParameters.remove((String) paramKey);
    		}
    		// Set attribute for JobDetail.

    		td.setAttributes(oldParameters);
    		schedulerService.updateJob(td);


        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteTaskAttributes", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/deleteTaskAttributes", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        }
    }

    @Override
    public void executeNow(final String taskName) throws SchedulerGenericException {
    	try {
    		if (null == schedulerService){
    			schedulerService = Platform.getService(SchedulerService.class);
    		}
    		// Asks the service to run the named job now, apart from its schedule.
    		schedulerService.triggerNow(taskName);
        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/executeNow", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/executeNow", e.getMessage()), e);
			e.printStackTrace();
			throw new SchedulerGenericException(e);
		}
    }

    @Override
    public void shutdown() throws SchedulerGenericException {
		try {
    		if (null == schedulerService){
    			schedulerService = Platform.getService(SchedulerService.class);
    		}
    		// Stops the whole scheduler rather than a single job.
    		schedulerService.stop();
    	} catch (SchedulerException e) {
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/shutdown", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/shutdown", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
    }

    @Override
    public void pause() throws SchedulerGenericException {
		try {
    		if (null == schedulerService){
    			schedulerService = Platform.getService(SchedulerService.class);
    		}
    		// Calls the same stop() as shutdown, so the two methods have the same effect here.
    		schedulerService.stop();
    	} catch (SchedulerException e) {
    		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pause", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pause", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
    }

    @Override
    public boolean isShutdown()throws SchedulerGenericException {
		if (null == schedulerService) {
			schedulerService = Platform.getService(SchedulerService.class);
		}
		// Compares the service's raw status code with 0; nothing here catches a failure from
		// getStatus.
		int status = schedulerService.getStatus();
		return (status == 0);
    }

    @Override
    public boolean isPaused()throws SchedulerGenericException {
    	if (null == schedulerService) {
    		schedulerService = Platform.getService(SchedulerService.class);
    	}
    	int status = schedulerService.getStatus();
    	// Same raw status check as isShutdown, but against 2.
    	return (status == 2);
    }

	@Override
	public void pauseJob(final String jobName)throws SchedulerGenericException{
		try {
			if (null == schedulerService) {
				schedulerService = Platform.getService(SchedulerService.class);
			}
			// Pauses one job by name; pauseTrigger below does the same for one trigger.
			schedulerService.pauseJob(jobName);
		} catch (SchedulerException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pauseJob", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pauseJob", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
	}

	@Override
	public void pauseTrigger(final String triggerName)throws SchedulerGenericException{
		try {
			if (null == schedulerService) {
				schedulerService = Platform.getService(SchedulerService.class);
			}
			schedulerService.pauseTrigger(triggerName);
		} catch (SchedulerException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pauseTrigger", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/pauseTrigger", e.getMessage()), e);
			throw new SchedulerGenericException(e);
		}
	}

    @Override
    public void stopTask(final String taskName) throws UnableToStopException {
		try {
			if (null == schedulerService) {
				schedulerService = Platform.getService(SchedulerService.class);
			}
			// On failure only the message is carried into UnableToStopException; the original
			// exception is not attached.
			schedulerService.stopJob(taskName);
		} catch (SchedulerException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/stopTask", e.getMessage()), e);
			throw new UnableToStopException(e.getMessage());
		} catch (SchedulerGenericException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/stopTask", e.getMessage()), e);
			throw new UnableToStopException(e.getMessage());
		} catch (SchedulerAccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/stopTask", e.getMessage()), e);
			throw new UnableToStopException(e.getMessage());
		}
    }

    @Override
    public java.util.List getAllScheduledTask() throws SchedulerGenericException {
        try {
        	if (null == schedulerService){
        		schedulerService = Platform.getService(SchedulerService.class);
        	}
        	// Every job maps, in array order, to a TaskDetail with its job name, the fixed value
        	// "DEFAULT" and its class name. Only SchedulerException is caught here.
        	JobDetails[] allJobDetails = schedulerService.getAllJobDetails();
            java.util.List list = new ArrayList();
            for (int i = 0; i < allJobDetails.length; i++) {
                JobDetails td = allJobDetails[i];
                TaskDetail taskDetail = new TaskDetail(td.getName(), "DEFAULT", td.getTaskClassName());
                list.add(taskDetail);
            }
            return list;
        } catch (SchedulerException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerControllerBean/getAllScheduledTask", e.getMessage()), e);
            throw new SchedulerGenericException(e);
        }
    }

    /**
     * The bean keeps no per-instance state, so these container callbacks do nothing and the
     * session context is not stored.
     */
    public void ejbCreate() throws CreateException {
    }

    public void ejbPostCreate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void setSessionContext(final SessionContext sc) {
    }

    /**
     * This helper function returns boolean value whether taskDef update needs to be done.
     *
     * @param jobParams This parameter values trying to insert in TaskAttributes table
     * @param taskDefParams This parameters are already present in MDS's ScheduledTask
     * @return
     */
    private boolean isTaskUpdateRequired(final Map jobParams, final HashMap<String, JobParameter> taskDefParams){
    	// Returns true at the first key in jobParams that the definition lacks, and false when
    	// every key is present or jobParams is empty. Example: definition {a, b} with jobParams
    	// {b, c} gives true once c is reached.
    	Set keySetTastDefParams = taskDefParams.keySet();
    	Set keySetJobParams = jobParams.keySet();
    	Iterator iterJobParams = keySetJobParams.iterator();
    	while (iterJobParams.hasNext()){
    		String keyJobParam = (String)iterJobParams.next();
    		if(!keySetTastDefParams.contains(keyJobParam)){
    			return true;
    		}
    	}
    	return false;
    }
}

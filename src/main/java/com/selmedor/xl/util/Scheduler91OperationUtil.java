/*
 * Maps a tcMapping-based task-scheduler API onto the oracle.iam SchedulerService, treating each
 * scheduled task as a job and each task attribute as a job parameter with its own parameter key.
 * getParamMap flattens inputs into maps keyed by TSK_* and TSA_* names. filterJobs scans all jobs
 * and returns, for each match, a Vector of its JobDetails, last JobHistory and one Trigger. Write
 * methods change those JobDetails in place, stamp a missing last-modify date and save through
 * updateJob, wrapping failures in tcAPIException. Read methods build Taskdetails or
 * TaskAttributeDetails and render them as tcDataSetData tables with fixed column arrays.
 */
package com.selmedor.xl.util;

import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.TaskAttributeDetails;
import com.selmedor.xl.vo.Taskdetails;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerConstants;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.exception.CreateScheduleTaskDefinitionException;
import oracle.iam.scheduler.exception.IncorrectScheduleTaskDefinationException;
import oracle.iam.scheduler.exception.LastModifyDateNotSetException;
import oracle.iam.scheduler.exception.NoJobHistoryFoundException;
import oracle.iam.scheduler.exception.ParameterValueTypeNotSupportedException;
import oracle.iam.scheduler.exception.RequiredParameterNotSetException;
import oracle.iam.scheduler.exception.SchedulerAccessDeniedException;
import oracle.iam.scheduler.exception.SchedulerException;
import oracle.iam.scheduler.exception.UpdateScheduleTaskDefinitionException;
import oracle.iam.scheduler.vo.JobDetails;
import oracle.iam.scheduler.vo.JobHistory;
import oracle.iam.scheduler.vo.JobParameter;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.Trigger;

/**
 * The Scheduler91OperationUtil class INVOLVE Provides
 * various functionalities related to scheduler task management, viz.
 * find schedule tasks, schedule task add, schedule task update  and schedule task delete.
 */

public class Scheduler91OperationUtil {
    /**
     * The type codes 4, 8 and 10 used in this map are the same codes the row builders switch on: 4
     * is a date, 8 a long and 10 a string.
     */
    static final int LONG_VALUES_CACHE_SIZE = 1000;
    static Long longValueCache[] = new Long[LONG_VALUES_CACHE_SIZE];
    /**
     * Five keys that filterJobs compares against fields of each JobDetails. Only the key set
     * matters, since each value repeats its key. A criteria map must contain at least one of these
     * keys for filterJobs to scan any job at all.
     */
    static HashMap<String, String> staticParams = null;
    /**
     * Trigger- and history-related keys. filterJobs only checks whether any criteria key is among
     * them, and that choice decides which lookup branch runs for a job whose static keys matched.
     * TSK_MAX_RETRIES sits here rather than among the static keys, so filterJobs never compares it
     * with a job's retry count; TSK_RETRY_COUNT is the static key that does.
     */
    static HashMap<String, String> dynamicParams = null;
    static HashMap<String, Integer> tskParamNameTypeMap = null;
    private static Logger logger = Logger.getLogger("Xellerate.WebApp");
    /**
     * Shared by all methods of the class. Private helpers such as filterJobsAttribute and
     * getTaskDetails call it without a null check, so they depend on a public entry point having
     * fetched it first. findScheduleTaskAttributes and findScheduleTasks do that before calling
     * them.
     */
    private static oracle.iam.scheduler.api.SchedulerService schedulerService = null;

    static {
        staticParams = new HashMap<String, String>();
        dynamicParams = new HashMap<String, String>();
        tskParamNameTypeMap = new HashMap<String, Integer>();
        tskParamNameTypeMap.put("TSK_KEY", 8);   // long
        tskParamNameTypeMap.put("TSK_CLASSNAME", 10); // String
        tskParamNameTypeMap.put("TSK_NAME", 10); // String
        tskParamNameTypeMap.put("TSK_DISABLE", 10); // String
        tskParamNameTypeMap.put("TSK_START_TIME", 4); // Date
        tskParamNameTypeMap.put("TSK_INTERVAL", 8); // long
        tskParamNameTypeMap.put("TSK_FREQTYPE", 10); // String
        tskParamNameTypeMap.put("TSK_STATUS", 10); // String
        tskParamNameTypeMap.put("TSK_LAST_START_TIME", 4); // Date
        tskParamNameTypeMap.put("TSK_LAST_STOP_TIME", 4); // Date
        tskParamNameTypeMap.put("TSK_NEXT_START_TIME", 4); // Date
        tskParamNameTypeMap.put("TSK_MAX_RETRIES", 8); // long
        tskParamNameTypeMap.put("TSK_RETRY_COUNT", 8); // long
        tskParamNameTypeMap.put("TSK_STOP", 10); // String

        dynamicParams.put("TSK_INTERVAL", "TSK_INTERVAL");
        dynamicParams.put("TSK_LAST_START_TIME", "TSK_LAST_START_TIME");
        dynamicParams.put("TSK_LAST_STOP_TIME", "TSK_LAST_STOP_TIME");
        dynamicParams.put("TSK_MAX_RETRIES", "TSK_MAX_RETRIES");
        dynamicParams.put("TSK_NEXT_START_TIME", "TSK_NEXT_START_TIME");
        dynamicParams.put("TSK_STATUS", "TSK_STATUS");
        dynamicParams.put("TSK_START_TIME", "TSK_START_TIME");
        dynamicParams.put("TSK_FREQTYPE", "TSK_FREQTYPE");

        staticParams.put("TSK_KEY", "TSK_KEY");
        staticParams.put("TSK_CLASSNAME", "TSK_CLASSNAME");
        staticParams.put("TSK_DISABLE", "TSK_DISABLE");
        staticParams.put("TSK_NAME", "TSK_NAME");
        staticParams.put("TSK_RETRY_COUNT", "TSK_RETRY_COUNT");
        // The service is looked up once when the class loads. Every public method fetches it again
        // if it is still null, so a failed lookup here is retried on later calls.
        schedulerService = (SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
    }

    /**
     * Deletes schedule task attribute with specified key.
     * <p/>
     * * @param scheduleTaskSAttrKey  key of attribute to delete.
     *
     * @throws tcAPIException,tcNoSuchTaskAttributeException
     */
    public static void deleteScheduleTaskAttribute(long scheduleTaskSAttrKey)
            throws tcAPIException, tcNoSuchTaskAttributeException {
        if (null == schedulerService) {
            schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);
        }
        // Works in two passes. First it finds which task owns the attribute by searching all jobs'
        // parameters for the key. Then it reloads that task's job through filterJobs, removes the
        // matching parameter from its map and saves the job. tskParams ends up holding a single
        // TSK_KEY criterion for the second pass.
        HashMap<String, String> tsaParams = new HashMap<String, String>();
        HashMap<String, String> tskParams = new HashMap<String, String>();
        // Parameter keys are held as strings, so the long is turned into its decimal text and
        // later compared with String.equals. For example, 42 becomes "42", and a stored key "042"
        // would not match it.
        tsaParams.put("TSA_KEY", Long.toString(scheduleTaskSAttrKey));
        // The one-entry map goes through getMapping into a one-element tcMapping array, which
        // findScheduleTaskAttributes flattens back with getParamMap. With only TSA_KEY set and no
        // TSK_KEY, filterJobsAttribute reads every job and keeps the parameters whose key equals
        // it.
        tcMapping tcMapping[] = getMapping(tsaParams);

        tcDataSetData dataset = findScheduleTaskAttributes(tcMapping);
        JobDetails jobDetailWIthScheduleTaskKey = null;
        // The dataset is empty when no job parameter has this key. That case goes to the else
        // branch and is reported as tcNoSuchTaskAttributeException before any job is touched.
        if (!dataset.ibEmpty) {
            tcColumn tcCol[] = dataset.ioMetaData;
            int indexOfTskKey = -1;
            // The TSK_KEY column is located by name rather than by position. With the column array
            // from loadColumnsTSAComplete it resolves to index 1, after TSA_KEY at index 0.
            for (int k = 0; k < tcCol.length; k++) {
                if (tcCol[k].isName.equalsIgnoreCase("TSK_KEY")) {
                    indexOfTskKey = k;
                }
            }
            for (int i = 0; i < dataset.inTotalRows; i++) {
                tcRow row = dataset.ioData[i];
                // The cell holds the Long that getVariantTSAComplete parsed from the job's task
                // key, so String.valueOf turns it back into text. For example, Long 7 becomes "7".
                Object tskKeyValue = row.ioValues[indexOfTskKey];
                // Only the task key of the last row is kept for the job lookup.
                tskParams.put("TSK_KEY", String.valueOf(tskKeyValue));
            }

            // TSK_KEY is a static key, so filterJobs compares it with each job's task key. It
            // returns the matching jobs together with their trigger and last history.
            Vector jobsFiltered = filterJobs(tskParams);

            // getJobDetails drops the trigger and history elements and returns just the
            // JobDetails, or a single null entry if nothing matched.
            JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);
            JobParameter jp = null;
            HashMap<String, JobParameter> jobParameters = null;
            String jobParamTSAKey = "";
            String jobParamName = "";
            for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
                jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];

                // A missing job is skipped here rather than reported. If the owning job is not
                // found on the second lookup, the call ends without an error and without a save.
                if (null == jobDetailWIthScheduleTaskKey) {
                    continue;
                }

                jobParameters = jobDetailWIthScheduleTaskKey.getParams();

                Iterator iterator = null;
                Object jobParameter;
                // Matches are gathered into newJobParameters first and removed after the scan.
                // Removing from jobParameters while its keySet iterator is running would make that
                // iterator throw ConcurrentModificationException.
                Vector newJobParameters = new Vector();
                jobDetailWIthScheduleTaskKey.getTaskKey();

                if (null != jobParameters && jobParameters.size() > 0) {
                    iterator = jobParameters.keySet().iterator();
                    while (iterator.hasNext()) {
                        jobParameter = jobParameters.get(iterator.next());
                        jp = null;
                        jobParamTSAKey = "";
                        jobParamName = "";
                        if (null != jobParameter && jobParameter instanceof JobParameter) {
                            jp = (JobParameter) jobParameter;
                            jobParamName = jp.getName();
                            jobParamTSAKey = jp.getParameterKey();
                            if (null != jobParamTSAKey) {
                                // Keys are compared as text: the parameter's key string must equal
                                // the decimal form of the requested key exactly.
                                if (jobParamTSAKey.equals(Long.toString(scheduleTaskSAttrKey))) {
                                    newJobParameters.add(jp);
                                }
                            }
                        }
                    }
                    Iterator newJpbParamIterator = newJobParameters.iterator();
                    while (newJpbParamIterator.hasNext()) {
                        JobParameter j = (JobParameter) newJpbParamIterator.next();
                        // Removal uses the parameter's name as the map key. This relies on each
                        // parameter being stored under its own name, as
                        // addScheduleTaskAttributeData does with put(jp.getName(), jp).
                        jobParameters.remove(j.getName());
                    }
                }

                // A job without a last-modify date is given the current time before saving, since
                // the update call declares LastModifyDateNotSetException for that case.
                if (null == jobDetailWIthScheduleTaskKey.getLastModifyDate()) {
                    jobDetailWIthScheduleTaskKey.setLastModifyDate(new java.util.Date());
                }

                try {
                    // The whole job, with its reduced parameter map, is written back. The job is
                    // saved even when no parameter in it matched the key.
                    schedulerService.updateJob(jobDetailWIthScheduleTaskKey);
                } catch (SchedulerException e) {
                    // Each catch rethrows as tcAPIException carrying only the message text. The
                    // original exception is not attached as the cause, so its stack trace does not
                    // travel with the new exception.
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute ." + e.getMessage());
                } catch (RequiredParameterNotSetException e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                } catch (ParameterValueTypeNotSupportedException e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                } catch (IncorrectScheduleTaskDefinationException e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                } catch (LastModifyDateNotSetException e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                } catch (SchedulerAccessDeniedException e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                } catch (Exception e) {
                    throw new tcAPIException("Error occurred while deleting schedule task Attribute" + e.getMessage());
                }
            }
        } else {
            throw new tcNoSuchTaskAttributeException("scheduled task attribute with key '" + scheduleTaskSAttrKey + "' does not exist.");
        }
    }

    /**
     * Deletes schedule task with specified key.
     * <p/>
     * * @param scheduleTaskKey  key of schedule task to delete.
     *
     * @throws tcAPIException,tcScheduledTaskNotFoundException
     */

    public static void deleteScheduleTask(long scheduleTaskKey)
            throws tcAPIException, tcScheduledTaskNotFoundException {
        if (null == schedulerService) {
            schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);
        }
        // The task is located by its key alone through filterJobs. If several jobs carry that key,
        // each one is deleted in turn. A failure part way through stops the loop, and the earlier
        // deletions stay done.
        HashMap<String, String> tskParams = new HashMap<String, String>();
        tskParams.put("TSK_KEY", Long.toString(scheduleTaskKey));
        Vector jobsFiltered = filterJobs(tskParams);
        JobDetails jobDetailWIthScheduleTaskKey = null;

        JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);

        for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
            jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];

            // getJobDetails yields a null entry only when no JobDetails was found, and then as its
            // sole element, so this throws on the first pass before any deletion.
            if (null == jobDetailWIthScheduleTaskKey) {
                throw new tcScheduledTaskNotFoundException("scheduled task with key '" + scheduleTaskKey + "' does not exist.");
            }
            try {
                schedulerService.deleteJob(jobDetailWIthScheduleTaskKey);
            } catch (Exception e) {
                // Any failure from deleteJob is reported with a fixed message. Neither the text
                // nor the cause of the underlying exception is carried over.
                throw new tcAPIException("Error occurred while deleting schedule task.");
            }
        }
    }

    /**
     * Collects the job details out of the vector of filtered jobs.
     * <p/>
     * * @param jobsFiltered  vector of jobs
     */

    private static JobDetails[] getJobDetails(Vector jobsFiltered) {
        // Collects only the JobDetails from the filterJobs result. History and trigger objects are
        // gathered as well but are not returned. When no JobDetails is found this returns an
        // array holding one null entry, which callers report as a missing task.
        Iterator itr = jobsFiltered.iterator();

        JobDetails jobDetail = null;
        JobHistory jobHistory = null;
        Trigger trigger = null;
        ArrayList<JobDetails> jobDetailsArrayList = new ArrayList<JobDetails>();
        ArrayList<JobHistory> jobHistoryArrayList = new ArrayList<JobHistory>();
        ArrayList<Trigger> triggerArrayList = new ArrayList<Trigger>();
        while (itr.hasNext()) {
            // Each element of jobsFiltered is itself a Vector, as built by filterJobs. The cast
            // fails with ClassCastException for any other element type.
            Vector v = (Vector) itr.next();
            Iterator itrInner = v.iterator();
            while (itrInner.hasNext()) {
                Object obj = itrInner.next();

                if (obj instanceof JobDetails) {
                    jobDetail = (JobDetails) obj;
                    jobDetailsArrayList.add(jobDetail);
                }

                if (obj instanceof JobHistory) {
                    jobHistory = (JobHistory) obj;
                    jobHistoryArrayList.add(jobHistory);

                }

                if (obj instanceof Trigger) {
                    trigger = (Trigger) obj;
                    triggerArrayList.add(trigger);
                }
            }
        }
        if (jobDetailsArrayList.size() != 0) {
            // toArray with a zero-length array allocates a new array of exactly the right size.
            // For example, three details give a JobDetails[3].
            return jobDetailsArrayList.toArray(new JobDetails[0]);
        } else {
            return new JobDetails[1];
        }
    }

    /**
     * Adds a new attribute to an existing schedule task.
     * <p/>
     * * @param scheduleTaskKey  key of schedule task.
     * * @param tcMapping structure containing parameter and value
     * * pairs in the form oEntry.set(ParamName, value) for each parameter.
     *
     * @throws tcAPIException ,tcInvalidAttributeException ,DuplicateScheduleTaskAttributeException
     */
    public static long addScheduleTaskAttributeData(long scheduleTaskKey, tcMapping[] tcMapping)
            throws tcAPIException, tcInvalidAttributeException, DuplicateScheduleTaskAttributeException {
        if (null == schedulerService) {
            schedulerService = (oracle.iam.scheduler.api.SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
        }

        // Adds a String parameter named TSA_NAME with value TSA_VALUE to the task. It goes first
        // onto the task's ScheduledTask definition, then onto each matching job with a key drawn
        // from a sequence. The method returns that key as a long, and only TSA_NAME and TSA_VALUE
        // are read from the mapping.
        String attributeName = "";
        String attributeValue = "";
        boolean attributePresent = false;
        String tsaKey = "";
        HashMap<String, String> tskParams = new HashMap<String, String>();
        tskParams.put("TSK_KEY", Long.toString(scheduleTaskKey));
        // getParamMap returns an empty map for a null array. In that case the name stays "" and
        // the validity check below rejects the call.
        HashMap<String, String> tsaParams = getParamMap(tcMapping);
        if (null != tsaParams && tsaParams.size() > 0) {
            attributeName = tsaParams.get("TSA_NAME");
            attributeValue = tsaParams.get("TSA_VALUE");
        }

        // TSK_KEY is a static key, so filterJobs returns only jobs whose task key equals the given
        // one.
        Vector jobsFiltered = filterJobs(tskParams);

        JobDetails jobDetailWIthScheduleTaskKey = null;
        JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);
        // The empty-name and empty-value checks run only after the jobs have been fetched. A
        // missing TSA_NAME is rejected as well, but a missing TSA_VALUE leaves the value null
        // rather than "", so these checks do not catch it.
        if (null == attributeName || "".equals(attributeName) || "".equals(attributeValue)) {
            throw new tcInvalidAttributeException("invalid attributes");
        }

        for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
            jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];
            // The single null entry from getJobDetails means no job matched. It is skipped here
            // rather than reported.
            if (null == jobDetailWIthScheduleTaskKey) {
                continue;

            }
            ScheduledTask schTask = null;
            try {
                // The definition is looked up by the job's task name. createJobDetails sets the
                // task name equal to the job name when a task is created.
                schTask = schedulerService.lookupScheduledTask(jobDetailWIthScheduleTaskKey.getTaskName());
            } catch (IncorrectScheduleTaskDefinationException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                throw new tcAPIException("Error in looking up scheduler Task in MDS" + e.getMessage());
            }

            HashMap<String, JobParameter> schParams = schTask.getParameters();

            if (null == schParams) {
                schParams = new HashMap<String, JobParameter>();
            }

            // The definition is updated before the job. A later failure, such as a duplicate name
            // on the job, leaves the new parameter on the definition.
            if (!schParams.containsKey(attributeName)) {
                // The definition-level parameter carries only a name and the String type, without
                // a value. The value is stored on the job's own parameter further down.
                JobParameter jobParam = new JobParameter();
                jobParam.setDataType("String");
                jobParam.setName(attributeName);
                schParams.put(attributeName, jobParam);
            }

            if (null != schTask) {
                try {
                    schedulerService.updateScheduledTask(schTask);
                } catch (SchedulerException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                    throw new tcAPIException("Error in updating  scheduler Task in MDS" + e.getMessage(), e);
                } catch (CreateScheduleTaskDefinitionException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                    throw new tcAPIException("Error in updating  scheduler Task in MDS" + e.getMessage(), e);
                } catch (UpdateScheduleTaskDefinitionException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                    throw new tcAPIException("Error in updating  scheduler Task in MDS" + e.getMessage(), e);
                } catch (SchedulerAccessDeniedException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                    throw new tcAPIException("Error in updating  scheduler Task in MDS" + e.getMessage(), e);
                } catch (IncorrectScheduleTaskDefinationException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/addScheduleTaskAttributeData", e.getMessage()), e);
                    throw new tcAPIException("Error in updating  scheduler Task in MDS" + e.getMessage(), e);
                }
            }

            HashMap<String, JobParameter> jobParameters = jobDetailWIthScheduleTaskKey.getParams();

            // tskKey is only checked for null. A job without a task key skips both the
            // duplicate-name check and the creation of the new parameter.
            String tskKey = jobDetailWIthScheduleTaskKey.getTaskKey();

            if (null != jobParameters && jobParameters.size() > 0) {
                jobParameters.size();

                JobParameter jp = null;

                Iterator iterator = jobParameters.keySet().iterator();
                Object jobParameter;

                String jobParamTSAKey = "";
                String jobParamName = "";

                while (iterator.hasNext()) {
                    jobParameter = jobParameters.get(iterator.next());
                    jp = null;
                    jobParamTSAKey = "";
                    jobParamName = "";
                    if (null != jobParameter && jobParameter instanceof JobParameter) {
                        jp = (JobParameter) jobParameter;
                        jobParamName = jp.getName();
                        jobParamTSAKey = jp.getParameterKey();
                        // A job that already has a parameter with this name rejects the whole
                        // call, so attribute names are unique per job.
                        if (null != attributeName && null != tskKey &&
                                attributeName.equals(jobParamName)) {
                            attributePresent = true;
                            throw new DuplicateScheduleTaskAttributeException("scheduled task attribute with name '" + attributeName + "'already exist.");
                        }
                    }
                }
            }

            // newjobParams collects at most one new parameter per job. It stays empty when the job
            // has no task key or no value was given.
            Vector newjobParams = new Vector();

            if (null != tsaParams) {
                tsaParams.keySet().iterator();

                int count = 0;
                // A null TSA_VALUE skips parameter creation, so tsaKey keeps whatever an earlier
                // job set, or "" if none did.
                if (null != tskKey && null != attributeValue) {
                    if (attributeValue.equalsIgnoreCase("")) {
                        throw new tcInvalidAttributeException("'" + attributeName + "' is not a valid attribute name.");
                    }

                    // Callers may not name an attribute "tsa_key" in any case, because attribute
                    // keys come from jobparameter_seq.
                    if (attributeName.equalsIgnoreCase("tsa_key")) {
                        throw new tcInvalidAttributeException("Can not provide Task Scheduler.Task Attributes.Key");
                    }
                    JobParameter newJobParam = new JobParameter();
                    newJobParam.setDataType("String");
                    newJobParam.setName(attributeName);
                    newJobParam.setValue(attributeValue);
                    // Each job gets its own key from jobparameter_seq, and tsaKey keeps only the
                    // latest one. With two matching jobs that receive keys "101" and "102", the
                    // method returns 102.
                    tsaKey = SchedulerConstants.getNextValueFromSequence("jobparameter_seq");
                    newJobParam.setParameterKey(tsaKey);
                    newjobParams.add(newJobParam);
                }
            }
            Iterator newJobParamIterator = newjobParams.iterator();

            if (null == jobParameters) {
                jobParameters = new HashMap<String, JobParameter>();
            }
            JobParameter jp = null;
            while (newJobParamIterator.hasNext()) {

                jp = (JobParameter) newJobParamIterator.next();
                // The parameter is stored under its name. That is how the duplicate check here and
                // the removal in deleteScheduleTaskAttribute find it later.
                jobParameters.put(jp.getName(), jp);
            }

            // As in the other write paths, a missing last-modify date is filled with the current
            // time before the save.
            if (null == jobDetailWIthScheduleTaskKey.getLastModifyDate()) {
                jobDetailWIthScheduleTaskKey.setLastModifyDate(new java.util.Date());
            }

            try {
                // The save happens per job inside the loop. With several jobs, an exception leaves
                // earlier jobs already updated while the method reports a failure.
                schedulerService.updateJob(jobDetailWIthScheduleTaskKey);
            } catch (SchedulerException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute ." + e.getMessage());
            } catch (RequiredParameterNotSetException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            } catch (ParameterValueTypeNotSupportedException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            } catch (IncorrectScheduleTaskDefinationException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            } catch (LastModifyDateNotSetException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            } catch (SchedulerAccessDeniedException e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            } catch (Exception e) {
                throw new tcAPIException("Error occurred while adding schedule task Attribute" + e.getMessage());
            }
        }


        // tsaKey is still "" if no job was updated, and Long.parseLong("") throws
        // NumberFormatException.
        return Long.parseLong(tsaKey);
    }

    /**
     * Retrieves all schedule task attributes data for a specified schedule task.
     * <p/>
     * * @param scheduleTaskKey key of schedule task.
     *
     * @throws tcScheduledTaskNotFoundException
     */

    public static tcDataSetData getScheduleTaskAttributesData(long scheduleTaskKey)

            throws tcScheduledTaskNotFoundException {
        if (null == schedulerService) {
            schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);
        }

        boolean attributePresent = false;
        // Reads the task's parameters as a four-column dataset. filterJobs finds the job by
        // TSK_KEY, and each JobParameter becomes a TaskAttributeDetails carrying the job's task
        // key. getTsaDataSet then turns these into rows.
        HashMap<String, String> tskParams = new HashMap<String, String>();
        tskParams.put("TSK_KEY", Long.toString(scheduleTaskKey));

        // jobAttributes is created once outside the loop, so each dataset built inside it contains
        // the rows of every job seen so far. The one returned, built for the last job, therefore
        // holds all of them.
        Vector jobAttributes = new Vector();
        HashMap<String, String> tsaParams = new HashMap<String, String>();
        tsaParams.put("TSK_KEY", (Long.valueOf(scheduleTaskKey)).toString());
        Vector jobsFiltered = filterJobs(tskParams);

        JobDetails jobDetailWIthScheduleTaskKey = null;
        JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);

        tcDataSetData dataSet = null;
        JobParameter jp = null;
        HashMap<String, JobParameter> jobParameters = null;
        String jobParamTSAKey = "";
        String jobParamName = "";
        String jobParamValue = "";
        // The loop runs at least once because getJobDetails never returns an empty array. A null
        // first entry means no job matched and raises tcScheduledTaskNotFoundException.
        for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
            jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];
            if (null == jobDetailWIthScheduleTaskKey) {
                throw new tcScheduledTaskNotFoundException("scheduled task with key '" + scheduleTaskKey + "' does not exist.");
            }
            jobParameters = jobDetailWIthScheduleTaskKey.getParams();

            Iterator iterator = null;
            Object jobParameter;

            String tskKey = jobDetailWIthScheduleTaskKey.getTaskKey();

            if (null != jobParameters && jobParameters.size() > 0) {
                iterator = jobParameters.keySet().iterator();
                while (iterator.hasNext()) {
                    jobParameter = jobParameters.get(iterator.next());
                    jp = null;
                    // Entries that are null or not a JobParameter are skipped, so the dataset can
                    // have fewer rows than the parameter map has entries.
                    if (null != jobParameter && jobParameter instanceof JobParameter) {
                        jp = (JobParameter) jobParameter;
                        jobParamTSAKey = jp.getParameterKey();
                        jobParamName = jp.getName();
                        // A parameter value that is not a String makes this cast throw
                        // ClassCastException.
                        jobParamValue = (String) jp.getValue();

                        TaskAttributeDetails tskAttributeDetails = new TaskAttributeDetails();
                        tskAttributeDetails.setTsaKey(jobParamTSAKey);
                        tskAttributeDetails.setTsaName(jobParamName);
                        tskAttributeDetails.setTsaValue(jobParamValue);
                        tskAttributeDetails.setTskKey(tskKey);

                        jobAttributes.add(tskAttributeDetails);
                    }
                }
            }
            // The Vector is copied into an array of exactly its size, which is the form
            // getTsaDataSet takes.
            TaskAttributeDetails[] taskAttributeDetailsArray = new TaskAttributeDetails[jobAttributes.size()];
            int count = 0;
            Iterator jobAttributesIterator = jobAttributes.iterator();

            while (jobAttributesIterator.hasNext()) {
                TaskAttributeDetails taskAttributeDetails = (TaskAttributeDetails) jobAttributesIterator.next();
                taskAttributeDetailsArray[count] = taskAttributeDetails;
                count++;
            }


            dataSet = getTsaDataSet(taskAttributeDetailsArray);

        }
        // The loop runs at least once and each pass either throws or assigns dataSet, so a normal
        // return never yields null.
        return dataSet;
    }

    /**
     * Updates a schedule task attribute value.
     * <p/>
     * * @param scheduleTaskKey key of the schedule task to which the attribute to be modified belongs.
     * * @param scheduleTaskSAttrKey key of the attribute to modify.
     * * @param tcMapping  Same structure which is used in AddScheduleTaskAttributeData.
     *
     * @throws tcAPIException, tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException
     */

    public static void updateScheduleTaskAttributeData(long scheduleTaskKey, long scheduleTaskSAttrKey, tcMapping[] tcMapping)
            throws tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException, tcAPIException {

        logger.debug("BEGIN updateScheduleTaskAttributeData(long " + scheduleTaskKey + ", long " + scheduleTaskSAttrKey + ", tcMapping[])");
        if (null == schedulerService) {
            schedulerService = (oracle.iam.scheduler.api.SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
        }

        boolean attributePresent = false;
        HashMap<String, String> tskParams = new HashMap<String, String>();
        tskParams.put("TSK_KEY", Long.toString(scheduleTaskKey));
        // Only TSA_NAME and TSA_VALUE are read. Either may be absent, and each absence changes the
        // matching rules below.
        HashMap<String, String> tsaParams = getParamMap(tcMapping);

        Vector jobsFiltered = filterJobs(tskParams);
        JobDetails jobDetailWIthScheduleTaskKey = null;
        JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);

        // extract tsaName and tsaValue from tcMapping
        String tsaName = "";
        String tsaValue = "";
        if (null != tsaParams && tsaParams.size() > 0) {
            tsaName = tsaParams.get("TSA_NAME");
            tsaValue = tsaParams.get("TSA_VALUE");
        }

        logger.debug("tsaName : " + tsaName + ", tsaValue : " + tsaValue);

        JobParameter jp = null;
        HashMap<String, JobParameter> jobParameters = null;
        Iterator<String> iterator = null;
        Object jobParameter;
        String jobParamTSAKey = "";
        String jobParamName = "";
        boolean jobFound = false;

        // jobFound records whether any real job came back, independently of whether an attribute
        // matched, so the two errors after the loop can be told apart.
        for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
            jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];
            if (null != jobDetailWIthScheduleTaskKey) {
                jobFound = true;
                jobParameters = jobDetailWIthScheduleTaskKey.getParams();

                String tskKey = jobDetailWIthScheduleTaskKey.getTaskKey();

                if (null != jobParameters && jobParameters.size() > 0) {

                    iterator = jobParameters.keySet().iterator();
                    while (iterator.hasNext()) {
                        jobParameter = jobParameters.get(iterator.next());

                        if (null != jobParameter && jobParameter instanceof JobParameter) {
                            jp = (JobParameter) jobParameter;
                            jobParamName = jp.getName();
                            jobParamTSAKey = jp.getParameterKey();
                            logger.debug("jobParamName : " + jobParamName + ", jobParamTSAKey : " + jobParamTSAKey);

                            // A null TSA_VALUE matches nothing, so the call ends with
                            // tcNoSuchTaskAttributeException. With TSA_NAME given, both the name
                            // and the key must match; without it, the key alone decides. For key
                            // 42 and name foo, only a parameter named foo whose key is "42" is
                            // changed.
                            if (null != jobParamTSAKey && null != tsaValue) {
                                if (null != tsaName) {
                                    if (null != tskKey && tsaName.equals(jobParamName) &&

                                            jobParamTSAKey.equals(Long.toString(scheduleTaskSAttrKey))) {
                                        // The value is set on the JobParameter held in the job's
                                        // own map, so the change is part of the JobDetails passed
                                        // to updateJob below.
                                        jp.setValue(tsaValue);
                                        attributePresent = true;
                                    }
                                } else {
                                    if (null != tskKey && jobParamTSAKey.equals(Long.toString(scheduleTaskSAttrKey))) {
                                        jp.setValue(tsaValue);
                                        attributePresent = true;
                                    }
                                }
                            }
                        } else {
                            logger.debug("obj is not JobParameter. obj = " + jobParameter);
                        }
                    }
                }
                // attributePresent is never reset. Once a match is found on one job, every later
                // job in the array is saved too.
                if (attributePresent) {
                    if (null == jobDetailWIthScheduleTaskKey.getLastModifyDate()) {
                        jobDetailWIthScheduleTaskKey.setLastModifyDate(new java.util.Date());
                    }
                    String errmsg = (new StringBuilder()).append("Error occurred while updating schedule task Attribute.").toString();
                    try {
                        schedulerService.updateJob(jobDetailWIthScheduleTaskKey);
                    } catch (SchedulerException e) {
                        // These catches attach the scheduler exception as the cause. The message
                        // is the fixed prefix followed by that exception's message.
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (RequiredParameterNotSetException e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (ParameterValueTypeNotSupportedException e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (IncorrectScheduleTaskDefinationException e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (LastModifyDateNotSetException e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (SchedulerAccessDeniedException e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    } catch (Exception e) {
                        throw new tcAPIException((new StringBuilder()).append(errmsg).append(e.getMessage()).toString(), e);
                    }
                }
            }

        }

        // "No job" is reported before "no attribute". A task key that matches no job therefore
        // never yields tcNoSuchTaskAttributeException.
        if (!jobFound) {
            throw new tcScheduledTaskNotFoundException("scheduled task with key '" + scheduleTaskKey + "' does not exist.");
        }
        if (!attributePresent) {
            throw new tcNoSuchTaskAttributeException("scheduled task attribute with key '" + scheduleTaskSAttrKey + "' does not exist.");
        }
        logger.debug("END updateScheduleTaskAttributeData(long, long, tcMapping[])");
    }

    /**
     * Updates a schedule task with the specified attributes and their new values.
     * <p/>
     * * @param scheduleTaskKey  Key of the schedule task to be modified.
     * * @param tcMapping  Same structure which is used in AddScheduleTaskAttributeData.
     *
     * @throws tcAPIException, tcScheduledTaskNotFoundException,tcInvalidAttributeException,tcAttributeMissingException
     */
    public static void updateScheduleTask(long scheduleTaskKey, tcMapping[] tcMapping) throws tcAPIException, tcScheduledTaskNotFoundException,
            tcInvalidAttributeException, tcAttributeMissingException {
        if (null == schedulerService) {
            schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);
        }

        // Applies the job-level fields from the mapping to every job with this task key and saves
        // each one. Trigger and history keys are split off but are not applied to the job.
        HashMap<String, String> tskParams = new HashMap<String, String>();
        tskParams.put("TSK_KEY", Long.toString(scheduleTaskKey));
        HashMap<String, String> updateParams = getParamMap(tcMapping);

        Vector jobsFiltered = filterJobs(tskParams);
        JobDetails jobDetailWIthScheduleTaskKey = null;

        JobDetails[] jobDetailWithScheduleTaskKeyArray = getJobDetails(jobsFiltered);
        // The trigger and history are looked up here, but their results are not used by this
        // method.
        getTrigger(jobsFiltered);
        getJobHistory(jobsFiltered);

        // Only TSK_CLASSNAME, TSK_KEY, TSK_NAME, TSK_MAX_RETRIES and TSK_DISABLE pass into this
        // map. TSK_KEY is kept so that updateJobDetails can reject it.
        HashMap<String, String> jobDetailsUpdateParams = getJobDetailsUpdateParams(updateParams);
        getJobHistoryUpdateParams(updateParams);
        getTriggerUpdateParams(updateParams);

        for (int i = 0; i < jobDetailWithScheduleTaskKeyArray.length; i++) {
            jobDetailWIthScheduleTaskKey = jobDetailWithScheduleTaskKeyArray[i];

            // A null entry appears only when no job matched, and then as the sole entry, so this
            // throws before anything is changed.
            if (null == jobDetailWIthScheduleTaskKey) {
                throw new tcScheduledTaskNotFoundException("scheduled task with key '" + scheduleTaskKey + "' does not exist.");
            } else {
                // updateJobDetails changes the object in place and throws
                // tcInvalidAttributeException when TSK_KEY is supplied. That happens on the first
                // job, before any save.
                jobDetailWIthScheduleTaskKey = updateJobDetails(jobDetailWIthScheduleTaskKey, jobDetailsUpdateParams);
            }
            // updateJob is given a last-modify date whenever the job has none.
            if (null == jobDetailWIthScheduleTaskKey.getLastModifyDate()) {
                jobDetailWIthScheduleTaskKey.setLastModifyDate(new java.util.Date());
            }

            try {
                schedulerService.updateJob(jobDetailWIthScheduleTaskKey);
            } catch (SchedulerException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (RequiredParameterNotSetException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (ParameterValueTypeNotSupportedException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (IncorrectScheduleTaskDefinationException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (LastModifyDateNotSetException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (SchedulerAccessDeniedException e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            } catch (Exception e) {
                throw new tcAPIException("Error occurred while Updating schedule task ." + e.getMessage());
            }
        }
    }

    /**
     * Builds a scheduled task definition whose parameters are optional string
     * parameters taken from the given attributes.
     */
    public static ScheduledTask getScheduledTask(String schTaskName, String className, int retryCount, Map<String, String> attributesMap) {
        // Builds a definition only; nothing is saved here. createScheduleTask passes the result to
        // createScheduledTask.
        ScheduledTask schTask = new ScheduledTask();
        schTask.setName(schTaskName);
        schTask.setClassName(className);
        schTask.setDescription(schTaskName);
        schTask.setRetryCount(retryCount);
        // attributesMap must not be null. An empty map leaves the parameter map unset instead of
        // setting an empty one.
        if (attributesMap.size() > 0) {
            HashMap<String, JobParameter> parameters = new HashMap<String, JobParameter>();
            for (String key : attributesMap.keySet()) {
                JobParameter jobParam = new JobParameter();
                jobParam.setName(key);
                jobParam.setDataType("String");
                jobParam.setEncrypted(false);
                jobParam.setHelpText(key);
                jobParam.setRequired(false);
                // Each parameter takes its value straight from the map entry, so a null value is
                // passed through as null.
                jobParam.setValue(attributesMap.get(key));
                parameters.put(key, jobParam);
            }
            schTask.setParameters(parameters);
        }

        return schTask;
    }

    /**
     * Adds a new schedule task.
     * <p/>
     * * @param tcMapping  Attribute values.
     *
     * @throws tcAPIException,tcInvalidAttributeException,tcAttributeMissingException,DuplicateScheduleTaskException
     */
    public static long createScheduleTask(tcMapping[] tcMapping) throws tcAPIException,
            tcInvalidAttributeException, tcAttributeMissingException, DuplicateScheduleTaskException {

        if (null == schedulerService) {
            schedulerService = (SchedulerService) Platform.getService(SchedulerService.class);
        }

        JobDetails jobDetailWIthScheduleTaskKey = null;
        Trigger trigger = null;
        JobHistory jobHistory = null;
        ScheduledTask sch = null;
        HashMap<String, String> triggerParams = null;
        // Creation runs in a fixed order: validate the job fields, ensure a definition exists for
        // the task name, rebuild the job from it, check the name is free, add the job with a new
        // key, attach the trigger, then read the stored job back for its key. Each step that calls
        // the service wraps its failure in tcAPIException.
        HashMap<String, String> taskParams = getParamMap(tcMapping);
        HashMap<String, String> jobDetailsParams = getJobDetailsUpdateParams(taskParams);
        getJobHistoryUpdateParams(taskParams);
        triggerParams = getTriggerUpdateParams(taskParams);
        // All validation in createJobDetails happens before any service call, so a missing or
        // invalid field leaves the scheduler untouched.
        jobDetailWIthScheduleTaskKey = createJobDetails(jobDetailsParams);
        // createJobDetails sets both the task name and the job name from TSK_NAME, so taskName and
        // jobName hold the same text.
        String taskName = jobDetailWIthScheduleTaskKey.getTaskName();
        String jobName = jobDetailWIthScheduleTaskKey.getName();

        try {
            // Any exception from the lookup, checked or not, is logged twice and wrapped as
            // tcAPIException with the cause attached.
            sch = schedulerService.lookupScheduledTask(taskName);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    "Error occurred while looking up schedule task."));
            throw new tcAPIException("Error occurred while looking up schedule task. " + e.getMessage(), e);
        }
        // A null lookup result means no definition has this name yet. One is then created from the
        // parsed class name and retry count.
        if (null == sch) {
            try {
                HashMap<String, String> attributeMap = new HashMap<String, String>();
                // A definition created here carries no parameters, because attributeMap is left
                // empty.
                sch = getScheduledTask(taskName,
                        jobDetailWIthScheduleTaskKey.getTaskClassName(),
                        jobDetailWIthScheduleTaskKey.getRetrycount(),
                        attributeMap);
                schedulerService.createScheduledTask(sch);
            } catch (SchedulerException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while inserting schedule task."));
                throw new tcAPIException("Error occurred while inserting  schedule task. " + e.getMessage(), e);
            } catch (CreateScheduleTaskDefinitionException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while inserting schedule task."));
                throw new tcAPIException("Error occurred while inserting  schedule task. " + e.getMessage(), e);
            } catch (SchedulerAccessDeniedException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while inserting schedule task."));
                throw new tcAPIException("Error occurred while inserting  schedule task. " + e.getMessage(), e);
            } catch (IncorrectScheduleTaskDefinationException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while inserting schedule task."));
                throw new tcAPIException("Error occurred while inserting  schedule task. " + e.getMessage(), e);
            }
        }

        HashMap<String, JobParameter> attributes = new HashMap<String, JobParameter>();
        // The job is rebuilt from the definition, so the class name and retry count come from sch.
        // This may be a definition that already existed, not the values just parsed. The parameter
        // map starts empty.
        jobDetailWIthScheduleTaskKey = new JobDetails(sch, jobDetailWIthScheduleTaskKey.getName(), attributes);
        jobDetailWIthScheduleTaskKey.setJobScheduleType("None");


        // createTrigger can throw tcAttributeMissingException, NumberFormatException or
        // IllegalArgumentException. It runs before the job is added, so such a failure leaves at
        // most the definition created above. The repeat interval is later cast to int, so
        // 2147483648 becomes -2147483648.
        trigger = createTrigger(triggerParams);


        // The trigger is rebuilt under the job's name so scheduleJob can attach it. The repeat
        // interval is narrowed from long to int.
        trigger = SchedulerConstants.getTrigger(jobName, trigger.getStartTime(), null, null, trigger.getNextFireTime(),
                trigger.getFrequencyType(), (int) trigger.getRepeatInterval());

        // The duplicate-name check and addJob run only when the rebuilt job has no last-modify
        // date. Otherwise the method goes straight to scheduling.
        if (null == jobDetailWIthScheduleTaskKey.getLastModifyDate()) {
            jobDetailWIthScheduleTaskKey.setLastModifyDate(new java.util.Date());

            JobDetails jobExists = null;
            try {
                // getJobDetail by name serves as the duplicate check: any non-null result means a
                // job with this name already exists.
                jobExists = schedulerService.getJobDetail(jobDetailWIthScheduleTaskKey.getName());
            } catch (Exception e1) {
                throw new tcAPIException("Error occurred while searching for the task ." + e1.getMessage(), e1);
            }
            // The name check comes after the definition step. A duplicate name therefore still
            // leaves behind a definition that was created because none existed before.
            if (jobExists != null) {
                throw new DuplicateScheduleTaskException("Schedule task with name  '" + jobDetailWIthScheduleTaskKey.getName() + "' already exists.");
            }

            try {
                // The task key is drawn from jobdetail_seq just before adding. This is why callers
                // may not supply TSK_KEY.
                jobDetailWIthScheduleTaskKey.setTaskKey(SchedulerConstants.getNextValueFromSequence("jobdetail_seq"));
                schedulerService.addJob(jobDetailWIthScheduleTaskKey);
            } catch (SchedulerException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding schedule task. " + e.getMessage(), e);
            } catch (RequiredParameterNotSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding schedule task. " + e.getMessage(), e);
            } catch (ParameterValueTypeNotSupportedException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding  schedule task. " + e.getMessage(), e);
            } catch (IncorrectScheduleTaskDefinationException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding schedule task. " + e.getMessage(), e);
            } catch (SchedulerAccessDeniedException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding schedule task. " + e.getMessage(), e);
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        e.getMessage()), e);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                        "Error occurred while adding schedule task."));
                throw new tcAPIException("Error occurred while adding schedule task. " + e.getMessage(), e);
            }
        }
        JobDetails jobCreated = null;
        try {
            // scheduleJob attaches the rebuilt trigger to the job by name. If it fails, the job
            // added above stays stored without this trigger.
            schedulerService.scheduleJob(jobName, trigger);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    "Error occurred while scheduling a schedule task."));
            throw new tcAPIException("Error occurred while scheduling a schedule task. " + e.getMessage(), e);
        }
        try {
            // The stored job is fetched by the name used for scheduling. If this lookup fails, the
            // job is already added and scheduled even though the call reports an error.
            jobCreated = schedulerService.getJobDetail(jobName);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/createScheduleTask",
                    "Error occurred while getting job details."));
            throw new tcAPIException("Error occurred while getting job details. " + e.getMessage(), e);
        }
        // The key is read back from the stored job rather than from the local object. The stored
        // job is the one the scheduler actually holds.
        return Long.parseLong(jobCreated.getTaskKey());
    }

    /**
     * A CUSTOM frequency type requires a non-blank TSK_INTERVAL. Start times must be in the JDBC
     * timestamp form yyyy-mm-dd hh:mm:ss[.fffffffff], or Timestamp.valueOf throws
     * IllegalArgumentException. A non-numeric interval throws NumberFormatException.
     */
    private static Trigger createTrigger(HashMap<String, String> triggerParams) throws tcAttributeMissingException {
        // The frequency type is copied even when absent, so a trigger built without TSK_FREQTYPE
        // gets a null frequency type.
        Trigger trigger = new Trigger();
        String freqType = triggerParams.get("TSK_FREQTYPE");
        String repeatInterval = triggerParams.get("TSK_INTERVAL");

        // The check ignores case and surrounding blanks. For example, a frequency type "custom"
        // with an interval of three spaces is rejected.
        if (freqType != null && freqType.equalsIgnoreCase("CUSTOM") &&
                (repeatInterval == null || repeatInterval.trim().equals(""))) {
            throw new tcAttributeMissingException("Task Scheduler.Interval is required attribute for 'CUSTOM' frequency type.");
        }

        trigger.setFrequencyType(freqType);
        if (null != triggerParams.get("TSK_NEXT_START_TIME")) {
            // TSK_NEXT_START_TIME and TSK_START_TIME are optional. Each is parsed only when
            // present, and the trigger field stays unset otherwise.
            Date nextFireTime = Timestamp.valueOf(triggerParams.get("TSK_NEXT_START_TIME"));
            trigger.setNextFireTime(nextFireTime);
        }
        if (null != triggerParams.get("TSK_START_TIME")) {
            Date startTime = Timestamp.valueOf(triggerParams.get("TSK_START_TIME"));
            trigger.setStartTime(startTime);
        }
        if (null != triggerParams.get("TSK_INTERVAL")) {
            // The interval is parsed as a long here. createScheduleTask narrows it to int when it
            // rebuilds the trigger.
            trigger.setRepeatInterval(Long.parseLong(triggerParams.get("TSK_INTERVAL")));
        }
        return trigger;
    }

    /**
     * Validation order matters for which error the caller sees. A missing or empty class name is
     * reported first. Then a supplied TSK_KEY is rejected, because the key comes from
     * jobdetail_seq. Then TSK_NAME and TSK_MAX_RETRIES must both be non-empty.
     */
    private static JobDetails createJobDetails(HashMap<String, String> jobDetailsParams) throws tcInvalidAttributeException, tcAttributeMissingException {
        JobDetails jobDetail = new JobDetails();
        String clazzName = jobDetailsParams.get("TSK_CLASSNAME");
        String tskKey = jobDetailsParams.get("TSK_KEY");
        String tskName = jobDetailsParams.get("TSK_NAME");
        String maxRetries = jobDetailsParams.get("TSK_MAX_RETRIES");
        String tskStatus = jobDetailsParams.get("TSK_DISABLE");

        if (null != clazzName && !clazzName.equals("")) {
            // The class name is stored before the later checks, but the object is discarded if any
            // of them throws.
            jobDetail.setTaskClassName(clazzName);

            if (null != tskKey) {
                throw new tcInvalidAttributeException("Can not provide Task Scheduler.Key");
            } else {
                if (null != tskName && !tskName.equals("")) {
                    // The task name and the job name are both set from TSK_NAME. filterJobs later
                    // matches TSK_NAME against the job name, and addScheduleTaskAttributeData
                    // looks definitions up by the task name.
                    jobDetail.setTaskName(tskName);
                    jobDetail.setName(tskName);
                } else {
                    throw new tcAttributeMissingException("Required attribute is missing.");
                }
                // TSK_MAX_RETRIES must be an integer string, or Integer.parseInt throws
                // NumberFormatException.
                if (null != maxRetries && !maxRetries.equals("")) {
                    jobDetail.setRetrycount(Integer.parseInt(maxRetries));
                } else {
                    throw new tcAttributeMissingException("Required attribute is missing.");
                }

                // TSK_DISABLE is optional, but if present it must be exactly "0" (enabled) or "1"
                // (disabled).
                if (null != tskStatus) {
                    if (tskStatus.equals("0")) {
                        jobDetail.setTaskStatus(true);
                    } else if (tskStatus.equals("1")) {
                        jobDetail.setTaskStatus(false);
                    } else {
                        throw new tcInvalidAttributeException("Task Scheduler.Disable must be either 0 or 1.");
                    }
                }
            }
        } else {
            throw new tcAttributeMissingException("Required attribute is missing.");
        }
        return jobDetail;
    }

    /**
     * Changes the given JobDetails in place and returns the same object. Only keys present in the
     * map are applied. Unlike createJobDetails, any TSK_DISABLE value other than "0" disables the
     * task.
     */
    private static JobDetails updateJobDetails(JobDetails jobDetailWIthScheduleTaskKey, HashMap<String, String> jobDetailsUpdateParams)
            throws tcInvalidAttributeException {
        JobDetails jobDetail = jobDetailWIthScheduleTaskKey;
        String clazzName = jobDetailsUpdateParams.get("TSK_CLASSNAME");
        String tskKey = jobDetailsUpdateParams.get("TSK_KEY");
        String tskName = jobDetailsUpdateParams.get("TSK_NAME");
        String maxRetries = jobDetailsUpdateParams.get("TSK_MAX_RETRIES");
        String tskStatus = jobDetailsUpdateParams.get("TSK_DISABLE");

        if (null != clazzName) {
            // The class name is applied before the TSK_KEY check. When TSK_KEY is present, the
            // object is already changed when the exception is thrown, though updateScheduleTask
            // does not save it.
            jobDetail.setTaskClassName(clazzName);
        }
        if (null != tskKey) {
            throw new tcInvalidAttributeException("Can not provide Task Scheduler.Key");
        }
        if (null != tskName) {
            // Only the task name changes; the job name stays as it was. filterJobs matches
            // TSK_NAME against the job name, so a search by the new name does not find the job.
            jobDetail.setTaskName(tskName);
        }
        if (null != maxRetries) {
            // Integer.parseInt throws NumberFormatException for an empty or non-numeric string
            // such as "" or "3x". Unlike createJobDetails, no empty check comes first.
            jobDetail.setRetrycount(Integer.parseInt(maxRetries));
        }

        if (null != tskStatus) {
            if (tskStatus.equals("0")) {
                jobDetail.setTaskStatus(true);
            } else {
                jobDetail.setTaskStatus(false);
            }
        }
        return jobDetail;
    }

    /**
     * Copies whichever of the four trigger keys are present. containsKey decides, so a key would
     * be copied even with a null value, but getParamMap never stores nulls.
     */
    private static HashMap<String, String> getTriggerUpdateParams(HashMap<String, String> updateParams) {
        HashMap<String, String> jobUpdateParams = new HashMap<String, String>();
        if (updateParams.containsKey("TSK_FREQTYPE")) {
            jobUpdateParams.put("TSK_FREQTYPE", updateParams.get("TSK_FREQTYPE"));
        }
        if (updateParams.containsKey("TSK_INTERVAL")) {
            jobUpdateParams.put("TSK_INTERVAL", updateParams.get("TSK_INTERVAL"));
        }
        if (updateParams.containsKey("TSK_NEXT_START_TIME")) {
            jobUpdateParams.put("TSK_NEXT_START_TIME", updateParams.get("TSK_NEXT_START_TIME"));
        }
        if (updateParams.containsKey("TSK_START_TIME")) {
            jobUpdateParams.put("TSK_START_TIME", updateParams.get("TSK_START_TIME"));
        }
        return jobUpdateParams;
    }

    /**
     * Copies the two last-run time keys when present.
     */
    private static HashMap<String, String> getJobHistoryUpdateParams(HashMap<String, String> updateParams) {
        HashMap<String, String> jobUpdateParams = new HashMap<String, String>();
        if (updateParams.containsKey("TSK_LAST_START_TIME")) {
            jobUpdateParams.put("TSK_LAST_START_TIME", updateParams.get("TSK_LAST_START_TIME"));
        }
        if (updateParams.containsKey("TSK_LAST_STOP_TIME")) {
            jobUpdateParams.put("TSK_LAST_STOP_TIME", updateParams.get("TSK_LAST_STOP_TIME"));
        }
        return jobUpdateParams;
    }

    /**
     * TSK_KEY is copied along with the four settable fields so that createJobDetails and
     * updateJobDetails can see it and reject it.
     */
    private static HashMap<String, String> getJobDetailsUpdateParams(HashMap<String, String> updateParams) {
        HashMap<String, String> jobUpdateParams = new HashMap<String, String>();
        if (updateParams.containsKey("TSK_CLASSNAME")) {
            jobUpdateParams.put("TSK_CLASSNAME", updateParams.get("TSK_CLASSNAME"));
        }
        if (updateParams.containsKey("TSK_KEY")) {
            jobUpdateParams.put("TSK_KEY", updateParams.get("TSK_KEY"));
        }
        if (updateParams.containsKey("TSK_NAME")) {
            jobUpdateParams.put("TSK_NAME", updateParams.get("TSK_NAME"));
        }
        if (updateParams.containsKey("TSK_MAX_RETRIES")) {
            jobUpdateParams.put("TSK_MAX_RETRIES", updateParams.get("TSK_MAX_RETRIES"));
        }
        if (updateParams.containsKey("TSK_DISABLE")) {
            jobUpdateParams.put("TSK_DISABLE", updateParams.get("TSK_DISABLE"));
        }
        return jobUpdateParams;
    }

    /**
     * Scans every inner Vector and keeps the JobHistory seen last. With several jobs, the result
     * belongs to the last one that has a history; it is null if none has.
     */
    private static JobHistory getJobHistory(Vector jobsFiltered) {
        Iterator itr = jobsFiltered.iterator();

        JobDetails jobDetail = null;
        JobHistory jobHistory = null;
        Trigger trigger = null;
        while (itr.hasNext()) {
            // Get the vector
            Vector v = (Vector) itr.next();
            Iterator itrInner = v.iterator();
            while (itrInner.hasNext()) {
                //Get the object and check whether the instance of any
                Object obj = itrInner.next();
                //Checking for JobDetails object
                if (obj instanceof JobDetails) {
                    jobDetail = (JobDetails) obj;
                }
                //Checking for JobHistory object
                if (obj instanceof JobHistory) {
                    jobHistory = (JobHistory) obj;
                }
                //Checking for Trigger object

                if (obj instanceof Trigger) {
                    trigger = (Trigger) obj;
                }
            }
        }
        return jobHistory;
    }

    /**
     * Works like getJobHistory but keeps the last Trigger seen. With filterJobs output, that is
     * the trigger of the last job that has one.
     */
    private static Trigger getTrigger(Vector jobsFiltered) {
        Iterator itr = jobsFiltered.iterator();

        JobDetails jobDetail = null;
        JobHistory jobHistory = null;
        Trigger trigger = null;
        while (itr.hasNext()) {
            // Get the vector
            Vector v = (Vector) itr.next();
            Iterator itrInner = v.iterator();
            while (itrInner.hasNext()) {
                //Get the object and check whether the instance of any
                Object obj = itrInner.next();
                //Checking for JobDetails object
                if (obj instanceof JobDetails) {
                    jobDetail = (JobDetails) obj;
                }
                //Checking for JobHistory object
                if (obj instanceof JobHistory) {
                    jobHistory = (JobHistory) obj;
                }
                //Checking for Trigger object

                if (obj instanceof Trigger) {
                    trigger = (Trigger) obj;
                }
            }
        }
        return trigger;
    }


    /**
     * The function finds all scheduler task attributes based on specified search criteria.
     */

    public static tcDataSetData findScheduleTaskAttributes(tcMapping[] tcMapping) throws tcAPIException {
        if (null == schedulerService) {
            schedulerService = (oracle.iam.scheduler.api.SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
        }

        // The mapping may hold TSK_KEY, TSA_KEY, TSA_NAME and TSA_VALUE. filterJobsAttribute
        // decides how to match from which of them are present.
        HashMap<String, String> tsaParams = getParamMap(tcMapping);
        Vector jobsParams = filterJobsAttribute(tsaParams);

        Iterator itr = jobsParams.iterator();
        // Every element filterJobsAttribute adds is a TaskAttributeDetails, so the array fills
        // completely and the cast cannot fail.
        TaskAttributeDetails[] taskAttributeDetailsArray = new TaskAttributeDetails[jobsParams.size()];
        TaskAttributeDetails taskAttributeDetails;
        int count = 0;
        while (itr.hasNext()) {
            taskAttributeDetails = (TaskAttributeDetails) itr.next();
            taskAttributeDetailsArray[count] = taskAttributeDetails;
            count++;
        }

        tcDataSetData dataSet = getTsaDataSet(taskAttributeDetailsArray);
        return dataSet;
    }

    /**
     * The first mapping with a given name wins; later duplicates are ignored. A mapping whose name
     * or value is null is dropped. For example, [("TSK_NAME","a"), ("TSK_NAME","b")] yields
     * {TSK_NAME=a}. A null array yields an empty map.
     */
    private static HashMap<String, String> getParamMap(tcMapping[] tcMappings) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        if (null != tcMappings) {
            for (int i = 0; i < tcMappings.length; i++) {

                // Each array element must be non-null; only its name and value fields are read.
                String key = tcMappings[i].name;
                String value = tcMappings[i].value;
                if (null != key && null != value) {
                    if (!paramMap.containsKey(key)) {
                        paramMap.put(key, value);
                    }
                }
            }
        }
        return paramMap;
    }

    /**
     * The empty flag is true exactly when there are no rows. The dataset covers all rows, from 0
     * up to the row count.
     */
    private static tcDataSetData getTsaDataSet(TaskAttributeDetails[]

                                                       taskAttributeDetailsArray) {
        tcRow[] rtsaComplete = null;
        // The columns are built first because the rows are laid out from them, one cell per column
        // in the same order.
        tcColumn[] columnsTSAComplete = loadColumnsTSAComplete();
        rtsaComplete = loadRowTSAComplete(taskAttributeDetailsArray, columnsTSAComplete);

        tcDataSetData retvalJob = null;
        boolean empty = true;
        if (rtsaComplete.length != 0) {
            empty = false;
        }

        retvalJob = new tcDataSetData(empty, rtsaComplete, columnsTSAComplete, 0, rtsaComplete.length);

        return retvalJob;
    }

    private static tcRow[] loadRowTSAComplete(TaskAttributeDetails[] taskAttributeDetailsArray,
                                              tcColumn[] columnsTSAComplete) {
        Vector moreRowsTskComplete = new Vector();
        for (int i = 0; i < taskAttributeDetailsArray.length; i++) {
            TaskAttributeDetails taskAttributeDetail =
                    (TaskAttributeDetails) taskAttributeDetailsArray[i];
            // Each row gets one cell per column, filled at column position j and resolved from the
            // column's name and type code.
            tcRow row = new tcRow();
            Object[] v = new Object[columnsTSAComplete.length];
            for (int j = 0; j < columnsTSAComplete.length; j++) {
                v[j] = getVariantTSAComplete(j + 1,
                        columnsTSAComplete[j].inDataType,
                        columnsTSAComplete[j].inSqlType,
                        columnsTSAComplete[j].isName,
                        taskAttributeDetail);
            }
            row.ioValues = v;
            row.inRowFlags = 0;
            moreRowsTskComplete.addElement(row);
        }
        tcRow[] tcRows = new tcRow[moreRowsTskComplete.size()];
        // The target array is already the right size, so toArray fills it and returns that same
        // array.
        tcRows = (tcRow[]) moreRowsTskComplete.toArray(tcRows);
        return tcRows;
    }

    /**
     * Dates become epoch milliseconds in a Long. A value of any other type gives null. A null or
     * empty long value gives null, with a warning.
     */
    private static Object getVariantTSAComplete(int pnColumn,
                                                int pnDataType,
                                                int pnSqlType,
                                                String columnName, TaskAttributeDetails taskAttributeDetail) {
        Object v = null;

        // The column's type code selects the conversion: 4 gives a Long of epoch milliseconds, 8 a
        // Long parsed from text, and 10 the string as is.
        switch (pnDataType) {
            case 4: // date
                Object columnValue = getValueFromTaskAttributeDetails(columnName, taskAttributeDetail);
                Timestamp ts = null;
                Date ds = null;
                // Timestamp is tested before Date because Timestamp is a subclass of Date. Both
                // end up as the millisecond count; for example, a Date at 1000 ms gives Long 1000.
                if (columnValue instanceof Timestamp) {
                    ts = (java.sql.Timestamp) columnValue;
                } else if (columnValue instanceof Date) {
                    ds = (Date) columnValue;
                    ts = new Timestamp(ds.getTime());
                }
                if (ts != null) {
                    long longValue = ts.getTime();
                    v = new Long(longValue);
                }
                break;
            case 8: // long
                // TSK_KEY and TSA_KEY are read as strings and cast, so any other stored type would
                // fail the cast.
                String getTaskAttrValue = (String) getValueFromTaskAttributeDetails(columnName, taskAttributeDetail);
                if (getTaskAttrValue == null || getTaskAttrValue.length() == 0) {
                    logger.warn(" Returned from  getValueFromTaskAttributeDetails Method with Object value : " + getTaskAttrValue);
                    break;
                } else {
                    // A non-numeric key text such as "12a" throws NumberFormatException here,
                    // while "42" becomes Long 42.
                    long longValue = Long.parseLong(getTaskAttrValue);
                    v = new Long(longValue);
                }
                break;
            case 10: // string
                String value = (String) getValueFromTaskAttributeDetails(columnName, taskAttributeDetail);
                v = value;
                break;
            default:
                break;
        }
        return v;
    }

    private static Object getValueFromTaskAttributeDetails(String columnName, TaskAttributeDetails taskAttributeDetail) {

        // Column names match case-insensitively, and any other name yields null.
        if (columnName.equalsIgnoreCase("TSK_KEY")) {
            return taskAttributeDetail.getTskKey();
        } else if (columnName.equalsIgnoreCase("TSA_KEY")) {
            return taskAttributeDetail.getTsaKey();
        } else if (columnName.equalsIgnoreCase("TSA_NAME")) {
            return taskAttributeDetail.getTsaName();
        } else if (columnName.equalsIgnoreCase("TSA_VALUE")) {
            return taskAttributeDetail.getTsaValue();
        }
        return null;
    }

    /**
     * The column order fixes each value's position in a row, and callers look columns up by name.
     * The type codes match those in tskParamNameTypeMap.
     */
    private static tcColumn[] loadColumnsTSAComplete() {
        tcColumn[] retval = new tcColumn[4];
        // Both key columns use type code 8, so getVariantTSAComplete turns their text into Long.
        // The name and value columns use 10 and stay strings.
        tcColumn TSA_key = new tcColumn("TSA_KEY",
                "Task Scheduler.Task Attributes.Key",
                8, 19, 0, Types.NUMERIC,
                false);
        retval[0] = TSA_key;

        tcColumn TSK_key = new tcColumn("TSK_KEY",
                "Task Scheduler.Key",
                8, 19, 0, Types.NUMERIC, false);
        retval[1] = TSK_key;

        tcColumn tsa_name = new tcColumn("TSA_NAME", "Task Scheduler."
                + "Task Attributes."
                + "Name",
                10, 100, 0,
                Types.VARCHAR,
                false);
        retval[2] = tsa_name;

        tcColumn tsa_value = new tcColumn("TSA_VALUE", "Task Scheduler."
                + "Task Attributes."
                + "Value",
                10, 150, 0,
                Types.VARCHAR,
                false
        );
        retval[3] = tsa_value;
        return retval;
    }

    /**
     * Without TSK_KEY, every job is scanned. With TSA_NAME and TSA_VALUE, both must match exactly,
     * and an empty stored value never matches. With TSA_NAME alone, any value matches. With no
     * TSA_NAME, only the parameter whose key equals TSA_KEY is returned, and without TSA_KEY
     * nothing is.
     */
    private static Vector filterJobsAttribute(HashMap<String, String> tskParams) throws tcAPIException {
        Vector filteredAttributes = new Vector();
        String tskKey = tskParams.get("TSK_KEY");
        String tsaName = tskParams.get("TSA_NAME");
        String tsaValue = tskParams.get("TSA_VALUE");
        String tsaKey = tskParams.get("TSA_KEY");
        Vector jobsFiltered = null;

        HashMap<String, String> tskParamsMap = new HashMap<String, String>();
        // Only TSK_KEY is passed on, so filterJobs narrows by task key alone. When TSK_KEY is
        // null, the else branch runs and this map is not used.
        tskParamsMap.put("TSK_KEY", tskKey);

        if (null != tskKey) {
            // filterJobs also adds each job's trigger and history to its inner Vector. The loop
            // below picks out only the JobDetails.
            jobsFiltered = filterJobs(tskParamsMap);
        } else {
            JobDetails[] jds = null;
            jobsFiltered = new Vector();
            try {
                // Each job is wrapped in its own one-element Vector, so both branches produce the
                // same shape for the loop below.
                jds = schedulerService.getAllJobDetails();
            } catch (Exception e) {
                throw new tcAPIException("Error in retrieving scheduler Jobs" + e.getMessage());
            }

            // A null result from getAllJobDetails leaves jobsFiltered empty, which gives an empty
            // result.
            if (null != jds) {
                for (int i = 0; i < jds.length; i++) {
                    JobDetails jobDetail = jds[i];
                    Vector v = new Vector();
                    v.addElement(jobDetail);
                    jobsFiltered.addElement(v);
                }
            }
        }

        Iterator itr = jobsFiltered.iterator();

        JobDetails jobDetail = null;
        while (itr.hasNext()) {
            Vector v = (Vector) itr.next();
            Iterator itrInner = v.iterator();
            while (itrInner.hasNext()) {
                // Inner Vectors from either branch hold one JobDetails, placed first. Any trigger
                // or history elements after it are ignored.
                Object obj = itrInner.next();
                if (obj instanceof JobDetails) {
                    jobDetail = (JobDetails) obj;
                }
            }
            if (null != jobDetail) {
                HashMap<String, JobParameter> jobParameters = jobDetail.getParams();
                // tskKey is replaced by each job's own key, so the rows report the key of the job
                // the parameter belongs to.
                tskKey = jobDetail.getTaskKey();
                if (null != jobParameters && jobParameters.size() > 0) {
                    JobParameter jp = null;

                    Iterator itrJobParams = jobParameters.keySet().iterator();
                    Object jobParameter;

                    String jobParamTSAKey = "";
                    String jobParamValue = "";
                    String jobParamName = "";
                    while (itrJobParams.hasNext()) {
                        jobParameter = jobParameters.get(itrJobParams.next());
                        jp = null;
                        jobParamTSAKey = "";
                        jobParamValue = "";
                        jobParamName = "";
                        // Parameters that are null or not a JobParameter are skipped without
                        // producing a row.
                        if (null != jobParameter && jobParameter instanceof JobParameter) {
                            jp = (JobParameter) jobParameter;
                            jobParamName = jp.getName();
                            jobParamTSAKey = jp.getParameterKey();
                            // A value that is not a String is treated as "". In name-and-value
                            // searches such a parameter never matches.
                            if (jp.getValue() instanceof String) {
                                jobParamValue = (String) jp.getValue();
                            }
                            if (null != tsaName && null != tsaValue) {
                                String key = tsaName;
                                String value = tsaValue;
                                if (null != tskKey && !"".equals(jobParamValue) &&
                                        null != value && key.equals(jobParamName) &&
                                        value.equals(jobParamValue)) {
                                    TaskAttributeDetails taskAttributeDetails = new TaskAttributeDetails();
                                    taskAttributeDetails.setTsaKey(jobParamTSAKey);
                                    taskAttributeDetails.setTsaName(jobParamName);
                                    taskAttributeDetails.setTsaValue(jobParamValue);
                                    taskAttributeDetails.setTskKey(tskKey);

                                    filteredAttributes.add(taskAttributeDetails);
                                }
                            } else if (null != tsaName) {
                                String key = tsaName;

                                if (null != tskKey && key.equals(jobParamName)) {
                                    TaskAttributeDetails taskAttributeDetails = new TaskAttributeDetails();
                                    taskAttributeDetails.setTsaKey(jobParamTSAKey);
                                    taskAttributeDetails.setTsaName(jobParamName);
                                    taskAttributeDetails.setTsaValue(jobParamValue);
                                    taskAttributeDetails.setTskKey(tskKey);
                                    filteredAttributes.add(taskAttributeDetails);
                                }
                            } else if (null != tsaKey) {
                                if (null != tskKey && tsaKey.equals(jobParamTSAKey)) {
                                    TaskAttributeDetails taskAttributeDetails = new TaskAttributeDetails();
                                    taskAttributeDetails.setTsaKey(jobParamTSAKey);
                                    taskAttributeDetails.setTsaName(jobParamName);
                                    taskAttributeDetails.setTsaValue(jobParamValue);
                                    taskAttributeDetails.setTskKey(tskKey);
                                    filteredAttributes.add(taskAttributeDetails);
                                }
                            }
                        }
                    }
                }
            }
        }
        return filteredAttributes;
    }

    /**
     * Returns one row per job returned by filterJobs, in that order, with the fourteen columns
     * from loadColumnsTskComplete.
     */
    public static tcDataSetData findScheduleTasks(tcMapping[] paoAttributeList) {
        if (null == schedulerService) {
            schedulerService = (oracle.iam.scheduler.api.SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
        }
        // A null or empty mapping contains no static key, so filterJobs returns no jobs and the
        // dataset is empty.
        HashMap<String, String> tskParams = getParamMap(paoAttributeList);
        Vector jobsFiltered = filterJobs(tskParams);
        Iterator itr = jobsFiltered.iterator();
        // The array has one slot per inner Vector, and each pass of the loop fills one, so it
        // fills completely.
        Taskdetails[] taskDetails = new Taskdetails[jobsFiltered.size()];
        Taskdetails taskdetail;
        int count = 0;
        while (itr.hasNext()) {

            // Get the vector
            Vector v = (Vector) itr.next();
            Iterator itrInner = v.iterator();

            JobDetails jobDetail = null;
            JobHistory jobHistory = null;
            Trigger trigger = null;

            while (itrInner.hasNext()) {

                //Get the object and check whether the instance of any
                Object obj = itrInner.next();
                //Checking for JobDetails object
                if (obj instanceof JobDetails) {
                    jobDetail = (JobDetails) obj;
                }
                //Checking for JobHistory object
                if (obj instanceof JobHistory) {
                    jobHistory = (JobHistory) obj;
                }
                //Checking for Trigger object

                if (obj instanceof Trigger) {
                    trigger = (Trigger) obj;
                }
            } // end of inner iterator
            // The job's history and trigger may be null. getTaskDetails then leaves the matching
            // fields unset.
            taskdetail = getTaskDetails(jobDetail, jobHistory, trigger);
            taskDetails[count] = taskdetail;
            count++;
        } // end of iterator

        tcDataSetData dataSet = getTskCompleteDataSet(taskDetails);
        return dataSet;
    }

    /**
     * Returns one inner Vector per qualifying job. Each holds the JobDetails first, then the last
     * JobHistory if there is one, then one Trigger if there is one. If no key in tskParams is a
     * static key, the result is empty whatever the other criteria are.
     */
    private static Vector filterJobs(HashMap<String, String> tskParams) {
        if (null == schedulerService) {
            schedulerService = (oracle.iam.scheduler.api.SchedulerService) oracle.iam.platform.Platform.getService(SchedulerService.class);
        }

        JobDetails[] jds = null;
        String jobName = null;
        String taskName = null;
        String status = null;
        try {
            // If fetching the jobs fails, the error is only logged and jds stays null.
            jds = schedulerService.getAllJobDetails();
        } catch (SchedulerException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/filterJobs",
                    e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Scheduler91OperationUtil/filterJobs",
                    "Error occurred while getting job details."));
        }

        Vector jobsFiltered = new Vector();

        // check whether dynamic or staic params
        boolean tcMappingHasDynamicParams = false;
        boolean tcMappingHasStaticParams = false;
        // A null or empty criteria map leaves both flags false, so no job is examined and an empty
        // Vector is returned.
        if (null != tskParams && tskParams.size() != 0) {

            Iterator itr = tskParams.keySet().iterator();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                if (dynamicParams.containsKey(key)) {
                    tcMappingHasDynamicParams = true;

                }
                // staticParams.containsKey is case-sensitive here. A lowercase key such as
                // tsk_name does not count as static, though the comparisons below accept any case.
                if (staticParams.containsKey(key)) {
                    tcMappingHasStaticParams = true;
                }
            }
        }

        if (tcMappingHasStaticParams) {
            for (int i = 0; i < jds.length; i++) {
                Vector jobHistTrigger = new Vector();
                JobDetails jd = jds[i];
                new JobParameter();
                Trigger trigger = null;
                JobHistory jobHistory = null;
                boolean qualifies = false;
                boolean qualifyTrigger = false;
                boolean staticMismatch = false;
                //Checking the Job Parameter and matching with the actual Values

                boolean returnAll = false;
                String key = "";
                String value = "";
                // All criteria are checked against this job in HashMap order, which is arbitrary.
                // That is why staticMismatch is kept alongside qualifies.
                Iterator itr = tskParams.keySet().iterator();
                while (itr.hasNext()) {
                    key = (String) itr.next();
                    value = tskParams.get(key);
                    // A value of "*" marks the job as qualifying and stops any further key from
                    // being compared for this job. This is how a caller asks for every job.
                    if (value.equalsIgnoreCase("*")) {
                        qualifies = true;
                        returnAll = true;
                    }
                    if (!returnAll) {
                        if ("TSK_KEY".equalsIgnoreCase(key)) {
                            // qualifies is reset by each recognised static key, so on its own it
                            // reflects only the last one compared. staticMismatch keeps any
                            // earlier failure.
                            qualifies = false;
                            if (null != jd.getTaskKey()
                                    && value.equals(jd.getTaskKey())) {
                                qualifies = true;
                            }
                        } else if ("TSK_CLASSNAME".equalsIgnoreCase(key)) {
                            qualifies = false;
                            if (null != jd.getTaskClassName()
                                    && value.equals(jd.getTaskClassName())) {
                                qualifies = true;
                            }
                        } else if ("TSK_DISABLE".equalsIgnoreCase(key)) {
                            // "0" in TSK_DISABLE means enabled. A job matches when its task status
                            // equals (value is "0").
                            qualifies = false;
                            boolean enable = false;
                            if (value.equals("0") == true) {
                                enable = true;
                            }
                            if (jd.isTaskStatus() == enable) {
                                qualifies = true;
                            }
                        } else if ("TSK_RETRY_COUNT".equalsIgnoreCase(key)) {
                            qualifies = false;
                            // The retry count is compared as text, so "3" matches a count of 3 but
                            // "03" does not.
                            if (value.equals(String.valueOf(jd.getRetrycount()))) {
                                qualifies = true;
                            }
                        } else if ("TSK_NAME".equalsIgnoreCase(key)) {
                            qualifies = false;
                            // TSK_NAME is compared with the job name, not with the task name.
                            if (null != jd.getName() && value.equals(jd.getName())) {
                                qualifies = true;
                            }
                        }
                        // Locale.ENGLISH keeps the upper-casing independent of the default locale.
                        // Example: with TSK_NAME=a and TSK_CLASSNAME=X against a job named a with
                        // class Y, the class mismatch sets staticMismatch whichever key comes
                        // last, and the job is dropped.
                        if (!qualifies && staticParams.containsKey(key.toUpperCase(Locale.ENGLISH))) {
                            staticMismatch = true;
                        }
                    }
                }
                // A "*" value anywhere in the criteria keeps the job even if an earlier key had
                // already set staticMismatch.
                if (staticMismatch && !returnAll) {
                    qualifies = false;
                }
                if (qualifies) { // search triggers
                    if (tcMappingHasDynamicParams) {
                        Trigger[] assocaitedTriggers = null;
                        JobHistory jHist = null;
                        try {

                            assocaitedTriggers = schedulerService.getTriggersOfJob(jd.getName());
                            new Vector();

                            jHist = schedulerService.getLastHistoryOfJob(jd.getName());
                        } catch (SchedulerException e) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/filterJobs",
                                    e.getMessage()), e);
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/filterJobs",
                                    "Error occurred while getting job history."));

                        } catch (NoJobHistoryFoundException e) {
                            logger.debug("Warning : " + e.getMessage());
                        }
                        if (null != jHist) {
                            jHist.getJobStartTime();
                            jHist.getJobEndTime();
                        }
                        for (int k = 0; null != assocaitedTriggers && k < assocaitedTriggers.length; k++) {
                            while (itr.hasNext()) {
                                key = (String) itr.next();
                                value = tskParams.get(key);

                                if ("TSK_INTERVAL".equalsIgnoreCase(key)) {

                                } else if ("TSK_LAST_START_TIME".equalsIgnoreCase(key)) {

                                } else if ("TSK_LAST_STOP_TIME".equalsIgnoreCase(key)) {

                                } else if ("TSK_MAX_RETRIES".equalsIgnoreCase(key)) {

                                } else if ("TSK_NEXT_START_TIME".equalsIgnoreCase(key)) {

                                } else if ("TSK_START_TIME".equalsIgnoreCase(key)) {

                                } else if ("TSK_STATUS".equalsIgnoreCase(key)) {

                                }else if ("TSK_FREQTYPE".equalsIgnoreCase(key)) {

                                }

                            }
                        }
                    } else {
                        // On this path a job qualifies only when getTriggersOfJob returns without
                        // an exception. If it throws, qualifyTrigger stays false and the job is
                        // left out, even though its static keys matched.
                        try {
                            Trigger[] assocaitedTriggers = null;
                            assocaitedTriggers = schedulerService.getTriggersOfJob(jd.getName());
                            // Only the last trigger of the job is kept. A job with several
                            // triggers therefore contributes a single trigger row.
                            for (int j = 0; j < assocaitedTriggers.length; j++) {
                                trigger = assocaitedTriggers[j];
                            }
                            qualifyTrigger = true;
                            // A missing history is logged at debug level only. The job is still
                            // returned, without a JobHistory element.
                            jobHistory = schedulerService.getLastHistoryOfJob(jd.getName());
                        } catch (SchedulerException e) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/filterJobs",
                                    e.getMessage()), e);
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/filterJobs",
                                    "Error occurred while getting job history."));
                        } catch (NoJobHistoryFoundException e) {
                            logger.debug("Warning : " + e.getMessage());
                        }

                    }
                }

                // A job enters the result only when its static keys matched and the trigger lookup
                // succeeded. The inner Vector then holds the job, its history and its trigger, in
                // that order, each only when present.
                if (qualifies && qualifyTrigger) {
                    if (null != jd) {
                        jobHistTrigger.addElement(jd);

                    }
                    if (null != jobHistory) {
                        jobHistTrigger.addElement(jobHistory);

                    }
                    if (null != trigger) {
                        jobHistTrigger.addElement(trigger);
                    }
                    jobsFiltered.addElement(jobHistTrigger);
                }
            }
        }
        return jobsFiltered;
    }

    /*=====Task Details Complete=====*/

    private static tcRow[] loadRowTskComplete(Taskdetails[] taskDetails, tcColumn[] columnsTskComplete) {

        // Mirrors loadRowTSAComplete for the task columns: one row per Taskdetails, with cells in
        // column order.
        Vector moreRowsTskComplete = new Vector();
        for (int i = 0; i < taskDetails.length; i++) {
            Taskdetails taskDetail = (Taskdetails) taskDetails[i];
            tcRow row = new tcRow();
            Object[] v = new Object[columnsTskComplete.length];
            for (int j = 0; j < columnsTskComplete.length; j++) {
                v[j] = getVariantTskComplete(j + 1,
                        columnsTskComplete[j].inDataType,
                        columnsTskComplete[j].inSqlType,
                        columnsTskComplete[j].isName,
                        taskDetail);
            }
            row.ioValues = v;
            row.inRowFlags = 0;
            moreRowsTskComplete.addElement(row);
        }
        tcRow[] tcRows = new tcRow[moreRowsTskComplete.size()];
        tcRows = (tcRow[]) moreRowsTskComplete.toArray(tcRows);
        return tcRows;
    }

    private static Object getVariantTskComplete(int pnColumn, int pnDataType, int pnSqlType, String columnName, Taskdetails taskDetail) {
        Object v = null;

        // Uses the same conversions as getVariantTSAComplete, keyed by the column's type code.
        switch (pnDataType) {
            case 4: // date
                Object columnValue = getValueFromTaskDetails(columnName, taskDetail);
                Timestamp ts = null;
                Date ds = null;
                if (columnValue instanceof Timestamp) {
                    ts = (Timestamp) columnValue;
                } else if (columnValue instanceof Date) {
                    ds = (Date) columnValue;
                    ts = new Timestamp(ds.getTime());
                }
                if (ts != null) {
                    long longValue = ts.getTime();
                    v = new Long(longValue);
                }
                break;
            case 8: // long
                // The value is parsed from its toString(). A date or a string must not reach this
                // branch unless it is numeric.
                long longValue = Long.parseLong(getValueFromTaskDetails(columnName, taskDetail).toString());
                v = new Long(longValue);
                break;
            case 10: // string
                // String columns such as TSK_DISABLE and TSK_STATUS are cast directly. They hold
                // the text set by getTaskDetails.
                String value = (String) getValueFromTaskDetails(columnName, taskDetail);
                v = value;
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * The fourteen columns give the row layout for findScheduleTasks. Each position must stay in
     * step with getValueFromTaskDetails, which resolves values by column name.
     */
    private static tcColumn[] loadColumnsTskComplete() {
        tcColumn[] retval = new tcColumn[14];
        tcColumn TSK_KEY = new tcColumn("TSK_KEY",
                "Task Scheduler.Key",
                8, 19, 0, Types.NUMERIC,
                false);
        retval[0] = TSK_KEY;

        tcColumn TSK_CLASSNAME = new tcColumn("TSK_CLASSNAME", "Task Scheduler."
                + "ClassName",
                10, 100, 0, Types.VARCHAR, false);
        retval[1] = TSK_CLASSNAME;

        tcColumn TSK_NAME = new tcColumn("TSK_NAME", "Task Scheduler."
                + "Name",
                10, 100, 0, Types.VARCHAR, false);
        retval[2] = TSK_NAME;

        tcColumn TSK_DISABLE = new tcColumn("TSK_DISABLE", "Task Scheduler."
                + "Disable", 10, 1, 0,
                Types.VARCHAR, false);
        retval[3] = TSK_DISABLE;

        // Columns with type code 4 become Long epoch milliseconds in each row. These are this one
        // and the last-start, last-stop and next-start times.
        tcColumn TSK_START_TIME = new tcColumn("TSK_START_TIME",
                "Task Scheduler.Start Time", 4, 7, 0,
                Types.TIMESTAMP, false);
        retval[4] = TSK_START_TIME;

        tcColumn TSK_INTERVAL = new tcColumn("TSK_INTERVAL",
                "Task Scheduler.Interval", 8, 20, 0,
                Types.NUMERIC, false);
        retval[5] = TSK_INTERVAL;

        tcColumn TSK_FREQTYPE = new tcColumn("TSK_FREQTYPE",
                "Task Scheduler.Frequency Type", 10,
                20, 0, Types.VARCHAR, false);
        retval[6] = TSK_FREQTYPE;

        tcColumn TSK_STATUS = new tcColumn("TSK_STATUS",
                "Task Scheduler.Status", 10,
                10, 0, Types.VARCHAR, false);
        retval[7] = TSK_STATUS;

        tcColumn TSK_LAST_START_TIME = new tcColumn("TSK_LAST_START_TIME",
                "Task Scheduler.Last Start Time", 4,
                7, 0, Types.TIMESTAMP, false);
        retval[8] = TSK_LAST_START_TIME;

        tcColumn TSK_LAST_STOP_TIME = new tcColumn("TSK_LAST_STOP_TIME",
                "Task Scheduler.Last Stop Time", 4,
                7, 0, Types.TIMESTAMP, false);
        retval[9] = TSK_LAST_STOP_TIME;

        tcColumn TSK_NEXT_START_TIME = new tcColumn("TSK_NEXT_START_TIME",
                "Task Scheduler.Next Start Time", 4,
                7, 0, Types.TIMESTAMP, false);
        retval[10] = TSK_NEXT_START_TIME;

        tcColumn TSK_MAX_RETRIES = new tcColumn("TSK_MAX_RETRIES",
                "Task Scheduler.Max Retries", 8, 10,
                0, Types.NUMERIC, false);
        retval[11] = TSK_MAX_RETRIES;

        tcColumn TSK_RETRY_COUNT = new tcColumn("TSK_RETRY_COUNT",
                "Task Scheduler.Retry Count", 8, 10,
                0, Types.NUMERIC, false);
        retval[12] = TSK_RETRY_COUNT;
        
        // TSK_STOP uses the raw column name as its label. getTaskDetails sets its value to "0" for
        // every row.
        tcColumn TSK_STOP = new tcColumn("TSK_STOP",
                "TSK_STOP", 10, 1, 0,
                Types.VARCHAR, false);
        retval[13] = TSK_STOP;

        return retval;
    }

    /**
     * Mirrors getTsaDataSet with the fourteen task columns, so empty is true only when there are
     * no rows.
     */
    private static tcDataSetData getTskCompleteDataSet(Taskdetails[] taskDetails) {
        tcRow[] rtskComplete = null;

        tcColumn[] columnsTskComplete = loadColumnsTskComplete();
        rtskComplete = loadRowTskComplete(taskDetails, columnsTskComplete);

        tcDataSetData retvalJob = null;
        boolean empty = true;
        if (rtskComplete.length != 0) {
            empty = false;
        }

        retvalJob = new tcDataSetData(empty, rtskComplete, columnsTskComplete, 0, rtskComplete.length);

        return retvalJob;
    }

    private static Object getValueFromTaskDetails(String columnName, Taskdetails taskDetail) {
        if (columnName.equalsIgnoreCase("TSK_KEY")) {
            return taskDetail.getTaskKey();
        } else if (columnName.equalsIgnoreCase("TSK_CLASSNAME")) {
            return taskDetail.getTaskClassName();
        } else if (columnName.equalsIgnoreCase("TSK_NAME")) {
            return taskDetail.getTaskName();
        } else if (columnName.equalsIgnoreCase("TSK_DISABLE")) {
            return taskDetail.getTaskDisable();
        } else if (columnName.equalsIgnoreCase("TSK_START_TIME")) {
            return taskDetail.getTaskStartTime();
        } else if (columnName.equalsIgnoreCase("TSK_INTERVAL")) {
            return taskDetail.getRepeatInterval();
        } else if (columnName.equalsIgnoreCase("TSK_FREQTYPE")) {
            return taskDetail.getFrequencyType();
        } else if (columnName.equalsIgnoreCase("TSK_STATUS")) {
            return taskDetail.getTaskStatus();
        } else if (columnName.equalsIgnoreCase("TSK_LAST_START_TIME")) {
            return taskDetail.getJobLastStartTime();
        } else if (columnName.equalsIgnoreCase("TSK_LAST_STOP_TIME")) {
            return taskDetail.getJobLastEndTime();
        } else if (columnName.equalsIgnoreCase("TSK_NEXT_START_TIME")) {
            return taskDetail.getNextFireTime();
        } else if (columnName.equalsIgnoreCase("TSK_MAX_RETRIES")) {
            // TSK_MAX_RETRIES comes from the job's retry count, while TSK_RETRY_COUNT comes from
            // the trigger's repeat count, as getTaskDetails fills them.
            return taskDetail.getMaxRetries();
        } else if (columnName.equalsIgnoreCase("TSK_RETRY_COUNT")) {
            return taskDetail.getRetrycount();
        }else if (columnName.equalsIgnoreCase("TSK_STOP")) {
        	return taskDetail.getTskStop();
        }
        return null;
    }

    /**
     * Builds a single Taskdetails object out of the job details,
     * the job history and the trigger of a job.
     */
    private static Taskdetails getTaskDetails(JobDetails jobDetail, JobHistory jobHistory, Trigger trigger) {
        Taskdetails taskDetail = new Taskdetails();
        // History and trigger are optional, and their fields stay unset when absent. jobDetail is
        // required, since its status is read unconditionally below.
        if (null != jobHistory) {
            taskDetail.setJobLastEndTime(jobHistory.getJobEndTime());
            taskDetail.setJobLastStartTime(jobHistory.getJobStartTime());
        }
        if (null != jobDetail) {
            // maxRetries takes the job's retry count and taskName takes the job name, so the
            // TSK_NAME column shows the name that filterJobs matches against.
            taskDetail.setMaxRetries(jobDetail.getRetrycount());
            taskDetail.setTaskKey(jobDetail.getTaskKey());
            taskDetail.setTaskName(jobDetail.getName());
            taskDetail.setTaskClassName(jobDetail.getTaskClassName());
        }
        if (null != trigger) {
            taskDetail.setNextFireTime(trigger.getNextFireTime());
            taskDetail.setRepeatInterval(trigger.getRepeatInterval());
            // The trigger's repeat count is stored as the retry count, which becomes the
            // TSK_RETRY_COUNT column.
            taskDetail.setRetrycount(trigger.getRepeatCount());
            taskDetail.setTaskStartTime(trigger.getStartTime());
            taskDetail.setFrequencyType(trigger.getFrequencyType());
        }
        // An enabled job (task status true) is shown with TSK_DISABLE "0" and a disabled one with
        // "1", the same encoding createJobDetails accepts.
        if (true == jobDetail.isTaskStatus()) {
            taskDetail.setTaskDisable("0");
        } else {
            taskDetail.setTaskDisable("1");
        }

        try {
            schedulerService.getStatusOfJob(jobDetail.getName());
        } catch (SchedulerException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/getTaskDetails",
                    e.getMessage()), e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","Scheduler91OperationUtil/getTaskDetails",
                    "Error occurred while getting job status."));
        }

        // These two values are set the same way for every task, so every row shows TSK_STATUS as
        // INACTIVE and TSK_STOP as 0.
        taskDetail.setTaskStatus("INACTIVE");
        taskDetail.setTskStop("0");

        return taskDetail;
    }

    /**
     * Turns each map entry into a tcMapping of (key, string value). A Vector value is joined with
     * ";", so ["a","b"] gives "a;b". In a String[] value, null elements are skipped;
     * {"a",null,"c"} gives "a;c", while {null,"x"} gives ";x". Any other value is cast to String.
     * A null map returns null.
     */
    private static tcMapping[] getMapping(Map poMap) {
        tcMapping[] moMapping = null;
        int n = 0;
        if (poMap != null) {
            // The array has one slot per map entry and is filled in the map's iteration order.
            moMapping = new tcMapping[poMap.size()];
            String key = null;
            String msValue = "";
            Vector moValue = null;
            String[] masValues = null;
            // The mapping is built in the loop's update clause, so it runs after the body and uses
            // the key and value set in this iteration.
            for (Iterator i = poMap.keySet().iterator(); i.hasNext(); moMapping[n++] = new tcMapping(key, msValue)) {
                // Keys are cast to String, so the map passed in must have String keys.
                key = (String) i.next();
                Object value = poMap.get(key);
                if (value instanceof Vector) {
                    moValue = (Vector) value;
                    // msValue is reset for each Vector, and ";" goes only between elements, so an
                    // empty Vector gives "".
                    msValue = "";
                    if (moValue != null && !moValue.isEmpty()) {
                        for (int j = 0; j < moValue.size(); j++) {
                            // Each element is cast to String, so a non-String element throws
                            // ClassCastException.
                            msValue = msValue + (String) moValue.elementAt(j);
                            if (j < moValue.size() - 1)
                                msValue = msValue + ";";
                        }
                    }
                } else if (value instanceof String[]) {
                    masValues = (String[]) value;
                    msValue = "";
                    for (int j = 0; j < masValues.length; j++) {
                        if (masValues[j] == null)
                            continue;
                        if (j != 0)
                            msValue = msValue + ";";
                        msValue = msValue + masValues[j];
                    }
                } else {
                    // Any other value is cast to String. A null value gives a mapping with a null
                    // value, which getParamMap later drops.
                    msValue = (String) value;
                }
            }
        }
        return moMapping;
    }
}

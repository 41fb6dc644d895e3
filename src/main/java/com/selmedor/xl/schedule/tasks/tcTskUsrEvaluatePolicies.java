/*
 * Runs access policy evaluation for every user whose provisioning attributes row is flagged as
 * needing it, using a pool of worker threads. execute starts the workers, then
 * initiatePolicyEvaluation pages through pending rows in UPDATE_DATE and USR_KEY order and puts
 * each user key on a bounded queue shared with the workers. Each worker takes keys and evaluates
 * policies under an internal login. After paging ends, euthanizeWorkers queues one poison value
 * per worker and joins them all, and paging stops early when the task is stopped or the optional
 * time limit passes.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.PrivilegedAction;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import oracle.iam.accesspolicy.api.AccessPolicyServiceInternal;
import oracle.iam.platform.OIMInternalClient;
import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextAwareNumber;
import oracle.iam.platform.context.ContextAwareString;
import oracle.iam.platform.context.ContextManager;

public class tcTskUsrEvaluatePolicies extends SchedulerBaseTask {
    /**
     * Sentinel value that ends a worker; real keys are queued only when positive, so none can
     * equal it.
     */
    private static final long           POISON_OBJECT          = Long.MIN_VALUE;
    private static final String         DEFAULT_MAX_WORKER_COUNT = "20";
    private static final String         DEFAULT_BATCH_SIZE     = "500";
    /**
     * Keyset page: rows at the cursor's date with a larger key, plus rows at any later date,
     * ordered by date then key and cut to the batch size by ROWNUM. The binds are the cursor date,
     * the cursor key, the cursor date again, and the row limit.
     */
    private static String               POLICY_EVAL_PENDING_USERS_ORA_QUERY = "SELECT POLICY_EVAL_USERS.* FROM "
                                                                              + "(SELECT USR_KEY, UPDATE_DATE FROM USER_PROVISIONING_ATTRS WHERE POLICY_EVAL_NEEDED = 1 AND "
                                                                              + "POLICY_EVAL_IN_PROGRESS != 1 AND UPDATE_DATE = ? AND USR_KEY > ? "
                                                                              + "UNION "
                                                                              + "SELECT USR_KEY, UPDATE_DATE FROM USER_PROVISIONING_ATTRS WHERE POLICY_EVAL_NEEDED = 1 AND "
                                                                              + "POLICY_EVAL_IN_PROGRESS != 1 AND UPDATE_DATE > ? "
                                                                              + "ORDER BY UPDATE_DATE ASC, USR_KEY ASC ) "
                                                                              + "POLICY_EVAL_USERS WHERE ROWNUM <= ? ";

    /**
     * Same page for non-Oracle databases. getUsersNeedingPolicyEvaluation replaces "TOP ?" with
     * the literal batch size and binds only the three cursor values.
     */
    private static String               POLICY_EVAL_PENDING_USERS_MSSQL_QUERY = "SELECT " +
    																        "TOP ? USR_KEY, UPDATE_DATE FROM " +
    																        "((SELECT USR_KEY, UPDATE_DATE FROM USER_PROVISIONING_ATTRS WHERE POLICY_EVAL_NEEDED = '1' AND " +
                                                                              "POLICY_EVAL_IN_PROGRESS != '1' AND UPDATE_DATE = ? AND USR_KEY > ? " +
                                                                              "UNION " +
                                                                              "SELECT USR_KEY, UPDATE_DATE FROM USER_PROVISIONING_ATTRS WHERE POLICY_EVAL_NEEDED = '1' AND " +
                                                                              "POLICY_EVAL_IN_PROGRESS != '1' AND UPDATE_DATE > ? ) " +
                                                                              "USER_PROV_ATTRS_TEMP ORDER BY UPDATE_DATE ASC, USR_KEY ASC)";

    private static Logger               logger = Logger.getLogger("Xellerate.Scheduler.Task");
    private int                         batchSize;
    private int                         maxWorkerCount;
    /**
     * Kept as raw text and parsed on every hasTimeExpired call; null or empty means there is no
     * time limit.
     */
    private String                      maxExecutionTimeMins;
    private long                        startTime;
    /**
     * Counts rows fetched across all pages, including a page cut short by a stop.
     */
    private long                        usrRecordCounter = 0;
    /**
     * Holds at most batchSize keys, and put blocks while it is full, so fetching waits for the
     * workers to catch up.
     */
    private BlockingQueue<Long>         policyEvalPendingUserQueue;
    
    @Override
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrEvaluatePolicies/init"));
        
        try {
            // getAttributeValue supplies the default for a missing or empty attribute, so only
            // non-numeric text reaches the catch.
            maxWorkerCount = Integer.parseInt(getAttributeValue("Number of Threads", DEFAULT_MAX_WORKER_COUNT));
        } catch (NumberFormatException e) {
            maxWorkerCount = 20;
            logger.warn("tcTskUsrEvaluatePolicies: Numeric value wasn't provided for 'Number of Threads' attribute. A default value of 20 will be used.");
        }
        
        try {
            batchSize = Integer.parseInt(getAttributeValue("Batch Size", DEFAULT_BATCH_SIZE));
        } catch (NumberFormatException e) {
            
            batchSize = 500;
            logger.warn("tcTskUsrEvaluatePolicies:  Numeric value wasn't provided for 'Batch Size' attribute. A default value of 500 will be used.");
        }
        // ArrayBlockingQueue needs a capacity of at least 1, so a Batch Size of 0 or less makes
        // this throw.
        policyEvalPendingUserQueue = new ArrayBlockingQueue<Long>(batchSize);
        maxExecutionTimeMins = getAttribute("Time Limit in mins");
        
        // Start of the time-limit window that hasTimeExpired measures.
        startTime = System.currentTimeMillis();
        
        logger.warn("tcTskUsrEvaluatePolicies/init: maxWorkerCount: " + maxWorkerCount +
                    " batchSize: " + batchSize +
                    " maxExecutionTimeMins: " + maxExecutionTimeMins + " startTime: " + startTime);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrEvaluatePolicies/init"));
    }
    
    @Override
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrEvaluatePolicies/execute"));

        if (isStopped() || hasTimeExpired()) {
            logger.warn("tcTskUsrEvaluatePolicies: Schedule Task has been stopped or the maximum execution time has been reached. It is possible that policy " +
                        "evaluation is still pending for some users");
            return;
        }
        // Workers start before any fetch, so they are already waiting on the queue when the first
        // keys arrive.
        Thread[] policyEvalWorkers = new Thread[maxWorkerCount];
        for (int i=0; i<maxWorkerCount; i++) {
            PolicyEvalWorker policyEvalWorker = new PolicyEvalWorker(policyEvalPendingUserQueue);
            // Job identifiers are read on this thread and handed to each worker, which sets them
            // on its own thread in setContext.
            policyEvalWorker.setContextValues((Long) ContextManager.getValue("JOBHISTORYID"),
                                              (String) ContextManager.getValue("JOBNAME"),
                                              (String) ContextManager.getValue("TASKNAME"));
            policyEvalWorkers[i] = createThread(policyEvalWorker);
            policyEvalWorkers[i].start();
        }
        
        initiatePolicyEvaluation();
        
        // Runs after paging ends or stops, so every queued key comes before the poison values in
        // the queue.
        euthanizeWorkers(policyEvalWorkers);
        
        logger.warn(LoggerMessages.getMessage("tcTskUsrEvaluatePolicies/execute", " Total Number of user records processed in this run: " + usrRecordCounter));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrEvaluatePolicies/execute"));
    }
    
    /**
     * The cursor begins at epoch time 0 and key 0, so the first page starts at the earliest
     * pending row. Each row read moves the cursor to that row's date and key, and the next query
     * resumes after it. On an exception the count keeps its previous value, so the loop repeats
     * from the same cursor if the previous page had rows and ends otherwise.
     */
    private void initiatePolicyEvaluation() {
        boolean jobStopped = false;
        int policyEvalPendingUserCount = 0;
        Set<Long> unprocessedUsers = new HashSet<Long>();
        Timestamp searchFromDate = new Timestamp(0);
        Long searchFromUserKey = 0L;
        do {
            if (isStopped() || hasTimeExpired()) {
                logger.warn("tcTskUsrEvaluatePolicies: Schedule Task has been stopped or the maximum execution time has been reached. It is possible that policy " +
                            "evaluation is still pending for some users");
                jobStopped = true;
                break;
            }
            try {
                tcDataSet policyEvalPendingUsersDS = getUsersNeedingPolicyEvaluation(searchFromDate, searchFromUserKey);
                policyEvalPendingUserCount = policyEvalPendingUsersDS.getRowCount();
                usrRecordCounter = usrRecordCounter + policyEvalPendingUserCount;
                for (int i=0; i < policyEvalPendingUserCount; i++) {
                    // Checked on every row because put can block for a long time on a full queue.
                    if (isStopped() || hasTimeExpired()) {
                        logger.warn("tcTskUsrEvaluatePolicies: Schedule Task has been stopped or the maximum execution time has been reached. It is possible that policy " +
                                    "evaluation is still pending for some users");
                        jobStopped = true;
                        break;
                    }
                    policyEvalPendingUsersDS.goToRow(i);
                    searchFromUserKey = policyEvalPendingUsersDS.getLong("usr_key");
                    // setTime moves the cursor in place on the same Timestamp object that the next
                    // query binds.
                    searchFromDate.setTime(policyEvalPendingUsersDS.getTimestamp("UPDATE_DATE").getTime());
                    // Keys of 0 or less still move the cursor but are not queued.
                    if (searchFromUserKey > 0) {
                        policyEvalPendingUserQueue.put(searchFromUserKey);
                    }
                }
                // Forcing the count to 0 after a stop ends the do-while even though the page had
                // rows.
                policyEvalPendingUserCount = jobStopped ? 0 : policyEvalPendingUserCount;
                logger.debug("tcTskUsrEvaluatePolicies/initiatePolicyEvaluation: Number of users requiring policy evaluation is = " + policyEvalPendingUserCount);
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                             "tcTskUsrEvaluatePolicies/initiatePolicyEvaluation", e.getMessage()), e);
            }
        } while (policyEvalPendingUserCount != 0);

        if (jobStopped) {
            // Removes keys that no worker has taken yet, so the workers receive the poison values
            // next and those users stay pending.
            policyEvalPendingUserQueue.drainTo(unprocessedUsers);
        }
    }
    
    
    @Override
    public boolean stop() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrEvaluatePolicies/stop"));
        return true;
    }
    
    /**
     * Example: with a batch size of 500 and a cursor at date T and key 42, returns at most 500
     * rows, first those at T with a key above 42 and then those after T, ordered by date then key.
     * The database product name is read on every call to choose the query.
     */
    private tcDataSet getUsersNeedingPolicyEvaluation(Timestamp searchFromDate, Long searchFromUserKey)
        throws Exception {
        PreparedStatementUtil pStmt         = new PreparedStatementUtil();
        String policyEvalPendingQuery = null;
        
        if (getDataBase().getDatabaseProductName().equals("Oracle")) {
            policyEvalPendingQuery = POLICY_EVAL_PENDING_USERS_ORA_QUERY;
            pStmt.setTimeStamp(1, searchFromDate);
            pStmt.setLong(2, searchFromUserKey);
            pStmt.setTimeStamp(3, searchFromDate);
            pStmt.setLong(4, batchSize);
        } else {
            policyEvalPendingQuery = POLICY_EVAL_PENDING_USERS_MSSQL_QUERY.replace("TOP ?", "TOP " + String.valueOf(batchSize));
            pStmt.setTimeStamp(1, searchFromDate);
            pStmt.setLong(2, searchFromUserKey);
            pStmt.setTimeStamp(3, searchFromDate);
        }
        
        pStmt.setStatement(getDataBase(), policyEvalPendingQuery);
        pStmt.execute();
        
        tcDataSet policyEvalPendingUsersDS = pStmt.getDataSet();

        return policyEvalPendingUsersDS;
    }
    
    /**
     * Queues one poison value per worker, because each worker stops after taking one, then joins
     * each worker after it has finished its remaining keys. An interrupt or other exception is
     * logged, and the remaining joins are skipped.
     */
    private void euthanizeWorkers(Thread[] policyEvalWorkers) {
        try {
            for (int i=0 ; i< maxWorkerCount; i++) {
                policyEvalPendingUserQueue.put(POISON_OBJECT);            
            }
            for (int i=0; i<maxWorkerCount; i++) {
                policyEvalWorkers[i].join();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcTskUsrEvaluatePolicies/euthanizeWorkers", e.getMessage()), e);
        }
    }
    
    /**
     * Example: a limit of "30" gives 30 × 60 × 1000 = 1,800,000 ms, so this returns true once that
     * much time has passed since init. Non-numeric text logs a warning on every call and never
     * expires the run.
     */
    private boolean hasTimeExpired() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrEvaluatePolicies/isTimeToExit"));
        
        boolean timeExpired = false;
        
        if ((maxExecutionTimeMins != null) && (maxExecutionTimeMins.length() > 0)) {
            try {
                long maxExecutionTimeMillis = (Long.parseLong(maxExecutionTimeMins.trim()) * 60l) * 1000l;
                long currentTime = System.currentTimeMillis();
                if ((currentTime - startTime) >= maxExecutionTimeMillis) {
                    timeExpired = true;
                }
            } catch (NumberFormatException e) {
                logger.warn("tcTskUsrEvaluatePolicies: Numeric value wasn't provided for 'Time Limit in mins' attribute. Scheduled job will run till until all pending " + 
                            "policy evaluation is completed.");
                           
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrEvaluatePolicies/isTimeToExit"));
        return timeExpired;
    }
    
    /**
     * Returns the attribute value for the trimmed name, or the default when the name is null or
     * the value is null or empty.
     */
    private String getAttributeValue(String attrName, String defaultValue) {
        String retVal = defaultValue;
        
        if (attrName != null) {
            retVal  = getAttribute(attrName.trim());
            if (retVal == null || retVal.equals("")) {
                retVal = defaultValue;
            }
        }
        
        return retVal;
    }
    
    /**
     * Consumes keys from the shared queue until it takes the poison value. Any exception ends only
     * this worker, and the finally block logs out the internal client if one was created.
     */
    class PolicyEvalWorker implements Runnable {
        Long   jobID    = null;
        String jobName  = null; 
        String taskName = null;
        BlockingQueue<Long> policyEvalPendingUserQueue;
        
        public PolicyEvalWorker(BlockingQueue<Long> policyEvalPendingUserQueue) {
            this.policyEvalPendingUserQueue = policyEvalPendingUserQueue;
        }
        
        public void run() {
            boolean alive = true;
            OIMInternalClient oimClient = null;
            try {
				// Runs before login so the job context is already set on this thread.
				setContext();
            	oimClient = new OIMInternalClient();
            	oimClient.loginAsOIMInternal();
            
            	final AccessPolicyServiceInternal apService = Platform.getService(AccessPolicyServiceInternal.class);
            	
            	while (alive) {
            	    Long  userKey = policyEvalPendingUserQueue.take();
            	    // POISON_OBJECT is a primitive long, so userKey is unboxed and compared by
            	    // value.
            	    if (userKey == POISON_OBJECT) {
            	        alive = false;
            	    } else {
            	        // TaskExecutionAction returns null even when evaluation fails, so a
            	        // failure for one user is only logged and the worker moves on to the next
            	        // key.
            	        Exception e = (Exception) oimClient.getLoginSession().runAs(new TaskExecutionAction(apService, userKey));
            	        if (e != null) {
            	            throw e;
            	        }
            	    }
            	}
	    	} catch (Exception e) {
	    	    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
	    	                 "PolicyEvalWorker/run", e.getMessage()), e);
            } finally {
                if (oimClient != null) {
                    oimClient.logout();
                }
            }
        }
        
        private void setContextValues(Long jobID, String jobName, String taskName) {
            this.jobID    = jobID;
            this.jobName  = jobName; 
            this.taskName = taskName;
        }
        
        private void setContext() {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcTskUsrEvaluatePolicies.PolicyEvalWorker/setContext"));
            try {
                // Pushes an admin context on the worker thread before the job values are set; any
                // failure is logged and the worker continues without them.
                ContextManager.pushContext(null, ContextManager.ContextTypes.ADMIN, null);
                ContextManager.setValue("JOBHISTORYID", new ContextAwareNumber(jobID));

                if (jobName != null) {
                    ContextManager.setValue("JOBNAME",  new ContextAwareString(jobName));
                }
                
                if (taskName != null) {
                    ContextManager.setValue("TASKNAME", new ContextAwareString(taskName));
                }
                ContextManager.setValue("operationInitiator", new ContextAwareString("scheduler"));
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                             "tcTskUsrEvaluatePolicies.PolicyEvalWorker/setContext", e.getMessage()), e);
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcTskUsrEvaluatePolicies.PolicyEvalWorker/setContext"));
        }
    }
    
    /**
     * Evaluates policies for one user inside runAs, catching every Throwable and always returning
     * null.
     */
    private class TaskExecutionAction implements PrivilegedAction<Object> 
    {
        private Long   userKey;
        private AccessPolicyServiceInternal apService;
        
        public TaskExecutionAction(AccessPolicyServiceInternal apService, Long  userKey) {
            this.userKey = userKey;
            this.apService = apService;
        }
        
        public Object run() {
            try {
                apService.evaluatePoliciesForUser(userKey.toString());
            } catch (Throwable t) {
                logger.warn(LoggerMessages.getMessage("ErrorMethodDebug",
                        "TaskExecutionAction/run", t.getMessage()));
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                         "TaskExecutionAction/run"));
            return null;
        }
    }
}

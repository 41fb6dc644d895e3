/*
 * Base for scheduled jobs: a subclass supplies execute() and may override init(), and the
 * scheduler drives it through run() or through execute(HashMap). run() can be called directly,
 * through runAsThread(), or on a thread from createThread(). execute(HashMap) first copies the
 * attribute map into Properties. run() records the outcome in success, status and result instead
 * of throwing, and on exit sets stopped and wakes any thread waiting on the stop monitors. Helpers
 * give subclasses a lazily created database client, attribute lookup, utility services resolved by
 * interface name, and a call onto a Remote Manager whose two property values are read from the
 * database.
 */
package com.selmedor.xl.scheduler.tasks;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Security.LoginHandler.LoginSession;
import Thor.API.Security.XLClientSecurityAssociation;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcITResource;
import com.selmedor.xl.remotemanager.RMRemote;
import com.selmedor.xl.remotemanager.RMRemoteException;
import com.selmedor.xl.remotemanager.RemoteManagerSupport;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Properties;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerConstants;
import oracle.iam.scheduler.vo.TaskSupport;

public abstract class SchedulerBaseTask extends TaskSupport implements Runnable {
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Task parameters; null until setTaskAttributeMap or execute(HashMap) fills it, so calling
     * getAttribute before then throws NullPointerException.
     */
    private Properties taskAttributeMap;
    private tcUtilityFactory m_utilFactory = null;
    /**
     * Exception caught by run() or passed to setResult; null when none was recorded.
     */
    private Exception result;
    /**
     * Becomes FAILED when run() catches an exception; otherwise it changes only through
     * setStatusString.
     */
    private String status = "NONE";
    private boolean success = false;

    public SchedulerBaseTask() {
    }

    public Properties getTaskAttributeMap() {
        return taskAttributeMap;
    }

    public void setTaskAttributeMap(Properties taskAttributeMap) {
        this.taskAttributeMap = taskAttributeMap;
    }

    public void setUtilityFactory(tcUtilityFactory m_utilFactory) {
        this.m_utilFactory = m_utilFactory;

    }

    /**
     * Task body supplied by subclasses; both run() and execute(HashMap) call it after init().
     */
    protected abstract void execute();

    /**
     * Hook called before execute(); it does nothing unless overridden, and an exception thrown
     * here means execute() is skipped.
     */
    protected void init() {
    }

    public void run() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/run"));
        // Exceptions from init() or execute() are caught and recorded, not rethrown, so callers
        // must check isSuccess() and getResult() afterwards.
        try {
            try {
                init();
                // Set only after init() has returned, so a failure in init() leaves success false;
                // it reads true while execute() is still running and stays true if it returns
                // normally.
                success = true;
                execute();
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/run", e.getMessage()), e);
                result = e;
                success = false;
                status = "FAILED";
            }
        } finally {
            // The finally block runs on success and failure alike, marking the task stopped and
            // waking threads waiting on either stop monitor.
            stopped = Boolean.TRUE;
            synchronized (initialStopPending) {
                initialStopPending.notifyAll();
            }
            // stopPending is volatile and may be swapped by stopExecution(); reading it once into
            // a local makes the lock and notifyAll use the same object.
            Boolean pending = stopPending;
            synchronized (pending) {
                pending.notifyAll();
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/run"));

    }

    /**
     * Loads the named class with Class.forName and looks it up through Platform.getService. An
     * unknown name becomes tcAPIException, and a service that does not implement
     * tcUtilityOperationsIntf fails the cast with ClassCastException.
     */
    protected tcUtilityOperationsIntf getUtility(String client_interface) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getUtility"));
        Class utilClass = null;
        try {
            utilClass = Class.forName(client_interface);
        } catch (ClassNotFoundException e) {
            throw new tcAPIException(client_interface + " class definition not found", e);
        }
        tcUtilityOperationsIntf utilOprerationsIntf = (tcUtilityOperationsIntf) Platform.getService(utilClass);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getUtility"));
        return utilOprerationsIntf;
    }

    /**
     * Captures the calling thread's login session at creation time, so the returned thread runs
     * customRunnable under that session.
     */
    protected Thread createThread(Runnable customRunnable) {
        return new XLSchedulerThread(customRunnable, XLClientSecurityAssociation.getLoginSession());
    }

    protected class XLSchedulerThread extends Thread {
        LoginSession loginSession;

        public XLSchedulerThread(Runnable customRunnable, LoginSession loginSession) {
            super(customRunnable);
            this.loginSession = loginSession;
        }

        public void run() {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/run"));
            try {
                // The session is installed before the Runnable starts and cleared in finally even
                // if it throws, so the thread does not keep it after the run.
                XLClientSecurityAssociation.setThreadLoginSession(loginSession);
                super.run();
            } finally {
                XLClientSecurityAssociation.clearThreadLoginSession();
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/run"));
        }
    }

    /**
     * Returns the complete list of Scheduled task attributes supplied to a
     * particular task.
     *
     * @return all Scheduled task attributes
     */
    public Properties getAttributeMap() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getAttributeMap"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getAttributeMap"));
        return taskAttributeMap;
    }

    /**
     * Returns a particular Scheduled task attribute supplied to a particular
     * task.
     *
     * @param key
     * @return Scheduled task attribute, specified by the key parameter
     */
    public String getAttribute(String key) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getAttribute"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getAttribute"));
        return taskAttributeMap.getProperty(key);
    }

    /**
     * Method responsible for returning any exceptions encountered during task
     * execution.
     *
     * @return exception thrown by the task
     */
    public java.lang.Exception getResult() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getResult"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getResult"));
        return result;
    }

    /**
     * Method responsible for notifying the Task Scheduler whether the task
     * executed successfully or not
     *
     * @return boolean indicating success or failure
     */
    public boolean isSuccess() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/isSuccess"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/isSuccess"));
        return success;
    }

    public void setStatusString(String status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Thread used by runAsThread; a new one replaces it on each call.
     */
    private Thread runner = null;

    /**
     * Method responsible for running current job as a single thread
     */
    public void runAsThread() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/runAsThread"));
        // Runs this task's run() on a new thread and joins it, so the caller blocks until the task
        // ends; an interrupt ends the wait early without rethrowing.
        runner = new Thread(this);
        runner.start();
        try {
            runner.join();
        } catch (InterruptedException ie) {
        }
        ;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/runAsThread"));
    }

    /**
     * Responsible for returning the status of the job. The status is a user
     * defined value that should indicate the progress of the job to the user.
     * When the job first starts or if it's inactive, the status might be left
     * at the default value, which is NONE
     *
     * @return the current status of the job
     */
    public String getStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getStatus"));
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getStatus"));
        return status;
    }

    ;

    public void setResult(Exception ex) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/setResult"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/setResult"));
        this.result = ex;
    }

    /**
     * Set to TRUE by run() when it finishes and not reset anywhere in this class.
     */
    volatile Boolean stopped = Boolean.FALSE;
    /**
     * A distinct Boolean instance rather than the shared Boolean.FALSE, so locking on it cannot
     * contend with unrelated code that synchronizes on the cached constant.
     */
    private final Boolean initialStopPending = new Boolean(false);
    /**
     * Starts as initialStopPending; stopExecution() replaces it with a new object, and run()
     * notifies both the initial monitor and whichever object is current.
     */
    volatile Boolean stopPending = initialStopPending;

    /**
     * Marks a stop as pending and stops the task.
     */
    public void stopExecution() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/stopExecution"));
        // A fresh instance on each call, so the pending-stop monitor is never the shared
        // Boolean.TRUE.
        stopPending = new Boolean(true);
        stop();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/stopExecution"));
    }

    /**
     * Delegates to TaskSupport.stop() and returns true whenever that call returns normally.
     */
    public boolean stop() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/stop"));
        boolean returnVal = false;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/stop"));
        super.stop();
        returnVal = true;

        return returnVal;
    }

    protected boolean isStopped() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/isStopped"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/isStopped"));
        // Reads the inherited isStop() flag; the stopped field set by run() is not consulted.
        return isStop();
    }

    /**
     * An injected client is used as is, and getDataBase() then skips setting the client handle.
     */
    public void setDataBase(tcDataBaseClient db) {
        this.ioDataBase = db;
    }

    private tcDataBaseClient ioDataBase;

    protected tcDataProvider getDataBase() {
        // Created on first use; the client handle is set to the scheduler's OIM client before the
        // client is built.
        if (ioDataBase == null) {
            XLClientSecurityAssociation.setClientHandle(SchedulerConstants.oimClient);
            ioDataBase = new tcDataBaseClient();
        }
        return ioDataBase;
    }

    public Object invokeMethodOnRemoteManager(tcITResource remoteMgr,
                                              String className,
                                              String methodName,
                                              String ctorArgValues[],
                                              int ctorArgTypes[],
                                              String methodArgValues[],
                                              int methodArgTypes[])
            throws RemoteException, RMRemoteException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager"));
        Object o = null;
        try {
            // The IT resource's server key selects the Remote Manager, and the two property values
            // are passed to getRemoteManager in query order.
            String svrKey = remoteMgr.getSvrKey();
            String[] msaRMProperites = getRemoteManagerInfo(svrKey);
            RMRemote rm =
                    RemoteManagerSupport.getRemoteManager(msaRMProperites[0], msaRMProperites[1]);
            o = rm.invokeMethodReturnObject(className, methodName, ctorArgValues, ctorArgTypes, methodArgValues, methodArgTypes);
        } catch (RemoteException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager", e.getMessage()), e);
            throw e;
        } catch (RMRemoteException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager", e.getMessage()), e);
            throw e;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager"));
        return o;
    }// invokeMethodOnRemoteManager

    /**
     * Returns the property values of the Remote Manager linked as a child of the given server,
     * ordered by field name descending so each slot holds the same field every time. Errors are
     * logged, not thrown, and the array is then returned with null in any slot not filled.
     */
    private String[] getRemoteManagerInfo(String pnSvrKey) {
        String[] masProperties = new String[2];

        try {
            tcDataSet qdsDS = new tcDataSet();
            qdsDS.setQuery(getDataBase(), "SELECT svp.svp_field_value FROM svd svd, spd spd, svp svp WHERE spd.spd_is_soft_delete is null and spd.svd_key=svd.svd_key and  spd.spd_key=svp.spd_key and svd.svd_svr_type='Remote Manager' AND svp.svp_is_soft_delete is null and svp.svr_key in(SELECT svr.svr_child_key FROM svr svr WHERE svr_is_soft_delete is null and svr.svr_key="+pnSvrKey+") ORDER BY spd.spd_field_name DESC");
            qdsDS.executeQuery();

            // No matching row is treated as an error: it is logged in the catch below and both
            // slots stay null.
            if (qdsDS.getRowCount() < 1) {
                // Something is wrong. We should have at least had one Remote Manager associated.
                throw(new Exception("No Remote Manager associated with current IT Resource."));
            }

            for (int x = 0; x < qdsDS.getRowCount(); x++) {
                qdsDS.goToRow(x);
                masProperties[x] = qdsDS.getString("svp_field_value");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/getRemoteManagerInfo", e.getMessage()), e);
        }

        return masProperties;
    }

    /**
     * Executes the Task
     *
     * @param attributes - Attribute values to be used for the current
     *                   invocation
     * @throws Exception - Thrown if the task fails to successfully complete
     */
    public void execute(HashMap attributes) throws Exception {
        // Keys and values are converted with toString(), so a null value throws
        // NullPointerException before the task runs.
        Properties p = new Properties();
        for (Object attrKey : attributes.keySet()) {
            p.setProperty(attrKey.toString(), attributes.get(attrKey).toString());
        }
        setTaskAttributeMap(p);
        // Unlike run(), exceptions here reach the caller, and success, status and result are not
        // updated.
        init();
        execute();
    }

    /**
     * Gets the list of supported attributes
     *
     * @return - A map containing all supported attributes and their details
     */
    public HashMap getAttributes() {
        // Always returns null in this class.
        return null;
    }

    /**
     * Sets the attribute object for this task
     */
    public void setAttributes() {
    }
}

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
import com.selmedor.xl.remotemanager.RMRemoteException;
import com.selmedor.xl.remotemanager.RemoteManagerSupport;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.util.Properties;

/** *************************************************************************
 *
 * This is the abstract class for all Xellerate-defined Scheduler Tasks.
 *
 ************************************************************************** */
public abstract class SchedulerBaseTask
implements Runnable {

  /**
   * The factory stays null until setUtilityFactory is called. getUtility depends on it being set
   * before execute() runs.
   */
  private tcUtilityFactory m_utilFactory = null;
  private Properties taskAttributeMap;
  /**
   * This holds null until run() catches an exception, or until setResult stores one.
   */
  private Exception result;
  /**
   * "NONE" is the starting status. run() itself writes only "FAILED"; any other value comes from
   * setStatusString.
   */
  private String status = "NONE";
  /**
   * This stays false until run() gets past init(), so asking before or during run() does not give
   * the final outcome.
   */
  private boolean success = false;
  private Thread runner = null;
  /**
   * tells a waiting thread if current one has stopped.
   */
  volatile Boolean stopped = Boolean.FALSE;

  /**
   * the value stopPending holds until a stop is requested; waiters may still hold it.
   */
  private final Boolean initialStopPending = new Boolean(false);

  /**
   * tells if execution for this task was terminated.
   */
  volatile Boolean stopPending = initialStopPending;

  // It contains Reference to Data Base Object
  private tcDataBaseClient ioDataBase;

  /**
   * One logger is shared by every task instance and by the inner thread class.
   */
  private static Logger logger =
      Logger.getLogger("Xellerate.Scheduler.Task");

  /** *********************************************************************
   * Returns the task attribute map.
   *
   * @return the task attribute map
   ********************************************************************** */
  public Properties getTaskAttributeMap() {
    return (taskAttributeMap);
  }


  /** *********************************************************************
   * Sets the task attribute map.
   *
   * @param aMap The attribute map (aka scheduler task attributes)
   ********************************************************************** */
  public void setTaskAttributeMap(Properties aMap) {
    taskAttributeMap = aMap;
  }


  /** *********************************************************************
   * Sets the factory used to obtain utilities.
   *
   * @param aMap the utility factory
   ********************************************************************** */
  public void setUtilityFactory(tcUtilityFactory aMap) {

    m_utilFactory = aMap;
  }


  /** *********************************************************************
   * Runs the task.  Several things are wrapped around the actual execution,
   * such as exception handling and status setting.
   * <p>
   *
   * <p>
   * The logic is as follows:
   *  <ol>
   *   <li> Call init on subclass
   *   <li> Call execute (abstract) on subclass
   *    <ul>
   *     <li> If no exception is thrown, success is set.
   *     <li> If exception is thrown, failure is assumed, Status is set
   *           accordingly, and the exception is recorded.  The caller should
   *           check this with the 'isSuccess' method to see if failure occured.
   *    </ul>
   *   <li> Mark the task as stopped and notify any waiting thread
   * </ol>
   ************************************************************************ */
  public void run() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/run"));

    try {
      // init() runs inside the same try as execute(), so an exception from it is recorded the same
      // way and execute() is skipped.
      init();

      // The flag is set before execute() and after init(), so a failure in init() leaves success
      // false; only a normal return from execute() leaves it true, unless the subclass calls
      // setSuccess itself.
      success = true; // assume will succeed
      execute();
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/run",
                                             e.getMessage()), e);
      // The exception is kept rather than rethrown, because run() executes on its own thread where
      // a rethrow would reach no caller. Callers read it through getResult() and isSuccess() once
      // the thread has finished.
      result = e;
      success = false;
      // Only the failure path writes a status here. A normal run leaves whatever status the
      // subclass set through setStatusString, or "NONE" if it set none.
      status = "FAILED";
    }
    finally {
      // This sits in finally so it is marked on every exit from init() or execute(), including a
      // failure.
      stopped = Boolean.TRUE;
      /* notify any waiting threads, that current one has stopped
       */
      synchronized (initialStopPending) {
        initialStopPending.notifyAll();
      }
      Boolean pending = stopPending;
      synchronized (pending) {
        pending.notifyAll();
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/run"));
  }

  /** **********************************************************************
  * This method returns a requested utility.
  *
  * @param utilityName     name of utility(business) as defined in Xellerate
  * @return                ready-to-use utility object
  ************************************************************************ */
  protected tcUtilityOperationsIntf getUtility(String utilityName)
      throws tcAPIException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getUtility"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getUtility"));
    // Lookups go straight to the injected factory. A name the factory does not know is handled
    // entirely by the factory.
    return (m_utilFactory.getUtility(utilityName));
  }

  /** **********************************************************************
   * Creates a thread ready for execution, but does not run it.
   * <p>
   *
   * <p>
   * Creates the XLSchedulerThread, passing the new child thread this task
   * and the current login session.
   * <p>
   *
   * Note that this code (re)sets the login session in the Thread Local table
   * to the login session specified at Thread creation time.
   *
   * @param runner     Runnable task to be run in a new thread
   ************************************************************************ */
  protected Thread createThread(Runnable runner) {
    // The login session is read from the calling thread now, at creation time, because the new
    // thread starts with none of its own. XLSchedulerThread installs it again when the thread
    // runs.
    Thread t = new XLSchedulerThread(this, runner,
                                     XLClientSecurityAssociation.getLoginSession());
    return (t);
  }

  /** *********************************************************************
   * Gets the attribute map - a hashtable of the task-specific attributes that
   * were read in from the task scheduler configuration.
   *
   * @return the task attribute map
   ********************************************************************** */
  public Properties getAttributeMap() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getAttributeMap"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getAttributeMap"));
    return (taskAttributeMap);
  }


  /** *********************************************************************
   * Returns a named attribute in the attribute map - a hashtable of the task-
   * specific attributes that were read in from the task scheduler config.
   * <p>
   *
   * <p>
   * If the specified name does not represent and attribute, null is returned.
   *
   * @param name  name of an attribute for which the value is returned
   * @return  value of an attribute, if it does not exist - return null
   ********************************************************************** */
  public String getAttribute(String name) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getAttribute"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getAttribute"));
    // Properties.getProperty returns null for a missing name, and also for an entry whose value is
    // not a String.
    return ((String) taskAttributeMap.getProperty(name));
  }


  /** *********************************************************************
   * Gets the result from running this task (or null if nothing went wrong).
   * <p>
   *
   * <p>
   * Important Note: This method should only be called AFTER the run() method
   * has been called and completed.
   *
   * @return the exception recorded during execution, or null
   ********************************************************************** */
  public Exception getResult() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getResult"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/getResult"));
    return (result);
  }


  /** *********************************************************************
   * Tells whether this task was successfully executed (ie., if no exception
   * occurred during executing, 'isSuccess' will return true.
   * <p>
   *
   * <p>
   * Important Note: This method should only be called AFTER the run() method
   * has been called and completed.
   *
   * @return true if the task completed successfully
   ********************************************************************** */
  public boolean isSuccess() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/isSuccess"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/isSuccess"));
    return (success);
  }


  /** *********************************************************************
   * Sets the status of running this task.
   *
   * @param nStatus status being set
   ********************************************************************** */
  public void setStatusString(String nStatus) {
    status = nStatus;
  }


  /** *********************************************************************
   * Sets the completion of running this task.
   *
   * @param nSuccess successfull (true) or not (false) completion
   ********************************************************************** */
  public void setSuccess(boolean nSuccess) {
    success = nSuccess;
  }


  /** **********************************************************************
   * This method puts this task on a new thread and kicks it off, but
   * blocks until the task completes (ie., kicks the thread then joins).
   *
   ************************************************************************ */
  public void runAsThread() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/runAsThread"));
    // A plain Thread is used here, not createThread, so this run gets no login session installed
    // by XLSchedulerThread.
    runner = new Thread(this);
    runner.start();
    try {
      // join() makes this method block until run() has finished, so getResult(), isSuccess() and
      // getStatus() give final values once it returns. An interrupt ends the wait early, before
      // the task may have finished.
      runner.join();
    }
    catch (InterruptedException ie) {}
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/runAsThread"));
  }


  /**
   * returns task execution status
   *
   * @return execution status
   */
  public String getStatus() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getStatus"));
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/getStatus"));
    return status;
  }


  /** *********************************************************************
   * sets the execution result
   *
   * @param aResult The Execution Exception result to be set
   ********************************************************************** */
  public void setResult(Exception aResult) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/setResult"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/setResult"));
    result = aResult;
  }


  /** *********************************************************************
   * This method stops the Task's execution.
   *
   ********************************************************************** */
  public void stopExecution() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/stopExecution"));
    stopPending = new Boolean(true);
    stop();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/stopExecution"));
  }


  /** *********************************************************************
   * Called once stopPending is set; does nothing here.
   * <p>
   *
   * <p>
   * If a task requires stopping, the concrete subclass can override this method.
   *
   ********************************************************************** */
  protected boolean stop() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/stop"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/stop"));
    return true;
  }



  /** *********************************************************************
   * This is the method that is called to actually execute the task.
   * <p>
   *
   * <p>
   * This method must be overriden by the concrete subclass.
   ********************************************************************** */
  protected abstract void execute();



  /** *********************************************************************
   * Inits the task.
   * <p>
   *
   * <p>
   * If a task requires initialization, the concrete subclass can override this
   * method.
   ********************************************************************** */
  protected void init() {}



  /** *********************************************************************
   * Scheduler can ask at any time is Task way stopped by calling this method.
   * if stopPending is set this method returns true otherwise false.
   *
   * @return true if a stop was requested
   ********************************************************************** */
  protected boolean isStopped() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/isStopped"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/isStopped"));
    return stopPending;
  }


  /** *********************************************************************
   * Sets the database used by this task.
   *
   * @param aDataBase the database client
   ********************************************************************** */
  public void setDataBase(tcDataBaseClient aDataBase) {
    ioDataBase = aDataBase;
  }


  /** *********************************************************************
   * Returns the database used by this task.
   *
   * @return the database provider
   ********************************************************************** */
  protected tcDataProvider getDataBase() {
    // The stored client is handed out as a tcDataProvider through this cast. getRemoteManagerInfo
    // uses it for its query.
    return (tcDataProvider) ioDataBase;
  }

  /** *********************************************************************
   * This method invokes specified method in a specified class on remote manaeger
   *
   * @param anItr           Instance of IT Resource referencing remote manager
   * @param classNameString Name of class in which the method should be executed
   * @param methodNameString  Method name
   * @param paramType    types of method parameters
   * @param paramScope    Types of method parameters
   * @param actualValue   Values of the parameters
   * @param actualValueScope Value scope of each single parameter
   *
   * @return   a value returned from remote execution
   * @exception RemoteException if the remote call fails
   * @exception RMRemoteException if the remote manager reports an error
   ********************************************************************** */
  public Object invokeMethodOnRemoteManager(tcITResource anItr,
      String classNameString,
      String methodNameString,
      String[] paramType,
      int[] paramScope,
      String[] actualValue,
      int[] actualValueScope) throws
      RemoteException, RMRemoteException {
    logger.
        debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager"));
    Object returnedResult = null;

    try {
      // The IT resource's svr key picks the Remote Manager. The two strings that come back are
      // passed on in the order of the query's rows.
      String[] rmInfo = getRemoteManagerInfo(anItr.getSvrKey());
      // The remote manager is found from rmInfo[0] and rmInfo[1] in that order, which is the order
      // set by ORDER BY spd_field_name DESC in getRemoteManagerInfo.
      returnedResult = RemoteManagerSupport.getRemoteManager(rmInfo[0], rmInfo[1])
          .invokeMethodReturnObject(classNameString,
          methodNameString,
          paramType, paramScope,
          actualValue,
          actualValueScope);
    }
    catch (RemoteException re) {
      // Both remote exception types are logged here and then rethrown unchanged, so the caller
      // still sees the original type.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "SchedulerBaseTask/invokeMethodOnRemoteManager",
                                             re.getMessage()), re);
      throw re;
    }
    catch (RMRemoteException re) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                             "SchedulerBaseTask/invokeMethodOnRemoteManager",
                                             re.getMessage()), re);
      throw re;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/invokeMethodOnRemoteManager"));
    return returnedResult;
  }

  /** *********************************************************************
   * This method returns information for a Remote Manager.
   *
   *
   * @param itr_key svr_key of an IT Resource associated with a given Remote Manager
   *
   * @return   an array with the Remote Manager's field values
   ********************************************************************** */
  private String[] getRemoteManagerInfo(String itr_key) {
    // The array has two slots, one for each field value the remote manager lookup expects.
    String[] returnedResult = new String[2];
    try {

      // Obtain Remote Manager information
      tcDataSet results;
      // The rows are the field values of the child resource of type 'Remote Manager' linked to the
      // given IT resource. Sorting by field name in descending order fixes which value lands at
      // index 0 and which at index 1.
      String taskQuery = "SELECT svp.svp_field_value FROM svd svd, spd spd, svp svp" +
          "\t WHERE spd.svd_key=svd.svd_key and  spd.spd_key=svp.spd_key and " +
          "svd.svd_svr_type='Remote Manager' AND svp.svr_key in(" +
          "SELECT svr.svr_child_key FROM svr svr " +
          "WHERE svr.svr_key=" + itr_key + ") ORDER BY spd.spd_field_name DESC";
      results = new tcDataSet();
      results.setQuery(getDataBase(), taskQuery);
      results.executeQuery();

      // An empty result is turned into an exception so that the same catch below logs it. The
      // array is then returned with its entries still null.
      if (results.getRowCount() < 1) {
        throw new Exception(
            "No Remote Manager associated with current IT Resource.");
      }

      // Row i fills slot i, so the slot order matches the descending field-name order of the
      // query.
      for (int i = 0; i < results.getRowCount(); i++) {
        results.goToRow(i);
        returnedResult[i] = results.getString("svp_field_value");

      }

    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SchedulerBaseTask/getRemoteManagerInfo",
                                             e.getMessage()), e);

    }
    return returnedResult;
  }

  // -----------------------------------------------------
  // INNER CLASS:
  // -----------------------------------------------------

  /** *********************************************************************
   * This is the special inner-class thread of execution.
   ********************************************************************** */
  protected static class XLSchedulerThread
      extends Thread {

    /**
     * This is the session the thread installs on itself at run time. It was captured from the
     * creating thread.
     */
    LoginSession loginSession;
    private final SchedulerBaseTask task;

    /** *********************************************************************
     * Sets the task relative to this chid thread, the runnable that
     * represents the task, and the login session to run with.
     *
     * @param nTask the owning task
     * @param nRunnable the task to be run
     * @param loginSession the login session for the new thread
     ********************************************************************** */
    public XLSchedulerThread(SchedulerBaseTask nTask, Runnable nRunnable,
                             LoginSession loginSession) {
      // The runnable passed here is what Thread.run() will execute. The task reference is kept
      // apart from it and is not the thing that runs.
      super(nRunnable);
      task = nTask;
      this.loginSession = loginSession;
    }


    /** *********************************************************************
     * Runs the runnable with the login session given at creation time set
     * for this thread, and clears it afterwards.
     *
     * Note: This method should not be invoked by clients of this class.
     * Invoke the Thread.start() method instead, which will end up invoking
     * this method.
     ********************************************************************** */
    public void run() {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerBaseTask/run"));

      try {
        // This must come before super.run() so that any API call the runnable makes is attributed
        // to the session captured when the thread was created.
        XLClientSecurityAssociation.setThreadLoginSession(loginSession);

        // Let the runnable execute.
        super.run();
      }
      finally {
        // The session is cleared in finally so it never stays attached to this thread after the
        // runnable ends, whether it returns normally or throws.
        XLClientSecurityAssociation.clearThreadLoginSession();
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerBaseTask/run"));
    }
  }
}

/*
 * Extends the scheduler controller bean so that each scheduler operation runs through the parent
 * implementation while its wall-clock duration is measured and written to a shared performance
 * logger. Each public operation follows the same shape: read two input-preprocessing flags, note
 * the time, call the same-named parent method, note the time again and, when info logging is on,
 * log the method name with the elapsed milliseconds. Exceptions from the parent pass through
 * unchanged, so a failed call writes no timing line. The lifecycle callbacks forward to the parent
 * except unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.scheduler.beans;

import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.ejb.SchedulerControllerBean;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.scheduler.exception.UnableToStopException;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/*
 * Session bean wrapper around SchedulerControllerBean that logs the
 * duration of each API call.
 */
public class SchedulerControllerSession extends SchedulerControllerBean
    implements SessionBean
{

/**
 * One logger shared by every instance of the class; all timing lines go to the
 * Xellerate.Performance category, so turning on info level for that category enables timing output
 * for every operation at once.
 */
private static com.selmedor.util.logging.Logger logger =
  com.selmedor.util.logging.Logger.getLogger("Xellerate.Performance");

  public SchedulerControllerSession()
  {
  }

  public void ejbActivate()
    throws EJBException
  {
    // Container lifecycle callbacks are forwarded so the parent's own handling of activation,
    // passivation and removal still runs.
    super.ejbActivate();
  }

  public void ejbPassivate()
    throws EJBException
  {
    super.ejbPassivate();
  }

  public void setSessionContext(SessionContext sessionContext)
  {
    // The context is handed to the parent; this class keeps no reference of its own.
    super.setSessionContext(sessionContext);
  }

  public void unsetSessionContext()
  {
  }

  public void ejbRemove()
    throws EJBException
  {
    super.ejbRemove();
  }

  public void scheduleJob(TaskDetail task, TriggerDetail trigger)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    // Timing pattern shared by every operation below: milliseconds are read just before and just
    // after the parent call, so the figure covers only the parent's work, not the flag checks or
    // the logging. For example, a start of 1000 and an end of 1042 give a logged suffix of 42.
    try {
      long start = System.currentTimeMillis();
      super.scheduleJob(task, trigger);
      long end = System.currentTimeMillis();
      // The level is checked first so the message string is built only when it will actually be
      // written.
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/scheduleJob "+(end-start));
      }
    }
    catch (Throwable th) {
      // Rethrows the same object, so the caller sees the parent's original exception and the log
      // line is skipped. The try body can only throw what the parent call declares plus unchecked
      // exceptions, so this rethrow still fits the method's throws clause.
      throw th;
    }
  }

  public void updateScheduledTask(TaskDetail task, TriggerDetail trigger, int controlFlags)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      // controlFlags passes through untouched; any meaning it has is decided by the parent.
      super.updateScheduledTask(task, trigger, controlFlags);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        // Each message spells out the parent class and method name by hand, so renaming a method
        // means editing this string too or the log lines will no longer match the call.
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/updateScheduledTask "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void insertScheduledTask(TaskDetail task, TriggerDetail trigger, int controlFlags)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.insertScheduledTask(task, trigger, controlFlags);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/insertScheduledTask "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void deleteScheduledTask(String name)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      // The name goes straight to the parent with no checks here, so null or unknown names are
      // left to the parent to handle.
      super.deleteScheduledTask(name);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/deleteScheduledTask "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void insertTaskAttributes(int taskKey, Map attMap)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      // The attribute map is handed over as given; this wrapper neither reads nor changes its
      // entries.
      super.insertTaskAttributes(taskKey, attMap);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/insertTaskAttributes "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void updateTaskAttributes(int taskKey, Map attMap)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.updateTaskAttributes(taskKey, attMap);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/updateTaskAttributes "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void deleteTaskAttributes(int taskKey, Map attMap)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.deleteTaskAttributes(taskKey, attMap);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/deleteTaskAttributes "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void executeNow(String taskName)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      // The logged figure ends when the parent call returns.
      super.executeNow(taskName);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/executeNow "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void shutdown()
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.shutdown();
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/shutdown "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void pause()
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.pause();
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/pause "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public boolean isShutdown()
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    // false is only a starting value: any failure is rethrown by the catch, so every normal return
    // carries the parent's answer.
    boolean retval = false;
    try {
      long start = System.currentTimeMillis();
      retval = super.isShutdown();
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/isShutdown "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
    return retval;
  }

  public boolean isPaused()
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    boolean retval = false;
    try {
      long start = System.currentTimeMillis();
      // Same pattern as isShutdown; the result is returned only after the timing line has been
      // written.
      retval = super.isPaused();
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/isPaused "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
    return retval;
  }

  public void pauseJob(String jobname)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      // Pausing a job and pausing a trigger are separate parent calls, each timed and logged under
      // its own method name.
      super.pauseJob(jobname);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/pauseJob "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void pauseTrigger(String triggername)
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.pauseTrigger(triggername);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/pauseTrigger "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public void stopTask(String taskName)
    throws UnableToStopException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    try {
      long start = System.currentTimeMillis();
      super.stopTask(taskName);
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/stopTask "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
  }

  public List getAllScheduledTask()
    throws SchedulerGenericException
  {
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
      ;
    }
    if (com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
      ;
    }
    // As with isShutdown, null is replaced by the parent's result on every normal return; the list
    // comes back exactly as the parent returns it, with no copying here.
    List retval = null;
    try {
      long start = System.currentTimeMillis();
      retval = super.getAllScheduledTask();
      long end = System.currentTimeMillis();
      if (logger.isInfoEnabled()) {
        logger.info("API Call: com.selmedor.xl.scheduler.ejb.SchedulerControllerBean/getAllScheduledTask "+(end-start));
      }
    }
    catch (Throwable th) {
      throw th;
    }
    return retval;
  }

}

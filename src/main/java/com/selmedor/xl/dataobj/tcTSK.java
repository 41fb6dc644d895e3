/*
 * Keeps rows of the tsk table and an external scheduler in step; the scheduler comes from
 * SchedulerUtil.getSchedulerEJBInstance(). The pre-insert and pre-update hooks set defaults and
 * clear or blank the row's time, frequency, retry and stop columns. The post-insert, post-update
 * and post-delete hooks then push the row to the scheduler. Before an insert, or a rename that
 * changes more than letter case, taskNameExists counts rows with the same name and blocks the save
 * through handleError. A change of name or class re-registers the task by deleting it under the
 * old name and inserting it again; other updates go through updateScheduledTask, and deleting a
 * row first removes its TSH history rows.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTSKIntfOperations;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.SimpleDateFormat;
import java.util.Date;

public class tcTSK extends tcTableDataObj
  implements _tcTSKIntfOperations
{
  /**
   * Timestamp in milliseconds set by eventPreInsert, eventPreUpdate and preInsertDU; the insert
   * paths write it as the default start time.
   */
  protected long ilNow;
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  /**
   * Holds the SchedulerBaseTask class, filled by loadClassLiteral the first time eventPostUpdate
   * needs it and reused after that.
   */
  static Class schedulerBaseTaskClass;

  public tcTSK()
  {
    this.isTableName = "tsk";
    this.isKeyName = "tsk_key";
  }

  protected tcTSK(tcOrbServerObject paoServer)
  {
    super(paoServer);

    this.isTableName = "tsk";
    this.isKeyName = "tsk_key";
  }

  /**
   * The table and key names are set before initialize, so the base initialize runs with them in
   * place.
   */
  public tcTSK(tcOrbServerObject paoServer, String pasKey, byte[] pbaOrb)
  {
    super(paoServer);

    this.isTableName = "tsk";
    this.isKeyName = "tsk_key";

    initialize(pasKey, pbaOrb);
  }

  public void TSK_initialize(String pasKey, byte[] pbaOrb)
  {
    initialize(pasKey, pbaOrb);
  }

  public void initialize(String pasKey, byte[] pbaOrb)
  {
    super.initialize(pasKey, pbaOrb);
  }

  protected void eventPreInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/eventPreInsert"));

    this.ilNow = System.currentTimeMillis();

    // The yyyy-MM-dd text of this fixed instant serves as an unset-date marker, and column text
    // equal to it is treated as empty.
    Date minDate = new Date(-100000000L);
    SimpleDateFormat minDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    String minDateString = minDateFormatter.format(minDate).toString();

    // New tasks always begin as INACTIVE, whatever status the caller set.
    setString("tsk_status", "INACTIVE");

    String isStartTime = getString("tsk_start_time");

    // isNull decides emptiness, so a null column is not judged by its getString text.
    if (isNull("tsk_start_time")) {
      isStartTime = null;
    }
    // A start time that is null or equal to the marker is replaced with the moment captured above.
    if ((isStartTime == null) || (isStartTime.equals(minDateString))) {
      setLong("tsk_start_time", this.ilNow);
    }

    String isFreqType = getString("TSK_FREQTYPE");

    // A null or empty frequency defaults to DAILY.
    if ((isFreqType == null) || (isFreqType.length() == 0)) {
      setString("TSK_FREQTYPE", "DAILY");
    }

    // Run times are blanked and the retry and stop counters set to 0, so a new row carries no run
    // state.
    setString("tsk_last_start_time", "");
    setString("tsk_last_stop_time", "");
    setString("tsk_next_start_time", "");

    setString("TSK_RETRY_COUNT", "0");
    setString("TSK_stop", "0");

    // A duplicate name returns here before super.eventPreInsert; taskNameExists has already
    // reported it through handleError.
    if (taskNameExists()) {
      return;
    }

    super.eventPreInsert();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/eventPreInsert"));
  }

  protected void eventPreUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/eventPreUpdate"));

    // The duplicate check runs only when the name changes ignoring case, since otherwise the row
    // would count itself; renaming Nightly to NIGHTLY, for example, skips the check.
    if ((!getString("tsk_name").equalsIgnoreCase(getCurrentString("tsk_name"))) && 
      (taskNameExists())) {
      return;
    }

    // A stop request calls stopTask, then clears TSK_STOP and sets TSK_DISABLE to 1 even if
    // stopTask failed, so the request acts once and leaves the task disabled.
    if (getInt("TSK_STOP") == 1) {
      try {
        stopTask();
      } catch (Exception e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPreUpdate", e.getMessage()), e);
        handleError("DOBJ.GEN_ERROR", new String[] { "Unable to stop the schedule task" }, new String[] { "Make sure the task implements stop() method." }, e);
      }

      setString("TSK_STOP", "0");
      setString("TSK_DISABLE", "1");
    }

    this.ilNow = System.currentTimeMillis();

    Date minDate = new Date(-100000000L);
    SimpleDateFormat minDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    String minDateString = minDateFormatter.format(minDate).toString();
    try
    {
      tcDataSet recordsToDelete = new tcDataSet();

      String isFreqType = getString("tsk_freqtype").trim();
      String isStartTime = getString("tsk_start_time").trim();
      String isLastStartTime = getString("tsk_last_start_time").trim();
      String isLastStopTime = getString("tsk_last_stop_time").trim();
      String isNextStartTime = getString("tsk_next_start_time").trim();

      // Null columns become null so that only a real value can match the marker below.
      if (isNull("tsk_start_time")) {
        isStartTime = null;
      }
      if (isNull("tsk_next_start_time")) {
        isNextStartTime = null;
      }
      if (isNull("tsk_last_start_time")) {
        isLastStartTime = null;
      }
      if (isNull("tsk_last_stop_time")) {
        isLastStopTime = null;
      }
      // Every update that reaches this point resets the retry count to 0.
      setString("tsk_retry_count", "0");

      // Date columns whose text equals the marker are blanked.
      if ((isNextStartTime != null) && (isNextStartTime.equals(minDateString))) {
        setString("tsk_next_start_time", "");
      }

      if ((isLastStopTime != null) && (isLastStopTime.equals(minDateString))) {
        setString("tsk_last_stop_time", "");
      }

      if ((isLastStartTime != null) && (isLastStartTime.equals(minDateString))) {
        setString("tsk_last_start_time", "");

        return;
      }

      if ((isStartTime != null) && (isStartTime.equals(minDateString))) {
        setString("tsk_start_time", "");
      }

      // The interval is kept only for CUSTOM frequency, and a ONCE task also has its next start
      // time cleared.
      if (!isFreqType.equals("CUSTOM")) {
        setString("tsk_interval", "");
      }
      if (isFreqType.equals("ONCE"))
        setString("TSK_NEXT_START_TIME", "");
    }
    catch (Exception ex)
    {
      // A failure here is only logged, and the method returns before super.eventPreUpdate.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPreUpdate", ex.getMessage()), ex);
      return;
    }

    super.eventPreUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/eventPreUpdate"));
  }

  /**
   * Asks the scheduler to stop the task named by the current tsk_name; exceptions propagate to
   * eventPreUpdate, which reports them.
   */
  public void stopTask()
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/stopTask"));
    SchedulerUtil.getSchedulerEJBInstance().stopTask(getString("tsk_name"));
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/stopTask"));
  }

  /**
   * Returns true after reporting through handleError when the count query finds a tsk row with
   * this tsk_name or when the query fails; callers return early on true. It returns false only
   * when the count is 0.
   */
  private boolean taskNameExists()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/taskNameExists"));
    tcDataSet qInfo = new tcDataSet();
    try
    {
      qInfo.setQuery(getDataBase(), "select count(*) as counter from tsk where tsk_name=" + getSqlText("tsk_name"));

      qInfo.executeQuery();
      if (qInfo.getInt("counter") > 0) {
        handleError("DOBJ.GEN_ERROR", new String[] { "Task with this name already exists" }, new String[0]);
        return true;
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/taskNameExists", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking task name" }, new String[0]);
      return true;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/taskNameExists"));
    return false;
  }

  protected void eventPostUpdate()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/eventPostUpdate"));

    super.eventPostUpdate();

    String isTaskName = getString("TSK_NAME");
    String isOldTaskName = getCurrentString("TSK_NAME");
    String isTaskClassName = getString("TSK_CLASSNAME");
    String isOldTaskClassName = getCurrentString("TSK_CLASSNAME");

    // A change of name or class re-registers the task instead of updating it, because the
    // scheduler calls here address a task by name.
    if ((!isTaskName.equals(isOldTaskName)) || (!isTaskClassName.equals(isOldTaskClassName)))
    {
      try
      {
        Class poResClass = null;
        // Loads the class through tcADPClassLoader and requires it to be SchedulerBaseTask or a
        // subclass. A mismatch is thrown as ClassNotFoundException, so both failures share one
        // handler that reports the error and returns without touching the scheduler.
        poResClass = Class.forName(isTaskClassName, true, tcADPClassLoader.getClassLoader());

        if (!(schedulerBaseTaskClass == null ? (schedulerBaseTaskClass = loadClassLiteral("com.selmedor.xl.scheduler.tasks.SchedulerBaseTask")) : schedulerBaseTaskClass).isAssignableFrom(poResClass))
        {
          logger.info(isTaskClassName + " is not a valid Scheduled task, Class Must extend from " + "SchedulerBaseTask");

          throw new ClassNotFoundException("Class Must extend from " + "SchedulerBaseTask");
        }
      }
      catch (ClassNotFoundException e)
      {
        handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
        e.printStackTrace();
        return;
      }
      try
      {
        // The entry is removed under the previous name before the new one is inserted; if either
        // call throws, the error is reported and control continues into the update block below.
        deleteSchedulerData(isOldTaskName);
        insertSchedulerData();
        return;
      } catch (Exception e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostUpdate", e.getMessage()), e);
        handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
      }
    }
    try
    {
      // Every scheduler field is read from the row; a non-numeric TSK_DISABLE makes parseInt throw
      // into the generic handler.
      int piKey = getInt("TSK_KEY");
      String isDisable = getString("TSK_DISABLE");
      int piStop = getInt("TSK_STOP");
      int piInterval = getInt("TSK_INTERVAL");
      String isFrequency = getString("TSK_FREQTYPE");
      java.util.Date poDtStartDate = getDate("TSK_START_TIME");
      String isName = getString("TSK_NAME");
      String isClassName = getString("TSK_CLASSNAME");
      int piMaxRetries = getInt("TSK_MAX_RETRIES");
      java.util.Date poDtNextStartTime = getDate("TSK_NEXT_START_TIME");
      java.util.Date poDtLastStartTime = getDate("TSK_LAST_START_TIME");

      // Names longer than 80 characters are rejected before any scheduler call, so an 81-character
      // name reaches handleError with this message.
      if (isName.length() > 80) {
        throw new SchedulerGenericException("Scheduled Task Name can have a maximum length of 80 characters");
      }

      TaskDetail poTaskDetails = new TaskDetail(piKey, isName, "DEFAULT", isClassName, piMaxRetries);

      poTaskDetails.setDisable(Integer.parseInt(isDisable) == 1);

      // A date counts as unset when its column is null or holds time 0, and both cases are passed
      // as null; a start date with getTime() of 0, for example, goes into the trigger as null.
      if (isNull("TSK_START_TIME")) {
        poDtStartDate = null;
      }
      if (isNull("TSK_NEXT_START_TIME")) {
        poDtNextStartTime = null;
      }
      if (isNull("TSK_LAST_START_TIME")) {
        poDtLastStartTime = null;
      }
      if ((poDtStartDate != null) && (poDtStartDate.getTime() == 0L))
        poDtStartDate = null;
      if ((poDtNextStartTime != null) && (poDtNextStartTime.getTime() == 0L))
        poDtNextStartTime = null;
      if ((poDtLastStartTime != null) && (poDtLastStartTime.getTime() == 0L)) {
        poDtLastStartTime = null;
      }
      // The third trigger argument is always null here.
      TriggerDetail poTriggerDetails = new TriggerDetail(poDtStartDate, poDtLastStartTime, null, poDtNextStartTime, isFrequency, piInterval);

      updateSchedulerData(poTaskDetails, poTriggerDetails, piStop);
    }
    catch (SchedulerGenericException e)
    {
      // Scheduler errors keep their own message, while other exceptions get a prefixed one.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostUpdate", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostUpdate", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred updating scheduled task: " + e.getMessage() }, new String[0]);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/eventPostUpdate"));
  }

  /**
   * Removes the scheduler entry under the deleted row's TSK_NAME after super.eventPostDelete;
   * failures are reported through handleError and not rethrown.
   */
  protected void eventPostDelete()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/eventPostDelete"));

    super.eventPostDelete();
    try
    {
      deleteSchedulerData(getString("TSK_NAME"));
    } catch (SchedulerGenericException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostDelete", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostDelete", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred deleting scheduled task" }, new String[0]);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/eventPostDelete"));
  }

  protected void eventPostInsert()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/eventPostInsert"));

    // The row is registered with the scheduler only after super.eventPostInsert has run.
    super.eventPostInsert();
    try {
      insertSchedulerData();
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/eventPostInsert", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred updating scheduled task" }, new String[0]);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/eventPostInsert"));
  }

  /**
   * Passes the prepared details and stop flag straight to updateScheduledTask; exceptions
   * propagate to eventPostUpdate.
   */
  public void updateSchedulerData(TaskDetail eoTask, TriggerDetail eoTrigger, int piStop)
    throws SchedulerGenericException, Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/updateSchedulerData"));
    SchedulerUtil.getSchedulerEJBInstance().updateScheduledTask(eoTask, eoTrigger, piStop);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/updateSchedulerData"));
  }

  /**
   * Builds task and trigger details from the row and calls insertScheduledTask. The trigger
   * carries only start time, frequency and interval, with last and next start times null. Errors
   * inside the try are logged and sent to handleError rather than rethrown.
   */
  public void insertSchedulerData()
    throws SchedulerGenericException, Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/insertSchedulerData"));
    try
    {
      int Key = getInt("TSK_KEY");

      String disable = getString("TSK_DISABLE");
      int Stop = getInt("TSK_STOP");

      int interval = getInt("TSK_INTERVAL");

      String frequency = getString("TSK_FREQTYPE");
      java.sql.Date startDate = getDate("TSK_START_TIME");

      String tskName = getString("TSK_NAME");
      String tskClassName = getString("TSK_CLASSNAME");
      int tskMaxRetries = getInt("TSK_MAX_RETRIES");

      // The same 80-character limit as in eventPostUpdate.
      if (tskName.length() > 80)
      {
        throw new SchedulerGenericException("Scheduled Task Name can have a maximum length of 80 characters");
      }

      TaskDetail taskDetails = new TaskDetail(Key, tskName, "DEFAULT", tskClassName, tskMaxRetries);

      taskDetails.setDisable(Integer.parseInt(disable) == 1);

      TriggerDetail triggerDetail = new TriggerDetail(startDate, null, null, null, frequency, interval);

      SchedulerUtil.getSchedulerEJBInstance().insertScheduledTask(taskDetails, triggerDetail, Stop);
    }
    catch (SchedulerGenericException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/insertSchedulerData", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/insertSchedulerData", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred inserting scheduled task" }, new String[0]);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/insertSchedulerData"));
  }

  /**
   * Deletes the scheduler entry by name; eventPostUpdate passes the old name on a rename and
   * eventPostDelete passes the current name.
   */
  public void deleteSchedulerData(String taskName)
    throws SchedulerGenericException, Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/deleteSchedulerData"));
    SchedulerUtil.getSchedulerEJBInstance().deleteScheduledTask(taskName);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/deleteSchedulerData"));
  }

  /**
   * As the pre-delete hook, this clears the task's history rows before the tsk row is removed.
   */
  protected void eventPreDelete() {
    removeTskHistory();
  }

  /**
   * Deletes every TSH row with this row's TSK_KEY through a bound parameter; a failure is only
   * logged, with no handleError call.
   */
  private void removeTskHistory()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "QuartzWrapper/removeTskHistory"));
    PreparedStatementUtil ins = new PreparedStatementUtil();
    try {
      long key = getInt("TSK_KEY");

      ins.setStatement(getDataBase(), "Delete from TSH where tsk_key = ?");

      ins.setLong(1, key);

      ins.executeUpdate();
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "QuartzWrapper/removeTskHistory", e.getMessage()), e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "QuartzWrapper/removeTskHistory"));
  }

  /**
   * Prepares a row for the DU insert path: the start time becomes now, run times are cleared and
   * TSK_DISABLE is forced to 1, so tasks added this way start disabled.
   */
  public void preInsertDU() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/preInsertDU"));
    super.preInsertDU();

    this.ilNow = System.currentTimeMillis();
    setLong("TSK_START_TIME", this.ilNow);
    setString("TSK_LAST_START_TIME", "");
    setString("TSK_LAST_STOP_TIME", "");
    setString("TSK_NEXT_START_TIME", "");
    setString("TSK_DISABLE", "1");
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/preInsertDU"));
  }

  /**
   * Registers the inserted row with the scheduler, as eventPostInsert does.
   */
  public void postInsertDU() {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTSK/postInsertDU"));
    try {
      insertSchedulerData();
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTSK/postInsertDU", e.getMessage()), e);
      handleError("DOBJ.GEN_ERROR", new String[] { e.getMessage() }, new String[0]);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTSK/postInsertDU"));
  }

  public void postUpdateDU()
  {
  }

  // Resolves a class by name for the lazily cached class reference above
  static Class loadClassLiteral(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrows as an unchecked NoClassDefFoundError with the original exception as its cause, so
      // callers need no checked handler.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}

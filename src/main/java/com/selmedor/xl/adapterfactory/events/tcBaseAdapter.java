package com.selmedor.xl.adapterfactory.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.DateFormat;
import java.util.Date;

/**
 * Base adapter all adapters extend
 */
public abstract class tcBaseAdapter extends tcBaseEvent
{
  private static Logger logger = Logger.getLogger("Xellerate.Adapters");

  public String isCurTaskName = "";
  public String isCurRespCode = "";
  private boolean bCurMilStatusSet = false;
  private boolean bSchItemUpdateFailed = false;

  /**
   * default constructor
   */
  public tcBaseAdapter()
  {
  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",  "tcBaseAdapter/tcBaseAdapter"));
  }

  /**
   * Base method to update status/data/reason fields
   *
   * @param isEvent
   * @param isStatusName
   * @param isStatus
   * @param isData
   * @param isReason
   * @return
   */
  public boolean updateResponseCode(String isEvent, String isStatusName, String isStatus, String isData, String isReason)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/updateResponseCode"));
    bSchItemUpdateFailed = false;

    boolean bPre = false;

    // Only the "Pre-Insert" and "Pre-Update" event names count as pre-events; any other value,
    // including a misspelling, is handled as a post-event.
    if ((isEvent.equals("Pre-Insert")) || (isEvent.equals("Pre-Update"))){
        bPre = true;
      }

    // Get the Task Key to which this adapter is attached to
    String isCurMilKey = ((String)getDataObject().getString("mil_key")).trim();

    // An object that is neither inserting nor updating falls through with no change made, yet the
    // method still returns true.
    if (getDataObject().isInserting())
    {
      if (bPre)
      {
        // Pre-events write into the pending data object, which is saved afterwards; post-events
        // have to save the schedule item on their own through updateSchItem.
        if (isStatusName.equals(getCurrentMilName()))
        {
          bCurMilStatusSet = true;
          setSchItem(isStatus, isData, isReason);
        }
        else
        {
          // During an insert only the adapter's own milestone can be set, so any other name is
          // recorded on the current item as an ADP-ERR, and the flag still counts the status as
          // set.
          setSchItem(isStatus, "ADP-ERR", "Updating milestone " + isStatusName + " on Pre-Insert is an invalid operation");
          bCurMilStatusSet = true;
        }
      }
      else
      {
        if (isStatusName.equals(getCurrentMilName()))
        {
          bCurMilStatusSet = true;
          updateSchItem(isCurMilKey, isStatus, isData, isReason);
        }
        else
        {
          updateSchItem(isCurMilKey, isStatus, "ADP-ERR", "Updating milestone " + isStatusName + " on Post-Insert is an invalid operation");
          bCurMilStatusSet = true;
        }
      }
    }
    else if (getDataObject().isUpdating())
    {
      if (bPre)
      {
        if (isStatusName.equals(getCurrentMilName()))
        {
          setSchItem(isStatus, isData, isReason);
          bCurMilStatusSet = true;
        }
        else
        {
          // During an update a different milestone is looked up by name and saved at once, and the
          // current milestone's flag is left unset.
          updateSchItemByName(isStatusName, isStatus, isData, isReason);
        }
      }
      else
      {
        if (isStatusName.equals(getCurrentMilName()))
        {
          bCurMilStatusSet = true;
        }
        // On a post-update the named milestone is always saved, even when it is the current one,
        // because the data object has already been written.
        updateSchItemByName(isStatusName, isStatus, isData, isReason);
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/updateResponseCode"));
    return (!bSchItemUpdateFailed);
  }

  /**
   * Update current milestone
   *
   * @param isEvent
   * @param isStatus
   * @param isData
   * @param isReason
   * @return
   */
  public boolean updateCurSchItem(String isEvent, String isStatus, String isData, String isReason)
  {
    boolean bPre = false;

    if ((isEvent.equals("Pre-Insert")) || (isEvent.equals("Pre-Update"))){
        bPre = true;
      }

    // Once updateResponseCode has set the current milestone's status, this default update is
    // skipped so the adapter's own result is not overwritten.
    if (bCurMilStatusSet)
      {
        return(true);
      }
      else
      {
        if(bPre)
          {
            setSchItem(isStatus, isData, isReason);
          }
        else
          {
            updateSchItem(getDataObject().getString("mil_key"), isStatus, isData, isReason);
            return(!bSchItemUpdateFailed);
          }
    }
      return(true);
  }

  /**
   * Update by milestone name
   * 
   * @param isTask
   * @param isStatus
   * @param isData
   * @param isReason
   * @return
   */
  public boolean updateSchItemByName(String isTask, String isStatus, String isData, String isReason)
  {
    // An empty name returns false before any query runs, so no lookup is made with a blank
    // mil_name.
    if (isTask.equals("")){
        return(false);
      }

    // Get the associated milestone key
    String isMilKey = getMilKey(isTask);
    if (isMilKey.equals("")){
        bSchItemUpdateFailed = true;
        return(false);
      }

    // Update the record
    updateSchItem(isMilKey, isStatus, isData, isReason);
    return(!bSchItemUpdateFailed);
  }

  /**
   * Update the status, data and reason fields of the schedule item attached
   * to the milestone indicated.
   * 
   * @param isMilKey
   * @param isStatus
   * @param isData
   * @param isReason
   */
  public void updateSchItem(String isMilKey, String isStatus, String isData, String isReason)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/updateSchItem"));
    bSchItemUpdateFailed = false;

    try
    {
      tcDataSet loDataSet = new tcDataSet();

       String isCurOrcKey = getDataObject().getString("orc_key");

       // The row versions taken from the data object are handed to tcScheduleItem together with
       // the keys.
       tcScheduleItem loScheduleItem = new tcScheduleItem(getDataObject(), getDataObject().getString("sch_key").trim(),
       isCurOrcKey, isMilKey, getDataObject().getByteArray("sch_rowver"), getDataObject().getByteArray("osi_rowver"));

       loScheduleItem.setString("sch_status", isStatus);
       loScheduleItem.setString("sch_data", isData);

       // Prefix the reason with the current date.
       if(!isReason.equals(""))
       {
        Date loDate = new Date(System.currentTimeMillis());
        String lsStringDate = DateFormat.getDateInstance().format(loDate);
        loScheduleItem.setString("sch_reason", lsStringDate + ": " + isReason);
       }

       // Update Status in Schedule Item
       AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
       // The reason is pushed just before save and popped just after it, so the audit entry for
       // this save is tagged "Adapter". A failing save goes to the catch below without the pop.
       loAuditEngine.pushReason("Adapter", 0L);
       loScheduleItem.save();
       loAuditEngine.popReason();

    }
    catch(Exception loGenericEx)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseAdapter/updateSchItem", loGenericEx.getMessage()), loGenericEx);
      bSchItemUpdateFailed = true;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/updateSchItem"));
  }

  /**
   * Set status/data/reason
   * 
   * @param isStatus
   * @param isData
   * @param isReason
   */
  public void setSchItem(String isStatus, String isData, String isReason)
  {
    getDataObject().setString("sch_status", isStatus);
    getDataObject().setString("sch_data", isData);

    // Prefix the reason with the current date.
    String isStoredReason = getDataObject().getString("sch_reason");
    if(!isReason.equals(""))
    {
        Date loDate = new Date(System.currentTimeMillis());
        String lsStringDate = DateFormat.getDateInstance().format(loDate);
        // The date is joined as "date:reason" here, with no space, while updateSchItem writes
        // "date: reason".
        String lsNewReason = lsStringDate + ":" + isReason;
        getDataObject().setString("sch_reason", lsNewReason);
    }
  }

  /**
   * Check if the task is eligible for adapter execution
   *
   * @return
   */
  public boolean isOkToExecute()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/isOkToExecute"));

    // Init the variables
    String isCurStatusBucket = "";
    String isNewStatusBucket = "";

    // Get the current status bucket
    isCurStatusBucket =getBucket(((String)getDataObject().getCurrentString("sch_status")).trim());

    // Get the new status bucket
    isNewStatusBucket = getBucket(((String)getDataObject().getString("sch_status")).trim());

    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcBaseAdapter/isOkToExecute", "Current Bucket", isCurStatusBucket));
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcBaseAdapter/isOkToExecute", "New Bucket", isNewStatusBucket));

    // The adapter runs only on insert or on a change into the "Pending" bucket. An unknown status
    // gives "", so the adapter does not run.
    if (isNewStatusBucket.equals("Pending") && (getDataObject().isInserting() || !isCurStatusBucket.equals("Pending")))
    {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/isOkToExecute"));
      return(true);
    }
    else
    {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcBaseAdapter/isOkToExecute", "Adapter will not be run. Adapter only runs on insert/change to Pending category.", ""));
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/isOkToExecute"));
      return(false);
    }
  }

  /**
   * get the milestone key from the milestone name
   * 
   * @param isTask
   * @return
   */
  public String getMilKey(String isTask)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/getMilKey"));

    String isMilKey = "";

    try
      {
        // Quotes are doubled by escapeSql so that a milestone name containing an apostrophe still
        // forms a valid SQL literal.
        String isMilQuery = "select mil_key from mil where mil_name = '" + escapeSql(isTask.trim()) + "'";

        tcDataSet loDataSet = new tcDataSet();
        loDataSet.setQuery(getDataBase(), isMilQuery);
        loDataSet.executeQuery();

        isMilKey = ((String)loDataSet.getString("mil_key")).trim();
      }
    catch(Exception loGenericEx)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseAdapter/getMilKey", loGenericEx.getMessage()), loGenericEx);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/getMilKey"));
    return(isMilKey);
  }

  /**
   * Get the current milestone name that the adapter is attached to
   *
   * @return
   */
  public String getCurrentMilName()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/getCurrentMilName"));
    try
    {
      // The name is cached in isCurTaskName after the first lookup; any later change to mil_key on
      // the same adapter instance returns the old name.
      if(isCurTaskName.equals(""))
      {
        String isQuery = "select * from mil where mil_key = '" + escapeSql(getDataObject().getString("mil_key")) + "'";

        tcDataSet loDataSet = new tcDataSet();
        loDataSet.setQuery(getDataBase(), isQuery);
        loDataSet.executeQuery();

        isCurTaskName = ((String)loDataSet.getString("mil_name")).trim();
      }
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcBaseAdapter/getCurrentMilName", "Current milestone", isCurTaskName));
    }
    catch(Exception loGenericEx)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseAdapter/getCurrentMilName", loGenericEx.getMessage()), loGenericEx);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/getCurrentMilName"));
    return(isCurTaskName);
  }

  /**
   * Get the Status bucket for the status passed on in the method for the milestone
   *
   * @param isStatus
   * @return
   */
  public String getBucket(String isStatus)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBaseAdapter/getBucket"));
    String isBucket = "";
    try
    {
      String isStaQuery = "select sta_bucket from sta where sta_status = '" + escapeSql(isStatus) + "'";

      tcDataSet loDataSet = new tcDataSet();
      loDataSet.setQuery(getDataBase(), isStaQuery);
      loDataSet.executeQuery();

      isBucket = ((String)loDataSet.getString("sta_bucket")).trim();
    }
    catch(Exception loGenericEx)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseAdapter/getBucket", loGenericEx.getMessage()), loGenericEx);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBaseAdapter/getBucket"));
    return(isBucket);
  }

  // Doubles single quotes so a value can be embedded in a SQL string literal
  private static String escapeSql(String isValue)
  {
    // For example, O'Brien becomes O''Brien. A null value stays null.
    return isValue == null ? null : isValue.replace("'", "''");
  }

  public String getBoolChar(String isValue)
  {
    // Only the exact lowercase string "true" maps to "1"; "TRUE" or any other text gives "0", and
    // a null argument throws.
    if (isValue.equals("true")){
        return("1");
      } else {
        return("0");
    }
  }

  public boolean getbooleanFromString(String isValue)
  {
    // Only "1" counts as true; every other string gives false, and a null argument throws.
    if (isValue.equals("1")){
        return(new Boolean(true).booleanValue());
      } else {
        return(new Boolean(false).booleanValue());
    }
  }

  public Boolean getBooleanFromString(String isValue)
  {
    if (isValue.equals("1")){
        return(new Boolean(true));
      } else {
        return(new Boolean(false));
    }
  }
}

/*
 * Schedule-item event that finds the user linked to the current order row and records on the
 * milestone whether that user's status reads Disabled. implementation runs setKeyValues first.
 * Only when it succeeds does checkUserStatus read the status. updateMilestoneStatus is then called
 * in every case with whatever isSchStatus and isSchReason the earlier steps left. Those two fields
 * are the shared state: they start as "C" with no reason, and each step that reaches a result
 * overwrites them.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcDisableUser extends tcScheduleItemEvent
{
    private static Logger logger = 
      Logger.getLogger("Xellerate.JavaClient");
	
  /**
   * Status handed to updateMilestoneStatus at the end, "C" until a step sets it otherwise.
   */
  String isSchStatus = "C";
  String isSchReason;
  String isUsrKey;
  /**
   * Row version read with the user key in setKeyValues and handed to tcUSR in setUserStatus.
   */
  byte[] isUsrRowver;

  public tcDisableUser() {
    setEventName("Disabling the User");
  }

  protected void implementation()
    throws Exception
  {
    // If the key lookup fails, the status is already "R" with the error text. The status check is
    // skipped, but the milestone is still updated.
    if (setKeyValues()) {
      checkUserStatus(this.isUsrKey);
    }
    updateMilestoneStatus(this.isSchStatus, this.isSchReason);
  }

  /**
   * Joins the order row (orc_key from the triggering data object) to its user and keeps usr_key
   * and the row version from the result. If anything throws, it records "R" with the exception
   * message and returns false.
   */
  private boolean setKeyValues() {
    try {
      String query = "select usr.usr_key, usr_rowver from orc orc, usr usr where orc.usr_key=usr.usr_key and orc_key = " + 
        getDataObject().getSqlText("orc_key");

      tcDataSet ds = new tcDataSet();
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      this.isUsrKey = ds.getString("usr_key");
      this.isUsrRowver = ds.getByteArray("usr_rowver");
    }
    catch (Exception ex) {
      handleError("EVT.VALUES_NOT_RETRIEVED", ex);
      this.isSchStatus = "R";
      this.isSchReason = ("There was an error retrieving the key values: " + 
        ex.getMessage());
      return false;
    }
    return true;
  }

  /**
   * Saves a new usr_status through tcUSR while the audit engine carries the evt_key of the event
   * named tcDisableUser as the reason. pushReason and popReason bracket only the save. A false
   * return from save marks the milestone "R"; an exception is only logged and leaves the fields as
   * they were.
   */
  private void setUserStatus(String usrStatus) {
    tcUSR USR = new tcUSR(getDataObject(), this.isUsrKey, this.isUsrRowver);
    USR.addErrorReceiver(getDataObject());
    USR.setString("usr_status", usrStatus);
    try
    {
      boolean retval = false;
      tcDataSet ds = new tcDataSet();
      String sql = "select evt_key from evt where evt_name='tcDisableUser'";
      ds.setQuery(getDataBase(), sql);
      ds.executeQuery();
      AuditEngine aengine = AuditEngine.getAuditEngine(getDataBase());
      aengine.pushReason("Event Handler", ds.getLong("evt_key"));
      retval = USR.save();
      aengine.popReason();
      USR.removeErrorReceiver(getDataObject());
      if (!retval) {
        this.isSchStatus = "R";
        this.isSchReason = "The system was unable to set the user status";
      }
    }
    catch (Exception ex) {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcDisableUser/setUserStatus", ex.getMessage()), ex);
    }
  }

  /**
   * Reads usr_status for the given key and compares it case-insensitively with "Disabled". For
   * example, "DISABLED" gives "C" and "Active" gives "R". If the query throws, usrStatus stays the
   * empty string, so the outcome is "R".
   */
  private void checkUserStatus(String usrKey)
  {
    tcDataSet ds = new tcDataSet();
    String usrStatus = "";
    String usrDisabled = "";
    String query = "select usr_status,usr_disabled from usr where usr_key=" + 
      usrKey;
    try {
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      ds.goToRow(0);
      usrStatus = ds.getString("usr_status");
    }
    catch (Exception ex) {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcDisableUser/checkUserStatus", ex.getMessage()), ex);
    }
    if (usrStatus.equalsIgnoreCase("Disabled")) {
      this.isSchStatus = "C";
      this.isSchReason = "User status successfully set to Disabled";
    }
    else {
      this.isSchStatus = "R";
      this.isSchReason = "User status not set to Disabled";
    }
  }
}

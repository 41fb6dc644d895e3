/*
 * Schedule-item event that sets the user linked to the current order row to Active, unless the
 * user was disabled because its organization was. implementation needs setKeyValues to succeed and
 * checkEnableAllowed to pass. The && short-circuits, so the flag is never checked after a failed
 * lookup. setUserStatus then saves the status under an audit reason. isSchStatus and isSchReason
 * carry the outcome of whichever step last set them to updateMilestoneStatus, which runs in every
 * case.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcEnableUser extends tcScheduleItemEvent
{
    private static Logger logger = 
      Logger.getLogger("Xellerate.JavaClient");
  String isSchStatus = "C";
  String isSchReason;
  String isUsrKey;
  byte[] isUsrRowver;
  /**
   * Raw usr_disabled_by_parent value from the key lookup; once trimmed, "1" blocks enabling.
   */
  String isDisabledByParent;

  public tcEnableUser() {
    setEventName("Enabling the User");
  }

  protected void implementation()
    throws Exception
  {
    if ((setKeyValues()) && 
      (checkEnableAllowed())) {
      setUserStatus("Active");
    }

    updateMilestoneStatus(this.isSchStatus, this.isSchReason);
  }

  /**
   * Joins the order row to its user and keeps the key, row version and disabled-by-parent flag.
   * Any exception records "R" with its message and returns false.
   */
  private boolean setKeyValues() {
    try {
      String query = "select usr.usr_key, usr_disabled_by_parent, usr_rowver from orc orc, usr usr where orc.usr_key=usr.usr_key and orc_key=" + 
        getDataObject().getSqlText("orc_key");

      tcDataSet ds = new tcDataSet();
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      this.isUsrKey = ds.getSqlText("usr_key");
      this.isUsrRowver = ds.getByteArray("usr_rowver");
      this.isDisabledByParent = ds.getString("usr_disabled_by_parent");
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
   * For example, a flag of "1" or " 1 " is refused with "R" and a reason, while null or "0" lets
   * the user be enabled.
   */
  private boolean checkEnableAllowed() {
    if ((this.isDisabledByParent != null) && (this.isDisabledByParent.trim().equals("1"))) {
      handleError("EVT.USR_DISABLED_BY_ACT");
      this.isSchStatus = "R";
      this.isSchReason = "Cannot enable this user as it was disabled due to its organization being disabled";
      return false;
    }
    return true;
  }

  /**
   * Saves usr_status through tcUSR, pushing an audit reason that carries the evt_key of the event
   * named tcEnableUser and popping it after the save. A false save result sets "R" with a fixed
   * reason; the catch block puts the exception text in the reason instead.
   */
  private void setUserStatus(String usrStatus) {
    tcUSR USR = new tcUSR(getDataObject(), this.isUsrKey, this.isUsrRowver);
    USR.addErrorReceiver(getDataObject());
    USR.setString("usr_status", usrStatus);
    try {
      boolean retval = false;
      tcDataSet ds = new tcDataSet();
      String sql = "select evt_key from evt where evt_name='tcEnableUser'";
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
      // An exception is logged and the milestone is set to "R".
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcEnableUser/setUserStatus", ex.getMessage()), ex);
      this.isSchStatus = "R";
      this.isSchReason = ("The system was unable to set the user status: " + 
        ex.getMessage());
    }
  }

  /**
   * Writes usr_disabled back to "1" under an audit reason looked up by event name. A failed save
   * appends a line after a newline to the existing reason, and an exception is only logged.
   */
  private void resetToDisabled() {
    boolean retval = false;
    tcUSR USR = new tcUSR(getDataObject(), this.isUsrKey, this.isUsrRowver);
    USR.addErrorReceiver(getDataObject());
    USR.setString("usr_disabled", "1");
    try {
      tcDataSet ds = new tcDataSet();
      String sql = "select evt_key from evt where evt_name='tcEnbleUser'";
      ds.setQuery(getDataBase(), sql);
      ds.executeQuery();
      AuditEngine aengine = AuditEngine.getAuditEngine(getDataBase());
      aengine.pushReason("Event Handler", ds.getLong("evt_key"));
      retval = USR.save();
      USR.removeErrorReceiver(getDataObject());
      aengine.popReason();
      if (!retval)
        this.isSchReason += "\nThe system was unable to reset the user back to disabled";
    }
    catch (Exception ex)
    {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcEnableUser/resetToDisabled", ex.getMessage()), ex);
    }
  }
}

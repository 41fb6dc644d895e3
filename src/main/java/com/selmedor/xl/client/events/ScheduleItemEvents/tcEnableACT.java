/*
 * Schedule-item event that re-enables the organization linked to the current order row, then
 * re-enables the users and child organizations that were disabled because of it. implementation
 * reads the keys and then checks the disabled-by-parent flag. When enabling is allowed, it sets
 * act_status to Active and clears the disabled flags on dependent users and child organizations;
 * otherwise it writes act_disabled back to "1". isSchStatus and isSchReason collect the outcome
 * across these steps, and the cascade steps append to the reason instead of replacing it.
 * updateMilestoneStatus reports both fields at the end in every case.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;

public class tcEnableACT extends tcScheduleItemEvent
{
  String isSchStatus = "C";
  String isSchReason;
  String isActKey;
  /**
   * Raw act_disabled_by_parent value; once trimmed, "1" blocks enabling.
   */
  String isDisabledByParent;
  byte[] isActRowver;

  public tcEnableACT()
  {
    setEventName("Enabling the Organization");
  }

  protected void implementation()
    throws Exception
  {
    // If the keys could not be read, only the milestone update runs, because every later step uses
    // isActKey and isActRowver.
    if (setKeyValues()) {
      if (checkEnableAllowed()) {
        setOrganizationStatus("Active");
        enableUsers();
        enableChildOrganizations();
      }
      else {
        resetToDisabled();
      }
    }
    updateMilestoneStatus(this.isSchStatus, this.isSchReason);
  }

  /**
   * Joins the order row to its organization and keeps the key, row version and disabled-by-parent
   * flag. act_key is read with getSqlText and later concatenated into the user and
   * child-organization queries.
   */
  private boolean setKeyValues() {
    try {
      String query = "select act.act_key, act_disabled_by_parent, act_rowver from orc orc, act act where orc.act_key=act.act_key and orc_key=" + 
        getDataObject().getSqlText("orc_key");

      tcDataSet ds = new tcDataSet();
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      this.isActKey = ds.getSqlText("act_key");
      this.isActRowver = ds.getByteArray("act_rowver");
      this.isDisabledByParent = ds.getString("act_disabled_by_parent");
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
   * An organization disabled because its parent was disabled may not be enabled on its own. For
   * example, a flag of " 1 " trims to "1" and is refused, while null or "0" passes. A refusal goes
   * through handleError and sets "R" with a reason.
   */
  private boolean checkEnableAllowed() {
    if ((this.isDisabledByParent != null) && (this.isDisabledByParent.trim().equals("1"))) {
      handleError("EVT.ACT_DISABLED_BY_ACT");
      this.isSchStatus = "R";
      this.isSchReason = "Cannot enable this organization as it was disabled due to parent organization being disabled";

      return false;
    }
    return true;
  }

  /**
   * Saves the new act_status through tcACT using the stored row version; a false return from save
   * marks the milestone "R". No audit reason is pushed around this save.
   */
  private void setOrganizationStatus(String actStatus) {
    tcACT ACT = new tcACT(getDataObject(), this.isActKey, this.isActRowver);
    ACT.addErrorReceiver(getDataObject());
    ACT.setString("act_status", actStatus);
    boolean retval = ACT.save();
    ACT.removeErrorReceiver(getDataObject());
    if (!retval) {
      this.isSchStatus = "R";
      this.isSchReason = "The system was unable to set the organization status";
    }
  }

  /**
   * Selects users of this organization that are disabled and have the disabled-by-parent flag set.
   * For each one it sets usr_disabled to "0" and nulls usr_disabled_by_parent, saving under an
   * audit reason that carries the evt_key of the event named tcEnableACT, which is queried again
   * for every row. Only an exception changes the milestone: it marks "R" and appends the message
   * to any existing reason, starting from an empty string if none. An exception also ends the
   * loop, and rows already saved are not undone here.
   */
  private void enableUsers() {
    try {
      tcDataSet ds = new tcDataSet();
      String query = "select usr_key, usr_disabled, usr_rowver from usr where act_key=" + 
        this.isActKey + 
        " and usr_disabled='1' and usr_disabled_by_parent='1'";
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        // Checks per row the same flag the query already filters on.
        if (ds.getString("usr_disabled").equals("1")) {
          tcUSR USR = new tcUSR(getDataObject(), 
            ds.getString("usr_key"), ds.getByteArray("usr_rowver"));
          USR.addErrorReceiver(getDataObject());
          USR.setString("usr_disabled", "0");
          USR.setNull("usr_disabled_by_parent", true);
          tcDataSet evtDs = new tcDataSet();
          String sql = "select evt_key from evt where evt_name='tcEnableACT'";

          evtDs.setQuery(getDataBase(), sql);
          evtDs.executeQuery();
          AuditEngine aengine = AuditEngine.getAuditEngine(getDataBase());
          aengine.pushReason("Event Handler", evtDs.getLong("evt_key"));
          USR.save();
          aengine.popReason();
          USR.removeErrorReceiver(getDataObject());
        }
      }
    }
    catch (Exception ex) {
      handleError("EVT.ERROR_ENABLING_USERS", ex);
      this.isSchStatus = "R";
      if (this.isSchReason == null) {
        this.isSchReason = "";
      }
      this.isSchReason += "There was an error enabling the users: " + 
        ex.getMessage();
    }
  }

  /**
   * Same cascade for organizations whose parent_key is this organization: it sets act_disabled to
   * "0" and nulls act_disabled_by_parent. The query selects only rows with this parent_key, and no
   * audit reason is pushed around these saves. An exception appends its message to the reason in
   * the same way as enableUsers.
   */
  private void enableChildOrganizations()
  {
    try
    {
      tcDataSet ds = new tcDataSet();
      String query = "select act_key, act_disabled, act_rowver from act where parent_key=" + 
        this.isActKey + 
        " and act_disabled='1' and act_disabled_by_parent='1'";
      ds.setQuery(getDataBase(), query);
      ds.executeQuery();
      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        if (ds.getString("act_disabled").equals("1")) {
          tcACT act_ = new tcACT(getDataObject(), 
            ds.getString("act_key"), ds.getByteArray("act_rowver"));
          act_.addErrorReceiver(getDataObject());
          act_.setString("act_disabled", "0");
          act_.setNull("act_disabled_by_parent", true);
          act_.save();
          act_.removeErrorReceiver(getDataObject());
        }
      }
    }
    catch (Exception ex) {
      handleError("EVT.ERROR_ENABLING_CHILDACT", ex);
      this.isSchStatus = "R";
      if (this.isSchReason == null) {
        this.isSchReason = "";
      }
      this.isSchReason += "There was an error enabling the child organizations: " + 
        ex.getMessage();
    }
  }

  /**
   * Runs when enabling is refused and writes act_disabled back to "1". If the save fails, a line
   * is appended after a newline to the refusal reason that checkEnableAllowed set.
   */
  private void resetToDisabled()
  {
    tcACT ACT = new tcACT(getDataObject(), this.isActKey, this.isActRowver);
    ACT.addErrorReceiver(getDataObject());
    ACT.setString("act_disabled", "1");
    boolean retval = ACT.save();
    ACT.removeErrorReceiver(getDataObject());
    if (!retval)
      this.isSchReason += "\nThe system was unable to reset the organization back to disabled";
  }
}

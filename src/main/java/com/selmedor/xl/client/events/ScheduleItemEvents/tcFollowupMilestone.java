/*
 * Event handler for schedule-item updates on an order. Unless a 'Receive Access ID' task on that
 * order is still in status "R", it moves every "R" task of the 'Pre-Testing' milestone on the same
 * order to "UC". implementation copies mil_key, mil_name, sch_key and orc_key from the triggering
 * data object and acts only when that object is being updated. checkIfChanged counts blocking rows
 * with the shared qds data set and calls followupProcessingStatus only when the count is zero.
 * Failures in either step are logged, not rethrown.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcFollowupMilestone extends tcBaseEvent
{
  /**
   * Data set that checkIfChanged uses for its count query.
   */
  tcDataSet qds = new tcDataSet();
  String isMilName;
  String isMilKey;
  String isSchKey;
  String isOrcKey;

  private static Logger logger = 
    Logger.getLogger("Xellerate.JavaClient");


  public tcFollowupMilestone() {
    setEventName("Follow-up Task Processing");
    logger.info("tcFollowupMilestone::tcFollowupMilestone");
  }

  protected void implementation() throws Exception {
    this.isMilKey = getDataObject().getSqlText("mil_key");
    this.isMilName = getDataObject().getString("mil_name");
    this.isSchKey = getDataObject().getSqlText("sch_key");
    this.isOrcKey = getDataObject().getSqlText("orc_key");
    if (getDataObject().isUpdating()) {
      checkIfChanged();
    }
  }

  /**
   * The count query joins osi to sch and mil for this order. For example, a count of 1 returns at
   * once and changes nothing, while 0 leads to the follow-up update.
   */
  protected void checkIfChanged() throws Exception {
    try {
      this.qds.setQuery(getDataBase(), 
        "select count(*) as changed from mil mil, osi osi, sch sch where osi.orc_key=" + this.isOrcKey + 
        " and osi.sch_key = sch.sch_key " + 
        " and sch.sch_status = 'R' " + 
        " and mil.mil_name = 'Receive Access ID' " + 
        " and osi.mil_key = mil.mil_key ");
      this.qds.executeQuery();
      if (this.qds.getInt("changed") > 0)
        return;
      followupProcessingStatus();
    }
    catch (Exception ex)
    {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcFollowupMilestone/checkIfChanged", ex.getMessage()), ex);
    }
  }

  /**
   * Looks up the mil_key of 'Pre-Testing', overwriting the isMilKey copied from the data object.
   * It then selects the order's tasks for that milestone that are still in "R". Each one is saved
   * as "UC" through tcScheduleItem with its sch and osi row versions, under an audit reason with
   * key 0. A false save calls error with the event name.
   */
  protected void followupProcessingStatus()
  {
    try {
      tcDataSet jds = new tcDataSet();
      jds.setQuery(getDataBase(), "select mil_key from mil where mil_name = 'Pre-Testing'");

      jds.executeQuery();
      this.isMilKey = jds.getSqlText("mil_key");

      tcDataSet ds = new tcDataSet();
      ds.setQuery(getDataBase(), 
        "select osi.sch_key, osi.orc_key, sch.sch_proj_start, sch_proj_end, osi_rowver, sch_rowver, sch.sch_data from osi osi, sch sch where osi.sch_key = sch.sch_key and sch.sch_status = 'R'  and osi.mil_key = '" + 
        this.isMilKey + "' " + 
        "and osi.orc_key = " + this.isOrcKey);
      ds.executeQuery();
      AuditEngine aengine = AuditEngine.getAuditEngine(getDataBase());
      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        tcScheduleItem SCH;
        logger.info("Now updating task");
        SCH = new tcScheduleItem(getDataObject(), ds.getString("sch_key"), ds.getString("orc_key"), this.isMilKey, ds.getByteArray("sch_rowver"), ds.getByteArray("osi_rowver"));
        SCH.setString("sch_status", "UC");
        aengine.pushReason("Event Handler", 0L);
        if (!SCH.save()) {
          error("Event Handler " + getEventName() + 
            " could not update tasks");
        }
        aengine.popReason();
      }
    }
    catch (Exception ex)
    {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcFollowupMilestone/followupProcessingStatus", ex.getMessage()), ex);
    }
  }
}

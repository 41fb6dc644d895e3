/*
 * Counterpart of tcFollowupMilestone with the milestones swapped. On an update of the triggering
 * schedule-item data, unless a 'Pre-Testing' task for the same order is still in status "R", every
 * "R" task of the 'Receive Access ID' milestone on that order moves to "UC". implementation copies
 * the keys and name from the data object. checkIfChanged runs the blocking count through the
 * shared qds data set, and followupProcessingStatus performs the saves. Exceptions in either step
 * are logged and not rethrown.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcFollowupMilestone2 extends tcBaseEvent
{
  tcDataSet qds = new tcDataSet();
  String isMilName;
  String isMilKey;
  String isSchKey;
  String isOrcKey;
    
  private static Logger logger = 
    Logger.getLogger("Xellerate.JavaClient");

  /**
   * Uses the same event name as tcFollowupMilestone, so error text from either handler reads
   * alike.
   */
  public tcFollowupMilestone2()
  {
    setEventName("Follow-up Task Processing");
    logger.info("tcFollowupMilestone2::tcFollowupMilestone2");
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
   * Here orc_key is written into the SQL as a quoted literal. A count above zero returns without
   * changes, and zero triggers the follow-up.
   */
  protected void checkIfChanged() throws Exception
  {
    try
    {
      this.qds.setQuery(getDataBase(), 
        "select count(*) as changed from mil mil, osi osi, sch sch where osi.orc_key='" + this.isOrcKey + "'" + 
        " and osi.sch_key = sch.sch_key " + 
        " and sch.sch_status = 'R' " + 
        " and mil.mil_name = 'Pre-Testing' " + 
        " and osi.mil_key = mil.mil_key ");
      this.qds.executeQuery();
      if (this.qds.getInt("changed") > 0)
        return;
      followupProcessingStatus();
    }
    catch (Exception ex)
    {
      logger.error(
        LoggerMessages.getMessage("ErrorMethodDebug", "tcFollowupMilestone2/checkIfChanged", ex.getMessage()), ex);
    }
  }

  /**
   * Replaces isMilKey with the key of 'Receive Access ID' and selects that milestone's tasks on
   * this order that are still in "R". The keys passed to tcScheduleItem are read with getSqlText
   * here. Each task is set to "UC" and saved under an audit reason with key 0, and a false save
   * calls error with the event name.
   */
  protected void followupProcessingStatus() {
    try {
      tcDataSet jds = new tcDataSet();
      jds.setQuery(getDataBase(), "select mil_key from mil where mil_name = 'Receive Access ID'");

      jds.executeQuery();
      this.isMilKey = jds.getSqlText("mil_key");
      tcDataSet ds = new tcDataSet();
      ds.setQuery(getDataBase(), 
        "select osi.sch_key, osi.orc_key, sch.sch_proj_start, sch_proj_end, osi_rowver, sch_rowver, sch.sch_data from osi osi, sch sch where osi.sch_key = sch.sch_key and sch.sch_status = 'R'  and osi.mil_key = " + 
        this.isMilKey + 
        " and osi.orc_key = '" + this.isOrcKey + "'");
      ds.executeQuery();
      AuditEngine aengine = AuditEngine.getAuditEngine(getDataBase());
      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        tcScheduleItem SCH;
        logger.info("Now updating task");
        SCH = new tcScheduleItem(getDataObject(), ds.getSqlText("sch_key"), ds.getSqlText("orc_key"), this.isMilKey, ds.getByteArray("sch_rowver"), ds.getByteArray("osi_rowver"));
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
        LoggerMessages.getMessage("ErrorMethodDebug", "tcFollowupMilestone2/followupProcessingStatus", ex.getMessage()), ex);
    }
  }
}

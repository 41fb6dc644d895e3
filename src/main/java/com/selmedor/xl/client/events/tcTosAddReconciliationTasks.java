/*
 * Adds three reconciliation milestones to the current process (tos): insert, update and delete. It
 * does this on every run, with no check of package type. Each milestone is saved first so that its
 * mil_key can be read, and then gets one "Event Processed" response code tied to the status row
 * whose sta_status is 'C'. The same variable is reused for a new tcMIL each time, so each save
 * creates a separate milestone.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcRSC;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcTosAddReconciliationTasks extends tcBaseEvent
{

    public tcTosAddReconciliationTasks()
    {
        setEventName("Adding Reconciliation Task");
    }

    protected void implementation()
        throws Exception
    {
        tcDataSet loDataSet = new tcDataSet();
        loDataSet.setQuery(getDataBase(), "select sta_key from sta where sta_status='C'");
        loDataSet.executeQuery();
        // Only the first row with status 'C' is read, and its key is reused for all three response
        // codes.
        String staKey = loDataSet.getString("sta_key");
        tcMIL userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Reconciliation Insert Received");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        defineResponseCode(userMilestone.getString("mil_key"), staKey);
        userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Reconciliation Update Received");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        // Only the update milestone sets MIL_CREATE_MULTIPLE; the insert and delete milestones
        // leave it unset.
        userMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        defineResponseCode(userMilestone.getString("mil_key"), staKey);
        userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Reconciliation Delete Received");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        defineResponseCode(userMilestone.getString("mil_key"), staKey);
    }

    /**
     * Every reconciliation milestone gets the same single code and description, so only the
     * milestone key and the status key change between calls.
     */
    private void defineResponseCode(String lsMilKey, String lsStatusKey)
    {
        tcRSC loRSC = new tcRSC(getDataObject(), "", lsMilKey, new byte[0]);
        loRSC.setString("sta_key", lsStatusKey);
        loRSC.setString("rsc_data", "Event Processed");
        loRSC.setString("rsc_desc", "Reconciliation Event Processed");
        loRSC.save();
    }
}

/*
 * Adds three service-account milestones, Alert, Moved and Changed, to a process (tos). It does
 * this only when the tos's package type is "Provisioning" and its object's obj_order_for is "U",
 * both compared without regard to case. Each milestone is saved before its mil_key is read and
 * passed on, and then gets one response code tied to the status row whose sta_status is 'C'. The
 * gating query is built by appending the tos_key as SQL text, and only its first row is read.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcRSC;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcTosAddServiceAccountTasks extends tcBaseEvent
{

    public tcTosAddServiceAccountTasks()
    {
        setEventName("Adding Service Account Task");
    }

    protected void implementation()
        throws Exception
    {
        tcDataSet loDataSet = new tcDataSet();
        loDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select obj.obj_order_for, pkg.pkg_type from obj obj, pkg pkg, tos tos where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=").append(getDataObject().getSqlText("tos_key")).toString());
        loDataSet.executeQuery();
        String pkgType = loDataSet.getString("pkg_type");
        String objOrderFor = loDataSet.getString("obj_order_for");
        // Any other package type or order-for value returns here without creating anything.
        if(!pkgType.equalsIgnoreCase("Provisioning"))
        {
            return;
        }
        if(!objOrderFor.equalsIgnoreCase("U"))
        {
            return;
        }
        loDataSet = new tcDataSet();
        loDataSet.setQuery(getDataBase(), "select sta_key from sta where sta_status='C'");
        loDataSet.executeQuery();
        // The first status row with status 'C' supplies the key for all three response codes.
        String staKey = loDataSet.getString("sta_key");
        // A new tcMIL with an empty key and an empty row version is inserted under the current
        // tos_key by save.
        tcMIL userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Service Account Alert");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        // The alert milestone's code "Alert Received" differs from its description, unlike the
        // other two, whose code and description are the same text.
        defineResponseCode(userMilestone.getString("mil_key"), staKey, "Alert Received", "Service Account Alert Received");
        userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Service Account Moved");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        defineResponseCode(userMilestone.getString("mil_key"), staKey, "Service Account Moved", "Service Account Moved");
        userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "Service Account Changed");
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        // The "Service Account Changed" milestone answers with the code "Account Type Changed".
        defineResponseCode(userMilestone.getString("mil_key"), staKey, "Account Type Changed", "Account Type Changed");
    }

    /**
     * Creates and saves one response code under the given milestone, with the given status, code
     * and description.
     */
    private void defineResponseCode(String lsMilKey, String lsStatusKey, String lsCode, String lsDesc)
    {
        tcRSC loRSC = new tcRSC(getDataObject(), "", lsMilKey, new byte[0]);
        loRSC.setString("sta_key", lsStatusKey);
        loRSC.setString("rsc_data", lsCode);
        loRSC.setString("rsc_desc", lsDesc);
        loRSC.save();
    }
}

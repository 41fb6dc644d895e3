/*
 * For a process (tos) whose package is of type "Provisioning" and whose object has obj_order_for
 * "U", adds two attestation milestones: a user one and a resource one. Each milestone gets four
 * response codes, Certify, Reject, Decline and Delegate, all tied to the status row whose
 * sta_status is 'C'. The tos_key is bound through a prepared statement, and only the first result
 * row is read. A milestone must be saved before its mil_key is read, because that key is what the
 * response codes attach to.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcRSC;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcTosAddEntitlementAttestationTasks extends tcBaseEvent
{

    public tcTosAddEntitlementAttestationTasks()
    {
        setEventName("Adding Entitlement Attestation Tasks");
    }

    protected void implementation()
        throws Exception
    {
        String lsQuery = "select obj.obj_order_for, pkg.pkg_type from obj obj, pkg pkg, tos tos where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key and tos.tos_key=?";
        PreparedStatementUtil psaUtil = new PreparedStatementUtil();
        psaUtil.setStatement(getDataBase(), lsQuery);
        psaUtil.setInt(1, getDataObject().getInt("tos_key"));
        psaUtil.execute();
        tcDataSet loSet = psaUtil.getDataSet();
        String pkgType = loSet.getString("pkg_type");
        String objOrderFor = loSet.getString("obj_order_for");
        // Both checks ignore case, so "provisioning" or "u" also pass; any other package type or
        // order-for value adds nothing.
        if(!pkgType.equalsIgnoreCase("Provisioning"))
        {
            return;
        }
        if(!objOrderFor.equalsIgnoreCase("U"))
        {
            return;
        }
        psaUtil = new PreparedStatementUtil();
        psaUtil.setStatement(getDataBase(), "select sta_key from sta where sta_status='C'");
        psaUtil.execute();
        loSet = psaUtil.getDataSet();
        // Only the first row with status 'C' is used for every response code.
        String staKey = loSet.getString("sta_key");
        // The empty key and the empty row-version array make this a new milestone under the
        // current tos_key.
        tcMIL userMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        userMilestone.setString("mil_name", "User Attestation Event Occurred");
        // The flags mark the milestone as conditional, allowing multiple instances, barred from
        // manual insert, and not required for completion, with sequence 0.
        userMilestone.setString("MIL_CONDITIONAL", "1");
        userMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        userMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        userMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        userMilestone.setInt("MIL_SEQUENCE", 0);
        userMilestone.save();
        // The mil_key is read after save, because the response codes below need the stored
        // milestone's key.
        String milKey = userMilestone.getString("mil_key");
        defineResponseCode(milKey, staKey, "Certify", "Attested that the entitlement is correct");
        defineResponseCode(milKey, staKey, "Reject", "Attested that the entitlement is not correct");
        defineResponseCode(milKey, staKey, "Decline", "Declined to attest");
        defineResponseCode(milKey, staKey, "Delegate", "Delegated attestation activity");
        tcMIL resourceMilestone = new tcMIL(getDataObject(), "", getDataObject().getString("tos_key"), new byte[0]);
        resourceMilestone.setString("mil_name", "Resource Attestation Event Occurred");
        resourceMilestone.setString("MIL_CONDITIONAL", "1");
        resourceMilestone.setString("MIL_CREATE_MULTIPLE", "1");
        resourceMilestone.setString("MIL_DISABLE_MANUAL_INSERT", "1");
        resourceMilestone.setString("MIL_REQUIRED_COMPLETE", "0");
        resourceMilestone.setInt("MIL_SEQUENCE", 0);
        resourceMilestone.save();
        String resMilKey = resourceMilestone.getString("mil_key");
        // These response codes match the user milestone's, except that their descriptions are in
        // the imperative rather than the past tense.
        defineResponseCode(resMilKey, staKey, "Certify", "Attest that the entitlement is correct");
        defineResponseCode(resMilKey, staKey, "Reject", "Attest that the entitlement is not correct");
        defineResponseCode(resMilKey, staKey, "Decline", "Decline to attest");
        defineResponseCode(resMilKey, staKey, "Delegate", "Delegate attestation activity");
    }

    /**
     * Adds one response code under the given milestone, pointing at the given status. Its data
     * level is set to 2, which the reconciliation and service-account versions of this method do
     * not set.
     */
    private void defineResponseCode(String lsMilKey, String lsStatusKey, String lsCode, String lsDesc)
    {
        tcRSC loRSC = new tcRSC(getDataObject(), "", lsMilKey, new byte[0]);
        loRSC.setString("sta_key", lsStatusKey);
        loRSC.setString("rsc_data", lsCode);
        loRSC.setString("rsc_desc", lsDesc);
        loRSC.setInt("rsc_data_level", 2);
        loRSC.save();
    }
}

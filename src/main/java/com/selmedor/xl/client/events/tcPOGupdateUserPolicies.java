/*
 * Reacts to a group's policy link by reading the linked policy's pol_retrofit_policy and, only
 * when it equals "1", flagging matching users in that group with usr_policy_update = '1' in one
 * update statement. Exceptions are logged and swallowed, so the event status stays unchanged.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOGupdateUserPolicies extends tcBaseEvent {
    tcProvPolicyUtils moPolUtils;
    private static Logger logger;
    
    public tcPOGupdateUserPolicies() {
        this.setEventName("Updating User Policies");
    }
    
    /*
     * For a retrofit policy, flags all active users in the group as needing a policy update.
     */
    protected void implementation() throws Exception {
        try {
            final PreparedStatementUtil psu = new PreparedStatementUtil();
            psu.setStatement(this.getDataBase(), "select pol_retrofit_policy from pol where pol_key=?");
            psu.setString(1, this.getDataObject().getString("pol_key"));
            psu.execute(1);
            String retrofitPol = psu.getDataSet().getString("pol_retrofit_policy");
            // A null or any value other than "1" leaves users untouched.
            if (retrofitPol != null && retrofitPol.equals("1")) {
                // The group key is embedded as a long from getLong; users whose status is Deleted,
                // Rejected or Disabled, and those already flagged, are left out of the update.
                String sql = ""
                        + "update usr set usr_policy_update = '1' "
                        + "where usr_key in "
                        + "(select usr.usr_key from usg usg, usr usr where usg.usr_key = usr.usr_key and usg.ugp_key = "
                        + this.getDataObject().getLong("ugp_key")
                        + " and usr.usr_status not in ('Deleted', 'Rejected', 'Disabled') and (usr_policy_update is null or usr_policy_update != 1))";
                this.getDataBase().writeStatement(sql);
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPOGupdateUserPolicies/implementation", e.getMessage()), e);
        }
    }
    
    /**
     * Passes the user key, the barKey value and the data object's pol_key to
     * moPolUtils.evaluatePolicies_Policy, and returns false when that call throws.
     */
    private boolean evaluatePolicies( String usrKey, String barKey ){
        try{
            return moPolUtils.evaluatePolicies_Policy( usrKey, barKey, this.getDataObject().getString( "pol_key" ) );
        } catch ( Exception e ){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPOGupdateUserPolicies/evaluatePolicies", e.getMessage()), e);
            return false;
     }
    }
    static {
        tcPOGupdateUserPolicies.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

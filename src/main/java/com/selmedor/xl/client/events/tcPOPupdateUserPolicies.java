/*
 * For the policy in the data object, reads pol_retrofit_policy and, only when it is "1", sets
 * usr_policy_update to '1' for users belonging to any group linked to that policy through pog.
 * Failures are logged and swallowed, leaving the event status unchanged.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOPupdateUserPolicies extends tcBaseEvent {
    tcProvPolicyUtils moPolUtils;
    private static Logger logger;
    
    public tcPOPupdateUserPolicies() {
        this.setEventName("Updating User Policies");
    }
    
    protected void implementation() throws Exception {
        try {
            final PreparedStatementUtil psu = new PreparedStatementUtil();
            psu.setStatement(this.getDataBase(),
                    "select pol_retrofit_policy from pol where pol_key=?");
            psu.setString(1, this.getDataObject().getString("pol_key"));
            psu.execute(1);
            String pol_retrofit = psu.getDataSet().getString("pol_retrofit_policy");

            if (pol_retrofit != null && pol_retrofit.equals("1")) {
                // The pol_key is embedded as a long; users are reached through usg and pog joins,
                // excluding Deleted, Rejected and Disabled users and those already flagged, so a
                // user in several linked groups is still updated once by the IN subquery.
                String sql = "update usr set usr_policy_update = '1' "
                        + "where usr_key in ("
                        + "select usr.usr_key from usr usr, usg usg, pog pog where "
                        + "usr.usr_key = usg.usr_key and usg.ugp_key = pog.ugp_key and "
                        + "pog.pol_key = " + this.getDataObject().getLong("pol_key") + " and "
                        + "usr.usr_status not in ('Deleted', 'Rejected', 'Disabled') and "
                        + "(usr_policy_update is null or usr_policy_update != 1))";
                this.getDataBase().writeStatement(sql);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcPOPupdateUserPolicies/implementation", e.getMessage()), e);
            
        }
    }
    
    static {
        tcPOPupdateUserPolicies.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

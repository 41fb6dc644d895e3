/*
 * Links the data object's obj_key to the SYSTEM ADMINISTRATORS group by looking up that group's
 * ugp_key and saving a tcOBA with both keys. It runs whatever the data object's insert or update
 * state.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBA;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcObjDefaultGroup extends tcBaseEvent
{
    private static Logger logger;
    
    public tcObjDefaultGroup() {
        this.setEventName("Assigning default Object to System Administrators.");
    }
    
    protected void implementation() throws Exception {
        final String groupName = "SYSTEM ADMINISTRATORS";
        try {
            final tcDataSet ugpRs = new tcDataSet();
            final PreparedStatementUtil psu = new PreparedStatementUtil();
            psu.setStatement(this.getDatabase(), "select ugp_key, ugp_name from ugp where ugp_name = ? ");
            psu.setString(1, groupName);
            psu.execute(1);
            final String ugpKey = psu.getDataSet().getString("ugp_key").trim();
            // The tcOBA is created against the current data object and given obj_key and ugp_key
            // both in its constructor and as fields before save.
            final tcOBA oba = new tcOBA(this.getDataObject(), this.getDataObject().getString("obj_key"), ugpKey, new byte[0]);
            oba.setString("obj_key", this.getDataObject().getString("obj_key"));
            oba.setString("ugp_key", ugpKey);
            oba.save();
            tcObjDefaultGroup.logger.info("\n\n * * * Assigning object to the system administrator by default is done * * * \n\n");
        }
        catch (Exception e) {
            tcObjDefaultGroup.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjDefaultGroup/tcObjDefaultGroup", e.getMessage()), (Throwable)e);
        }
    }
    
    static {
        tcObjDefaultGroup.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

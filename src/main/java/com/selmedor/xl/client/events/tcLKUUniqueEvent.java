/*
 * On insert or update of a lookup definition, counts other lku rows sharing its
 * lku_type_string_key and records LKU_TYPE_STRING_KEY_UNIQUE_ERROR when any exist. implementation
 * reads the key and hands off to performCheck, which builds and runs the count query.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;

public class tcLKUUniqueEvent extends tcBaseEvent
{
    String isTypeStringKey;
    String isLkuKey;
    private static Logger logger;
    
    public tcLKUUniqueEvent() {
        this.isTypeStringKey = null;
        this.setEventName("Validating Unique Type String Key for Lookup definition.");
    }
    
    protected void implementation() throws Exception {
        this.isTypeStringKey = this.getDataObject().getSqlText("lku_type_string_key");
        if (this.isTypeStringKey == "" && this.isTypeStringKey.length() <= 0) {
            return;
        }
        if (this.getDataObject().isUpdating() || this.getDataObject().isInserting()) {
            this.performCheck();
        }
    }
    
    protected void performCheck() {
        try {
            final PreparedStatementUtil psu = new PreparedStatementUtil();
            final boolean updating = this.getDataObject().isUpdating();
            // On update the row's own lku_key is excluded, so saving a definition with an
            // unchanged key is not counted against itself; for example updating row 5 whose key
            // only row 5 holds gives cnt 0 and no error.
            String sql = "select count(*) as cnt from lku where lku_type_string_key = ?";
            if (updating) {
                sql += " and lku_key <> ?";
            }
            psu.setStatement(this.getDataBase(), sql);
            psu.setString(1, this.getDataObject().getString("lku_type_string_key"));
            if (updating) {
                this.isLkuKey = this.getDataObject().getString("lku_key");
                psu.setString(2, this.isLkuKey);
            }
            psu.execute(1);
            if (psu.getDataSet().getInt("cnt") > 0) {
                this.handleError("LKU_TYPE_STRING_KEY_UNIQUE_ERROR");
            }
        }
        catch (Exception ex) {
            tcLKUUniqueEvent.logger.info("Exception has occured in tcLKUUniqueEvent: " + ex.toString());
        }
    }
    
    static {
        tcLKUUniqueEvent.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

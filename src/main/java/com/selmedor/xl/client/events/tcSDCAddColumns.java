/*
 * Looks up sdk_name and sdk_schema for the data object's sdk_key and, if the column named by
 * sdc_name is not yet in that table and the object is being inserted, calls createColumns with
 * operation 2. A failure there is recorded under SDK.ADDCOL with the exception.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcStructureUtil;

public class tcSDCAddColumns extends tcSDCBaseEvent
{
    private static Logger logger;
    
    public tcSDCAddColumns() {
        this.setEventName("Adding Columns to SDC.");
    }
    
    protected void implementation() throws Exception {
        final PreparedStatementUtil psu = new PreparedStatementUtil();
        psu.setStatement(this.getDataBase(), "select sdk_name, sdk_schema from sdk where sdk_key=?");
        psu.setString(1, this.getDataObject().getString("sdk_key"));
        psu.execute(1);
        final String colName = this.getDataObject().getString("sdc_name");
        // An existing column ends the handler before the insert check, so re-adding a known column
        // is not an error.
        if (tcStructureUtil.isExistingColumn(this.getDataBase(), psu.getDataSet().getString("sdk_schema"), psu.getDataSet().getString("sdk_name"), colName)) {
            return;
        }
        if (this.getDataObject().isInserting()) {
            this.setOperation(2);
            try {
                this.createColumns();
            }
            catch (Exception x) {
                this.handleError("SDK.ADDCOL", x);
            }
        }
    }
    
    static {
        tcSDCAddColumns.logger = Logger.getLogger("Xellerate.JavaClient");
    }
}

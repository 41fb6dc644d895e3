package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcLookupField;

/**
 * Lookup field listing the errors linked to the current mil_key; it builds the same query as
 * tcErrCode.
 */
class tcErrDesc extends tcLookupField {
    /**
     * Returns query according to which possible lookup items are filled.
     * 
     * @return Query to use for generation of possible items in lookup window.
     * @see tcLookupField
     * @see tcLookupHandler
     */
    public String getLookupQuery() {
        if (getDataSet() == null) return "select * from err where 1=2";
        String lsValue;
        try {
            lsValue = getDataSet().getSqlText("mil_key");
            // The mil_key value is inserted into the SQL text as returned by getSqlText; any
            // failure falls back to the always-empty query.
            return "select err.err_key, err.err_desc, err.err_code, err.err_note from err err, mre mre where err.err_key=mre.err_key and mre.mil_key="
                    + lsValue;
        } catch (Exception x) {
            x.printStackTrace();
            return "select * from err where 1=2";
        }
    }
}

/*
 * Builds the SQL for the status lookup field. With a parent window and a data set, it lists only
 * the statuses linked through msg and usg to the data set's mil_key and the window database's
 * user. Otherwise it lists every sta row, and if building the filtered query throws, it returns a
 * query that yields nothing.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcLookupField;

/**
 * This class is the look up field of status.
 */
class tcStatus extends tcLookupField {
    /**
     * Generates the query for finding out all the possible status for the
     * selected microtask.
     */
    public String getLookupQuery() {
        String lkuQuery = null;
        if (getParentWindow() != null) {
            if (getDataSet() == null) {
                lkuQuery = "select sta_status, sta_bucket from sta";
            } else {
                try {
                    // Joins sta to msg on sta_key and msg to usg on ugp_key.
                    lkuQuery = "select distinct sta.sta_status, sta.sta_bucket " +
                               "from sta sta, msg msg, usg usg where " +
                               "sta.sta_key=msg.sta_key and " +
                               "msg.ugp_key=usg.ugp_key and msg.mil_key=" +
                               getDataSet().getSqlText("mil_key") +
                               " and usg.usr_key=" +
                               getParentWindow().getDatabase().getUser();
                } catch (Exception err) {
                    err.printStackTrace();
                    // The condition 1=2 is never true, so the lookup comes up empty.
                    lkuQuery = "select sta_status, sta_bucket from sta where 1=2";
                }
            }
        } else {
            lkuQuery = "select sta_status, sta_bucket from sta";
        }

        return lkuQuery;
    }
}

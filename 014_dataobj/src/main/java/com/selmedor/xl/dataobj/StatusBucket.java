/*
 * Runs the given query once, at construction, and caches its rows in a case-insensitive table from
 * each sta_bucket value to its bkt count, so getStatusCount can answer without another database
 * call; an unknown key yields zero.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

class StatusBucket extends Hashtable {
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public StatusBucket(tcDataProvider dbconn, String query) throws Exception {
        super(8);
        init(dbconn, query);
    }

    public void init(tcDataProvider dbconn, String query) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/init"));

        tcDataSet rs = new tcDataSet();
        int count = 0;

        rs.setQuery(dbconn, query);
        rs.executeQuery();

        count = rs.getRowCount();

        // Two rows whose bucket names differ only in case end up under one key, and the later
        // row's count replaces the earlier one.
        for (int i = 0; i < count; i++) {
            rs.goToRow(i);
            // Keys are stored upper-cased so lookups ignore case
            put(rs.getString("sta_bucket").toUpperCase(), new Integer(rs.getInt("bkt")));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/init"));
    }

    public int getStatusCount(String key) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcORC/getStatusCount"));

        // Upper-casing here matches how init stored the keys; a null key throws
        // NullPointerException.
        Integer rt = (Integer) get(key.toUpperCase());

        if (rt != null)
            return rt.intValue();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcORC/getStatusCount"));
        return 0;
    }

}

/*
 * Maintains sch rows keyed by sch_key and keeps the values they had when loaded, so that callers
 * can compare them with edits. initialize records sch_data as SQL text, sch_status, and whether
 * sch_actual_end was set; the two getters return those snapshots. Before an insert the status is
 * defaulted or validated. Before an update, checkComplete may first switch the status to C when an
 * actual end date appears, and checkStatus then validates the result against STACache.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.STACache;
import com.selmedor.xl.orb.dataobj._tcSCHIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcSCH extends tcTableDataObj
    implements _tcSCHIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * These snapshots are filled by initialize and stay empty strings until it runs.
     */
    protected String isOriginalSchData;
    protected String isOriginalSchStatus;
    /**
     * True when sch_actual_end held a value at initialization. It stays false for an object never
     * initialized with a key, so any end date on such an object counts as newly set.
     */
    protected boolean ibSchActualEndSet;

    public tcSCH() {
        isOriginalSchData = "";
        isOriginalSchStatus = "";
        isTableName = "sch";
        isKeyName = "sch_key";
    }

    protected tcSCH(tcOrbServerObject serverObject) {
        super(serverObject);
        isOriginalSchData = "";
        isOriginalSchStatus = "";
        isTableName = "sch";
        isKeyName = "sch_key";
    }

    public tcSCH(tcOrbServerObject serverObject, String key, byte rowVersion[]) {
        super(serverObject);
        isOriginalSchData = "";
        isOriginalSchStatus = "";
        isTableName = "sch";
        isKeyName = "sch_key";
        initialize(key, rowVersion);
    }

    public void initialize(String key, byte rowVersion[]) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/initialize"));

        super.initialize(key, rowVersion);
        isOriginalSchData = getSqlText("sch_data");
        isOriginalSchStatus = getString("sch_status");
        try {
            // The flag is set to true before the null test, so if isNull throws it stays true and
            // checkComplete will not auto-complete the task.
            ibSchActualEndSet = true;
            if (ioDataSet.isNull("sch_actual_end")) {
                ibSchActualEndSet = false;
            }
        }
        catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCH/initialize", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/initialize"));
    }

    public String getOriginalSchData() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/getOriginalSchData"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/getOriginalSchData"));
        return isOriginalSchData;
    }

    public String getOriginalSchStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/getOriginalSchStatus"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/getOriginalSchStatus"));
        return isOriginalSchStatus;
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/eventPreInsert"));

        checkStatus();
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/eventPreInsert"));
    }

    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/eventPreUpdate"));

        // checkComplete runs first so that a status it sets to C is validated by checkStatus like
        // any other status.
        checkComplete();
        checkStatus();
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/eventPreUpdate"));
    }

    protected void checkStatus() {
        String status = getString("sch_status");
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/checkStatus"));

        // A blank or whitespace-only status defaults to P, which is not looked up in the cache;
        // any other value must exist in STACache.
        if (status.trim().equals("")) {
            setString("sch_status", "P");
        } else {
            try {
                if (!STACache.checkStatusExists(getDataBase(), status)) {
                    handleError("DOBJ.SCH_INVALID_STATUS", new String[] {
                        status
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("InvalidStatus", "tcSCH/checkStatus", status));
                }
            }
            catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCH/checkStatus", exception.getMessage()), exception);
                handleError("DOBJ.SCH_STATUS_CHECK_FAILED", new String[] {
                    status, isKeyValue
                }, new String[0], exception);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/checkStatus"));
    }

    // Marks the task completed when an actual end date is set for the first time while it is still pending or waiting.
    private void checkComplete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSCH/checkComplete"));

        try {
            // Only the change from no end date to some end date counts. A row loaded with
            // sch_actual_end already set, or one whose end is still null, keeps its status.
            if (!ibSchActualEndSet && !ioDataSet.isNull("sch_actual_end")) {
                String status = getString("sch_status");
                String bucket = STACache.getStatusBucket(getDataBase(), status);
                // The bucket is trimmed and upper-cased, so for example " pending " matches
                // PENDING; statuses in other buckets are left as they are.
                bucket = bucket.trim();
                bucket = bucket.toUpperCase();
                if (bucket.equals("PENDING") || bucket.equals("WAITING")) {
                    setString("sch_status", "C");
                }
            }
        }
        catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCH/checkComplete", exception.getMessage()), exception);
            handleError("DOBJ.SCH_AUTOCOMPLETE_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSCH/checkComplete"));
    }
}

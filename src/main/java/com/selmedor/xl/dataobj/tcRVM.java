/*
 * Maintains rows of the rvm table, each linking a mil row (mil_key) to a recovery mil row
 * (rvm_recovery_mil_key), and validates them before they are saved. Before an insert it checks
 * three things: both mil rows must share one tos_key, which is then copied into the row; the
 * recovery chain must not lead back to the first mil; and the recovery mil must have
 * mil_create_multiple set to 1. Before an update only the tos check runs. Each check queries the
 * database through ioDataBase and reports problems through handleError. isOperationAllowed grants
 * insert, update or delete when the current user's groups hold write permission on the package of
 * the row's tos, and caches each answer per operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRVMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRVM extends tcLinkDataObj
    implements _tcRVMIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcRVM() {
        isTableName = "rvm";
    }

    protected tcRVM(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "rvm";
    }

    public tcRVM(tcOrbServerObject serverObject, String milKey, String recoveryMilKey, byte rowVersion[]) {
        super(serverObject);
        isTableName = "rvm";
        initialize(new String[] {
                milKey, recoveryMilKey
        }, rowVersion);
    }

    /**
     * Key column order matches the values passed to initialize and read back from isKeyValues:
     * index 0 is the mil, index 1 the recovery mil.
     */
    protected void names() {
        isKeyNames = (new String[] {
                "mil_key", "rvm_recovery_mil_key"
        });
    }

    protected void eventPreInsert() {
        checkKeyValues();
        checkCycle();
        checkInsertMultiple();
        super.eventPreInsert();
    }

    protected void eventPreUpdate() {
        checkKeyValues();
        super.eventPreUpdate();
    }

    private void checkKeyValues() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRVM/checkKeyValues"));

        try {
            tcDataSet milDataSet = new tcDataSet();
            // Both lookups expect one mil row per key; the keys are parsed to numbers first, so a
            // blank or non-numeric key throws and ends in the catch below with
            // DOBJ.UNM_RETRIEVE_TOS_FAILED.
            milDataSet.setQuery(ioDataBase, (new StringBuffer()).append("select tos_key from mil where mil_key=").append(toNumericKey(isKeyValues[0])).append("").toString());
            milDataSet.executeQuery();
            String tosKey = milDataSet.getString("tos_key");
            tcDataSet recoveryMilDataSet = new tcDataSet();
            recoveryMilDataSet.setQuery(ioDataBase, (new StringBuffer()).append("select tos_key from mil where mil_key=").append(toNumericKey(isKeyValues[1])).append("").toString());
            recoveryMilDataSet.executeQuery();
            if (!tosKey.equals(recoveryMilDataSet.getString("tos_key"))) {
                handleError("DOBJ.RVM_DIFFERENT_TOS");
                logger.error(LoggerMessages.getMessage("DifferentTos", "tcRVM/checkKeyValues"));
                return;
            }
            // When the row already holds the shared tos_key, setString is not called and the row
            // is left unchanged.
            if (getString("tos_key").equals(tosKey)) {
                return;
            }
            setString("tos_key", tosKey);
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRVM/checkKeyValues", e.getMessage()), e);
            handleError("DOBJ.UNM_RETRIEVE_TOS_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRVM/checkKeyValues"));
    }

    private void checkCycle() {
        checkCycle(isKeyValues[0], isKeyValues[1]);
    }

    /**
     * Trims and parses a key so that only a number is placed in the SQL text, e.g. " 42 " becomes
     * 42; a non-numeric value throws NumberFormatException and a null value throws
     * NullPointerException, which the calling checks catch.
     */
    private static long toNumericKey(String key) {
        return Long.parseLong(key.trim());
    }

    // Follows the recovery chain starting at recoveryMilKey and reports a cycle if it leads back to milKey.
    private boolean checkCycle(String milKey, String recoveryMilKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRVM/checkCycle"));

        if (milKey.equals(recoveryMilKey)) {
            handleError("DOBJ.RVM_CYCLE_FOUND");
            logger.error(LoggerMessages.getMessage("CycleFound", "tcRVM/checkCycle"));
            return true;
        }
        try {
            tcDataSet dataSet = new tcDataSet();
            // Reads every rvm row whose mil is the current recovery mil, which are the next links
            // of the chain; no rows means the chain ends here without reaching milKey.
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select rvm_recovery_mil_key from rvm where mil_key=").append(toNumericKey(recoveryMilKey)).append("").toString());
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                return false;
            }
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                dataSet.goToRow(i);
                String nextRecoveryMilKey = dataSet.getString("rvm_recovery_mil_key");
                // Example: inserting 1 -> 2 while rvm holds 2 -> 3 and 3 -> 1. The rows for 2 give
                // 3, which is not 1, so the recursion checks 3, whose row gives 1 and reports the
                // cycle. Every branch is followed, and the recursion depth grows with the chain
                // length.
                if (nextRecoveryMilKey.equalsIgnoreCase(milKey)) {
                    handleError("DOBJ.RVM_CYCLE_FOUND");
                    logger.error(LoggerMessages.getMessage("CycleFound", "tcRVM/checkCycle"));
                    return true;
                }
                if (checkCycle(milKey, nextRecoveryMilKey)) {
                    return true;
                }
            }

            return false;
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRVM/checkCycle", e.getMessage()), e);
            handleError("DOBJ.INSERT_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRVM/checkCycle"));
        // A failed lookup also returns true, so an error deep in the recursion stops the search at
        // every level above it.
        return true;
    }

    private void checkInsertMultiple() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRVM/checkInsertMultiple"));

        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select mil_create_multiple from mil where mil_key=").append(toNumericKey(isKeyValues[1])).append("").toString());
            dataSet.executeQuery();
            // Only the recovery mil (index 1) is checked; any value other than 1, including 0, is
            // reported.
            if (dataSet.getInt("mil_create_multiple") != 1) {
                handleError("DOBJ.RVM_NOT_INSERT_MULTIPLE");
                logger.error(LoggerMessages.getMessage("NotInsertMultiple", "tcRVM/checkInsertMultiple"));
            }
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRVM/checkInsertMultiple", e.getMessage()), e);
            handleError("DOBJ.INSERT_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRVM/checkInsertMultiple"));
    }

    public boolean isOperationAllowed(String operation)
        throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRVM/isOperationAllowed"));

        // A link object that has a parent data object skips both the cache and the permission
        // query.
        if (ioParentDataObj != null) {
            return true;
        }
        boolean unusedFlag = false;
        String unusedValue = null;
        Boolean cachedAllowed;
        // Answers are cached per exact operation string, so later calls skip the database; the
        // name test below ignores case, so differently cased names are cached separately.
        if ((cachedAllowed = (Boolean)ihOperationAllowed.get(operation)) != null) {
            return cachedAllowed.booleanValue();
        }
        // The group lookup runs before the operation name is tested, so even a refused operation
        // costs this query.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String unusedText = "";
        // Names other than these three are refused and not cached.
        if (!operation.equalsIgnoreCase("SEL_INSERT_ALLOW") && !operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") && !operation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            return false;
        }
        String permissionColumn = "pug_write";
        tcDataSet dataSet = new tcDataSet();
        // All three operations need pug_write = '1'. The count covers pug rows for the package of
        // this row's tos, limited by the clause built from the user's group keys, so one matching
        // group is enough.
        dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM pug pug, tos tos WHERE tos.tos_key=").append(getSqlText("tos_key")).append(" and tos.pkg_key=pug.pkg_key ").append(APIUtils.getInClause(groupKeys, "pug.ugp_key")).append(" and ").append(permissionColumn).append("='1'").toString());
        dataSet.executeQuery();
        boolean allowed;
        if (dataSet.getInt("count") > 0) {
            allowed = true;
        } else {
            allowed = false;
        }
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRVM/isOperationAllowed"));
        return allowed;
    }

}

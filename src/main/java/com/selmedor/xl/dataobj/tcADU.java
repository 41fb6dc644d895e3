/*
 * Binds a table data object to the "adu" table, keyed by adu_key, and keeps an adt key supplied at
 * initialization. Before an insert, a blank adt_key column is filled from that key; if the key is
 * also blank, the insert is reported through handleError. After every insert, update and delete,
 * the adp row joined to that adt key is set to "Recompile" unless it already has that status. The
 * status lookup uses the stored key, not the row's adt_key column, so the key has to be set
 * through initialize for the lookup to find a row.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcADUIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcADU extends tcTableDataObj
        implements _tcADUIntfOperations {

    /**
     * Set only by initialize and empty otherwise. It is the default for adt_key on insert and the
     * filter for the adp status query.
     */
    protected String isAdtKey;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Leaves the adt key empty, so an insert only passes when the row's adt_key column is set
     * directly.
     */
    public tcADU() {
        isTableName = "adu";
        isKeyName = "adu_key";
        isAdtKey = "";
    }

    protected tcADU(tcOrbServerObject AObjTop) {
        super(AObjTop);
        isTableName = "adu";
        isKeyName = "adu_key";
        isAdtKey = "";
    }

    /**
     * Goes through initialize so the adt key is recorded together with the row key and row
     * version.
     */
    public tcADU(tcOrbServerObject AObjTop, String ADUKey, String AdtKey, byte rowv[]) {
        super(AObjTop);
        isTableName = "adu";
        isKeyName = "adu_key";
        initialize(ADUKey, AdtKey, rowv);
    }

    /**
     * Wraps initialize in entry and exit debug logging and adds no other behaviour.
     */
    public void ADU_initialize(String ADUKey, String AdtKey, byte rowv[]) {
        final String methodName = "tcADU/ADU_initialize";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        initialize(ADUKey, AdtKey, rowv);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    public void initialize(String ADUKey, String AdtKey, byte rowv[]) {
        final String methodName = "tcADU/initialize";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // The base class loads the key and row version first, and the adt key is stored after
        // that.
        super.initialize(ADUKey, rowv);
        isAdtKey = AdtKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPreInsert() {
        final String methodName = "tcADU/ eventPreInsert";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // The value is trimmed, so an adt_key of only spaces counts as missing.
        String PvalAdtKey = getString("adt_key").trim();
        if (PvalAdtKey.equals("")) {
            if (!isAdtKey.trim().equals(""))
                setString("adt_key", isAdtKey);
            else {
                logger.error(LoggerMessages.getMessage("NoAdapter", "tcADU/eventPreInsert"));
                // Control still falls through to the base pre-insert hook after the error is
                // raised.
                handleError("DOBJ.ADP_NO_ADAPTER");
            }
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostInsert() {
        final String methodName = "tcADU/eventPostInsert";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // The adp status is updated before the base post-insert hook runs. The update and delete
        // hooks below use the same order.
        updateAdpStatus();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostUpdate() {
        final String methodName = "tcADU/eventPostUpdate";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        updateAdpStatus();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostDelete() {
        final String methodName = "tcADU/eventPostDelete";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        updateAdpStatus();
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    /**
     * Joins adp to adt on adp_key and reads the first row for the stored adt key. When the trimmed
     * adp_status is not "Recompile", it builds a tcADP from that row's key and row version, sets
     * the status and saves it. Any exception is logged and swallowed, so a failed status update
     * never fails the insert, update or delete that triggered it.
     */
    private void updateAdpStatus() {
        final String methodName = "tcADU:updateAdpStatus";
        final String methodNameLog = "tcADU/updateAdpStatus";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodNameLog));
        try {
            PreparedStatementUtil helper = new PreparedStatementUtil();
            helper.setStatement(getDataBase(), "select adp.adp_key, adp_status, adp_rowver from adp adp, adt adt where adt.adp_key = adp.adp_key and adt.adt_key = ?");
            helper.setString(1, isAdtKey);
            helper.execute();
            tcDataSet LobjDataSet = helper.getDataSet();
            LobjDataSet.goToRow(0);
            String sAdpStatus = LobjDataSet.getString("adp_status").trim();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "sAdpStatus", sAdpStatus));
            if (!sAdpStatus.equals("Recompile")) {
                // The adp_rowver just read is passed with the key, so the save runs against the
                // row version seen by this query.
                com.selmedor.xl.dataobj.tcADP LobjAdt = new tcADP(this, LobjDataSet.getString("adp_key"), LobjDataSet.getByteArray("adp_rowver"));
                LobjAdt.setString("adp_status", "Recompile");
                LobjAdt.save();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodNameLog, e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodNameLog));
    }
}

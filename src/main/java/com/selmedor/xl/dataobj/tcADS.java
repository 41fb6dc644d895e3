package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Data object for the "ads" table, keyed by ads_key: the database, schema and stored procedure a
 * stored-procedure adapter task (adt_key) calls. The generated adapter code holds these values, so
 * any insert, update or delete of a row marks the owning adapter for recompile.
 */
public class tcADS extends tcTableDataObj {

    protected String isAdtKey;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcADS() {
        isTableName = "ads";
        isKeyName = "ads_key";
        isAdtKey = "";
    }

    protected tcADS(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "ads";
        isKeyName = "ads_key";
        isAdtKey = "";
    }

    /**
     * Loads an existing row (or prepares a new one when the key is empty); the adapter task key
     * fills adt_key on insert and leads to the adapter whose status is updated.
     */
    public tcADS(tcOrbServerObject serverObject, String adsKey, String adtKey, byte rowver[]) {
        super(serverObject);
        isTableName = "ads";
        isKeyName = "ads_key";
        initialize(adsKey, adtKey, rowver);
    }

    public void ADS_initialize(String adsKey, String adtKey, byte rowver[]) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADS/ADS_initialize"));
        initialize(adsKey, adtKey, rowver);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADS/ADS_initialize"));
    }

    public void initialize(String adsKey, String adtKey, byte rowver[]) {
        super.initialize(adsKey, rowver);
        isAdtKey = adtKey == null ? "" : adtKey;
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADS/eventPreInsert"));
        // An adt_key already set on the row wins; the remembered key only fills an empty one.
        if (getString("adt_key").trim().equals("")) {
            if (!isAdtKey.trim().equals("")) {
                setString("adt_key", isAdtKey);
            } else {
                logger.error(LoggerMessages.getMessage("NoAdapter", "tcADS/eventPreInsert"));
                handleError("DOBJ.ADP_NO_ADAPTER");
            }
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADS/eventPreInsert"));
    }

    protected void eventPostInsert() {
        updateAdpStatus();
        super.eventPostInsert();
    }

    protected void eventPostUpdate() {
        updateAdpStatus();
        super.eventPostUpdate();
    }

    protected void eventPostDelete() {
        updateAdpStatus();
        super.eventPostDelete();
    }

    /**
     * Marks the adapter of the row's task "Recompile" unless it already is. A failure is logged and
     * does not undo the row change.
     */
    private void updateAdpStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADS/updateAdpStatus"));
        try {
            String adtKey = getString("adt_key").trim();
            if (adtKey.equals("")) {
                adtKey = isAdtKey;
            }
            PreparedStatementUtil helper = new PreparedStatementUtil();
            helper.setStatement(getDataBase(), "select adp.adp_key, adp.adp_status, adp.adp_rowver from adp adp, adt adt where adt.adp_key = adp.adp_key and adt.adt_key = ?");
            helper.setString(1, adtKey);
            helper.execute();
            tcDataSet adapter = helper.getDataSet();
            if (adapter.getRowCount() > 0) {
                adapter.goToRow(0);
                if (!adapter.getString("adp_status").trim().equals("Recompile")) {
                    tcADP adp = new tcADP(this, adapter.getString("adp_key"), adapter.getByteArray("adp_rowver"));
                    adp.setString("adp_status", "Recompile");
                    adp.save();
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADS/updateAdpStatus", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADS/updateAdpStatus"));
    }
}

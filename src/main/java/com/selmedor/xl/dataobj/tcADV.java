/*
 * Binds a table data object to the "adv" table, keyed by adv_key, and keeps an adp key supplied at
 * initialization. On insert, a blank adp_key column is filled from that key, or
 * DOBJ.ADV_NO_ADAPTER is raised when both are blank. Before a delete, cleanUpVariableReferences
 * deletes or clears rows in adm, adl, dav, mav and rav that refer to this adv_key. After an
 * insert, an update, or a delete that is not flagged through setAdapterDeletionPending, the adp
 * row is set to "Recompile".
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataobj._tcADVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcADV extends tcTableDataObj
        implements _tcADVIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Set only by initialize. It is the default for adp_key on insert and the key of the adp row
     * whose status is changed.
     */
    protected String isAdpKey;
    // When set, the adapter is being deleted and its status need not be updated
    private boolean ibAdapterDeletionPending;

    /**
     * Relies on the implicit base constructor and leaves the adp key empty until initialize is
     * called.
     */
    public tcADV() {
        ibAdapterDeletionPending = false;
        isTableName = "adv";
        isKeyName = "adv_key";
        isAdpKey = "";
    }

    /**
     * Takes a tcDataProvider instead of a server object and otherwise does the same setup as the
     * four-argument server-object constructor.
     */
    public tcADV(tcDataProvider AProvider, String AADVKey, String AAdpKey, byte rowv[]) {
        super(AProvider);
        ibAdapterDeletionPending = false;
        isTableName = "adv";
        isKeyName = "adv_key";
        initialize(AADVKey, AAdpKey, rowv);
    }

    protected tcADV(tcOrbServerObject AObjTop) {
        super(AObjTop);
        ibAdapterDeletionPending = false;
        isTableName = "adv";
        isKeyName = "adv_key";
        isAdpKey = "";
    }

    public tcADV(tcOrbServerObject AObjTop, String AADVKey, String AAdpKey, byte rowv[]) {
        super(AObjTop);
        ibAdapterDeletionPending = false;
        isTableName = "adv";
        isKeyName = "adv_key";
        initialize(AADVKey, AAdpKey, rowv);
    }

    /**
     * Wraps initialize in entry and exit debug logging and adds no other behaviour.
     */
    public void ADV_initialize(String AADVKey, String AAdpKey, byte rowv[]) {
        final String methodName = "tcADV/ADV_initialize";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        initialize(AADVKey, AAdpKey, rowv);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    public void initialize(String AADVKey, String AAdpKey, byte rowv[]) {
        final String methodName = "tcADV/initialize";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // The base class loads the key and row version before the adp key is stored.
        super.initialize(AADVKey, rowv);
        isAdpKey = AAdpKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPreInsert() {
        final String methodName = "tcADV/eventPreInsert";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // The value is trimmed, so an adp_key of only spaces counts as missing and is replaced by
        // the stored key.
        String PvalAdpKey = getString("adp_key").trim();
        if (PvalAdpKey.equals("")) {
            if (!isAdpKey.trim().equals(""))
                setString("adp_key", isAdpKey);
            else {
                logger.error(LoggerMessages.getMessage("NoAdapter", "tcADV/eventPreInsert"));
                // Control still falls through to the base pre-insert hook after the error is
                // raised.
                handleError("DOBJ.ADV_NO_ADAPTER");
            }
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostInsert() {
        final String methodName = "tcADV/eventPostInsert";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        updateAdpStatus();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostUpdate() {
        final String methodName = "tcADV/eventPostUpdate";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        updateAdpStatus();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPreDelete() {
        final String methodName = "tcADV/eventPreDelete";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // References are removed before the base pre-delete hook runs, so the dependent rows are
        // already deleted or cleared when this row's own delete proceeds.
        cleanUpVariableReferences(getDataBase());
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    protected void eventPostDelete() {
        final String methodName = "tcADV/ eventPostDelete";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        // When a wider delete has flagged this object, the adp status update is skipped and only
        // the base hook runs.
        if (!ibAdapterDeletionPending)
            updateAdpStatus();
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    /**
     * Looks up the adp row directly by the stored adp key. If its trimmed status is not
     * "Recompile", it builds a tcADP with the fetched key and row version and saves it with that
     * status. Exceptions are logged and swallowed, so the triggering operation is not failed by
     * this step.
     */
    private void updateAdpStatus() {
        final String methodName = "tcADV:updateAdpStatus";
        final String methodNameLog = "tcADV/updateAdpStatus";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodNameLog));
        try {
            String sAdpStatus = "";
            // A row named exactly "Adapter return value" never changes the adp status. The early
            // return also skips the exit debug log.
            if (getString("adv_name").equals("Adapter return value"))
                return;
            PreparedStatementUtil helper = new PreparedStatementUtil();
            helper.setStatement(getDataBase(), "select adp_key, adp_status, adp_rowver from adp where adp_key = ?");
            helper.setString(1, isAdpKey);
            helper.execute();
            tcDataSet LobjDataSet = helper.getDataSet();
            sAdpStatus = LobjDataSet.getString("adp_status").trim();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "sAdpStatus", sAdpStatus));
            // Writes only when the status differs, so repeated edits do not save an adp row that
            // is already flagged.
            if (!sAdpStatus.equals("Recompile")) {
                tcADP LobjAdp = new tcADP(this, LobjDataSet.getString("adp_key"), LobjDataSet.getByteArray("adp_rowver"));
                LobjAdp.setString("adp_status", "Recompile");
                LobjAdp.save();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSR/updateAdpStatus", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodNameLog));
    }

    /**
     * Runs five queries in turn on one reused tcDataSet and StringBuffer. For each query it clears
     * the buffer, builds the SQL with getSqlText values, executes it and visits every returned
     * row. Each child object has this object as error receiver during its delete or save and is
     * detached afterwards. The first exception stops the remaining passes, is logged and is
     * reported as DOBJ.GEN_ERROR.
     */
    private void cleanUpVariableReferences(tcDataProvider AObjDataBase) {
        final String methodName = "tcADV/cleanUpVariableReferences";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        StringBuffer AsbBuffer = null;
        try {
            tcDataSet LobjData = new tcDataSet();
            AsbBuffer = new StringBuffer("SELECT adp_type FROM adp WHERE adp_key=");
            AsbBuffer.append(getSqlText("adp_key"));
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            LobjData.getString("adp_type");
            AsbBuffer.delete(0, AsbBuffer.length());
            // Finds adm rows mapped to 'Adapter Variables' whose adm_adv_key is this row. Only atp
            // rows under an adt of the same adp_key are included. Each match is deleted.
            AsbBuffer.append("SELECT adm.atp_key, adm.adm_key, adm.adm_rowver ");
            AsbBuffer.append("FROM adm adm,atp atp WHERE  atp.adt_key IN (SELECT adt_key ");
            AsbBuffer.append("FROM adt WHERE adp_key=");
            AsbBuffer.append(getSqlText("adp_key"));
            AsbBuffer.append(") AND adm.adm_map_to='Adapter Variables' AND adm.adm_adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            AsbBuffer.append(" AND adm.atp_key=atp.atp_key");
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            int LintRowCount = LobjData.getRowCount();
            for (int LintCount = 0; LintCount < LintRowCount; LintCount++) {
                LobjData.goToRow(LintCount);
                tcADM LobjTcADM = new tcADM(this, LobjData.getString("adm_key"), LobjData.getString("atp_key"), LobjData.getByteArray("adm_rowver"));
                LobjTcADM.addErrorReceiver(this);
                LobjTcADM.delete();
                LobjTcADM.removeErrorReceiver(this);
            }

            AsbBuffer.delete(0, AsbBuffer.length());
            // Finds adl rows under the same adp's adt rows that name this adv key on the left or
            // the right side. These rows are kept, but the matching side's fields are cleared.
            AsbBuffer.append("SELECT adl_key, adt_key, adl_rowver FROM adl WHERE adt_key ");
            AsbBuffer.append("IN(SELECT adt_key FROM adt WHERE adp_key=");
            AsbBuffer.append(getSqlText("adp_key"));
            AsbBuffer.append(" AND (adl_left_adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            AsbBuffer.append(" OR adl_right_adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            AsbBuffer.append("))");
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            LintRowCount = LobjData.getRowCount();
            for (int LintCount = 0; LintCount < LintRowCount; LintCount++) {
                LobjData.goToRow(LintCount);
                tcADL LobjTcADL = new tcADL(this, LobjData.getString("adl_key"), LobjData.getString("adt_key"), LobjData.getByteArray("adl_rowver"));
                LobjTcADL.addErrorReceiver(this);
                if (LobjTcADL.getString("adl_left_adv_key").equals(getSqlText("adv_key"))) {
                    // The type, qualifier and adv key of the left side are nulled together. The
                    // same three fields are nulled on the right side below.
                    LobjTcADL.setNull("adl_left_type", true);
                    LobjTcADL.setNull("adl_left_qualifier", true);
                    LobjTcADL.setNull("adl_left_adv_key", true);
                }
                if (LobjTcADL.getString("adl_right_adv_key").equals(getSqlText("adv_key"))) {
                    LobjTcADL.setNull("adl_right_type", true);
                    LobjTcADL.setNull("adl_right_qualifier", true);
                    LobjTcADL.setNull("adl_right_adv_key", true);
                }
                // Saved once after both sides are checked, so a row that matches on both sides is
                // written a single time with both sides cleared.
                LobjTcADL.save();
                LobjTcADL.removeErrorReceiver(this);
            }

            AsbBuffer.delete(0, AsbBuffer.length());
            // Deletes every dav row for this adv key. The tcDAV is addressed by dob_key plus this
            // row's adv_key.
            AsbBuffer.append("SELECT dob_key, dav_rowver FROM dav WHERE adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            LintRowCount = LobjData.getRowCount();
            for (int LintCount = 0; LintCount < LintRowCount; LintCount++) {
                LobjData.goToRow(LintCount);
                tcDAV LobjTcDAV = new tcDAV(this, LobjData.getString("dob_key"), getString("adv_key"), LobjData.getByteArray("dav_rowver"));
                LobjTcDAV.addErrorReceiver(this);
                LobjTcDAV.delete();
                LobjTcDAV.removeErrorReceiver(this);
            }

            AsbBuffer.delete(0, AsbBuffer.length());
            // Deletes every mav row for this adv key. The tcMAV is addressed by mil_key plus this
            // row's adv_key.
            AsbBuffer.append("SELECT mil_key, mav_rowver FROM mav WHERE adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            LintRowCount = LobjData.getRowCount();
            for (int LintCount = 0; LintCount < LintRowCount; LintCount++) {
                LobjData.goToRow(LintCount);
                tcMAV LobjTcMAV = new tcMAV(this, LobjData.getString("mil_key"), getString("adv_key"), LobjData.getByteArray("mav_rowver"));
                LobjTcMAV.addErrorReceiver(this);
                LobjTcMAV.delete();
                LobjTcMAV.removeErrorReceiver(this);
            }

            AsbBuffer.delete(0, AsbBuffer.length());
            // Deletes every rav row for this adv key. The tcRAV is addressed by sre_key plus this
            // row's adv_key.
            AsbBuffer.append("select sre_key, rav_rowver from rav where adv_key=");
            AsbBuffer.append(getSqlText("adv_key"));
            LobjData.setQuery(AObjDataBase, AsbBuffer.toString());
            LobjData.executeQuery();
            LintRowCount = LobjData.getRowCount();
            for (int LintCount = 0; LintCount < LintRowCount; LintCount++) {
                LobjData.goToRow(LintCount);
                tcRAV LobjTcRAV = new tcRAV(this, LobjData.getString("sre_key"), getSqlText("adv_key"), LobjData.getByteArray("rav_rowver"));
                LobjTcRAV.addErrorReceiver(this);
                LobjTcRAV.delete();
                LobjTcRAV.removeErrorReceiver(this);
            }

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            // The error goes through handleError with an explanatory message and the caught
            // exception, so the failure reaches the delete that called this.
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred while deleting adapter variable references for variable that is being deleted, contact system administrator."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }

    /**
     * Called by code that deletes the owning adapter, so that eventPostDelete does not set a
     * status on an adp row that is itself being removed.
     */
    public void setAdapterDeletionPending(boolean bool) {
        final String methodName = "tcADV/setAdapterDeletionPending";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        ibAdapterDeletionPending = bool;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
    }
}

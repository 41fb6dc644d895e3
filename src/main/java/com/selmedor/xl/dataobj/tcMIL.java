/*
 * Data object for mil rows, the tasks of a process identified by tos_key. Before insert it fills
 * tos_key and a default sequence and checks the name. After insert it adds response codes, a
 * Default rule assignment, status completion rows and a dependency on the process's Provide
 * Information task. On update it checks the name and the multiple-insert flag, and when evt_key
 * changes it swaps the workflow's response codes. Deletion passes through eventPreDelete and
 * deleteImplementation, which remove rows in the dependent tables before the task row.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcMILIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcMIL extends
        tcTableDataObj
        implements _tcMILIntfOperations {

    /**
     * Process key from initialize. It is the only source of tos_key at insert, since
     * eventPreInsert overwrites the row's value with it.
     */
    protected String               isTosKey;
    /**
     * Written by eventPreUpdate and read by updateImplementation; eventPreUpdate resets it to
     * false at the start of every update.
     */
    protected boolean              ibNotUpdate;
    private static Logger          logger                =
        Logger.getLogger("Xellerate.Server");
    /**
     * Characters not allowed anywhere in a task name, checked on insert and on update.
     */
    private static final String INVALID_CHARACTERS       = ";#/%=|+,\\'\"<>";
    /**
     * Defaults to true; read through isCreateDefaultStatuses.
     */
    protected boolean              ibCreateDefaultStatuses = true;

    public tcMIL() {

        // This constructor loads no row; isTosKey stays "" until initialize is called.
        ibNotUpdate = false;
        isTableName = "mil";
        isKeyName = "mil_key";
        isTosKey = "";
    }

    protected tcMIL(tcOrbServerObject orb) {

        super(orb);
        ibNotUpdate = false;
        isTableName = "mil";
        isKeyName = "mil_key";
        isTosKey = "";
    }

    /**
     * Loads the row for milKey at once; milTosKey is used as tos_key if the row is inserted.
     */
    public tcMIL(tcOrbServerObject orb, String milKey, String milTosKey,
            byte binaryData[]) {

        // Sets the table and key names before initialize, because the parent initialize uses them
        // to load the row.
        super(orb);
        ibNotUpdate = false;
        isTableName = "mil";
        isKeyName = "mil_key";
        isTosKey = "";
        initialize(milKey, milTosKey, binaryData);
    }

    /**
     * Interface entry point; it does the same work as initialize.
     */
    public void MIL_initialize(String milKey, String milTosKey,
            byte binaryData[]) {

        initialize(milKey, milTosKey, binaryData);
    }

    /**
     * Loads the row via the parent class and keeps the process key, which eventPreInsert later
     * writes into tos_key.
     */
    public void initialize(String milKey, String milTosKey, byte binaryData[]) {

        super.initialize(milKey, binaryData);
        // Stored after the row is loaded; nothing is written to tos_key until eventPreInsert.
        isTosKey = milTosKey;
    }

    public void setCreateDefaultStatuses(boolean bCreateDefaultStatuses) {

        // Only stored here; the shown code reads it back through isCreateDefaultStatuses alone.
        ibCreateDefaultStatuses = bCreateDefaultStatuses;
    }

    public boolean isCreateDefaultStatuses() {

        return ibCreateDefaultStatuses;
    }

    protected boolean updateImplementation() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/updateImplementation"));
        // Set only by eventPreUpdate for System Validation tasks. Returning true here reports the
        // update as done without writing anything.
        if (ibNotUpdate) {
            return true;
        } else {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcMIL/updateImplementation"));
            // Normal path: the parent writes the row.
            return super.updateImplementation();
        }
    }

    /**
     *  Perform pre validation operations.
     *  Ensure that the tos_key is provided and then pass control to super.
     */
    protected void eventPreInsert() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPreInsert"));
        // tos_key comes from the value given to initialize or the constructor, and it overwrites
        // any tos_key set on the row. It is "" unless initialize was called.
        setString("tos_key", isTosKey);
        //
        //    If no sequence weight has been arbitrarily assigned, set it to zero
        //    to be used as a default.
        //
        if (isNull("mil_sequence")) {
            setInt("mil_sequence", 0);
        }
        // The name is trimmed before the check, so only characters inside the name count, not
        // surrounding whitespace.
        String taskName = getString("mil_name").trim();

        // handleError reports the bad name; super.eventPreInsert still runs afterwards.
        if (containsInvalidCharacters(taskName)) {
            logger.error(LoggerMessages.getMessage("InvalidCharsPresent",
                    "tcMIL/eventPreInsert"));
            handleError("DOBJ.CONTAINS_INVALID_CHARS",
                        new String[] { "Task Name" }, new String[] {});
        }

        // The parent pre-insert step runs after tos_key and mil_sequence are filled, so it sees
        // the final values.
        super.eventPreInsert();

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/eventPreInsert"));

    }


    protected void eventPostInsert() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPostInsert"));
        try {
            // qds is reused for several queries below; each setQuery replaces the previous result,
            // so every value is read before the next query.
            tcDataSet qds = new tcDataSet();
            tcRSC newResponseCode = null;

            tcDataSet query = null;


            String isStrRetired = null;

            qds.setQuery(getDataBase(),
                         "select sta_key from sta where sta_status='R'");
            qds.executeQuery();
            // The first row is read as the 'R' status. It is used for the UNKNOWN code and again
            // for the Reject code below.
            isStrRetired = qds.getString("sta_key");

            // Every task gets an UNKNOWN response code mapped to the status whose sta_status is
            // 'R'. eventPreDelete removes it last, and only with setDeleteUnknownAllowed(true).
            newResponseCode = new tcRSC(this, "", getString("mil_key"),
                                        new byte[0]);
            newResponseCode.addErrorReceiver(this);
            newResponseCode.setString("rsc_data", "UNKNOWN");
            newResponseCode.setString("rsc_desc", "An unknown response was received");
            newResponseCode.setString("sta_key", isStrRetired);
            newResponseCode.save();
            newResponseCode.removeErrorReceiver(this);

            // Reads the task name and process type by joining mil to tos to pkg; both values
            // decide the optional steps below.
            qds.setQuery(getDataBase(),
                         "select pkg_type, mil_name from pkg pkg, mil mil, tos tos where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and mil.mil_key=" +
                         getString("mil_key"));
            qds.executeQuery();

            String isMilName = qds.getString("mil_name");
            String isPackType = qds.getString("pkg_type");

            //    Add 'approve' and 'reject' response codes for approval milestones...
            if (isPackType.equalsIgnoreCase("Approval")) {
                qds.setQuery(getDataBase(),
                             "select sta_key from sta where sta_status='C'");
                qds.executeQuery();

                // The first status with sta_status 'C' becomes the target of the Approve code,
                // while Reject reuses the 'R' status read above.
                String isApproveKey = qds.getString("sta_key");

                newResponseCode = new tcRSC(this, "", getString("mil_key"),
                                            new byte[0]);
                newResponseCode.addErrorReceiver(this);
                newResponseCode.setString("rsc_data", "Approve");
                newResponseCode.setString("rsc_desc",
                                          "Approve task response");
                newResponseCode.setString("sta_key", isApproveKey);
                newResponseCode.save();
                newResponseCode.removeErrorReceiver(this);

                newResponseCode = new tcRSC(this, "", getString("mil_key"),
                                            new byte[0]);
                newResponseCode.addErrorReceiver(this);
                newResponseCode.setString("rsc_data", "Reject");
                newResponseCode.setString("rsc_desc",
                                          "Do not approve task response");
                newResponseCode.setString("sta_key", isStrRetired);
                newResponseCode.save();
                newResponseCode.removeErrorReceiver(this);
            }

            // The task gets a Default rule assignment targeting the XELSYSADM user, unless it is
            // one of the three named tasks. These names are compared case-insensitively, while
            // later checks use exact case.
            if (!isMilName.equalsIgnoreCase("Provide Information") &&
                !isMilName.equalsIgnoreCase("Awaiting Object Data") &&
                !isMilName.equalsIgnoreCase("Awaiting Approval Data")) {
                qds.setQuery(getDataBase(),
                             "select rul_key from rul where rul_name='Default'");
                qds.executeQuery();

                // rul_key is handed to the tcRML before qds is reused for the user lookup, so the
                // second query does not lose it.
                tcRML rml = new tcRML(this, qds.getString("rul_key"),
                                      getString("mil_key"), new byte[0]);
                qds.setQuery(getDataBase(),
                             "select usr_key from usr where usr_login='XELSYSADM'");
                qds.executeQuery();
                rml.setString("rml_target_type", "User");
                rml.setString("usr_key", qds.getString("usr_key"));
                rml.save();
            }
            //    Add status completion records for every status, targeted
            //    at the object's 'None' status.
            //
            query = new tcDataSet();
            // Every row of sta is loaded, with no filter; each one gets a completion row below.
            query.setQuery(getDataBase(), "select sta.sta_key from sta sta");
            query.executeQuery();

            tcDataSet noneStatusDS = new tcDataSet();

            noneStatusDS.setQuery(getDataBase(),
                         "select ost.ost_key from mil,obj,ost,tos,pkg where ost_status='None' " +
                         "and ost.obj_key=pkg.obj_key and " +
                         "tos.pkg_key=pkg.pkg_key and " +
                         "obj.obj_key=pkg.obj_key and " +
                         "mil.tos_key=tos.tos_key and " +
                         "mil.mil_key=" + getSqlText("mil_key"));
            noneStatusDS.executeQuery();

            // A blank ost_key means the process object has no 'None' status. In that case no
            // status completion rows are created.
            if (!noneStatusDS.getString("ost_key").equals("")) {
                // For example, five rows in sta and a found 'None' ost_key produce five mst rows,
                // one for each status on that ost_key.
                for (int i = 0; i < query.getRowCount(); ++i) {
                    query.goToRow(i);
                    // One mst row is written for each row in sta, all on the object's 'None'
                    // status.
                    tcMST mst = new tcMST(this, "", "", "", new byte[0]);
                    mst.setString("ost_key", noneStatusDS.getString("ost_key"));
                    mst.setString("mil_key", getString("mil_key"));
                    mst.setString("sta_key", query.getString("sta_key"));
                    mst.save();
                }
            }
            //
            //    When a 'Provide Information' task is created for an approval
            //    process, add status completions for the pending statuses of
            //    the 'Provide Information' object status.
            //
            if (getString("mil_name").equals("Provide Information")) {
                query = null;
                // Checks the process type again, this time restricted to this task's own tos_key,
                // before adding the Provide Information completions.
                String sql =
                        "select pkg_type from mil mil, tos tos, pkg pkg " +
                        "where mil.mil_key = " + getSqlText("mil_key") + " " +
                        "and tos.pkg_key=pkg.pkg_key " +
                        "and tos.tos_key=mil.tos_key " +
                        "and mil.tos_key=" + getSqlText("tos_key");
                query = new tcDataSet();
                query.setQuery(getDataBase(), sql);
                query.executeQuery();
                // The status completions for 'P' and 'PX' are added only when a Provide
                // Information task belongs to an Approval process.
                if (query.getString("pkg_type").equals("Approval")) {
                    query = null;
                    sql =
                            "select ost.ost_key from mil,obj,ost,tos,pkg where ost_status='Provide Information' " +
                            "and ost.obj_key=pkg.obj_key and " +
                            "tos.pkg_key=pkg.pkg_key and " +
                            "obj.obj_key=pkg.obj_key and " +
                            "mil.tos_key=tos.tos_key and " +
                            "mil.mil_key=" + getSqlText("mil_key");

                    query = new tcDataSet();
                    query.setQuery(getDataBase(), sql);
                    query.executeQuery();

                    String oST_key = query.getString("ost_key");
                    if (!oST_key.equals("")) {
                        //
                        //            Resolve all 'Awaiting Approval/Pending milestones...
                        sql = "select sta.sta_key from sta " +
                                "sta where sta_status in ('P','PX')";
                        query = null;
                        query = new tcDataSet();
                        query.setQuery(getDataBase(), sql);
                        query.executeQuery();
                        for (int i = 0; i < query.getRowCount(); ++i) {
                            query.goToRow(i);
                            tcMST mst = new tcMST(this, "", "", "",
                                                  new byte[0]);
                            mst.setString("ost_key", oST_key);
                            mst.setString("mil_key", getString("mil_key"));
                            mst.setString("sta_key",
                                          query.getString("sta_key"));
                            mst.save();
                        }
                    }
                }
            }
            //    If the milestone is a regular schedule item, make it depend on
            //    the existing 'Provide Information' task of the approval process.
            //
            if (!getString("mil_name").equals("Provide Information") &&
                !getString("mil_name").equals("Provide Data For Object") &&
                !getString("mil_name").equals("Awaiting Object Data") &&
                !getString("mil_name").equals("System Validation") &&
                !getString("mil_name").equals("Awaiting Approval Data")) {
                tcDataSet depQuery = new tcDataSet();
                // Finds a Provide Information task in the same process, and only when that process
                // is of type Approval.
                depQuery.setQuery(getDataBase(),
                                  "select mil.mil_key from mil mil, tos tos, pkg pkg where mil.mil_name='Provide Information' " +
                                  "and pkg.pkg_type='Approval' and tos.pkg_key=pkg.pkg_key and tos.tos_key=mil.tos_key and mil.tos_key=" +
                                  getSqlText("tos_key"));
                depQuery.executeQuery();
                // Without a Provide Information task in the same process, no dependency is made.
                if (depQuery.getRowCount() > 0) {
                    // The Provide Information task's key goes first and this task's key second, so
                    // this task depends on it; only the first matching row is used.
                    tcDEP dep = new tcDEP(this,
                                          depQuery.getString("mil_key"),
                                          getString("mil_key"),
                                          new byte[0]);

                    dep.save();
                }
            }
        } catch (Exception e) {
            handleError("DOBJ.MIL_UNKNOWN_ATTACH_ERR", e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/eventPostInsert", e.getMessage()), e);
        }
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPostInsert"));

    }

    protected void eventPreUpdate() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPreUpdate"));

        // Reset on every update, so a flag set by an earlier System Validation update does not
        // carry over.
        ibNotUpdate = false;
        String name = getString("mil_name");


        // The name is matched case-insensitively. A null delete flag, or one equal to "1", does
        // not take this path.
        if (name.equalsIgnoreCase("System Validation") &&
            !isNull("mil_delete_flag") &&
            !getString("mil_delete_flag").equals("1")) {
            // A System Validation task whose delete flag is set to something other than "1" is
            // never written. updateImplementation sees the flag and reports success without
            // saving, and the name and sequence checks below are skipped.
            ibNotUpdate = true;
            return;
        }
        // Trimmed before the check, as in eventPreInsert, so only characters inside the name
        // count.
        name = name.trim();

        if (containsInvalidCharacters(name)) {
            logger.error(LoggerMessages.getMessage("InvalidCharsPresent",
                    "tcMIL/eventPreUpdate"));
            // handleError reports the bad name and the method goes on with the remaining checks.
            handleError("DOBJ.CONTAINS_INVALID_CHARS",
                        new String[] { "Task Name" }, new String[] {});
        }

        if (isNull("mil_sequence")) {
            setInt("mil_sequence", 0);
        }
        // getCurrentString gives the stored value and getString the pending one; comparing them
        // detects a change made in this update.
        String currentValue = getCurrentString("mil_create_multiple");
        String newValue = getString("mil_create_multiple");
        tcDataSet query = null;
        // Multiple inserts may be switched off only when no rvm row names this task as its
        // recovery task. The check runs only on a change to "0", so a value already at "0" is not
        // checked again.
        if (!currentValue.equalsIgnoreCase(newValue) &&
            newValue.equals("0")) {
            query = new tcDataSet();
            try {
                query.setQuery(ioDataBase,
                               "select count(*) as total from rvm where rvm_recovery_mil_key=" +
                               getSqlText("mil_key") + "");
                query.executeQuery();
                if (query.getInt("total") > 0) {
                    // The conflict is reported through handleError, and the method continues to
                    // the following steps.
                    handleError("DOBJ.MIL_IS_RECOVERYMIL");
                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcMIL/eventPreUpdate", e.getMessage()),
                             e);
                handleError("DOBJ.MIL_RECOVERY_CHECK_FAILED", e);
            }
        }
        // Advisor links are cleared here when no workflow is attached; eventPostUpdate also clears
        // them when evt_key is changed to blank.
        if (getString("evt_key") == null) {
            removeMavEntries();
        }
        // The parent pre-update step runs after mil_sequence is filled and the checks above have
        // reported any errors.
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/eventPreUpdate"));

    }

    public void disableManualInsert() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/disableManualInsert"));

        try {
            tcDataSet query = new tcDataSet();
            // Looks up the task's process type through tos and pkg.
            query.setQuery(getDataBase(),
                           "select pkg.pkg_type from tos,pkg,mil where tos.pkg_key=pkg.pkg_key and " +
                           "mil.tos_key=tos.tos_key and mil.mil_key=" +
                           getSqlText("mil_key"));
            query.executeQuery();
            // Only Approval processes get the flag; for other types the row is left as it was.
            if (query.getString("pkg_type").equalsIgnoreCase("Approval")) {
                setString("MIL_DISABLE_MANUAL_INSERT", "1");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/disableManualInsert", e.getMessage()), e);
            // A failed lookup is logged and passed to handleError, and no flag is set.
            handleError("DOBJ.MIL_DISABLE_MANUAL_INSERT_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/disableManualInsert"));

    }

    /**
     *  Perform post update operations.
     *  Ensure that the response codes associated to the milestone are updated
     *  if a new workflow is attached.
     */
    protected void eventPostUpdate() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPostUpdate"));
        // The stored value is kept in a final copy while a local copy is normalized for
        // comparison.
        final String sCurrentValue = getCurrentString("evt_key");
        String sCurrentValueLocal = sCurrentValue;
        String newValue = getString("evt_key");
        // null is turned into "" on both sides. For example, a stored null and a new "" count as
        // no change, so no codes are touched.
        if (sCurrentValueLocal == null) {
            sCurrentValueLocal = "";
        }
        if (newValue == null) {
            newValue = "";
        }
        // The workflow's response codes are synced only when evt_key actually changes, with null
        // and "" treated as the same value. Codes tied to the old workflow are detached before the
        // new ones are added.
        if (!sCurrentValueLocal.equals(newValue)) {
            // A blank old key has no codes tied to it, so the removal is skipped.
            if (!sCurrentValueLocal.trim().equals("")) {
                removeOldResponseCodes(sCurrentValueLocal);
            }
            if (newValue.trim().equals("")) {
                removeMavEntries();
            } else {
                // A non-blank new evt_key adds that workflow's codes after the old ones are
                // removed.
                addNewResponseCodes();
            }
        }
        // The parent post-update step runs whether or not the response codes were changed.
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/eventPostUpdate"));

    }

    protected void eventPreDelete() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/eventPreDelete"));

        // Deletion is refused through handleError while any schedule item references the task. The
        // child rows below are still processed.
        tcDataSet osiQueryDs = new tcDataSet();
        try {
            // The count uses isKeyValue, the loaded key, directly.
            osiQueryDs.setQuery(ioDataBase,
                                "select count(*) as total from osi where mil_key=" +
                                isKeyValue + "");
            osiQueryDs.executeQuery();
            if (osiQueryDs.getInt("total") != 0) {
                logger.error(LoggerMessages.getMessage("MILhasSchditems",
                        "tcMIL/eventPreDelete"));
                handleError("DOBJ.MIL_HAS_SCHEDULEITEMS");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/eventPreDelete", e.getMessage()), e);
            handleError("DOBJ.MIL_SCHEDULEITEM_CHECK_FAILED", e);
        }
        try {
            tcDataSet rscSet = new tcDataSet();
            tcRSC rsc;

            // UNKNOWN is left out here; it is deleted near the end with an explicit allowance.
            rscSet.setQuery(getDataBase(),
                            "select rsc_key, rsc_rowver from rsc where rsc_data != 'UNKNOWN' and mil_key=" +
                            getSqlText("mil_key"));
            rscSet.executeQuery();

            for (int i = 0; i < rscSet.getRowCount(); ++i) {
                rscSet.goToRow(i);
                // Each child delete is wrapped in addErrorReceiver and removeErrorReceiver on this
                // object, so the receiver stays registered only for that one call. The same
                // pattern is used for the other child tables below.
                rsc = new tcRSC(this, rscSet.getString("rsc_key"),
                                getString("mil_key"),
                                rscSet.getByteArray("rsc_rowver"));

                rsc.addErrorReceiver(this);
                rsc.delete();
                rsc.removeErrorReceiver(this);
            }

            // milestone event
            tcDataSet milestoneEventDataset = new tcDataSet();
            tcMEV mev;

            milestoneEventDataset.setQuery(getDataBase(),
                                           "select mev.mev_key, mev.mil_key, mev.emd_key, mev.mev_rowver " +
                                           "from mev mev where mev.mil_key=" +
                                           getSqlText("mil_key"));
            milestoneEventDataset.executeQuery();
            for (int i = 0; i < milestoneEventDataset.getRowCount(); ++i) {
                milestoneEventDataset.goToRow(i);
                // Each mev row is rebuilt as a tcMEV with its stored row version before being
                // deleted.
                mev = new tcMEV(this,
                                  milestoneEventDataset.getString("mev_key"),
                                  milestoneEventDataset.getString("mil_key"),
                                  milestoneEventDataset.getString("emd_key"),
                                  milestoneEventDataset.getByteArray("mev_rowver"));

                mev.addErrorReceiver(this);
                mev.delete();
                mev.removeErrorReceiver(this);
            }
            // Milestone status
            tcDataSet milestoneDS = new tcDataSet();
            tcMST mst;

            milestoneDS.setQuery(ioDataBase,
                                 "select mst.ost_key, mst.sta_key,mst.mst_rowver from mst mst where mst.mil_key=" +
                                 getSqlText("mil_key"));
            milestoneDS.executeQuery();

            for (int i = 0; milestoneDS.getRowCount() > i; ++i) {
                milestoneDS.goToRow(i);
                mst = new tcMST(this, milestoneDS.getString("ost_key"),
                                  milestoneDS.getString("sta_key"),
                                  getString("mil_key"),
                                  milestoneDS.getByteArray("mst_rowver"));
                // The key columns are set again on the tcMST after construction, and then the row
                // is deleted.
                mst.setString("ost_key", milestoneDS.getString("ost_key"));
                mst.setString("sta_key", milestoneDS.getString("sta_key"));
                mst.setString("mil_key", getString("mil_key"));
                mst.delete();
            }

            tcDataSet depDS = new tcDataSet();
            tcDEP dep;

            // This matches both dependencies on this task and those where dep_key equals this
            // task's key, so links in both directions go.
            depDS.setQuery(getDataBase(),
                           "select dep_key, mil_key, dep_rowver from dep where dep_key=" +
                           getSqlText("mil_key") + " or mil_key=" +
                           getSqlText("mil_key") + "");
            depDS.executeQuery();
            for (int i = 0; i < depDS.getRowCount(); ++i) {
                depDS.goToRow(i);
                dep = new tcDEP(this, depDS.getString("dep_key"),
                                  depDS.getString("mil_key"),
                                  depDS.getByteArray("dep_rowver"));
                dep.addErrorReceiver(this);
                dep.delete();
                dep.removeErrorReceiver(this);
            }

            //mav entries
            tcDataSet assginedAdvisorsDS = new tcDataSet();
            tcMAV mav;

            // All advisor links of the task are deleted here, including rule-bound ones, unlike
            // removeMavEntries, which keeps rows with an rml_key.
            assginedAdvisorsDS.setQuery(getDataBase(),
                                        "select adv_key, mav_rowver from mav where mil_key=" +
                                        getSqlText("mil_key") + "");
            assginedAdvisorsDS.executeQuery();
            for (int i = 0; i < assginedAdvisorsDS.getRowCount(); ++i) {
                assginedAdvisorsDS.goToRow(i);
                mav = new tcMAV(this, getString("mil_key"),
                                   assginedAdvisorsDS.getString("adv_key"),
                                   assginedAdvisorsDS.getByteArray("mav_rowver"));
                mav.addErrorReceiver(this);
                mav.delete();
                mav.removeErrorReceiver(this);
            }
            //msg/approvers entries
            tcMSG approversObj;

            tcDataSet assignedApproversDS = new tcDataSet();

            // Approver rows are keyed by task, status and user group, and are rebuilt from the
            // selected columns.
            assignedApproversDS.setQuery(getDataBase(),
                                         "select sta_key, ugp_key, msg_rowver from msg where mil_key=" +
                                         getSqlText("mil_key") + "");
            assignedApproversDS.executeQuery();
            for (int i = 0; i < assignedApproversDS.getRowCount(); ++i) {
                assignedApproversDS.goToRow(i);
                approversObj = new tcMSG(this, getString("mil_key"),
                                         assignedApproversDS.getString("sta_key"),
                                         assignedApproversDS.getString("ugp_key"),
                                         assignedApproversDS.getByteArray("msg_rowver"));
                approversObj.addErrorReceiver(this);
                approversObj.delete();
                approversObj.removeErrorReceiver(this);
            }
            // recover entries
            tcRVM rvm;

            tcDataSet rvmQuery = new tcDataSet();
            // Recovery links go whether this task is the source or the recovery target; unm below
            // works the same way for undo links.
            rvmQuery.setQuery(getDataBase(),
                              "select mil_key, rvm_recovery_mil_key, rvm_rowver from rvm where mil_key=" +
                              getSqlText("mil_key") +
                              " or rvm_recovery_mil_key = " +
                              getSqlText("mil_key") + "");
            rvmQuery.executeQuery();

            for (int i = 0; i < rvmQuery.getRowCount(); ++i) {
                rvmQuery.goToRow(i);
                rvm = new tcRVM(this, rvmQuery.getString("mil_key"),
                                rvmQuery.getString("rvm_recovery_mil_key"),
                                rvmQuery.getByteArray("rvm_rowver"));
                rvm.addErrorReceiver(this);
                rvm.delete();
                rvm.removeErrorReceiver(this);
            }

            tcDataSet unmQuery = new tcDataSet();
            tcUNM unm;

            unmQuery.setQuery(getDataBase(),
                              "select mil_key, unm_undo_mil_key, unm_rowver from unm where mil_key=" +
                              getSqlText("mil_key") +
                              " or unm_undo_mil_key = " +
                              getSqlText("mil_key") + "");
            unmQuery.executeQuery();
            for (int i = 0; i < unmQuery.getRowCount(); ++i) {
                unmQuery.goToRow(i);
                unm = new tcUNM(this, unmQuery.getString("mil_key"),
                                unmQuery.getString("unm_undo_mil_key"),
                                unmQuery.getByteArray("unm_rowver"));
                unm.addErrorReceiver(this);
                unm.delete();
                unm.removeErrorReceiver(this);
            }
            // Only the first UNKNOWN code found is deleted; isEmpty guards the case where the task
            // has none.
            tcDataSet defaultResponseCode = new tcDataSet();
            defaultResponseCode.setQuery(getDataBase(),
                                         "select rsc_key, rsc_rowver from rsc where rsc_data='UNKNOWN' and mil_key=" +
                                         getSqlText("mil_key"));
            defaultResponseCode.executeQuery();

            if (!defaultResponseCode.isEmpty()) {
                rsc = new tcRSC(this,
                                defaultResponseCode.getString("rsc_key"),
                                getString("mil_key"),
                                defaultResponseCode.getByteArray("rsc_rowver"));
                rsc.addErrorReceiver(this);
                rsc.setDeleteUnknownAllowed(true);
                rsc.delete();
                rsc.removeErrorReceiver(this);
            }

            // resolution rule
            tcDataSet resolutionRuleDS = new tcDataSet();
            tcRML rml;

            resolutionRuleDS.setQuery(getDataBase(),
                                      "select rml.rul_key, rml.rml_rowver from rml rml where rml.mil_key=" +
                                      getSqlText("mil_key"));

            resolutionRuleDS.executeQuery();
            // Rule assignments are deleted only after the UNKNOWN code, near the end of the child
            // removals.
            for (int i = 0; i < resolutionRuleDS.getRowCount(); ++i) {
                resolutionRuleDS.goToRow(i);
                rml = new tcRML(this, resolutionRuleDS.getString("rul_key"),
                                getString("mil_key"),
                                resolutionRuleDS.getByteArray("rml_rowver"));
                rml.addErrorReceiver(this);
                rml.setDeleteDefaultAllowed(true);
                rml.delete();
                rml.removeErrorReceiver(this);

            }

            // The task's row version is reloaded, because deleting child rows may have changed it,
            // and the delete needs the current value.
            tcDataSet milestoneRowverDS = new tcDataSet();
            milestoneRowverDS.setQuery(getDataBase(),
                                       "select mil.mil_rowver from mil mil where mil.mil_key=" +
                                       getSqlText("mil_key"));
            milestoneRowverDS.executeQuery();

            setByteArray("mil_rowver",
                         milestoneRowverDS.getByteArray("mil_rowver"));

            // These helpers run the same kind of query again for rows where this task is the
            // source. Rows already deleted above are not found a second time.
            removeDepReferences();
            removeRgmReferences();
            removeRvmReferences();
            removeUnmReferences();
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/eventPreDelete", ex.getMessage()), ex);
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/eventPreDelete"));

    }

    /**
     * evtKey is the old workflow key passed by eventPostUpdate, not a field of the current row, so
     * it is quoted with toSqlLiteral.
     */
    private void removeOldResponseCodes(String evtKey) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeOldResponseCodes"));
        try {
            tcDataSet set = new tcDataSet();
            // The first pass deletes codes from the old workflow that no schedule item has used
            // yet; codes still referenced by osi rows must survive.
            String sql =
                    "select rsc_key, rsc_rowver from rsc rsc where mil_key=" +
                    getSqlText("mil_key") + " and rsc.evt_key=" +
                    toSqlLiteral(evtKey) + " " +
                    "and rsc_key not in (select distinct rsc_key from osi where mil_key=" +
                    getSqlText("mil_key") + " " +
                    "and rsc_key is not null)";
            set.setQuery(getDataBase(), sql);
            set.executeQuery();

            for (int i = 0; i < set.getRowCount(); ++i) {
                set.goToRow(i);
                tcRSC rsc = new tcRSC(this, set.getString("rsc_key"),
                                      getString("mil_key"),
                                      set.getByteArray("rsc_rowver"));
                rsc.addErrorReceiver(this);
                rsc.delete();
                rsc.removeErrorReceiver(this);
            }
            // The second pass reruns the same filter without the osi exclusion, so it only finds
            // the codes the first pass kept because schedule items use them. Those codes are kept
            // and their evt_key is nulled so they no longer count as workflow codes.
            sql =
                    "select rsc_key, rsc_rowver from rsc rsc where mil_key=" +
                    getSqlText("mil_key") + " and rsc.evt_key=" +
                    toSqlLiteral(evtKey);

            tcDataSet usedCodes = new tcDataSet();
            usedCodes.setQuery(getDataBase(), sql);
            usedCodes.executeQuery();
            for (int i = 0; i < usedCodes.getRowCount(); ++i) {
                usedCodes.goToRow(i);
                tcRSC rsc = new tcRSC(this, usedCodes.getString("rsc_key"),
                                      getString("mil_key"),
                                      usedCodes.getByteArray("rsc_rowver"));
                rsc.addErrorReceiver(this);
                // evt_key is set to null while rsc_data and sta_key are left as they are, so
                // schedule items keep a valid code.
                rsc.setNull("evt_key", true);
                rsc.save();
                rsc.removeErrorReceiver(this);
            }
        } catch (Exception e) {
            // Any failure stops the remaining passes and is reported under
            // DOBJ.MIL_DELETE_ADP_RSC_FAILED.
            handleError("DOBJ.MIL_DELETE_ADP_RSC_FAILED", e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeOldResponseCodes", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeOldResponseCodes"));

    }

    private void addNewResponseCodes() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/addNewResponseCodes"));
        try {
            tcDataSet set = new tcDataSet();
            // Each ars row of each adp row attached to the new workflow is a candidate response
            // code, with its name, description and status.
            String sql =
                    "select ars_code_name, ars_desc, sta_key from ars ars, adp adp, evt evt where ars.adp_key=adp.adp_key " +
                    "and adp.evt_key=evt.evt_key and evt.evt_key=" +
                    getSqlText("evt_key") + "";
            set.setQuery(getDataBase(), sql);
            set.executeQuery();

            tcDataSet existingCodes = new tcDataSet();
            // For example, if the workflow offers codes A and B and the task already has A, only B
            // is created, carrying the new evt_key.
            for (int i = 0; i < set.getRowCount(); ++i) {
                set.goToRow(i);
                // existingCodes is reused for each candidate; each query replaces the previous
                // result.
                existingCodes.setQuery(getDataBase(),
                              "select rsc_key from rsc where rsc_data=" +
                              toSqlLiteral(set.getString("ars_code_name")) +
                              " and mil_key=" + getSqlText("mil_key"));
                existingCodes.executeQuery();
                // A code with the same rsc_data already on this task is skipped. This way a
                // repeated sync or a matching manual code never creates a duplicate.
                if (!existingCodes.isEmpty()) {
                    continue;
                }
                tcRSC rsc = new tcRSC(this, "", getString("mil_key"),
                                      new byte[0]);
                rsc.addErrorReceiver(this);
                rsc.setString("rsc_data", set.getString("ars_code_name"));
                rsc.setString("rsc_desc", set.getString("ars_desc"));
                rsc.setString("sta_key", set.getString("sta_key"));
                // The codes are stamped with evt_key so removeOldResponseCodes can find them when
                // the workflow changes again.
                rsc.setString("evt_key", getString("evt_key"));
                rsc.save();
                rsc.removeErrorReceiver(this);
            }
        } catch (Exception e) {
            // A failure stops the remaining codes; those already saved stay.
            handleError("DOBJ.MIL_ADD_ADP_RSC_FAILED", e);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/addNewResponseCodes", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/addNewResponseCodes"));

    }

    /**
     * Rules for mil_app_effect, checked in this order: grant or revoke must not have
     * mil_create_multiple set to "1"; enable or disable must have it set to "1"; revoke must have
     * mil_conditional set to "1". The first rule broken is reported, and false is returned.
     */
    private boolean checkValueCombinations() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/checkValueCombinations"));

        String appEffect = getString("mil_app_effect");
        String createMul = getString("mil_create_multiple");
        String isConditional = getString("mil_conditional");
        String message[] = new String[1];
        // For example, effect "Revoke" with create-multiple "0" and conditional "0" passes the
        // first two rules and fails the third. Effect "Grant" with create-multiple "1" fails the
        // first rule at once.
        if ((appEffect.equalsIgnoreCase("grant") ||
             appEffect.equalsIgnoreCase("revoke")) &&
            createMul.equals("1")) {
            message[0] = "Grant or Revoke tasks cannot allow multiple inserts";
            logger.error(LoggerMessages.getMessage("GrantorRevokecannotallowMulTasks",
                    "tcMIL/checkValueCombinations"));
            handleError("DOBJ.MIL_INVALID_COMBINATION", message,
                        new String[] {});
            return false;
        }
        if ((appEffect.equalsIgnoreCase("enable") ||
             appEffect.equalsIgnoreCase("disable")) &&
            !createMul.equals("1")) {
            message[0] =
                    "Enable or Disable tasks must allow multiple inserts";
            logger.error(LoggerMessages.getMessage("EnorDisabletasmustallwmultiinserts",
                    "tcMIL/checkValueCombinations"));
            handleError("DOBJ.MIL_INVALID_COMBINATION", message,
                        new String[] {});
            return false;
        }
        if (appEffect.equalsIgnoreCase("revoke") &&
            !isConditional.equals("1")) {
            message[0] = "Revoke tasks must be conditional";
            logger.error(LoggerMessages.getMessage("RemTaskmustbecond",
                    "tcMIL/checkValueCombinations"));
            handleError("DOBJ.MIL_INVALID_COMBINATION", message,
                        new String[] {});
            return false;
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcMIL/checkValueCombinations"));

            return true;
        }
    }

    private void removeMavEntries() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeMavEntries"));

        try {
            // Only advisor links with no rule (RML_KEY IS NULL) are removed. Rule-bound links
            // stay, and failures are only logged.
            getDataBase().writeStatement("delete from mav where mil_key = " +
                                         getSqlText("mil_key") +
                                         " AND RML_KEY IS NULL");
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeMavEntries", exception.getMessage()),
                         exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeMavEntries"));

    }

    public boolean isOperationAllowed(String sOperation) throws Exception {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/isOperationAllowed"));
        // A task edited through a parent data object is always allowed; access is then left to the
        // parent.
        if (ioParentDataObj != null) {
            return true;
        }
        Object oAllowed = null;
        // The result is cached for each operation name, so group membership is read once per
        // object.
        if ((oAllowed = ihOperationAllowed.get(sOperation)) != null) {
            return ((Boolean)oAllowed).booleanValue();
        }
        ArrayList groupKeys = null;
        tcDataSet dsUserGroups = tcUSR.getMemberOf(getDataBase(),
                getDataBase().getUser());
        groupKeys = APIUtils.dataSetToArrayList(dsUserGroups, "ugp_key");
        String sSql = "";
        boolean bAllowed = false;
        // Insert, update and delete are allowed when any of the user's groups has pug_write on the
        // task's process. Any other operation is denied without being cached.
        if ((sOperation.equalsIgnoreCase("SEL_INSERT_ALLOW")) ||
            (sOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) ||
            (sOperation.equalsIgnoreCase("SEL_DELETE_ALLOW"))) {

            String sNeededPermission = "pug_write";
            tcDataSet ds = new tcDataSet();
            // Unlike tcMEV, the process is found from this task's own tos_key, with no join
            // through mil.
            sSql = "SELECT count(*) as count FROM pug pug, tos tos WHERE tos.tos_key=" +
                    getSqlText("tos_key") + " " +
                    "and tos.pkg_key=pug.pkg_key " +
                    APIUtils.getInClause(groupKeys, "pug.ugp_key") + " and " +
                    sNeededPermission + "='1'";
            ds.setQuery(getDataBase(), sSql);
            ds.executeQuery();
            if (ds.getInt("count") > 0) {
                bAllowed = true;
            } else {
                bAllowed = false;
            }

            // Only the three write operations reach this cache write.
            ihOperationAllowed.put(sOperation,
                                   new Boolean(bAllowed));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcMIL/isOperationAllowed"));
            return bAllowed;
        } else {
            return false;
        }
    }

    /**
     * Removes only dependencies whose mil_key is this task. A failure goes to handleError and the
     * caller goes on.
     */
    private void removeDepReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeDepReferences"));
        try {
            tcDataSet dsDep = new tcDataSet();
            // Selects the dependencies that belong to this task and deletes each through a tcDEP
            // with its row version.
            dsDep.setQuery(getDataBase(),
                           "SELECT dep_key, mil_key, dep_rowver FROM dep WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsDep.executeQuery();
            for (int i = 0; i < dsDep.getRowCount(); ++i) {
                dsDep.goToRow(i);
                tcDEP dep = new tcDEP(this, dsDep.getString("dep_key"),
                                      dsDep.getString("mil_key"),
                                      dsDep.getByteArray("dep_rowver"));
                dep.addErrorReceiver(this);
                dep.delete();
                dep.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeDepReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting DEP entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeDepReferences"));

    }

    private void removeRgmReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeRgmReferences"));
        try {
            tcDataSet dsRgm = new tcDataSet();
            // rgm rows are keyed by response code and task. They are removed before
            // removeRscReferences, so none still names a code when the codes go.
            dsRgm.setQuery(getDataBase(),
                           "SELECT rsc_key, mil_key, rgm_rowver FROM rgm WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsRgm.executeQuery();
            for (int i = 0; i < dsRgm.getRowCount(); ++i) {
                dsRgm.goToRow(i);
                tcRGM rgm = new tcRGM(this, dsRgm.getString("rsc_key"),
                                      dsRgm.getString("mil_key"),
                                      dsRgm.getByteArray("rgm_rowver"));
                rgm.addErrorReceiver(this);
                rgm.delete();
                rgm.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeRgmReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting RGM entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeRgmReferences"));

    }

    private void removeRvmReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeRvmReferences"));
        try {
            tcDataSet dsRvm = new tcDataSet();
            // Only recovery links where this task is the source are selected; links where it is
            // the recovery target are left to eventPreDelete.
            dsRvm.setQuery(getDataBase(),
                           "SELECT rvm_recovery_mil_key, mil_key, rvm_rowver FROM rvm WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsRvm.executeQuery();
            for (int i = 0; i < dsRvm.getRowCount(); ++i) {
                dsRvm.goToRow(i);
                tcRVM rvm = new tcRVM(this, dsRvm.getString("mil_key"),
                                      dsRvm.getString("rvm_recovery_mil_key"),
                                      dsRvm.getByteArray("rvm_rowver"));
                rvm.addErrorReceiver(this);
                rvm.delete();
                rvm.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeRvmReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting RVM entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeRvmReferences"));

    }

    private void removeUnmReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeUnmReferences"));
        try {
            tcDataSet dsUnm = new tcDataSet();
            // Only undo links where this task is the source are selected; links naming it as the
            // undo task are left to eventPreDelete.
            dsUnm.setQuery(getDataBase(),
                           "SELECT unm_undo_mil_key, mil_key, unm_rowver FROM unm WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsUnm.executeQuery();
            for (int i = 0; i < dsUnm.getRowCount(); ++i) {
                dsUnm.goToRow(i);
                tcUNM unm = new tcUNM(this, dsUnm.getString("mil_key"),
                                      dsUnm.getString("unm_undo_mil_key"),
                                      dsUnm.getByteArray("unm_rowver"));
                unm.addErrorReceiver(this);
                unm.delete();
                unm.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeUnmReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting UNM entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeUnmReferences"));

    }

    /**
     * Removes every milestone event row of this task; used by deleteImplementation.
     */
    private void removeMevReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeMevReferences"));
        try {
            tcDataSet dsMev = new tcDataSet();
            // The inner join through tos and pkg means only mev rows whose task has a process and
            // package row are found.
            dsMev.setQuery(getDataBase(),
                           "SELECT mev.mev_key, mev.emd_key, mev.mev_rowver, mil.mil_key FROM mev mev, mil mil, tos tos, pkg pkg WHERE pkg.pkg_key=tos.pkg_key AND tos.tos_key=mil.tos_key AND mil.mil_key=mev.mil_key AND mev.mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsMev.executeQuery();
            for (int i = 0; i < dsMev.getRowCount(); ++i) {
                dsMev.goToRow(i);
                tcMEV mev = new tcMEV(this, dsMev.getString("mev_key"),
                                      dsMev.getString("mil_key"),
                                      dsMev.getString("emd_key"),
                                      dsMev.getByteArray("mev_rowver"));
                mev.addErrorReceiver(this);
                mev.delete();
                mev.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeMevReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting MEV entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeMevReferences"));

    }

    /**
     * Rule assignments are deleted even when they are the Default rule, as
     * setDeleteDefaultAllowed(true) allows it.
     */
    private void removeRmlReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeRmlReferences"));
        try {
            tcDataSet dsRml = new tcDataSet();
            // Also joins through tos and pkg, so rule assignments are found only for tasks that
            // belong to a process.
            dsRml.setQuery(getDataBase(),
                           "SELECT mil.mil_name, rml.rul_key, rml.mil_key, rml.rml_rowver FROM rml rml, mil mil, tos tos, pkg pkg WHERE pkg.pkg_key=tos.pkg_key AND tos.tos_key=mil.tos_key AND mil.mil_key=rml.mil_key AND rml.mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsRml.executeQuery();
            for (int i = 0; i < dsRml.getRowCount(); ++i) {
                dsRml.goToRow(i);
                tcRML rml = new tcRML(this, dsRml.getString("rul_key"),
                                      dsRml.getString("mil_key"),
                                      dsRml.getByteArray("rml_rowver"));
                rml.addErrorReceiver(this);
                rml.setDeleteDefaultAllowed(true);
                rml.delete();
                rml.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeRmlReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting RML entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeRmlReferences"));

    }

    private void removeMavReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeMavReferences"));
        try {
            tcDataSet dsMav = new tcDataSet();
            // Every advisor link of the task is selected, whether or not it has an rml_key.
            dsMav.setQuery(getDataBase(),
                           "SELECT mil_key, adv_key, mav_rowver FROM mav WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsMav.executeQuery();
            for (int i = 0; i < dsMav.getRowCount(); ++i) {
                dsMav.goToRow(i);
                tcMAV mav = new tcMAV(this, dsMav.getString("mil_key"),
                                      dsMav.getString("adv_key"),
                                      dsMav.getByteArray("mav_rowver"));
                mav.addErrorReceiver(this);
                mav.delete();
                mav.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeMavReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting MAV entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeMavReferences"));

    }

    private void removeMsgReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeMsgReferences"));
        try {
            tcDataSet dsMsg = new tcDataSet();
            // Each approver row is rebuilt from task, status and user group, then deleted.
            dsMsg.setQuery(getDataBase(),
                           "SELECT mil_key, ugp_key, sta_key, msg_rowver FROM msg WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsMsg.executeQuery();
            for (int i = 0; i < dsMsg.getRowCount(); ++i) {
                dsMsg.goToRow(i);
                tcMSG msg = new tcMSG(this, dsMsg.getString("mil_key"),
                                      dsMsg.getString("sta_key"),
                                      dsMsg.getString("ugp_key"),
                                      dsMsg.getByteArray("msg_rowver"));
                msg.addErrorReceiver(this);
                msg.delete();
                msg.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeMsgReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting MSG entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeMsgReferences"));

    }

    private void removeMstReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeMstReferences"));
        try {
            tcDataSet dsMst = new tcDataSet();
            // Removes the status completion rows, such as those eventPostInsert created for
            // 'None', 'P' and 'PX'.
            dsMst.setQuery(getDataBase(),
                           "SELECT mil_key, sta_key, ost_key, mst_rowver FROM mst WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsMst.executeQuery();
            for (int i = 0; i < dsMst.getRowCount(); ++i) {
                dsMst.goToRow(i);
                tcMST mst = new tcMST(this, dsMst.getString("ost_key"),
                                      dsMst.getString("sta_key"),
                                      dsMst.getString("mil_key"),
                                      dsMst.getByteArray("mst_rowver"));
                mst.addErrorReceiver(this);
                mst.delete();
                mst.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeMstReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting MST entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeMstReferences"));

    }

    /**
     * Reached only when the osi count was zero, so this normally finds no rows.
     */
    private void removeOsiReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeOsiReferences"));
        try {
            tcDataSet dsOsi = new tcDataSet();
            dsOsi.setQuery(getDataBase(),
                           "SELECT mil_key, sch_key, orc_key, osi_rowver FROM osi WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsOsi.executeQuery();
            for (int i = 0; i < dsOsi.getRowCount(); ++i) {
                dsOsi.goToRow(i);
                // Each schedule item is rebuilt from its schedule, order and task keys with its
                // row version.
                tcOSI osi = new tcOSI(this, dsOsi.getString("sch_key"),
                                      dsOsi.getString("orc_key"),
                                      dsOsi.getString("mil_key"),
                                      dsOsi.getByteArray("osi_rowver"));
                osi.addErrorReceiver(this);
                osi.delete();
                osi.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeOsiReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting OSI entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeOsiReferences"));

    }

    /**
     * Removes every response code of the task, UNKNOWN included. It runs last among the child
     * removals, after the rows that may reference these codes.
     */
    private void removeRscReferences() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/removeRscReferences"));
        try {
            tcDataSet dsRsc = new tcDataSet();
            // Selects all codes of the task without filtering on rsc_data, so UNKNOWN is included
            // here.
            dsRsc.setQuery(getDataBase(),
                           "SELECT mil_key, rsc_key, rsc_rowver FROM rsc WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsRsc.executeQuery();
            for (int i = 0; i < dsRsc.getRowCount(); ++i) {
                dsRsc.goToRow(i);
                tcRSC rsc = new tcRSC(this, dsRsc.getString("rsc_key"),
                                      dsRsc.getString("mil_key"),
                                      dsRsc.getByteArray("rsc_rowver"));
                rsc.addErrorReceiver(this);
                rsc.delete();
                rsc.removeErrorReceiver(this);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/removeRscReferences", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting RSC entry" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/removeRscReferences"));

    }

    protected boolean deleteImplementation() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                               "tcMIL/deleteImplementation"));
        try {
            tcDataSet dsOsi = new tcDataSet();
            // The count decides between the two branches below.
            dsOsi.setQuery(getDataBase(),
                           "SELECT COUNT(*) as osi_total FROM osi WHERE mil_key=" +
                           getDataSet().getSqlText("mil_key"));
            dsOsi.executeQuery();
            // When schedule items still reference this task it is not deleted; mil_conditional is
            // cleared to 0 and the row is updated instead, and false is returned so the caller
            // sees no delete.
            if (dsOsi.getInt("osi_total") > 0) {
                getDataSet().setInt("mil_conditional", 0);
                // This calls the local override, so an ibNotUpdate flag left set by an earlier
                // eventPreUpdate still turns this into a no-op.
                updateImplementation();
                return false;
            } else if (dsOsi.getInt("osi_total") == 0) {
                // Each removal catches and reports its own errors, so a failure in one does not
                // stop the next.
                removeDepReferences();
                removeRgmReferences();
                removeRvmReferences();
                removeUnmReferences();
                removeMevReferences();
                removeRmlReferences();
                removeMavReferences();
                removeMsgReferences();
                removeMstReferences();
                removeOsiReferences();
                removeRscReferences();

                // The task row is deleted last so that no child row still points at it.
                return super.deleteImplementation();
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcMIL/deleteImplementation", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred while deleting" },
                        new String[] { "Contact System Administrator" }, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcMIL/deleteImplementation"));
        // This is reached only when the count query or a removal throws; the error has already
        // gone to handleError.
        return false;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it; null becomes ''. For
     * example, O'Neil becomes 'O''Neil'.
     */
    private static String toSqlLiteral(String value) {

        String text = (value == null) ? "" : value;
        return "'" + text.replaceAll("'", "''") + "'";
    }

    /**
     * True if the name holds any one of the characters in INVALID_CHARACTERS. A null name throws
     * NullPointerException.
     */
    protected boolean containsInvalidCharacters(String name) {

        // Each forbidden character is looked up in turn. For example, "Grant#1" stops at '#' and
        // returns true, while "Approve Task" finds none and returns false.
        char[] invalidChars = INVALID_CHARACTERS.toCharArray();

        for (int i = 0; i < invalidChars.length; i++) {
            if (name.indexOf(invalidChars[i]) >= 0) {
                return true;
            }
        }
        return false;
    }

}

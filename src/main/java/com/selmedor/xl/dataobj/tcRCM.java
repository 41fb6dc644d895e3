/*
 * Keeps the rows of the rcm table, each holding one imported field of a reconciliation event: type
 * 'T' rows stand for table attributes, and type 'F' rows are fields inside one, tied to their 'T'
 * row by rcm_parent_rcm_key. On insert, a row gets its event key, is validated, has its link
 * status worked out (rcm_value 'Y' or 'N' plus a reason in rcm_reason), and replaces any EMPTY
 * placeholder. On update, an existing orf_key link may not be changed or removed. When a row is
 * first linked, its 'F' children are matched to the child form fields, its rpc match rows are
 * rebuilt through tcReconciliationUtil, and the parent's status is re-evaluated. isRceKey must be
 * set by initialize before an insert, and dontCreateRcp turns off the rpc rebuild on one object.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcReconciliationUtil;
import com.selmedor.xl.orb.dataobj._tcRCMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * The tcRCM handles issues related to the data within an individual File being
 * imported.  Both the Recon table data and the actual Data Fields map are handled
 * by this single object.
 *
 * @see tcRCE
 */
public class tcRCM
        extends tcTableDataObj
        implements _tcRCMIntfOperations {


    /**
     * Written to rcm_reason with status 'N' in two cases: the linked form field has a parent field
     * but no rcm row of the same event is linked to that parent, or a top-level table row is
     * linked to a form field that has a parent.
     */
    public final static String PARENT_NOT_FOUND =
            "PARENT DATA LINK MISSING";
    /**
     * Written to rcm_reason with status 'N' when a table-type row has no orf_key.
     */
    public final static String NO_FIELD_LINK =
            "FIELD LINKAGE MISSING";
    /**
     * Set by evaluateStatus when at least one 'F' child of a table row still has a null orf_key.
     */
    public final static String INCORRECT_LINK =
            "ATTRIBUTE LINKAGE MISSING";
    /**
     * Set by evaluateStatus when at least one 'T' child of a table row has rcm_value 'N'.
     */
    public final static String INCORRECT_MULTI_LINK =
            "TABLE ATTRIBUTE LINKAGE MISSING";
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Event key captured by initialize and copied into the rce_key column at pre-insert; it stays
     * an empty string on objects built with a constructor that does not call initialize.
     */
    private String isRceKey = "";
    /**
     * True by default; dontCreateRcp clears it so that eventPostUpdate skips createRpcEntries.
     * updateChildEntries clears it on each child it links, so the children's own post-update does
     * not rebuild rpc matches.
     */
    private boolean ibCreateRCP = true;


    /**
     * Default Constructor for tcRCM
     */
    public tcRCM() {
        // These two fields tell tcTableDataObj which table and primary-key column this object maps
        // to.
        isTableName = "rcm";
        isKeyName = "rcm_key";
    }

    /**
     * Constructor - Protected Constructor for tcRCM
     *
     * @param aoBase com.selmedor.xl.server.tcOrbServerObject
     */
    protected tcRCM(tcOrbServerObject aoBase) {
        // Every nested tcRCM and tcRPC in this class is built through a base-taking constructor
        // with the current object passed as aoBase.
        super(aoBase);
        isTableName = "rcm";
        isKeyName = "rcm_key";
    }

    /**
     * Constructor - Public Constructor for tcRCM with all information to pass to
     * the parents <code>initialize(...)</code> method: the key of the rcm record
     * (rcm_key), the key of the reconciliation event (rce_key), and the rowVersion
     * for the current rcm record.
     *
     * @param aoBase      com.selmedor.xl.server.tcOrbServerObject
     * @param rcmKey      The key of the current rcm record to initialize
     * @param rceKey      The key of the reconciliation event of the record
     * @param aByVersion  The rowVersion of the current rcm record to initialize
     */
    public tcRCM(tcOrbServerObject aoBase,
                 String rcmKey,
                 String rceKey,
                 byte[] aByVersion) {
        super(aoBase);
        isTableName = "rcm";
        isKeyName = "rcm_key";
        // Runs after the table and key names are set, so the parent initialize works against the
        // rcm table.
        initialize(rcmKey, rceKey, aByVersion);
    }

    /**
     * This method has all information to pass to
     * the parents <code>initialize(...)</code> method: the key of the rcm record
     * (rcm_key), the key of the reconciliation event (rce_key), and the rowVersion
     * for the current rcm record.
     *
     * @param rcmKey      The key of the current rcm record to initialize
     * @param rceKey      The key of the reconciliation event of the record
     * @param aByVersion  The rowVersion of the current rcm record to initialize
     */
    public void RCM_initialize(String rcmKey,
                               String rceKey,
                               byte[] aByVersion) {
        // Same as initialize; it exists as a second entry point for callers of the
        // _tcRCMIntfOperations interface.
        initialize(rcmKey, rceKey, aByVersion);
    }

    /**
     * The row key and row version go to the parent initializer; rceKey is only kept locally until
     * eventPreInsert writes it into the row.
     */
    public void initialize(String rcmKey,
                           String rceKey,
                           byte[] aByVersion) {
        super.initialize(rcmKey, aByVersion);
        isRceKey = rceKey;
    }

    /**
     * This method is the pre-insert event for the tcRCM class.  It will check that the
     * values being stored in the rcm table are valid, will add to its variables any
     * calculated values required based on the data stored, and will also check to see
     * if an Empty Place Holder entry was created prior.
     */
    protected void eventPreInsert() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        // Must come before checkValues, which rejects the insert when rce_key is null; later
        // queries in setCalculatedValues and checkEmptyPlaceHolder also read rce_key.
        setString("rce_key", isRceKey);
        // Each check returns false after it has already reported through handleError, and
        // returning here skips super.eventPreInsert.
        if (!checkValues()) return;
        // Runs before checkEmptyPlaceHolder on purpose: the rcm_all_data lookup inside it can
        // still find the EMPTY placeholder row, which is deleted only in the next step.
        if (!setCalculatedValues())
            return;
        // Placeholder deletion comes last, so it happens only for rows that passed validation and
        // calculation; if the delete returns false, the insert is abandoned.
        if (!checkEmptyPlaceHolder())
            return;
        super.eventPreInsert();
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
    }

    /**
     * This method is the pre-update event for the tcRCM class.  It will check that the
     * link to the processed data field being stored in the rcm table is valid.
     */
    protected void eventPreUpdate() {
        // A false result leaves super.eventPreUpdate uncalled.
        if (!checkLink())
            return;
        super.eventPreUpdate();
    }

    /**
     * This method is the post-insert event for the tcRCM class.  It will update the
     * parent if there is an entry.
     */
    protected void eventPostInsert() {
        // On insert, the parent is re-evaluated only for table-type rows whose orf_key or
        // rcm_value differs from the stored values; other row types return early inside
        // updateParentEntry.
        updateParentEntry();
        super.eventPostInsert();
    }

    /**
     * This method is the post-update event for the tcRCM class.  It will update all the
     * related entries needed to reflect the change.
     */
    protected void eventPostUpdate() {
        // The order matters. Children are linked first, and this row's own status is re-evaluated
        // at the end of that step. Rpc matches are rebuilt next for the newly linked field. The
        // parent is re-evaluated last, after this row's state is settled.
        updateChildEntries();
        createRpcEntries();
        updateParentEntry();
        super.eventPostUpdate();
    }

    /**
     * This method check that the values being stored are valid entries.  If any of the
     * elements are invalid, the method will call handleError(...) to log the error.
     */
    private boolean checkValues() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            String lsError = null;
            // The event key is tested first, so when both values are missing only the event-key
            // message is reported.
            if (isNull("rce_key")) {
                lsError = "Reconciliation Event Key must be provided";
            } else if (isNull("rcm_fieldname")) {
                lsError = "Reconciliation Event Field must be provided";
            }
            if (lsError != null) {
                handleError("DOBJ.GEN_ERROR",
                        new String[]{lsError},
                        new String[]{});
                return false;
            }
        } catch (Exception aoExc) {
            // Any exception while reading the fields also aborts the insert.
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred checking element setup."},
                    new String[]{},
                    aoExc);
            return false;
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        return true;
    }

    /**
     * If the entry being inserted is a Table Attribute reference, this method checks
     * if an Empty Place Holder entry was inserted prior.  If there is an entry, the
     * entry will be deleted and the method will move onto the next step.
     */
    private boolean checkEmptyPlaceHolder() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            // Placeholders only matter for table-attribute rows; every other type passes without a
            // query.
            if (!getString("rcm_type").equalsIgnoreCase("T"))
                return true;
            tcDataSet loDS = new tcDataSet();
            // Looks for an EMPTY-reason row of the same event and field name, which stands in for
            // the table attribute until real data arrives.
            loDS.setQuery(getDataBase(),
                    "select rcm_key, rcm_rowver from rcm where rcm_fieldname=" +
                            getSqlText("rcm_fieldname") + " and rcm_reason='EMPTY' and " +
                            "rce_key=" + getString("rce_key"));
            loDS.executeQuery();
            if (!loDS.isEmpty()) {
                // Builds a tcRCM for the placeholder from its own key and row version and deletes
                // it, using the first row the dataset returns; the delete result decides whether
                // the insert goes on.
                tcRCM loRCM = new tcRCM(this, loDS.getString("rcm_key"),
                        getString("rce_key"), loDS.getByteArray("rcm_rowver"));
                return loRCM.delete();
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred checking element setup."},
                    new String[]{},
                    aoExc);
            // Returning false from here or after a failed delete stops eventPreInsert before
            // super.eventPreInsert.
            return false;
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        return true;
    }

    /**
     * This method checks the data being imported for individual fields for Table
     * Attributes to make any changes to the data as required for linking to the
     * field in the Process Form Data Map and for the current status of the
     * element being imported.
     */
    private boolean setCalculatedValues() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            // Only table-type rows get calculated values; other types keep what the caller set.
            if (getString("rcm_type").equalsIgnoreCase("T")) {
                // Start as linked ('Y') with no reason; each failed check below lowers the status
                // to 'N' and gives its reason.
                String lsStatus = "Y";
                String lsError = "";
                String lsOrfKey = getString("orf_key");
                // A row without orf_key cannot be placed in the form map, so it becomes 'N' with
                // NO_FIELD_LINK (the else branch).
                if (!lsOrfKey.trim().equals("")) {
                    tcDataSet loDS = new tcDataSet();
                    // Reads the parent form field of the linked field. An empty result means a
                    // top-level form field, which leaves status 'Y' and no parent key set.
                    loDS.setQuery(getDataBase(),
                            "select orf_parent_orf_key from orf where orf_key=" +
                                    lsOrfKey);
                    loDS.executeQuery();
                    String lsParentKey = loDS.getString("orf_parent_orf_key");
                    if (!lsParentKey.trim().equals("")) {
                        tcDataSet loDS2 = new tcDataSet();
                        // Finds this event's rcm row linked to the parent form field. Example: orf
                        // 20 has parent orf 10, and rcm row 5 of the same event has orf_key 10, so
                        // rcm_parent_rcm_key becomes 5. With no such row, the status becomes 'N'
                        // with PARENT_NOT_FOUND.
                        loDS2.setQuery(getDataBase(),
                                "select rcm_key from rcm where orf_key=" +
                                        lsParentKey + " and rce_key=" +
                                        getString("rce_key"));
                        loDS2.executeQuery();
                        String lsRcm = loDS2.getString("rcm_key");
                        if (lsRcm.trim().equals("")) {
                            lsStatus = "N";
                            lsError = PARENT_NOT_FOUND;
                        } else {
                            setString("rcm_parent_rcm_key", lsRcm);
                        }
                    }
                } else {
                    lsStatus = "N";
                    lsError = NO_FIELD_LINK;
                }
                // For table rows rcm_value holds the link status 'Y' or 'N', not imported data.
                setString("rcm_value", lsStatus);
                // lsError starts as an empty string, so rcm_reason is written on every table-type
                // insert: empty when linked cleanly, otherwise one of the constants.
                if (lsError != null)
                    setString("rcm_reason", lsError);
                tcDataSet loTemp = new tcDataSet();
                // Copies rcm_all_data from an existing row of the same event and field name, such
                // as a placeholder not yet deleted; with no such row it defaults to "0".
                loTemp.setQuery(getDataBase(),
                        "select rcm_all_data from rcm where rcm_fieldname=" +
                                getSqlText("rcm_fieldname") + " and rce_key=" +
                                getString("rce_key"));
                loTemp.executeQuery();
                if (!loTemp.isEmpty())
                    setString("rcm_all_data",
                            loTemp.getString("rcm_all_data"));
                else
                    setString("rcm_all_data", "0");
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred setting calculated values."},
                    new String[]{},
                    aoExc);
            // A false result stops eventPreInsert before the placeholder step and before
            // super.eventPreInsert.
            return false;
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        return true;
    }

    /**
     * This method is called within the eventPreUpdate(...) method.  It will check to
     * ensure that, once a field has been linked to the form, that it is not changed
     * or removed.
     */
    private boolean checkLink() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            // Clearing orf_key is allowed only when no link was stored before this update;
            // removing an existing link is refused.
            if (isNull("orf_key")) {
                if (getCurrentString("orf_key").equals("")) {
                    return true;
                } else {
                    handleError("DOBJ.GEN_ERROR",
                            new String[]{"Canot remove link to Processed Data field"},
                            new String[]{});
                    return false;
                }
            }
            // Once a link is stored, the update may go through only if it keeps the same orf_key,
            // so edits to other columns still pass.
            if (!getCurrentString("orf_key").equals("")) {
                if (!getCurrentString("orf_key").equals(getString("orf_key"))) {
                    handleError("DOBJ.GEN_ERROR",
                            new String[]{"Cannot change linkage once it has been made"},
                            new String[]{});
                    return false;
                } else {
                    return true;
                }
            }
            // Reached only when a row is first linked. The update is refused if another row of the
            // same event already uses this orf_key. Example: rows 5 and 6 of event 100, with row 5
            // linked to orf 20; linking row 6 to 20 counts 1 and fails. Row 6 itself is not
            // counted, because its stored orf_key is still empty.
            tcDataSet loDS = new tcDataSet();
            loDS.setQuery(getDataBase(),
                    "select count(*) as count from rcm where rce_key=" +
                            getString("rce_key") + " and orf_key=" +
                            getString("orf_key"));
            loDS.executeQuery();
            if (loDS.getInt("count") > 0) {
                handleError("DOBJ.GEN_ERROR",
                        new String[]{"Canot link to field already processed"},
                        new String[]{});
                return false;
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred checking element linkage to processed data."},
                    new String[]{},
                    aoExc);
            return false;
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        return true;
    }

    /**
     * This is method will handle all issues related to updating the parent of the
     * current tcRCM entry.  When the link or the value of the current entry has
     * changed, the status of the parent tcRCM entry is re-evaluated.
     */
    private void updateParentEntry() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            // Table rows skip the parent update only when both the link and the status are
            // unchanged, because a changed status alone alters the parent's 'T'-child check.
            if (getString("rcm_type").equalsIgnoreCase("T")) {
                if (getCurrentString("orf_key").equals(getString("orf_key"))) {
                    if (getCurrentString("rcm_value").equals(getString("rcm_value"))) {
                        return;
                    }
                }
            } else {
                // Non-table rows never touch the parent on insert. On update they touch it only
                // when their link changes, which affects the parent's count of unlinked 'F'
                // children.
                if (isInserting()) {
                    return;
                }
                if (getCurrentString("orf_key").equals(getString("orf_key"))) {
                    return;
                }
            }
            // Top-level rows have no parent to re-evaluate.
            String lsParent = getString("rcm_parent_rcm_key");
            if (lsParent.trim().equals("")) {
                return;
            }
            tcDataSet loDS = new tcDataSet();
            // The parent's event key and current row version are read from the table so that a
            // fresh tcRCM can be built for the parent and saved by evaluateStatus.
            loDS.setQuery(getDataBase(),
                    "select rce_key, rcm_rowver from rcm where rcm_key=" +
                            lsParent);
            loDS.executeQuery();
            tcRCM loParent = new tcRCM(this, lsParent, loDS.getString("rce_key"),
                    loDS.getByteArray("rcm_rowver"));
            loParent.evaluateStatus();
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred updating parent Data Map."},
                    new String[]{},
                    aoExc);
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
    }

    /**
     * This is the main method for the tcRCM object.  Once the entry is newly linked,
     * it removes the existing process match entries for it and matches the linked
     * field against the child form data of the matched processes, using the parent
     * entry's process matches when there is a parent.
     */
    private void createRpcEntries() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            // Turned off by dontCreateRcp when this object is saved from updateChildEntries.
            if (!ibCreateRCP)
                return;
            // Together with the next check, this runs only on a first link, when orf_key goes from
            // empty to a value.
            if (getCurrentString("orf_key").equals(getString("orf_key")))
                return;
            if (!getCurrentString("orf_key").equals(""))
                return;
            tcReconciliationUtil loForm = new tcReconciliationUtil(getDataBase(), this);
            // Old process matches for this row are removed one at a time through tcRPC objects,
            // each built with its own row version, before new ones are created.
            String lsQuery = "select rpc_key, rce_key, orc_key, rcm_key, rpc_rowver from rpc where rcm_key=" +
                    getString("rcm_key");
            tcDataSet loData = new tcDataSet();
            loData.setQuery(getDataBase(), lsQuery);
            loData.executeQuery();
            tcRPC loRPC;
            for (int i = 0; i < loData.getRowCount(); i++) {
                loData.goToRow(i);
                loRPC = new tcRPC(this, loData.getString("rpc_key"),
                        loData.getString("rce_key"), loData.getString("orc_key"),
                        loData.getString("rcm_key"), loData.getByteArray("rpc_rowver"));
                loRPC.delete();
            }
            String lsParentRCM = getString("rcm_parent_rcm_key");
            // A top-level row matches against the event's rcp rows, which give each process
            // (orc_key) with its process definition (tos_key) and form (sdk_key, sdk_name).
            if (lsParentRCM.trim().equals("")) {
                String lsRCE = getString("rce_key");
                tcDataSet loManageDS = new tcDataSet();
                loManageDS.setQuery(getDataBase(),
                        "select rcp.orc_key, orc.tos_key, rcp.sdk_key, sdk.sdk_name from " +
                                "rcp rcp, orc orc, sdk sdk where " +
                                "sdk.sdk_key=rcp.sdk_key and " +
                                "rcp.orc_key=orc.orc_key and rcp.rce_key=" +
                                lsRCE);
                loManageDS.executeQuery();
                for (int i = 0; i < loManageDS.getRowCount(); i++) {
                    loManageDS.goToRow(i);
                    String lsLinkedOrc = loManageDS.getString("orc_key");
                    String lsParentTos = loManageDS.getString("tos_key");
                    String lsParentSdk = loManageDS.getString("sdk_key");
                    String lsParentSDK = loManageDS.getString("sdk_name");
                    // sdk_name is used as a table name whose key column is that name plus "_key";
                    // for a form named ABC the query is "select ABC_key from ABC where orc_key=…"
                    // and yields the child form row of that process.
                    String lsChildTableQuery = "select " + lsParentSDK + "_key from " + lsParentSDK +
                            " where orc_key=" + lsLinkedOrc;
                    tcDataSet loChildData = new tcDataSet();
                    loChildData.setQuery(getDataBase(), lsChildTableQuery);
                    loChildData.executeQuery();
                    String lsChildKey = loChildData.getString(lsParentSDK + "_key");
                    // Finds the process form field row for this process definition and the linked
                    // orf_key. The outer join keeps the row even when it has no sdk, in which case
                    // the sdk key and name are empty.
                    lsChildTableQuery = "select prf.sdk_key, sdk.sdk_name from prf prf left outer " +
                            "join sdk sdk on prf.sdk_key=sdk.sdk_key where prf.tos_key=" +
                            lsParentTos + " and prf.orf_key=" + getString("orf_key");
                    tcDataSet loTemp = new tcDataSet();
                    loTemp.setQuery(getDataBase(), lsChildTableQuery);
                    loTemp.executeQuery();
                    String lsSdkKey = loTemp.getString("sdk_key");
                    String lsSdkName = loTemp.getString("sdk_name");
                    // The ten-argument overload receives this row's rcm_key and orf_key plus the
                    // child form's sdk, so the match is made for this field.
                    loForm.matchChildTableData(lsChildKey, lsRCE, lsLinkedOrc, lsParentTos,
                            lsParentSdk, getString("rcm_key"), getString("orf_key"),
                            lsSdkKey, lsSdkName, lsParentSDK);
                }
            } else {
                String lsRCE = getString("rce_key");
                tcDataSet loManageDS = new tcDataSet();
                // A child row instead reuses the rpc matches already made for its parent row in
                // the same event. Each rpc_key is passed to the seven-argument overload, so the
                // new matches hang under the parent's matches.
                loManageDS.setQuery(getDataBase(),
                        "select rpc.rpc_key, rpc.orc_key, orc.tos_key, rpc.sdk_key, sdk.sdk_name from " +
                                "rpc rpc, orc orc, sdk sdk where " +
                                "sdk.sdk_key=rpc.sdk_key and " +
                                "rpc.orc_key=orc.orc_key and rpc.rce_key=" +
                                lsRCE + " and rpc.rcm_key=" +
                                lsParentRCM);
                loManageDS.executeQuery();
                for (int i = 0; i < loManageDS.getRowCount(); i++) {
                    loManageDS.goToRow(i);
                    String lsRpcKey = loManageDS.getString("rpc_key");
                    String lsLinkedOrc = loManageDS.getString("orc_key");
                    String lsParentTos = loManageDS.getString("tos_key");
                    String lsParentSdk = loManageDS.getString("sdk_key");
                    String lsParentSDK = loManageDS.getString("sdk_name");
                    String lsChildTableQuery = "select " + lsParentSDK + "_key from " + lsParentSDK +
                            " where orc_key=" + lsLinkedOrc;
                    tcDataSet loChildData = new tcDataSet();
                    loChildData.setQuery(getDataBase(), lsChildTableQuery);
                    loChildData.executeQuery();
                    String lsChildKey = loChildData.getString(lsParentSDK + "_key");
                    loForm.matchChildTableData(lsChildKey, lsRpcKey, lsRCE, lsLinkedOrc,
                            lsParentTos, lsParentSdk, lsParentSDK);
                }
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred updating Matched processes."},
                    new String[]{},
                    aoExc);
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
    }

    /**
     * This is the method which is called when an element is linked to a parent tcRCM
     * entry, and will check the children for the corresponding record, updating where
     * necessary.
     */
    private void updateChildEntries() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            String lsPing = getCurrentString("orf_key");
            String lsParent = getString("orf_key");
            // Runs only on a first link: the new orf_key must be non-empty and the stored one
            // empty.
            if (lsParent.trim().equals("") || !lsPing.trim().equals(""))
                return;
            tcDataSet loTemp = new tcDataSet();
            // Loads the child form fields of the newly linked form field into a map keyed by
            // lower-case field name.
            loTemp.setQuery(getDataBase(),
                    "select orf_key, orf_fieldname, orf_fieldtype, orf_required from orf where orf_parent_orf_key=" +
                            lsParent);
            loTemp.executeQuery();
            Hashtable loOrfData = getOrfData(loTemp);
            tcDataSet loChild = new tcDataSet();
            // Only 'F' children of this row are linked here; nested 'T' children are not touched.
            loChild.setQuery(getDataBase(),
                    "select rcm.rcm_key, rcm.rce_key, rcm.rcm_fieldname, rcm.rcm_value, rcm.rcm_rowver" +
                            " from rcm rcm where rcm.rcm_type='F' and rcm.rcm_parent_rcm_key=" +
                            getString("rcm_key"));
            loChild.executeQuery();
            tcRCM loRCM;
            for (int i = 0; i < loChild.getRowCount(); i++) {
                loChild.goToRow(i);
                String lsFieldname = loChild.getString("rcm_fieldname");
                String lsFieldvalue = loChild.getString("rcm_value");
                // Returns "OK", "DO_PROCESS_DATE" or an error text that later becomes the child's
                // rcm_reason.
                String lsTemp = processReconDataField(lsFieldname, lsFieldvalue, loOrfData);
                if (lsTemp.equals("DO_PROCESS_DATE")) {
                    // A date that cannot be parsed into the storage form turns into the reason
                    // DATE STORE FAILED instead of being linked.
                    String lsValue = processDate(lsFieldvalue);
                    if (lsValue != null) {
                        lsFieldvalue = lsValue;
                        lsTemp = "OK";
                    } else {
                        lsTemp = "DATE STORE FAILED";
                    }
                }
                if (lsTemp.equals("OK")) {
                    // The field name is known to be in the map, because processReconDataField
                    // returns OK only after finding it, so index 0 is that field's orf_key.
                    String lsOrfKey = ((String[]) loOrfData.get(lsFieldname.toLowerCase()))[0];
                    loRCM = new tcRCM(this, loChild.getString("rcm_key"),
                            loChild.getString("rce_key"), loChild.getByteArray("rcm_rowver"));
                    loRCM.setString("orf_key", lsOrfKey);
                    // Set before save, so the child's post-update skips createRpcEntries; the
                    // child's checkLink and updateParentEntry still run during its save.
                    loRCM.dontCreateRcp();
                    loRCM.save();
                    continue;
                }
                if (lsParent == null || lsParent.trim().equals(""))
                    lsTemp = PARENT_NOT_FOUND;
                loRCM = new tcRCM(this, loChild.getString("rcm_key"),
                        loChild.getString("rce_key"), loChild.getByteArray("rcm_rowver"));
                // Unmatched children stay unlinked and only get the reason text, which later makes
                // this row's status INCORRECT_LINK.
                loRCM.setString("rcm_reason", lsTemp);
                loRCM.save();
            }
            tcDataSet loTemp2 = new tcDataSet();
            // This row has just been updated, so its stored row version is re-read and status is
            // evaluated on a fresh object.
            loTemp2.setQuery(getDataBase(),
                    "select rce_key, rcm_rowver from rcm where rcm_key=" +
                            getString("rcm_key"));
            loTemp2.executeQuery();
            tcRCM loParent = new tcRCM(this, getString("rcm_key"),
                    loTemp2.getString("rce_key"),
                    loTemp2.getByteArray("rcm_rowver"));
            loParent.evaluateStatus();
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred updating parent Data Map."},
                    new String[]{},
                    aoExc);
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
    }

    /**
     * This is the method which is used to fully evaluate the status of all parent tcRCM
     * records on this recon record.
     */
    public void evaluateStatusComplete() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        // Evaluates this row first, then walks up one parent at a time by recursion until a row
        // with no rcm_parent_rcm_key is reached.
        evaluateStatus();
        try {
            // Reads the parent key from this object. An exception ends the walk after reporting
            // it, leaving the higher ancestors unevaluated.
            if (!getString("rcm_parent_rcm_key").trim().equals("")) {
                tcDataSet loDS = new tcDataSet();
                loDS.setQuery(getDataBase(),
                        "select rcm_key, rce_key, rcm_rowver from rcm where rcm_key=" +
                                getString("rcm_parent_rcm_key"));
                loDS.executeQuery();
                tcRCM loOther = new tcRCM(this, loDS.getString("rcm_key"),
                        loDS.getString("rce_key"), loDS.getByteArray("rcm_rowver"));
                loOther.evaluateStatusComplete();
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred evaluating status."},
                    new String[]{},
                    aoExc);
            return;
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
    }

    /**
     * This is the method which is used to evaluate the status of all parent tcRCM records
     * on this Table tcRCM record.
     */
    public void evaluateStatus() {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        try {
            String lsStatus;
            String lsError;
            // Status is only kept on table-type rows.
            if (!getString("rcm_type").equalsIgnoreCase("T"))
                return;
            lsStatus = "Y";
            lsError = "";
            String lsOldStatus = getString("rcm_value");
            String lsOldError = getString("rcm_reason");
            // Extra checks apply only to top-level rows: they must be linked, and to a form field
            // with no parent.
            if (getString("rcm_parent_rcm_key").trim().equals("")) {
                int gbError = 0;
                String lsParentOrf = getString("orf_key");
                if (lsParentOrf.trim().equals("")) {
                    lsStatus = "N";
                    lsError = NO_FIELD_LINK;
                    gbError = 1;
                } else {
                    tcDataSet loTemp = new tcDataSet();
                    loTemp.setQuery(getDataBase(),
                            "select orf_parent_orf_key from orf where orf_key=" +
                                    lsParentOrf);
                    loTemp.executeQuery();
                    // A top-level row linked to a child form field breaks the hierarchy, so it is
                    // marked PARENT_NOT_FOUND.
                    if (!loTemp.getString("orf_parent_orf_key").trim().equals("")) {
                        lsStatus = "N";
                        lsError = PARENT_NOT_FOUND;
                        gbError = 1;
                    }
                }
                if (gbError == 1) {
                    // Saves only when the status or reason differs from what is stored, so nothing
                    // is written when nothing changed.
                    if (!lsStatus.equals(lsOldStatus) || !lsError.equals(lsOldError)) {
                        setString("rcm_value", lsStatus);
                        setString("rcm_reason", lsError);
                        save();
                    }
                    return;
                }
            }
            tcDataSet loDS = new tcDataSet();
            // Unlinked 'F' children take precedence. Example: three 'F' children, one with null
            // orf_key, count 1, giving 'N' with INCORRECT_LINK, and the 'T'-child check is
            // skipped.
            loDS.setQuery(getDataBase(),
                    "select count(*) as count from rcm where rcm_type='F' and orf_key is null and " +
                            "rcm_parent_rcm_key=" +
                            getString("rcm_key"));
            loDS.executeQuery();
            if (loDS.getInt("count") > 0) {
                lsStatus = "N";
                lsError = INCORRECT_LINK;
            } else {
                tcDataSet loTemp2 = new tcDataSet();
                // Runs only when every 'F' child is linked. Any 'T' child still marked 'N' makes
                // this row 'N' too, which is how a failure rises through nested tables.
                loTemp2.setQuery(getDataBase(),
                        "select count(*) as count from rcm where rcm_type='T' and rcm_value='N' and rcm_parent_rcm_key=" +
                                getString("rcm_key"));
                loTemp2.executeQuery();
                if (loTemp2.getInt("count") > 0) {
                    lsStatus = "N";
                    lsError = INCORRECT_MULTI_LINK;
                }
            }
            if (!lsStatus.equals(lsOldStatus) || !lsError.equals(lsOldError)) {
                setString("rcm_value", lsStatus);
                setString("rcm_reason", lsError);
                save();
            }
        } catch (Exception aoExc) {
            handleError("DOBJ.GEN_ERROR",
                    new String[]{"Error occurred setting calculated values."},
                    new String[]{},
                    aoExc);
            //  Please do not delete the method name that is logged below
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        }
    }

    /**
     * The method which takes the dataset with all required information of all the
     * fields in the Process Form and places this information into a hashtable for
     * efficient reference.
     */
    private Hashtable getOrfData(tcDataSet aoDS)
            throws tcDataSetException {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        // Each entry maps a lower-case field name to {orf_key, field type, required flag}. A
        // repeated name keeps the last row, and an empty dataset gives an empty map.
        Hashtable loReturn = new Hashtable();
        for (int i = 0; i < aoDS.getRowCount(); i++) {
            aoDS.goToRow(i);
            String lsOrf = aoDS.getString("orf_key");
            String lsName = aoDS.getString("orf_fieldname").toLowerCase();
            String lsType = aoDS.getString("orf_fieldtype");
            String lsReq = aoDS.getString("orf_required");
            String[] laVal = {lsOrf, lsType, lsReq};
            loReturn.put(lsName, laVal);
        }
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/eventPreInsert"));
        return loReturn;
    }

    /**
     * The method which take the field name and field value and compares it to the
     * Process Data Map to see if there are any errors that need to be reported
     */
    private String processReconDataField(String aFieldname, String aFieldvalue, Hashtable aoHash)
            throws tcDataSetException {
        //  Please do not delete the method name that is logged below
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCM/processReconDataField"));
        // Lookup ignores case, matching the lower-case keys built by getOrfData.
        if (aoHash.containsKey(aFieldname.toLowerCase())) {
            String[] laORF = (String[]) aoHash.get(aFieldname.toLowerCase());
            String lsORFKey = laORF[0];
            String lsType = laORF[1];
            String lsRequired = laORF[2];
            int index = 0;
            // A multi-valued field cannot be filled from a single 'F' row, so it is rejected.
            if (lsType.equalsIgnoreCase("Multi-Valued")) return "NOT MULTI-VALUED ATTRIBUTE";
            else if (lsType.equalsIgnoreCase("Number")) {
                // Only digits and '.' are accepted: "12.5" passes, while "-3" and "1,000" return
                // NOT NUMERIC. An empty value passes.
                while (index < aFieldvalue.length()) {
                    if (!Character.isDigit(aFieldvalue.charAt(index))) {
                        if (aFieldvalue.charAt(index) != ".".toCharArray()[0]) {
                            return "NOT NUMERIC";
                        }
                    }
                    index++;
                }
            } else if (lsType.equalsIgnoreCase("Date")) {
                // Date conversion is left to the caller, which calls processDate.
                return "DO_PROCESS_DATE";
            } else if (lsType.equalsIgnoreCase("IT Resource")) {
                tcDataSet loDS = new tcDataSet();
                // quotes in the value are doubled so it stays inside the SQL literal
                loDS.setQuery(getDataBase(),
                        "select count(*) as count from svr where svr_name = '" +
                                (aFieldvalue == null ? null : aFieldvalue.replace("'", "''")) + "'");
                loDS.executeQuery();
                // The value must name an existing svr row; a count of zero rejects it.
                if (loDS.getInt("count") == 0) return "SERVER NOT FOUND";
            } else if (!lsType.equalsIgnoreCase("String")) {
                logger.error(LoggerMessages.getMessage("DataNotFoundError", "Field Type", lsType));
                return "FIELDTYPE NOT FOUND";
            }
            //  Please do not delete the method name that is logged below
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCM/processReconDataField"));
            return "OK";
        }
        // A name absent from the child form map cannot be linked.
        return "FIELD NOT FOUND";
    }

    /**
     * If the field type of the field is Date, this method will be called to parse
     * the date and convert it to the form in which dates are stored.
     */
    private String processDate(String aFieldvalue) {
        // The same tcRCD storage format is used to parse the incoming text, and
        // tcRCD.getDateToStore produces the stored text.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat(tcRCD.getDateStorageFormat());
        ParsePosition pos = new ParsePosition(0);
        Date currDate = null;
        try {
            // SimpleDateFormat.parse throws ParseException when no date can be read from the start
            // of the text, and the method then returns null, which the caller turns into DATE
            // STORE FAILED.
            currDate = simpleDateformat.parse(aFieldvalue);
        } catch (ParseException ae) {
            logger.error("Parsing Date Failed");
            logger.error(LoggerMessages.getMessage("DataRetrievalError", "Date", aFieldvalue));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCM/processDate", ae.getMessage()), ae);
            return null;
        }
        if (currDate == null) {
            return null;
        }
        // A null from getDateToStore is also passed back as null, with the same outcome for the
        // caller.
        String lsRETURN = tcRCD.getDateToStore(currDate);
        if (lsRETURN != null) {
            return lsRETURN;
        }
        return null;
    }

    /**
     * Affects only this object; updateChildEntries calls it on each child before saving.
     */
    public void dontCreateRcp() {
        ibCreateRCP = false;
    }

    /**
     * Every operation name is allowed, and no exception is thrown.
     */
    public boolean isOperationAllowed(String aOpName) throws Exception {
        return true;
    }

}

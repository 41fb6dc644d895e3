package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.util.tcGroupUserChoiceUtil;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.dataobj.util.tcReconciliationUtil;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.schedule.jms.messageproducer.ReconOfflineMessageProducer;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations {
    public static final String STATUS_INITIAL = "Event Received";
    public static final String STATUS_DATA = "Data Received";
    public static final String STATUS_DATA_MISSING = "Required Data Missing";
    public static final String STATUS_MATCH_PROVIDED = "Match Provided";
    public static final String STATUS_PRC_MATCH = "Processes Matched";
    public static final String STATUS_USR_MATCH = "Users Matched";
    public static final String STATUS_ORG_MATCH = "Organizations Matched";
    public static final String STATUS_NO_MATCH = "No Match Found";
    public static final String STATUS_LINKED = "Event Linked";
    public static final String STATUS_REAPPLIED = "Rules Reapplied";
    public static final String STATUS_CLOSED = "Event Closed";
    public static final String ACTION_INITIAL = "Event Received";
    public static final String ACTION_DATA = "Data Sorted";
    public static final String ACTION_REAPPLIED = "Rules Reapplied";
    public static final String ACTION_PRC_MATCH = "Processes Matched";
    public static final String ACTION_MATCH_PROVIDED = "Match Provided";
    public static final String ACTION_USR_MATCH = "Users Matched";
    public static final String ACTION_ORG_MATCH = "Organizations Matched";
    public static final String ACTION_PRC_LINK = "Linked To Process";
    public static final String ACTION_USR_LINK = "Linked To User";
    public static final String ACTION_ORG_LINK = "Linked To Organization";
    public static final String ACTION_USR_CREATED = "Created User";
    public static final String ACTION_ORG_CREATED = "Created Organization";
    public static final String ACTION_USR_CREATE_FAILED = "User Creation Failed";
    public static final String ACTION_ORG_CREATE_FAILED = "Organization Creation Failed";
    public static final String ACTION_USR_LOC_FAILED = "User Location Assignment Failed";
    public static final String ACTION_CLOSED = "Event Closed";
    private static final String OIM_OBJECT_STATUS = "OIM_OBJECT_STATUS";
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private boolean ibReapplying = false;
    boolean ibDebug = false;

    public tcRCE() {
        isTableName = "RCE";
        isKeyName = "rce_key";
    }

    protected tcRCE(tcOrbServerObject parent) {
        super(parent);
        this.isTableName = "rce";
        this.isKeyName = "rce_key";
    }

    public tcRCE(tcOrbServerObject parent, String key, byte[] rowver) {
        super(parent);
        this.isTableName = "rce";
        this.isKeyName = "rce_key";
        initialize(key, rowver);
    }

    /**
     * Defaults are filled before the insert. A failure stops the base pre-insert hook from
     * running.
     */
    protected void eventPreInsert() {
        if (this.setInitialValues() != true)
            return;
        super.eventPreInsert();
    }

    /**
     * The order matters here. A closed event is rejected before the last action is derived from
     * the status and before assignees are reconciled.
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/eventPreUpdate"));
        if (this.checkClosed() != true)
            return;
        if (this.setActionPerStatus() != true)
            return;
        if (this.checkAssignees() != true)
            return;
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/eventPreUpdate"));
    }

    protected void eventPostInsert() {
        this.setActionHistory();
        super.eventPostInsert();
    }

    /**
     * History is recorded first. Data-sorted evaluation and delete-event handling then see the
     * last action that was just saved.
     */
    protected void eventPostUpdate() {
        this.setActionHistory();
        this.checkDataSorted();
        this.checkDeleteEventProcessProvided();
        super.eventPostUpdate();
    }

    private boolean setInitialValues() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setInitialValues"));
        try {
            if (isNull("rce_status"))
                setString("rce_status", "Event Received");
            if (isNull("rce_last_action"))
                setString("rce_last_action", "Event Received");
            if (isNull("rce_delete_event"))
                setString("rce_delete_event", "0");
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/setInitialValues", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred setting initial values."}, new String[0], e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setInitialValues"));
        return true;
    }

    private boolean checkClosed() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkClosed"));
        try {
            // Once the stored status is "Event Closed", every later update is refused, even one
            // that would reopen the event.
            if (getCurrentString("rce_status").equalsIgnoreCase("Event Closed")) {
                handleError("DOBJ.GEN_ERROR", new String[]{"Event is already closed."}, new String[0]);
                return false;
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/checkClosed", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred setting action based on status."}, new String[0], e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkClosed"));
        return true;
    }

    private boolean setActionPerStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setActionPerStatus"));
        try {
            // Last action is derived only when the status actually changes in this update.
            // Statuses not listed here, such as "Data Received" or "Required Data Missing", leave
            // the last action as the caller set it.
            if (getString("rce_status").equalsIgnoreCase(getCurrentString("rce_status")))
                return true;
            if (getString("rce_status").equalsIgnoreCase("Processes Matched")) {
                setString("rce_last_action", "Processes Matched");
            } else if (getString("rce_status").equalsIgnoreCase("Match Provided")) {
                setString("rce_last_action", "Match Provided");
            } else if (getString("rce_status").equalsIgnoreCase("Users Matched")) {
                setString("rce_last_action", "Users Matched");
            } else if (getString("rce_status").equalsIgnoreCase("Organizations Matched")) {
                setString("rce_last_action", "Organizations Matched");
            } else if (getString("rce_status").equalsIgnoreCase("Rules Reapplied")) {
                setString("rce_last_action", "Rules Reapplied");
            } else if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
                setString("rce_last_action", "Event Closed");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/setActionPerStatus", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred setting action based on status."}, new String[0], e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setActionPerStatus"));
        return true;
    }

    private boolean checkAssignees() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkAssignees"));
        try {
            // User and group assignees exclude each other. When the user key changes, the group is
            // cleared. The group change is checked only if the user is unchanged, so if both
            // change in one update the user wins.
            if (!getString("rce_admin_usr_key").equals(getCurrentString("rce_admin_usr_key"))) {
                if (!isNull("rce_admin_ugp_key")) {
                    setNull("rce_admin_ugp_key", true);
                }
            } else if (!getString("rce_admin_ugp_key").equals(getCurrentString("rce_admin_ugp_key"))) {
                if (!isNull("rce_admin_usr_key")) {
                    setNull("rce_admin_usr_key", true);
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/checkAssignees", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred checking assignee."}, new String[0], e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkAssignees"));
        return true;
    }

    private void setActionHistory() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setActionHistory"));
        try {
            // A history row is written only when the last action differs from the stored one, so
            // saving again without changing it adds no duplicate row.
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                return;
            // A null key with an empty rowver is passed so that tcRCH is created as a new row, not
            // loaded from an existing one.
            tcRCH rch = new tcRCH(this, null, new byte[0]);
            rch.setString("rce_key", getString("rce_key"));
            rch.setString("rch_action", getString("rce_last_action"));
            rch.save();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/setActionHistory", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred setting action history."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setActionHistory"));
    }

    public boolean finishDataReceived() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/finishDataReceived"));
        try {
            setString("rce_status", "Data Received");
            setString("rce_last_action", "Data Sorted");
            // Status and last action are set on this object in every case, but a linked or closed
            // event is not saved and still returns true. Closed events are also refused later by
            // checkClosed.
            if (getCurrentString("rce_status").equalsIgnoreCase("Event Linked") || getCurrentString("rce_status").equalsIgnoreCase("Event Closed"))
                return true;
            else
                return save();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/finishDataReceived", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred telling tcRCE that data was received."}, new String[0], e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/finishDataReceived"));
            return false;
        }
    }

    public void submitReconMessagetoReconOfflineQueue() {
        tcReconciliationUtil util = new tcReconciliationUtil(getDataBase(), this);
        String rceKey = getString("rce_key");
        String targetKey = getString("obj_key");
        try {
            // A message is queued only when the event has no pending events for the same rce_key
            // and obj_key. A failure is logged and not passed back to the caller.
            if (util.hasPendingEvents(rceKey, targetKey) == false) {
                new ReconOfflineMessageProducer().sendMessage(rceKey, getDataBase().getUser(), getDataBase());
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/submitReconMessagetoReconOfflineQueue", "User Key Not Found"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/submitReconMessagetoReconOfflineQueue", e.getMessage()), e);
        }
    }

    public boolean finishDeleteEventReceived() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/finishDeleteEventReceived"));
        try {
            // Only events whose rce_delete_event is "1" can take this path; setInitialValues
            // defaults the flag to "0".
            if (!getString("rce_delete_event").equals("1")) {
                handleError("DOBJ.GEN_ERROR", new String[]{"Event is not a Delete Reconciliation Event."}, new String[0]);
                return false;
            }
            // Moving to "Match Provided" on save triggers checkDeleteEventProcessProvided in the
            // post-update hook.
            setString("rce_status", "Match Provided");
            setString("rce_last_action", "Match Provided");
            return save();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/finishDeleteEventReceived", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred telling tcRCE that data was received."}, new String[0], e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/finishDeleteEventReceived"));
            return false;
        }
    }

    private void checkDataSorted() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkDataSorted"));
        try {
            // If the last action is unchanged, evaluation runs again only while rules are being
            // reapplied and the action is still "Rules Reapplied"; otherwise this update did not
            // move the event into a sortable state.
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                if (!ibReapplying || !getString("rce_last_action").equalsIgnoreCase("Rules Reapplied"))
                    return;
            if (getString("rce_last_action").equalsIgnoreCase("Data Sorted") || getString("rce_last_action").equalsIgnoreCase("Rules Reapplied")) {
                boolean requiredData = hasRequiredData();
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                // The rowver is read fresh because the changes above were just saved; a nested
                // tcRCE built from a stale rowver would fail its own save.
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_key, rce_rowver from rce where rce_key=").append(getString("rce_key")).toString());
                rceSet.executeQuery();
                if (requiredData) {
                    tcReconciliationUtil reconUtil = new tcReconciliationUtil(getDataBase(), this);
                    int matchType = reconUtil.evaluateEvent(getString("rce_key"));
                    // Match type 6 marks an evaluation error; the other types are handed to
                    // applyActionRules.
                    if (matchType == 6)
                        handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating Reconciliation Event."}, new String[0]);
                    else
                        applyActionRules(matchType);
                } else {
                    // The status change goes through a separate object built from the fresh key
                    // and rowver rather than through this one, which is already inside its own
                    // post-update.
                    tcRCE eventObj = new tcRCE(this, rceSet.getString("rce_key"), rceSet.getByteArray("rce_rowver"));
                    eventObj.setString("rce_status", "Required Data Missing");
                    eventObj.save();
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/checkDataSorted", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating event."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkDataSorted"));
    }

    private void checkDeleteEventProcessProvided() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkDeleteEventProcessProvided"));
        try {
            // Rules are applied only for a delete event whose last action has just become "Match
            // Provided".
            if (!getString("rce_delete_event").equals("1"))
                return;
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                return;
            if (!getString("rce_last_action").equalsIgnoreCase("Match Provided"))
                return;
            // Trusted sources use user-match rules (3). Otherwise the Xellerate Organization
            // object uses organization rules (4), and every other object uses process rules (2).
            if (tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
                applyActionRules(3);
            } else {
                com.selmedor.xl.dataaccess.tcDataSet orgUsrObjSet = new com.selmedor.xl.dataaccess.tcDataSet();
                orgUsrObjSet.setQuery(getDataBase(),
                        "select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'");
                orgUsrObjSet.executeQuery();
                if (getString("obj_key").equals(orgUsrObjSet.getString("obj_key"))) {
                    applyActionRules(4);
                } else {
                    applyActionRules(2);
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/checkDeleteEventProcessProvided", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating event."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkDeleteEventProcessProvided"));
    }

    // matchType: 2 process match, 3 user match, 4 organization match, 5 no match, 6 evaluation error
    private void applyActionRules(int matchType) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/applyActionRules"));
        try {
            String rule = null;
            com.selmedor.xl.dataaccess.tcDataSet matchSet = new com.selmedor.xl.dataaccess.tcDataSet();
            int provResult = 0;
            // provResult remains 0 for process and organization matches and becomes 1 for user
            // matches. The "Establish Link" branch relies on it to tell a single user match from a
            // single organization match.
            if (matchType == 2) {
                String sqlQuery = new StringBuffer().append("select orc_key from rcp where rce_key=").append(getSqlText("rce_key")).toString();
                matchSet.setQuery(getDataBase(), sqlQuery);
                matchSet.executeQuery();
                // Zero matched rows means the matching tables disagree with the match type, so an
                // error is reported and no rule is applied.
                if (matchSet.getRowCount() > 1) {
                    rule = "Multiple Process Matches Found";
                } else if (matchSet.getRowCount() == 1) {
                    rule = "One Process Match Found";
                } else {
                    logger.error(LoggerMessages.getMessage("Unabltolacmatchdprocess", "tcRCE/applyActionRules"));
                    handleError("DOBJ.GEN_ERROR", new String[]{"Unable to locate matched process."}, new String[0]);
                    return;
                }
            } else if (matchType == 3) {
                String sqlQuery = new StringBuffer().append("select usr_key from rcu where rce_key=").append(getSqlText("rce_key")).toString();
                matchSet.setQuery(getDataBase(), sqlQuery);
                matchSet.executeQuery();
                if (matchSet.getRowCount() > 1) {
                    rule = "Multiple Entity Matches Found";
                    provResult = 1;
                } else if (matchSet.getRowCount() == 1) {
                    rule = "One Entity Match Found";
                    provResult = 1;
                } else {
                    logger.error(LoggerMessages.getMessage("Unabltolacmatchduser", "tcRCE/applyActionRules"));
                    handleError("DOBJ.GEN_ERROR", new String[]{"Unable to locate matched user."}, new String[0]);
                    return;
                }
            } else if (matchType == 4) {
                String sqlQuery = new StringBuffer().append("select act_key from rca where rce_key=").append(getSqlText("rce_key")).toString();
                matchSet.setQuery(getDataBase(), sqlQuery);
                matchSet.executeQuery();
                if (matchSet.getRowCount() > 1) {
                    rule = "Multiple Entity Matches Found";
                } else if (matchSet.getRowCount() == 1) {
                    rule = "One Entity Match Found";
                } else {
                    logger.error(LoggerMessages.getMessage("Unabltolacmatchdorga", "tcRCE/applyActionRules"));
                    handleError("DOBJ.GEN_ERROR", new String[]{"Unable to locate matched organization."}, new String[0]);
                    return;
                }
            } else if (matchType == 5) {
                rule = "No Matches Found";
            } else if (matchType == 6) {
                logger.error(LoggerMessages.getMessage("Reconeventerror", "tcRCE/applyActionRules"));
                handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating Reconciliation Event."}, new String[0]);
                return;
            }
            StringBuffer sql = new StringBuffer();
            // The rule name and object key select the action row. The result is cached under the
            // SQL text itself in the "Reconciliation" cache, so every rule and object pair gets
            // its own entry.
            sql.append("select orr_rule, orr_action, usr_key, ugp_key from orr where obj_key=").append(getSqlText("obj_key"));
            sql.append(" and orr_rule='").append(rule);
            sql.append("'");
            com.selmedor.xl.dataaccess.tcDataSet actionSet = CacheUtil.getSetCachedQuery(getDataBase(), sql.toString(), sql.toString(),
                    "Reconciliation");
            // When no action rule is configured for this outcome, the event is left as it is.
            if (actionSet.isEmpty())
                return;
            String action = actionSet.getString("orr_action");
            String rcmUsr = actionSet.getString("usr_key");
            String rcmGrp = actionSet.getString("ugp_key");
            tcGroupUserChoiceUtil childFormUtil = new tcGroupUserChoiceUtil(getDataBase());
            String objKey = getString("obj_key");
            if (action.equalsIgnoreCase("None")) {
                return;
            } else if (action.equalsIgnoreCase("Assign To Administrator With Least Load")) {
                assignToUser(childFormUtil.getAdminWithLeastReconciliationLoad(objKey));
            } else if (action.equalsIgnoreCase("Assign To Authorizer With Highest Priority")) {
                assignToUser(childFormUtil.getAuthorizerWithHighestPriority(objKey));
            } else if (action.equalsIgnoreCase("Assign To Authorizer With Least Load")) {
                assignToUser(childFormUtil.getAuthorizerWithLeastReconciliationLoad(objKey));
            } else if (action.equalsIgnoreCase("Assign To User")) {
                assignToUser(rcmUsr);
            } else if (action.equalsIgnoreCase("Assign To Group")) {
                assignToGroup(rcmGrp);
            } else if (action.equalsIgnoreCase("Create User")) {
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
                rceSet.executeQuery();
                // Create, link and assign actions each act on a fresh tcRCE loaded with the
                // current rowver, because this object's row has already been written.
                tcRCE eventObj = new tcRCE(this, getString("rce_key"), rceSet.getByteArray("rce_rowver"));
                eventObj.createUserRecord();
            } else if (action.equalsIgnoreCase("Create Organization")) {
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
                rceSet.executeQuery();
                tcRCE eventObj = new tcRCE(this, getString("rce_key"), rceSet.getByteArray("rce_rowver"));
                eventObj.createOrgRecord();
            } else if (action.equalsIgnoreCase("Establish Link")) {
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
                rceSet.executeQuery();
                tcRCE eventObj = new tcRCE(this, getString("rce_key"), rceSet.getByteArray("rce_rowver"));
                // A link is made only on a single match. With multiple matches, "Establish Link"
                // does nothing.
                if (rule.equals("One Entity Match Found")) {
                    if (provResult == 1)
                        eventObj.linkToUser(matchSet.getString("usr_key"));
                    else
                        eventObj.linkToOrg(matchSet.getString("act_key"));
                } else if (rule.equals("One Process Match Found")) {
                    eventObj.linkToProcess(matchSet.getString("orc_key"));
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/applyActionRules", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred applying reconciliation action rules."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/applyActionRules"));
    }

    private void assignToUser(String usrKey) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/assignToUser"));
        // A null or blank key, such as when no administrator or authorizer is found, leaves the
        // event unassigned without raising an error.
        if ((usrKey == null) || usrKey.trim().equals("")) {
            return;
        }
        com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
        rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
        rceSet.executeQuery();
        tcRCE eventObj = new tcRCE(this, getString("rce_key"), rceSet.getByteArray("rce_rowver"));
        // Setting the user triggers checkAssignees on save, which clears any group assignee.
        eventObj.setString("rce_admin_usr_key", usrKey);
        eventObj.save();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/assignToUser"));
    }

}

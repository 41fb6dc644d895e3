/*
 * Manages one reconciliation event row of the rce table. Insert and update hooks fill defaults,
 * block changes to closed events, derive the last action from the status and keep one assignee.
 * After data arrives or rules are reapplied, they evaluate the match and run the configured action
 * rule. Public operations link the event to a process, user or organization, create users or
 * organizations, reapply rules and close the event; for delete events, linking revokes or deletes
 * the target. Linking fills process and child forms from reconciled values, schedules milestone
 * tasks and tags saves with the event key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.dataobj.util.tcGroupUserChoiceUtil;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.dataobj.util.tcReconciliationUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.schedule.jms.messageproducer.ReconOfflineMessageProducer;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Each instance wraps one row of the rce table, keyed by rce_key. Every insert and update goes
 * through the hook methods below, so status, last-action, assignee and history rules hold for
 * callers that only set columns and call save. The status and last-action pair drives the flow:
 * receiving data moves the event to data sorted, evaluation picks a match, the configured action
 * rule assigns, creates or links, and closing freezes the row. Many steps build a second tcRCE for
 * the same key, so their saves run these hooks again.
 */
public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations {
    /**
     * Status texts stored in rce_status. The methods of this class compare against literal strings
     * with the same text rather than these constants. A changed value here must therefore be
     * matched in those literals to keep the flow consistent.
     */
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
    /**
     * Action texts stored in rce_last_action and copied into history rows. Several equal a status
     * text on purpose: setActionPerStatus writes the action whose text equals the new status, so
     * status Users Matched gives action Users Matched.
     */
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
    /**
     * One shared server logger for all instances; the static block further down assigns the same
     * logger name again.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Set to true only by reapplyRules, just before its save. This lets checkDataSorted, running
     * inside that save, evaluate the event even though the last action may already read Rules
     * Reapplied. Nothing in this class sets it back to false, so the flag stays on for the rest of
     * the instance's life.
     */
    private boolean ibReapplying = false;
    /**
     * Gates the extra field-by-field debug logging in checkSelections, setChildTableRecords and
     * createChildTableRecords; it starts false and no method here changes it.
     */
    boolean ibDebug = false;

    /**
     * Sets only the table and key names, with the table written in upper case; no parent server
     * object is bound and no row is loaded.
     */
    public tcRCE() {
        isTableName = "RCE";
        isKeyName = "rce_key";
    }

    /**
     * Binds the new object to the given parent server object without loading a row.
     */
    protected tcRCE(tcOrbServerObject parent) {
        super(parent);
        this.isTableName = "rce";
        this.isKeyName = "rce_key";
    }

    /**
     * Loads the existing row for key at row version rowver through initialize. Most internal
     * callers query rce_rowver right before calling this. The fresh instance is then built with
     * the version just read from the table rather than one held in memory, even after the current
     * object has saved.
     */
    public tcRCE(tcOrbServerObject parent, String key, byte[] rowver) {
        super(parent);
        this.isTableName = "rce";
        this.isKeyName = "rce_key";
        initialize(key, rowver);
    }

    /**
     * Fills default status, action and delete flag before the base insert logic runs; when filling
     * fails, the base pre-insert step is skipped.
     */
    protected void eventPreInsert() {
        if (this.setInitialValues() != true)
            return;
        super.eventPreInsert();
    }

    /**
     * Runs three checks in a fixed order and stops at the first that returns false, before the
     * base pre-update step. A closed event rejects every update, then the last action is derived
     * from a status change, then the assignee columns are made exclusive. The action must be set
     * here, before the row is written, so that the post-update hooks see the changed action.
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

    /**
     * Records the last action in the history table after an insert, using the same comparison as
     * after updates.
     */
    protected void eventPostInsert() {
        this.setActionHistory();
        super.eventPostInsert();
    }

    /**
     * Order matters: history is written first, then checkDataSorted may evaluate the event and
     * apply action rules, then checkDeleteEventProcessProvided handles delete events. Both later
     * steps can save other tcRCE instances for the same row, which re-enter these hooks with their
     * own values.
     */
    protected void eventPostUpdate() {
        this.setActionHistory();
        this.checkDataSorted();
        this.checkDeleteEventProcessProvided();
        super.eventPostUpdate();
    }

    /**
     * Only null columns are filled, so values given by the creator win. A new event inserted with
     * nothing set gets status Event Received, last action Event Received and delete flag 0. The
     * equals("1") tests elsewhere then treat it as a non-delete event.
     */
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

    /**
     * Tests the value from getCurrentString, while setActionPerStatus treats getString as the
     * status being written. The update that sets Event Closed therefore passes, and any later
     * update of the row stops here with an error.
     */
    private boolean checkClosed() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkClosed"));
        try {
            // Compared without case, like every status test in this class.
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

    /**
     * Does nothing when getString and getCurrentString give the same status, which the code treats
     * as no status change. For six statuses, the action with the same text is written. Any other
     * new status, such as Data Received, Event Linked or Required Data Missing, leaves the action
     * as the caller set it. Example: a save that changes status from Data Received to
     * Organizations Matched also sets the action to Organizations Matched, and the post-update
     * hook writes that to history.
     */
    private boolean setActionPerStatus() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setActionPerStatus"));
        try {
            // The same status before and after means this save changes other columns only, and the
            // action is left alone.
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

    /**
     * When one assignee column changes, clears the other. If the admin user key changed, a set
     * group key is cleared; otherwise, if the group key changed, a set user key is cleared. When
     * both change in one save, the user test comes first and the group is cleared. assignToUser
     * and assignToGroup each set only their own column and rely on this step.
     */
    private boolean checkAssignees() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkAssignees"));
        try {
            // The user column is tested first, which gives it precedence when both assignee
            // columns change in the same save.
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

    /**
     * Adds one rch row holding this event's key and the new last action whenever the action
     * changed in this save; an unchanged action adds nothing. A failure is reported through
     * handleError but does not stop the remaining post-update steps.
     */
    private void setActionHistory() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setActionHistory"));
        try {
            // An unchanged action writes no history, so repeated saves with the same action add
            // only one row for it.
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                return;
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

    /**
     * Marks the event as having its data. Status and action are always set on this object, but the
     * save happens only when the status from getCurrentString is neither Event Linked nor Event
     * Closed. For those two, the method returns true and leaves the values unsaved. When it saves,
     * the change of action to Data Sorted makes the post-update hook checkDataSorted evaluate the
     * event.
     */
    public boolean finishDataReceived() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/finishDataReceived"));
        try {
            setString("rce_status", "Data Received");
            setString("rce_last_action", "Data Sorted");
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

    /**
     * Queues the event for offline processing only when tcReconciliationUtil reports no pending
     * events for this rce_key and obj_key; otherwise nothing is sent. Any failure is logged and is
     * not reported through handleError or a return value.
     */
    public void submitReconMessagetoReconOfflineQueue() {
        tcReconciliationUtil util = new tcReconciliationUtil(getDataBase(), this);
        String rceKey = getString("rce_key");
        String targetKey = getString("obj_key");
        try {
            // An event with pending work for the same key and object is skipped, and no message is
            // produced.
            if (util.hasPendingEvents(rceKey, targetKey) == false) {
                new ReconOfflineMessageProducer().sendMessage(rceKey, getDataBase().getUser(), getDataBase());
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/submitReconMessagetoReconOfflineQueue", "User Key Not Found"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/submitReconMessagetoReconOfflineQueue", e.getMessage()), e);
        }
    }

    /**
     * Accepts only events whose delete flag is exactly 1 and reports any other value as not a
     * delete event. Setting Match Provided on both status and action makes the save's post-update
     * hook run checkDeleteEventProcessProvided, which applies the action rules. The return value
     * is the save result.
     */
    public boolean finishDeleteEventReceived() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/finishDeleteEventReceived"));
        try {
            // Only the exact text 1 marks a delete event; the same test appears in every
            // delete-event branch of this class.
            if (!getString("rce_delete_event").equals("1")) {
                handleError("DOBJ.GEN_ERROR", new String[]{"Event is not a Delete Reconciliation Event."}, new String[0]);
                return false;
            }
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

    /**
     * Runs after each update. The first test returns early when the last action did not change,
     * except while reapplyRules is saving and the action still reads Rules Reapplied. Only the
     * actions Data Sorted and Rules Reapplied lead to evaluation. With all required data present,
     * the match type from evaluateEvent goes to applyActionRules; without it, the status becomes
     * Required Data Missing.
     */
    private void checkDataSorted() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkDataSorted"));
        try {
            // The inner if is the whole body of the outer one, so the early return needs both an
            // unchanged action and a failed reapply test. A changed action always falls through to
            // the next check.
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                if (!ibReapplying || !getString("rce_last_action").equalsIgnoreCase("Rules Reapplied"))
                    return;
            // These two actions come from finishDataReceived and, through setActionPerStatus, from
            // reapplyRules.
            if (getString("rce_last_action").equalsIgnoreCase("Data Sorted") || getString("rce_last_action").equalsIgnoreCase("Rules Reapplied")) {
                boolean requiredData = hasRequiredData();
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                // Reads the row's key and current row version here because the
                // required-data-missing branch saves through a fresh instance; the query runs even
                // when that branch is not taken.
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_key, rce_rowver from rce where rce_key=").append(getString("rce_key")).toString());
                rceSet.executeQuery();
                if (requiredData) {
                    tcReconciliationUtil reconUtil = new tcReconciliationUtil(getDataBase(), this);
                    // evaluateEvent reports the match kind as a number. Here and in
                    // applyActionRules, 6 stands for an evaluation error; every other value is
                    // handed on.
                    int matchType = reconUtil.evaluateEvent(getString("rce_key"));
                    if (matchType == 6)
                        handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating Reconciliation Event."}, new String[0]);
                    else
                        applyActionRules(matchType);
                } else {
                    // Saving Required Data Missing through a fresh instance passes its pre-update
                    // hook, where setActionPerStatus has no mapping for that status. The action
                    // stays as it was, so that instance's own checkDataSorted returns early
                    // instead of evaluating again.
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

    /**
     * Handles delete events only, and only in the save whose action just changed to Match
     * Provided, as finishDeleteEventReceived does. The target kind picks the rule set: a trusted
     * source object uses user rules (3), the organization object uses organization rules (4), and
     * any other object uses process rules (2).
     */
    private void checkDeleteEventProcessProvided() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkDeleteEventProcessProvided"));
        try {
            if (!getString("rce_delete_event").equals("1"))
                return;
            if (getString("rce_last_action").equalsIgnoreCase(getCurrentString("rce_last_action")))
                return;
            if (!getString("rce_last_action").equalsIgnoreCase("Match Provided"))
                return;
            // The trusted-source test comes first, so a trusted object is handled with user rules
            // before the organization object is looked up.
            if (tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
                applyActionRules(3);
            } else {
                com.selmedor.xl.dataaccess.tcDataSet orgUsrObjSet = new com.selmedor.xl.dataaccess.tcDataSet();
                // Finds the organization object's key by its upper-cased name and compares it with
                // this event's obj_key; only the first returned row is read.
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
        // Applies the configured action rule for a match. The rule name comes from the match type
        // and the number of match rows; then the orr row for this object and rule is read, and its
        // action runs. Example: match type 3 with one rcu row gives rule One Entity Match Found
        // and provResult 1. If that rule's action is Establish Link, the event is linked to that
        // row's usr_key through linkToUser. A match type with zero match rows is reported as an
        // error and stops.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/applyActionRules"));
        try {
            String rule = null;
            com.selmedor.xl.dataaccess.tcDataSet matchSet = new com.selmedor.xl.dataaccess.tcDataSet();
            // 1 marks that matchSet holds user keys, so Establish Link on a single entity match
            // links a user. It stays 0 for organization matches, which link by act_key.
            int provResult = 0;
            if (matchType == 2) {
                String sqlQuery = new StringBuffer().append("select orc_key from rcp where rce_key=").append(getSqlText("rce_key")).toString();
                matchSet.setQuery(getDataBase(), sqlQuery);
                matchSet.executeQuery();
                // More than one rcp row picks the multiple-match rule and exactly one picks the
                // single-match rule. None is reported as an error, because evaluation claimed a
                // process match.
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
                // User matches are kept in rcu. The entity rule names are shared with organization
                // matches below, and provResult tells the two apart later.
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
                // Organization matches are read from rca, using the same entity rule names as
                // users but leaving provResult at 0.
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
                // No query runs, so matchSet stays empty. The linking branch below acts only on
                // single-match rules, so it does nothing for this rule.
                rule = "No Matches Found";
            } else if (matchType == 6) {
                logger.error(LoggerMessages.getMessage("Reconeventerror", "tcRCE/applyActionRules"));
                handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred evaluating Reconciliation Event."}, new String[0]);
                return;
            }
            StringBuffer sql = new StringBuffer();
            // Narrows the rule table to the row for this event's object and the rule name chosen
            // above.
            sql.append("select orr_rule, orr_action, usr_key, ugp_key from orr where obj_key=").append(getSqlText("obj_key"));
            sql.append(" and orr_rule='").append(rule);
            sql.append("'");
            // The SQL text serves both as the query and as its cache key in the Reconciliation
            // cache, so the same rule for the same object is read from cache after the first use.
            // No row means the object has no rule configured for this match, and nothing happens.
            com.selmedor.xl.dataaccess.tcDataSet actionSet = CacheUtil.getSetCachedQuery(getDataBase(), sql.toString(), sql.toString(),
                    "Reconciliation");
            if (actionSet.isEmpty())
                return;
            // The action text and the configured user and group keys come from the first matching
            // rule row.
            String action = actionSet.getString("orr_action");
            String rcmUsr = actionSet.getString("usr_key");
            String rcmGrp = actionSet.getString("ugp_key");
            tcGroupUserChoiceUtil childFormUtil = new tcGroupUserChoiceUtil(getDataBase());
            String objKey = getString("obj_key");
            // Action comparisons ignore case; an action text that matches none of the branches is
            // ignored, like None.
            if (action.equalsIgnoreCase("None")) {
                return;
            } else if (action.equalsIgnoreCase("Assign To Administrator With Least Load")) {
                // The three load and priority actions ask tcGroupUserChoiceUtil for a user key of
                // this object; a null or blank answer makes assignToUser do nothing.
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
                // Create and link actions reload the row as a fresh tcRCE with the version just
                // queried, so the called method starts from stored values. Those methods check for
                // themselves whether the event is linked or closed.
                com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
                rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
                rceSet.executeQuery();
                // createUserRecord runs on the fresh instance, and that instance is the one that
                // gets linked and saved.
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
                // Linking needs a single match; with multiple matches, Establish Link changes
                // nothing. The key is read from the only row of matchSet, and provResult chooses
                // between user and organization.
                if (rule.equals("One Entity Match Found")) {
                    if (provResult == 1)
                        eventObj.linkToUser(matchSet.getString("usr_key"));
                    else
                        eventObj.linkToOrg(matchSet.getString("act_key"));
                } else if (rule.equals("One Process Match Found")) {
                    // The single rcp row's orc key is the process to link.
                    eventObj.linkToProcess(matchSet.getString("orc_key"));
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/applyActionRules", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred applying reconciliation action rules."}, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/applyActionRules"));
    }

    /**
     * Null or blank keys are ignored. The key is saved through a fresh instance of this row, whose
     * pre-update checkAssignees sees the user column change and clears any assigned group.
     * Exceptions propagate to applyActionRules, which reports them.
     */
    private void assignToUser(String usrKey) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/assignToUser"));
        if ((usrKey == null) || usrKey.trim().equals("")) {
            return;
        }
        com.selmedor.xl.dataaccess.tcDataSet rceSet = new com.selmedor.xl.dataaccess.tcDataSet();
        // Reads the current row version, so the fresh instance matches the row as stored now,
        // after any earlier saves in this flow.
        rceSet.setQuery(getDataBase(), new StringBuffer().append("select rce_rowver from rce where rce_key=").append(getSqlText("rce_key")).toString());
        rceSet.executeQuery();
        tcRCE eventObj = new tcRCE(this, getString("rce_key"), rceSet.getByteArray("rce_rowver"));
        eventObj.setString("rce_admin_usr_key", usrKey);
        eventObj.save();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/assignToUser"));
    }

	

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** GROUP ASSIGNMENTS ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private void assignToGroup(String gKey) throws Exception
    {
        // Mirrors assignToUser for groups. A null or blank key does nothing; otherwise the group
        // key is saved through a fresh instance, and checkAssignees in that save clears the
        // assigned user because only the group changed.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/assignToGroup"));
  
        if ((gKey != null)&&(!gKey.trim().equals("")))
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // Same current-version reload as in assignToUser.
            tds.setQuery(getDataBase(), "select rce_rowver from rce where rce_key="+getSqlText("rce_key"));
            tds.executeQuery();
            tcRCE tc = new tcRCE(this, getString("rce_key"), tds.getByteArray("rce_rowver"));
            tc.setString("rce_admin_ugp_key", gKey);
            tc.save();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/assignToGroup"));
        }
  
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** REQUIRED DATA ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean hasRequiredData()
    {
        // Returns true when every required top-level form field of this event's object has a value
        // row in rcd. Example: required field keys {10, 11} and rcd rows {10, 12} leave {11}
        // unmatched, so the result is false; extra keys such as 12 are ignored. An object with no
        // required fields always passes. Any failure is reported and counts as false.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/hasRequiredData"));
  
        try
        {
            HashSet dataSet = new HashSet();
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // Only fields with no parent field are collected, so required fields of child tables
            // never block evaluation.
            tds.setQuery(getDataBase(), "select orf_key from orf where orf_required='1' and orf_parent_orf_key is null and obj_key="+getString("obj_key"));
            tds.executeQuery();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                dataSet.add(tds.getString("orf_key"));
            }

            HashSet dataSet2 = new HashSet();
            tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // Every field key present for this event removes itself from the required set;
            // duplicate rows are harmless because the set holds each key once.
            tds.setQuery(getDataBase(), "select orf_key from rcd where rce_key="+getString("rce_key"));
            tds.executeQuery();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                String key = tds.getString("orf_key");
                if (dataSet.contains(key)) dataSet.remove(key);
            }

            // Any required key left over means the event's data is incomplete.
            if (!dataSet.isEmpty())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/hasRequiredData", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking for required data."}, new String[] { }, e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/hasRequiredData"));
  
            return false;
        }
    }

    

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** LINKING TO PROCESS OR USER ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void linkToProcess(String orcKey)
    {
        // Links the event to process instance orcKey; the audit transaction opened here is
        // finished on every path. After the linked and closed checks, delete events go to
        // linkDeleteProcess. Normal events must pass checkSelections; then, inside a database
        // transaction, the event takes the orc's owner, status and action, is saved, and the
        // process form is updated from its data. The commit happens only when both succeed.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToProcess"));

        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
        ae.startTransaction("linkToProcess", "Recon", getDataBase());

        try
        {
            // An event counts as linked once it has either an orc_key or a usr_key.
            if ((!this.isNull("orc_key"))||(!this.isNull("usr_key")))
            {
                logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event is already linked."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }

            // A closed event cannot be linked, even when it has no link yet.
            if (getString("rce_status").equalsIgnoreCase("Event Closed"))
            {
                logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event has been closed."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if a reconciliation event is already linked."}, new String[] { }, e);
            ae.finishTransaction(false, getDataBase());
            return;
        }

        // Delete events skip checkSelections and use their own database transaction inside
        // linkDeleteProcess; the audit transaction is finished as successful whatever that method
        // reports.
        if (getString("rce_delete_event").equals("1"))
        {
            linkDeleteProcess(orcKey);
            ae.finishTransaction(true, getDataBase());
            return;
        }

        try
        {
            // With a null parent key, the check starts at the top-level candidate rows for this
            // event and orc; false means the selections are incomplete or ambiguous.
            if (!this.checkSelections(null, orcKey))
            {
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if all data properly selected."}, new String[] { }, e);
            ae.finishTransaction(false, getDataBase());
            return;
        }

        // The database transaction covers the event save and the form update below.
        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        try
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // toKeyLiteral turns orcKey into plain digits before it is joined into the SQL. A
            // non-numeric key throws NumberFormatException, which the catch below reports.
            tds.setQuery(getDataBase(), "select usr_key, act_key from orc where orc_key="+toKeyLiteral(orcKey));
            tds.executeQuery();

            // The link columns are set on this object and stored by the save below.
            setString("orc_key", orcKey);
            // The process instance belongs either to a user or to an organization: a set usr_key
            // on the orc is copied; otherwise the act_key is copied.
            if (!tds.isNull("usr_key"))
            {
                setString("usr_key", tds.getString("usr_key"));
            }
            else
            {
                setString("act_key", tds.getString("act_key"));
            }
            // Status and action change together; after the save, the action goes to history.
            setString("rce_status", "Event Linked");
            setString("rce_last_action", "Linked To Process");
            // This save runs the update hooks. Event Linked has no action mapping, so the explicit
            // Linked To Process action stays and is written to history.
            if (save())
            {
                // The form update runs inside the same transaction; its failure skips the commit
                // and leaves the rollback step below to act on the open transaction.
                if (updateProcessData(orcKey))
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/linkToProcess"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to update Process Data."}, new String[] { });
                }
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to Process."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a process."}, new String[] { }, e);
            }

        // Runs after every outcome of the try; it rolls back only when isUserTransaction reports a
        // transaction at this point.
        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToProcess"));
  
                ae.finishTransaction(false, getDataBase());
                return;
            }

            // The audit transaction is finished as successful whenever the rollback step raised
            // nothing, even if linking failed and was reported through handleError above.
            ae.finishTransaction(true, getDataBase());

    }

    /**
     * Checks that exactly one candidate was picked wherever several candidate rows share an rcm
     * key, level by level. Rows, and selected rows, are counted per rcm_key. For an rcm with more
     * than one row, two or more selections is an error, and zero returns false without a message.
     * Each selected row's child candidates are then checked recursively. Example: rcm 7 with rows
     * A and B, only A selected, passes and recurses under A. A single unselected row for rcm 8
     * passes and is not recursed into.
     */
    private boolean checkSelections(String rpcKey, String orcKey) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkSelections"));
  
		String methodName = "tcRCE:checkSelections";
        // rce_key is joined as read from the row, while orcKey and rpcKey pass through
        // toKeyLiteral, which throws on anything that is not a whole number.
        String sql = "select rpc_key, rcm_key, sdk_key, rpc_primary_key, rpc_action, rpc_selected from rpc where "+
                     "rce_key="+getString("rce_key")+" and orc_key="+toKeyLiteral(orcKey);
        // A null or blank parent key selects the top-level candidates; any other key selects that
        // row's children.
        if ((rpcKey == null)||(rpcKey.trim().equals("")))
        {
            sql = sql+" and rpc_parent_rpc_key is null";
        }
        else
        {
            sql = sql+" and rpc_parent_rpc_key="+toKeyLiteral(rpcKey);
        }

        com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
        tds.setQuery(getDataBase(), sql);
        tds.executeQuery();
        if (!tds.isEmpty())
        {
            Hashtable matchCountByRCM = new Hashtable();
            Hashtable selectCountByRCM = new Hashtable();
            HashSet childrenRpcKeys = new HashSet();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                String msRcmKey = tds.getString("rcm_key");
                String msRcmSelected = tds.getString("rpc_selected");
                String msRpcKey = tds.getString("rpc_key");

                if (ibDebug)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRcmKey", msRcmKey));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRcmSelected", msRcmSelected));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRpcKey", msRpcKey));
                }

                if (matchCountByRCM.containsKey(msRcmKey))
                { 
                    int c = ((Integer)matchCountByRCM.get(msRcmKey)).intValue()+1;
                    matchCountByRCM.put(msRcmKey, new Integer(c));
                }
                else
                {
                    matchCountByRCM.put(msRcmKey, new Integer(1));
                }

                // Only selected rows are counted as choices and collected for recursion, whatever
                // their rcm's match count.
                if (msRcmSelected.equals("1"))
                {
                    if (selectCountByRCM.containsKey(msRcmKey))
                    { 
                        int c = ((Integer)selectCountByRCM.get(msRcmKey)).intValue()+1;
                        selectCountByRCM.put(msRcmKey, new Integer(c));
                    }
                    else
                    {
                        selectCountByRCM.put(msRcmKey, new Integer(1));
                    }
                    childrenRpcKeys.add(msRpcKey);
                }
            }

            // Hashtable key order is unspecified, so when several rcm keys fail, which failure is
            // found first can differ between runs.
            for (Enumeration e = matchCountByRCM.keys(); e.hasMoreElements();)
            {
                String rcmKey = (String)e.nextElement();
                int matches = ((Integer)matchCountByRCM.get(rcmKey)).intValue();
                // An rcm with a single candidate needs no selection and is accepted as it is.
                if (matches > 1)
                {
                    if (selectCountByRCM.containsKey(rcmKey))
                    {
                        int selects = ((Integer)selectCountByRCM.get(rcmKey)).intValue();
                        if (selects > 1)
                        {
                            logger.error(LoggerMessages.getMessage("Morethenonechldtabllinkselected", "tcRCE/checkSelections"));
                            handleError("DOBJ.GEN_ERROR", new String[] {"More than one match has been selected for a child table link. "+
                                                                          "Please make only one selection."}, new String[] { });
                            return false;
                        }
                    }
                    else
                    {
                        // No selection among several candidates returns false without handleError;
                        // linkToProcess then ends its audit transaction as failed.
                        return false;
                    }
                }
            }

            // Recursion depth follows the nesting of child tables; any failing descendant makes
            // the whole check false.
            Iterator childrenIterator = childrenRpcKeys.iterator();
            while (childrenIterator.hasNext())
            {
                String crk = (String)childrenIterator.next();

                // recursive call
                if (!checkSelections(crk, orcKey))
                {
                    return false;
                }
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkSelections"));
  
        return true;
    }

    /**
     * Turns a key into the decimal text of a long before it is joined into SQL: " 0042 " becomes
     * "42" and "-7" stays "-7". Null, "12a", a blank string or a value beyond the long range
     * throws NumberFormatException.
     */
    private static String toKeyLiteral(String key)
    {
        if (key == null)
        {
            throw new NumberFormatException("null");
        }
        return String.valueOf(Long.parseLong(key.trim()));
    }

    /**
     * Delete-event form of linking to a process. In its own database transaction, the event takes
     * the orc, its owner, status Event Linked and action Linked To Process, and is saved;
     * revokeProcess then sets the revoked status and cancels the process. The commit happens only
     * when both steps succeed. Callers learn of a failure only through handleError.
     */
    private void linkDeleteProcess(String orcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteProcess"));

        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }

        try
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // The owner lookup mirrors linkToProcess, and the key is checked the same way before
            // it is joined into SQL.
            tds.setQuery(getDataBase(), "select usr_key, act_key from orc where orc_key="+toKeyLiteral(orcKey));
            tds.executeQuery();

            setString("orc_key", orcKey);
            if (!tds.isNull("usr_key"))
            {
                setString("usr_key", tds.getString("usr_key"));
            }
            else
            {
                setString("act_key", tds.getString("act_key"));
            }
            setString("rce_status", "Event Linked");
            setString("rce_last_action", "Linked To Process");
            if (save())
            {
                // Runs after the link is saved and inside the same transaction, so a revoke
                // failure skips the commit.
                if (revokeProcess(orcKey))
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/linkDeleteProcess"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to update Process Data."}, new String[] { });
                }
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkDeleteProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to Process."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a process."}, new String[] { }, e);
            }

        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteProcess"));
  
    }

    /**
     * Links the event to user usrKey. After the linked and closed checks, delete events go to
     * linkDeleteUser. Otherwise, inside a database transaction, provisionObject creates or updates
     * the user's provisioning and returns its orc key. The event then stores that orc, the user,
     * status Event Linked and action Linked To User. A null or blank orc key is reported, and
     * nothing is saved.
     */
    public void linkToUser(String usrKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToUser"));

        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
        ae.startTransaction("linkToUser", "Recon", getDataBase());

        try
        {
            if ((!this.isNull("orc_key"))||(!this.isNull("usr_key")))
            {
                logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event is already linked."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }

            // Same closed-event check as in linkToProcess.
            if (getString("rce_status").equalsIgnoreCase("Event Closed"))
            {
                logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event has been closed."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if a reconciliation event is already linked."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        // Delete events delete the user instead of provisioning it; the audit transaction is
        // finished as successful either way.
        if (getString("rce_delete_event").equals("1"))
        {
            linkDeleteUser(usrKey);
            ae.finishTransaction(true, getDataBase());
            return;
        }

        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        try
        {
            // For a trusted source object this updates the user record itself; for other objects
            // it creates a provisioned instance and fills its form. The result is the orc key or
            // null.
            String orcKey = provisionObject(usrKey, "USR");
            // A blank orc key means provisioning failed, and the event stays unlinked.
            if ((orcKey != null)&&(!orcKey.trim().equals("")))
            {
                setString("orc_key", orcKey);
                setString("usr_key", usrKey);
                setString("rce_status", "Event Linked");
                setString("rce_last_action", "Linked To User");
                if (save())
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkToUser"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to User."}, new String[] { });
                }

                // Runs after the save outcome is handled, whether the save succeeded or not, and
                // applies a reconciled Status value to the user.
                modifyUserStatus(usrKey, orcKey);
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtoreconprovobjectforuser", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to reconcile provision object for user."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a user."}, new String[] { }, e);
            }

        // Same closing step as in linkToProcess: a rollback is issued only when isUserTransaction
        // is still true here.
        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToUser"));
  
        ae.finishTransaction(true, getDataBase());
    }
	 
	/**
	 * Links this delete event to the given user and deletes that user.
	 *
	 * @param lookupKey key of the user
	 */
	private void linkDeleteUser(String lookupKey)
	{
		// All steps run inside one database transaction. The user row's version is read, the event
		// is linked and saved, and the user is deleted with this event as audit reason. When the
		// user's process defines a delete milestone, a notification task is created and, if the
		// milestone has no event handler, marked processed. The commit needs every step to
		// succeed.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteUser"));

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		try
		{
			boolean successFlag = true;
			// Parsing first rejects a non-numeric key before it is joined into SQL;
			// NumberFormatException lands in the catch below.
			long usrKey = Long.parseLong(lookupKey.trim());
			com.selmedor.xl.dataaccess.tcDataSet dsLinkToUser = new com.selmedor.xl.dataaccess.tcDataSet();
			dsLinkToUser.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where usr_key=" + usrKey);

			dsLinkToUser.executeQuery();
			// The given key text is stored on the event as passed, while the parsed number is what
			// goes into the SQL.
			setString("usr_key", lookupKey);
			this.setString("rce_status", "Event Linked");
			// The action written is the process-link text, so history shows Linked To Process for
			// deleted users too.
			setString("rce_last_action", "Linked To Process");
			successFlag = save();
			if(successFlag){
				tcUSR deleteUsr = new tcUSR(this, lookupKey,
						dsLinkToUser.getByteArray("usr_rowver"));
				AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
				// pushReason and popReason bracket the delete so the audit entries it produces
				// carry this event's key as their reason.
				ae.pushReason("Reconciliation", this.getLong("rce_key"));
				successFlag = deleteUsr.delete();
				ae.popReason();
				if (successFlag)
				{
					com.selmedor.xl.dataaccess.tcDataSet dsOrc = new com.selmedor.xl.dataaccess.tcDataSet();
					// Looks up the user's process instance for the user package named in the
					// query; only the first row is used, and its orc key feeds the milestone
					// lookup.
					dsOrc.setQuery(getDataBase(), "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate User' and orc.usr_key=" + usrKey);
					dsOrc.executeQuery();
					String orcKey = dsOrc.getString("orc_key");

					com.selmedor.xl.dataaccess.tcDataSet dsEvent = new com.selmedor.xl.dataaccess.tcDataSet();
					dsEvent.setQuery(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=" + orcKey);

					dsEvent.executeQuery();
					// When the process defines no delete milestone, no task is created and
					// successFlag stays as the delete left it.
					if(!dsEvent.isEmpty()) {
						// A null schedule key with these empty row versions makes a new task for
						// this orc and milestone.
						byte[] empty = new byte[0];
						// create notification task for rce
						tcScheduleItem noticeItem = new tcScheduleItem(this, null, orcKey, dsEvent.getString("mil_key"), empty, empty);
						ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
						successFlag = noticeItem.save();
						if(!successFlag) {
							handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);
						}
						ae.popReason();

						// mark the notification task as processed when the milestone has no event handler
						if (dsEvent.isNull("evt_key")) {
							if(successFlag) {
								// Reloads the task just saved, using its key and both row
								// versions, so the change to sch_data is made on the stored task.
								tcScheduleItem updateItem = new tcScheduleItem(this, noticeItem.getString("sch_key"),
										orcKey, dsEvent.getString("mil_key"),
										noticeItem.getByteArray("sch_rowver"),
										noticeItem.getByteArray("osi_rowver"));
								updateItem.setString("sch_data", "Event Processed");
								ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
								if(!updateItem.save()) {
									logger.error(LoggerMessages.getMessage("Failedtosetapprorespfrnotitask", "tcRCE/linkDeleteUser"));
									handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);
								}
								ae.popReason();
							}
						}
					}
				}

				// successFlag is false if the delete or the notice task failed; the commit is then
				// skipped, and the rollback step below runs.
				if(successFlag)
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("FailedtodelUser", "tcRCE/linkDeleteUser"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to delete User." }, new String[0]);
				}
			}else{
				handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to User." }, new String[0]);
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to a process." }, new String[0],
					e);
		}

		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteUser"));
	}
	 
	/**
	 * Links this reconciliation event to the given organization.
	 *
	 * @param lookupKey key of the organization
	 */
	public void linkToOrg(String lookupKey)
	{
		// Flow: audit transaction, then linked and closed checks; delete events go to
		// linkDeleteOrg. Otherwise, in a database transaction, provisionObject returns the orc for
		// the organization, and the event stores orc_key, act_key, status Event Linked and action
		// Linked To Organization. A successful save commits.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToOrg"));
		
		AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
		ae.startTransaction("linkToOrg", "Recon", this.getDataBase());
		try {
			
			// Organization events count as linked when either orc_key or act_key is set, unlike
			// the user and process checks, which look at usr_key.
			if (!(isNull("orc_key") && isNull("act_key"))) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"This reconciliation event is already linked."}, new String[0]);
				ae.finishTransaction(false, this.getDataBase());
				return;
			}
			
			if((this.getString("rce_status")).equalsIgnoreCase("Event Closed")){
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"This reconciliation event has been closed."}, new String[0]);
				ae.finishTransaction(false, this.getDataBase());
				return;
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking if a reconciliation event is already linked." }, new String[0], e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		
		// Delete events delete the organization rather than provisioning it.
		if(this.getString("rce_delete_event").equals("1"))
		{
			linkDeleteOrg(lookupKey);
			ae.finishTransaction(true, this.getDataBase());
			return;
		}

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		
		try
		{
			// For the organization object itself, the organization record is updated and its own
			// orc returned; other objects get a new provisioned instance with its form filled.
			String objKey = provisionObject(lookupKey, "ORG");
			if((objKey == null) || (objKey.trim()).equals("")){
				logger.error(LoggerMessages.getMessage("Failedtoreconprovobjfororg", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"Failed to reconcile provision object for org."}, new String[0]);
			}
			else
			{
				setString("orc_key", objKey);
				// No usr_key is written; act_key marks the organization as the linked target.
				setString("act_key", lookupKey);
				this.setString("rce_status", "Event Linked");
				setString("rce_last_action", "Linked To Organization");
				
				// A failed save skips the commit, and the rollback step below then runs.
				if(save())
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("FailedtolnkreconevnttoOrg", "tcRCE/linkToOrg"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to Org." }, new String[0]);
				}
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to an org." }, new String[0],
					e);
		}

		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}

		ae.finishTransaction(true, this.getDataBase());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToOrg"));
	}
	 
	/**
	 * Links this delete event to the given organization and deletes that organization.
	 *
	 * @param lookupKey key of the organization
	 */
	private void linkDeleteOrg(String lookupKey)
	{
		// Like linkDeleteUser, but for organizations. Within one transaction, the event stores
		// act_key with status Event Linked and action Linked To Process and is saved, then the
		// organization is deleted. A delete-milestone notification task is created and, if the
		// milestone has no event handler, marked processed. The commit happens only when all of
		// these succeed.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteOrg"));

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		try
		{
			boolean successFlag = true;
			// Parsing rejects a non-numeric key before it is used in SQL; the catch below reports
			// the failure.
			long actKey = Long.parseLong(lookupKey.trim());
			com.selmedor.xl.dataaccess.tcDataSet dsLinkToOrg = new com.selmedor.xl.dataaccess.tcDataSet();
			dsLinkToOrg.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key=" + actKey);

			dsLinkToOrg.executeQuery();
			// The event's link to the organization is saved before the organization is deleted.
			setString("act_key", lookupKey);
			setString("rce_status", "Event Linked");
			setString("rce_last_action", "Linked To Process");

			if(save())
			{
				// The row version just read is passed, so the delete targets the row as stored.
				tcACT deleteOrg = new tcACT(this, lookupKey,
						dsLinkToOrg.getByteArray("act_rowver"));
				successFlag = deleteOrg.delete();

				if(successFlag)
				{
					com.selmedor.xl.dataaccess.tcDataSet dsOrc = new com.selmedor.xl.dataaccess.tcDataSet();
					// Picks the organization's own process instance: an orc of the organization
					// package with no user and this act_key. Only the first row is used.
					dsOrc.setQuery(getDataBase(), "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' and orc.usr_key is null and orc.act_key=" + actKey);
					dsOrc.executeQuery();
					String orcKey = dsOrc.getString("orc_key");

					com.selmedor.xl.dataaccess.tcDataSet dsEvent = new com.selmedor.xl.dataaccess.tcDataSet();
					dsEvent.setQuery(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=" + orcKey);

					dsEvent.executeQuery();
					if(!dsEvent.isEmpty()) {
						// A null schedule key with these empty row versions makes a new task for
						// this orc and milestone.
						byte[] empty = new byte[0];
						// create notification task for rce
						tcScheduleItem noticeItem = new tcScheduleItem(this, null, orcKey, dsEvent.getString("mil_key"), empty, empty);
						AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
						ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
						successFlag = noticeItem.save();
						if(!successFlag) {
							logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/linkDeleteOrg"));
							handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);
						}
						ae.popReason();

						// mark the notification task as processed when the milestone has no event handler
						if (dsEvent.isNull("evt_key")) {
							if(successFlag) {
								tcScheduleItem updateItem = new tcScheduleItem(this, noticeItem.getString("sch_key"),
										orcKey, dsEvent.getString("mil_key"),
										noticeItem.getByteArray("sch_rowver"),
										noticeItem.getByteArray("osi_rowver"));
								updateItem.setString("sch_data", "Event Processed");
								ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
								if(!updateItem.save()) {
									logger.error(LoggerMessages.getMessage("Failedtosetapprorespfornotitask", "tcRCE/linkDeleteOrg"));
									handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);
								}
								ae.popReason();
							}
						}
					}
				}

				// A false result from the delete or from the notice task skips the commit.
				if(successFlag)
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("Failedtodeleteorga", "tcRCE/linkDeleteOrg"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to delete Organization." }, new String[0]);
				}
			}
			else
			{
				logger.error(LoggerMessages.getMessage("FailedtolnkreconevnttoOrg", "tcRCE/linkDeleteOrg"));
				handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to Organization." }, new String[0]);
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to a organization." }, new String[0],
					e);
		}

		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a organization." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a organization." }, new String[0],
					e);
			return;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteOrg"));
	}


  /**
   * Copies this event's reconciled values into the process form of orc psOrcKey. The form table
   * comes from the event's rcp match, and the value mappings join rcd through orf and prf to the
   * orc's process definition. The existing form row is updated, child tables follow, an update
   * milestone task is scheduled, and a reconciled object-status value enables or disables the
   * instance. Returns false at the first failure, reported through handleError.
   */
  private boolean updateProcessData(String psOrcKey)
  {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateProcessData"));
    try
    {
      PreparedStatementUtil select;
      com.selmedor.xl.dataaccess.tcDataSet rowset;
      String   actualValue, colName, attrType, sdkName;
      Hashtable   columnDefObjects;
      Hashtable   columnDefTypes;
      String oimObjStatusValue;

      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      //Get the process data table name.
      select.setStatement(getDataBase(), "select sdk.sdk_name from sdk sdk, rcp rcp where sdk.sdk_key = rcp.sdk_key and rcp.rce_key = ? " +
                                          " and rcp.orc_key = ?");
      select.setString(1, getString("rce_key"));
      select.setString(2, psOrcKey);
      select.execute();
      // Reads sdk_name from the first rcp row for this event and orc; it is later joined into SQL
      // as a table name.
      sdkName = ((com.selmedor.xl.dataaccess.tcDataSet)select.getDataSet()).getString("sdk_name");

      // A blank table name cannot be queried, so the update stops as failed.
      if(sdkName.trim().equals(""))
      {
          logger.error(LoggerMessages.getMessage("Failedtofndprocssdatatablename", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Failed to find process data table name." }, new String[] {});

          return false;
      }

      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      select = new PreparedStatementUtil();
      // Joins this event's rcd values to form columns through the prf rows of the orc's process
      // definition, so only fields mapped for this process are returned.
      select.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, " +
                                         "rcd.rcd_value from rcd rcd, orf orf, prf prf, orc orc where rcd.orf_key = orf.orf_key and orf.orf_key = " +
                                         "prf.orf_key and prf.tos_key = orc.tos_key and rcd.rce_key = ? and orc.orc_key = ?");
      select.setString(1, getString("rce_key"));
      select.setString(2, psOrcKey);
      select.execute();
      rowset = select.getDataSet();
      //Get a hashtables of data from result set
      columnDefObjects = new Hashtable();
      columnDefTypes   = new Hashtable();
      //Make sure mappings exist to perform update

      if(true == rowset.isEmpty())
      {
          logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Mappings to update process data do not exist." }, new String[] {});

          return false;
      }

      oimObjStatusValue = "";
      for(int i =0; i < rowset.getRowCount(); i++)
      {
          rowset.goToRow(i);
          rowset.getString("orf_fieldname");
          colName  = rowset.getString("prf_columnname");

          // The object-status column is kept out of the form update; its value is applied after
          // the save through tcOIU. Every other column maps to its value and field type, and a
          // later row for the same column replaces an earlier one.
          if(!colName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
          {
              actualValue = rowset.getString("rcd_value");
              attrType = rowset.getString("orf_fieldtype");

              columnDefObjects.put(colName, actualValue);
              columnDefTypes.put(colName, attrType);
          }
          else if(colName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
          {
              oimObjStatusValue = rowset.getString("rcd_value");
          }
      }

      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      // Loads the existing form row of this orc; all later reads use its first row.
      select.setStatement(getDataBase(), "select * from " + sdkName + " where orc_key = ?");
      select.setString(1, psOrcKey);
      select.execute();
      rowset = select.getDataSet();
      //Create a list that will hold all foreign keys in process table
      ArrayList fatNames = new ArrayList();
      ArrayList fatValues = new ArrayList();
      // The form's own key column is the table name plus _key; for example, table UD_X gives
      // UD_X_key.
      String   procTablePrKeyName = sdkName + "_key";
      //Go through list of columns to find keys
      for(int i = 0; i < rowset.getColumnCount(); i++)
      {

          // Collects the other key columns: names ending in _KEY that are neither orc_key nor the
          // form's own key. Example: columns UD_X_KEY, ORC_KEY, SVR_KEY and NAME yield only
          // SVR_KEY, with its current value.
          if(rowset.getColumnName(i).toUpperCase().endsWith("_KEY") &&
             !rowset.getColumnName(i).equalsIgnoreCase("orc_key")   &&
             !rowset.getColumnName(i).equalsIgnoreCase(procTablePrKeyName))
          {
              fatNames.add(rowset.getColumnName(i));
              fatValues.add(rowset.getString(rowset.getColumnName(i)));
          }
      }
      //Transfer contents of lists into arrays
      String[] fatnameArray = new String[fatNames.size()];
      for(int i = 0; i < fatNames.size(); i++)
      {
          fatnameArray[i] = (String)fatNames.get(i);
      }
      String[] fatvalueArray = new String[fatValues.size()];
      for(int i = 0; i < fatValues.size(); i++)
      {
          fatvalueArray[i] = (String)fatValues.get(i);
      }
      //get process object to update
      tcUDProcess udProcess = new tcUDProcess(this, sdkName, psOrcKey, procTablePrKeyName,
                                              rowset.getString(procTablePrKeyName), fatnameArray,
                                              fatvalueArray, rowset.getByteArray(sdkName + "_rowver"));
      //Set reconciliation flag
      udProcess.setReconciliationFlag(true);
      //Populate object
      Enumeration rkeys = columnDefObjects.keys();

      // Each mapped column is set with its field type and with the column's data type from the
      // loaded row, which setUDFieldValue needs for dates and IT resource fields.
      while(rkeys.hasMoreElements())
      {
            colName = (String)rkeys.nextElement();
            setUDFieldValue(udProcess, colName, (String)columnDefObjects.get(colName),
                            (String)columnDefTypes.get(colName), rowset.getDataType(colName), sdkName);
      }

      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      // The reason is pushed before the save and popped on both paths, so audit entries from this
      // save carry the event key.
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      // A false result stops here after popping the reason; child tables and notifications are not
      // attempted.
      if(udProcess.save() == false)
      {
          logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/updateProcessData"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                  "Failed to update process data." }, new String[] {});
          auditEngine.popReason();
          return false;
      }
      auditEngine.popReason();

      // Child tables are written after the parent save, passing the parent key name and value so
      // that new child rows point at this form row.
      setChildTableRecords(psOrcKey, null, procTablePrKeyName, rowset.getString(procTablePrKeyName));

      //Get information about notification needing to be generated
      select = new PreparedStatementUtil();
      rowset = new com.selmedor.xl.dataaccess.tcDataSet();
      select.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name = ? and " +
                                         "orc.tos_key = mil.tos_key and orc.orc_key = ?");
      // Looks for an update milestone on the orc's process definition.
      select.setString(1, "Reconciliation Update Received");
      select.setString(2, psOrcKey);
      select.execute();
      rowset = select.getDataSet();

      // No update milestone on this process means no notification task.
      if(!rowset.isEmpty())
      {
          //Generate notification
          tcScheduleItem scheduleItem = new tcScheduleItem(this, null, psOrcKey, rowset.getString("mil_key"),
                                                           new byte[] {},  new byte[] {});
          auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
          if(scheduleItem.save() == false)
          {
              auditEngine.popReason();
              handleError("DOBJ.GEN_ERROR", new String[] {
                          "Failed to insert appropriate notification task." }, new String[] {});

                  return false;
          }
          auditEngine.popReason();

          //Check if this notification is for event block.
          if(rowset.isNull("evt_key"))
          {
              //If this is not an event block notification set sch_data to 'Event Processed'
              tcScheduleItem esiaItem = new tcScheduleItem(this, scheduleItem.getString("sch_key"), psOrcKey,
                                                           rowset.getString("mil_key"), scheduleItem.getByteArray("sch_rowver"),
                                                           scheduleItem.getByteArray("osi_rowver"));
              esiaItem.setString("sch_data", "Event Processed");
              auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
              if(esiaItem.save() == false)
              {
                  auditEngine.popReason();
                  handleError("DOBJ.GEN_ERROR", new String[] {
                              "Failed to set appropriate response for notification task." }, new String[] {});

                  return false;
              }
              auditEngine.popReason();
          }
      }

      //If object status has a non-null value, then we need to account for disabling/enabling the object.
      if(oimObjStatusValue != null && oimObjStatusValue.length() > 0)
      {
        //get values needed for OIU job.
        select = new PreparedStatementUtil();
        // Runs only for a non-empty object-status value. The instance's oiu row is loaded by orc
        // key, and only the texts Disabled and Enabled, in any case, change its status; other text
        // is ignored.
        rowset = new com.selmedor.xl.dataaccess.tcDataSet();
        select.setStatement(getDataBase(), "select oiu_key, oiu_rowver from oiu where orc_key = ?");
        select.setString(1, psOrcKey);
        select.execute();
        rowset = select.getDataSet();

        // Run OIU job to actual account for enabling/disabling the object.
        tcOIU oiuObj = new tcOIU(this, rowset.getString("oiu_key"), rowset.getByteArray("oiu_rowver"));
        oiuObj.addErrorReceiver(this);

        if("Disabled".equalsIgnoreCase(oimObjStatusValue)){
          // The event key is passed along with the new status.
          if (!oiuObj.setOIUStatusThroughRecon("Disabled", getLong("rce_key"))) {
                // Error in setting the OIU status
          }
        }
        else if("Enabled".equalsIgnoreCase(oimObjStatusValue)){
          if (!oiuObj.setOIUStatusThroughRecon("Enabled", getLong("rce_key"))){
                // Error in setting the OIU status
          }
        }
      }

      return true;
    }
    catch(Exception ex)
    {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateProcessData", ex.getMessage()), ex);
         handleError("DOBJ.GEN_ERROR", new String[] {
                      "Error occurred updating process data."}, new String[] {}, ex);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateProcessData"));
    return false;
  }


  /**
   * Writes reconciled child-table rows under one parent level and recurses. Candidates come from
   * rpc joined to rcm: at top level those of this event and orc, below that the children of one
   * parent rpc. An rcm with one candidate is always written; with several, only the selected row
   * is. Each written row's children follow. For rcm fields flagged all data, rows not written in
   * this run are deleted afterwards.
   */
  private void setChildTableRecords(String psOrcKey, String psParentRpcKey, String psParentPrKeyName,
                                    String psParentPrKeyValue)
      throws Exception
  {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setChildTableRecords"));
      String msMethodName = "tcRCE:setChildTableRecords";

      if(ibDebug)
      {
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "psOrcKey", psOrcKey));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentRpcKey, "psOrcKey", psParentRpcKey));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentPrKeyName, "psOrcKey", psParentPrKeyName));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", psParentPrKeyValue, "psOrcKey", psParentPrKeyValue));
      }

      //Get rpc
      com.selmedor.xl.dataaccess.tcDataSet rpcDataset = new com.selmedor.xl.dataaccess.tcDataSet();
      String   where_clause;
      //Get all rpcs whose rcm's are not null for this parent rpc

      if(psParentRpcKey == null || psParentRpcKey.trim().equals(""))
      {
          // The outer join keeps candidates whose sdk_key matches no table row; they arrive with a
          // null sdk_name.
          where_clause = "select rpc.rpc_key, rpc.rcm_key, rcm.rcm_all_data, rcm.rcm_fieldname, " +
                              "rcm.rcm_type, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rpc.rpc_selected, " +
                              "sdk.sdk_name from rcm rcm, rpc rpc left outer join sdk sdk on rpc.sdk_key = sdk.sdk_key " +
                              "where rpc.rcm_key=rcm.rcm_key " +
                              "and rpc.rpc_parent_rpc_key is null and rpc.rce_key=?" +
                              " and rpc.orc_key=?";
      }
      else
          where_clause = "select rpc.rpc_key, rpc.rcm_key, rcm.rcm_all_data, rcm.rcm_fieldname, " +
                              "rcm.rcm_type, rpc.sdk_key, rpc.rpc_primary_key, rpc.rpc_action, rpc.rpc_selected, " +
                              "sdk.sdk_name from rcm rcm, rpc rpc left outer join sdk sdk on rpc.sdk_key = sdk.sdk_key " +
                              "where rpc.rcm_key=rcm.rcm_key " +
                              "and rpc.rpc_parent_rpc_key = ?";

      PreparedStatementUtil rpcSelect = new PreparedStatementUtil();
      // Ordering by rcm_key groups the candidates of one mapping together; the counts below do not
      // depend on this order.
      rpcSelect.setStatement(getDataBase(),
                          where_clause + " order by rpc.rcm_key");
      if(psParentRpcKey == null || psParentRpcKey.trim().equals(""))
      {
          rpcSelect.setString(1, getString("rce_key"));
          rpcSelect.setString(2, psOrcKey);
      }
      else
          rpcSelect.setString(1, psParentRpcKey);
      rpcSelect.execute();
      rpcDataset = rpcSelect.getDataSet();

      // No candidate rows at this level ends the recursion.
      if(rpcDataset.isEmpty())
      {
          return;
      }
      //Go through each rpc to see which have rcm_all_data field selected
      Hashtable hashTable = new Hashtable();
      new HashSet();
      Hashtable detailsHolder = new Hashtable();

      for(int i = 0; i < rpcDataset.getRowCount(); i++)
      {
          rpcDataset.goToRow(i);
          String msRcmKey = rpcDataset.getString("rcm_key");
          String msRcmFieldname = rpcDataset.getString("rcm_fieldname");
          String msRcmAllData = rpcDataset.getString("rcm_all_data");
          // The first candidate row for a field name records that table's details; later rows with
          // the same field name share the holder and add their keys to it.
          if (msRcmAllData.equals("1"))
          {
              if (!detailsHolder.containsKey(msRcmFieldname))
              {
                  String msSdkKey = rpcDataset.getString("sdk_key");
                  String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
                  String msSdkName = rpcDataset.getString("sdk_name");

                  // The holder keeps the candidate's table key, table name and primary key.
                  detailsHolder.put(msRcmFieldname, new tcChildTableDetailsHolder(msSdkKey, msSdkName, msRpcPrKey));
              }
          }

          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmFieldname", msRcmFieldname));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmAllData", msRcmAllData));

          rpcDataset.getString("rpc_selected");
          rpcDataset.getString("rpc_key");
          // The first pass counts candidates per rcm key so the second pass can tell single
          // candidates from choices.
          if(hashTable.containsKey(msRcmKey))
          {
              int temp = ((Integer)hashTable.get(msRcmKey)).intValue();
              temp++;
              hashTable.put(msRcmKey, new Integer(temp));
          }
          else
              hashTable.put(msRcmKey, new Integer(1));
      }

      for(int i = 0; i < rpcDataset.getRowCount(); i++)
      {
          rpcDataset.goToRow(i);
          String msRcmKey = rpcDataset.getString("rcm_key");
          String msRcmFieldname = rpcDataset.getString("rcm_fieldname");
          String msRpcSelected = rpcDataset.getString("rpc_selected");
          String msRpcKey = rpcDataset.getString("rpc_key");
          int count = ((Integer)hashTable.get(msRcmKey)).intValue();
          // A single candidate is written whether it is selected or not.
          if(count == 1)
          {
              if(ibDebug)
              {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmKey", msRcmKey));
              }

              String msSdkKey = rpcDataset.getString("sdk_key");
              String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
              String msRpcAction = rpcDataset.getString("rpc_action");
              String msSdkName = rpcDataset.getString("sdk_name");
              // Creates or updates the child row according to rpc_action; the result is the row's
              // key, or null when nothing was written.
              String result = setChildRecord(psOrcKey, msRcmKey, msRpcKey, msSdkKey, msSdkName, msRpcPrKey, msRpcAction, psParentPrKeyName, psParentPrKeyValue);
              // A null result or the literal text null both mean no row; neither the keep list nor
              // the recursion then sees it.
              if(result != null && !result.equals("null"))
              {
                  //Insert src key into table holder if we want to delete all other records
                  if(detailsHolder.containsKey(msRcmFieldname))
                  {
                      ((tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname)).addChildTableKey(result);
                  }

                  // Recurses with this candidate as the new parent rpc and the written row's key
                  // as parent key, named after its table, such as UD_CHILD_key.
                  setChildTableRecords(psOrcKey, msRpcKey , msSdkName +"_key", result);
              }
          }
          else if(count > 1)
          {
              if(ibDebug)
              {
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRcmKey", msRcmKey));
              }

              // Among several candidates only the selected one is written; the others are left
              // alone here and may be removed in the all-data step.
              if(msRpcSelected.equals("1"))
              {
                  if(ibDebug)
                      logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "msRpcKey", msRpcKey));
                  String msSdkKey = rpcDataset.getString("sdk_key");
                  String msRpcPrKey = rpcDataset.getString("rpc_primary_key");
                  String msRpcAction = rpcDataset.getString("rpc_action");
                  String msSdkName = rpcDataset.getString("sdk_name");
                  String result = setChildRecord(psOrcKey, msRcmKey, msRpcKey, msSdkKey, msSdkName,msRpcPrKey,
                      msRpcAction, psParentPrKeyName, psParentPrKeyValue);
                  if(result != null && !result.equals("null"))
                  {
                      //Insert src key into table holder if we want to delete all other records
                      if(detailsHolder.containsKey(msRcmFieldname))
                      {
                          ((tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname)).addChildTableKey(result);
                      }

                      // Same recursion as for single candidates.
                      setChildTableRecords(psOrcKey, msRpcKey , msSdkName +"_key", result);
                  }
              }
          }
      }
      //Now go through rpcs that say use_rcm_data
      Enumeration names = detailsHolder.keys();
      // For every all-data field, child rows of that table for this orc and parent key whose keys
      // were not kept are deleted. When nothing was kept, the holder returns null, and every row
      // for that orc and parent is deleted.
      while(names.hasMoreElements())
      {
          String msRcmFieldname = (String)names.nextElement();
          //now delete all child table data that has keys other than whats in array
          deleteChildTableRecords(psOrcKey, (tcChildTableDetailsHolder)detailsHolder.get(msRcmFieldname),
                                  psParentPrKeyName,  psParentPrKeyValue);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setChildTableRecords"));
  }

  /**
   * Writes one child-form row for candidate psRpcKey according to psAction. UPDATE loads the row
   * by its key; CREATE starts from an empty row carrying the parent key. Both read the value rows
   * under the candidate's rcm, set them, save with this event as audit reason, and return the
   * row's key. Any other action, a blank table name or key, or no value rows returns null.
   */
  private String setChildRecord(String psOrcKey, String psRcmKey, String psRpcKey, String psSdkKey, String psSdkName,
                               String psPrKey, String psAction, String psParentPrKFieldname, String psParentPrKFieldvalue)
        throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setChildRecord"));
    String msMethodName = "tcRCE:setChildRecord";
    // The action text is compared without case; UPDATE and CREATE are the only values handled.
    if(psAction.equalsIgnoreCase("UPDATE"))
    {
      // sdk name, rpc_key and primary key must be present for an update
        if(psSdkName.trim().equals("") || psRpcKey.trim().equals("") || psPrKey.trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("Childdataupdatefailed", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Failed to update process child data." }, new String[] {});

            return null;
        }

      com.selmedor.xl.dataaccess.tcDataSet processData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil processSelect = new PreparedStatementUtil();
      // The table name comes from sdk and is joined into SQL, while the key is bound as a
      // parameter.
      processSelect.setStatement(getDataBase(), "select * from " + psSdkName +
                          " where " + psSdkName + "_key=?");
      processSelect.setString(1, psPrKey);
      processSelect.execute();
      processData = processSelect.getDataSet();
      // getUDProcessObject builds the update object from the loaded row, keeping its row version
      // and foreign keys.
      tcUDProcess processObject = getUDProcessObject(processData, psSdkKey, psSdkName,psOrcKey);
      processObject.setChildTableFlag(true);
      com.selmedor.xl.dataaccess.tcDataSet valueData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil valueSelect = new PreparedStatementUtil();
      // Values come from rcm rows whose parent is the candidate's rcm, mapped to columns through
      // prf of the orc's process definition.
      valueSelect.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
                        "prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, " +
                        "prf prf, orc orc, rpc rpc where rcm.orf_key = orf.orf_key and orf.orf_key = " +
                        "prf.orf_key and prf.tos_key = orc.tos_key and orc.orc_key = rpc.orc_key and rpc.rcm_key = rcm.rcm_parent_rcm_key and rpc.rpc_key = ?");
      valueSelect.setString(1, psRpcKey);
      valueSelect.execute();
      valueData = valueSelect.getDataSet();

      Hashtable fieldNames = new Hashtable();
      Hashtable fieldTypes = new Hashtable();
      //Create a hashtable of name value pairs
      if(valueData.isEmpty())
      {
            logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Mappings to update process data do not exist." }, new String[] {});
            return null;
      }

      else
        for(int i =0; i < valueData.getRowCount(); i++)
        {
            valueData.goToRow(i);
            String name = valueData.getString("orf_fieldname");
            String value = valueData.getString("prf_columnname");
            // Replaces the field name just read with the reconciled value, so fieldNames maps each
            // column to the value to store, and fieldTypes maps it to the field type.
            name = valueData.getString("rcm_value");
            String fieldType = valueData.getString("orf_fieldtype");
            fieldNames.put(value, name);
            fieldTypes.put(value, fieldType);
        }
      //Enumerate through names populating our process object
      Enumeration fieldEnum;
      fieldEnum = fieldNames.keys();
      String tempField, tempValue;
      while(fieldEnum.hasMoreElements())
      {
          tempField = (String)fieldEnum.nextElement();
          tempValue = (String)fieldNames.get(tempField);
          setUDFieldValue(processObject, tempField, tempValue, (String)fieldTypes.get(tempField),
                          processData.getDataType(tempField), psSdkName);
      }

      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if(processObject.save() == false)
      {
          logger.error(LoggerMessages.getMessage("Childdataupdatefailed", "tcRCE/setChildRecord"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                      "Failed to update process child data." }, new String[] {});

          auditEngine.popReason();
          return null;
      }
      auditEngine.popReason();
      // The key read back is the updated row's own key, used as the parent key at the next level.
      return processObject.getString(psSdkName +"_key");
    }
    else if(psAction.equalsIgnoreCase("CREATE"))
    {
      //sdk name and rpc key must be present for an create
        if(psSdkName.trim().equals("") || psRpcKey.trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("DataMissingError", "required data"));
            logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Failed to insert process child data." }, new String[] {});

            return null;
        }

      com.selmedor.xl.dataaccess.tcDataSet processData = new com.selmedor.xl.dataaccess.tcDataSet();
      // The always-false condition returns no rows but gives the table's columns, so
      // getUDProcessObject and getDataType know its structure.
      processData.setQuery(getDataBase(), "select * from " + psSdkName +
                          " where 1=2");
      processData.executeQuery();
      // The parent key column ends in _key, so getUDProcessObject collects it as a foreign key,
      // and the new row points at its parent.
      processData.setString(psParentPrKFieldname, psParentPrKFieldvalue);
      // With its own key null, getUDProcessObject treats this as a new row and sets the active
      // version.
      tcUDProcess processObject = getUDProcessObject(processData, psSdkKey, psSdkName,psOrcKey);
      processObject.setChildTableFlag(true);
      com.selmedor.xl.dataaccess.tcDataSet valueData = new com.selmedor.xl.dataaccess.tcDataSet();
      PreparedStatementUtil valueSelect = new PreparedStatementUtil();
      valueSelect.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, " +
                        "prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, " +
                        "prf prf, orc orc, rpc rpc where rcm.orf_key = orf.orf_key and orf.orf_key = " +
                        "prf.orf_key and prf.tos_key = orc.tos_key and orc.orc_key = rpc.orc_key and rpc.rcm_key = rcm.rcm_parent_rcm_key and rpc.rpc_key = ?");
      valueSelect.setString(1, psRpcKey);
      valueSelect.execute();
      valueData = valueSelect.getDataSet();
      Hashtable fieldNames = new Hashtable();
      Hashtable fieldTypes = new Hashtable();
      //Create a hashtable of name value pairs
      if(valueData.isEmpty())
      {
            logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/setChildRecord"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                        "Mappings to update process data do not exist." }, new String[] {});
            return null;
      }

      else
        for(int i = 0; i < valueData.getRowCount(); i++)
        {
            valueData.goToRow(i);
            String name = valueData.getString("orf_fieldname");
            String value = valueData.getString("prf_columnname");
            name = valueData.getString("rcm_value");
            String fieldType = valueData.getString("orf_fieldtype");
            fieldNames.put(value, name);
            fieldTypes.put(value, fieldType);
        }
      //Enumerate through names populating our process object
      Enumeration fieldEnum;
      fieldEnum = fieldNames.keys();
      String tempField, tempValue;
      while(fieldEnum.hasMoreElements())
      {
          tempField = (String)fieldEnum.nextElement();
          tempValue = (String)fieldNames.get(tempField);

          setUDFieldValue(processObject, tempField, tempValue, (String)fieldTypes.get(tempField),
                          processData.getDataType(tempField), psSdkName);
      }
      //Save process object
      AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
      auditEngine.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if(processObject.save() == false)
      {
          auditEngine.popReason();
          logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/setChildRecord"));
          handleError("DOBJ.GEN_ERROR", new String[] {
                      "Failed to insert process child data." }, new String[] {});

          return null;
      }
      auditEngine.popReason();
      return processObject.getString(psSdkName + "_key");
    }
    else
    {
        // Any action other than UPDATE or CREATE writes nothing and returns null, so no recursion
        // or keep entry follows.
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", msMethodName, "return", "null"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setChildRecord"));
        return null;
    }
  }

    static {
        // Assigns the logger again when the class loads; the field initializer already set the
        // same logger.
        logger = Logger.getLogger("Xellerate.Server");
    }

    /**
     * Deletes rows of one child table under an orc that are not in the holder's keep list,
     * optionally only those whose parent key column equals value. Each row's descendants are
     * deleted first through deleteChildOfChildTable, then the row itself, with this event as audit
     * reason. The first failure is reported and stops the loop, so later rows are not deleted.
     */
    private void deleteChildTableRecords(String orcKey, tcChildTableDetailsHolder tcChildTableDetailsHolder,
                                         String key, String value)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/deleteChildTableRecords"));

        String sdkKey = tcChildTableDetailsHolder.getSdkKey();
        String sdkName = tcChildTableDetailsHolder.getSdkName();
        String[] childTableRecordsToKeep = tcChildTableDetailsHolder.getChildTableRecordsToKeep();
        int cnt = 0;
        StringBuffer query = new StringBuffer();
        query.append(new StringBuffer().append("select * from ").append(sdkName).toString());
        // orcKey is joined as given; the table name comes from the holder.
        query.append(new StringBuffer().append(" where orc_key=").append(orcKey).toString());
        if (childTableRecordsToKeep != null && childTableRecordsToKeep.length > 0) {
            cnt = childTableRecordsToKeep.length;
            query.append(new StringBuffer().append(" and ").append(sdkName).append("_key not in (").toString());
        }

        // Long key lists are split into unions of sub-selects of at most 1000 keys each
        if (cnt > 1000) {
            // Example with 2500 kept keys k0 to k2499: not in (( select T_key from T where T_key
            // in (k0, ..., k999)) union ( select ... in (k1000, ..., k1999)) union ( select ... in
            // (k2000, ..., k2499))). Each group of 1000 opens a new sub-select, and the closing
            // text below balances the brackets.
            for (int i = 0; i < cnt; i++) {
                if (i % 1000 == 0) {
                    if (i != 0)
                        query.append(")) union (");
                    else {
                        query.append("(");
                    }

                    query.append(new StringBuffer().append(" select ").append(sdkName).append("_key from ").append(sdkName).append(" where ").append(sdkName).append("_key in (").toString());

                    query.append(childTableRecordsToKeep[i]);
                } else {
                    query.append(new StringBuffer().append(", ").append(childTableRecordsToKeep[i]).toString());
                }
            }
        } else {
            // Up to 1000 keys are listed directly; three keys give not in (5, 6, 7).
            for (int i = 0; i < cnt; i++) {
                if (i > 0)
                    query.append(", ");
                query.append(childTableRecordsToKeep[i]);
            }
        }

        // Closes the brackets opened above: three for the union form, one for the plain list, and
        // none when there is no keep list.
        if (cnt > 1000)
            query.append(")))");
        else if (cnt > 0) {
            query.append(")");
        }

        // A blank or null key name adds no parent restriction.
        if ((key != null) && (!key.trim().equals(""))) {
            query.append(new StringBuffer().append(" and ").append(key).append("=").toString());
            query.append(value);
        }

        com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
        resSet.setQuery(getDataBase(), query.toString());
        resSet.executeQuery();

        // No rows to delete.
        if (resSet.isEmpty()) {
            return;
        }

        // The table version is read from the first row's <table>_version column and decides which
        // child tables are looked up.
        String[][] details = getChildTables(sdkKey, resSet.getString(new StringBuffer().append(sdkName).append("_version").toString()));

        for (int i = 0; i < resSet.getRowCount(); i++) {
            resSet.goToRow(i);
            String sdkKeyValue = resSet.getString(new StringBuffer().append(sdkName).append("_key").toString());

            // Descendants go first, so no child row is left pointing at a deleted parent.
            if (!deleteChildOfChildTable(details, orcKey, new StringBuffer().append(sdkName).append("_key").toString(), sdkKeyValue)) {
                this.logger.error(LoggerMessages.getMessage("Childdeletionfailed", "tcRCE/deleteChildTableRecords"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete child of process child data."}, new String[0]);

                return;
            }
            // Built from the current row, so its row version and foreign keys match the row being
            // deleted.
            tcUDProcess utp = getUDProcessObject(resSet, sdkKey, sdkName, orcKey);
            utp.setChildTableFlag(true);

            AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
            // The reason is popped on the failure path as well, before returning.
            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

            if (!utp.delete()) {
                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete process child data."}, new String[0]);

                ae.popReason();
                return;
            }

            ae.popReason();
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/deleteChildTableRecords"));
    }

    /**
     * Deletes, depth first, all rows in each child table of detailsOfChild whose key column equals
     * value, removing each row's own children before the row. detailsOfChild holds [table key,
     * table name] pairs; null means there are no child tables and returns true. The first failure
     * is reported and returns false.
     */
    private boolean deleteChildOfChildTable(String[][] detailsOfChild, String orcKey, String key, String value)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/deleteChildOfChildTable"));

        if (detailsOfChild == null) {
            return true;
        }

        for (int i = 0; i < detailsOfChild.length; i++) {
            String[][] details = null;
            String childSdkKey = detailsOfChild[i][0];
            String childSdkName = detailsOfChild[i][1];

            StringBuffer query = new StringBuffer();
            query.append(new StringBuffer().append("select * from ").append(childSdkName).toString());
            query.append(new StringBuffer().append(" where ").append(key).append("=").toString());
            query.append(value);

            com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
            resSet.setQuery(getDataBase(), query.toString());
            resSet.executeQuery();

            // A child table with no rows under this parent is skipped.
            if (resSet.isEmpty()) {
                continue;
            }

            // Each child table's version, read from its first row, selects that table's own
            // children.
            details = getChildTables(childSdkKey, resSet.getString(new StringBuffer().append(childSdkName).append("_version").toString()));

            for (int j = 0; j < resSet.getRowCount(); j++) {
                resSet.goToRow(j);
                String sdkKeyValue = resSet.getString(new StringBuffer().append(childSdkName).append("_key").toString());

                // Recurses with this row as parent, keyed by the child table's own key column.
                if (!deleteChildOfChildTable(details, orcKey, new StringBuffer().append(childSdkName).append("_key").toString(), sdkKeyValue)) {
                    this.logger.error(LoggerMessages.getMessage("Childdeletionfailed", "tcRCE/deleteChildOfChildTable"));

                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete child of process child data."}, new String[0]);

                    return false;
                }
                tcUDProcess utp = getUDProcessObject(resSet, childSdkKey, childSdkName, orcKey);
                utp.setChildTableFlag(true);

                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

                if (!utp.delete()) {
                    this.logger.error(LoggerMessages.getMessage("Failedtodeleteprocesschilddata", "tcRCE/deleteChildOfChildTable"));

                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to delete process child data."}, new String[0]);

                    ae.popReason();
                    return false;
                }

                ae.popReason();
            }
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/deleteChildOfChildTable"));

        return true;
    }

    /**
     * Returns an n by 2 array of [sdk_key, sdk_name] for the child tables that sdh links to sdkKey
     * at the given version, or null when there are none. Example: two child tables give {{k1, n1},
     * {k2, n2}}.
     */
    private String[][] getChildTables(String sdkKey, String version)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/getChildTables"));

        String[][] details = (String[][]) null;

        com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
        resSet.setQuery(getDataBase(), new StringBuffer().append("select sdk.sdk_key, sdk.sdk_name from sdk sdk, sdh sdh where sdk.sdk_key=sdh.sdh_child_key and sdh.sdh_parent_key=").append(sdkKey).append(" and sdh.sdh_parent_version=").append(version).toString());
        resSet.executeQuery();

        // No child tables gives null, which deleteChildOfChildTable treats as nothing to do.
        if (resSet.isEmpty()) {
            return details;
        }

        details = new String[resSet.getRowCount()][2];

        for (int i = 0; i < resSet.getRowCount(); i++) {
            resSet.goToRow(i);
            details[i][0] = resSet.getString("sdk_key");
            details[i][1] = resSet.getString("sdk_name");
        }

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/getChildTables"));

        return details;
    }

    /**
     * Revokes process instance orcKey for a delete event. The object's Revoked status and order
     * kind are read, and the matching instance row gets that status. Then the orc is cancelled.
     * When the process has a delete milestone, a notification task is created and, if the
     * milestone has no event handler, marked processed. Notification failures and exceptions
     * return false after handleError.
     */
    private boolean revokeProcess(String orcKey) {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/revokeProcess"));

        try {
            com.selmedor.xl.dataaccess.tcDataSet resSet = new com.selmedor.xl.dataaccess.tcDataSet();
            resSet.setQuery(getDataBase(), new StringBuffer().append("select obj.obj_order_for, ost.ost_key from obj obj, ost ost where ost.ost_status='Revoked' and ost.obj_key=obj.obj_key and obj.obj_key=").append(getString("obj_key")).toString());

            resSet.executeQuery();

            // Only the first row is read: the object's order kind and its Revoked status key.
            String orderFor = resSet.getString("obj_order_for");
            String ostKey = resSet.getString("ost_key");

            com.selmedor.xl.dataaccess.tcDataSet targetSet = new com.selmedor.xl.dataaccess.tcDataSet();
            // Kind U updates the oiu row of this orc under this event's audit reason; every other
            // kind updates the oio row.
            if (orderFor.equals("U")) {
                targetSet.setQuery(getDataBase(), new StringBuffer().append("select oiu.oiu_key, oiu.oiu_rowver from oiu oiu where oiu.orc_key=").append(orcKey).toString());

                targetSet.executeQuery();

                // No instance row for this orc skips the status change; cancelling still follows.
                if (!targetSet.isEmpty()) {
                    tcOIU targetOIU = new tcOIU(this,
                            targetSet.getString("oiu_key"),
                            targetSet.getByteArray("oiu_rowver"));

                    targetOIU.setString("ost_key", ostKey);

                    AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                    ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

                    targetOIU.save();

                    ae.popReason();
                }
            } else {
                targetSet.setQuery(getDataBase(), new StringBuffer().append("select oio.oio_key, oio.oio_rowver from oio oio where oio.orc_key=").append(orcKey).toString());

                targetSet.executeQuery();

                if (!targetSet.isEmpty()) {
                    tcOIO targetOIO = new tcOIO(this,
                            targetSet.getString("oio_key"),
                            targetSet.getByteArray("oio_rowver"));

                    targetOIO.setString("ost_key", ostKey);

                    targetOIO.save();
                }
            }

            tcProcessUtilities tpu = new tcProcessUtilities(this);
            // cancelORC runs for every order kind, after the instance status is set.
            tpu.cancelORC(orcKey, null, true);

            com.selmedor.xl.dataaccess.tcDataSet milSet = new com.selmedor.xl.dataaccess.tcDataSet();
            milSet.setQuery(getDataBase(), new StringBuffer().append("select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=").append(orcKey).toString());

            milSet.executeQuery();

            // No delete milestone means there is nothing more to do, which counts as success.
            if (milSet.isEmpty()) {
                return true;
            }

            // A null schedule key with empty row versions makes a new task for this orc and
            // milestone.
            tcScheduleItem sch = new tcScheduleItem(this, null, orcKey, milSet.getString("mil_key"), new byte[0], new byte[0]);

            AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));

            if (!sch.save()) {
                ae.popReason();
                this.logger.error(LoggerMessages.getMessage("Failtoinsertapprnotitask", "tcRCE/revokeProcess"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to insert appropriate notification task."}, new String[0]);

                return false;
            }

            ae.popReason();

            // A milestone with an event handler leaves its task unprocessed; only tasks without a
            // handler are marked processed below.
            if (!milSet.isNull("evt_key")) {
                return true;
            }

            // Without an event handler the notification task is marked as processed directly
            tcScheduleItem processedItem = new tcScheduleItem(this, sch.getString("sch_key"), orcKey, milSet.getString("mil_key"), sch.getByteArray("sch_rowver"), sch.getByteArray("osi_rowver"));

            processedItem.setString("sch_data", "Event Processed");

            ae.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
            if (!processedItem.save()) {
                ae.popReason();

                this.logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/revokeProcess"));

                handleError("DOBJ.GEN_ERROR", new String[]{"Failed to set appropriate response for notification task."}, new String[0]);

                return false;
            }

            ae.popReason();
        } catch (Exception e) {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRCE/revokeProcess", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred revoking process."}, new String[0], e);

            this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRCE/revokeProcess"));

            return false;
        }

        return true;
    }

    /**
     * Builds the update object for the current row of resSet. Key columns other than orc_key and
     * the table's own key are passed as foreign keys with their current values. When the table's
     * own key is null, the row is new: the object gets an empty row version and the table's active
     * version from sdk. Otherwise the row's <table>_rowver is used. Reconciliation mode is set
     * either way.
     */
    private tcUDProcess getUDProcessObject(com.selmedor.xl.dataaccess.tcDataSet resSet, String sdkKey, String sdkName, String orcKey)
            throws Exception {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/getUDProcessObject"));

        ArrayList keys = new ArrayList();
        ArrayList values = new ArrayList();

        tcUDProcess utp = null;

        String key = new StringBuffer().append(sdkName).append("_key").toString();

        for (int i = 0; i < resSet.getColumnCount(); i++) {
            // Example for table UD_X with columns UD_X_KEY, ORC_KEY, UD_PARENT_KEY and NAME: only
            // UD_PARENT_KEY is kept as a foreign key.
            if ((!resSet.getColumnName(i).toUpperCase().endsWith("_KEY")) || (resSet.getColumnName(i).equalsIgnoreCase("orc_key")) || (resSet.getColumnName(i).equalsIgnoreCase(key)))
                continue;
            keys.add(resSet.getColumnName(i));
            values.add(resSet.getString(resSet.getColumnName(i)));
        }

        String[] keyArray = new String[keys.size()];

        for (int i = 0; i < keys.size(); i++) {
            keyArray[i] = ((String) keys.get(i));
        }

        String[] valuesArray = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            valuesArray[i] = ((String) values.get(i));
        }

        if (resSet.isNull(key)) {
            com.selmedor.xl.dataaccess.tcDataSet tSet = new com.selmedor.xl.dataaccess.tcDataSet();
            tSet.setQuery(getDataBase(), new StringBuffer().append("select sdk_active_version from sdk where sdk_key=").append(sdkKey).toString());
            tSet.executeQuery();

            utp = new tcUDProcess(this, new StringBuffer().append("").append(sdkName).toString(), orcKey, key, resSet.getString(key), keyArray, valuesArray, new byte[0]);

            utp.setString(new StringBuffer().append(sdkName).append("_version").toString(), tSet.getString("sdk_active_version"));
        } else {
            utp = new tcUDProcess(this, new StringBuffer().append("").append(sdkName).toString(), orcKey, key, resSet.getString(key), keyArray, valuesArray, resSet.getByteArray(new StringBuffer().append(sdkName).append("_rowver").toString()));
        }

        utp.setReconciliationFlag(true);

        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRCE/getUDProcessObject"));

        return utp;
    }

    /**
     * Returns the orc key of the process instance that represents entityKey for this event's
     * object, or null. For USR, trusted sources update the user record. Otherwise an exception row
     * may be written, a user provisioning object is saved in reconciliation mode, its orc is found
     * through oiu, and insertProcessData fills its form. Any other type is treated as an
     * organization, handled the same way through an organization provisioning object and oio.
     */
    private String provisionObject(String entityKey, String entityType) {
        this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRCE/provisionObject"));

        try {
            if (entityType.equalsIgnoreCase("USR")) {

                // A trusted source updates the user record itself
                if (tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
                    // Trusted sources change the user directly; no provisioning object or
                    // exception report is made.
                    return updateUserRecord(entityKey);
                }
                // Record a reconciliation exception once the initial reconciliation date has passed
                String entReconEnabled = APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", "false");

                if (entReconEnabled.equalsIgnoreCase("true")) {
                    String query = "select obj_initial_recon_date from obj where obj_key = " + getString(
                            "obj_key");
                    com.selmedor.xl.dataaccess.tcDataSet exceptionSet = CacheUtil.getSetCachedQuery(
                            getDataBase(), query, query, "Reconciliation");
                    Date date = new Date();
                    String reconDate = exceptionSet.getString("obj_initial_recon_date");
                    // A report is written only when the object has an initial reconciliation date
                    // and the current time is after it.
                    if ((reconDate != null) && (!reconDate.equals("")) && (date
                                                                                   .compareTo(exceptionSet
                                                                                                       .
                                                                                                                       getDate(
                                                                                                                               "obj_initial_recon_date")) > 0)) {
                        com.selmedor.xl.dataaccess.tcDataSet set = new com.selmedor.xl.dataaccess.tcDataSet();
                        StringBuffer querybuf = new StringBuffer();
                        querybuf.append("select count(oiu.oiu_key) as oiu_count ");
                        querybuf.append("from obj obj, obi obi, oiu oiu, ost ost ");
                        querybuf.append("where obi.obj_key=obj.obj_key and oiu.obi_key=obi.obi_key ");
                        querybuf.append("and ost.obj_key=obj.obj_key ");
                        querybuf.append("and oiu.ost_key=ost.ost_key and oiu.usr_key=");
                        querybuf.append(toKeyLiteral(entityKey));
                        querybuf.append(" and obj.obj_key=");
                        querybuf.append(getString("obj_key"));
                        querybuf.append(" and (ost_status='Revoked' or ost_status='Disabled')");
                        set.setQuery(getDataBase(), querybuf.toString());
                        set.executeQuery();
                        tcRCX rcx = new tcRCX(
                                (tcOrbServerObject) getDataBase(), null, new byte[0]);
                        rcx.setString("usr_key", entityKey);
                        rcx.setString("rce_key",
                                        getString("rce_key"));
                        set.goToRow(0);
                        // If the user has any instance of this object in Revoked or Disabled
                        // status, the exception says deprovisioned; otherwise it says never
                        // provisioned. Example: one revoked instance gives a count of 1 and the
                        // deprovisioned code.
                        if (set.getInt("oiu_count") > 0) {
                            rcx.setString("rcx_exception",
                                            "RESOURCE_DEPROVISIONED");
                            rcx.setString("rcx_exception_desc",
                                            "Resource Deprovisioned");
                        } else {
                            rcx.setString("rcx_exception",
                                            "RESOURCE_NEVER_PROVISIONED");
                            rcx.setString("rcx_exception_desc",
                                            "Resource Never Provisioned");
                        }
                        rcx.save();
                    }
                }

                // Null keys and empty row versions make a new provisioning object for this object
                // and user.
                tcUserProvisionObject tupo = new tcUserProvisionObject(this, null, null, getString("obj_key"), entityKey, new byte[0], new byte[0]);

                tupo.setReconciliationEvent(true);
                tupo.setReconciliationEventKey(getString("rce_key"));

                if (!tupo.save()) {
                    return null;
                }

                // The new instance key leads to the orc created along with it.
                String oiuKey = tupo.getString("oiu_key");

                com.selmedor.xl.dataaccess.tcDataSet oiuSet = new com.selmedor.xl.dataaccess.tcDataSet();
                oiuSet.setQuery(getDataBase(), new StringBuffer().append("select orc_key from oiu where oiu_key=").append(oiuKey).toString());

                oiuSet.executeQuery();

                String orcKey = oiuSet.getString("orc_key");

                // A failure to fill the form makes the result null.
                if (!insertProcessData(orcKey)) {
                    return null;
                }

                return orcKey;
            }

            // Reached for any entityType other than USR.
            com.selmedor.xl.dataaccess.tcDataSet set = new com.selmedor.xl.dataaccess.tcDataSet();
            set.setQuery(getDataBase(), "select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'");

            set.executeQuery();

            // The object key is compared with the organization object found by name; a match means
            // the organization record itself is updated.
            if (getString("obj_key").equals(set.getString("obj_key"))) {
                return updateOrgRecord(entityKey);
            }

            // Same construction as in the user case; no event key is set on the organization
            // provisioning object.
            tcOrgProvisionObject orpo = new tcOrgProvisionObject(this, null, null, getString("obj_key"), entityKey, new byte[0], new byte[0]);

            orpo.setReconciliationEvent(true);

            if (!orpo.save()) {
                return null;
            }

            String oioKey = orpo.getString("oio_key");

            com.selmedor.xl.dataaccess.tcDataSet oioSet = new com.selmedor.xl.dataaccess.tcDataSet();
            oioSet.setQuery(getDataBase(), new StringBuffer().append("select orc_key from oio where oio_key=").append(oioKey).toString());

            oioSet.executeQuery();

            String orcKey = oioSet.getString("orc_key");

            if (!insertProcessData(orcKey)) {
                return null;
            }

            return orcKey;
        } catch (Exception e) {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRCE/provisionObject", e.getMessage()), e);

            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred provisioning object to user."}, new String[0], e);

            this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRCE/provisionObject"));
        }

        return null;
    }

  /**
   * Fills the process form of a newly provisioned orc from this event's data. An orc with no
   * process definition groups child orcs, and each child is filled instead. Otherwise the form
   * table and its latest version come from the definition. Values are mapped, the form row is
   * saved with this event as audit reason, child tables are created, an insert milestone task is
   * scheduled, and an object-status value updates the instance status. An exception is logged and
   * gives false.
   */
  private boolean insertProcessData(String aOrcKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/insertProcessData"));

    try
    {
      tcDataSet lData = new tcDataSet();

      PreparedStatementUtil ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orc.orc_key, orc.tos_key, tos.sdk_key, sdk.sdk_name, sdk.sdk_latest_version from orc orc left outer join tos tos on orc.tos_key=tos.tos_key left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.orc_key=?");

      ptmt.setString(1, aOrcKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      // An unknown orc fills nothing and counts as failure.
      if (lData.isEmpty())
      {
        return false;
      }

      // An order without a process definition only groups child orders: insert the data for those instead
      if (lData.isNull("tos_key"))
      {
        // Child orcs are those whose orc_parent_key is this orc.
        tcDataSet lDataTemp = new tcDataSet();
        ptmt = new PreparedStatementUtil();
        ptmt.setStatement(getDataBase(), "select orc_key from orc where orc_parent_key=?");
        ptmt.setString(1, aOrcKey);
        ptmt.execute();
        lDataTemp = ptmt.getDataSet();
        boolean lSuccess = false;
        // Succeeds if at least one child orc was filled: three children with one success give
        // true, and no children give false.
        for (int lCounter = 0; lCounter < lDataTemp.getRowCount(); lCounter++)
        {
          lDataTemp.goToRow(lCounter);
          if (insertProcessData(lDataTemp.getString("orc_key")))
          {
            lSuccess = true;
          }
        }

        return lSuccess;
      }
      String lTosKey = lData.getString("tos_key");

      // A process definition with no form table cannot be filled and counts as failure.
      if (lData.isNull("sdk_key"))
      {
        return false;
      }

      String lSdkKey = lData.getString("sdk_key");
      String lSdkTableName = lData.getString("sdk_name");
      String lSdkVersion = lData.getString("sdk_latest_version");
      String lSdkName = lSdkTableName;

      // A blank table name cannot be queried and counts as failure.
      if (lSdkTableName.trim().equals(""))
      {
        return false;
      }

      tcDataSet lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, orc orc where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=orc.tos_key and rcd.rce_key=? " + " and orc.orc_key=?");

      ptmt.setString(1, getString("rce_key"));
      ptmt.setString(2, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      Hashtable lAttValMap = new Hashtable();
      Hashtable lAttTypesMap = new Hashtable();

      // No mapped values for this process means nothing to fill, which counts as failure.
      if (lUDData.isEmpty())
      {
        return false;
      }

      String lObjectStatus = "";

      for (int lCounter = 0; lCounter < lUDData.getRowCount(); lCounter++)
      {
        lUDData.goToRow(lCounter);

        String lAttName = lUDData.getString("orf_fieldname");
        String lAttValName = lUDData.getString("prf_columnname");
        // The object-status column is set aside for the instance status step; other columns map to
        // value and type, and later rows replace earlier ones for the same column.
        if (!lAttValName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
        {
          String lFieldValue = lUDData.getString("rcd_value");

          String lAttDataTye = lUDData.getString("orf_fieldtype");

          lAttValMap.put(lAttValName, lFieldValue);
          lAttTypesMap.put(lAttValName, lAttDataTye);
        }
        else if (lAttValName.equalsIgnoreCase("OIM_OBJECT_STATUS"))
        {
          lObjectStatus = lUDData.getString("rcd_value");
        }

      }

      lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      // Loads any form row of this orc; getUDProcessObject treats the first row as existing or,
      // when its own key is null, as new.
      ptmt.setStatement(getDataBase(), "select * from " + lSdkTableName + " where orc_key=?");

      ptmt.setString(1, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      // Key columns from the loaded row become foreign keys of the update object.
      tcUDProcess lUDP = getUDProcessObject(lUDData, lSdkKey, lSdkName, aOrcKey);

      // Sets the latest version of the form definition, replacing the active version that
      // getUDProcessObject may have set.
      lUDP.setString(lSdkTableName + "_version", lSdkVersion);

      Enumeration lAttNamesEnum = lAttValMap.keys();

      while (lAttNamesEnum.hasMoreElements())
      {
        String lAttributeName = (String)lAttNamesEnum.nextElement();

        setUDFieldValue(lUDP, lAttributeName, (String)lAttValMap.get(lAttributeName), (String)lAttTypesMap.get(lAttributeName), lUDData.getDataType(lAttributeName), lSdkTableName);
      }

      AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
      lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      // A failed save pops the reason and returns false, skipping child tables and notifications.
      if (!lUDP.save())
      {
        lObjAuditObj.popReason();
        return false;
      }
      lObjAuditObj.popReason();

      String lUDParentKey = lUDP.getString(lSdkTableName + "_key");
      // Child rows are created after the parent save because they need the parent's new key.
      createChildTableRecords(aOrcKey, null, lTosKey, lSdkTableName + "_key", lUDParentKey);

      lUDData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name=? and orc.tos_key=mil.tos_key and orc.orc_key=?");
      ptmt.setString(1, "Reconciliation Insert Received");
      ptmt.setString(2, aOrcKey);
      ptmt.execute();
      lUDData = ptmt.getDataSet();

      // A defined insert milestone gets a notification task; the task is marked processed right
      // away when the milestone has no event handler.
      if (!lUDData.isEmpty())
      {
        tcScheduleItem lSchItem = new tcScheduleItem(this, null, aOrcKey, lUDData.getString("mil_key"), new byte[0], new byte[0]);

        lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
        if (!lSchItem.save())
        {
          lObjAuditObj.popReason();
          return false;
        }
        lObjAuditObj.popReason();

        if (lUDData.isNull("evt_key"))
        {
          // Reloaded with the new task's key and row versions so it can be marked processed.
          tcScheduleItem lTemp = new tcScheduleItem(this, lSchItem.getString("sch_key"), aOrcKey, lUDData.getString("mil_key"), lSchItem.getByteArray("sch_rowver"), lSchItem.getByteArray("osi_rowver"));

          lTemp.setString("sch_data", "Event Processed");
          lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
          if (!lTemp.save())
          {
            lObjAuditObj.popReason();
            handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);

            return false;
          }
          lObjAuditObj.popReason();
        }

      }

      // Only the texts Disabled and Enabled change the instance status.
      if ((lObjectStatus != null) && (lObjectStatus.length() > 0))
      {
        lUDData = new tcDataSet();
        ptmt = new PreparedStatementUtil();
        ptmt.setStatement(getDataBase(), "select oiu_key, oiu_rowver from oiu where orc_key=?");
        ptmt.setString(1, aOrcKey);
        ptmt.execute();
        lUDData = ptmt.getDataSet();
        // The instance row is looked up by orc key; only its first row is used.
        tcOIU lOIUOBj = new tcOIU(this, lUDData.getString("oiu_key"), lUDData.getByteArray("oiu_rowver"));
        lOIUOBj.addErrorReceiver(this);

        if (lObjectStatus.equalsIgnoreCase("Disabled"))
        {
          if (!lOIUOBj.setOIUStatusThroughRecon("Disabled", getLong("rce_key")));

        }
        else if ((lObjectStatus.equalsIgnoreCase("Enabled")) && (!lOIUOBj.setOIUStatusThroughRecon("Enabled", getLong("rce_key"))))
        {
        }

      }

      return true;
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/insertProcessData", e.getMessage()), e);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/insertProcessData"));
    }return false;
  }

  /**
   * Creates child-form rows for the mappings flagged as tables, level by level. At top level, the
   * rcm rows of this event with no parent are read; below that, the children of aRCMKey. Only rows
   * of type T with value Y count. Each is joined through orf and prf of process aTosKey to its
   * child table, and rows without a table are skipped. Each created row becomes the parent for its
   * own nested rows.
   */
  private void createChildTableRecords(String aOrcKey, String aRCMKey, String aTosKey, String aParentKeyName, String aParentKeyValue)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createChildTableRecords"));
    String lStr = "tcRCE:createChildTableRecords";

    if (ibDebug)
    {
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psOrcKey", aOrcKey));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psRcmKey", aRCMKey));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psParentKeyName", aParentKeyName));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug", lStr, "psParentKeyValue", aParentKeyValue));

    }

    // Outer joins keep table mappings whose field has no form mapping for this process; they
    // arrive with a null sdk_key and are skipped below.
    String lMappingSQL = "select rcm.rcm_key, rcm.rcm_fieldname, sdk.sdk_key, sdk.sdk_name from rcm rcm left outer join orf orf on rcm.orf_key=orf.orf_key left outer join prf prf on orf.orf_key=prf.orf_key and prf.tos_key=? left outer join sdk sdk on prf.sdk_key=sdk.sdk_key ";
    String lSecondParam;

    if ((aRCMKey == null) || (aRCMKey.trim().equals("")))
    {
      lMappingSQL = lMappingSQL + "where rcm.rcm_parent_rcm_key is null " + "and rcm.rce_key=?" + " and rcm.rcm_type='T' " + "and rcm.rcm_value='Y'";
      lSecondParam = getString("rce_key");
    }
    else
    {
      lMappingSQL = lMappingSQL + "where rcm.rcm_parent_rcm_key=? " + "and rcm.rcm_type='T' " + "and rcm.rcm_value='Y'";
      lSecondParam = aRCMKey;
    }

    lMappingSQL = lMappingSQL + " order by rcm.rcm_key";

    PreparedStatementUtil lMappingStmt = new PreparedStatementUtil();
    lMappingStmt.setStatement(getDataBase(), lMappingSQL);
    // Parameter 1 is always the process definition key; parameter 2 is the event key at top level
    // or the parent rcm key below it.
    lMappingStmt.setString(1, aTosKey);
    lMappingStmt.setString(2, lSecondParam);
    lMappingStmt.execute();
    tcDataSet lData = lMappingStmt.getDataSet();

    // No table mappings at this level ends the recursion.
    if (lData.isEmpty())
    {
      return;
    }
    for (int j = 0; j < lData.getRowCount(); j++)
    {
      lData.goToRow(j);
      String lRCMKey = lData.getString("rcm_key");
      String lMultiValuedField = lData.getString("rcm_fieldname");
      String lTabKey = lData.getString("sdk_key");
      String lChildTabName = lData.getString("sdk_name");
      String lChilkdKey = "";

      // Table mappings without a form table for this process are skipped.
      if (!lData.isNull("sdk_key"))
      {
        lChilkdKey = createChildRecord(aOrcKey, lRCMKey, aTosKey, lTabKey, lChildTabName, aParentKeyName, aParentKeyValue);

        // A null key means the row was not created, so its nested rows are not tried.
        if (lChilkdKey != null)
        {
          createChildTableRecords(aOrcKey, lRCMKey, aTosKey, lChildTabName + "_key", lChilkdKey);
        }

      }

    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createChildTableRecords"));
  }

  /**
   * Inserts one child-form row for table mapping aRCMKey. An empty template row of aTableName
   * carries the parent key. Field values come from rcm rows of type F under aRCMKey, mapped
   * through prf of process aTosKey, and the row is saved with this event as audit reason. Returns
   * the new row's key. Returns null when the table name or mapping key is blank, no value rows
   * exist, or the save fails.
   */
  private String createChildRecord(String aOrcKey, String aRCMKey, String aTosKey, String aSdkKey, String aTableName, String aParentKeyName, String aParentKeyValue)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createChildRecord"));

    // Both names are needed to build the row; a blank one is reported and gives null.
    if ((aTableName.trim().equals("")) || (aRCMKey.trim().equals("")))
    {
      logger.debug(LoggerMessages.getMessage("DataMissingError", "data required"));

      logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Failed to insert process child data." }, new String[0]);

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createChildRecord"));

      return null;
    }

    tcDataSet lUDData = new tcDataSet();
    // The always-false condition gives the table's columns with no rows, which getUDProcessObject
    // and getDataType need.
    lUDData.setQuery(getDataBase(), "select * from " + aTableName + " where 1=2");

    lUDData.executeQuery();

    // The parent key is set on the template so that getUDProcessObject passes it on as a foreign
    // key.
    lUDData.setString(aParentKeyName, aParentKeyValue);

    tcUDProcess lUDP = getUDProcessObject(lUDData, aSdkKey, aTableName, aOrcKey);

    lUDP.setChildTableFlag(true);

    PreparedStatementUtil lMappingStmt = new PreparedStatementUtil();
    lMappingStmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, prf.prf_columnname, rcm.rcm_value from rcm rcm, orf orf, prf prf where rcm.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=?" + " and rcm.rcm_parent_rcm_key=?" + " and rcm.rcm_type='F'");
    lMappingStmt.setString(1, aTosKey);
    lMappingStmt.setString(2, aRCMKey);
    lMappingStmt.execute();
    tcDataSet lMappingData = lMappingStmt.getDataSet();

    Hashtable lAttValMap = new Hashtable();
    Hashtable lAttTypesMap = new Hashtable();

    // No field values for this table mapping is reported and gives null.
    if (lMappingData.isEmpty())
    {
      logger.error(LoggerMessages.getMessage("Mapptoupdaprocesdatanonexistent", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Mappings to update process data do not exist." }, new String[0]);

      return null;
    }

    for (int lCounter = 0; lCounter < lMappingData.getRowCount(); lCounter++)
    {
      lMappingData.goToRow(lCounter);

      String lAttName = lMappingData.getString("orf_fieldname");
      String lAttValName = lMappingData.getString("prf_columnname");
      String lFieldValue = lMappingData.getString("rcm_value");

      String lAttDataTye = lMappingData.getString("orf_fieldtype");

      // Keyed by form column; a later row for the same column replaces both value and type.
      lAttValMap.put(lAttValName, lFieldValue);
      lAttTypesMap.put(lAttValName, lAttDataTye);
    }

    Enumeration lAttNamesEnum = lAttValMap.keys();

    while (lAttNamesEnum.hasMoreElements())
    {
      String lAttributeName = (String)lAttNamesEnum.nextElement();

      setUDFieldValue(lUDP, lAttributeName, (String)lAttValMap.get(lAttributeName), (String)lAttTypesMap.get(lAttributeName), lUDData.getDataType(lAttributeName), aTableName);
    }

    AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
    lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
    // A failed save is reported, the reason popped, and null returned.
    if (!lUDP.save())
    {
      logger.error(LoggerMessages.getMessage("Failedtoinsertchliddata", "tcRCE/createChildRecord"));

      handleError("DOBJ.GEN_ERROR", new String[] { "Failed to insert process child data." }, new String[0]);

      lObjAuditObj.popReason();

      return null;
    }
    lObjAuditObj.popReason();
    String lUDParentKey = lUDP.getString(aTableName + "_key");

    return lUDParentKey;
  }

  /**
   * Stores one reconciled value on a form object. A Date field with an empty value, a value that
   * fails to parse in tcRCD's storage format, or an unsuitable column stores the raw text. IT
   * Resource fields whose form column is an IT resource lookup store the key of the server with
   * that name. All other fields store the text as given.
   */
  private void setUDFieldValue(tcUDProcess aUDPObject, String aColumnName, String aFieldValue, String aAttType, int aDataType, String aChildTableName)
    throws Exception
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/setUDFieldValue"));

    if (aAttType.equalsIgnoreCase("Date"))
    {
      boolean lDateStored = false;

      // Dates can only be stored as dates in columns of data type 4 or 12; otherwise the raw text is kept
      if ((aDataType == 4) || (aDataType == 12))
      {
        // A new formatter is made on each call; the pattern comes from tcRCD.
        SimpleDateFormat sdf = new SimpleDateFormat(tcRCD.getDateStorageFormat());
        ParsePosition pos = new ParsePosition(0);
        try
        {
          Date d;
          if ((aFieldValue != null) && (!aFieldValue.equals("")))
          {
            // A parse failure is logged and leaves lDateStored false, so the raw text is stored
            // below.
            d = sdf.parse(aFieldValue);

            aUDPObject.setDate(aColumnName, new java.sql.Date(d.getTime()));

            lDateStored = true;
          }
        }
        catch (ParseException pe)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/setUDFieldValue", pe.getMessage()), pe);
        }

      }

      if (!lDateStored)
      {
        aUDPObject.setString(aColumnName, aFieldValue);
      }
    }
    else if (aAttType.equalsIgnoreCase("IT Resource"))
    {
      PreparedStatementUtil lSdcStmt = new PreparedStatementUtil();
      // Looks up the form column's field type by upper-cased name within the named form table.
      lSdcStmt.setStatement(getDataBase(), "select sdc.sdc_field_type from sdc sdc, sdk sdk where sdk.sdk_key=sdc.sdk_key and upper(sdc.sdc_name)=? and sdk.sdk_name=?");
      lSdcStmt.setString(1, aColumnName.toUpperCase());
      lSdcStmt.setString(2, aChildTableName);
      lSdcStmt.execute();
      tcDataSet sdcData = lSdcStmt.getDataSet();

      // Only the first row is read; the column must be defined for that table.
      String lAttType = sdcData.getString("sdc_field_type");

      // IT resource lookup fields store the server key instead of the server name
      if (!lAttType.equalsIgnoreCase("ITResourceLookupField"))
        aUDPObject.setString(aColumnName, aFieldValue);
      else {
        PreparedStatementUtil lSvrStmt = new PreparedStatementUtil();
        lSvrStmt.setStatement(getDataBase(), "select svr_key from svr where svr_name=?");
        lSvrStmt.setString(1, aFieldValue);
        lSvrStmt.execute();
        tcDataSet lSvrData = lSvrStmt.getDataSet();

        // The first server with that exact name supplies the key.
        String lServerKey = lSvrData.getString("svr_key");

        aUDPObject.setString(aColumnName, lServerKey);
      }

    }
    else
    {
      aUDPObject.setString(aColumnName, aFieldValue);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/setUDFieldValue"));
  }

  /**
   * Applies this event's data to existing user aUSRKey for a trusted source. Mapped values of
   * every process of the event's object become attribute column names, are split by prefix and
   * written to the user, and location columns go to updateUserLocation. Then the user's own
   * process instance is found and an update milestone task scheduled. Returns that orc key, also
   * when the task step fails. Returns null on no data, a failed user save or an exception.
   */
  private String updateUserRecord(String aUSRKey)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserRecord"));
    try
    {
      tcDataSet lData = new tcDataSet();

      PreparedStatementUtil ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg, obj obj where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key and rcd.rce_key=?" + " and tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key and obj.obj_key=?");
      ptmt.setString(1, getString("rce_key"));
      ptmt.setString(2, getString("obj_key"));
      ptmt.execute();
      lData = ptmt.getDataSet();

      Hashtable lAttValMap = new Hashtable();

      // No mapped data means nothing to update, and the caller sees null.
      if (lData.isEmpty())
      {
        return null;
      }

      tcAttributeSource lAttrObj = new tcAttributeSource(getDataBase());

      String lUDTableName = "User Profile Data";

      for (int lCounter = 0; lCounter < lData.getRowCount(); lCounter++)
      {
        lData.goToRow(lCounter);

        String lAttName = lData.getString("orf_fieldname");
        String lAttValName = lData.getString("prf_columnname");
        String lFieldValue = lData.getString("rcd_value");

        // tcAttributeSource converts each form column to a user attribute column name within the
        // User Profile Data group; two rows giving the same name keep the later value.
        lAttValMap.put(lAttrObj.getAttrColumnName(lUDTableName, lAttValName), lFieldValue);
      }

      tcDataSet lTempData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select * from usr where usr_key=?");
      ptmt.setString(1, aUSRKey);
      ptmt.execute();
      lTempData = ptmt.getDataSet();

      // Loaded by key with its current row version; fields are set on this object and saved once.
      tcUSR lUSRObj = new tcUSR(this, lTempData.getString("usr_key"), lTempData.getByteArray("usr_rowver"));

      Enumeration lAttNamesEnum = lAttValMap.keys();
      Hashtable lLocAttValuesMap = new Hashtable();

      // The column name prefix tells which object the attribute belongs to
      while (lAttNamesEnum.hasMoreElements())
      {
        String lAttributeName = (String)lAttNamesEnum.nextElement();

        String lFieldValue = (String)lAttValMap.get(lAttributeName);

        // The prefix before the first underscore picks the target: USR_FIRST_NAME gives USR. A
        // name without an underscore makes substring throw, which the catch turns into a null
        // result.
        String lObjName = lAttributeName.substring(0, lAttributeName.indexOf("_"));

        if (lObjName.equalsIgnoreCase("USR"))
        {
          updateUserField(lUSRObj, lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("LOC"))
        {
          lLocAttValuesMap.put(lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("ACT"))
        {
          // Organization columns also go through updateUserField, which resolves an organization
          // name to its key.
          updateUserField(lUSRObj, lAttributeName, lFieldValue);
        }
        else if (lObjName.equalsIgnoreCase("UGP"))
        {
        }
      }

      AuditEngine lObjAuditObj = AuditEngine.getAuditEngine(getDataBase());
      lObjAuditObj.pushReason("Reconciliation", getLong("rce_key"));
      // A failed user save returns null before location or notification work.
      if (!lUSRObj.save())
      {
        lObjAuditObj.popReason();
        return null;
      }
      lObjAuditObj.popReason();
      if (!lLocAttValuesMap.isEmpty())
      {
        // The location is updated after the user save; its result is not checked here.
        updateUserLocation(aUSRKey, lLocAttValuesMap);
      }

      lData = new tcDataSet();
      // The user's own process instance is the orc of the user package named in the query.
      String lClassType = "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate User' and orc.usr_key=?";

      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), lClassType);
      ptmt.setString(1, aUSRKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      // The first orc row is used; its update milestone, when defined, gets a task.
      String lUSRORCKey = lData.getString("orc_key");

      lData = new tcDataSet();
      ptmt = new PreparedStatementUtil();
      ptmt.setStatement(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Update Received' and orc.tos_key=mil.tos_key and orc.orc_key=?");
      ptmt.setString(1, lUSRORCKey);
      ptmt.execute();
      lData = ptmt.getDataSet();

      // No milestone still returns the orc key.
      if (lData.isEmpty())
      {
        return lUSRORCKey;
      }
      tcScheduleItem lSchItem = new tcScheduleItem(this, null, lUSRORCKey, lData.getString("mil_key"), new byte[0], new byte[0]);

      lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
      if (!lSchItem.save())
      {
        lObjAuditObj.popReason();

        logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/updateUserRecord"));

        handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);

        return lUSRORCKey;
      }
      lObjAuditObj.popReason();

      // Milestones without an event handler have their tasks marked processed at once.
      if (lData.isNull("evt_key"))
      {
        tcScheduleItem lTemp = new tcScheduleItem(this, lSchItem.getString("sch_key"), lUSRORCKey, lData.getString("mil_key"), lSchItem.getByteArray("sch_rowver"), lSchItem.getByteArray("osi_rowver"));

        lTemp.setString("sch_data", "Event Processed");
        lObjAuditObj.pushReason("Reconciliation", Long.parseLong(getString("rce_key")));
        if (!lTemp.save())
        {
          lObjAuditObj.popReason();
          logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateUserRecord"));

          handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);

          return lUSRORCKey;
        }
        lObjAuditObj.popReason();
      }

      return lUSRORCKey;
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateUserRecord", e.getMessage()), e);

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred updating user record." }, new String[0], e);

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserRecord"));
    }return null;
  }

	/**
	 * The 62 letters and digits that generated passwords draw from.
	 */
	private static final String PASSWORD_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * One shared generator for all calls.
	 */
	private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();

	// Builds a random initial password for users created without one
	private static String generateInitialPassword() {
		// Draws 16 characters independently and uniformly from the 62, giving 62^16 possible
		// passwords, about 95 bits.
		StringBuffer password = new StringBuffer();
		for (int i = 0; i < 16; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(PASSWORD_RANDOM
					.nextInt(PASSWORD_CHARACTERS.length())));
		}
		return password.toString();
	}


	/**
	 *   Creates a user from the reconciliation data of an event for a trusted resource object.<br>
	 *   Fields on the Xellerate User, Location, and Account can be set from the reconciliation data.<br>
	 *   On success the event is linked to the new user.<br>
	 */
	public void createUserRecord() {
		
		// Steps: audit transaction, then linked, closed and trusted-source checks, then data
		// mapping. A new user built from USR and ACT columns gets a generated password if none was
		// mapped, and is saved. A mapped Disabled status is applied in a second save. Location,
		// process instance lookup and the insert milestone task follow, and the event is updated
		// by outcome. Every early return finishes the audit transaction as failed.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createUserRecord"));
		AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
		auditEngine.startTransaction("createUserRecord", "Recon",
				getDataBase());
		try {
			// An event with an orc or a user cannot create another user.
			if (isNull("orc_key") == false || isNull("usr_key") == false) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "This reconciliation event is already linked." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "This reconciliation event has been closed." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			// Users are created only for trusted source objects.
			if (!tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
				logger.error(LoggerMessages.getMessage("Xellarateusererror", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Can only create user if reconciliation event is for a trusted Resource object." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			com.selmedor.xl.dataaccess.tcDataSet rcdSet = new com.selmedor.xl.dataaccess.tcDataSet();
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(getDataBase(),
					"select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg, obj obj where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key "
							+ "and rcd.rce_key=?  "
							+ "and tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key "
							+ "and obj.obj_key=?");
			preparedStmtUtil.setString(1, getString("rce_key"));
			preparedStmtUtil.setString(2, getString("obj_key"));
			preparedStmtUtil.execute();
			rcdSet = preparedStmtUtil.getDataSet();
			Hashtable reconData = new Hashtable();
			// No mapped data means nothing is created, and the event is left unchanged.
			if (rcdSet.isEmpty()) {
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			tcAttributeSource tcAttributeSource = new tcAttributeSource(
					getDataBase());
			String reconciliationGroup = "User Profile Data";
			for (int i = 0; i < rcdSet.getRowCount(); i++) {
				rcdSet.goToRow(i);
				String orfKey = rcdSet.getString("orf_fieldname");
				String orfDBColumnName = rcdSet.getString("prf_columnname");
				String orfValue = rcdSet.getString("rcd_value");
				// Attribute names are derived through tcAttributeSource within the User Profile
				// Data group; duplicates keep the last value.
				reconData.put(tcAttributeSource.getAttrColumnName(
						reconciliationGroup, orfDBColumnName),
						orfValue);
			}
			String usrKey = null;
			// 0 = Created User, -1 = User Creation Failure, 1 = Location
			// Assignment Failure
			int userCreationStatus = 0;
			// A new user object with no key and an empty row version; the fourth argument is
			// passed as given.
			tcUSR tcUSR = new tcUSR(this, null, new byte[0], "trusted");
			Enumeration keyEnum = reconData.keys();
			Hashtable locationData = new Hashtable();
			while (keyEnum.hasMoreElements()) {
				String dicKey = (String) keyEnum.nextElement();
				String columnValue = (String) reconData.get(dicKey);
				// Same prefix rule as updateUserRecord: USR and ACT values go onto the new user,
				// LOC values into the location data, and UGP values are dropped. A name with no
				// underscore throws into the catch.
				String groupName = dicKey.substring(0, dicKey.indexOf("_"));
				if (groupName.equalsIgnoreCase("USR")) {
					updateUserField(tcUSR, dicKey, columnValue);
				} else {
					if (groupName.equalsIgnoreCase("LOC")) {
						locationData.put(dicKey, columnValue);
					} else {
						if (groupName.equalsIgnoreCase("ACT")) {
							updateUserField(tcUSR, dicKey, columnValue);
						} else if (groupName.equalsIgnoreCase("UGP")) {
						}
					}
				}
			}
			// A blank mapped password, after trimming, is replaced by 16 random characters.
			if (tcUSR.getString("usr_password").trim().equals("")) {
				tcUSR.setString("usr_password", generateInitialPassword());
			}
			AuditEngine reconciliationAuditsEngine = AuditEngine
					.getAuditEngine(getDataBase());
			reconciliationAuditsEngine.pushReason("Reconciliation",
					getLong("rce_key"));
			// The status is read before the first save, so a mapped Disabled value can be applied
			// by a second save on the reloaded user.
			String usrStatus = tcUSR.getString("usr_status");
			// A failed save marks outcome -1 and leaves usrKey null.
			if (tcUSR.save() == false) {
				userCreationStatus = -1;
			} else {
				usrKey = tcUSR.getString("usr_key");
			}
			tcUSR reloadedUser = new tcUSR(this, usrKey, tcUSR
					.getByteArray("usr_rowver"));
			reconciliationAuditsEngine.pushReason("Reconciliation",
					getLong("rce_key"));
			// The disabled flag and the status are set together on the reloaded user.
			if (usrStatus != null && usrStatus.equalsIgnoreCase("Disabled")) {
				reloadedUser.setString("usr_disabled", "1");
				reloadedUser.setString("usr_status", "Disabled");
				if (reloadedUser.save() == false) {
					handleError("DOBJ.GEN_ERROR",
							new String[] { "Failed to disable OIM User." },
							new String[0]);
				}
			}
			reconciliationAuditsEngine.popReason();
			// Location assignment is tried only after a successful creation and only when location
			// columns were mapped; its failure sets outcome 1.
			if (userCreationStatus == 0 && !locationData.isEmpty()
					&& !updateUserLocation(usrKey, locationData)) {
				userCreationStatus = 1;
			}
			String orcKey = null;
			// Both a created user and one whose location failed get the process instance lookup
			// and the insert milestone task.
			if (userCreationStatus >= 0) {
				com.selmedor.xl.dataaccess.tcDataSet rcdMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				PreparedStatementUtil ps = new PreparedStatementUtil();
				ps
						.setStatement(
								getDataBase(),
								"select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key "
										+ "and tos.pkg_key=pkg.pkg_key and pkg.pkg_name=? "
										+ "and orc.usr_key=?");
				ps.setString(1, "Xellerate User");
				ps.setString(2, usrKey);
				ps.execute();
				rcdMSet = ps.getDataSet();
				// The new user's own process instance is the first orc of the user package for
				// this user.
				orcKey = rcdMSet.getString("orc_key");
				ps = new PreparedStatementUtil();
				ps
						.setStatement(
								getDataBase(),
								"select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name=? "
										+ "and orc.tos_key=mil.tos_key and orc.orc_key=?");
				ps.setString(1, "Reconciliation Insert Received");
				ps.setString(2, orcKey);
				ps.execute();
				rcdMSet = ps.getDataSet();
				if (!rcdMSet.isEmpty()) {
					tcScheduleItem tcScheduleItem = new tcScheduleItem(this,
							null, orcKey, rcdMSet.getString("mil_key"),
							new byte[0], new byte[0]);
					reconciliationAuditsEngine.pushReason("Reconciliation",
							getLong("rce_key"));
					// A failed task save finishes the audit transaction as failed and returns
					// before the event is updated.
					if (!tcScheduleItem.save()) {
						auditEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/createUserRecord"));
						handleError("DOBJ.GEN_ERROR",
								new String[] { "Failed to create appropriate notification task." },
								new String[0]);
						auditEngine.finishTransaction(false, getDataBase());
						return;
					}
					auditEngine.popReason();
					if (rcdMSet.isNull("evt_key")) {
						tcScheduleItem processedItem = new tcScheduleItem(
								this, tcScheduleItem.getString("sch_key"),
								orcKey, rcdMSet.getString("mil_key"),
								tcScheduleItem.getByteArray("sch_rowver"),
								tcScheduleItem.getByteArray("osi_rowver"));
						processedItem.setString("sch_data",
								"Event Processed");
						reconciliationAuditsEngine.pushReason(
								"Reconciliation", getLong("rce_key"));
						if (!processedItem.save()) {
							auditEngine.popReason();
							logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/createUserRecord"));
							handleError("DOBJ.GEN_ERROR",
									new String[] { "Failed to set appropriate response for notification task." },
									new String[0]);
							auditEngine.finishTransaction(false, getDataBase());
							return;
						}
						auditEngine.popReason();
					}
				}
			}
			// Outcome 0 links the event to the new user with action Created User. Outcome -1
			// records User Creation Failed, and 1 records User Location Assignment Failed. In both
			// of those cases the event stays unlinked, although with 1 the user exists. Each save
			// writes the action to history through the update hooks.
			if (userCreationStatus == 0) {
				setString("orc_key", orcKey);
				setString("usr_key", usrKey);
				setString("rce_status", "Event Linked");
				setString("rce_last_action", "Created User");
				save();
			} else {
				if (userCreationStatus == -1) {
					setString("rce_last_action", "User Creation Failed");
					save();
				} else {
					if (userCreationStatus == 1) {
						setString("rce_last_action",
								"User Location Assignment Failed");
						save();
					}
				}
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/createUserRecord", exception.getMessage()), exception);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred updating user record." },
					new String[0], exception);
			auditEngine.finishTransaction(false, getDataBase());
			return;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createUserRecord"));
		auditEngine.finishTransaction(true, getDataBase());
	}

	// Sets one reconciled field on the user; organization and manager are resolved by name/login
	private void updateUserField(tcUSR tcUSR, String prefixedColumnName, String value) throws tcDataSetException,
			tcDataAccessException {
		
		// Sets one attribute on user tcUSR. ACT_KEY carries an organization name, resolved to its
		// key; USR_MANAGER_KEY carries a login, upper-cased and resolved to that user's key. A
		// name with no match leaves the column unchanged. Date columns of data type 4 or 12 parse
		// the value in tcRCD's storage format, and a parse failure is logged, leaving the column
		// unset. Everything else is stored as text.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserField"));
		com.selmedor.xl.dataaccess.tcDataSet actSet = new com.selmedor.xl.dataaccess.tcDataSet();
		PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
		String managerLogin = "";
		if (prefixedColumnName.equalsIgnoreCase("ACT_KEY")) {
			actSet = new com.selmedor.xl.dataaccess.tcDataSet();
			preparedStmtUtil.setStatement(getDataBase(),
					"select act_key from act where act_name=? ");
			preparedStmtUtil.setString(1, value);
			preparedStmtUtil.execute(1);
			actSet = preparedStmtUtil.getDataSet();
			if (!actSet.isEmpty()) {
				tcUSR.setString("act_key", actSet.getString("act_key"));
			}
		} else if (prefixedColumnName.equalsIgnoreCase("USR_MANAGER_KEY")) {
			actSet = new com.selmedor.xl.dataaccess.tcDataSet();
			preparedStmtUtil.setStatement(getDataBase(),
					"select usr_key from usr where usr_login=? ");
			preparedStmtUtil.setString(1, value.toUpperCase());
			preparedStmtUtil.execute(1);
			actSet = preparedStmtUtil.getDataSet();
			if (!actSet.isEmpty()) {
				tcUSR.setString("usr_manager_key", actSet
						.getString("usr_key"));
			}
		} else {
			if (tcUSR.getDataType(prefixedColumnName) == 4
					|| tcUSR
							.getDataType(prefixedColumnName) == 12) {
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
						tcRCD.getDateStorageFormat());
				java.text.ParsePosition parsePosition = new java.text.ParsePosition(
						0);
				try {
					java.util.Date dbDate = simpleDateFormat.parse(value);
					tcUSR.setDate(prefixedColumnName, new java.sql.Date(
							dbDate.getTime()));
				} catch (java.text.ParseException pe) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateUserField", pe.getMessage()), pe);
				}
			} else {
				tcUSR.setString(prefixedColumnName, value);
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserField"));
	}

	// Assigns the user to the site of the matching location, updating the location found by name if needed
	private boolean updateUserLocation(String usrKey,
			Hashtable locationData) throws tcDataSetException {
		
		// Assigns user usrKey to a site. First it searches for the site of a location matching
		// every given column exactly; if one exists, an existing uln row returns true, otherwise a
		// new one is saved. If none matches but LOC_NAME is given, the location with that name,
		// ignoring case, is updated with all location values, and its first site is used the same
		// way. With neither, nothing changes and true is returned.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserLocation"));
		StringBuffer sqlQueryBuffer = new StringBuffer();
		sqlQueryBuffer.append("select sit.sit_key, loc.loc_key from loc loc, sit sit where ");
		sqlQueryBuffer.append("loc.loc_key=sit.loc_key");
		Enumeration keyEnum = locationData.keys();
		while (keyEnum.hasMoreElements()) {
			String columnName = (String) keyEnum.nextElement();
			String columnValue = (String) locationData.get(columnName);
			// Each column's prefix becomes the table alias, and quotes in values are doubled:
			// LOC_NAME with value Harbor's Edge adds and loc.LOC_NAME='Harbor''s Edge'.
			String tableAlias = columnName.substring(0, columnName.indexOf("_"));
			String tableColumn = tableAlias + "." + columnName;
			sqlQueryBuffer.append(" and ");
			sqlQueryBuffer.append(tableColumn + "=" + "'"
					+ (columnValue == null ? null : columnValue.replace("'", "''")) + "'");
		}
		// Ordering by sit_key makes the first row the site with the lowest key.
		sqlQueryBuffer.append(" order by sit.sit_key");
		com.selmedor.xl.dataaccess.tcDataSet siteLocationSet = new com.selmedor.xl.dataaccess.tcDataSet();
		siteLocationSet.setQuery(getDataBase(), sqlQueryBuffer.toString());
		siteLocationSet.executeQuery();
		// A location matching all given columns exists, so its first site is used without changing
		// the location.
		if (!siteLocationSet.isEmpty()) {
			String sitKey = siteLocationSet.getString("sit_key");
			String locKey = siteLocationSet.getString("loc_key");
			com.selmedor.xl.dataaccess.tcDataSet ulnMSet = new com.selmedor.xl.dataaccess.tcDataSet();
			ulnMSet.setQuery(getDataBase(),
					"select count(*) as count from uln where usr_key=" + usrKey
							+ " and sit_key=" + sitKey);
			ulnMSet.executeQuery();
			int count = ulnMSet.getInt("count");
			// An existing link counts as success with nothing to write.
			if (count > 0) {
				return true;
			}
			tcULN tcULN = new tcULN(this, usrKey, sitKey, new byte[0]);
			return tcULN.save();
		}
		// Without an exact match, the name alone identifies the location to update.
		if (locationData.containsKey("LOC_NAME")) {
			com.selmedor.xl.dataaccess.tcDataSet ulnsitLocSet = new com.selmedor.xl.dataaccess.tcDataSet();
			// The name is upper-cased and compared with the upper-cased loc_name, so matching
			// ignores case; quotes are doubled as above.
			String locQuery = "select loc.loc_key, loc.loc_rowver, sit.sit_key from loc loc, sit sit where sit.loc_key=loc.loc_key and upper(loc_name)='"
					+ ((String) locationData.get("LOC_NAME")).toUpperCase().replace("'", "''")
					+ "' order by sit.sit_key";
			ulnsitLocSet.setQuery(getDataBase(), locQuery);
			ulnsitLocSet.executeQuery();
			String sitKey = ulnsitLocSet.getString("sit_key");
			String locKey = ulnsitLocSet.getString("loc_key");
			// The location is loaded at its current row version before its columns are
			// overwritten.
			byte[] locLock = ulnsitLocSet.getByteArray("loc_rowver");
			tcLOC tcLOC = new tcLOC(this, locKey, locLock);
			Enumeration keyEnum2 = locationData.keys();
			while (keyEnum2.hasMoreElements()) {
				String columnName = (String) keyEnum2.nextElement();
				String columnValue = (String) locationData.get(columnName);
				String groupName = columnName.substring(0, columnName
						.indexOf("_"));
				// Only columns whose prefix is LOC are written to the location.
				if (groupName.equalsIgnoreCase("LOC")) {
					tcLOC.setString(columnName, columnValue);
				}
			}
			tcLOC.save();
			com.selmedor.xl.dataaccess.tcDataSet ulnMCountSet = new com.selmedor.xl.dataaccess.tcDataSet();
			ulnMCountSet.setQuery(getDataBase(),
					"select count(*) as count from uln where usr_key=" + usrKey
							+ " and sit_key=" + sitKey);
			ulnMCountSet.executeQuery();
			int count = ulnMCountSet.getInt("count");
			if (count > 0) {
				return true;
			}
			tcULN tcULN = new tcULN(this, usrKey, sitKey, new byte[0]);
			return tcULN.save();
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserLocation"));
		return true;
	}

	// Updates the organization from the reconciliation data and returns its Xellerate Organization orc key
	private String updateOrgRecord(String actKey) {
		
		// Applies this event's organization data to existing organization actKey. Mapped values of
		// the organization package become attribute names in the Request Target Information group.
		// ACT columns are set directly, and PARENT columns only after verifyOrgParent accepts
		// them. An invalid parent returns null without saving. After the save, the organization's
		// process instance is found and an update milestone task scheduled; its orc key is
		// returned even when the task fails.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateOrgRecord"));
		boolean validParent = true;
		try {
			com.selmedor.xl.dataaccess.tcDataSet rcdSet = new com.selmedor.xl.dataaccess.tcDataSet();
			rcdSet
					.setQuery(
							getDataBase(),
							"select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key "
									+ "and rcd.rce_key="
									+ getString("rce_key")
									+ " and tos.pkg_key=pkg.pkg_key and upper(pkg.pkg_name)='XELLERATE ORGANIZATION'");
			rcdSet.executeQuery();
			Hashtable reconData = new Hashtable();
			// No organization data for this event means nothing is updated, and null is returned.
			if (rcdSet.isEmpty()) {
				return null;
			}
			tcAttributeSource tcAttributeSource = new tcAttributeSource(
					getDataBase());
			String reconciliationGroup = "Request Target Information";
			for (int i = 0; i < rcdSet.getRowCount(); i++) {
				rcdSet.goToRow(i);
				String orfKey = rcdSet.getString("orf_fieldname");
				String orfDBColumnName = rcdSet.getString("prf_columnname");
				String orfValue = rcdSet.getString("rcd_value");
				reconData.put(tcAttributeSource.getAttrColumnName(
						reconciliationGroup, orfDBColumnName),
						orfValue);
			}
			com.selmedor.xl.dataaccess.tcDataSet acctSet = new com.selmedor.xl.dataaccess.tcDataSet();
			// toKeyLiteral turns actKey into digits before it is joined into this SQL; the orc
			// query further down uses actKey as given.
			acctSet.setQuery(getDataBase(),
					"select * from act where act_key=" + toKeyLiteral(actKey));
			acctSet.executeQuery();
			// Loaded at its current version; fields are applied to this object and saved once.
			tcACT tcACT = new tcACT(this, acctSet.getString("act_key"),
					acctSet.getByteArray("act_rowver"));
			Enumeration keyEnum = reconData.keys();
			Hashtable locationData = new Hashtable();
			while (keyEnum.hasMoreElements()) {
				String dicKey = (String) keyEnum.nextElement();
				String columnValue = (String) reconData.get(dicKey);
				String groupName = dicKey.substring(0, dicKey.indexOf("_"));
				if (groupName.equalsIgnoreCase("ACT")) {
					updateOrgField(tcACT, dicKey, columnValue);
				} else if (groupName.equalsIgnoreCase("PARENT")) {
					// Each PARENT column overwrites the flag, so with more than one, only the last
					// one checked decides.
					validParent = verifyOrgParent(dicKey, columnValue);
					if (validParent == true) {
						updateOrgField(tcACT, dicKey, columnValue);
					}
				}
			}
			// An invalid parent stops before any save.
			if (!validParent) {
				logger.debug("Parent organization specified is not valid.");
				return null;
			} else {
				// A failed save gives null, and no notification follows.
				if (tcACT.save() == false) {
				return null;
			}
				com.selmedor.xl.dataaccess.tcDataSet orcMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				orcMSet
						.setQuery(
								getDataBase(),
								"select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' and orc.act_key="
										+ actKey);
				orcMSet.executeQuery();
				// The first orc of the organization package for this organization.
				String orcKey = orcMSet.getString("orc_key");
				orcMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				orcMSet
						.setQuery(
								getDataBase(),
								"select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Update Received' and orc.tos_key=mil.tos_key and orc.orc_key="
										+ orcKey);
				orcMSet.executeQuery();
				if (!orcMSet.isEmpty()) {
					tcScheduleItem tcScheduleItem = new tcScheduleItem(this,
							null, orcKey, orcMSet.getString("mil_key"),
							new byte[0], new byte[0]);
					AuditEngine reconciliationAuditsEngine = AuditEngine
							.getAuditEngine(getDataBase());
					reconciliationAuditsEngine.pushReason("Reconciliation",
							Long.parseLong(getString("rce_key")));
					if (!tcScheduleItem.save()) {
						reconciliationAuditsEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateOrgRecord"));
						handleError("DOBJ.GEN_ERROR",
								new String[] { "Failed to set appropriate response for notification task." },
								new String[0]);
					} else {
						reconciliationAuditsEngine.popReason();
						if (orcMSet.isNull("evt_key")) {
							tcScheduleItem processedItem = new tcScheduleItem(
									this, tcScheduleItem.getString("sch_key"),
									orcKey, orcMSet.getString("mil_key"),
									tcScheduleItem.getByteArray("sch_rowver"),
									tcScheduleItem.getByteArray("osi_rowver"));
							processedItem.setString("sch_data",
									"Event Processed");
							reconciliationAuditsEngine.pushReason(
									"Reconciliation", Long.parseLong(getString("rce_key")));
							if (!processedItem.save()) {
								logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateOrgRecord"));
								handleError("DOBJ.GEN_ERROR",
										new String[] { "Failed to set appropriate response for notification task." },
										new String[0]);
							}
							reconciliationAuditsEngine.popReason();
						}
					}
				}
				// Returned even when the notification steps failed; those failures are reported
				// through handleError.
				return orcKey;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateOrgRecord", exception.getMessage()), exception);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred updating user record." },
					new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateOrgRecord"));
		return null;
	}

	/**
	*
	* createOrgRecord()
	*
	* Creates an organization record from the data of this reconciliation event.
	*/	
	public void createOrgRecord() {		
		// Creates an organization from this event's data, only for the organization object itself.
		// After the linked, closed and object checks, mapped values become attribute names in the
		// Request Target Information group. ACT columns go onto a new organization, and PARENT
		// columns only after verifyOrgParent accepts the name. A failed parent check or save
		// records Organization Creation Failed. Success finds the organization's process instance,
		// schedules the insert milestone task and links the event with action Created
		// Organization.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/createOrgRecord"));
		String lsMethodName = "tcRCE:createOrgRecord";
		boolean lbSuccess = true;
		com.selmedor.xl.audit.engine.AuditEngine oAuditEngine = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase());
		oAuditEngine.startTransaction("createOrgRecord", "Recon", getDataBase());
		
		try {
			// Organization events are linked when either orc_key or act_key is set.
			if (!isNull("orc_key") || !isNull("act_key")) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event is already linked."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event has been closed."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			} 
			com.selmedor.xl.dataaccess.tcDataSet lookupSet = new com.selmedor.xl.dataaccess.tcDataSet();
			lookupSet.setQuery(getDataBase(), "select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'");
			lookupSet.executeQuery();
			// Only the first row of the name lookup is compared with this event's object.
			if (!(lookupSet.getString("obj_key").equals(getString("obj_key")))) {
				logger.error(LoggerMessages.getMessage("XellarateOrganisationerror", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"Can only create organization if reconciliation event is for 'Xellerate Organization' object."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			
			
			com.selmedor.xl.dataaccess.tcDataSet lookupOrgData = new com.selmedor.xl.dataaccess.tcDataSet();
			lookupOrgData.setQuery(getDataBase(), 
											"select orf.orf_key, " + 
											" orf.orf_fieldname, " + 
											" prf.prf_columnname, " + 
											" rcd.rcd_value " + 
											" from rcd rcd, orf orf, prf prf, tos tos, pkg pkg " + 
											" where rcd.orf_key=orf.orf_key " + 
											" and orf.orf_key=prf.orf_key " + 
											" and prf.tos_key=tos.tos_key " + 
											" and rcd.rce_key=" + getString("rce_key") + 
											" and tos.pkg_key=pkg.pkg_key" + 
											" and upper(pkg.pkg_name)='XELLERATE ORGANIZATION'" );
			lookupOrgData.executeQuery();
			Hashtable<String, String> orgFieldValues = new Hashtable<String, String>();
			//make sure the set contains data
			if (lookupOrgData.isEmpty()) {
				oAuditEngine.finishTransaction(false, getDataBase());
				return;				
			}
		
			tcAttributeSource attrSource = new tcAttributeSource(getDataBase());
			String lsTosName = "Request Target Information";
			for (int liCount = 0; liCount < lookupOrgData.getRowCount(); liCount++) {
				lookupOrgData.goToRow(liCount);
				lookupOrgData.getString("orf_fieldname");
				String lsPrfColName = lookupOrgData.getString("prf_columnname");
				String lsRcdValue = lookupOrgData.getString("rcd_value");
				orgFieldValues.put(attrSource.getAttrColumnName(lsTosName, lsPrfColName), lsRcdValue);
			}
			int liResult = 0;//everything was created ok
			
			// A new organization object with no key and an empty row version.
			tcACT oACT = new tcACT(this, null, new byte[0]);
			Enumeration orgKeys = orgFieldValues.keys();
			while (orgKeys.hasMoreElements()) {
				String mbFieldName = (String)orgKeys.nextElement();
				String fieldValue = (String)orgFieldValues.get(mbFieldName);
				String tableName = mbFieldName.substring(0, mbFieldName.indexOf("_"));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethodName,"msTableName",tableName));
				if (tableName.equalsIgnoreCase("ACT")) {
					updateOrgField(oACT, mbFieldName, fieldValue);
				}
				else if (tableName.equalsIgnoreCase("PARENT")) {
					// Each PARENT column overwrites lbSuccess, so with several, the last one
					// checked decides.
					lbSuccess = verifyOrgParent(mbFieldName, fieldValue);
					
					if (lbSuccess) {
						updateOrgField(oACT, mbFieldName, fieldValue);
					}
				}
			}
			String lsOrgKey = null;
			// A rejected parent skips the save and marks failure.
			if (!lbSuccess) {
				logger.debug("Parent organization specified is not valid.");
				liResult = -1;
			} else if (!oACT.save()) {
				liResult = -1;
			} else {
				//we need to get the orc_key from the act_key
				lsOrgKey = oACT.getString("act_key");
			}
			String lsOrcKey = null;
			if (liResult >= 0) {
				com.selmedor.xl.dataaccess.tcDataSet lookupOrcData = new com.selmedor.xl.dataaccess.tcDataSet();
				// The organization's own instance is the orc of the organization package with no
				// user and the new act_key.
				lookupOrcData.setQuery(getDataBase(),
									  "select orc_key from orc orc," +
									  " tos tos, pkg pkg where " +
									  " orc.tos_key=tos.tos_key and " +
									  "tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' " +
									  "and orc.usr_key is null and orc.act_key=" + lsOrgKey);
				lookupOrcData.executeQuery();
				// The first orc row gives the key used for the milestone lookup and the event
				// link.
				lsOrcKey = lookupOrcData.getString("orc_key");				
				com.selmedor.xl.dataaccess.tcDataSet lookupScheduleData = new com.selmedor.xl.dataaccess.tcDataSet();
				lookupScheduleData.setQuery(getDataBase(), 
										    "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Insert Received' " +
										    "and orc.tos_key=mil.tos_key and orc.orc_key=" + lsOrcKey);
				lookupScheduleData.executeQuery();
				if (!lookupScheduleData.isEmpty()) {
					tcScheduleItem oScheduleItem = new tcScheduleItem(this, null, lsOrcKey, lookupScheduleData.getString("mil_key"), new byte[0], new byte[0]);
					oAuditEngine.pushReason("Reconciliation", getLong("rce_key"));
		
					if (!oScheduleItem.save()) {
						oAuditEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/createOrgRecord"));
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to create appropriate notification task."},
								  new String[0]);
						oAuditEngine.finishTransaction(false, getDataBase());
						return;
					} else {
						oAuditEngine.popReason();
						if (lookupScheduleData.isNull("evt_key")) {
							tcScheduleItem oCompleteNotice = new tcScheduleItem(this, oScheduleItem.getString("sch_key"), 
									lsOrcKey, lookupScheduleData.getString("mil_key"),
									oScheduleItem.getByteArray("sch_rowver"), oScheduleItem.getByteArray("osi_rowver"));
							
							oCompleteNotice.setString("sch_data", "Event Processed");
							oAuditEngine.pushReason("Reconciliation", getLong("rce_key"));
							
							if (!oCompleteNotice.save()) {
								oAuditEngine.popReason();
								logger.error(LoggerMessages.getMessage("Failedtosetapprorespfrnotitask", "tcRCE/createOrgRecord"));
								handleError("DOBJ.GEN_ERROR", 
										  new String[] {"Failed to set appropriate response for notification task."},
										  new String[0]);
								oAuditEngine.finishTransaction(false, getDataBase());
								return;
							} else {
								oAuditEngine.popReason();								
							}
						}
					}
				}
			}
			// 0 links the event to the new organization and its orc; -1 leaves it unlinked and
			// records the failed action. Both saves pass through the update hooks, which write the
			// action to history.
			if (liResult == 0) {
				setString("orc_key", lsOrcKey);
				setString("act_key", lsOrgKey);
				setString("rce_status", "Event Linked");
				setString("rce_last_action", "Created Organization");
				save();
			} else if (liResult == -1) {
				setString("rce_last_action", "Organization Creation Failed");
				save();
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/createOrgRecord",e.getMessage()),e);
					handleError("DOBJ.GEN_ERROR", 
							  new String[] {"Error occurred updating organization record."},
							  new String[0],
							  e);
			oAuditEngine.finishTransaction(false, getDataBase());
			return;
		}
		oAuditEngine.finishTransaction(true, getDataBase());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/createOrgRecord"));
	}
	
	/**
	*	Method: updateOrgField
	*	@param oACT - organization record being built
	*	@param mbFieldName - column to set, or PARENT_KEY to set the parent organization by its name
	*	@param fieldValue - value to populate into the column represented by mbFieldName
	*/
	private void updateOrgField(tcACT oACT, String mbFieldName, String fieldValue) throws tcDataSetException, tcDataAccessException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/updateOrgField"));
		// A parent name that matches no organization leaves parent_key unset; a name shared by
		// several organizations takes the first one returned.
		if (mbFieldName.equalsIgnoreCase("PARENT_KEY")) {
			PreparedStatementUtil sqlUtil = new PreparedStatementUtil();
			com.selmedor.xl.dataaccess.tcDataSet parentACTKey = new com.selmedor.xl.dataaccess.tcDataSet();
			sqlUtil.setStatement(getDataBase(), "select act_key from act where act_name= ? ");
			sqlUtil.setString(1, fieldValue);
			sqlUtil.execute(1);
			parentACTKey = sqlUtil.getDataSet();
			if (!parentACTKey.isEmpty()) {
				oACT.setString("parent_key", parentACTKey.getString("act_key"));
			}
		} else {
			oACT.setString(mbFieldName, fieldValue);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/updateOrgField"));
	}

	/**
	 * reapplyRules()
	 *
	 * Removes the matches of this reconciliation event so that its rules are applied again.
	 */
	public void reapplyRules() {
		// Clears this event's process and user matches and sets status Rules Reapplied, so the
		// save evaluates the event again. It is refused when the event is linked, closed, or is a
		// delete event already given its match (status Match Provided). The pre-update hook turns
		// the new status into the action Rules Reapplied, and checkDataSorted then evaluates the
		// event because ibReapplying is set.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/reapplyRules"));
		AuditEngine oAuditEngine = AuditEngine.getAuditEngine(getDataBase());
		oAuditEngine.startTransaction("reapplyRules", "Recon", getDataBase());
		try {
			if (!isNull("orc_key") || !isNull("usr_key")) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event is already linked."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event has been closed."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			// A delete event that has been given its match is not evaluated again.
			if (getString("rce_status").equalsIgnoreCase("Match Provided")) {
				logger.error(LoggerMessages.getMessage("DelReconEvent", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This delete reconciliation event has been told the process match."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			// drop the process instance matches of this event
			com.selmedor.xl.dataaccess.tcDataSet processMatches = new com.selmedor.xl.dataaccess.tcDataSet();
			processMatches.setQuery(getDataBase(),
								   "select rce_key, orc_key, rcp_rowver from rcp where rce_key=" + getString("rce_key"));
			processMatches.executeQuery();
			for (int liCount = 0; liCount < processMatches.getRowCount(); liCount++) {
				processMatches.goToRow(liCount);
				// Each rcp match row is deleted through a tcRCP built from its keys and row
				// version; the delete results are not checked.
				new tcRCP(this, processMatches.getString("rce_key"), processMatches.getString("orc_key"),
						  processMatches.getByteArray("rcp_rowver")).delete();
			}
			// drop the user matches of this event
			com.selmedor.xl.dataaccess.tcDataSet userMatches = new com.selmedor.xl.dataaccess.tcDataSet();
			// User matches in rcu are removed the same way.
			userMatches.setQuery(getDataBase(),
								"select rce_key, usr_key, rcu_rowver from rcu where rce_key=" + getString("rce_key"));
			userMatches.executeQuery();
			for (int liCount = 0; liCount < userMatches.getRowCount(); liCount++) {
				userMatches.goToRow(liCount);
				new tcRCU(this, userMatches.getString("rce_key"), userMatches.getString("usr_key"),
						  userMatches.getByteArray("rcu_rowver")).delete();
			}
			setString("rce_status", "Rules Reapplied");
			// Set before the save because checkDataSorted runs inside that save and reads it; it
			// lets evaluation run even when the action already read Rules Reapplied from an
			// earlier reapply.
			this.ibReapplying = true;
			save();
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/reapplyRules",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR",
					  new String[] {"Error occurred reapplying rules for this Reconciliation Event."},
					  new String[0],
					  e);
			oAuditEngine.finishTransaction(false, getDataBase());
			return;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/reapplyRules"));
		oAuditEngine.finishTransaction(true, getDataBase());
	}

	/**
	 * closeEvent()
	 *
	 * Closes this reconciliation event.
	 */     
    
	public void closeEvent() {
		// Closes an unlinked, open event by saving status Event Closed. The pre-update hook sets
		// the action Event Closed from it, and after that checkClosed rejects every update of the
		// row. Unlike the other operations, no audit transaction is opened.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/closeEvent"));
		try {
			// Only unlinked events can be closed.
			if (!isNull("orc_key") || !isNull("usr_key")) {
				handleError("DOBJ.GEN_ERROR", 
						  new String[] {"This reconciliation event is already linked."},
						  new String[0]);
				return;
			}
			// Closing an event twice is reported as an error.
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/closeEvent"));
				handleError("DOBJ.GEN_ERROR",
						  new String[] {"This reconciliation event has been closed."},
						  new String[0]);
				return;
			}
		setString("rce_status", "Event Closed");
		save();
        } catch (Exception e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/closeEvent",e.getMessage()),e);
		handleError("DOBJ.GEN_ERROR", 
					new String[] { "Error occurred closing this Reconciliation Event." },
					new String[0],
					e);
       	}
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/closeEvent"));
	}
	
	 /**
	  * Allows every action; the declared exception is never thrown here.
	  */
	 public boolean isOperationAllowed(String action)
     	throws Exception
    	{
         return true;
	}

	/**
	 * modifyUserStatus()
	 *
	 * Sets the status of an OIM user from the reconciled Status field of this event.
	 * 
	 * Arguments:
	 * String for the user key;
	 * String for the process instance (orc) key.
	 */        
	private void modifyUserStatus(String suPerson, String ssRcuOrcKey)
	{
		// Finds the reconciled value of the form column named exactly Status for this event and
		// applies it to user suPerson. Disabled sets the disabled flag and status; Active clears
		// the flag and sets Active; any other value changes nothing. The user save runs with this
		// event as audit reason. Only data set exceptions are caught and reported.
		com.selmedor.xl.dataaccess.tcDataSet rcdValuesToFrom = new com.selmedor.xl.dataaccess.tcDataSet();
		rcdValuesToFrom.setQuery(getDataBase(), 
								 "select orf.orf_key," + 
								 " orf.orf_fieldname," +
								 " orf.orf_fieldtype, " +
								 " prf.prf_columnname," +
								 " rcd.rcd_value " +
								 " from rcd rcd, orf orf, prf prf, orc orc " +
								 " where rcd.orf_key=orf.orf_key " +
								 " and orf.orf_key=prf.orf_key" +
								 " and rcd.rce_key=" + getString("rce_key") +
								 " and orc.orc_key=" + ssRcuOrcKey +
								 " and prf.PRF_COLUMNNAME = 'Status'");
		
		try {
			rcdValuesToFrom.executeQuery();
			// No Status value mapped for this event means there is nothing to change.
			if (!rcdValuesToFrom.isEmpty()) {
				String lblNewUserStatus = rcdValuesToFrom.getString("rcd_value");			
				//now we want to get the data from usr where the key matches
				com.selmedor.xl.dataaccess.tcDataSet usrDataSet = new com.selmedor.xl.dataaccess.tcDataSet();
				// suPerson is joined into the SQL as given; linkToUser passes the same key it used
				// for provisioning.
				usrDataSet.setQuery(getDataBase(), 
								    "select * from usr where usr_key=" + suPerson);
				usrDataSet.executeQuery();
				tcUSR usrDataObject = new tcUSR(this, usrDataSet.getString("usr_key"),
                                                  usrDataSet.getByteArray("usr_rowver"));
				
				usrDataSet.getString("usr_status");
				
				AuditEngine oAuditE = AuditEngine.getAuditEngine(getDataBase());
				
				oAuditE.pushReason("Reconciliation", 
								   this.getLong("rce_key"));
				// only "Disabled" and "Active" change the user; any other value is skipped
				if (lblNewUserStatus.equalsIgnoreCase("Disabled")) {
					usrDataObject.setString("usr_disabled", "1");
					usrDataObject.setString("usr_status", "Disabled");					
					if (!usrDataObject.save()) {
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to disable OIM User."},
								  new String[0]);
					}
				} else if (lblNewUserStatus.equalsIgnoreCase("Active")) {
					usrDataObject.setString("usr_disabled", "0");
					usrDataObject.setString("usr_status", "Active");
					
					if (!usrDataObject.save()) {
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to enable OIM User."},
								  new String[0]);
					}
				}
				oAuditE.popReason();
			}
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/modifyUserStatus",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", 
					  new String[] {"Error occurred while setting OIM User status."},
					  new String[0],
					  e);
		}
		
	}
	
	/**
	*	Method: verifyOrgParent
	*	@param mbFieldName - current field format
	*	@param fieldValue - name of the parent organization
	*	@return boolean 
	*	@exception tcDataSetException, tcDataAccessException
	*/
	private boolean verifyOrgParent(String mbFieldName, String fieldValue) throws tcDataSetException, tcDataAccessException
	{
		// For PARENT_KEY, returns true exactly when at least one organization has the given name.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/updateOrgField"));
		if (mbFieldName.equalsIgnoreCase("PARENT_KEY")) {
			PreparedStatementUtil sqlUtil = new PreparedStatementUtil();
			com.selmedor.xl.dataaccess.tcDataSet parentACTKey = new com.selmedor.xl.dataaccess.tcDataSet();
			sqlUtil.setStatement(getDataBase(), "select act_key from act where act_name= ? ");
			sqlUtil.setString(1, fieldValue);
			sqlUtil.execute(1);
			parentACTKey = (com.selmedor.xl.dataaccess.tcDataSet) sqlUtil.getDataSet();
			if (!parentACTKey.isEmpty()) {
				return true;
			} else {
				return false;
			}
		} else {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/updateOrgField"));
			return this.ibReapplying;
		}
	}
	
	/**
	*
	* Class
	* 
	* Holds three pieces of information concerning the tables that are child
	* tables of a particular object, together with the child table keys to keep.
	*/
	private class tcChildTableDetailsHolder
	{
		/**
		 * Details of one child form table whose all-data flag is set: its sdk key and name, the
		 * primary key from the candidate row, and the keys of rows written in this run.
		 */
		private String isSdkKey;
		private String isSdkName;
		private String isPrimaryKey;
		/**
		 * Keys of child rows written in this run; being a set, it keeps a key added twice only
		 * once.
		 */
		private HashSet ioChildTableKeysToKeep;

		/**
		 * Stores the given details and starts an empty keep set.
		 */
		public tcChildTableDetailsHolder(String ipsSdkKey, String ipsSdkName, String ipsPrimaryKey)
		{
			this.isSdkKey = null;
			this.isSdkName = null;
			this.isPrimaryKey = null;

			this.isSdkKey = ipsSdkKey;
			this.isSdkName = ipsSdkName;
			this.isPrimaryKey = ipsPrimaryKey;

			this.ioChildTableKeysToKeep = new HashSet();
		}

		protected void addChildTableKey(String ipsChildKey)
		{
			this.ioChildTableKeysToKeep.add(ipsChildKey);
		}

		protected String getSdkKey() {
			return this.isSdkKey;
		}

		protected String getSdkName() {
			return this.isSdkName;
		}

		protected String getPrimaryKey() {
			return this.isPrimaryKey;
		}

		/**
		 * Returns the kept keys as an array in no set order, or null when none were added, which
		 * deleteChildTableRecords reads as delete all. With one key, the one-element array passed
		 * in is filled and returned; with more, toArray allocates a new array of the set's size.
		 */
		protected String[] getChildTableRecordsToKeep()
		{
			if (this.ioChildTableKeysToKeep.size() > 0)
			{
				return (String[]) this.ioChildTableKeysToKeep.toArray(new String[] { "Hello" } );
			}
			return null;
		}
	}
}

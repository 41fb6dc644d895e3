/*
 * Keeps an orc row and its status workflow in step. Pre-insert and pre-update fill key columns and
 * force orc_status from a waiting parent or from unfinished predecessor rows named in pkd. The
 * post hooks then create or move the row's milestone rows through tcScheduleItem and push the
 * status change down to child rows, up to the parent, across to dependent siblings and out to the
 * request or obi row chosen by orc_target. Status codes map to buckets through a static copy of
 * the sta table shared by all instances. Fields such as statusSetByPredecessor, isStaBucket and
 * ibSetTosInstanceToOrcKey carry decisions from each pre-event into its post-event.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcORCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Resource;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcORC extends com.selmedor.xl.dataobj.tcTableDataObj
    implements _tcORCIntfOperations
{
    private static Logger logger;
    /**
     * Maps each sta_status code to its sta_bucket, trimmed and upper-cased, so buckets compare as
     * "PENDING", "WAITING" and so on. It is static and shared by all instances. getStatusBucket
     * fills it only while it is empty, so once loaded it is not read from sta again.
     */
    private static Hashtable ihStatusBucket;
    /**
     * Ranks the status codes that the no-argument setOrderContentItemStatus computes for children
     * and for milestones; the higher rank wins. It holds every code that method can produce (S, R,
     * PX, X, P, W, C), so its lookups there always find an entry.
     */
    private static Hashtable statusPriorities;
    /**
     * Ranks upper-case bucket names for checkPredecessors and calculateDependentStatus. REJECTED,
     * WAITING and PENDING share rank 2, and only a strictly higher rank replaces the running
     * bucket, so among those three the first one seen is kept.
     */
    private static Hashtable bucketPriorities;
    /**
     * Order, process and package keys handed to initialize, which turns null into an empty string;
     * retrieveKeyValues copies them into the row's columns before insert, and empty means not
     * supplied.
     */
    protected String isOrdKey;
    protected String isTosKey;
    protected String isPkgKey;
    /**
     * Set through setTosInstanceKey and setParentOrcKey; retrieveKeyValues applies them to the
     * columns only when they are non-blank.
     */
    protected String isTosInstanceKey;
    protected String isParentOrcKey;
    /**
     * Bucket of orc_status as last worked out by checkParentORC, checkPredecessors or
     * calculateDependentStatus, or refreshed at the start of eventPostUpdate. The post-update
     * checks compare it with the bucket of getCurrentString("orc_status") to tell which transition
     * happened.
     */
    protected String isStaBucket;
    /**
     * True when checkParentORC or checkPredecessors rewrote orc_status in a pre-event.
     * postUpdateSysVal acts on it to carry the forced status into the System Validation milestone
     * and then clears it; postInsertSysVal and checkActivated clear it as well.
     */
    private boolean statusSetByPredecessor;
    private Hashtable ihStatuses;
    /**
     * Set by setOrcTosInstanceKeyFromMap when no instance key could be derived before insert.
     * eventPostInsert then stores the new orc_key as the instance key, because that key only
     * exists once the row is inserted.
     */
    private boolean ibSetTosInstanceToOrcKey;
    /**
     * Gates insertAwaitingDataMilestone and insertAwaitingApprovalDataMilestone. Both flags are
     * set through addDataTask and addFormTask and read while the System Validation milestone is
     * being completed.
     */
    private boolean ibAddDataTask;
    private boolean ibAddFormTask;
    /**
     * Passed on to the schedule items created here. It also makes
     * completeSystemValidationMilestone insert only the non-conditional milestones and leave the
     * System Validation milestone as it is.
     */
    private boolean ibReconciliationEvent;
    /**
     * Optional object handed to schedule items and to the process form. autoDOBSave and
     * setObjectToProcessDataFlow fall back to its obi_key when no oio or oiu row gives one, and
     * autoDOBSave takes pol_key from it when it is a tcOIU.
     */
    private tcOIIntf ioOIObj;

    /**
     * Each constructor sets the same defaults; the key fields start as empty strings, which
     * retrieveKeyValues reads as not supplied.
     */
    public tcORC()
    {
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
    }

    protected tcORC(tcOrbServerObject serverObject)
    {
        super(serverObject);
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
    }

    /**
     * Opens the row without a known row version by passing an empty byte array.
     */
    public tcORC(tcOrbServerObject serverObject, String psKeyValue, String psOrdKey, String psTosKey, String psPkgKey)
    {
        this(serverObject, psKeyValue, psOrdKey, psTosKey, psPkgKey, new byte[0]);
    }

    /**
     * Resets every field, then hands the key, the three related keys and the row version to
     * initialize. The child, parent and dependent loops in this class reopen existing rows this
     * way, passing empty related keys and the row version they just read.
     */
    public tcORC(tcOrbServerObject serverObject, String psKeyValue, String psOrdKey, String psTosKey, String psPkgKey, byte pbRowver[])
    {
        super(serverObject);
        statusSetByPredecessor = false;
        ihStatuses = new Hashtable(15);
        ibSetTosInstanceToOrcKey = false;
        ibAddDataTask = false;
        ibAddFormTask = false;
        ibReconciliationEvent = false;
        ioOIObj = null;
        isTableName = "orc";
        isKeyName = "orc_key";
        isOrdKey = "";
        isTosKey = "";
        isPkgKey = "";
        isTosInstanceKey = "";
        isParentOrcKey = "";
        initialize(psKeyValue, psOrdKey, psTosKey, psPkgKey, pbRowver);
    }

    /**
     * Same as initialize, under a second public name.
     */
    public void ORC_initialize(String psKeyValue, String psOrdKey, String psTosKey, String psPkgKey, byte pbRowver[])
    {
        initialize(psKeyValue, psOrdKey, psTosKey, psPkgKey, pbRowver);
    }

    /**
     * Passes the row key and version to the base class, then stores the related keys with null
     * turned into an empty string, so the trim() and equals() calls in retrieveKeyValues can run
     * on them.
     */
    public void initialize(String psKeyValue, String psOrdKey, String psTosKey, String psPkgKey, byte pbRowver[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/initialize"));
        super.initialize(psKeyValue, pbRowver);
        isOrdKey = psOrdKey == null ? "" : psOrdKey;
        isPkgKey = psPkgKey == null ? "" : psPkgKey;
        isTosKey = psTosKey == null ? "" : psTosKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/initialize"));
    }

    public void setTosInstanceKey(String psTosInstanceKey)
    {
        isTosInstanceKey = psTosInstanceKey;
    }

    public void setParentOrcKey(String psParentOrcKey)
    {
        isParentOrcKey = psParentOrcKey;
    }

    /**
     * Saves psStatus as orc_status unless it already matches, and returns whether the row now has
     * that status. Matching ignores case and surrounding spaces, and a match returns true without
     * saving. On a failed save DOBJ.ORC_STATUS_UPDATE_FAILED is raised only when the save left
     * errors on this object; either way false is returned.
     */
    public boolean setOrderContentItemStatus(String psStatus)
    {
        // Leaving this block by break goes on to the save; reaching its end returns true without
        // one.
        checkUnchanged:
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrderContentItemStatus"));
            // Example: a stored "p " against the argument "P" counts as unchanged.
            if(!getString("orc_status").trim().toUpperCase().equals(psStatus.trim().toUpperCase()))
                break checkUnchanged;
            return true;
        }
        setString("orc_status", psStatus);
        if(!save())
        {
            logger.error(LoggerMessages.getMessage("ORCstaupdatefailed", "tcORC/setOrderContentItemStatus"));
            tcError errors[] = getErrors();
            if(errors.length > 0)
                handleError("DOBJ.ORC_STATUS_UPDATE_FAILED", new String[] {
                    isKeyValue, psStatus
                }, new String[0]);
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrderContentItemStatus"));
            return true;
        }
    }

    /**
     * Recomputes this row's status from two sources, its required child rows and its required
     * milestones, each reduced to one code. It saves the higher-ranked code through
     * setOrderContentItemStatus(String). updateParentORC calls it on the parent after a child
     * changes. Returns the save result, or false after reporting
     * DOBJ.SCHTM_ORC_STATUS_CHECK_FAILED on any exception.
     */
    public boolean setOrderContentItemStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrderContentItemStatus"));
        getString("orc_key");
        try
        {
            // Stays "C" when no counted child is suspended, rejected, cancelled, pending or
            // waiting, which includes having no counted children at all.
            String childStatus = "C";
            StringBuffer childQuery = new StringBuffer(260);
            // The optimizer hint is added unless DB.Skip.Oracle.Hints holds something other than
            // "false" (case ignored). The setting defaults to "false", and a null value also keeps
            // the hint.
            String skipHints = ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints", "false");
            childQuery.append("select ");
            if(skipHints == null || skipHints != null && skipHints.equalsIgnoreCase("false"))
                childQuery.append("/*+ USE_NL(ORC STA)*/");
            childQuery.append(" sta.sta_bucket, count(sta.sta_bucket) as bkt ");
            childQuery.append("from orc orc, sta sta ");
            childQuery.append("where orc.orc_status=sta.sta_status and orc.orc_parent_key=?");
            // Only children with orc_required_complete null or 1 are counted; parameter 2 binds
            // that 1.
            childQuery.append(" and (orc.orc_required_complete is null or orc.orc_required_complete=?) ");
            childQuery.append(" group by sta.sta_bucket");
            PreparedStatementUtil childStatement = new PreparedStatementUtil();
            childStatement.setStatement(getDataBase(), childQuery.toString());
            childStatement.setLong(1, getLong("orc_key"));
            childStatement.setInt(2, 1);
            childStatement.execute();
            // The grouped rows give one count per bucket, and getStatusCount is asked with bucket
            // names capitalised as stored in sta.
            StatusBucket childBuckets = new StatusBucket(getDataBase(), childStatement.getDataSet());
            // Checks run in a fixed precedence: any suspended child gives "S", else any rejected
            // gives "R", else any cancelled gives "X" or "PX", else any pending or waiting gives
            // "P".
            if(childBuckets.getStatusCount("Suspended") > 0)
                childStatus = "S";
            else
            if(childBuckets.getStatusCount("Rejected") > 0)
                childStatus = "R";
            else
            if(childBuckets.getStatusCount("Cancelled") > 0)
            {
                // Suspended and rejected counts are zero on this branch, so the choice rests on
                // pending plus waiting. Example: 2 cancelled and 1 pending give "PX", while 2
                // cancelled alone give "X".
                if(childBuckets.getStatusCount("Suspended") + childBuckets.getStatusCount("Rejected") + childBuckets.getStatusCount("Pending") + childBuckets.getStatusCount("Waiting") == 0)
                    childStatus = "X";
                else
                    childStatus = "PX";
            } else
            if(childBuckets.getStatusCount("Pending") + childBuckets.getStatusCount("Waiting") > 0)
                childStatus = "P";
            // Milestones are reduced the same way from osi rows whose mil has
            // mil_required_complete = 1. The difference is that pending ("P") and waiting ("W")
            // stay separate codes here, with pending checked first.
            String milestoneStatus = "C";
            StringBuffer milestoneQuery = new StringBuffer(260);
            milestoneQuery.append("select sta.sta_bucket, count(sta.sta_bucket) as bkt ");
            milestoneQuery.append("from osi osi, sch sch, ");
            milestoneQuery.append("mil mil, sta sta where osi.sch_key=sch.sch_key ");
            milestoneQuery.append("and osi.mil_key=mil.mil_key and sch.sch_status=sta.sta_status ");
            milestoneQuery.append("and mil.mil_required_complete=? and osi.orc_key=?");
            milestoneQuery.append(" group by sta.sta_bucket");
            PreparedStatementUtil milestoneStatement = new PreparedStatementUtil();
            milestoneStatement.setStatement(getDataBase(), milestoneQuery.toString());
            milestoneStatement.setInt(1, 1);
            milestoneStatement.setLong(2, getLong("orc_key"));
            milestoneStatement.execute();
            StatusBucket milestoneBuckets = new StatusBucket(getDataBase(), milestoneStatement.getDataSet());
            if(milestoneBuckets.getStatusCount("Suspended") > 0)
                milestoneStatus = "S";
            else
            if(milestoneBuckets.getStatusCount("Rejected") > 0)
                milestoneStatus = "R";
            else
            if(milestoneBuckets.getStatusCount("Cancelled") > 0)
            {
                if(milestoneBuckets.getStatusCount("Suspended") + milestoneBuckets.getStatusCount("Rejected") + milestoneBuckets.getStatusCount("Pending") + milestoneBuckets.getStatusCount("Waiting") == 0)
                    milestoneStatus = "X";
                else
                    milestoneStatus = "PX";
            } else
            if(milestoneBuckets.getStatusCount("Pending") > 0)
                milestoneStatus = "P";
            else
            if(milestoneBuckets.getStatusCount("Waiting") > 0)
                milestoneStatus = "W";
            boolean updated;
            // Picks the code with the higher statusPriorities rank; on a tie the milestone code is
            // used. Example: children "P" (3) against milestones "W" (2) saves "P"; children "C"
            // and milestones "C" save "C"; children "X" (4) against milestones "S" (7) saves "S".
            if(((Integer)statusPriorities.get(childStatus)).compareTo((Integer)statusPriorities.get(milestoneStatus)) > 0)
                updated = setOrderContentItemStatus(childStatus);
            else
                updated = setOrderContentItemStatus(milestoneStatus);
            return updated;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrderContentItemStatus", e.getMessage()), e);
            handleError("DOBJ.SCHTM_ORC_STATUS_CHECK_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrderContentItemStatus"));
        return false;
    }

    /**
     * Prepares a new row before the base insert. It sets key columns through retrieveKeyValues,
     * then the requester, default status, the status forced by parent and predecessors, the
     * instance key and the last-update columns. retrieveKeyValues runs first because the later
     * steps read act_key, tos_key, pkg_key and orc_parent_key, which it may set.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPreInsert"));
        retrieveKeyValues();
        try
        {
            // Records the database user as orc_assigned_to; a failure is only logged and the
            // insert continues.
            setString("orc_assigned_to", getDataBase().getUser());
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", e.getMessage()), e);
            logger.error("Error recording process requestor");
        }
        try
        {
            // Loads the organisation's act_name into the cache under "ACT_NAME.<act_key>". The
            // returned data set is not used here, and failures are only logged.
            String actKey = getSqlText("act_key");
            CacheUtil.getSetCachedQuery(getDataBase(), "select act_name from act where act_key=" + actKey, "ACT_NAME." + actKey, "OrgnizationName");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", e.getMessage()), e);
        }
        if(getString("orc_status").trim().equals(""))
            setString("orc_status", "P");
        // The parent check runs before the predecessor check. checkPredecessors starts from the
        // bucket the parent check left, so predecessors can only keep or raise a parent-forced
        // Waiting bucket.
        checkParentORC();
        checkPredecessors();
        // The instance key is derived only when none is present, either as a column value or as
        // one retrieveKeyValues copied from setTosInstanceKey.
        if(getString("orc_tos_instance_key") == null || getString("orc_tos_instance_key").trim().equals(""))
            setOrcTosInstanceKeyFromMap();
        try
        {
            // Failure to set these audit columns is reported as DOBJ.ORC_LAST_UPDATEBY_FAILED
            // rather than only logged.
            setString("ORC_LAST_UPDATEBY", getDataBase().getUser());
            setTimestamp("ORC_LAST_UPDATE", new Timestamp(System.currentTimeMillis()));
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", e.getMessage()), e);
            handleError("DOBJ.ORC_LAST_UPDATEBY_FAILED", e);
        }
        // The base insert event runs last, after every column above is set.
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPreInsert"));
    }

    /**
     * After insert, creates the System Validation milestone and completes it when possible. It
     * then recomputes the parent, recalculates dependents, writes orc_key as instance key if
     * flagged, and updates the linked target. The instance-key write needs orc_key, which exists
     * only after insert.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPostInsert"));
        postInsertSysVal();
        updateParentORC();
        checkDependents();
        if(ibSetTosInstanceToOrcKey)
            setOrcTosInstanceKeyToOrcKey();
        checkOrcTarget();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPostInsert"));
    }

    /**
     * Re-runs the parent and predecessor checks on every update, so a status written by a caller
     * can be overridden before it is saved.
     */
    protected void eventPreUpdate()
    {
        checkParentORC();
        checkPredecessors();
        super.eventPreUpdate();
    }

    /**
     * Acts on the status transition just saved. Each check compares the bucket of the new status
     * (isStaBucket) with the bucket of getCurrentString("orc_status"), which these methods treat
     * as the previous status. Entering Waiting holds children, leaving Waiting activates them,
     * entering Suspended suspends them, leaving Suspended reactivates them and entering Cancelled
     * cancels them. The parent, dependents and target are updated after that.
     */
    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPostUpdate"));
        // Recomputed from the saved orc_status, so the checks below do not depend on what the
        // pre-update checks left in the field.
        isStaBucket = getStatusBucket(getString("orc_status"));
        postUpdateSysVal();
        checkWaiting();
        checkActivated();
        checkSuspended();
        checkReactivated();
        checkCancelled();
        updateParentORC();
        checkDependents();
        checkOrcTarget();
        // Consolidated request data is rewritten only when the instance key is non-empty and
        // differs from getCurrentString's value, and req_key is set and not "0".
        if(!getString("orc_tos_instance_key").equals(""))
            if(!getString("orc_tos_instance_key").equals(getCurrentString("orc_tos_instance_key")) && !getSqlText("req_key").equals(""))
                if(!getSqlText("req_key").equals("0"))
                    updateConsolidatedData(getString("orc_tos_instance_key"), getSqlText("req_key"));
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPostUpdate"));
    }

    /**
     * Fills the key columns a new row needs from the values given to initialize and the setters.
     * Without an order key it reports DOBJ.ORC_NO_ORDER and returns before any column is set.
     * Supplied tos, package, instance and parent keys overwrite the columns when they differ, and
     * blank orc_suppcode and orc_status default to "00" and "P".
     */
    protected void retrieveKeyValues()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/retrieveKeyValues"));
        if(isOrdKey == null || isOrdKey.equals(""))
        {
            logger.error(LoggerMessages.getMessage("ORCnoorder", "tcORC/retrieveKeyValues"));
            handleError("DOBJ.ORC_NO_ORDER", new String[] {
                isKeyValue
            }, new String[0]);
            return;
        }
        // act_key and ord_key come from the ord row whenever either is blank. isOrdKey is parsed
        // as a long first, so a non-numeric key raises an exception that is reported as
        // DOBJ.ORC_ORD_RETRIEVAL_FAILED instead of reaching the query.
        if(getString("act_key").trim().equals("") || getString("ord_key").trim().equals(""))
            try
            {
                tcDataSet orderData = new tcDataSet();
                long ordKey = Long.parseLong(isOrdKey.trim());
                orderData.setQuery(getDataBase(), "select act_key, ord_key from ord ord where ord_key=" + ordKey);
                orderData.executeQuery();
                if(!getString("act_key").trim().equals(orderData.getString("act_key")))
                    setString("act_key", orderData.getString("act_key"));
                if(!getString("ord_key").trim().equals(orderData.getString("ord_key")))
                    setString("ord_key", orderData.getString("ord_key"));
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/retrieveKeyValues", e.getMessage()), e);
                handleError("DOBJ.ORC_ORD_RETRIEVAL_FAILED", new String[] {
                    isOrdKey
                }, new String[0], e);
            }
        if(!isTosKey.trim().equals(""))
        {
            if(!getString("tos_key").trim().equals(isTosKey.trim()))
                setString("tos_key", isTosKey);
        }
        // A supplied package key wins. Without one, the row's own pkg_key must already be
        // non-blank, otherwise DOBJ.ORC_NO_PACKAGE is raised.
        if(!isPkgKey.trim().equals(""))
        {
            if(!getString("pkg_key").trim().equals(isPkgKey.trim()))
                setString("pkg_key", isPkgKey);
        } else
        if(getString("pkg_key").trim().equals(""))
            handleError("DOBJ.ORC_NO_PACKAGE", new String[] {
                isKeyValue
            }, new String[0]);
        if(!isTosInstanceKey.trim().equals(""))
        {
            if(!getString("orc_tos_instance_key").trim().equals(isTosInstanceKey.trim()))
                setString("orc_tos_instance_key", isTosInstanceKey);
        }
        if(!isParentOrcKey.trim().equals(""))
        {
            if(!getString("orc_parent_key").trim().equals(isParentOrcKey.trim()))
                setString("orc_parent_key", isParentOrcKey);
        }
        if(getString("orc_suppcode").trim().equals(""))
            setString("orc_suppcode", "00");
        if(getString("orc_status").trim().equals(""))
            setString("orc_status", "P");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/retrieveKeyValues"));
    }

    /**
     * Creates the System Validation milestone after insert; rows without tos_key get no
     * milestones. When the process definition has no window of type 'processform', the milestone
     * is also completed at once if the row's status is in the Pending bucket. With such a form it
     * is only inserted.
     */
    private void postInsertSysVal()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/postInsertSysVal"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            tcDataSet processFormData = new tcDataSet();
            processFormData.setQuery(getDataBase(), "select win.win_window_name from win win, tos tos, sdk sdk where sdk.win_key=win.win_key and tos.sdk_key=sdk.sdk_key and win.win_type='processform' and tos.tos_key=" + getSqlText("tos_key"));
            processFormData.executeQuery();
            if(processFormData.getRowCount() == 0)
            {
                insertSystemValidationMilestone();
                if(getStatusBucket(getString("orc_status")).equalsIgnoreCase("PENDING"))
                    completeSystemValidationMilestone();
            } else
            {
                insertSystemValidationMilestone();
            }
            // Cleared because the new milestone already took orc_status as its sch_status;
            // postUpdateSysVal acts only while the flag is set.
            statusSetByPredecessor = false;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/postInsertSysVal", e.getMessage()), e);
            handleError("DOBJ.EVT_POST_INSERT_EXCEPTION", new String[] {
                "tcORC"
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/postInsertSysVal"));
    }

    /**
     * On update this acts only when a pre-update check forced the status. A forced Pending bucket
     * runs activateWaitingORC, and any other forced status is copied onto the System Validation
     * milestone by setSystemValidationStatus. The flag is cleared only when that step succeeds.
     */
    private void postUpdateSysVal()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/postUpdateSysVal"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(statusSetByPredecessor)
        {
            String status = getString("orc_status");
            String bucket = getStatusBucket(status);
            try
            {
                if(bucket.equals("PENDING"))
                    activateWaitingORC();
                else
                    setSystemValidationStatus(status);
                statusSetByPredecessor = false;
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/postUpdateSysVal", e.getMessage()), e);
                handleError("DOBJ.EVT_POST_UPDATE_EXCEPTION", new String[] {
                    "tcORC"
                }, new String[0], e);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/postUpdateSysVal"));
    }

    /**
     * Creates a schedule row for every milestone of the process definition with mil_conditional =
     * 0, in mil_sequence order. The System Validation milestone already attached to this row is
     * excluded. Each item is saved with this object as error receiver and under a "Data Object"
     * audit reason keyed by the database user.
     */
    protected void insertNonConditionalMilestones()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertNonConditionalMilestones"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            // Finds this row's existing System Validation milestone so its mil_key can be excluded
            // below.
            tcDataSet sysValData = new tcDataSet();
            StringBuffer sysValQuery = new StringBuffer();
            sysValQuery.append("select osi.mil_key from osi osi, mil mil ");
            sysValQuery.append("where osi.mil_key = mil.mil_key and osi.orc_key=");
            sysValQuery.append(getSqlText("orc_key"));
            sysValQuery.append(" and mil.tos_key=");
            sysValQuery.append(getSqlText("tos_key"));
            sysValQuery.append(" and mil.mil_name ='System Validation' ");
            sysValData.setQuery(getDataBase(), sysValQuery.toString());
            sysValData.executeQuery();
            boolean sysValMilestoneExists = true;
            if(sysValData.getRowCount() == 0)
                sysValMilestoneExists = false;
            StringBuffer milestoneQuery = new StringBuffer();
            milestoneQuery.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            milestoneQuery.append("from mil mil where tos_key=");
            milestoneQuery.append(getSqlText("tos_key"));
            milestoneQuery.append(" and mil_conditional=0 ");
            if(sysValMilestoneExists)
            {
                milestoneQuery.append(" and mil_key != ");
                milestoneQuery.append(sysValData.getSqlText("mil_key"));
            }
            milestoneQuery.append(" order by mil_sequence");
            String query = milestoneQuery.toString();
            // Cached in the "ProcessDefinition" region with the query text as key. The text
            // includes the excluded mil_key when there is one, so the two variants of the query
            // are cached separately.
            tcDataSet milestones = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
            tcScheduleItem scheduleItem = null;
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < milestones.getRowCount(); i++)
            {
                milestones.goToRow(i);
                // Each item is built with an empty key and empty row versions for this orc_key and
                // mil_key, and is told dontCheckSysValForInsert. req_key, the OI object and the
                // reconciliation flag are copied over when present.
                scheduleItem = new tcScheduleItem(this, "", getString("orc_key"), milestones.getString("mil_key"), new byte[0], new byte[0]);
                scheduleItem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    scheduleItem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    scheduleItem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    scheduleItem.setReconciliationEvent(true);
                scheduleItem.addErrorReceiver(this);
                // The audit reason is pushed just before and popped just after each save.
                // Long.parseLong needs the database user to be numeric; a failure lands in the
                // catch below as DOBJ.ORC_NONCONDMIL_FAILED.
                auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                scheduleItem.save();
                auditEngine.popReason();
                scheduleItem.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertNonConditionalMilestones", e.getMessage()), e);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertNonConditionalMilestones"));
    }

    /**
     * Adds every milestone named 'Awaiting Object Data' of the process definition, but only after
     * addDataTask(true). Unlike insertNonConditionalMilestones, the lookup is not cached and no
     * existing copy is looked for. Failures use the same DOBJ.ORC_NONCONDMIL_FAILED code.
     */
    protected void insertAwaitingDataMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertAwaitingDataMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(!ibAddDataTask)
            return;
        try
        {
            StringBuffer milestoneQuery = new StringBuffer();
            milestoneQuery.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            milestoneQuery.append("from mil mil where tos_key=");
            milestoneQuery.append(getSqlText("tos_key"));
            milestoneQuery.append(" and mil_name='Awaiting Object Data'");
            String query = milestoneQuery.toString();
            tcDataSet milestones = new tcDataSet();
            milestones.setQuery(getDataBase(), query);
            milestones.executeQuery();
            tcScheduleItem scheduleItem = null;
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < milestones.getRowCount(); i++)
            {
                milestones.goToRow(i);
                scheduleItem = new tcScheduleItem(this, "", getString("orc_key"), milestones.getString("mil_key"), new byte[0], new byte[0]);
                scheduleItem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    scheduleItem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    scheduleItem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    scheduleItem.setReconciliationEvent(true);
                scheduleItem.addErrorReceiver(this);
                auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                scheduleItem.save();
                auditEngine.popReason();
                scheduleItem.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertAwaitingDataMilestone", e.getMessage()), e);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertAwaitingDataMilestone"));
    }

    /**
     * Same as insertAwaitingDataMilestone for milestones named 'Awaiting Approval Data', gated by
     * addFormTask(true).
     */
    protected void insertAwaitingApprovalDataMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(!ibAddFormTask)
            return;
        try
        {
            StringBuffer milestoneQuery = new StringBuffer();
            milestoneQuery.append("select mil_key,mil_name,mil_sequence,mil_hour,mil_day,mil_minute ");
            milestoneQuery.append("from mil mil where tos_key=");
            milestoneQuery.append(getSqlText("tos_key"));
            milestoneQuery.append(" and mil_name='Awaiting Approval Data'");
            String query = milestoneQuery.toString();
            tcDataSet milestones = new tcDataSet();
            milestones.setQuery(getDataBase(), query);
            milestones.executeQuery();
            tcScheduleItem scheduleItem = null;
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < milestones.getRowCount(); i++)
            {
                milestones.goToRow(i);
                scheduleItem = new tcScheduleItem(this, "", getString("orc_key"), milestones.getString("mil_key"), new byte[0], new byte[0]);
                scheduleItem.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    scheduleItem.setString("req_key", getString("req_key"));
                if(ioOIObj != null)
                    scheduleItem.setOIObj(ioOIObj);
                if(ibReconciliationEvent)
                    scheduleItem.setReconciliationEvent(true);
                scheduleItem.addErrorReceiver(this);
                auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                scheduleItem.save();
                auditEngine.popReason();
                scheduleItem.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone", e.getMessage()), e);
            handleError("DOBJ.ORC_NONCONDMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertAwaitingApprovalDataMilestone"));
    }

    /**
     * Attaches the process definition's System Validation milestone to this row, with the row's
     * current status as its sch_status. Unless that milestone allows several copies
     * (mil_create_multiple = "1"), an existing one on this row makes the call do nothing, so
     * repeated runs do not add a second copy. A status in the Waiting bucket also turns off the
     * item's parent check.
     */
    protected void insertSystemValidationMilestone()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/insertSystemValidationMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        try
        {
            StringBuffer milestoneQuery = new StringBuffer();
            milestoneQuery.append("select mil_key, mil_name, mil_create_multiple from mil mil ");
            milestoneQuery.append("where mil.tos_key=");
            milestoneQuery.append(getSqlText("tos_key"));
            milestoneQuery.append(" and mil.mil_name ='System Validation' ");
            String query = milestoneQuery.toString();
            tcDataSet milestoneData = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
            String milKey = milestoneData.getString("mil_key");
            milestoneData.getString("mil_name");
            if(!milestoneData.getString("mil_create_multiple").equals("1"))
            {
                tcDataSet sysValData = new tcDataSet();
                StringBuffer sysValQuery = new StringBuffer();
                sysValQuery.append("select osi.mil_key from osi osi, mil mil ");
                sysValQuery.append("where osi.mil_key = mil.mil_key and osi.orc_key=");
                sysValQuery.append(getSqlText("orc_key"));
                sysValQuery.append(" and mil.tos_key=");
                sysValQuery.append(getSqlText("tos_key"));
                sysValQuery.append(" and mil.mil_name ='System Validation' ");
                sysValData.setQuery(getDataBase(), sysValQuery.toString());
                sysValData.executeQuery();
                if(sysValData.getRowCount() > 0)
                    return;
            }
            tcScheduleItem scheduleItem = new tcScheduleItem(this, "", getString("orc_key"), milKey, new byte[0], new byte[0]);
            if(!isNull("req_key"))
                scheduleItem.setString("req_key", getString("req_key"));
            if(ioOIObj != null)
                scheduleItem.setOIObj(ioOIObj);
            if(ibReconciliationEvent)
                scheduleItem.setReconciliationEvent(true);
            scheduleItem.addErrorReceiver(this);
            String status = getString("orc_status");
            if(getStatusBucket(status).equals("WAITING"))
                scheduleItem.dontCheckParent();
            // Example: a row forced to "W" by a waiting parent gets a waiting milestone, which is
            // what activateWaitingORC looks for.
            scheduleItem.setString("sch_status", status);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            scheduleItem.save();
            auditEngine.popReason();
            scheduleItem.removeErrorReceiver(this);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/insertSystemValidationMilestone", e.getMessage()), e);
            handleError("DOBJ.ORC_SYSVALMIL_FAILED", new String[] {
                isKeyValue
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/insertSystemValidationMilestone"));
    }

    /**
     * Moves the row's System Validation milestone to "P", inserts the non-conditional,
     * awaiting-data and awaiting-approval milestones, then moves the System Validation milestone
     * to "C". Nothing happens without tos_key or when the milestone is already Completed or
     * Rejected. In a reconciliation event only the non-conditional milestones are inserted, and
     * the milestone itself is left alone.
     */
    public void completeSystemValidationMilestone()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/completeSystemValidationMilestone"));
        if(getString("tos_key").trim().equals(""))
            return;
        if(ibReconciliationEvent)
        {
            insertNonConditionalMilestones();
            return;
        }
        tcDataSet sysValData = new tcDataSet();
        sysValData.setQuery(getDataBase(), "SELECT osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from sta sta,mil mil,osi osi, sch sch   where mil.mil_name='System Validation' and   mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        sysValData.executeQuery();
        if(sysValData.getString("sta_bucket").trim().toUpperCase().equals("COMPLETED"))
            return;
        if(sysValData.getString("sta_bucket").trim().toUpperCase().equals("REJECTED"))
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/completeSystemValidationMilestone"));
            return;
        }
        // The step to "P" happens before the other milestones are inserted, and the step to "C"
        // after them.
        tcScheduleItem pendingItem = new tcScheduleItem(this, sysValData.getString("sch_key"), "", "", sysValData.getByteArray("sch_rowver"), sysValData.getByteArray("osi_rowver"));
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        if(ioOIObj != null)
            pendingItem.setOIObj(ioOIObj);
        pendingItem.addErrorReceiver(this);
        pendingItem.setString("sch_status", "P");
        auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        pendingItem.save();
        auditEngine.popReason();
        pendingItem.removeErrorReceiver(this);
        insertNonConditionalMilestones();
        insertAwaitingDataMilestone();
        insertAwaitingApprovalDataMilestone();
        // The milestone row is read again so the second tcScheduleItem is built from the
        // sch_rowver and osi_rowver values current after the earlier saves.
        tcDataSet refreshedSysValData = new tcDataSet();
        refreshedSysValData.setQuery(getDataBase(), "SELECT osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from sta sta,mil mil,osi osi, sch sch   where mil.mil_name='System Validation' and   mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        refreshedSysValData.executeQuery();
        tcScheduleItem completedItem = new tcScheduleItem(this, refreshedSysValData.getString("sch_key"), "", "", refreshedSysValData.getByteArray("sch_rowver"), refreshedSysValData.getByteArray("osi_rowver"));
        if(ioOIObj != null)
            completedItem.setOIObj(ioOIObj);
        completedItem.addErrorReceiver(this);
        completedItem.setString("sch_status", "C");
        auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        completedItem.save();
        auditEngine.popReason();
        completedItem.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/completeSystemValidationMilestone"));
    }

    /**
     * Copies psStatus onto the row's System Validation milestone, but only while that milestone is
     * Pending, Suspended or Waiting; milestones in any other bucket keep their status. A psStatus
     * in the Waiting bucket turns off the item's parent check. Exceptions propagate to the caller.
     */
    public void setSystemValidationStatus(String psStatus)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setSystemValidationStatus"));
        if(getString("tos_key").trim().equals(""))
            return;
        tcDataSet sysValData = new tcDataSet();
        sysValData.setQuery(getDataBase(), "select osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from osi osi, sch sch, mil mil,  sta sta where mil.mil_name='System Validation' and  mil.mil_key=osi.mil_key and osi.orc_key=" + getSqlText("orc_key") + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
        sysValData.executeQuery();
        String bucket = sysValData.getString("sta_bucket").trim().toUpperCase();
        if(bucket.equals("PENDING") || bucket.equals("SUSPENDED") || bucket.equals("WAITING"))
        {
            tcScheduleItem scheduleItem = new tcScheduleItem(this, sysValData.getString("sch_key"), "", "", sysValData.getByteArray("sch_rowver"), sysValData.getByteArray("osi_rowver"));
            if(ioOIObj != null)
                scheduleItem.setOIObj(ioOIObj);
            if(ibReconciliationEvent)
                scheduleItem.setReconciliationEvent(true);
            scheduleItem.addErrorReceiver(this);
            scheduleItem.setString("sch_status", psStatus);
            if(getStatusBucket(psStatus).equals("WAITING"))
                scheduleItem.dontCheckParent();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
            scheduleItem.save();
            auditEngine.popReason();
            scheduleItem.removeErrorReceiver(this);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setSystemValidationStatus"));
    }

    /**
     * Forces orc_status from unfinished predecessor rows. These are siblings under the same parent
     * whose pkh_key pkd lists as a predecessor of this row's pkh_key. The running bucket starts at
     * this row's own bucket and is replaced by any predecessor bucket with a strictly higher
     * bucketPriorities rank; the result is mapped to a status code. With no pkh_key, or no
     * unfinished predecessor, the status is left alone.
     */
    protected void checkPredecessors()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkPredecessors"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String pkhKey = getString("pkh_key").trim();
        if(pkhKey.equals(""))
            return;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            tcDataSet predecessors = new tcDataSet();
            StringBuffer predecessorQuery = new StringBuffer();
            predecessorQuery.append("select sta.sta_bucket from pkh pkh,");
            predecessorQuery.append("orc orc, sta sta, pkd pkd ");
            predecessorQuery.append(" where pkd.pkh_key = ");
            predecessorQuery.append(pkhKey);
            predecessorQuery.append(" and orc.pkh_key = pkd.pkd_predecessor_pkh_key ");
            predecessorQuery.append("and orc.orc_parent_key=");
            predecessorQuery.append(getSqlText("orc_parent_key"));
            // Completed predecessors are filtered out in SQL, so every bucket returned ranks above
            // COMPLETED.
            predecessorQuery.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Completed'");
            predecessors.setQuery(getDataBase(), predecessorQuery.toString());
            predecessors.executeQuery();
            String status = getString("orc_status");
            if(predecessors.getRowCount() > 0)
            {
                // Example: own bucket PENDING with predecessors WAITING and SUSPENDED ends at
                // SUSPENDED and gives "S". Own PENDING with one PENDING predecessor stays PENDING
                // and gives "W".
                String bucket = isStaBucket;
                for(int i = 0; i < predecessors.getRowCount(); i++)
                {
                    predecessors.goToRow(i);
                    String predecessorBucket = predecessors.getString("sta_bucket").toUpperCase();
                    if(((Integer)bucketPriorities.get(bucket)).compareTo((Integer)bucketPriorities.get(predecessorBucket)) < 0)
                        bucket = predecessorBucket;
                }

                // Pending, Waiting and Rejected all map to "W". isStaBucket is updated along with
                // the code, so later checks in this save see the forced bucket.
                if(bucket.equals("PENDING") || bucket.equals("WAITING") || bucket.equals("REJECTED"))
                {
                    status = "W";
                    isStaBucket = "WAITING";
                } else
                if(bucket.equals("COMPLETED"))
                {
                    status = "P";
                    isStaBucket = "PENDING";
                } else
                if(bucket.equals("SUSPENDED"))
                {
                    status = "S";
                    isStaBucket = "SUSPENDED";
                } else
                if(bucket.equals("CANCELLED"))
                {
                    status = "X";
                    isStaBucket = "CANCELLED";
                }
            }
            // Only a real change is written, and it is flagged so that postUpdateSysVal copies it
            // to the System Validation milestone.
            if(!status.equalsIgnoreCase(getString("orc_status")))
            {
                statusSetByPredecessor = true;
                setString("orc_status", status);
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkPredecessors", e.getMessage()), e);
            handleError("DOBJ.ORC_CHECK_PREDECESSOR_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkPredecessors"));
    }

    /**
     * When this row's status has changed, finds dependent siblings whose bucket may now be wrong
     * and has each recalculate its status. Dependents are rows with the same parent whose pkh_key
     * has this row's pkh_key as predecessor in pkd. The new bucket decides which are chosen:
     * Completed picks Waiting or Suspended ones, Pending or Waiting picks Suspended ones, and
     * Cancelled, Suspended or Rejected pick those not already in that bucket.
     */
    protected void checkDependents()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkDependents"));
        String status = getString("orc_status");
        String currentStatus = getCurrentString("orc_status");
        // Equal stored and current status, ignoring surrounding spaces, means no transition, so no
        // dependent is touched.
        if(status.trim().equals(currentStatus.trim()))
            return;
        try
        {
            StringBuffer dependentQuery = new StringBuffer();
            String bucket = getStatusBucket(status);
            if(bucket.equals("COMPLETED"))
            {
                dependentQuery.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                dependentQuery.append("sta sta, pkd pkd ");
                dependentQuery.append("where orc.orc_parent_key = ");
                dependentQuery.append(getSqlText("orc_parent_key"));
                dependentQuery.append(" and orc.orc_status = sta.sta_status and ");
                dependentQuery.append(" (sta.sta_bucket='Waiting' or sta.sta_bucket='Suspended') and ");
                dependentQuery.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key = ");
                dependentQuery.append(getSqlText("pkh_key"));
                dependentQuery.append(" order by orc.orc_key");
            }
            if(bucket.equals("PENDING") || bucket.equals("WAITING"))
            {
                dependentQuery.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                dependentQuery.append("sta sta, pkd pkd ");
                dependentQuery.append("where orc.orc_parent_key = ");
                dependentQuery.append(getSqlText("orc_parent_key"));
                dependentQuery.append(" and orc.orc_status = sta.sta_status and ");
                dependentQuery.append("sta.sta_bucket='Suspended' and ");
                dependentQuery.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                dependentQuery.append(getSqlText("pkh_key"));
                dependentQuery.append(" order by orc.orc_key");
            }
            if(bucket.equals("CANCELLED"))
            {
                dependentQuery.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                dependentQuery.append("sta sta, pkd pkd ");
                dependentQuery.append("where orc.orc_parent_key=");
                dependentQuery.append(getSqlText("orc_parent_key"));
                dependentQuery.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Cancelled' and ");
                dependentQuery.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                dependentQuery.append(getSqlText("pkh_key"));
                dependentQuery.append(" order by orc.orc_key");
            }
            if(bucket.equals("SUSPENDED"))
            {
                dependentQuery.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                dependentQuery.append("sta sta, pkd pkd ");
                dependentQuery.append("where orc.orc_parent_key =");
                dependentQuery.append(getSqlText("orc_parent_key"));
                dependentQuery.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Suspended' and ");
                dependentQuery.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                dependentQuery.append(getSqlText("pkh_key"));
                dependentQuery.append(" order by orc.orc_key");
            }
            if(bucket.equals("REJECTED"))
            {
                dependentQuery.append("select orc.orc_key, orc.orc_rowver from orc orc, ");
                dependentQuery.append("sta sta, pkd pkd ");
                dependentQuery.append("where orc.orc_parent_key =");
                dependentQuery.append(getSqlText("orc_parent_key"));
                dependentQuery.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Rejected' and ");
                dependentQuery.append("orc.pkh_key=pkd.pkh_key and pkd.pkd_predecessor_pkh_key=");
                dependentQuery.append(getSqlText("pkh_key"));
                dependentQuery.append(" order by orc.orc_key");
            }
            tcDataSet dependents = new tcDataSet();
            dependents.setQuery(getDataBase(), dependentQuery.toString());
            dependents.executeQuery();
            if(dependents.isEmpty())
                return;
            for(int i = 0; i < dependents.getRowCount(); i++)
            {
                dependents.goToRow(i);
                String orcKey = dependents.getString("orc_key");
                byte rowver[] = dependents.getByteArray("orc_rowver");
                // Each dependent is reopened with the row version just read and recalculates from
                // all of its own predecessors, not only from this row.
                tcORC dependentOrc = new tcORC(this, orcKey, "", "", "", rowver);
                dependentOrc.calculateDependentStatus();
            }

        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkDependents", e.getMessage()), e);
            handleError("DOBJ.ORC_DEP_CHECK_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkDependents"));
    }

    /**
     * A parent whose status is in the Waiting bucket forces this row to "W" and sets
     * statusSetByPredecessor. Any other parent bucket leaves the status as it is, and rows without
     * orc_parent_key are not checked.
     */
    protected void checkParentORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkParentORC"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String parentOrcKey = getString("orc_parent_key").trim();
        if(parentOrcKey.equals(""))
            return;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            tcDataSet parentData = new tcDataSet();
            StringBuffer parentQuery = new StringBuffer();
            parentQuery.append("select sta_bucket from orc orc, sta sta ");
            parentQuery.append("where orc.orc_key = ");
            parentQuery.append(parentOrcKey);
            parentQuery.append(" and orc.orc_status = sta.sta_status");
            parentData.setQuery(getDataBase(), parentQuery.toString());
            parentData.executeQuery();
            if(parentData.getString("sta_bucket").equalsIgnoreCase("WAITING"))
            {
                setString("orc_status", "W");
                isStaBucket = "WAITING";
                statusSetByPredecessor = true;
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkParentORC", e.getMessage()), e);
            handleError("DOBJ.ORC_PARENT_STATUS_CHECK_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkParentORC"));
    }

    /**
     * Entering the Waiting bucket from any other bucket puts the child rows on hold.
     */
    protected void checkWaiting()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkWaiting"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("WAITING"))
            if(isStaBucket.equals("WAITING"))
                holdChildOrcs();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkWaiting"));
    }

    /**
     * Leaving the Waiting bucket for Pending or Rejected releases the row. Pending runs
     * activateWaitingORC, Rejected copies the status to the System Validation milestone, and then
     * the children get the same status through activateChildOrcs. Other transitions out of Waiting
     * do nothing here.
     */
    protected void checkActivated()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkActivated"));
        if(getStatusBucket(getCurrentString("orc_status")).equals("WAITING"))
            if(isStaBucket.equals("PENDING") || isStaBucket.equals("REJECTED"))
            {
                String status = getString("orc_status");
                String bucket = getStatusBucket(status);
                try
                {
                    if(bucket.equals("PENDING"))
                        activateWaitingORC();
                    else
                        setSystemValidationStatus(status);
                    statusSetByPredecessor = false;
                    activateChildOrcs(status);
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkActivated", e.getMessage()), e);
                    handleError("DOBJ.EVT_POST_UPDATE_EXCEPTION", new String[] {
                        "tcORC"
                    }, new String[0], e);
                }
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkActivated"));
    }

    /**
     * Entering the Suspended bucket suspends the child rows.
     */
    protected void checkSuspended()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkSuspended"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("SUSPENDED"))
            if(isStaBucket.equals("SUSPENDED"))
                try
                {
                    suspendChildOrcs();
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkSuspended", e.getMessage()), e);
                    handleError("DOBJ.ORC_SUSPEND_FAILED", e);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkSuspended"));
    }

    /**
     * Entering the Cancelled bucket cancels the child rows through cancelChildOrcs.
     */
    protected void checkCancelled()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkCancelled"));
        if(!getStatusBucket(getCurrentString("orc_status")).equals("CANCELLED"))
            if(isStaBucket.equals("CANCELLED"))
                try
                {
                    cancelChildOrcs();
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", e.getMessage()), e);
                    handleError("DOBJ.ORC_CANCEL_FAILED", e);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkCancelled"));
    }

    /**
     * Leaving the Suspended bucket, for any other bucket, reactivates child rows with the new
     * status code.
     */
    protected void checkReactivated()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkReactivated"));
        if(getStatusBucket(getCurrentString("orc_status")).equals("SUSPENDED"))
            if(!isStaBucket.equals("SUSPENDED"))
                try
                {
                    tcDataSet tcdataset = new tcDataSet();
                    reactivateChildOrcs(getString("orc_status"));
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkReactivated", e.getMessage()), e);
                    handleError("DOBJ.ORC_REACTIVATE_FAILED", e);
                }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkReactivated"));
    }

    /**
     * Walks the child rows in orc_key order. For a child not yet in the Waiting bucket, holdORC
     * puts its System Validation milestone on hold; when that succeeded the loop moves on. Every
     * other child, including those already waiting, is reopened and its own children are handled
     * the same way. Returns true when done or when there are no children, and false only after an
     * exception, which is logged but not passed to handleError.
     */
    public boolean holdChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/holdChildOrcs"));
        try
        {
            String orcKey = getString("orc_key");
            tcDataSet childOrcs = new tcDataSet();
            childOrcs.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + orcKey + " order by orc.orc_key");
            childOrcs.executeQuery();
            if(childOrcs.getRowCount() == 0)
                return true;
            for(int i = 0; i < childOrcs.getRowCount(); i++)
            {
                childOrcs.goToRow(i);
                String childOrcKey = childOrcs.getString("orc_key");
                byte childRowver[] = childOrcs.getByteArray("orc_rowver");
                String childStatus = childOrcs.getString("orc_status");
                String childBucket = getStatusBucket(childOrcs.getString("orc_status"));
                boolean held = false;
                if(!childBucket.equals("WAITING"))
                    held = holdORC(childOrcKey);
                if(!childBucket.equals("WAITING") && held)
                    continue;
                tcORC childOrc = new tcORC(this, childOrcKey, "", "", "", childRowver);
                childOrc.addErrorReceiver(this);
                childOrc.holdChildOrcs();
                childOrc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/holdChildOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/holdChildOrcs"));
        return false;
    }

    /**
     * Same walk as holdChildOrcs, using tcProcessUtilities.suspendORC. A child outside the
     * Suspended bucket that suspendORC reports as suspended is not descended into; every other
     * child is reopened and recursed into.
     */
    public boolean suspendChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/suspendChildOrcs"));
        try
        {
            String orcKey = getString("orc_key");
            tcDataSet childOrcs = new tcDataSet();
            childOrcs.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + orcKey + " order by orc.orc_key");
            childOrcs.executeQuery();
            if(childOrcs.getRowCount() == 0)
                return true;
            for(int i = 0; i < childOrcs.getRowCount(); i++)
            {
                childOrcs.goToRow(i);
                String childOrcKey = childOrcs.getString("orc_key");
                byte childRowver[] = childOrcs.getByteArray("orc_rowver");
                String childBucket = getStatusBucket(childOrcs.getString("orc_status"));
                boolean suspended = false;
                if(!childBucket.equals("SUSPENDED"))
                    suspended = suspendORC(childOrcKey);
                if(!childBucket.equals("SUSPENDED") && suspended)
                    continue;
                tcORC childOrc = new tcORC(this, childOrcKey, "", "", "", childRowver);
                childOrc.addErrorReceiver(this);
                childOrc.suspendChildOrcs();
                childOrc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/suspendChildOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/suspendChildOrcs"));
        return false;
    }

    /**
     * Same walk as holdChildOrcs for cancellation through cancelORC. Before that, each child is
     * looked up in oiu, and a child flagged with oiu_serviceaccount = "1" is skipped together with
     * all of its descendants.
     */
    public boolean cancelChildOrcs()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/cancelChildOrcs"));
        try
        {
            String orcKey = getString("orc_key");
            tcDataSet childOrcs = new tcDataSet();
            childOrcs.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + orcKey + " order by orc.orc_key");
            childOrcs.executeQuery();
            if(childOrcs.getRowCount() == 0)
                return true;
            for(int i = 0; i < childOrcs.getRowCount(); i++)
            {
                childOrcs.goToRow(i);
                String childOrcKey = childOrcs.getString("orc_key");
                byte childRowver[] = childOrcs.getByteArray("orc_rowver");
                String childBucket = getStatusBucket(childOrcs.getString("orc_status"));
                boolean cancelled = false;
                String query = "select oiu.oiu_serviceaccount from orc orc,oiu oiu where oiu.orc_key=orc.orc_key  and orc.orc_key=" + childOrcKey;
                tcDataSet serviceAccountData = new tcDataSet();
                serviceAccountData.setQuery(getDataBase(), query);
                serviceAccountData.executeQuery();
                // service accounts are left untouched
                if(serviceAccountData.getRowCount() > 0 && serviceAccountData.getString("oiu_serviceaccount").equals("1"))
                    continue;
                // The flag from cancelORC decides, as in the other walks, whether the child is
                // skipped or descended into.
                if(!childBucket.equals("CANCELLED"))
                    cancelled = cancelORC(childOrcKey);
                if(!childBucket.equals("CANCELLED") && cancelled)
                    continue;
                tcORC childOrc = new tcORC(this, childOrcKey, "", "", "", childRowver);
                childOrc.addErrorReceiver(this);
                childOrc.cancelChildOrcs();
                childOrc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/cancelChildOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/cancelChildOrcs"));
        return false;
    }

    /**
     * Calls reactivateORC with psStatus for every child, whatever its bucket. Only a child that
     * was in the Suspended bucket and reported as reactivated is not descended into; the others
     * are reopened and recursed into with the same psStatus.
     */
    public boolean reactivateChildOrcs(String psStatus)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/reactivateChildOrcs"));
        try
        {
            String orcKey = getString("orc_key");
            tcDataSet childOrcs = new tcDataSet();
            childOrcs.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + orcKey + " order by orc.orc_key");
            childOrcs.executeQuery();
            if(childOrcs.getRowCount() == 0)
                return true;
            for(int i = 0; i < childOrcs.getRowCount(); i++)
            {
                childOrcs.goToRow(i);
                String childOrcKey = childOrcs.getString("orc_key");
                byte childRowver[] = childOrcs.getByteArray("orc_rowver");
                String childBucket = getStatusBucket(childOrcs.getString("orc_status"));
                boolean reactivated = reactivateORC(childOrcKey, psStatus);
                if(childBucket.equals("SUSPENDED") && reactivated)
                    continue;
                tcORC childOrc = new tcORC(this, childOrcKey, "", "", "", childRowver);
                childOrc.addErrorReceiver(this);
                childOrc.reactivateChildOrcs(psStatus);
                childOrc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/reactivateChildOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/reactivateChildOrcs"));
        return false;
    }

    /**
     * Sets each child's status to psStatus through activateORC, which saves the child as its own
     * tcORC. A child that was in the Waiting bucket and was activated is not descended into; other
     * children are reopened and recursed into with the same psStatus.
     */
    public boolean activateChildOrcs(String psStatus)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateChildOrcs"));
        try
        {
            String orcKey = getString("orc_key");
            tcDataSet childOrcs = new tcDataSet();
            childOrcs.setQuery(getDataBase(), "select orc_key, orc_rowver, orc_status from orc orc where orc.orc_parent_key=" + orcKey + " order by orc.orc_key");
            childOrcs.executeQuery();
            if(childOrcs.getRowCount() == 0)
                return true;
            for(int i = 0; i < childOrcs.getRowCount(); i++)
            {
                childOrcs.goToRow(i);
                String childOrcKey = childOrcs.getString("orc_key");
                byte childRowver[] = childOrcs.getByteArray("orc_rowver");
                String childBucket = getStatusBucket(childOrcs.getString("orc_status"));
                boolean activated = activateORC(childOrcKey, childRowver, psStatus);
                if(childBucket.equals("WAITING") && activated)
                    continue;
                tcORC childOrc = new tcORC(this, childOrcKey, "", "", "", childRowver);
                childOrc.addErrorReceiver(this);
                childOrc.activateChildOrcs(psStatus);
                childOrc.removeErrorReceiver(this);
            }

            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateChildOrcs", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateChildOrcs"));
        return false;
    }

    /**
     * Recomputes a dependent row's status from its unfinished predecessors, but only while the row
     * is in the Waiting or Suspended bucket. Rows in other buckets, or without pkh_key, are left
     * alone. The result is saved through setOrderContentItemStatus, and a new "S" or "X" is also
     * pushed down to the children.
     */
    public void calculateDependentStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/calculateDependentStatus"));
        isStaBucket = getStatusBucket(getString("orc_status"));
        String pkhKey = getString("pkh_key").trim();
        if(pkhKey.equals(""))
            return;
        // Kept so the flag can be restored when the computed status turns out unchanged.
        boolean previousStatusSetByPredecessor = statusSetByPredecessor;
        tcDataSet tcdataset = new tcDataSet();
        try
        {
            if(isStaBucket.equals("WAITING") || isStaBucket.equals("SUSPENDED"))
            {
                tcDataSet predecessors = new tcDataSet();
                StringBuffer predecessorQuery = new StringBuffer();
                predecessorQuery.append("select sta.sta_bucket from pkh pkh,");
                predecessorQuery.append("orc orc, sta sta, pkd pkd ");
                predecessorQuery.append(" where pkd.pkh_key=");
                predecessorQuery.append(pkhKey);
                predecessorQuery.append(" and orc.pkh_key = pkd.pkd_predecessor_pkh_key ");
                predecessorQuery.append("and orc.orc_parent_key=");
                predecessorQuery.append(getSqlText("orc_parent_key"));
                predecessorQuery.append(" and orc.orc_status = sta.sta_status and sta.sta_bucket!='Completed'");
                predecessors.setQuery(getDataBase(), predecessorQuery.toString());
                predecessors.executeQuery();
                // The default is "P": with no unfinished predecessor the dependent is released to
                // pending.
                String status = "P";
                if(predecessors.getRowCount() > 0)
                {
                    // Unlike checkPredecessors, the running bucket starts at PENDING rather than
                    // the row's own bucket, so a suspended row whose predecessors are only pending
                    // drops to "W". Example: predecessors WAITING and CANCELLED end at CANCELLED
                    // (rank 4) and give "X".
                    String bucket = "PENDING";
                    for(int i = 0; i < predecessors.getRowCount(); i++)
                    {
                        predecessors.goToRow(i);
                        String predecessorBucket = predecessors.getString("sta_bucket").toUpperCase();
                        if(((Integer)bucketPriorities.get(bucket)).compareTo((Integer)bucketPriorities.get(predecessorBucket)) < 0)
                            bucket = predecessorBucket;
                    }

                    if(bucket.equals("PENDING") || bucket.equals("WAITING") || bucket.equals("REJECTED"))
                        status = "W";
                    else
                    if(bucket.equals("COMPLETED"))
                        status = "P";
                    else
                    if(bucket.equals("SUSPENDED"))
                        status = "S";
                    else
                    if(bucket.equals("CANCELLED"))
                        status = "X";
                    // Set before the save below; postUpdateSysVal reads this flag.
                    statusSetByPredecessor = true;
                }
                if(status.equalsIgnoreCase(getString("orc_status")))
                {
                    statusSetByPredecessor = previousStatusSetByPredecessor;
                    return;
                }
                // Only "S" and "X" cascade to the children here; other codes rely on
                // setOrderContentItemStatus alone.
                setOrderContentItemStatus(status);
                if(status.equals("S"))
                    suspendChildOrcs();
                else
                if(status.equals("X"))
                    cancelChildOrcs();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/calculateDependentStatus", e.getMessage()), e);
            handleError("DOBJ.ORC_CHECK_PREDECESSOR_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/calculateDependentStatus"));
    }

    /**
     * Reopens the parent with its current orc_rowver and has it recompute its status from its own
     * children and milestones. The parent's errors are routed to this object. Rows without a
     * parent are skipped.
     */
    protected void updateParentORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/updateParentORC"));
        String parentOrcKey = getString("orc_parent_key");
        if(parentOrcKey.trim().equals(""))
            return;
        try
        {
            tcDataSet parentData = new tcDataSet();
            parentData.setQuery(getDataBase(), "select orc_rowver from orc orc where orc_key=" + parentOrcKey);
            parentData.executeQuery();
            tcORC parentOrc = new tcORC(this, parentOrcKey, "", "", "", parentData.getByteArray("orc_rowver"));
            parentOrc.addErrorReceiver(this);
            parentOrc.setOrderContentItemStatus();
            parentOrc.removeErrorReceiver(this);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateParentORC", e.getMessage()), e);
            handleError("DOBJ.ORC_PARENT_STATUS_CHECK_FAILED", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/updateParentORC"));
    }

    /**
     * Puts one child's System Validation milestone on hold. A Pending or Waiting milestone is
     * saved as "W" with the parent check off, and true is returned. No milestone, or one in any
     * other bucket, gives false. Exceptions are logged and reported as DOBJ.ORC_ERR_HOLD_ORC.
     */
    private boolean holdORC(String psOrcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/eventPreInsert"));
        try
        {
            boolean held = false;
            tcDataSet sysValData = new tcDataSet();
            sysValData.setQuery(getDataBase(), "select osi.sch_key, sta.sta_bucket, sch.sch_rowver,  osi.osi_rowver from osi osi, sch sch, mil mil,  sta sta where mil.mil_name='System Validation' and  mil.mil_key=osi.mil_key and osi.orc_key=" + psOrcKey + " and sch.sch_key=osi.sch_key and " + " sch.sch_status=sta.sta_status");
            sysValData.executeQuery();
            if(!sysValData.isEmpty())
            {
                String bucket = sysValData.getString("sta_bucket").trim().toUpperCase();
                if(bucket.equals("PENDING") || bucket.equals("WAITING"))
                {
                    tcScheduleItem scheduleItem = new tcScheduleItem(this, sysValData.getString("sch_key"), "", "", sysValData.getByteArray("sch_rowver"), sysValData.getByteArray("osi_rowver"));
                    if(ioOIObj != null)
                        scheduleItem.setOIObj(ioOIObj);
                    if(ibReconciliationEvent)
                        scheduleItem.setReconciliationEvent(true);
                    scheduleItem.addErrorReceiver(this);
                    scheduleItem.setString("sch_status", "W");
                    scheduleItem.dontCheckParent();
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                    scheduleItem.save();
                    auditEngine.popReason();
                    scheduleItem.removeErrorReceiver(this);
                    held = true;
                }
            }
            return held;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/eventPreInsert", e.getMessage()), e);
            handleError("DOBJ.ORC_ERR_HOLD_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/eventPreInsert"));
        return false;
    }

    /**
     * Cancels one child through tcProcessUtilities.cancelProcess on a freshly opened tcORC for
     * psOrcKey. When that does not succeed, the first error recorded on this object is re-raised
     * with a fixed message; if there is none, the first rejection is used.
     */
    private boolean cancelORC(String psOrcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/cancelORC"));
        tcProcessUtilities processUtilities = new tcProcessUtilities(this);
        boolean cancelled = processUtilities.cancelProcess(new tcORC(this, psOrcKey, "", "", ""), null);
        if(!cancelled)
        {
            tcError errors[] = getErrors();
            if(errors.length > 0)
            {
                logger.error(LoggerMessages.getMessage("ORCerrcancelORC", "tcORC/cancelORC"));
                handleError(errors[0].isCode, new String[] {
                    "Unable to cancel the standard approval process."
                }, new String[0]);
                return false;
            }
            tcError rejections[] = getRejections();
            if(rejections.length > 0)
            {
                logger.error(LoggerMessages.getMessage("ORCerrcancelORC", "tcORC/cancelORC"));
                handleError(rejections[0].isCode, new String[] {
                    "Unable to cancel the standard approval process."
                }, new String[0]);
                return false;
            }
        }
        if(cancelled)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/cancelORC"));
            return true;
        }
    }

    /**
     * Maps the result of tcProcessUtilities.suspendORC: a negative value reports
     * DOBJ.ORC_ERR_SUSPEND_ORC and gives false, zero gives false, and a positive value gives true.
     */
    private boolean suspendORC(String psOrcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/suspendORC"));
        tcProcessUtilities processUtilities = new tcProcessUtilities(this);
        int result = processUtilities.suspendORC(psOrcKey);
        if(result < 0)
        {
            logger.error(LoggerMessages.getMessage("ORCerrsuspendORC", "tcORC/suspendORC"));
            handleError("DOBJ.ORC_ERR_SUSPEND_ORC");
            return false;
        }
        if(result == 0)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/suspendORC"));
            return true;
        }
    }

    /**
     * Same mapping as suspendORC for tcProcessUtilities.reactivateORC with psStatus; a negative
     * result reports DOBJ.ORC_ERR_REACTIVATE_ORC.
     */
    private boolean reactivateORC(String psOrcKey, String psStatus)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/reactivateORC"));
        tcProcessUtilities processUtilities = new tcProcessUtilities(this);
        int result = processUtilities.reactivateORC(psOrcKey, psStatus);
        if(result < 0)
        {
            logger.error(LoggerMessages.getMessage("ORCerrreactivateORC", "tcORC/reactivateORC"));
            handleError("DOBJ.ORC_ERR_REACTIVATE_ORC");
            return false;
        }
        if(result == 0)
        {
            return false;
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/reactivateORC"));
            return true;
        }
    }

    /**
     * Opens the child with the row version read by activateChildOrcs and saves psStatus on it,
     * routing the child's errors to this object.
     */
    private boolean activateORC(String psOrcKey, byte pbRowver[], String psStatus)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateORC"));
        try
        {
            tcORC orc = new tcORC(this, psOrcKey, "", "", "", pbRowver);
            orc.addErrorReceiver(this);
            orc.setOrderContentItemStatus(psStatus);
            orc.removeErrorReceiver(this);
            return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateORC", e.getMessage()), e);
            handleError("DOBJ.ORC_ERR_ACTIVATE_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateORC"));
        return false;
    }

    /**
     * Releases this row's System Validation milestone when it is Waiting or Suspended. Without a
     * 'processform' window, the milestone is completed through completeSystemValidationMilestone.
     * With one, autoDOBSave is tried, and if it saved nothing and the milestone is still Waiting,
     * it is moved to "P" instead. Returns true whenever such a milestone was found.
     */
    private boolean activateWaitingORC()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/activateWaitingORC"));
        try
        {
            tcDataSet sysValData = new tcDataSet();
            String query = "select sch.sch_key, sch.sch_rowver, osi.osi_rowver  from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.orc_key=" + getSqlText("orc_key") + " and (sta.sta_bucket='Waiting' " + "or sta.sta_bucket='Suspended') and " + "osi.mil_key=mil.mil_key and mil.mil_name='System Validation'";
            sysValData.setQuery(getDataBase(), query);
            sysValData.executeQuery();
            boolean activated = false;
            if(!sysValData.isEmpty())
            {
                activated = true;
                tcDataSet processFormData = new tcDataSet();
                processFormData.setQuery(getDataBase(), "select win.win_window_name from win win, tos tos, sdk sdk, orc orc where sdk.win_key=win.win_key and sdk.sdk_key=tos.sdk_key and win.win_type='processform' and tos.tos_key=orc.tos_key and orc.orc_key=" + getSqlText("orc_key"));
                processFormData.executeQuery();
                if(processFormData.getRowCount() == 0)
                {
                    completeSystemValidationMilestone();
                } else
                {
                    boolean saved = autoDOBSave();
                    if(!saved)
                    {
                        tcDataSet scheduleStatus = new tcDataSet();
                        // The milestone's bucket is read afresh after the unsuccessful
                        // autoDOBSave. Only a still-Waiting milestone is moved; a Suspended one
                        // stays as it is.
                        scheduleStatus.setQuery(getDataBase(), "select sta_bucket from sch sch, sta sta where sch.sch_status=sta.sta_status and sch_key=" + sysValData.getSqlText("sch_key"));
                        scheduleStatus.executeQuery();
                        if(scheduleStatus.getString("sta_bucket").equalsIgnoreCase("Waiting"))
                        {
                            tcScheduleItem scheduleItem = new tcScheduleItem(this, sysValData.getString("sch_key"), "", "", sysValData.getByteArray("sch_rowver"), sysValData.getByteArray("osi_rowver"));
                            if(ioOIObj != null)
                                scheduleItem.setOIObj(ioOIObj);
                            if(ibReconciliationEvent)
                                scheduleItem.setReconciliationEvent(true);
                            scheduleItem.setString("sch_status", "P");
                            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                            scheduleItem.save();
                            auditEngine.popReason();
                        }
                    }
                }
            }
            return activated;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/activateWaitingORC", e.getMessage()), e);
            handleError("DOBJ.ORC_ERR_ACTIVATE_ORC");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/activateWaitingORC"));
        return false;
    }

    /**
     * Derives orc_tos_instance_key before insert and does nothing while updating. The source field
     * name comes from the tos row when tos_key is set, otherwise from the pkg row; a failed lookup
     * falls back to "orc_key". "usr_login" takes the login of usr_key and "act_name" takes the
     * name of act_key. Any other name, or a failed lookup, leaves the key null and sets
     * ibSetTosInstanceToOrcKey.
     */
    private void setOrcTosInstanceKeyFromMap()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap"));
        if(isUpdating())
            return;
        String pkgKey = getString("pkg_key");
        String tosKey = getString("tos_key");
        tcDataSet instanceSourceData = new tcDataSet();
        String instanceSourceField = "";
        if(tosKey != null && !tosKey.trim().equals(""))
            try
            {
                instanceSourceData = new tcDataSet();
                instanceSourceData.setQuery(getDataBase(), "select tos_instance_src_field from tos tos where tos_key=" + tosKey);
                instanceSourceData.executeQuery();
                instanceSourceField = instanceSourceData.getString("tos_instance_src_field");
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", e.getMessage()), e);
                handleError("DOBJ.ORC_TOS_DATA_FAILED", e);
                instanceSourceField = "orc_key";
            }
        else
            try
            {
                instanceSourceData = new tcDataSet();
                instanceSourceData.setQuery(getDataBase(), "select pkg_tos_instance_src_field from pkg pkg where pkg_key=" + pkgKey);
                instanceSourceData.executeQuery();
                instanceSourceField = instanceSourceData.getString("pkg_tos_instance_src_field");
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", e.getMessage()), e);
                handleError("DOBJ.ORC_PKG_DATA_FAILED", e);
                instanceSourceField = "orc_key";
            }
        String tosInstanceKey = null;
        if(instanceSourceField.equalsIgnoreCase("usr_login"))
        {
            try
            {
                tcDataSet userData = new tcDataSet();
                userData.setQuery(getDataBase(), "select usr_login from usr usr where usr_key=" + getSqlText("usr_key"));
                userData.executeQuery();
                tosInstanceKey = userData.getString("usr_login");
            }
            catch(Exception e)
            {
                logger.error("Error retrieving user login:" + e.getMessage());
            }
        } else
        if(instanceSourceField.equalsIgnoreCase("act_name"))
            try
            {
                tcDataSet organizationData = new tcDataSet();
                organizationData.setQuery(getDataBase(), "select act_name from act act where act_key=" + getSqlText("act_key"));
                organizationData.executeQuery();
                tosInstanceKey = organizationData.getString("act_name");
            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap", e.getMessage()), e);
                logger.error("Error retrieving organization name:" + e.getMessage());
            }
        if(tosInstanceKey == null)
        {
            ibSetTosInstanceToOrcKey = true;
        } else
        {
            setTosInstanceKey(tosInstanceKey);
            setString("orc_tos_instance_key", tosInstanceKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrcTosInstanceKeyFromMap"));
    }

    /**
     * Writes the new orc_key into orc_tos_instance_key through a second tcORC opened on this row's
     * key and orc_rowver, because the key is known only after the insert.
     */
    private void setOrcTosInstanceKeyToOrcKey()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setOrcTosInstanceKeyToOrcKey"));
        String orcKey = getString("orc_key");
        byte rowver[] = getByteArray("orc_rowver");
        tcORC orc = new tcORC(this, orcKey, "", "", "", rowver);
        orc.addErrorReceiver(this);
        orc.setString("orc_tos_instance_key", orcKey);
        orc.save();
        orc.removeErrorReceiver(this);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setOrcTosInstanceKeyToOrcKey"));
    }

    /**
     * Tells whether another row for psPkgKey may be created under psParentOrcKey. With no existing
     * sibling using that package it returns true. Otherwise it follows pkg_create_multiple of the
     * first match: "1" gives true and anything else gives false. Example: one existing sibling
     * with pkg_create_multiple "0" gives false.
     */
    public static boolean isMultipleAllowed(tcDataProvider provider, String psParentOrcKey, String psPkgKey)
        throws tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj/isMultipleAllowed"));
        tcDataSet pkgData = new tcDataSet();
        pkgData.setQuery(provider, "select pkg.pkg_create_multiple from pkg pkg, orc orc where pkg.pkg_key=orc.pkg_key and orc.orc_parent_key=" + psParentOrcKey + " and orc.pkg_key=" + psPkgKey);
        pkgData.executeQuery();
        if(pkgData.isEmpty())
            return true;
        boolean multipleAllowed = pkgData.getString("pkg_create_multiple").trim().equals("1");
        if(!multipleAllowed)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj/isMultipleAllowed"));
            return multipleAllowed;
        } else
        {
            return true;
        }
    }

    /**
     * Returns the upper-case bucket for psStatus, for example "PENDING", or "" for a status that
     * is not in the map. The first call loads the whole sta table through the "ProcessDefinition"
     * cache; a load failure reports DOBJ.SCHTM_STATUS_READ_FAILED and returns "". Callers compare
     * the result with upper-case names or ignore case.
     */
    protected String getStatusBucket(String psStatus)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getStatusBucket"));
        if(ihStatusBucket.isEmpty())
            try
            {
                String query = "SELECT sta_status, sta_bucket FROM sta";
                tcDataSet statuses = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
                int rowCount = statuses.getRowCount();
                for(int j = 0; j < rowCount; j++)
                {
                    statuses.goToRow(j);
                    String status = statuses.getString("sta_status");
                    String bucket = statuses.getString("sta_bucket").trim().toUpperCase();
                    ihStatusBucket.put(status, bucket);
                }

            }
            catch(Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getStatusBucket", e.getMessage()), e);
                handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] {
                    psStatus
                }, new String[0], e);
                return "";
            }
        if((String)ihStatusBucket.get(psStatus) == null)
        {
            return "";
        } else
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getStatusBucket"));
            return (String)ihStatusBucket.get(psStatus);
        }
    }

    /**
     * Reads the server property XL.SuspensionProcess, default "ALL". When the read fails it
     * reports an error and still returns "ALL".
     */
    protected String getSuspensionProcessType()
    {
        String processType;
        try
        {
            processType = tcServerProperties.getValue("XL.SuspensionProcess", "ALL");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_SUSPENSION_PROCESS_TYPE_FAILED", e);
            return "ALL";
        }
        return processType;
    }

    /**
     * Same as getSuspensionProcessType for XL.CancellationProcess.
     */
    protected String getCancellationProcessType()
    {
        String processType;
        try
        {
            processType = tcServerProperties.getValue("XL.CancellationProcess", "ALL");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkCancelled", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_CANCELLATION_PROCESS_TYPE_FAILED", e);
            return "ALL";
        }
        return processType;
    }

    /**
     * Creates and saves this row's prefilled process form record. This happens only when the
     * process definition has tos_autosave = "1" and the form table named by sdk_name has no row
     * for this orc_key yet. Returns false in every case where nothing is saved, including any
     * exception, which is only logged; otherwise it returns the form save result.
     */
    public boolean autoDOBSave()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/autoDOBSave"));
        try
        {
            tcUDProcess processForm = null;
            String orcKey = getString("orc_key");
            String tosKey = getString("tos_key");
            if(tosKey == null || tosKey.trim().equals(""))
                return false;
            String query = "select tos_autosave, tos.sdk_key, sdk.sdk_name, sdk.sdk_active_version from tos tos, sdk sdk where tos.tos_key=" + tosKey + " and tos.sdk_key=sdk.sdk_key";
            tcDataSet formDefinition = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
            if(formDefinition.getRowCount() == 0)
                return false;
            String autoSave = formDefinition.getString("tos_autosave");
            if(!autoSave.equals("1"))
                return false;
            String keyNames[] = {
                "orc_key"
            };
            String keyValues[] = {
                orcKey
            };
            String sdkName = formDefinition.getString("sdk_name");
            processForm = new tcUDProcess(this, sdkName, orcKey, sdkName + "_key", "", keyNames, keyValues, new byte[0]);
            processForm.setString(sdkName + "_version", formDefinition.getString("sdk_active_version"));
            processForm.setOIObj(ioOIObj);
            processForm.enableAutoSave(true);
            int i = 0;
            // An existing form row for this orc_key stops the autosave, so a second call for the
            // same row saves nothing.
            String countQuery = "select count(*) as counter from " + formDefinition.getString("sdk_name") + " where orc_key=" + getSqlText("orc_key");
            tcDataSet countData = new tcDataSet();
            countData.setQuery(getDataBase(), countQuery);
            countData.executeQuery();
            if(countData.getInt("counter") > 0)
                return false;
            tcDataSet sdkData = new tcDataSet();
            StringBuffer sdkQuery = new StringBuffer(256);
            sdkQuery.append("select tos.sdk_key from tos, sdk");
            sdkQuery.append(" where tos.tos_key=");
            sdkQuery.append(getString("tos_key"));
            sdkQuery.append(" and tos.sdk_key=sdk.sdk_key");
            sdkData.setQuery(getDataBase(), sdkQuery.toString());
            sdkData.executeQuery();
            if(sdkData.isNull("sdk_key"))
                return false;
            tcDataSet instanceData = new tcDataSet();
            // The resource instance key comes from oio when usr_key is blank and from oiu
            // otherwise. For orc_target 0 or 1, a missing key is taken from ioOIObj.
            if(getString("usr_key").equals(""))
                instanceData.setQuery(getDataBase(), "select oio.obi_key from oio oio where oio.orc_key=" + getSqlText("orc_key"));
            else
                instanceData.setQuery(getDataBase(), "select oiu.obi_key from oiu oiu where oiu.orc_key=" + getSqlText("orc_key"));
            instanceData.executeQuery();
            if(instanceData.isNull("obi_key") && (getInt("orc_target") == 0 || getInt("orc_target") == 1) && ioOIObj != null)
                instanceData.setString("obi_key", ((tcDataObj)ioOIObj).getString("obi_key"));
            String sdkKey = sdkData.getString("sdk_key");
            tcDataSet formDataSet = null;
            String polKey = "";
            if(ioOIObj instanceof tcOIU && !((tcDataObj)ioOIObj).getString("pol_key").equals(""))
                polKey = ((tcDataObj)ioOIObj).getString("pol_key");
            tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(this);
            // polKey starts as "" and is never set to null, so the policy key is always passed on,
            // and it is empty when no policy applies.
            if(polKey != null)
            {
                prePopulateUtility.setPolicyKey(polKey);
                processForm.setString("pol_key", polKey);
            }
            prePopulateUtility.setResoruceInstanceKey(instanceData.getSqlText("obi_key"));
            formDataSet = processForm.getDs();
            tcDataSetData dataSetData = formDataSet.getDataSetData();
            dataSetData = prePopulateUtility.prePopulate(sdkKey, orcKey, dataSetData);
            formDataSet.setDataSetData(dataSetData);
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            // A non-empty policy key makes the save audited as "Access Policy" with that key;
            // otherwise it is audited as "Manual" with the database user. Both keys are parsed as
            // long.
            if(polKey != null && !polKey.equals(""))
                auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
            else
                auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
            boolean saved = processForm.save();
            auditEngine.popReason();
            return saved;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/autoDOBSave", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/autoDOBSave"));
        return false;
    }

    /**
     * Returns "orc_key" followed by every column name of the form's active version that matches
     * LIKE '%_key'. In LIKE, "_" matches any one character, so a name such as "xkey" matches as
     * well as "usr_key". Returns null when the lookup fails.
     */
    private String[] getSDKDataObjectKeys(String psSdkKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getSDKDataObjectKeys"));
        String methodName = "tcORC:getSDKDataObjectKeys";
        try
        {
            tcDataSet keyColumns = new tcDataSet();
            keyColumns.setQuery(getDataBase(), "select sdc_name,sdk_name from sdk sdk, sdc sdc where sdc.sdk_key = sdk.sdk_key and sdc.sdc_name like '%_key' and sdk.sdk_key = " + psSdkKey + " and sdk.sdk_active_version=sdc.sdc_version");
            keyColumns.executeQuery();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "Table Name", keyColumns.getString("sdk_name")));
            // The array has one slot more than the matched columns, for "orc_key" at index 0.
            String keys[] = new String[keyColumns.getRowCount() + 1];
            keys[0] = "orc_key";
            for(int i = 0; i < keyColumns.getRowCount(); i++)
            {
                keyColumns.goToRow(i);
                keys[i + 1] = keyColumns.getString("sdc_name").trim();
            }

            return keys;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getSDKDataObjectKeys", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getSDKDataObjectKeys"));
        return null;
    }

    /**
     * Builds a table of mapped values keyed by sink field, each entry being {sinkField,
     * sourceValue, sinkDob}. The first lookup uses this row's pkh_key. The loop then climbs one
     * ancestor at a time, prefixing the ancestor's pkg_key to the comma-separated sink hierarchy.
     * It stops at the root or at an ancestor without pkh_key, and a higher ancestor's value for
     * the same sink field replaces the earlier one. Returns an empty table on any exception.
     */
    private Hashtable getMappedData()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getMappedData"));
        try
        {
            Hashtable mappedData = new Hashtable();
            String pkgKey = getString("pkg_key");
            String pkhKey = getString("pkh_key");
            String parentOrcKey = getString("orc_parent_key");
            if(pkhKey.trim().equals(""))
                return mappedData;
            StringBuffer sinkHierarchy = new StringBuffer();
            sinkHierarchy.append(pkgKey);
            Vector mappings = new Vector();
            mappings = getMappedData(parentOrcKey, pkgKey, pkhKey, sinkHierarchy.toString());
            for(int j = 0; j < mappings.size(); j++)
            {
                Object mapping[] = (Object[])mappings.elementAt(j);
                mappedData.put(mapping[0], mapping);
            }

            while(!parentOrcKey.trim().equals("")) 
            {
                tcDataSet parentData = new tcDataSet();
                parentData.setQuery(getDataBase(), "select pkg_key, pkh_key, orc_parent_key from orc orc where orc_key=" + parentOrcKey);
                parentData.executeQuery();
                String parentPkhKey = parentData.getString("pkh_key");
                if(parentPkhKey.trim().equals(""))
                    return mappedData;
                String parentPkgKey = parentData.getString("pkg_key");
                parentOrcKey = parentData.getString("orc_parent_key");
                // Example: own pkg_key 30 with a parent of pkg_key 20 turns "30" into "20,30",
                // which the overload uses as an IN list.
                sinkHierarchy.insert(0, parentPkgKey + ",");
                Vector parentMappings = new Vector();
                // The tos filter in the overload always receives this row's own pkg_key, not the
                // ancestor's.
                parentMappings = getMappedData(parentOrcKey, pkgKey, parentPkhKey, sinkHierarchy.toString());
                for(int i = 0; i < parentMappings.size(); i++)
                {
                    Object mapping[] = (Object[])parentMappings.elementAt(i);
                    mappedData.put(mapping[0], mapping);
                }

            }
            return mappedData;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/getMappedData", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getMappedData"));
        return new Hashtable();
    }

    /**
     * Handles each pdf rule of psPkhKey whose sink process belongs to psPkgKey and whose sink
     * hierarchy is in psSinkHierarchy. For each rule it walks from psParentOrcKey down the rule's
     * source hierarchy and reads the source column there. Returns an empty vector when the parent
     * key is blank or no rule matches, and throws when a step down finds no row.
     */
    private Vector getMappedData(String psParentOrcKey, String psPkgKey, String psPkhKey, String psSinkHierarchy)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getMappedData"));
        Vector mappings = new Vector();
        if(psParentOrcKey.trim().equals(""))
            return mappings;
        tcDataSet dataFlows = new tcDataSet();
        dataFlows.setQuery(getDataBase(), "select pdf_key, pdf_source_hierarchy, pdf_source_name as pdf_source_field, pdf_source_table, pdf_target_name as pdf_sink_field, pdf_sink_dob from pdf pdf where pkh_key=" + psPkhKey + " and pdf_tos_sink_key in (select tos.tos_key from tos tos where tos.pkg_key= " + psPkgKey + ") and pdf_sink_hierarchy in (" + psSinkHierarchy + ")");
        dataFlows.executeQuery();
        if(dataFlows.getRowCount() == 0)
            return mappings;
        for(int i = 0; i < dataFlows.getRowCount(); i++)
        {
            dataFlows.goToRow(i);
            String sourceHierarchy = dataFlows.getString("pdf_source_hierarchy");
            String sourceField = dataFlows.getString("pdf_source_field");
            String sourceTable = dataFlows.getString("pdf_source_table");
            String sinkField = dataFlows.getString("pdf_sink_field");
            String sinkDob = dataFlows.getString("pdf_sink_dob");
            String sourceOrcKey = psParentOrcKey;
            // walk down the source hierarchy one package at a time
            StringTokenizer hierarchyTokens = new StringTokenizer(sourceHierarchy, ",");
            // Example: source hierarchy "20,25" starting at parent P moves to P's child with
            // pkg_key 20, then to that row's child with pkg_key 25, and the source value is read
            // for that last row.
            while(hierarchyTokens.hasMoreTokens()) 
            {
                String hierarchyPkgKey = hierarchyTokens.nextToken();
                tcDataSet childOrcData = new tcDataSet();
                childOrcData.setQuery(getDataBase(), "select orc_key from orc orc where orc_parent_key=" + sourceOrcKey + " and pkg_key=" + hierarchyPkgKey);
                childOrcData.executeQuery();
                sourceOrcKey = childOrcData.getString("orc_key");
                if(sourceOrcKey.trim().equals(""))
                    throw new Exception("Error travelling down Source ORC hierarchy");
            }
            tcDataSet sourceData = new tcDataSet();
            sourceData.setQuery(getDataBase(), "select " + sourceField + " from " + sourceTable + " where orc_key=" + sourceOrcKey);
            sourceData.executeQuery();
            // getDisplayText is used, so the stored value is the source column's display text.
            String sourceValue = sourceData.getDisplayText(sourceField);
            mappings.addElement(new String[] {
                sinkField, sourceValue, sinkDob
            });
        }

        logger.debug(LoggerMessages.getMessage("leftMethodDebug", "tcORC/getMappedData"));
        return mappings;
    }

    /**
     * Pushes a bucket change of this row to whatever its orc_target points at. An unchanged
     * bucket, or an orc_target value outside 0 to 3, does nothing, and exceptions are only logged.
     * The pty setting XL.RequestCompleteStatus = "true" (case ignored) adds a request completion
     * check for targets 2 and 3.
     */
    protected void checkOrcTarget()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/checkOrcTarget"));
        boolean requestCompleteStatus = false;
        try
        {
            String query = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
            tcDataSet requestCompleteProperty = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "SystemProperties");
            if(!requestCompleteProperty.isEmpty() && requestCompleteProperty.getString("pty_value").equalsIgnoreCase("true"))
                requestCompleteStatus = true;
            String bucket = getStatusBucket(getString("orc_status"));
            if(bucket.equals(getStatusBucket(getCurrentString("orc_status"))))
                return;
            tcDataSet targetData = new tcDataSet();
            switch(getInt("orc_target"))
            {
            // Targets 0 and 1 behave the same. A Completed or Cancelled bucket asks the row's
            // request to check its completion, unless the request's stage is already complete,
            // closed or cancelled.
            case 0:
                if(!isNull("req_key"))
                {
                    targetData.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + getSqlText("req_key"));
                    targetData.executeQuery();
                    if(!targetData.isEmpty() && (bucket.equalsIgnoreCase("Completed") || bucket.equalsIgnoreCase("Cancelled")))
                    {
                        tcDataSet tcdataset6 = new tcDataSet();
                        int stageFlag = targetData.getInt("req_stage_flag");
                        if(stageFlag != tcREQ.STAGE_COMPLETE && stageFlag != tcREQ.STAGE_CLOSED && stageFlag != tcREQ.STAGE_CANCELLED)
                        {
                            tcREQ request = new tcREQ(this, targetData.getString("req_key"), targetData.getByteArray("req_rowver"));
                            request.checkRequestCompleted();
                        }
                    }
                }
                break;

            case 1:
                if(!isNull("req_key"))
                {
                    targetData.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + getSqlText("req_key"));
                    targetData.executeQuery();
                    if(!targetData.isEmpty() && (bucket.equalsIgnoreCase("Completed") || bucket.equalsIgnoreCase("Cancelled")))
                    {
                        tcDataSet tcdataset7 = new tcDataSet();
                        int stageFlag = targetData.getInt("req_stage_flag");
                        if(stageFlag != tcREQ.STAGE_COMPLETE && stageFlag != tcREQ.STAGE_CLOSED && stageFlag != tcREQ.STAGE_CANCELLED)
                        {
                            tcREQ request = new tcREQ(this, targetData.getString("req_key"), targetData.getByteArray("req_rowver"));
                            request.checkRequestCompleted();
                        }
                    }
                }
                break;

            // Target 2: the obi row pointing at this orc is approved on Completed and not approved
            // on Cancelled or Rejected. With the property on, its request is then checked for
            // completion for Completed, Cancelled or Rejected.
            case 2:
                targetData.setQuery(getDataBase(), "select obi.obi_key,obi.obj_key,obi_rowver,obi.req_key from obi obi  where obi.orc_key=" + getSqlText("orc_key"));
                targetData.executeQuery();
                if(targetData.isEmpty())
                    break;
                if(bucket.equalsIgnoreCase("Completed"))
                {
                    tcOBI instance = new tcOBI(this, targetData.getString("obi_key"), targetData.getByteArray("obi_rowver"));
                    instance.approve();
                } else
                if(bucket.equalsIgnoreCase("Cancelled") || bucket.equalsIgnoreCase("Rejected"))
                {
                    tcOBI instance = new tcOBI(this, targetData.getString("obi_key"), targetData.getByteArray("obi_rowver"));
                    instance.dontApprove();
                }
                if(requestCompleteStatus && !targetData.isNull("req_key"))
                {
                    tcDataSet requestData = new tcDataSet();
                    requestData.setQuery(getDataBase(), "select req.req_key, req.req_rowver, req.req_stage_flag from req req where req.req_key=" + targetData.getSqlText("req_key"));
                    requestData.executeQuery();
                    if(!requestData.isEmpty() && (bucket.equalsIgnoreCase("Completed") || bucket.equalsIgnoreCase("Cancelled") || bucket.equalsIgnoreCase("Rejected")))
                    {
                        tcDataSet tcdataset8 = new tcDataSet();
                        int stageFlag = requestData.getInt("req_stage_flag");
                        if(stageFlag != tcREQ.STAGE_COMPLETE && stageFlag != tcREQ.STAGE_CLOSED && stageFlag != tcREQ.STAGE_CANCELLED)
                        {
                            tcREQ request = new tcREQ(this, requestData.getString("req_key"), requestData.getByteArray("req_rowver"));
                            request.checkRequestCompleted();
                        }
                    }
                }
                break;

            // Target 3: unless closed or cancelled, the request pointing at this orc gets the
            // 'Approved' ost status on Completed and 'Not Approved' on Cancelled or Rejected. With
            // the property on, Completed or Cancelled then also asks it to check completion, using
            // the stage flag read before that save.
            case 3:
                targetData.setQuery(getDataBase(), "select req_key, req_stage_flag, req_rowver from req req where req.orc_key=" + getSqlText("orc_key"));
                targetData.executeQuery();
                if(!targetData.isEmpty())
                {
                    int stageFlag = targetData.getInt("req_stage_flag");
                    if(stageFlag != tcREQ.STAGE_CLOSED && stageFlag != tcREQ.STAGE_CANCELLED)
                    {
                        if(bucket.equalsIgnoreCase("Completed"))
                        {
                            tcDataSet approvedStatus = new tcDataSet();
                            approvedStatus.setQuery(getDataBase(), "select ost_key from ost ost, obj obj where obj_name='Request' and obj.obj_key=ost.obj_key and obj_type='System' and ost.ost_status='Approved' ");
                            approvedStatus.executeQuery();
                            tcREQ approvedRequest = new tcREQ(this, targetData.getString("req_key"), targetData.getByteArray("req_rowver"));
                            approvedRequest.setString("ost_key", approvedStatus.getString("ost_key"));
                            approvedRequest.save();
                        } else
                        if(bucket.equalsIgnoreCase("Cancelled") || bucket.equalsIgnoreCase("Rejected"))
                        {
                            tcDataSet notApprovedStatus = new tcDataSet();
                            notApprovedStatus.setQuery(getDataBase(), "select ost_key from ost ost, obj obj  where obj_name='Request' and obj.obj_key=ost.obj_key and obj_type='System' and ost.ost_status='Not Approved' ");
                            notApprovedStatus.executeQuery();
                            tcREQ rejectedRequest = new tcREQ(this, targetData.getString("req_key"), targetData.getByteArray("req_rowver"));
                            rejectedRequest.setString("ost_key", notApprovedStatus.getString("ost_key"));
                            rejectedRequest.save();
                        }
                        if(requestCompleteStatus && (bucket.equalsIgnoreCase("Completed") || bucket.equalsIgnoreCase("Cancelled")))
                        {
                            int requestStageFlag = targetData.getInt("req_stage_flag");
                            if(requestStageFlag != tcREQ.STAGE_COMPLETE && requestStageFlag != tcREQ.STAGE_CLOSED && requestStageFlag != tcREQ.STAGE_CANCELLED)
                            {
                                tcREQ request = new tcREQ(this, targetData.getString("req_key"), targetData.getByteArray("req_rowver"));
                                request.checkRequestCompleted();
                            }
                        }
                    }
                }
                break;
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/checkOrcTarget", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/checkOrcTarget"));
    }

    /**
     * Returns {target column, value} pairs copied from the resource object's form into this
     * process's form. Only odf rules for this tos_key whose obj_key matches the package's obj_key
     * are read. Rules with odf_metadata_flag "1", or with a source or target child name, are
     * dropped, and empty source values are left out. Exceptions are logged, and whatever was
     * gathered so far is returned.
     */
    public Vector setObjectToProcessDataFlow()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/setObjectToProcessDataFlow"));
        Vector dataFlowValues = new Vector();
        try
        {
            tcDataSet dataFlows = new tcDataSet();
            dataFlows.setQuery(getDataBase(), "select distinct srcsdk.sdk_name as srcsdk_name, snksdk.sdk_name as snksdk_name, odf_source_name as srcsdc_name, odf_target_name as snksdc_name, odf_metadata_flag, odf_target_child_name, odf_source_child_name from odf odf, tos tos, pkg pkg, obj obj,sdk srcsdk, sdk snksdk where odf.tos_key=" + getSqlText("tos_key") + " and odf.obj_key=pkg.obj_key " + "and pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key " + "and srcsdk.sdk_key=obj.sdk_key and snksdk.sdk_key=tos.sdk_key");
            dataFlows.executeQuery();
            for(int i = 0; i < dataFlows.getRowCount(); i++)
            {
                dataFlows.goToRow(i);
                if(dataFlows.getString("odf_metadata_flag").equals("1"))
                {
                    // Stepping i back after deleteRow keeps the loop on the row that moved into
                    // this position.
                    dataFlows.deleteRow();
                    i--;
                }
            }

            for(int i = 0; i < dataFlows.getRowCount(); i++)
            {
                dataFlows.goToRow(i);
                if(!dataFlows.getString("odf_target_child_name").equals("") || !dataFlows.getString("odf_source_child_name").equals(""))
                {
                    dataFlows.deleteRow();
                    i--;
                }
            }

            // The resource instance lookup is the same as in autoDOBSave.
            tcDataSet instanceData = new tcDataSet();
            if(getString("usr_key").equals(""))
                instanceData.setQuery(getDataBase(), "select oio.obi_key from oio oio where oio.orc_key=" + getSqlText("orc_key"));
            else
                instanceData.setQuery(getDataBase(), "select oiu.obi_key from oiu oiu where oiu.orc_key=" + getSqlText("orc_key"));
            instanceData.executeQuery();
            if(instanceData.isNull("obi_key") && (getInt("orc_target") == 0 || getInt("orc_target") == 1) && ioOIObj != null)
                instanceData.setString("obi_key", ((tcDataObj)ioOIObj).getString("obi_key"));
            if(dataFlows.getRowCount() > 0)
            {
                for(int i = 0; i < dataFlows.getRowCount(); i++)
                {
                    dataFlows.goToRow(i);
                    tcDataSet sourceData = new tcDataSet();
                    // Each source value is read from the table named by the object's form, for the
                    // resource instance found above.
                    sourceData.setQuery(getDataBase(), "select " + dataFlows.getString("srcsdc_name") + " from " + dataFlows.getString("srcsdk_name") + " where obi_key=" + instanceData.getSqlText("obi_key"));
                    sourceData.executeQuery();
                    if(!sourceData.getString(dataFlows.getString("srcsdc_name")).equals(""))
                    {
                        Object entry[] = new Object[2];
                        entry[0] = dataFlows.getString("snksdc_name");
                        int dataType = sourceData.getDataType(dataFlows.getString("srcsdc_name"));
                        // Type codes 4 and 12 from getDataType select getDate and getTimestamp;
                        // any other type is copied as a string.
                        if(dataType == 4)
                            entry[1] = sourceData.getDate(dataFlows.getString("srcsdc_name"));
                        else
                        if(dataType == 12)
                            entry[1] = sourceData.getTimestamp(dataFlows.getString("srcsdc_name"));
                        else
                            entry[1] = sourceData.getString(dataFlows.getString("srcsdc_name"));
                        dataFlowValues.add(entry);
                    }
                }

            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/setObjectToProcessDataFlow", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/setObjectToProcessDataFlow"));
        return dataFlowValues;
    }

    /**
     * These setters only store a value for the milestone and form methods to read later; nothing
     * else happens at the time of the call.
     */
    public void setOIObj(tcOIIntf poOIObj)
    {
        ioOIObj = poOIObj;
    }

    public void addDataTask(boolean pbAddDataTask)
    {
        ibAddDataTask = pbAddDataTask;
    }

    public void addFormTask(boolean pbAddFormTask)
    {
        ibAddFormTask = pbAddFormTask;
    }

    public void setReconciliationEvent(boolean pbReconciliationEvent)
    {
        ibReconciliationEvent = pbReconciliationEvent;
    }

    /**
     * Rewrites the request's consolidated data so each of its resources carries psTosInstanceKey
     * as description. It first looks for the user (oiu) and organisation (oio) resources of this
     * orc and request, outside 'Approval' packages, and finding any sets replace. Otherwise all
     * resources of the request are taken, with replace false. Errors are only logged.
     */
    protected void updateConsolidatedData(String psTosInstanceKey, String psReqKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/updateConsolidatedData"));
        boolean replace = false;
        tcDataSet resourceData = new tcDataSet();
        try
        {
            StringBuffer query = new StringBuffer();
            query.append("select obj_name, obi.obi_key, oiu.orc_key from oiu, obi, obj, usr, req, pkg where oiu.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
            query.append(" and pkg.pkg_type <> 'Approval' ");
            query.append("and oiu.usr_key = usr.usr_key and oiu.orc_key = ").append(getSqlText("orc_key")).append(" and req.req_key = oiu.req_key and oiu.req_key = ").append(psReqKey).append(" union ");
            query.append("select obj_name, obi.obi_key, oio.orc_key from oio, obi, obj, pkg, act, req ");
            query.append("where oio.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
            query.append(" and pkg.pkg_type <> 'Approval' ");
            query.append("and oio.act_key = act.act_key and oio.orc_key = ").append(getSqlText("orc_key")).append(" and oio.req_key = req.req_key and oio.req_key = ").append(psReqKey);
            resourceData.setQuery(getDataBase(), query.toString());
            resourceData.executeQuery();
            if(resourceData.getRowCount() > 0)
                replace = true;
            else
            {
                query = new StringBuffer();
                query.append("select obj_name, obi.obi_key, oiu.orc_key from oiu, obi, obj, pkg, usr, req where oiu.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
                query.append("and oiu.usr_key = usr.usr_key ");
                query.append("and pkg.pkg_type <> 'Approval' ");
                query.append(" and req.req_key = oiu.req_key and oiu.req_key = ").append(psReqKey).append(" union ");
                query.append("select obj_name, obi.obi_key, oio.orc_key from oio, obi, obj, pkg, act, req ");
                query.append("where oio.obi_key = obi.obi_key and obj.obj_key = obi.obj_key ");
                query.append("and oio.act_key = act.act_key ");
                query.append("and pkg.pkg_type <> 'Approval' ");
                query.append(" and oio.req_key = req.req_key and oio.req_key = ").append(psReqKey);
                resourceData.setQuery(getDataBase(), query.toString());
                resourceData.executeQuery();
            }
            for(int i = 0; i < resourceData.getRowCount(); i++)
            {
                resourceData.goToRow(i);
                if(resourceData.getString("obj_name").equals("") || resourceData.getString("obi_key").equals(""))
                    continue;
                // Rows of another orc are skipped, so in the request-wide fallback only rows with
                // an empty orc_key or this orc's key are used.
                if(!resourceData.getString("orc_key").equals("") && !resourceData.getString("orc_key").equals(getSqlText("orc_key")))
                    continue;
                Resource resource = new Resource();
                resource.setName(resourceData.getString("obj_name"));
                resource.setDescription(psTosInstanceKey);
                // The request row is read again for each resource, so each rewrite starts from the
                // value and row version left by the previous save.
                query = new StringBuffer();
                query.append("select req_key, req_rowver, req_consolidated_data_value from req where req_key=");
                query.append(getSqlText("req_key"));
                tcDataSet requestData = new tcDataSet();
                requestData.setQuery(getDataBase(), query.toString());
                requestData.executeQuery();
                String consolidatedData = "";
                consolidatedData = RequestDataConsolidator.addResourceDescription(resourceData.getString("obi_key"), resource, requestData.getString("req_consolidated_data_value"), replace);
                tcREQ request = new tcREQ(this, requestData.getString("req_key"), requestData.getByteArray("req_rowver"));
                request.setString("req_consolidated_data_value", consolidatedData);
                request.save();
            }

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateConsolidatedData", e.getMessage()), e);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORC/updateConsolidatedData", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/updateConsolidatedData"));
    }

    /**
     * Loads the logger and the two rank tables once, when the class loads; ihStatusBucket starts
     * empty and is filled on first use.
     */
    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
        ihStatusBucket = new Hashtable();
        statusPriorities = null;
        bucketPriorities = null;
        statusPriorities = new Hashtable();
        // Higher numbers win in setOrderContentItemStatus(). The order is suspended, rejected,
        // partly cancelled ("PX"), cancelled, pending, waiting, then complete.
        statusPriorities.put("S", new Integer(7));
        statusPriorities.put("R", new Integer(6));
        statusPriorities.put("PX", new Integer(5));
        statusPriorities.put("X", new Integer(4));
        statusPriorities.put("P", new Integer(3));
        statusPriorities.put("W", new Integer(2));
        statusPriorities.put("C", new Integer(1));
        bucketPriorities = new Hashtable();
        // Higher numbers win in the predecessor checks. Because of the three ties at 2, none of
        // those buckets overrides another.
        bucketPriorities.put("CANCELLED", new Integer(4));
        bucketPriorities.put("SUSPENDED", new Integer(3));
        bucketPriorities.put("REJECTED", new Integer(2));
        bucketPriorities.put("WAITING", new Integer(2));
        bucketPriorities.put("PENDING", new Integer(2));
        bucketPriorities.put("COMPLETED", new Integer(1));
    }
}

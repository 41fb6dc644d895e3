/*
 * Saves one task of a process as two rows: SCH holds status and times, and OSI holds the process,
 * milestone and assignment. The event hooks apply the workflow rules around those saves. The pre
 * hooks set isStaBucket and ilNow, load ioMilestoneInformation, and adjust status, times and
 * assignee before anything is written. The post hooks act on the saved status and change other
 * tasks by building child tcScheduleItem objects, each saved inside an audit reason. The dont
 * setters stop a child from cascading back. Most helpers record problems through handleError or
 * the log instead of throwing.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.adapterfactory.events.tcAdpEvent;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
*   ScheduleItem class for operation related with Process Instance: a schedule item (task
*   instance) data object, backed by an SCH row (ioSCH) and its OSI row (ioOSI).
*
*   A status change here is cascaded to other schedule items of the same order, and each such
*   save runs inside an audit reason pushed for the database user. Its post-update processing
*   keeps the task's OTI entries in step with its status. Its helpers fire the milestone's event
*   when the item enters status P, and carry a status change on to the instance behind the owning
*   order. It also sends task notification email: ioOSI supplies the milestone, process and
*   assignment keys, ioSCH supplies sch_status, and ioOIObj is the object the process runs against.
*
*   It assigns a task to a user or group and writes an assignment history row (tcOSH) after
*   insert and update; ioOSI is the instance row whose assignment fields are read and changed
*   here. It handles escalation of a task's assignee and finds the candidate group users for a
*   rule, chooses an assignee by pending load and resolves the requestor, manager and obi keys
*   linked to the task. Most lookups trap their own errors, so callers get "", "0" or the earlier
*   value instead of an exception.
*
*   @see         tcOSI
*   @see         tcORC
*/
public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations
{
  // -------------------------------------------------------------------------
  //  Member variables
  // -------------------------------------------------------------------------
  // Protected members
  protected tcSCH ioSCH;
  /**
   * Instance row of the task. initialize builds it with the same key as ioSCH plus the process and
   * milestone keys, and registers both as member objects. Every assignment, retry and recovery
   * field this class reads or sets lives here.
   */
  protected tcOSI ioOSI;
  // Private members
  private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Milestone keys collected by checkScheduleData from the rgm rows of the chosen response code,
	 * in mil_sequence order. insertResponseMilestones creates one new task per entry after the
	 * update. Null means the response code has no follow-up milestones.
	 */
	protected String[] ioResponseMilestones;
	/**
	 * Milestone row loaded by getMilestoneInfo through the ProcessDefinition query cache.
	 * checkMultiple, checkRetryAllowed, checkParent, setTaskRetryValues and the cascade checks
	 * read its columns, so getMilestoneInfo must have run earlier in the same save.
	 */
	protected tcDataSet ioMilestoneInformation;
	/**
	 * Process key given to initialize. eventPreInsert copies it into the OSI row, and escalate and
	 * the manager lookups use it as the process whose requestor is searched.
	 */
	protected String isOrcKey;
	/**
	 * Milestone key given to initialize. Items loaded from an existing sch_key get an empty value
	 * here, so runMilestoneEvent falls back to the OSI row's mil_key.
	 */
	protected String isMilKey;
	/**
	 * Bucket of the status being saved. checkChangedToCancelled and checkPendingCancelled set it;
	 * checkSuspended, checkCancelled and checkReactivated compare it with the stored bucket, and
	 * checkInvalidStatusChange compares it against the bucket of getCurrentString.
	 */
	protected String isStaBucket;
	/**
	 * Time in milliseconds taken at the start of each pre and post event. setTimesBasedOnStatus
	 * fills every empty projected or actual time with it, so all times set in one save match.
	 */
	protected long ilNow;
	    /**
	     * Outcome of the first checkInvalidStatusChange call in eventPreUpdate. True means an
	     * error was already recorded for this update.
	     */
	    boolean ibInvalidChange = false;

	/**
	 * Static map from status code to trimmed upper-case bucket, shared by every instance of the
	 * class. getStatusBucket fills it on first use and never reloads it.
	 */
	private static Hashtable ihStatusBucket = new Hashtable();
	/**
	 * Set by checkChangedToCancelled and checkPendingCancelled when a cancel must create the
	 * milestone's undo tasks. addUndoMilestones reads it in the post events.
	 */
	private boolean ibAddUndoMilestones = false;
	/**
	 * Cleared by dontCancelOtherSch on child items. When false, checkCancelled skips its sibling
	 * pass and checkChildren does not push X to dependents, so the cascade stops one level down.
	 */
	private boolean ibUpdateMilestonesToCancelled = true;
	/**
	 * Cleared by dontSuspendOtherSch. When false, neither checkSuspended nor checkChildren spreads
	 * S from this item.
	 */
	private boolean ibUpdateMilestonesToSuspended = true;
	/**
	 * Cleared by dontReactivateOtherSch, so a task reactivated by checkReactivated does not
	 * reactivate its siblings again.
	 */
	private boolean ibReactivateMilestones = true;
	/**
	 * Cleared in initialize when the XL.PendingCancelled property is not TRUE. Then a cancel of a
	 * pending task always becomes X, and getMilestoneInfo does not select
	 * mil_cancel_while_pending.
	 */
	private boolean ibPendingCancelled = true;
	/**
	 * Cleared by dontCheckParent. When false, checkParent leaves projected times and the W or P
	 * status as they are.
	 */
	private boolean ibCheckParent = true;
	/**
	 * When false, retries skip the System Validation check on insert. Cleared on the child items
	 * created for undo and recovery milestones.
	 */
	private boolean ibCheckSysValForInsert = true;
	/**
	 * Set by setReconciliationEvent. A reconciliation insert is forced to C and skips the
	 * duplicate check, undo milestones and the milestone event.
	 */
	private boolean ibReconciliationEvent = false;
	private Hashtable ihStatuses = new Hashtable(15);
	/**
	 * Object the process runs against, set by setOIObj or taken from a parent tcScheduleItem in
	 * the constructor. Its runtime type decides where obi, req and requestor keys are read from,
	 * and a null value makes the methods query the tables instead.
	 */
	private tcOIIntf ioOIObj = null;
	/**
	 * Set by escalate or setEscalationAction. handleTaskAssignPostUpdate then records the history
	 * action as Escalation rather than User.
	 */
	private boolean ibEscalate = false;
	/**
	 * Obi key found by setObiKey in both pre-insert and post-update. The assignment and reassign
	 * emails pass it to constructEmail; it stays "" until setObiKey finds one.
	 */
	private String isObiKey = "";
	/**
	 * Store the rul_key.
	 */
	public String isRuleKey;
	/**
	 * Request key given by setCancellingRequestKey. addUndoMilestones puts it on every undo task
	 * it creates when it is not blank.
	 */
	private String isCancellingRequestKey = null;
	/**
	 * Per-instance map from status code to trimmed bucket, filled by getSTABucket. Unlike
	 * ihStatusBucket it keeps the bucket's stored case, so callers compare its values with
	 * equalsIgnoreCase.
	 */
	private Hashtable htStatusBucket = new Hashtable();
	/**
	 * Same text as the query in updateObjectInstanceStatus. Both placeholders take the process
	 * key, and the join yields the parent's package name next to orc_target.
	 */
	private static final String qStmtProcess = "select orc.orc_target, orc.orc_parent_key, pkg.pkg_name from orc orc left outer join orc parorc on parorc.orc_key=orc.orc_parent_key  and orc.orc_key=? left outer join pkg pkg on parorc.pkg_key=pkg.pkg_key where orc.orc_key=?";
	private static final String qStmtProcessUser = "select pkg_name from tos, pkg, orc where tos.pkg_key=pkg.pkg_key and tos.tos_key=orc.tos_key and orc.orc_key=?";
	private static final String qStmtProcessUserTarget = "select oiu.oiu_key,oiu_rowver,oiu.ost_key, oiu.usr_key, usr.usr_status from oiu oiu, usr usr where oiu.usr_key=usr.usr_key and oiu.orc_key=?";
	private static final String qStmtOrganizationTarget = "select oio.oio_key, oio_rowver from oio oio where oio.orc_key=?";
	private static final String qStmtObjectApproval = "select obi.obi_key, obi.obi_rowver from obi obi where obi.orc_key=?";
	private static final String qStmtApprovalProvideInformationTaskCount = "select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?";
	private static final String qStmtQ2 = "select req_key,obj_key from rqo rqo where obi_key = ?";
	private static final String qStmtProcessTaskInstance = "select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?";
	private static final String qObjectDefinition_Request = "select obj_key from obj obj where obj_name = 'Request'";
	private static final String qStmtQ4 = "select rqh_status from rqh rqh where rqh_status != 'Provide Information' and obj_key = ? and req_key = ? order by rqh_create desc ";
	private static final String qStmtQ5 = "select ost_key from rqh rqh,ost ost where rqh_status != 'Provide Information' and ost.ost_status = rqh.rqh_status and rqh.obj_key = ? and ost.obj_key = ? and req_key = ? order by rqh_create desc";
	private static final String qStmtRequest = "select req.req_key, req.req_rowver from req req where req.orc_key=?";
	/**
	 * Every notification event joined to its status code. checkForEmailNotification scans the
	 * cached rows for the one matching this task's milestone and new status.
	 */
	private static String qTaskNotifications = "select mev.mev_assignee, mev.mev_requester, mev.mev_user, mev.mev_usrmanager, mev.mil_key, mev.emd_key, sta.sta_status from mev mev, sta sta where mev.sta_key=sta.sta_key";
	private static String qEmailDefinitions = "select emd.emd_key, emd.emd_name, emd.emd_type, emd.emd_status from emd";
	/**
	 * Ends with mil_key=, so the SQL text of the milestone key is appended to form the full query
	 * and its cache key.
	 */
	private static String qTaskAssignmentNotifications = "select rml.emd_key, rml.rml_sendmail from rml rml where rml.mil_key=";
	/**
	 * Gives orc_target, which decides how recipients are found, and the process's usr_key, which
	 * becomes the target user for user processes.
	 */
	private static String qProcessTarget = "select orc_target,usr_key from orc where orc_key=?";
	/**
	 * These three queries find the obi key for the organization, user and generic object targets,
	 * each by process key.
	 */
	private static String qFindOBIKeyFromOIO = "select obi_key from oio where orc_key=?";
	private static String qFindOBIKeyFromOIU = "select obi_key from oiu where orc_key=?";
	private static String qFindOBIKeyFromOBI = "select obi_key from obi where orc_key=?";
	/**
	 * Maps an obi key to its request and creator through rqo. The creator becomes the requester
	 * recipient.
	 */
	private static String qFindRequest = "select req.req_key,req_createby from rqo rqo,req req where req.req_key = rqo.req_key and obi_key=?";
	private static String qFindRequestFromProcess = "select req.req_key,req_createby from req req where req.orc_key=?";
	/**
	 * Users a request targets. They are the notified users and the source of the manager list.
	 */
	private static String qFindRequestedUsers = "select usr_key from rqu rqu where req_key=?";
	private static String qFindUserManager = "select usr_manager_key from usr where usr_key=?";
	/**
	 * Email and login of one user. Each recipient's email is looked up with it and an empty
	 * address is skipped.
	 */
	private static String qFindUserEmail = "select usr.usr_email,usr_login from usr usr where usr.usr_key=?";
	private static final String qStmtProcessType = "select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?";
	private static final String qStmtObjKey = "select obj.OBJ_KEY from obj obj , pkg pkg where pkg.obj_key = obj.obj_key and pkg.pkg_key=?";
	/**
	 * Re-reads the stored status after the post hooks. Other saves of the same task during those
	 * hooks can leave it different from ioSCH.
	 */
	private static final String qStmtSchSatus = "select sch.sch_status from sch sch where sch.sch_key=?";

  /**
   * Builds an item with no rows. initialize must be called before any event runs, since every hook
   * reads ioSCH and ioOSI.
   */
  public tcScheduleItem() {
    super();
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
  }

  /**
   * Same as the no-argument constructor but attached to a parent server object.
   */
  protected tcScheduleItem(tcOrbServerObject parent) {
    super(parent);
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
  }

  /**
   * In this class, callers pass an empty key with empty byte arrays to insert a new task into
   * orcKey at milKey. They pass a stored sch_key with its SCH and OSI row versions to change an
   * existing task.
   */
  public tcScheduleItem(tcOrbServerObject parent, String key, String orcKey,
                        String milKey, byte[] schData, byte[] osiData) {
    super(parent);
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
    initialize(key, orcKey, milKey, schData, osiData);
	// A child item built by another tcScheduleItem shares the parent's object instance. Cascaded
	// saves then resolve obi, request and requestor keys the same way the parent did.
	if(parent instanceof tcScheduleItem)
		ioOIObj = ((tcScheduleItem)parent).getOIObj();
  }

  /**
   * Interface entry point that only delegates to initialize between entry and exit logs.
   */
  public void ScheduleItem_initialize(String key, String orcKey, String milKey, byte[] schData, byte[] osiData) {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/ScheduleItem_initialize"));
      }
      initialize(key, orcKey, milKey, schData, osiData);
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/ScheduleItem_initialize"));
      }
  }

  public void initialize(String key, String orcKey, String milKey, byte[] schData, byte[] osiData) {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/initialize"));
      }

      // The server property is read again on each initialize, so a changed value takes effect for
      // items created afterwards.
      if (!isPendingCancelledSupported()) {
		ibPendingCancelled=false;
      }
      isOrcKey = orcKey;
      isMilKey = milKey;
      // The SCH and OSI rows share the key. Only the OSI row also carries the process and
      // milestone keys.
      ioSCH = new tcSCH(this,key,schData);
      ioOSI = new tcOSI(this,key,orcKey,milKey,osiData);
      addMemberObject(ioSCH);
      addMemberObject(ioOSI);
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/initialize"));
      }
  }

  /**
   * Returns true when the milestone allows several tasks in one process, or when no milestone row
   * is found. The key is parsed to a long before it is spliced into the SQL, so a non-numeric key
   * throws NumberFormatException to the caller.
   */
  public static boolean isMultipleAllowed(tcDataProvider db, String orcKey, String milKey) throws tcDataSetException {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/isMultipleAllowed"));
      }
    // A null key becomes the literal null in the SQL. mil_key=null matches no row, which leads to
    // the early true below.
    String milKeyValue = milKey == null ? "null" : String.valueOf(Long.parseLong(milKey.trim()));
    String querystr = "select mil.mil_create_multiple from mil where mil.mil_key="+
	                  milKeyValue;
    // The query text also serves as the cache key, so each milestone key gets its own entry in the
    // ProcessDefinition cache.
    tcDataSet milestoneSet = CacheUtil.getSetCachedQuery(db,querystr,querystr,"ProcessDefinition");

    if(milestoneSet.isEmpty()){
       return true;
    }
    else{
        // Only the trimmed value 1 allows multiples; any other value falls through to false.
        if(milestoneSet.getString("mil_create_multiple").trim().equals("1")){
            return true;
        }
    }
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/isMultipleAllowed"));
      }
    return false;
  }

  /**
   * Inserts SCH before OSI because the OSI row needs the sch_key produced by the SCH save. A false
   * from either save stops the insert and is returned.
   */
  protected boolean insertImplementation() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/insertImplementation"));
      }
    if(!ioSCH.save()) return false;
    // An assignee of 0 is stored as null rather than as a user key.
    if(ioOSI.getInt("osi_assigned_to_usr_key")==0) ioOSI.setNull("osi_assigned_to_usr_key", true);
    ioOSI.setString("sch_key",ioSCH.getString("sch_key"));
    if(!ioOSI.save()) return false;
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/insertImplementation"));
      }
    return true;

  }

  /**
   * Saves SCH, then OSI, and stops at the first save that returns false.
   */
  protected boolean updateImplementation() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/updateImplementation"));
      }
    if(!ioSCH.save()) return false;
    if(!ioOSI.save()) return false;
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/updateImplementation"));
      }
    return true;

  }

  /**
   * Deletes in the reverse order of insert: the OSI row that refers to the task, then the SCH row.
   */
  protected boolean deleteImplementation() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/deleteImplementation"));
      }
    if(!ioOSI.delete()) return false;
    if(!ioSCH.delete()) return false;
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/deleteImplementation"));
      }
    return true;
  }




  protected void eventPreInsert()
  {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/eventPreInsert"));
      }
    // isStaBucket starts as the bucket of the requested status. Each later check that changes
    // sch_status also updates it, and setTimesBasedOnStatus and checkParent read it.
    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();
    // The keys must be on the OSI row before getMilestoneInfo, which reads mil_key from it, and
    // before the checks that query by orc_key.
    ioOSI.setString("orc_key",isOrcKey);
    ioOSI.setString("mil_key",isMilKey);
    // Loads ioMilestoneInformation, which checkMultiple, checkRetryAllowed, checkParent and
    // setTaskRetryValues read.
    getMilestoneInfo();
    // When the parent approval process is already completed, or its lookup fails, preparation
    // stops here. Later checks, assignment and the base pre-insert are skipped, and the error is
    // already recorded.
    if (!checkApprovalProcess()) return;
    // For a retry task, the child table key and old value are copied from the task being retried.
    if(ioOSI.getString("osi_retry_for") != ""|| ioOSI.getString("osi_retry_for").length() != 0)
           setRequiredOSIFields();
    // Status normalisation runs before setTimesBasedOnStatus so the times follow the final status.
    // For example, a stored PX replaced by X fills end times as for a cancel.
    checkChangedToCancelled();
    checkPendingCancelled();
    setTimesBasedOnStatus();
    // The duplicate check uses ioMilestoneInformation and the OSI keys set above.
    checkMultiple();
    checkRetryAllowed();
    // checkParent may change the status to W or P depending on the dependencies' state, and sets
    // projected times.
    checkParent();
    // A suspended process forces the new task to S even if checkParent chose P or W.
    checkProcess();
    // Runs after checkParent and checkProcess, so a reconciliation insert always ends as C.
    checkReconciliationEvent();
    setObiKey();
    // Rule-based assignment runs first. The default assignment below only acts when neither a user
    // nor a group was set.
    handleTaskAssignPreInsert();
    handleDefaultTaskAssignment();
    // Runs after every task-specific check, so the base class sees the final status and assignee.
    super.eventPreInsert();
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/eventPreInsert"));
      }
  }

  protected void eventPreUpdate()
  {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/eventPreUpdate"));
      }
    // Same bucket and time setup as the insert path, taken from the status the caller set.
    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();

	// Checked before checkScheduleData and the cancel handling change the status, so the caller's
	// requested transition is compared with the stored status.
	ibInvalidChange = checkInvalidStatusChange();

    // Reloaded for every update, since the cascade checks in eventPostUpdate read it.
    getMilestoneInfo();

	// A first response code written to sch_data is turned into a status here, which may change
	// isStaBucket.
	checkScheduleData();
    checkChangedToCancelled();
    checkPendingCancelled();
    setTimesBasedOnStatus();
    // Projected times of an open task are recalculated on each update unless dontCheckParent was
    // called.
    checkParent();
    super.eventPreUpdate();

    // When the first check found nothing, the transition is checked again with the bucket as
    // changed by the steps above.
    if(!ibInvalidChange)
		checkInvalidStatusChange();
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/eventPreUpdate"));
      }
  }

  protected void eventPostInsert() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/eventPostInsert"));
      }

    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();

	// Recovery and retry follow-ups run first, so the tasks they point at are updated before undo
	// and recovery tasks are added.
	checkRecoveredItem();
	checkRetryItem();
    // Undo tasks exist only when a pre hook set ibAddUndoMilestones. Recovery tasks need a change
    // from P to R, so on a plain insert both usually do nothing.
    addUndoMilestones();
    addRecoveryMilestones();
    // Dependents of this milestone react to the status the task was inserted with.
    checkChildren();
    // The object instance and the order status only follow a status change. checkOrderContentItem
    // treats every insert as one.
    updateObjectInstanceStatus();
    checkOrderContentItem();
    // Writes the Engine assignment history row after any adapter-driven assignment.
    handleTaskAssignPostInsert();
    // Email runs after assignment so notifications use the final assignee.
    checkForEmailNotification();

	super.eventPostInsert();
    // The milestone event runs after the base post-insert. It may save this task again as R
    // through updateCurrentStatus.
    runMilestoneEvent();
    // otiData stays null and is passed as the row version to every tcOTI built here.
    byte[] otiData = null;
    String otiKey = null;

    // Keep the OTI row of this task in step with the status bucket it was saved in
    Vector vect_Queryparams = new Vector();
    String schStatus = "";
    tcDataSet tempds = null;
    vect_Queryparams.add(ioSCH.getString("SCH_KEY"));
	// Re-reads sch_status from the database rather than ioSCH. runMilestoneEvent and the cascades
	// may have saved this task again with a different status.
	tempds = execCacheQuery(qStmtSchSatus, vect_Queryparams, false);
    vect_Queryparams.clear();

    try
    {
        // A failed read leaves schStatus empty. Its bucket is then "" and the OTI row is deleted
        // further down.
        schStatus = tempds.getString("sch_status");
    }
    catch(tcDataSetException tcAPIException)
    {
        if (logger.isErrorEnabled())
        {
            logger.error(LoggerMessages.getMessage( "ErrorMethodDebug" ,
                         "tcScheduleItem/eventPostInsert" ,
                          tcAPIException.getMessage()),tcAPIException);
        }
        handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[]{"Unable to get the package type ."}, new String[0]);
    }

    // A pending task gets its OTI row created or refreshed with all fields copied by setOTIFields.
    if(getSTABucket(schStatus).equalsIgnoreCase("Pending"))
    {
        // getOTIKey returns null when the task has no OTI row yet. The tcOTI built with that key
        // is then a new row.
        otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
        tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
	    setOTIFields(oti);
        oti.setString("STA_BUCKET",getSTABucket(schStatus));
	    oti.setString("SCH_STATUS",schStatus);
	    oti.save();
    }
    else if(getSTABucket(schStatus).equalsIgnoreCase("Rejected")){
        // A rejected retry first removes the OTI row of the task it retried.
        if(!(ioOSI.isNull("osi_retry_for"))){
            otiKey = getOTIKey(ioOSI.getString("osi_retry_for"),otiData);
            if(null!=otiKey)
                new tcOTI(this,otiKey,ioOSI.getString("osi_retry_for"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData).delete();
        }

    // For a rejected task, the package type decides whether the task itself stays in OTI.
    vect_Queryparams = new Vector();
      String pkgType = "";
      vect_Queryparams.add(ioOSI.getString("PKG_KEY"));
      tempds = execCacheQuery(qStmtProcessType, vect_Queryparams, false);
      vect_Queryparams.clear();

      try
      {
          pkgType = tempds.getString("PKG_TYPE");
      }
      catch(tcDataSetException tcAPIException)
      {
          if (logger.isErrorEnabled())
          {
              logger.error(LoggerMessages.getMessage( "ErrorMethodDebug" ,
                           "tcScheduleItem/eventPostInsert" ,
                            tcAPIException.getMessage()),tcAPIException);
          }
          handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[]{"Unable to get the package type ."}, new String[0]);
      }


      // Provisioning packages keep a rejected task in OTI with its Rejected bucket and status.
      if(pkgType.equalsIgnoreCase("Provisioning") ){
          otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
          tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
          setOTIFields(oti);
        oti.setString("STA_BUCKET",getSTABucket(schStatus));
        oti.setString("SCH_STATUS",schStatus);

           if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Inserting task with 'R' status " +otiKey, "tcScheduleItem/eventPostInsert"));}
        oti.save();
      }else  if(pkgType.equalsIgnoreCase("Approval") ){
          // Approval packages drop a rejected task from OTI instead.
          if(getSTABucket(schStatus).equalsIgnoreCase("Rejected")){
              otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
              if(null!=otiKey){
                  tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
                  if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Deleting rejected task, for retry task " +otiKey, "tcScheduleItem/eventPostUpdate"));}
                  oti.delete();
              }
          }
      }
    }
    else
    {
        // Any other bucket means the task should not appear in OTI, so an existing row is deleted.
        if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Deleting from OTI", "tcScheduleItem/eventPostInsert"));}
        otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
        if(otiKey != null)
        {
            if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Deleting from OTI" +otiKey, "tcScheduleItem/eventPostInsert"));}
            tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
            oti.delete();
        }
    }
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/eventPostInsert"));
      }
  }


	protected void eventPostUpdate() {

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/eventPostUpdate"));
		}
		isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
		ilNow = System.currentTimeMillis();
		// The three cascade checks compare isStaBucket with the stored bucket. Only a transition
		// into SUSPENDED or CANCELLED, or out of SUSPENDED, does work.
		checkSuspended();
		checkCancelled();
		checkReactivated();
		// Response milestones chosen by checkScheduleData in the pre-update are created now that
		// the status is saved.
		insertResponseMilestones();
		addUndoMilestones();
		addRecoveryMilestones();
		checkChildren();
		checkRecoveredItem();
		checkRetryItem();
		updateObjectInstanceStatus();
		checkOrderContentItem();
		// isObiKey must be set before checkForEmailNotification builds assignment and reassign
		// emails.
		setObiKey();
		// Writes a User or Escalation history row when any assignment field changed.
		handleTaskAssignPostUpdate();
		checkForEmailNotification();
		super.eventPostUpdate();
		// The milestone event only fires on a change into P, for example when a waiting task
		// becomes pending.
		runMilestoneEvent();

		// Keep the task's OTI entries in step with its current status
		Vector loVector = new Vector();
		tcDataSet loDataSet = null;
		loVector.add(ioSCH.getString("SCH_KEY"));
		// The current status is re-read from the database, since the hooks above may have saved
		// this task again.
		loDataSet = execCacheQuery(
				"select sch.sch_status from sch sch where sch.sch_key=?",
				loVector, false);
		loVector.clear();
		String pkgType = "";
		try {
			pkgType = loDataSet.getString("sch_status");
		} catch (tcDataSetException tcdse) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/eventPostInsert", tcdse.getMessage()), tcdse);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." },
					new String[0]);
		}
		// Outside the Pending and Rejected buckets, the task leaves OTI, and so does the task it
		// retries.
		if (!getSTABucket(pkgType).equalsIgnoreCase("Pending")
				&& !getSTABucket(pkgType).equalsIgnoreCase("Rejected")) {
			String oti_key;
			byte useTicketStages[] = null;
			// useTicketStages stays null and serves only as the row version argument.
			oti_key = getOTIKey(ioSCH.getString("sch_key"), useTicketStages);
			if (logger.isDebugEnabled()) {
				logger.debug(LoggerMessages.getMessage(
						"Deleting from OTI" + oti_key,
						"tcScheduleItem/eventPostUpdate"));
			}
			if (null != oti_key)
				(new tcOTI(this, oti_key, ioSCH.getString("sch_key"),
						ioOSI.getString("orc_key"), ioOSI.getString("mil_key"),
						useTicketStages)).delete();

			// A retry that has moved on, for example to Completed, also removes the rejected
			// task's OTI row.
			if (!ioOSI.isNull("osi_retry_for")) {
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Deleting rejected task, for retry task ",
							"tcScheduleItem/eventPostUpdate"));
				}
				byte retryTicketStages[] = null;
				String retryOtiKey = getOTIKey(ioOSI.getString("osi_retry_for"),
						retryTicketStages);
				if (null != retryOtiKey) {
					tcOTI rejectedOti = new tcOTI(this, retryOtiKey,
							ioOSI.getString("osi_retry_for"),
							ioOSI.getString("orc_key"),
							ioOSI.getString("mil_key"), retryTicketStages);
					if (logger.isDebugEnabled()) {
						logger
								.debug(LoggerMessages.getMessage(
										"Deleting rejected task, for retry task "
												+ retryOtiKey,
										"tcScheduleItem/eventPostUpdate"));
					}
					rejectedOti.delete();
				}

			}
		} else {

			// In Pending or Rejected, the retried task's OTI row is still removed first.
			if (!ioOSI.isNull("osi_retry_for")) {
				byte retryTicketStages[] = null;
				String retryOtiKey = getOTIKey(ioOSI.getString("osi_retry_for"),
						retryTicketStages);
				if (null != retryOtiKey) {
					tcOTI rejectedOti = new tcOTI(this, retryOtiKey,
							ioOSI.getString("osi_retry_for"),
							ioOSI.getString("orc_key"),
							ioOSI.getString("mil_key"), retryTicketStages);
					if (logger.isDebugEnabled()) {
						logger
								.debug(LoggerMessages.getMessage(
										"Deleting rejected task, for retry task "
												+ retryOtiKey,
										"tcScheduleItem/eventPostUpdate"));
					}
					rejectedOti.delete();
				}

			}

			// Package type of the process, read fresh without the thread cache.
			String pkgMType = "";
			Vector loMVector = new Vector();
			tcDataSet loMDataSet = null;
			loMVector.add(ioOSI.getString("PKG_KEY"));
			loMDataSet = execCacheQuery(
					"select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?",
					loMVector, false);
			loMVector.clear();
			try {
				pkgMType = loMDataSet.getString("PKG_TYPE");
			} catch (tcDataSetException tcdse) {
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcScheduleItem/eventPostUpdate", tcdse.getMessage()), tcdse);
				}
				handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." },
						new String[0]);
			}

			// Provisioning keeps the task in OTI in both buckets. Approval keeps it only while
			// pending and removes it once rejected. Example: approval task moved to a
			// Rejected-bucket status, so the OTI row is deleted.
			if (((pkgMType.equalsIgnoreCase("Approval")) && (getSTABucket(
					pkgType).equalsIgnoreCase("Pending")))
					|| (pkgMType.equalsIgnoreCase("Provisioning"))) {

				byte useTicketStages[] = null;
				String oti_key = getOTIKey(ioSCH.getString("sch_key"),
						useTicketStages);
				tcOTI oti = new tcOTI(this, oti_key,
						ioSCH.getString("sch_key"),
						ioOSI.getString("orc_key"), ioOSI.getString("mil_key"),
						useTicketStages);
				// The OTI row is rebuilt from the current SCH and OSI values, then given the
				// bucket and status just read.
				setOTIFields(oti);
				oti.setString("STA_BUCKET", getSTABucket(pkgType));
				oti.setString("SCH_STATUS", pkgType);
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Saving task in OTI " + oti_key,
							"tcScheduleItem/eventPostUpdate"));
				}
				oti.save();
			} else if ((pkgMType.equalsIgnoreCase("Approval"))
					&& (getSTABucket(pkgType).equalsIgnoreCase("Rejected"))) {
				// An approval task that is now rejected loses its OTI row if it has one.
				byte useTicketStages[] = null;
				String oti_key = getOTIKey(ioSCH.getString("sch_key"),
						useTicketStages);
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Deleting from OTI" + oti_key,
							"tcScheduleItem/eventPostUpdate"));
				}

				if (null != oti_key)
					(new tcOTI(this, oti_key, ioSCH.getString("sch_key"),
							ioOSI.getString("orc_key"), ioOSI
									.getString("mil_key"), useTicketStages))
							.delete();
			}
		}
		// Called on every update. It only acts when sch_data equals Reject, ignoring case.
		updateDependentObjectInstanceStatus();
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/eventPostUpdate"));
		}
	}

	/**
	 * Returns false, with an error recorded, when the process behind this task is an approval
	 * package whose status is in the Completed bucket, or when any lookup throws. Otherwise it
	 * returns true and eventPreInsert continues.
	 */
	protected boolean checkApprovalProcess() {
		String query = "";

		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"EnteredMethodDebug",
							"tcScheduleItem/checkApprovalProcess"));
		}

		try {
			tcDataSet mySet = new tcDataSet();
			mySet
					.setQuery(
							getDataBase(),
							"select orc.orc_status, orc.pkg_key from orc orc where orc.orc_key = "
									+ ioOSI.getString("orc_key"));
			
			// A process row cached in the thread-local cache under orc.<orc_key> replaces the
			// query. Callers earlier in the same thread can supply it, and the query only runs
			// when nothing is cached.
			ThreadLocalCache cache = ThreadLocalCache.getInstance();
			tcDataSetData dsData = null;
			if (cache!= null){
				dsData = (tcDataSetData)cache.get("orc."+ioOSI.getString("orc_key"));
			}
			if(dsData==null){
				mySet.executeQuery();
			}else{
				mySet = new tcDataSet(dsData);
			}
			
			// pkg_key is spliced into the SQL text, which is also the ProcessDefinition cache key.
			query = "select pkg.pkg_type from pkg pkg where pkg_key="
					+ mySet.getString("pkg_key");
			
			tcDataSet dsPkg = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
			String pkgType = dsPkg.getString("pkg_type");
			if (pkgType.equalsIgnoreCase("Approval")) {
				// getStatusBucket returns upper case, so the comparison ignores case. Example:
				// orc_status in the COMPLETED bucket, so the insert is refused.
				String status = getStatusBucket(mySet
						.getString("orc_status"));
				if (status.equalsIgnoreCase("Completed")) {
					handleError("DOBJ.SCHTM_PARENT_APPROVAL_COM");
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"ParentApprovalComplete",
										"tcScheduleItem/checkApprovalProcess", status));
					}
					return false;
				}
			}
		} catch (Exception error) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkApprovalProcess", error.getMessage()), error);
			handleError("DOBJ.SCHTM_PARENT_APPROVAL_EXCEPTION", error);
			return false;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug",
					"tcScheduleItem/checkApprovalProcess"));
		}
		return true;
	}

	/**
	 * Retrieves and saves internal information about the milestone.
	 */
	protected void getMilestoneInfo() {
		// Reads every milestone column the checks need, with or without mil_cancel_while_pending
		// depending on ibPendingCancelled.
		String query = "";

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/getMilestoneInfo"));
		}

		try {
			// checkChangedToCancelled only reads mil_cancel_while_pending when ibPendingCancelled
			// is true, which is exactly when this column is selected.
			if (!ibPendingCancelled) {
				query = "select mil_key, mil_name, mil_sequence, mil_day, mil_hour, "
						+ "mil_minute, mil_create_multiple, mil_comp_on_rec, mil_default_assignee, "
						+ "mil_assign_to_manager, mil_required_complete, mil_retry_period, mil_retry_count, "
						+ "evt_key from mil where mil_key="
						+ ioOSI.getSqlText("mil_key");
			} else {
				query = "select mil_key, mil_name, mil_sequence, mil_day, mil_hour, mil_minute,"
						+ "mil_create_multiple, mil_cancel_while_pending, mil_comp_on_rec, mil_required_complete, "
						+ "mil_retry_period, mil_retry_count, evt_key, mil_default_assignee, "
						+ "mil_assign_to_manager from mil where mil_key="
						+ ioOSI.getSqlText("mil_key");

			}
			// Cached by query text, so tasks of the same milestone share one read.
			ioMilestoneInformation = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
			// An unknown milestone records DOBJ.SCHTM_NO_MIL and leaves the empty data set in
			// ioMilestoneInformation.
			if (ioMilestoneInformation.isEmpty()) {
				handleError("DOBJ.SCHTM_NO_MIL", new String[] { ioOSI
						.getString("mil_key") }, new String[0]);
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage(
									"NoMilestone", "tcScheduleItem/getMilestoneInfo", query));
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/getMilestoneInfo", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_MIL_QUERY_FAILED", new String[] { ioOSI
					.getString("mil_key") }, new String[0], error);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/getMilestoneInfo"));
		}
	}

	/**
	 * Performs all validation checks necessary for making sure this new
	 * schedule item can be inserted.
	 */
	private void checkInsertAllowed() {

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/checkInsertAllowed"));
		}
		try {
			// The System Validation task itself is never checked against itself.
			if (ioMilestoneInformation.getString("mil_name").trim().equals(
					"System Validation")) {
				return;
			}

			// Cleared on tasks created by insertResponseMilestones, addUndoMilestones and
			// addRecoveryMilestones.
			if (!ibCheckSysValForInsert) {
				return;
			}
			ioOSI.getString("osi_retry_for");
			// Only retry tasks are checked: the process must already have a System Validation
			// task, and it must be in the Completed bucket.
			if (!ioOSI.isNull("osi_retry_for")) {
				tcDataSet mySet = new tcDataSet();
				mySet
						.setQuery(
								getDataBase(),
								"select sta_bucket from osi osi, sch sch, mil mil, "
										+ "sta sta where osi.orc_key="
										+ ioOSI.getSqlText("orc_key")
										+ " and osi.mil_key=mil.mil_key and mil_name='System Validation' "
										+ "and osi.sch_key=sch.sch_key and sch.sch_status=sta.sta_status");
				mySet.executeQuery();
				String[] arrey = new String[1];
				// No System Validation task in the process is an error.
				if (mySet.isEmpty()) {
					arrey[0] = "Unable to locate System Validation task. No tasks can be requested.";
					handleError("DOBJ.SCHTM_SYSVAL_ERROR", arrey, new String[0]);
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"NoSystemValidationTask", "tcScheduleItem/checkInsertAllowed"));
					}
					return;
				} else if (!mySet.getString("sta_bucket").equalsIgnoreCase(
						"Completed")) {
					// A System Validation task outside the Completed bucket also blocks the
					// request.
					arrey[0] = "System Validation task is not complete. No tasks can be requested.";
					handleError("DOBJ.SCHTM_SYSVAL_ERROR", arrey, new String[0]);
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"SystemValidationError", "tcScheduleItem/checkInsertAllowed"));
					}
					return;
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/checkInserAllowed", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to locate System Validation task. No tasks can be requested." },
					new String[0]);
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/checkInsertAllowed"));
		}
	}

	/**
	 * Sets the actual and projected times based on the schedule item status.
	 */
	protected void setTimesBasedOnStatus() {

		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"EnteredMethodDebug",
							"tcScheduleItem/setTimesBasedOnStatus"));
		}
		// Buckets come from getStatusBucket, so they are upper case. The new bucket is from the
		// value being saved, the old from the stored value.
		String newBucket = getStatusBucket(ioSCH.getString("sch_status"));
		String oldBucket = getStatusBucket(ioSCH
				.getCurrentString("sch_status"));
		try {
			// The status is unchanged and final (COMPLETED or CANCELLED): only times still at 0
			// are filled with ilNow, so a re-save keeps existing times.
			if ((newBucket.equals(oldBucket))
					&& ((newBucket.equals("COMPLETED")) || (newBucket
							.equals("CANCELLED")))) {

				// A time of 0 counts as unset throughout this method.
				if (ioSCH.getLong("sch_proj_start") == 0L) {
					ioSCH.setLong("sch_proj_start", ilNow);
				}

				if (ioSCH.getLong("sch_proj_end") == 0L) {
					ioSCH.setLong("sch_proj_end", ilNow);
				}

				if (ioSCH.getLong("sch_actual_start") == 0L) {
					ioSCH.setLong("sch_actual_start", ilNow);
				}

				if (ioSCH.getLong("sch_actual_end") == 0L) {
					ioSCH.setLong("sch_actual_end", ilNow);
				}
			} else if ((!newBucket.equals("COMPLETED"))
					&& (!newBucket.equals("CANCELLED"))) {
				// An unchanged REJECTED status fills empty times and refreshes the retry values,
				// without changing the assignee.
				if ((newBucket.equals(oldBucket))
						&& (newBucket.equals("REJECTED"))) {

					if (ioSCH.getLong("sch_proj_start") == 0L) {
						ioSCH.setLong("sch_proj_start", ilNow);
					}

					if (ioSCH.getLong("sch_proj_end") == 0L) {
						ioSCH.setLong("sch_proj_end", ilNow);
					}

					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") == 0L) {
						ioSCH.setLong("sch_actual_end", ilNow);
					}
					setTaskRetryValues();
				} else if (newBucket.equals("REJECTED")) {
					// A change into REJECTED fills empty times, records the current database user
					// as assignee, and sets the retry values.
					if (ioSCH.getLong("sch_proj_start") == 0L) {
						ioSCH.setLong("sch_proj_start", ilNow);
					}

					if (ioSCH.getLong("sch_proj_end") == 0L) {
						ioSCH.setLong("sch_proj_end", ilNow);
					}

					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") == 0L) {
						ioSCH.setLong("sch_actual_end", ilNow);
					}
					// getUser returns the database user's key, so the person who rejected the task
					// becomes its assignee.
					ioOSI.setString("osi_assigned_to_usr_key",
							getDataBase().getUser());
					setTaskRetryValues();
				} else if ((!newBucket.equals("PENDING"))
						&& (!newBucket.equals("SUSPENDED"))) {
					// Of the remaining buckets, only WAITING changes times: a waiting task has not
					// started, so both actual times are cleared.
					if (newBucket.equals("WAITING")) {
						// Any stored value is cleared, since every time is at least 0.
						if (ioSCH.getLong("sch_actual_start") >= 0L) {
							ioSCH.setNull("sch_actual_start", true);
						}

						if (ioSCH.getLong("sch_actual_end") >= 0L) {
							ioSCH.setNull("sch_actual_end", true);
						}
					}
				} else {
					// PENDING or SUSPENDED: actual start is set if unset, and actual end is
					// cleared because the task is not finished.
					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") >= 0L) {
						ioSCH.setNull("sch_actual_end", true);
					}
				}
			} else {
				// A change into COMPLETED or CANCELLED: every unset time becomes ilNow, and the
				// current database user becomes the assignee.
				if (ioSCH.getLong("sch_proj_start") == 0L) {
					ioSCH.setLong("sch_proj_start", ilNow);
				}

				if (ioSCH.getLong("sch_proj_end") == 0L) {
					ioSCH.setLong("sch_proj_end", ilNow);
				}

				if (ioSCH.getLong("sch_actual_start") == 0L) {
					ioSCH.setLong("sch_actual_start", ilNow);
				}

				if (ioSCH.getLong("sch_actual_end") == 0L) {
					ioSCH.setLong("sch_actual_end", ilNow);
				}
				ioOSI.setString("osi_assigned_to_usr_key", getDataBase().getUser());
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/setTimesBasedOnStatus", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_STATUS_CHECK_FAILED", error);
		}
		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"LeftMethodDebug",
							"tcScheduleItem/setTimesBasedOnStatus"));
		}
	}

	/*
	 * Checks to make sure that inserting is legal when the milestone does not
	 * allow multiple instances.
	 */
	protected void checkMultiple() {
		// Logs, then returns early for reconciliation inserts, which may repeat a milestone.
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
					"tcScheduleItem/checkMultiple"));
		}

		if (ibReconciliationEvent)
			return;

		tcDataSet ds = new tcDataSet();
		try {
			// Milestones with mil_create_multiple 1 may have any number of tasks.
			if (ioMilestoneInformation.getString("mil_create_multiple").trim()
					.equals("1")) {
				return;
			}

			// A retry task always repeats its milestone, so it is exempt.
			if (!ioOSI.isNull("osi_retry_for")) {
				return;
			}

			PreparedStatementUtil stmt = new PreparedStatementUtil();

			// Counts tasks of this milestone already in the process. Any count above 0 is an error
			// for a single-instance milestone. Example: one existing task gives duplicate 1, so
			// DOBJ.SCHTM_INVALID_DUP.
			stmt.setStatement(getDataBase(),
					"select count(*) as duplicate from osi where orc_key=? and mil_key=?");
			stmt.setLong(1, ioOSI.getLong("orc_key"));
			stmt.setLong(2, ioOSI.getLong("mil_key"));
			stmt.execute();
			ds = stmt.getDataSet();

			if (ds.getInt("duplicate") > 0) {
				handleError("DOBJ.SCHTM_INVALID_DUP");
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage(
							"InvalidDuplicate", "tcScheduleItem/checkMultiple"));
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/checkMultiple", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_MULTIPLE_CHECK_FAILED", error);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcScheduleItem/checkMultiple"));
		}
	}

		protected void checkRetryAllowed()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRetryAllowed"));
			PreparedStatementUtil lobjPSU = null;
			try
			{
				// Only retry tasks are checked.
				if(ioOSI.isNull("osi_retry_for"))
    		    return ;
				String lsRetryFor = ioOSI.getString("osi_retry_for");
				// A retry requires the milestone to have an event, since the retry works by
				// running the event again.
				if(ioMilestoneInformation.getString("evt_key").trim().equals(""))
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("InvalidRetryNoEvent", "tcScheduleItem/checkRetryAllowed"));
					handleError("DOBJ.SCHTM_INVALID_RETRY_NOEVT");
				} else
				{
					lobjPSU = new PreparedStatementUtil();
					// The task being retried must be in the Rejected bucket. A non-numeric
					// osi_retry_for throws here and ends as DOBJ.SCHTM_RETRY_CHECK_FAILED.
					lobjPSU.setStatement(getDataBase(), "select sta_bucket from sch sch, sta sta where sta.sta_status = sch.sch_status and sch_key=?");
					lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
					lobjPSU.execute();
					if(!lobjPSU.getDataSet().getString("sta_bucket").equalsIgnoreCase("Rejected"))
					{
						if(logger.isErrorEnabled())
							logger.error(LoggerMessages.getMessage("InvalidRetryNotRejected", "tcScheduleItem/checkRetryAllowed"));
						handleError("DOBJ.SCHTM_INVALID_RETRY_NOTREJECTED");
					} else
					{
						// An unfinished recovery task for the rejected task blocks the retry.
						lobjPSU.setStatement(getDataBase(), "select count(*) as counter from osi osi, sch sch, sta sta where osi.sch_key = sch.sch_key and sta.sta_status = sch.sch_status and osi_recovery_for=? and sta_bucket != 'Completed'");
						lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
						lobjPSU.execute();
						if(lobjPSU.getDataSet().getInt("counter") > 0)
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("InvalidRetryRVMExists", "tcScheduleItem/checkRetryAllowed"));
							handleError("DOBJ.SCHTM_INVALID_RETRY_RVMEXISTS");
						}
						// A second retry of the same rejected task is refused. Both count checks
						// run and can each record an error.
						lobjPSU.setStatement(getDataBase(), "select count(*) as counter from osi osi, sch sch where osi.sch_key = sch.sch_key and osi_retry_for=?");
						lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
						lobjPSU.execute();
						if(lobjPSU.getDataSet().getInt("counter") > 0)
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("InvalidRetryRetryExists", "tcScheduleItem/checkRetryAllowed"));
							handleError("DOBJ.SCHTM_INVALID_RETRY_RETRYEXISTS");
						}
					}
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRetryAllowed", e.getMessage()), e);
				handleError("DOBJ.SCHTM_RETRY_CHECK_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkRetryAllowed"));
		}

		/**
		 * Sets projected start and end from the latest projected end of the tasks this milestone
		 * depends on. Moves an open task to W while any dependency is unfinished, or to P when all
		 * are done. Cancelled tasks and items with dontCheckParent are left alone.
		 */
		protected void checkParent()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkParent"));
			if(!ibCheckParent)
				return;
			// isStaBucket may already have been changed by the cancel checks, so a task normalised
			// to X stops here.
			if(isStaBucket.equals("CANCELLED"))
				return;
			tcDataSet lobjDataSet = null;
			PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
			// One time stamp for every value set in this call.
			long llCurrentTime = System.currentTimeMillis();
			try
			{
				// Only open buckets are handled, and an empty bucket counts as open. COMPLETED,
				// REJECTED and SUSPENDED tasks keep their times and status.
				if(isStaBucket.equals("PENDING") || isStaBucket.equals("WAITING") || isStaBucket.trim().equals(""))
				{
					// dep rows with mil_key equal to this milestone list, in dep_key, the
					// milestones it depends on. projend is the latest projected end among their
					// tasks in this process.
					lobjPSU.setStatement(getDataBase(), "select max(sch.sch_proj_end) as projend from dep dep, osi osi, sch sch where dep.dep_key=osi.mil_key and sch.sch_key=osi.sch_key and dep.mil_key=? and osi.orc_key=?");
					lobjPSU.setLong(1, ioOSI.getLong("mil_key"));
					lobjPSU.setLong(2, ioOSI.getLong("orc_key"));
					lobjPSU.execute();
					lobjDataSet = lobjPSU.getDataSet();
					// A null projend means no dependency has a task in this process.
					if(lobjDataSet.isNull("projend"))
					{
						if(ioSCH.isNull("sch_proj_start"))
							ioSCH.setLong("sch_proj_start", llCurrentTime);
						// Duration is mil_day days, mil_hour hours and mil_minute minutes in
						// milliseconds. Example: 1 day, 2 hours, 30 minutes gives 86,400,000 +
						// 7,200,000 + 1,800,000 = 95,400,000 ms after the start.
						if(ioSCH.isNull("sch_proj_end"))
							if(ioSCH.getLong("sch_actual_start") > 0L)
							{
								ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_actual_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
							} else
							{
							    ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_proj_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
							}
					} else
					{

					    /**
						If the actual start is filled, project the end from it
						instead of from the projected start.
					    **/

					    if(ioSCH.getLong("sch_actual_start") > 0L)
						{
							// A task that already started projects its end from the actual start.
							ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_actual_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);

						} else
						{

							// Otherwise the task is projected to start when its last dependency is
							// projected to end.
							ioSCH.setLong("sch_proj_start", lobjDataSet.getLong("projend"));
							ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_proj_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
						}

					}
					// penpar counts dependency tasks not in the Completed bucket.
					lobjPSU.setStatement(getDataBase(), "select count(*) as penpar from dep dep, osi osi, sch sch, sta sta where dep.dep_key=osi.mil_key and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and dep.mil_key=? and osi.orc_key=? and sta.sta_bucket!='Completed'");
					lobjPSU.setLong(1, ioOSI.getLong("mil_key"));
					lobjPSU.setLong(2, ioOSI.getLong("orc_key"));
					lobjPSU.execute();
					if(lobjPSU.getDataSet().getInt("penpar") > 0)
					{
						// A PX task keeps PX even with open dependencies. Any other status becomes
						// W and loses its actual start.
						if(!ioSCH.getString("sch_status").equals("PX"))
						{
							ioSCH.setString("sch_status", "W");
							isStaBucket = "WAITING";
							ioSCH.setNull("sch_actual_start", true);
						}
					} else
					if(!isStaBucket.equals("PENDING"))
					{
						// All dependencies are completed and the task is not pending yet, so it
						// becomes P.
						ioSCH.setString("sch_status", "P");
						isStaBucket = "PENDING";
						// sch_status was just set to P, so the second test compares P with the
						// stored status. Example: stored W gives a new actual start of now.
						if(ioSCH.getLong("sch_actual_start") == 0L || !ioSCH.getString("sch_status").trim().equals(ioSCH.getCurrentString("sch_status").trim()))
							ioSCH.setLong("sch_actual_start", llCurrentTime);
					}
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkParent", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PARENT_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkParent"));
		}

		protected void checkProcess()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkProcess"));
			PreparedStatementUtil lobjPSU = null;
			try
			{
				lobjPSU = new PreparedStatementUtil();
				lobjPSU.setStatement(getDataBase(), "select sta_bucket from orc orc, sta sta where orc_key=? and orc.orc_status=sta.sta_status");
				lobjPSU.setLong(1, ioOSI.getLong("orc_key"));
				lobjPSU.execute();
				// A task inserted into a suspended process starts suspended. isStaBucket follows,
				// so later checks see SUSPENDED.
				if(lobjPSU.getDataSet().getString("sta_bucket").equalsIgnoreCase("SUSPENDED"))
				{
					ioSCH.setString("sch_status", "S");
					isStaBucket = "SUSPENDED";
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkProcess", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PROCESS_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkProcess"));
		}

		protected void checkReconciliationEvent()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkReconciliationEvent"));
			try
			{
				// Only reconciliation inserts are changed: they are saved as C with the matching
				// bucket.
				if(ibReconciliationEvent)
				{
					ioSCH.setString("sch_status", "C");
					isStaBucket = getStatusBucket("C");
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRecociliationEvent", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PROCESS_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkReconciliationEvent"));
		}

		protected void checkScheduleData()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkScheduleData"));
			// The SQL text form of the new sch_data is compared with the original and is later
			// spliced into the rsc query.
			String lsSchData = ioSCH.getSqlText("sch_data");
			String lsOldSchData = ioSCH.getOriginalSchData();
			String lsSchData_Orig = ioSCH.getString("sch_data");
			tcDataSet lobjDataSet = null;
			String lsRSCKey = null;
			// Nothing to do when sch_data did not change.
			if(lsSchData.trim().equals(lsOldSchData.trim()))
			    return ;
			// Only a first response may be set: once stored sch_data holds a value, changing it is
			// an error.
			if(!lsOldSchData.trim().equals("") && !lsOldSchData.trim().equals("''"))
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ScheduleDataChanged", "tcSCH/checkScheduleData"));
				handleError("DOBJ.SCHTM_SCH_DATA_CHANGED");
				return;
			} else
			{
				try
				{
					lobjDataSet = new tcDataSet();
					// Finds the response code of this milestone whose rsc_data equals the new
					// sch_data, with its status and bucket.
					lobjDataSet.setQuery(getDataBase(), (new StringBuffer("select rsc.rsc_key, sta.sta_status, sta.sta_bucket from rsc rsc, sta sta where sta.sta_key=rsc.sta_key and rsc.rsc_data=")).append(lsSchData).append(" and rsc.mil_key=").append(getSqlText("mil_key")).toString());
					lobjDataSet.executeQuery();
					// Unknown response text falls back to the milestone's UNKNOWN response code. A
					// missing UNKNOWN code is an error and the status stays as set.
					if(lobjDataSet.isEmpty())
					{
						PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
						lobjPSU.setStatement(getDataBase(), "select rsc.rsc_key, sta.sta_status, sta.sta_bucket from rsc rsc, sta sta where sta.sta_key=rsc.sta_key and rsc.rsc_data='UNKNOWN' and rsc.mil_key=?");
						lobjPSU.setLong(1, Long.parseLong(getSqlText("mil_key")));
						lobjPSU.execute();
						lobjDataSet = lobjPSU.getDataSet();
						if(lobjDataSet.isEmpty())
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("UnknownRSCMissing", "tcSCH/checkScheduleData"));
							handleError("DOBJ.SCHTM_UNKNOWN_RSC_MISSING");
			                return ;
						}
						// The reason gets a note. Example: sch_data "XYZ" with no matching code
						// appends that "XYZ" does not correspond to a known Response Code and
						// UNKNOWN is used.
						String lsReason = getString("sch_reason");
						lsReason = ((new StringBuffer()).append(lsReason).append("Setting task status... ")).append("\"").append(lsSchData_Orig).append("\"").append(" does not correspond to a known Response Code. Using ").append("\"").append("UNKNOWN").append("\"").append(".").toString();
						ioSCH.setString("sch_reason", lsReason);
					}
					// The response code decides the new status, the OSI's rsc_key and isStaBucket.
					lsRSCKey = lobjDataSet.getString("rsc_key");
					ioSCH.setString("sch_status", lobjDataSet.getString("sta_status"));
					ioOSI.setString("rsc_key", lsRSCKey);
					isStaBucket = lobjDataSet.getString("sta_bucket");
				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkScheduleData", e.getMessage()), e);
					handleError("DOBJ.SCHTM_RSC_CODE_QUERY_FAILED", new String[] {
						lsSchData_Orig
					}, new String[0], e);
			        return;
				}
				// Without a response code there are no follow-up milestones.
				if(lsRSCKey == null || lsRSCKey.trim().equals(""))
			        return;
				try
				{
					PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
					// Follow-up milestones of the response code, in mil_sequence order.
					// insertResponseMilestones creates them after the update.
					lobjPSU.setStatement(getDataBase(), "select rgm.mil_key, mil_sequence from rgm rgm, mil mil where rsc_key=? and rgm.mil_key=mil.mil_key order by mil_sequence");
					lobjPSU.setLong(1, Long.parseLong(lsRSCKey));
					lobjPSU.execute();
					lobjDataSet = lobjPSU.getDataSet();
					if(lobjDataSet.isEmpty())
			            return;
					ioResponseMilestones = new String[lobjDataSet.getRowCount()];
					for(int i = 0; i < lobjDataSet.getRowCount(); i++)
					{
						lobjDataSet.goToRow(i);
						String lsMILKey = lobjDataSet.getString("mil_key");
						ioResponseMilestones[i] = lsMILKey;
					}

				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkScheduleData", e.getMessage()), e);
					handleError("DOBJ.SCHTM_RSC_CODE_QUERY_FAILED", new String[] {
						lsSchData_Orig
					}, new String[0], e);
			        return;
				}
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkScheduleData"));
		}

			private void insertResponseMilestones()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/insertResponseMilestones"));
			    // Null when checkScheduleData found no response code or no follow-ups.
			    if(ioResponseMilestones == null)
			        return;
				tcScheduleItem lobjInsSCHTM = null;
				AuditEngine lobjEngine = AuditEngine.getAuditEngine(getDataBase());
				for(int i = 0; i < ioResponseMilestones.length; i++)
				{
					// Each follow-up task is inserted into the same process. This item is the
					// child's error receiver during its save, so the child's errors reach this
					// item.
					lobjInsSCHTM = new tcScheduleItem(this, "", getString("orc_key"), ioResponseMilestones[i], new byte[0], new byte[0]);
					lobjInsSCHTM.addErrorReceiver(this);
					if(!isNull("req_key"))
			            lobjInsSCHTM.setString("req_key", getString("req_key"));
					// Skips the System Validation check for these inserts.
					lobjInsSCHTM.dontCheckSysValForInsert();
					try
					{
						// The audit reason is pushed with the database user's key, which must
						// parse as a long. If it fails, the error is recorded but the save and
						// popReason still run.
						lobjEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
					}
					catch(Exception e)
					{
						if(logger.isErrorEnabled())
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/insertResponseMilestones", e.getMessage()), e);
						handleError("DOBJ.GEN_ERROR", e);
					}
			        lobjInsSCHTM.save();
					lobjEngine.popReason();
					lobjInsSCHTM.removeErrorReceiver(this);
				}

				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/insertResponseMilestones"));
			}

			protected void checkOrderContentItem()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkOrderContentItem"));
				// On an update with an unchanged status nothing is done. On an insert the order
				// status is always recalculated.
				if(isUpdating() && ioSCH.getCurrentString("sch_status").trim().equals(ioSCH.getString("sch_status").trim()))
					return;
				try
				{
					String lsORC = ioOSI.getString("orc_key");
					// The order is built from the process key alone. setOrderContentItemStatus
					// recalculates it, with errors routed to this item.
					tcORC lobjOrderContent = new tcORC(this, lsORC, "", "", "");
					lobjOrderContent.addErrorReceiver(this);
					lobjOrderContent.setOrderContentItemStatus();
					lobjOrderContent.removeErrorReceiver(this);
				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkOrderContentItem", e.getMessage()), e);
					handleError("DOBJ.SCHTM_ORC_STATUS_CHECK_FAILED", e);
				}
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkOrderContentItem"));
			}

			protected void checkChildrenIfCompleted()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChildrenIfCompleted"));
			    // Only a change into COMPLETED matters here. checkChildren calls this method when
			    // that happens.
			    String lsNewSchStatus = ioSCH.getString("sch_status");
			    ioSCH.getOriginalSchStatus();
			    try
			    {
				    if(!getStatusBucket(lsNewSchStatus).equals("COMPLETED"))
				        return;
				    tcDataSet lobjChildDataSet = new tcDataSet();
				    // Waiting tasks of the process whose milestones depend on this one are
				    // candidates to start.
				    lobjChildDataSet.setQuery(getDataBase(), (new StringBuffer("select sch.sch_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi, dep dep, sta sta where sch.sch_key=osi.sch_key and osi.mil_key=dep.mil_key and sch.sch_status=sta.sta_status and sta.sta_bucket='Waiting' and dep.dep_key=")).append(ioOSI.getSqlText("mil_key")).append(" and osi.orc_key=").append(ioOSI.getSqlText("orc_key")).toString());
				    lobjChildDataSet.executeQuery();
				    if(lobjChildDataSet.isEmpty())
				        return;
				    AuditEngine lobjAuditEngine = AuditEngine.getAuditEngine(getDataBase());
				    for(int i = 0; i < lobjChildDataSet.getRowCount(); i++)
				    {
					    lobjChildDataSet.goToRow(i);
					    tcDataSet lobjDataSet = new tcDataSet();
					    // penpar counts the child's dependency tasks that are not Completed,
					    // Rejected or Cancelled. Zero means every dependency is done.
					    lobjDataSet.setQuery(getDataBase(), (new StringBuffer("select count(*) as penpar from osi osi, dep dep, sta sta, osi osi2, sch sch2 where osi.mil_key=dep.mil_key and dep.dep_key=osi2.mil_key and osi.orc_key=osi2.orc_key and sch2.sch_key=osi2.sch_key and sch2.sch_status=sta.sta_status and sta.sta_bucket!='Completed' and sta.sta_bucket!='Rejected' and sta.sta_bucket!='Cancelled' and osi.sch_key=")).append(lobjChildDataSet.getSqlText("sch_key")).toString());
					    lobjDataSet.executeQuery();
					    if(lobjDataSet.getInt("penpar") == 0)
					    {
						    // The child is loaded by key with its row versions. orc and mil keys
						    // stay empty because its rows already exist.
						    tcScheduleItem penparSCH = new tcScheduleItem(this, lobjChildDataSet.getString("sch_key"), "", "", lobjChildDataSet.getByteArray("sch_rowver"), lobjChildDataSet.getByteArray("osi_rowver"));
						    // Moving the child to P makes its own post-update fire the milestone
						    // event and cascades.
						    penparSCH.setString("sch_status", "P");
						    lobjAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						    penparSCH.save();
						    lobjAuditEngine.popReason();
					    }
				    }

			    }
			    catch(Exception e)
			    {
				    if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChildrenIfCompleted", e.getMessage()), e);
				    handleError("DOBJ.SCHTM_CHILD_UPDATE_FAILED", e);
			    }
			    if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChildrenIfCompleted"));
			}

    // -------------------------------------------------------------------------
    // Protected methods
    // -------------------------------------------------------------------------
    protected void checkChildren()
    {
        if(logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChildren"));
        }
        //First determine if anything has changed.
        String lsCurStatus = ioSCH.getString("sch_status");
        // Status as loaded from the database, compared with the saved value to see whether this
        // save changed it.
        String lsOrigStatus = ioSCH.getOriginalSchStatus();

        // Without a status change, dependents are left alone even if times moved.
        if (lsCurStatus.trim().equals(lsOrigStatus.trim()))
        {
            return;
        }
        try
        {
            String lsCurStatBucket = getStatusBucket(lsCurStatus);

            // A completion is handled by checkChildrenIfCompleted, which starts dependents that
            // were waiting on this task.
            if(lsCurStatBucket.equals("COMPLETED"))
            {
                checkChildrenIfCompleted();
                return;
            }

            // First check if the projected start dates need updating
            boolean lbPSDatesChanged = false;
            // A changed projected end shifts the projected start of each dependent to the new end.
            if (ioSCH.getCurrentLong("sch_proj_end") != ioSCH.getLong("sch_proj_end")) {
                lbPSDatesChanged = true;
            }


            // Dependents are tasks in this process whose milestone lists this milestone as a
            // dependency in dep.
            PreparedStatementUtil psu = new PreparedStatementUtil();
            StringBuffer sb = new StringBuffer();
            sb.append("select s1.sch_key, s1.sch_rowver, o.osi_rowver, sta_bucket ");
            sb.append("from osi o, sch s1, dep d, sta s ");
            sb.append("where s.sta_status = s1.sch_status and o.sch_key = s1.sch_key and ");
            sb.append("o.mil_key = d.mil_key and d.dep_key=?");
            sb.append(" and o.orc_key=?");

            psu.setStatement(getDataBase(),sb.toString());
            // Set Milestone Key
            psu.setLong(1, ioOSI.getLong("mil_key"));
            // Set Order Catalog Key
            psu.setLong(2, ioOSI.getLong("orc_key"));
            psu.execute();

            tcDataSet lrds;
            lrds = psu.getDataSet();

            // One item is built and saved per dependent row, only when something has to change.
            if (!lrds.isEmpty())
            {
                getStatusBucket(lsOrigStatus);
                tcScheduleItem loSch = null;
                for (int i=0; i < lrds.getRowCount(); i++) {
                    lrds.goToRow(i);

                    // Child bucket upper-cased so it compares with getStatusBucket's values.
                    String lsChStatusBucket = lrds.getString("sta_bucket").trim().toUpperCase();

                    // Compare Incoming Status with Child Status
                    if ((lsCurStatBucket.equals("WAITING")) || (lsCurStatBucket.equals("PENDING"))) {
                        // Going back to WAITING or PENDING returns pending dependents to W, since
                        // this task is no longer done.
                        if (lsChStatusBucket.equals("PENDING")) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","", lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "W");
                            } else {
                                loSch.setString("sch_status", "W");
                            }
                        }
                    } else if (lsCurStatBucket.equals("CANCELLED") && ibUpdateMilestonesToCancelled == true) {
                        // A cancel pushes X to every dependent not already cancelled.
                        // dontCancelOtherSch keeps the child from cancelling its own siblings
                        // again.
                        if (!lsChStatusBucket.equals("CANCELLED")) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "X");
                            } else {
                                loSch.setString("sch_status", "X");
                            }
                            loSch.dontCancelOtherSch();
                        }
                    } else if (lsCurStatBucket.equals("SUSPENDED") && ibUpdateMilestonesToSuspended == true) {
                        // A suspend pushes S to pending or waiting dependents, and the child does
                        // not suspend further.
                        if ((lsChStatusBucket.equals("PENDING")) || (lsChStatusBucket.equals("WAITING"))) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "S");
                            } else {
                                loSch.setString("sch_status", "S");
                            }
                            loSch.dontSuspendOtherSch();
                        }
                    }

                    // Applies to every dependent, even one left unchanged by the branches above.
                    if (lbPSDatesChanged) {
                        if (loSch == null) {
                            loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                            loSch.setLong("sch_proj_start",ioSCH.getLong("sch_proj_end"));
                        } else {
                            loSch.setLong("sch_proj_start",ioSCH.getLong("sch_proj_end"));
                        }
                    }

                    // Each dependent is saved inside an audit reason for the database user, so its
                    // own hooks run with the reason pushed.
                    if (loSch != null) {
                        //we have created a Schedule Item we need to Update
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                    // Reset so the next row gets its own item.
                    loSch = null;
                }
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChildren", e.getMessage()), e);
            }
            handleError("DOBJ.SCHTM_CHECK_CHILD_FAILED", e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChildren"));
        }
        return;
    }
    /**
     * Recalculates the status of the item this one is a recovery for.
     */
    protected void checkRecoveredItem()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRecoveredItem"));
        }

        // Key of the task this one recovers. A null value means this is not a recovery task.
        String lsRecoveredOITKey = ioOSI.getString("osi_recovery_for");

        // Only recovery tasks take part.
        if ((ioOSI.isNull("osi_recovery_for")))
        {
            return;
        }
        else if ((ioSCH.getCurrentString("sch_status").equalsIgnoreCase(ioSCH.getString("sch_status"))))
        {
            return;
        }
        else
        {
            try
            {
                // Loads the recovered task with its keys and row versions so it can be
                // recalculated and saved.
                PreparedStatementUtil psu = new PreparedStatementUtil();
                psu.setStatement(getDataBase(), "select sch.sch_key, osi.mil_key, osi.orc_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi where sch.sch_key=osi.sch_key and sch.sch_key=?");
                psu.setLong(1, ioOSI.getLong("osi_recovery_for"));
                psu.execute();

                tcDataSet lds = psu.getDataSet();
                lds.goToRow(0);

                tcScheduleItem loChildSCH = new tcScheduleItem(this, lds.getString("sch_key"),lds.getString("orc_key"), lds.getString("mil_key"), lds.getByteArray("sch_rowver"), lds.getByteArray("osi_rowver"));
                // calculateRecoveredStatus may itself save the recovered task as UC when every
                // recovery task for it is completed.
                loChildSCH.calculateRecoveredStatus();
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                loChildSCH.save();
                ae.popReason();
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRecoveredItem", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_RECOVERY_UPDATE_FAILED", e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LefyMethodDebug", "tcScheduleItem/checkRecoveredItem"));
        }
        return;
    }

    /**
     * Sets the item this one is a retry for to UC once this one is completed.
     */
    protected void checkRetryItem()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRetryItem"));
        }

        String lsRecoveredOITKey = ioOSI.getString("osi_retry_for");

        // Only retry tasks take part.
        if ((ioOSI.isNull("osi_retry_for")))
        {
            return;
        }
        else
        {
            String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
            String lsSchStatus = ioSCH.getString("sch_status");

            // Codes are compared ignoring case; no change in this save means nothing to do.
            if (lsCurrentStatus.equalsIgnoreCase(lsSchStatus))
            {
                return;
            }
            else
            {
                // Only a change into COMPLETED completes the original rejected task.
                String lsStatusBucket = getStatusBucket(lsSchStatus);
                if (!lsStatusBucket.equalsIgnoreCase("COMPLETED"))
                {
                    return;
                }
                else
                {
                    try
                    {
                        PreparedStatementUtil psu = new PreparedStatementUtil();
                        // Loads the task being retried by its sch_key, with row versions for the
                        // save.
                        psu.setStatement(getDataBase(), "select sch.sch_key, osi.mil_key, osi.orc_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi where sch.sch_key=osi.sch_key and sch.sch_key=?");
                        psu.setLong(1, ioOSI.getLong("osi_retry_for"));
                        psu.execute();

                        tcDataSet lds = psu.getDataSet();
                        lds.goToRow(0);

                        tcScheduleItem loChildSCH = new tcScheduleItem(this, lds.getString("sch_key"),lds.getString("orc_key"), lds.getString("mil_key"), lds.getByteArray("sch_rowver"), lds.getByteArray("osi_rowver"));
                        // The original rejected task is set to UC once its retry completes.
                        loChildSCH.setString("sch_status", "UC");
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loChildSCH.save();
                        ae.popReason();
                    }
                    catch (Exception e)
                    {
                        if (logger.isErrorEnabled()) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRetryItem", e.getMessage()), e);
                        }
                        handleError("DOBJ.SCHTM_RECOVERY_UPDATE_FAILED", e);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkRetryItem"));
        }
        return;
    }
    /**
     * Cascades a suspend to the pending and waiting milestones of the same order.
     */
    protected void checkSuspended()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkSuspended"));
        }
        //Get the status bucket for the stored status ...
        String lsStatusBucket = getStatusBucket(ioSCH.getCurrentString("sch_status"));
        if (ibUpdateMilestonesToSuspended == false) {
            return;
        }
        try {
            // Only milestones with mil_required_complete 1 cascade. A failed read is logged and
            // the cascade skipped.
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkSuspended", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((!lsStatusBucket.equals("SUSPENDED")) && (isStaBucket.equals("SUSPENDED"))) {
            // Runs only on the transition into SUSPENDED.
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                String lsIncomingSchStatus = ioSCH.getString("sch_status");
                //Set up the query to be executed
                StringBuffer sbSQL = new StringBuffer();
                // Every pending or waiting task of the process, by sch_key.
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                sbSQL.append("(sta.sta_bucket='Pending' or sta.sta_bucket='Waiting') and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                sbSQL.append(" order by sch.sch_key");

                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                int liCount = lrdsSiblings.getRowCount();

                tcScheduleItem loSch = null;
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    // Tasks already holding the incoming code are skipped. Every other one gets
                    // the same code and is told not to suspend its siblings again.
                    if (!lrdsSiblings.getString("sch_status").equals(lsIncomingSchStatus)) {
                        loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                        loSch.setString("sch_status", lsIncomingSchStatus);
                        loSch.dontSuspendOtherSch();
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkSuspended", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_SUSPEND_FAILED",e);
            }

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkSuspended"));
        }
        return;
    }

    /**
     * Checks to see if the cancelled status should be cascaded
     */
    protected void checkCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkCancelled"));
        }
        //Get the status bucket for the stored status ...
        String lsSchStatus = ioSCH.getCurrentString("sch_status");
        String lsStatusBucket = getStatusBucket(lsSchStatus);
        if (ibUpdateMilestonesToCancelled == false) {
            return;
        }
        try {
            // As in checkSuspended, only milestones with mil_required_complete 1 cascade.
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkCancelled", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((!lsStatusBucket.equals("CANCELLED")) && (isStaBucket.equals("CANCELLED"))) {
            // Runs only on the transition into CANCELLED. Each other task of the process not yet
            // cancelled and not PX receives this task's status code.
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                String lsIncomingSchStatus = ioSCH.getString("sch_status");
                StringBuffer sbSQL = new StringBuffer();
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                // PX tasks are left as they are, as are tasks already in the Cancelled bucket.
                sbSQL.append("sta.sta_bucket!='Cancelled' and ");
                sbSQL.append("sta.sta_status!='PX' and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                tcScheduleItem loSch = null;

                int liCount = lrdsSiblings.getRowCount();
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    if (!lrdsSiblings.getString("sch_status").equals(lsIncomingSchStatus)) {
                        loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                        // Set before the status so the child's own checkCancelled does not run the
                        // sibling pass again.
                        loSch.dontCancelOtherSch();
                        loSch.setString("sch_status", lsIncomingSchStatus);
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkCancelled", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_CANCEL_FAILED",e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkCancelled"));
        }
        return;
    }

    /**
     * Determines if the reactivation needs to be cascaded
     */
    protected void checkReactivated()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkReactivated"));
        }
        //Get the status bucket for the stored status ...
        String lsSchStatus = ioSCH.getCurrentString("sch_status");
        String lsStatusBucket = getStatusBucket(lsSchStatus);
        if (ibReactivateMilestones == false) {
            return;
        }
        try {
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkReactivated", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((lsStatusBucket.equals("SUSPENDED")) && (!isStaBucket.equals("SUSPENDED"))) {
            // Runs on the transition out of SUSPENDED. Every suspended task of the process goes
            // back to P whatever status this task moved to.
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                ioSCH.getString("sch_status");
                StringBuffer sbSQL = new StringBuffer();
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, mil_required_complete from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                // Only tasks in the Suspended bucket are selected.
                sbSQL.append("sta.sta_bucket='Suspended' and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                sbSQL.append(" order by sch.sch_key");

                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                tcScheduleItem loSch = null;
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                int liCount = lrdsSiblings.getRowCount();
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                    // The reactivated task does not reactivate its siblings again.
                    loSch.setString("sch_status", "P");
                    loSch.dontReactivateOtherSch();
                    ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                    loSch.save();
                    ae.popReason();
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkReactivated", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_SUSPEND_REACTIVATE_FAILED",e);
            }

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkReactivated"));
        }
        return;

    }

    /**
     * Checks if the status is being changed to cancelled.  If it is, and the
     * stored status is pending and the milestone may not be cancelled while
     * pending, the status is changed to PX, otherwise the status is changed to X.
     */
    protected void checkChangedToCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChangedToCancelled"));
        }
        //First check if there are any changes...
        String lsOriginalStatus = ioSCH.getString("sch_status");
        String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
        // Nothing to do when the status is unchanged.
        if (lsOriginalStatus.equals(lsCurrentStatus)) {
            return;
        }
        String lsOriginalStatusBucket = getStatusBucket(lsOriginalStatus);
        // Only an incoming status in the CANCELLED bucket is normalised.
        if (!lsOriginalStatusBucket.equals("CANCELLED")) {
            return;
        }
        String lsCurrentStatusBucket = getStatusBucket(lsCurrentStatus);

        try
        {
            // A pending task whose milestone does not allow cancelling while pending becomes PX
            // and keeps counting as PENDING. With mil_cancel_while_pending 1, or without
            // pending-cancelled support, it becomes X.
            if (lsCurrentStatusBucket.equals("PENDING")) {
                if (ibPendingCancelled == true) {
                    //check if pending should cascade
                    if (!(ioMilestoneInformation.getString("mil_cancel_while_pending").equals("1"))) {
                        //need to change the status to pending cancelled.
                        this.ioSCH.setString("sch_status","PX");
                        isStaBucket = "PENDING";
                    } else {
                        //regular cancelled
                        this.ioSCH.setString("sch_status","X");
                        isStaBucket = "CANCELLED";
                    }
                } else {
                    //regular cancelled
                    this.ioSCH.setString("sch_status","X");
                    isStaBucket = "CANCELLED";
                }
            } else if ((lsCurrentStatusBucket.equals("REJECTED")) || (lsCurrentStatusBucket.equals("SUSPENDED")) || (lsCurrentStatusBucket.equals("WAITING"))) {
                //regular cancelled
                this.ioSCH.setString("sch_status","X");
                isStaBucket = "CANCELLED";
            } else {
                //regular cancelled
                this.ioSCH.setString("sch_status","X");
                isStaBucket = "CANCELLED";
                // Stored buckets not named above, such as COMPLETED, become X and flag undo
                // milestones. Example: stored C cancelled gives X plus undo tasks.
                ibAddUndoMilestones = true;
            }
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChangedToCancelled", e.getMessage()), e);
            }
            handleError("DOBJ.SCHTM_CANCELLED_QUERY_FAILED", e);

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChangedToCancelled"));
        }
        return;
    }

    /**
     * Checks if the stored status is PX and is being changed.  If it is then
     * the following is performed
     * - the schedule is set to X
     * - undo milestones are flagged if the new status is in the completed bucket
     */
    protected void checkPendingCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkPendingCancelled"));
        }
        //First check if there are any changes...
        String lsOriginalStatus = ioSCH.getString("sch_status");
        String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
        if (lsOriginalStatus.equals(lsCurrentStatus)) {
            return;
        }
        //See if the stored status is PX
        if (!lsCurrentStatus.equals("PX")) {
            return;
        }
        // Whatever the incoming status, a stored PX is replaced by X.
        String lsOriginalStatusBucket = getStatusBucket(lsOriginalStatus);
        // Example: PX changed to C gives X with undo tasks flagged, because C is in the COMPLETED
        // bucket.
        this.ioSCH.setString("sch_status","X");
        isStaBucket = "CANCELLED";

        //now see if milestones should be undone
        if (lsOriginalStatusBucket.equals("COMPLETED")) {
            ibAddUndoMilestones = true;
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkPendingCancelled"));
        }

        return;
    }

    protected void addUndoMilestones()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/addUndoMilestones"));
        // Only cancellations of finished work flag undo tasks.
        if(!ibAddUndoMilestones)
            return;
        // Reconciliation saves never create undo tasks.
        if(ibReconciliationEvent)
            return;
        try
        {
            tcDataSet loUndoMil = new tcDataSet();
            String lsOSIMil = ioOSI.getSqlText("mil_key");
            String lsOSIOCM = ioOSI.getSqlText("orc_key");
            StringBuffer loQuery = new StringBuffer();
            // Undo milestones of this milestone, in mil_sequence order. A single-instance
            // milestone that already has a task in the process is left out.
            loQuery.append("select unm_undo_mil_key, mil_sequence from unm unm, mil mil where mil.mil_key=unm.unm_undo_mil_key and unm.mil_key=").append(lsOSIMil).append(" and unm_undo_mil_key not in ").append("(select mil.mil_key from mil mil, osi osi where ").append("osi.mil_key=mil.mil_key and (mil_create_multiple='0' or ").append("mil_create_multiple is null) and osi.orc_key=").append(lsOSIOCM).append(") order by mil_sequence");
            loUndoMil.setQuery(getDataBase(), loQuery.toString());
            loUndoMil.executeQuery();
            AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < loUndoMil.getRowCount(); i++)
            {
                loUndoMil.goToRow(i);
                // Each undo task is a new insert into the same process.
                tcScheduleItem loNextOSI = new tcScheduleItem(this, "", ioOSI.getString("orc_key"), loUndoMil.getString("unm_undo_mil_key"), new byte[0], new byte[0]);
                loNextOSI.addErrorReceiver(this);
                loNextOSI.dontCheckSysValForInsert();
                // The cancelling request key is carried onto the undo task.
                if(isCancellingRequestKey != null && !isCancellingRequestKey.trim().equals(""))
                    loNextOSI.setString("req_key", isCancellingRequestKey);
                // The child is detached as error receiver before its save, so its errors are
                // copied over below when the save fails.
                loNextOSI.removeErrorReceiver(this);
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                boolean lbSaved = loNextOSI.save();
                loAuditEngine.popReason();
                // A failed undo insert logs and copies the child's errors onto this item.
                if(!lbSaved)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addUndoMilestones", "Error while enabling Process"));
                    tcError loErrors[] = loNextOSI.getErrors();
                    for(int j = 0; j < loErrors.length; j++)
                        addError(loErrors[j]);

                }
            }

        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addUndoMilestones", e.getMessage()), e);
            handleError("DOBJ.SCHTM_UNDO_INSERT_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/addUndoMilestones"));
    }

    protected void addRecoveryMilestones()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/addRecoveryMilestones"));
        // Only a change from stored P to R creates recovery tasks.
        if(!ioSCH.getString("sch_status").equals("R"))
            return;
        if(!ioSCH.getCurrentString("sch_status").equals("P"))
            return;
        tcDataSet loRecoveryMil;
        String lsOSIMil;
        String lsOSIOCM;
        try
        {
            loRecoveryMil = new tcDataSet();
            lsOSIMil = ioOSI.getSqlText("mil_key");
            lsOSIOCM = ioOSI.getSqlText("orc_key");
            StringBuffer loQuery = new StringBuffer();
            // Recovery milestones of this milestone, in mil_sequence order, with the same
            // single-instance exclusion as the undo milestones.
            loQuery.append("select rvm_recovery_mil_key, mil_sequence from rvm rvm, mil mil where rvm.mil_key=").append(lsOSIMil).append(" and mil.mil_key=rvm.rvm_recovery_mil_key and rvm_recovery_mil_key ").append("not in (select mil.mil_key from mil mil, osi osi where ").append("osi.mil_key=mil.mil_key and (mil_create_multiple='0' or ").append("mil_create_multiple is null) and osi.orc_key=").append(lsOSIOCM).append(") order by mil_sequence");
            loRecoveryMil.setQuery(getDataBase(), loQuery.toString());
            loRecoveryMil.executeQuery();
            AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < loRecoveryMil.getRowCount(); i++)
            {
                loRecoveryMil.goToRow(i);
                tcScheduleItem loNextOSI = new tcScheduleItem(this, "", ioOSI.getString("orc_key"), loRecoveryMil.getString("rvm_recovery_mil_key"), new byte[0], new byte[0]);
                loNextOSI.addErrorReceiver(this);
                loNextOSI.dontCheckSysValForInsert();
                if(!isNull("req_key"))
                    loNextOSI.setString("req_key", getString("req_key"));
                // Each recovery task points back at this task. checkRecoveredItem and
                // calculateRecoveredStatus find them through this value.
                loNextOSI.setString("osi_recovery_for", ioSCH.getString("sch_key"));
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                loNextOSI.save();
                loAuditEngine.popReason();
                loNextOSI.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addRecoveryMilestones", e.getMessage()), e);
            handleError("DOBJ.SCHTM_RECOVERY_INSERT_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/addRecoveryMilestones"));
    }

    /**
     * Returns true when it recorded an error for a forbidden move between buckets, and false
     * otherwise.
     */
    protected boolean checkInvalidStatusChange()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkInvalidStatusChange"));
        boolean lbErrorTriggered = false;
        // Bucket of the stored status, compared with isStaBucket, the bucket being saved.
        String lsCurJpeStaBucket = getStatusBucket(ioSCH.getCurrentString("sch_status"));
        // Same bucket means no transition to check.
        if(isStaBucket.equalsIgnoreCase(lsCurJpeStaBucket))
            return false;
        // From SUSPENDED only PENDING or WAITING is allowed.
        if(lsCurJpeStaBucket.equals("SUSPENDED") && !isStaBucket.equals("PENDING") && !isStaBucket.equals("WAITING"))
        {
            handleError("DOBJ.SCHTM_INVALID_SUSPENDED_CHANGE");
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("InvalidSuspendedChange", "tcScheduleItem/checkInvalidStatusChange"));
            lbErrorTriggered = true;
            return lbErrorTriggered;
        }
        // A move into CANCELLED passes the remaining rules.
        if(isStaBucket.equals("CANCELLED"))
            return false;
        try
        {
            // A completed task cannot move to any other bucket except CANCELLED.
            if(lsCurJpeStaBucket.equals("COMPLETED") && !isStaBucket.equals("COMPLETED"))
            {
                handleError("DOBJ.SCHTM_INVALID_COMPLETED_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidCompletedChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            // A cancelled task cannot leave CANCELLED.
            if(lsCurJpeStaBucket.equals("CANCELLED") && !isStaBucket.equals("CANCELLED"))
            {
                handleError("DOBJ.SCHTM_INVALID_CANCELLED_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidCancelledChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            // From REJECTED only COMPLETED is allowed.
            if(lsCurJpeStaBucket.equals("REJECTED") && !isStaBucket.equals("COMPLETED"))
            {
                handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidRejectionChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            // Even then, the new status needs sta_success 0. Example: stored bucket REJECTED and a
            // new status in the COMPLETED bucket with sta_success 0 is allowed.
            if(lsCurJpeStaBucket.equals("REJECTED") && isStaBucket.equals("COMPLETED"))
            {
                tcDataSet loSTA = new tcDataSet();
                loSTA.setQuery(getDataBase(), "select sta_success from sta where sta_status=" + ioSCH.getSqlText("sch_status"));
                loSTA.executeQuery();
                if(!loSTA.getString("sta_success").equals("0"))
                {
                    handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("RejectionChangeNotValid", "tcScheduleItem/checkInvalidStatusChange"));
                    lbErrorTriggered = true;
                    return lbErrorTriggered;
                }
            } else
            if(lsCurJpeStaBucket.equals("REJECTED"))
            {
                tcDataSet loPKG = new tcDataSet();
                loPKG.setQuery(getDataBase(), "select pkg.pkg_type from  pkg pkg where pkg_key=" + ioOSI.getSqlText("pkg_key"));
                loPKG.executeQuery();
                if(loPKG.getString("pkg_type").equalsIgnoreCase("Approval"))
                {
                    handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("RejectionChangeIsNotValid", "tcScheduleItem/checkInvalidStatusChange"));
                    lbErrorTriggered = true;
                    return lbErrorTriggered;
                }
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkInvalidStatusChange", e.getMessage()), e);
            handleError("DOBJ.SCHTM_INVALID_STATUS_CHECK_FAILED", new String[] {
                lsCurJpeStaBucket, isStaBucket
            }, new String[0], e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkInvalidStatusChange"));
        return lbErrorTriggered;
    }

    /**
     * Saves this recovered task as UC when its milestone completes on recovery and every recovery
     * task pointing at it is in the Completed bucket.
     */
    public void calculateRecoveredStatus()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/calculateRecoveredStatus"));
        tcDataSet loMil;
        try
        {
            loMil = new tcDataSet();
            StringBuffer loQuery = new StringBuffer();
            // mil_comp_on_rec decides whether finished recoveries complete the recovered task.
            loQuery.append("select mil_comp_on_rec from mil where mil_key=").append(ioOSI.getSqlText("mil_key"));
            loMil.setQuery(getDataBase(), loQuery.toString());
            loMil.executeQuery();
            // A missing milestone records an error, and the read below then decides what happens
            // next.
            if(loMil.isEmpty())
            {
                handleError("DOBJ.SCHTM_NO_MIL", new String[] {
                    ioOSI.getString("mil_key")
                }, new String[0]);
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("NoMilestoneInformation", "tcScheduleItem/calculateRecoveredStatus"));
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/calculateRecoveredStatus", e.getMessage()), e);
            handleError("DOBJ.SCHTM_MIL_QUERY_FAILED", new String[] {
                ioOSI.getString("mil_key")
            }, new String[0], e);
            return;
        }
        String lsCompOnRec;
        try
        {
            lsCompOnRec = loMil.getString("mil_comp_on_rec");
            // A null or 0 flag leaves the recovered task as it is.
            if(lsCompOnRec == null || lsCompOnRec.equals("0"))
                return;
            tcDataSet loRecoveriesMil = new tcDataSet();
            StringBuffer loQuery = new StringBuffer();
            // Counts recovery tasks of this task per bucket. No rows means nothing to recalculate.
            loQuery.append("select sta_bucket, count(*) as counter from sch sch, osi osi, sta sta where sch.sch_key = osi.sch_key and sch.sch_status = sta.sta_status and osi.osi_recovery_for=").append(ioSCH.getSqlText("sch_key")).append(" group by sta_bucket");
            loRecoveriesMil.setQuery(getDataBase(), loQuery.toString());
            loRecoveriesMil.executeQuery();
            if(loRecoveriesMil.isEmpty())
                return;
            boolean lbAllCompleted = true;
            for(int i = 0; i < loRecoveriesMil.getRowCount(); i++)
            {
                loRecoveriesMil.goToRow(i);
                String lsStaBucket = loRecoveriesMil.getString("sta_bucket");
                int liCounter = loRecoveriesMil.getInt("counter");
                // Example: rows Completed 2 and Pending 1 mean not every recovery is done, so
                // nothing is saved.
                if(!lsStaBucket.equalsIgnoreCase("COMPLETED") && liCounter > 0)
                    lbAllCompleted = false;
            }

            if(lbAllCompleted)
            {
                // A fresh item with this task's keys and row versions is saved as UC, which runs
                // its own post-update hooks.
                tcScheduleItem loPendingSCH = new tcScheduleItem(this, ioSCH.getString("sch_key"), ioOSI.getString("orc_key"), ioOSI.getString("mil_key"), ioSCH.getByteArray("sch_rowver"), ioOSI.getByteArray("osi_rowver"));
                loPendingSCH.setString("sch_status", "UC");
                AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                loPendingSCH.save();
                loAuditEngine.popReason();
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/calculateRecoveredStatus", e.getMessage()), e);
            handleError("DOBJ.SCHTM_RECOVERED_STATUS_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/calculateRecoveredStatus"));
    }

    protected String getStatusBucket(String value)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getStatusBucket"));
        // The status-to-bucket map is loaded once and shared by all instances
        if(ihStatusBucket.isEmpty())
            try
            {
                String lsKey = "SELECT sta_status, sta_bucket FROM sta";
                String lsBucketId = "ProcessDefinition";
                tcDataSet loSTA = CacheUtil.getSetCachedQuery(getDataBase(), lsKey, lsKey, lsBucketId);
                int liRowCount = loSTA.getRowCount();
                for(int i = 0; i < liRowCount; i++)
                {
                    loSTA.goToRow(i);
                    // Bucket names are trimmed and upper-cased, which is why callers compare with
                    // constants such as COMPLETED.
                    ihStatusBucket.put(loSTA.getString("sta_status"), loSTA.getString("sta_bucket").trim().toUpperCase());
                }

            }
            catch(Exception e)
            {
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getStatusBucket", e.getMessage()), e);
                handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] {
                    value
                }, new String[0], e);
                // A failed load returns "" and leaves the map empty, so the next call tries again.
                return "";
            }
        // Unknown status codes map to "".
        if((String)ihStatusBucket.get(value) == null)
            return "";
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getStatusBucket"));
        return (String)ihStatusBucket.get(value);
    }

    protected boolean isPendingCancelledSupported()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/isPendingCancelledSupported"));
        try
        {
            // Only the text TRUE, in any case, enables pending-cancelled handling. A missing
            // property gives "" and so false.
            String lsReadValue = tcServerProperties.getValue("XL.PendingCancelled", "");
            return lsReadValue.equalsIgnoreCase("TRUE");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/isPendingCancelledSupported", e.getMessage()), e);
            // An exception records an error, and the method then reports support as enabled.
            handleError("DOBJ.SCHTM_DETERMINE_PENDING_CANCELLED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/isPendingCancelledSupported"));
        return true;
    }

    protected String getSuspensionProcessType()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSuspensionProcessType"));
        try
        {
            // Returns the property value, or ALL when the property is missing or the read throws.
            return tcServerProperties.getValue("XL.SuspensionProcess", "ALL");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSuspensionProcessType", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_SUSPENSION_PROCESS_TYPE_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSuspensionProcessType"));
        return "ALL";
    }

    protected String getCancellationProcessType()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getCancellationProcessType"));
        try
        {
            // Returns the property value, or ALL when the property is missing or the read throws.
            return tcServerProperties.getValue("XL.CancellationProcess", "ALL");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getCancellationProcessType", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_CANCELLATION_PROCESS_TYPE_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getCancellationProcessType"));
        return "ALL";
    }

    /**
     * Call before saving a child item to keep checkParent from changing its times and status.
     */
    public void dontCheckParent()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCheckParent"));
        ibCheckParent = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCheckParent"));
    }

    /**
     * Call before inserting a follow-up task to skip the System Validation check.
     */
    public void dontCheckSysValForInsert()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCheckSysValForInsert"));
        ibCheckSysValForInsert = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCheckSysValForInsert"));
    }

    /**
     * Call on a child item so its save does not cancel further tasks.
     */
    public void dontCancelOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCancelOtherSch"));
        ibUpdateMilestonesToCancelled = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCancelOtherSch"));
    }

    /**
     * Call on a child item so its save does not reactivate further tasks.
     */
    public void dontReactivateOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontReactivateOtherSch"));
        ibReactivateMilestones = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontReactivateOtherSch"));
    }

    /**
     * Call on a child item so its save does not suspend further tasks.
     */
    public void dontSuspendOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontSuspendOtherSch"));
        ibUpdateMilestonesToSuspended = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontSuspendOtherSch"));
    }

    private void runMilestoneEvent()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/runMilestoneEvent"));
        // Reconciliation saves never run milestone events.
        if(ibReconciliationEvent)
            return;
        String statusText = "";
        String eventName = "";
        try
        {
            String milKey = isMilKey;
            String currentStatus = getCurrentString("sch_status");
            String newStatus = getString("sch_status");
            // Items loaded by sch_key have no isMilKey, so the OSI row supplies the milestone.
            if(milKey == null || milKey.trim().equals(""))
                milKey = ioOSI.getString("mil_key");
            // The event runs only on a change into P from a different status.
            if(newStatus.equals("P") && !currentStatus.equals("P"))
            {
                String eventQuery = (new StringBuffer()).append("select evt.evt_key, evt.evt_name, evt.evt_package, mil.mil_name from mil mil, evt evt where evt.evt_key = mil.evt_key and mil.mil_key=").append(milKey).toString();
                // Event of the milestone with its handler name and package, cached by query text.
                // A milestone without an event gives no rows and nothing runs.
                tcDataSet eventSet = CacheUtil.getSetCachedQuery(getDataBase(), eventQuery, eventQuery, "ProcessDefinition");
                if(!eventSet.isEmpty())
                {
                    eventName = eventSet.getString("evt_name");
                    // For the return code 12245939 from runEvent, the task is saved as R with a
                    // reason naming the event's class file.
                    if(runEvent(eventSet, false) == 12245939)
                    {
                        String reason = (new StringBuffer()).append("The class file for event handler/adapter \"").append(eventName).append("\" could not be found.").toString();
                        updateCurrentStatus("R", reason);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/runMilestoneEvent", exception.getMessage()), exception);
            // Any exception also saves the task as R, with a runtime error reason naming the
            // event.
            String reason = (new StringBuffer()).append("Runtime error: Event Handler \"").append(eventName).append("\"").toString();
            updateCurrentStatus("R", reason);
            handleError("DOBJ.SCHTM_RUN_EVENT_FAILED", exception);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/runMilestoneEvent"));
    }

    private void updateCurrentStatus(String status, String reason)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/updateCurrentStatus"));
        // Saves through a separate item loaded from this task's key and row versions. The
        // in-memory rows of this item keep their values.
        tcScheduleItem scheduleItem = new tcScheduleItem(this, getString("sch_key"), "", "", getByteArray("sch_rowver"), getByteArray("osi_rowver"));
        scheduleItem.setString("sch_status", status);
        scheduleItem.setString("sch_reason", reason);
        // The object instance is handed on, so the save resolves keys as this item does.
        if(ioOIObj != null)
            scheduleItem.setOIObj(ioOIObj);
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        try
        {
            // If the user key fails to parse, the error is recorded and the save still runs.
            auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateCurrentStatus", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", exception);
        }
        scheduleItem.save();
        auditEngine.popReason();
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/updateCurrentStatus"));
    }

    private tcDataSet execCacheQuery(String query, Vector params, boolean useCache)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/execCacheQuery"));
        tcDataSet resultSet = null;
        try
        {
            // Returns null when query or params is null, or when executing throws. The exception
            // is only logged.
            if(query != null && params != null)
            {
                String cacheKey = null;
                tcDataSetData cachedData = null;
                Object obj = null;
                ThreadLocalCache threadCache = null;
                // Without useCache, or without a thread cache, the query runs every time.
                if(useCache)
                {
                    threadCache = ThreadLocalCache.getInstance();
                    if(threadCache != null)
                    {
                        // The cache key is the query text followed by all parameter values
                        StringBuffer keyBuffer = new StringBuffer(query);
                        String param;
                        // Example: query text Q with params 5 and 7 gives the key Q57.
                        for(Iterator iterator = params.iterator(); iterator.hasNext(); keyBuffer.append(param))
                            param = (String)iterator.next();

                        cacheKey = keyBuffer.toString();
                        keyBuffer.setLength(0);
                        cachedData = (tcDataSetData)threadCache.get(cacheKey);
                    }
                }
                // On a cache miss the statement is prepared and each parameter bound as a string
                // from index 1.
                if(cachedData == null)
                {
                    PreparedStatementUtil statement = new PreparedStatementUtil();
                    statement.setStatement(getDataBase(), query);
                    int i = 1;
                    String param;
                    for(Iterator paramIterator = params.iterator(); paramIterator.hasNext(); statement.setString(i++, param))
                        param = (String)paramIterator.next();

                    statement.execute();
                    tcDataSet queriedSet = statement.getDataSet();
                    // Only non-empty results are cached, so an empty result is queried again next
                    // time.
                    if(useCache && threadCache != null && queriedSet.getRowCount() != 0)
                    {
                        // A copy of the rows goes into the cache, and the returned set wraps the
                        // cached data.
                        threadCache.put(cacheKey, queriedSet.copyData());
                        resultSet = new tcDataSet((tcDataSetData)threadCache.get(cacheKey));
                    } else
                    {
                        resultSet = queriedSet;
                    }
                } else
                {
                    resultSet = new tcDataSet(cachedData);
                }
                // The result is attached to this item's database whether it came from the cache or
                // the query.
                resultSet.setDataBase(getDataBase());
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/execCacheQuery", exception.getMessage()), exception);
        }
        finally
        {
            if(logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/execCacheQuery"));
        }
        return resultSet;
    }

    private void updateObjectInstanceStatus()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/updateObjectInstanceStatus"));
        try
        {
            // Only a status change updates the object instance.
            if(getString("sch_status").equals(getCurrentString("sch_status")))
                return;
            String orcKey = ioOSI.getString("orc_key");
            boolean searching = true;
            tcDataSet orderSet = null;
            Vector vector = new Vector();
            // Walk up the parent orders until the order to update is found
            while(searching)
            {
                // Both placeholders of the process query take the same key.
                vector.add(orcKey);
                vector.add(orcKey);
                orderSet = execCacheQuery("select orc.orc_target, orc.orc_parent_key, pkg.pkg_name from orc orc left outer join orc parorc on parorc.orc_key=orc.orc_parent_key  and orc.orc_key=? left outer join pkg pkg on parorc.pkg_key=pkg.pkg_key where orc.orc_key=?", vector, true);
                vector.clear();
                // A process without a parent is the one whose instance is updated.
                if(orderSet.isNull("orc_parent_key"))
                {
                    searching = false;
                } else
                {
                    String parentKey = orderSet.getString("orc_parent_key");
                    // An empty parent key also ends the walk.
                    if(parentKey == null || parentKey.trim().equals(""))
                    {
                        searching = false;
                    } else
                    {
                        String parentPkgName = orderSet.getString("pkg_name");
                        vector.add(orcKey);
                        tcDataSet pkgSet = execCacheQuery("select pkg_name from tos, pkg, orc where tos.pkg_key=pkg.pkg_key and tos.tos_key=orc.tos_key and orc.orc_key=?", vector, true);
                        vector.clear();
                        // Processes of the package named in this test always pass the update up to
                        // their parent. For other processes, the walk stops when the parent's
                        // package is named User, and moves up otherwise.
                        if(pkgSet.getString("pkg_name").equals("Xellerate User"))
                            orcKey = parentKey;
                        else
                        if(parentPkgName.equalsIgnoreCase("User"))
                            searching = false;
                        else
                            orcKey = parentKey;
                    }
                }
            }

            // orc_target picks the instance kind by the table each branch reads: 0 user instance
            // oiu, 1 organization instance oio, 2 object instance obi, 3 request req.
            if(orderSet.getInt("orc_target") == 0)
            {
                vector.add(orcKey);
                tcDataSet userInstanceSet = execCacheQuery("select oiu.oiu_key,oiu_rowver,oiu.ost_key, oiu.usr_key, usr.usr_status from oiu oiu, usr usr where oiu.usr_key=usr.usr_key and oiu.orc_key=?", vector, true);
                vector.clear();
                // mst maps this milestone and the new status code to an object status. No row
                // means the status change does not touch the instance.
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                if(statusSet.isEmpty())
                    return;
                // An object status of None sends the user instance through updateStatusToRevoke.
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                {
                    updateStatusToRevoke(userInstanceSet);
                    return;
                }
                // The object instance object in memory learns the new status key, even when no oiu
                // row exists yet.
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
                // An existing user instance row is saved with the new status under a Manual audit
                // reason.
                if(!userInstanceSet.isEmpty())
                {
                    tcOIU userInstance = new tcOIU(this, userInstanceSet.getString("oiu_key"), userInstanceSet.getByteArray("oiu_rowver"));
                    userInstance.setString("ost_key", statusSet.getString("ost_key"));
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
                    userInstance.save();
                    auditEngine.popReason();
                }
            } else
            if(orderSet.getInt("orc_target") == 1)
            {
                // Same mapping for organization instances, where None means no change.
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
                vector.add(orcKey);
                tcDataSet orgInstanceSet = execCacheQuery("select oio.oio_key, oio_rowver from oio oio where oio.orc_key=?", vector, true);
                vector.clear();
                if(!orgInstanceSet.isEmpty())
                {
                    tcOIO orgInstance = new tcOIO(this, orgInstanceSet.getString("oio_key"), orgInstanceSet.getByteArray("oio_rowver"));
                    orgInstance.setString("ost_key", statusSet.getString("ost_key"));
                    // The organization instance is saved without pushing an audit reason.
                    orgInstance.save();
                }
            } else
            if(orderSet.getInt("orc_target") == 2)
            {
                // Object instances take the status name, not the key, into obi_status.
                vector.add(orcKey);
                tcDataSet objectInstanceSet = execCacheQuery("select obi.obi_key, obi.obi_rowver from obi obi where obi.orc_key=?", vector, true);
                vector.clear();
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                // For the completion codes C, UT, UC and MC on a Provide Information milestone,
                // the object status is restored from request history, unless a P or PX task of
                // that milestone is still open.
                if(ioSCH.getString("sch_status").equals("C") || ioSCH.getString("sch_status").equals("UT") || ioSCH.getString("sch_status").equals("UC") || ioSCH.getString("sch_status").equals("MC"))
                {
                    vector.add(ioOSI.getSqlText("mil_key"));
                    tcDataSet milestoneCountSet = execCacheQuery("select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?", vector, false);
                    vector.clear();
                    // counter above 0 means this milestone is a Provide Information milestone.
                    if(milestoneCountSet.getInt("counter") > 0)
                    {
                        vector.add(objectInstanceSet.getSqlText("obi_key"));
                        tcDataSet requestObjectSet = execCacheQuery("select req_key,obj_key from rqo rqo where obi_key = ?", vector, true);
                        vector.clear();
                        // An object instance that belongs to no request is left unchanged.
                        if(requestObjectSet.isEmpty())
                            return;
                        vector.add(ioOSI.getSqlText("mil_key"));
                        vector.add(ioOSI.getSqlText("orc_key"));
                        tcDataSet pendingCountSet = execCacheQuery("select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?", vector, false);
                        vector.clear();
                        // No P or PX task of this milestone remains in the process.
                        if(pendingCountSet.getInt("counter") == 0)
                        {
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestObjectSet.getSqlText("req_key"));
                            // Request history newest first, skipping Provide Information entries.
                            // The first row, the most recent other status, is what gets restored.
                            tcDataSet historySet = execCacheQuery("select rqh_status from rqh rqh where rqh_status != 'Provide Information' and obj_key = ? and req_key = ? order by rqh_create desc ", vector, false);
                            vector.clear();
                            tcOBI objectInstance = new tcOBI(this, objectInstanceSet.getString("obi_key"), objectInstanceSet.getByteArray("obi_rowver"));
                            objectInstance.setString("obi_status", historySet.getString("rqh_status"));
                            objectInstance.save();
                        }
                        return;
                    }
                }
                // Other statuses map through mst as for the other targets.
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                // Without an obi row, the status key goes to the object instance object instead.
                if(!objectInstanceSet.isEmpty())
                {
                    tcOBI objectInstance = new tcOBI(this, objectInstanceSet.getString("obi_key"), objectInstanceSet.getByteArray("obi_rowver"));
                    objectInstance.setString("obi_status", statusSet.getString("ost_status"));
                    objectInstance.save();
                } else
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
            } else
            if(orderSet.getInt("orc_target") == 3)
            {
                // Request targets update the request's ost_key rather than a status text.
                vector.add(orcKey);
                tcDataSet requestSet = execCacheQuery("select req.req_key, req.req_rowver from req req where req.orc_key=?", vector, true);
                vector.clear();
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                // Same Provide Information handling as for object instances, restoring the
                // request's latest other status key from history.
                if(ioSCH.getString("sch_status").equals("C") || ioSCH.getString("sch_status").equals("UT") || ioSCH.getString("sch_status").equals("UC") || ioSCH.getString("sch_status").equals("MC"))
                {
                    vector.add(ioOSI.getSqlText("mil_key"));
                    tcDataSet milestoneCountSet = execCacheQuery("select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?", vector, false);
                    vector.clear();
                    if(milestoneCountSet.getInt("counter") > 0)
                    {
                        vector.add(ioOSI.getSqlText("mil_key"));
                        vector.add(ioOSI.getSqlText("orc_key"));
                        tcDataSet pendingCountSet = execCacheQuery("select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?", vector, true);
                        vector.clear();
                        if(pendingCountSet.getInt("counter") == 0)
                        {
                            // Key of the object named Request. It is used for both rqh.obj_key and
                            // ost.obj_key, so history statuses map to that object's statuses.
                            tcDataSet requestObjectSet = CacheUtil.getSetCachedQuery(getDataBase(), "select obj_key from obj obj where obj_name = 'Request'", "select obj_key from obj obj where obj_name = 'Request'", "ObjectDefinition");
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestSet.getSqlText("req_key"));
                            // Newest matching history status first.
                            tcDataSet historyStatusSet = execCacheQuery("select ost_key from rqh rqh,ost ost where rqh_status != 'Provide Information' and ost.ost_status = rqh.rqh_status and rqh.obj_key = ? and ost.obj_key = ? and req_key = ? order by rqh_create desc", vector, true);
                            vector.clear();
                            tcREQ request = new tcREQ(this, requestSet.getString("req_key"), requestSet.getByteArray("req_rowver"));
                            request.setString("ost_key", historyStatusSet.getString("ost_key"));
                            request.save();
                        }
                        return;
                    }
                }
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                // Without a request row, the status key goes to the object instance object.
                if(!requestSet.isEmpty())
                {
                    tcREQ request = new tcREQ(this, requestSet.getString("req_key"), requestSet.getByteArray("req_rowver"));
                    request.setString("ost_key", statusSet.getString("ost_key"));
                    request.save();
                } else
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateObjectInstanceStatus", exception.getMessage()), exception);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/updateObjectInstanceStatus"));
    }

    /**
     * Set before saving so the hooks resolve obi, req and requestor keys from this object instead
     * of querying the tables.
     */
    public void setOIObj(tcOIIntf oiObj)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setOIObj"));
        ioOIObj = oiObj;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setOIObj"));
    }

    /**
     * Package-private accessor used by the constructor to pass the object instance from a parent
     * item to its child.
     */
    tcOIIntf getOIObj()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getOIObj"));
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOIObj"));
        return ioOIObj;
    }

    /**
     * Marks the save as a reconciliation. It must be set before the insert so
     * checkReconciliationEvent sees it.
     */
    public void setReconciliationEvent(boolean reconciliationEvent)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setReconciliationEvent"));
        ibReconciliationEvent = reconciliationEvent;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setReconciliationEvent"));
    }

    /**
     * Returns true only when the key matches an emd row whose status is D and whose name is not
     * null. A null key returns false without a query.
     */
    protected boolean checkForEmailDefinition(String emailDefinitionKey)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailUtil/checkForEmailDefinition"));
        boolean found = false;
        try
        {
            if(emailDefinitionKey != null)
            {
                // All email definitions come from the EmailDefinition cache and are scanned in
                // memory.
                tcDataSet emailDefinitionSet = CacheUtil.getSetCachedQuery(getDataBase(), qEmailDefinitions, qEmailDefinitions, "EmailDefinition");
                int i = 0;
                do
                {
                    if(i >= emailDefinitionSet.getRowCount())
                        break;
                    emailDefinitionSet.goToRow(i);
                    // Keys are compared as strings.
                    if(emailDefinitionSet.getString("emd_key").compareTo(emailDefinitionKey) == 0 && "D".compareTo(emailDefinitionSet.getString("emd_status")) == 0 && emailDefinitionSet.getString("emd_name") != null)
                    {
                        found = true;
                        break;
                    }
                    i++;
                } while(true);
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkForEmailDefinition", exception.getMessage()), exception);
            found = false;
        }
        finally
        {
            if(logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkForEmailDefinition"));
        }
        return found;
    }

  protected void checkForEmailNotification()
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkForEmailNotification"));

    try
    {
      String unusedValue = "";
      String requesterKey = "";
      Vector targetUsers = new Vector();
      Vector managerKeys = new Vector();
      Vector queryParams = new Vector();
      Vector recipients = new Vector();
      // Status-change notifications need a milestone key on the OSI row and a status different
      // from the stored one.
      if ((this.ioOSI.getString("mil_key").length() > 0) && (!getString("sch_status").equals(getCurrentString("sch_status"))))
      {
        int notifyAssignee = 0;
        int notifyRequester = 0;
        int notifyUser = 0;
        int notifyManager = 0;
        String requestKey = "";
        String emdKey = null;

        // All notification events, cached and scanned in memory.
        tcDataSet notificationSet = CacheUtil.getSetCachedQuery(getDataBase(), qTaskNotifications, qTaskNotifications, "EmailDefinition");

        // Find the notification event defined for this task's milestone and new status
        for (int row = 0; row < notificationSet.getRowCount(); row++)
        {
          notificationSet.goToRow(row);

          if ((notificationSet.getString("mil_key").compareTo(this.ioOSI.getString("mil_key")) == 0) && (notificationSet.getString("sta_status").compareTo(this.ioSCH.getString("sch_status")) == 0))
          {
            emdKey = notificationSet.getString("emd_key");
            break;
          }
        }

        // emdKey stays null when no row matched, and checkForEmailDefinition turns null into
        // false.
        if (checkForEmailDefinition(emdKey))
        {
          // The data set is still on the row matched above, so these flags belong to the event
          // that was found.
          if (notificationSet.getString("mev_assignee").equals("1")) {
            notifyAssignee = 1;
          }
          if (notificationSet.getString("mev_requester").equals("1")) {
            notifyRequester = 1;
          }
          if (notificationSet.getString("mev_user").equals("1")) {
            notifyUser = 1;
          }
          if (notificationSet.getString("mev_usrmanager").equals("1")) {
            notifyManager = 1;
          }

          // Assignee from the OSI row as it is being saved.
          String assigneeKey = this.ioOSI.getString("osi_assigned_to_usr_key");

          queryParams.add(this.ioOSI.getSqlText("orc_key"));
          // orc_target decides where target users and the request come from.
          tcDataSet processSet = execCacheQuery(qProcessTarget, queryParams, true);
          queryParams.clear();

          switch (processSet.getInt("orc_target"))
          {
          case 1:
            // Organization targets resolve only the requester: the obi key comes from the
            // organization instance object or from the oio row.
            String organizationObiKey = "";

            if (notifyRequester != 0)
            {
              if ((this.ioOIObj instanceof tcOIO)) {
                organizationObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
              }
              // An empty key means the object instance is not an organization instance, or has no
              // obi key, so the oio row is queried.
              if (organizationObiKey.equals(""))
              {
                queryParams.add(this.ioOSI.getString("orc_key"));
                tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOIO, queryParams, false);
                queryParams.clear();

                organizationObiKey = obiSet.getString("obi_key");
              }

              // The request found through the obi key supplies the requester, its creator.
              if (!organizationObiKey.equals(""))
              {
                queryParams.add(organizationObiKey);
                tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, false);
                queryParams.clear();

                requestKey = requestSet.getString("req_key");
                if (!requestKey.equals("")) {
                  requesterKey = requestSet.getString("req_createby");
                }
              }
            }

            break;
          case 0:
            // User targets resolve the requester the same way through oiu, and the process's own
            // usr_key becomes the target user.
            String userObiKey = "";

            if (notifyRequester != 0)
            {
              if ((this.ioOIObj instanceof tcOIU)) {
                userObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
              }
              if (userObiKey.equals(""))
              {
                queryParams.add(this.ioOSI.getString("orc_key"));
                tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOIU, queryParams, false);
                queryParams.clear();
                userObiKey = obiSet.getString("obi_key");
              }

              if (!userObiKey.equals(""))
              {
                queryParams.add(userObiKey);
                tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, true);
                queryParams.clear();

                requestKey = requestSet.getString("req_key");
                if (!requestKey.equals("")) {
                  requesterKey = requestSet.getString("req_createby");
                }
              }
            }

            // The user the process runs for is always a target user, whether or not requesters are
            // notified.
            if (!processSet.getString("usr_key").equals("")) {
              targetUsers.addElement(processSet.getString("usr_key"));
            }break;
          case 2:
            // Generic object targets always look up the request. Its target users come from rqu,
            // and its creator is used only when requesters are notified.
            String requestObiKey = "";

            // Request objects and object instances both carry obi_key, from which the request is
            // found.
            if ((this.ioOIObj instanceof tcRequestObject))
              requestObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            else if ((this.ioOIObj instanceof tcOBI)) {
              requestObiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            }

            if (requestObiKey.equals(""))
            {
              queryParams.add(this.ioOSI.getString("orc_key"));
              tcDataSet obiSet = execCacheQuery(qFindOBIKeyFromOBI, queryParams, false);
              queryParams.clear();
              requestObiKey = obiSet.getString("obi_key");
            }

            // Without an obi key there is no request and no target users.
            if (!requestObiKey.equals(""))
            {
              queryParams.add(requestObiKey);
              tcDataSet requestSet = execCacheQuery(qFindRequest, queryParams, false);
              queryParams.clear();

              String foundRequestKey = requestSet.getString("req_key");
              requestKey = foundRequestKey;
              if (!foundRequestKey.equals("")) {
                if (notifyRequester != 0)
                  requesterKey = requestSet.getString("req_createby");
                // Every user the request is for becomes a target user.
                queryParams.add(foundRequestKey);
                tcDataSet requestedUsersSet = execCacheQuery(qFindRequestedUsers, queryParams, false);
                queryParams.clear();

                for (int n = 0; n < requestedUsersSet.getRowCount(); n++)
                {
                  requestedUsersSet.goToRow(n);
                  targetUsers.addElement(requestedUsersSet.getString("usr_key"));
                }
              }

            }

            break;
          case 3:
            // Request targets read the request straight from the process and take its users as
            // targets. No requester is resolved here.
            String requestObjectKey = "";

            if ((this.ioOIObj instanceof tcREQ)) {
              requestObjectKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
            }

            queryParams.add(this.ioOSI.getString("orc_key"));
            tcDataSet processRequestSet = execCacheQuery(qFindRequestFromProcess, queryParams, false);
            queryParams.clear();

            String processRequestKey = processRequestSet.getString("req_key");
            requestKey = processRequestKey;
            if (!processRequestKey.equals(""))
            {
              queryParams.add(processRequestKey);
              tcDataSet processUsersSet = execCacheQuery(qFindRequestedUsers, queryParams, false);
              queryParams.clear();

              for (int m = 0; m < processUsersSet.getRowCount(); m++)
              {
                processUsersSet.goToRow(m);
                targetUsers.addElement(processUsersSet.getString("usr_key"));
              }
            }break;
          }
          // Managers of all target users are collected whether or not managers are notified. Users
          // without a manager add nothing.
          for (int j = 0; j < targetUsers.size(); j++)
          {
            queryParams.add((String)targetUsers.elementAt(j));
            tcDataSet managerSet = execCacheQuery(qFindUserManager, queryParams, false);
            queryParams.clear();

            String managerKey = managerSet.getString("usr_manager_key");
            if (!managerKey.equals("")) {
              managerKeys.addElement(managerKey);
            }
          }

          // The assignee is notified once, plus their current proxy when one exists.
          if ((notifyAssignee == 1) && (!assigneeKey.equals("")))
          {
            if (!recipients.contains(assigneeKey))
            {
              recipients.add(assigneeKey);
            }

            // tcPXD gives the user currently standing in for the assignee, or an empty value when
            // there is none.
            String proxyUser = tcPXD.getCurrentProxyUser(assigneeKey, getDataBase());

            if ((proxyUser != null) && (proxyUser.length() > 0))
            {
              recipients.add(proxyUser);
            }
          }

          // Requester, users and managers are added only when not already present, so each person
          // gets at most one mail from this pass.
          if ((notifyRequester == 1) && (!requesterKey.equals("")))
          {
            if (!recipients.contains(requesterKey)) {
              recipients.add(requesterKey);
            }
          }

          // Target users found above, notified when mev_user is 1.
          if (notifyUser == 1)
          {
            Enumeration userEnum = targetUsers.elements();
            while (userEnum.hasMoreElements())
            {
              Object user = userEnum.nextElement();
              if (!recipients.contains(user)) {
                recipients.add(user);
              }
            }

          }

          // Managers found above, notified when mev_usrmanager is 1.
          if (notifyManager == 1)
          {
            Enumeration managerEnum = managerKeys.elements();
            while (managerEnum.hasMoreElements())
            {
              Object manager = managerEnum.nextElement();
              if (!recipients.contains(manager)) {
                recipients.add(manager);
              }

            }

          }

          // The obi key comes from the object instance only when it has that column. Otherwise
          // null goes to constructEmail.
          String obiKey = null;
          if ((this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("obi_key")))
          {
            obiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
          }

          // A request key not found above is taken from the object instance when it has req_key.
          if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
          {
            requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
          }

          // One email is built from the matched definition and sent to each recipient separately.
          tcEmailNotificationUtil emailUtil = new tcEmailNotificationUtil(getDataBase());
          emailUtil.constructEmail(notificationSet.getString("emd_key"), requestKey, getString("sch_key"), obiKey);
          Enumeration recipientEnum = recipients.elements();

          Object recipient = null;
          while (recipientEnum.hasMoreElements())
          {
            recipient = recipientEnum.nextElement();

            queryParams.add((String)recipient);
            // Each recipient's address is looked up by user key. Users without an email are
            // skipped.
            tcDataSet emailSet = execCacheQuery(qFindUserEmail, queryParams, true);
            queryParams.clear();

            String email = emailSet.getString("usr_email");
            if (email.length() > 0)
            {
              emailUtil.sendEmail(email);
            }
          }

        }

        // Assignment mail goes out when a pending task gets a new non-empty assignee, or when the
        // task has just become P.
        if (((!getString("osi_assigned_to_usr_key").equals("")) && (!getString("osi_assigned_to_usr_key").equals(getCurrentString("osi_assigned_to_usr_key"))) && (this.ioSCH.getString("sch_status").equals("P"))) || ((!getString("sch_status").equals(getCurrentString("sch_status"))) && (this.ioSCH.getString("sch_status").equals("P"))))
        {
          // The milestone key is appended to the query, and the full text is also the cache key.
          String assignmentQuery = qTaskAssignmentNotifications + this.ioOSI.getSqlText("mil_key");
          tcDataSet assignmentSet = CacheUtil.getSetCachedQuery(getDataBase(), assignmentQuery, assignmentQuery, "EmailDefinition");

          String assignmentEmdKey = null;
          // Only rules with rml_sendmail 1 send assignment mail, and only when that definition is
          // valid.
          if (assignmentSet.getString("rml_sendmail").equals("1"))
          {
            assignmentEmdKey = assignmentSet.getString("emd_key");
            if (checkForEmailDefinition(assignmentEmdKey))
            {
              // Filled from the object instance when the status branch above found no request.
              if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
              {
                requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
              }

              tcEmailNotificationUtil assignmentEmailUtil = new tcEmailNotificationUtil(getDataBase());
              // The assignment mail uses isObiKey, set by setObiKey earlier in the same hook
              // sequence.
              assignmentEmailUtil.constructEmail(assignmentSet.getString("emd_key"), requestKey, getString("sch_key"), this.isObiKey);
              tcDataSet assigneeEmailSet = null;
              int proxyFound = 0;
              int assigneeQueried = 0;

              String assignedUserKey = this.ioOSI.getSqlText("osi_assigned_to_usr_key");
              String assignedGroupKey = this.ioOSI.getSqlText("osi_assigned_to_ugp_key");
              // A user assignment, a key not empty and not 0, or a task without a group, mails the
              // assignee. Otherwise every member of the group and its nested subgroups gets the
              // mail.
              if (((!assignedUserKey.equals("")) && (!assignedUserKey.equals("0"))) || (assignedGroupKey.equals("")))
              {
                queryParams.add(this.ioOSI.getSqlText("osi_assigned_to_usr_key"));
                assigneeEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                queryParams.clear();

                assigneeQueried = 1;
              }
              else
              {
                // Task is assigned to a group: notify every member
                tcDataSet groupUsersSet = getAllUsersToGroup(assignedGroupKey);
                // Each member with an email address gets the mail.
                for (int i5 = 0; i5 < groupUsersSet.getRowCount(); i5++)
                {
                  groupUsersSet.goToRow(i5);
                  queryParams.add(groupUsersSet.getString("usr_key"));
                  tcDataSet memberEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                  queryParams.clear();

                  if (!memberEmailSet.getString("usr_email").equals(""))
                  {
                    assignmentEmailUtil.sendEmail(memberEmailSet.getString("usr_email"));
                  }

                }

              }

              proxyFound = 0;
              // The proxy is looked up for the assigned user key even when the task went to a
              // group.
              String proxyUser = tcPXD.getCurrentProxyUser(this.ioOSI.getSqlText("osi_assigned_to_usr_key"), getDataBase());

              tcDataSet proxyEmailSet = null;

              if ((proxyUser != null) && (proxyUser.length() > 0))
              {
                logger.info(new StringBuffer().append("Proxied user ****** ").append(proxyUser).toString());
                queryParams.add(proxyUser);
                proxyEmailSet = execCacheQuery(qFindUserEmail, queryParams, false);
                queryParams.clear();
                proxyFound = 1;
              }
              // With a proxy, both addresses go in one call when both exist. Otherwise the mail
              // goes to whichever address exists.
              if (proxyFound == 1)
              {
                if ((proxyEmailSet.getString("usr_email").equals("")) || (assigneeEmailSet.getString("usr_email").equals("")))
                {
                  if (!assigneeEmailSet.getString("usr_email").equals(""))
                    assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email")); else if (!proxyEmailSet.getString("usr_email").equals(""))
                    assignmentEmailUtil.sendEmail(proxyEmailSet.getString("usr_email"));
                }
                else
                {
                  assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"), proxyEmailSet.getString("usr_email"));
                }
              }
              else if ((assigneeEmailSet != null) && (!assigneeEmailSet.getString("usr_email").equals("")) && (proxyFound == 0) && (assigneeQueried == 1))
              {
                // Without a proxy, the assignee is mailed only when the assignee was queried and
                // has an address.
                assignmentEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"));
              }
            }
          }
        }

      }
      else if (((getString("osi_assign_type").equalsIgnoreCase("User")) || (getString("osi_assign_type").equalsIgnoreCase("Group")) || (getString("osi_assign_type").equalsIgnoreCase("Group User With Highest Priority")) || (getString("osi_assign_type").equalsIgnoreCase("Group User With Least Load")) || (getString("osi_assign_type").equalsIgnoreCase("Object Authorizer User With Highest Priority")) || (getString("osi_assign_type").equalsIgnoreCase("Object Authorizer User With Least Load")) || (getString("osi_assign_type").equalsIgnoreCase("Object Administrator User With Least Load"))) && (!getString("osi_assigned_to_usr_key").equals(getCurrentString("osi_assigned_to_usr_key"))) && (!getString("osi_assigned_to_usr_key").equals("")))
      {
        // Template name from the XL.ReassignNotificationTemplate property, with the default shown.
        String reassignTemplate = APIUtils.getPTYProperty(getDataBase(), "XL.ReassignNotificationTemplate", "Notify Task Reassign");
        // Escape quotes so the template name cannot break out of the SQL literal
        String escapedTemplate = (reassignTemplate == null) ? null : reassignTemplate.replace("'", "''");

        tcEmailNotificationUtil reassignEmailUtil = null;
        tcDataSet assigneeEmailSet = null;

        String requestKey = "";
        tcDataSet templateSet = new tcDataSet();
        // The template is looked up by name. An empty emd_name means no such template and no mail.
        templateSet.setQuery(getDataBase(), new StringBuffer().append("select emd_key, emd_name from emd where emd_name='").append(escapedTemplate).append("'").toString());
        templateSet.executeQuery();

        if (!templateSet.getString("emd_name").equals(""))
        {
          if (((requestKey == null) || (requestKey.equals(""))) && (this.ioOIObj != null) && (((tcDataObj)this.ioOIObj).hasColumn("req_key")))
          {
            requestKey = ((tcDataObj)this.ioOIObj).getSqlText("req_key");
          }

          reassignEmailUtil = new tcEmailNotificationUtil(getDataBase());
          // With a request key the request form of the email is built. Without one, the
          // provisioning form is used.
          if ((requestKey != null) && (!requestKey.equals("")))
            reassignEmailUtil.constructEmail(templateSet.getString("emd_key"), requestKey, getString("sch_key"), this.isObiKey);
          else {
            reassignEmailUtil.constructProvisionEmail(templateSet.getString("emd_key"), getString("sch_key"));
          }

          assigneeEmailSet = new tcDataSet();
          // The new assignee receives the reassign mail when they have an address.
          assigneeEmailSet.setQuery(getDataBase(), new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(this.ioOSI.getSqlText("osi_assigned_to_usr_key")).toString());
          assigneeEmailSet.executeQuery();

          if (!assigneeEmailSet.getString("usr_email").equals(""))
          {
            reassignEmailUtil.sendEmail(assigneeEmailSet.getString("usr_email"));
          }

          // The new assignee's current proxy, if any, gets the same mail separately.
          String proxyUser = tcPXD.getCurrentProxyUser(this.ioOSI.getSqlText("osi_assigned_to_usr_key"), getDataBase());

          tcDataSet proxyEmailSet = new tcDataSet();
          if ((proxyUser != null) && (proxyUser.length() > 0))
          {
            logger.info(new StringBuffer().append("Proxied user ****** ").append(proxyUser).toString());

            proxyEmailSet.setQuery(getDataBase(), new StringBuffer().append("select usr.usr_email from usr usr where usr.usr_key=").append(proxyUser).toString());
            proxyEmailSet.executeQuery();
            if (!"".equals(proxyEmailSet.getString("usr_email")))
            {
              reassignEmailUtil.sendEmail(proxyEmailSet.getString("usr_email"));
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkForEmailNotification", e.getMessage()), e);
      }
    }
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkForEmailNotification"));
  }

    /**
     * This Method sets the value of the Task Assignee field. The value of this field
     * depends upon the type of assignment rule attached to the Map Element of the workflow.
     */
    private void handleTaskAssignPreInsert()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert"));
        }

        tcDataSet            setRules           = null,
                             tempDataset        = null;
        String               stmt               = "";
        String               usrManagerkey      = "";
        String               managerUsrKey      = "";
        PreparedStatementUtil utensil = null;

        try
        {
            // The originator and orc_target of the process drive rule selection and the
            // target-specific lookups below.
            stmt =  "select usr_key, orc_target from orc where orc_key = ?";

            utensil = new PreparedStatementUtil();
            utensil.setStatement(getDataBase(), stmt);
            utensil.setLong(1, ioOSI.getLong("orc_key"));
            utensil.execute();

            tcDataSet rset = utensil.getDataSet();
            // Creator key of the process, passed to the rule evaluator as the originator.
            String originatorUsrKey = rset.getString("usr_key");

            String objKey = "";

            // Request objects give no obi key. Other object instances give theirs. Without an
            // instance, the obi key is read from the table that matches orc_target.
            if (ioOIObj instanceof tcREQ)
            {
            }
            else if (ioOIObj instanceof tcRequestObject    ||
                     ioOIObj instanceof tcOIO              ||
                     ioOIObj instanceof tcOIU              ||
                     ioOIObj instanceof tcOBI)
            {
                objKey = ((tcDataObj)ioOIObj).getSqlText("obi_key");
            }
            else
            {
                // orc_target 3 has no case here, so objKey stays empty for request processes
                // without an object instance.
                switch ((int)rset.getInt("orc_target"))
                {
                case 0:  // User Object
                    stmt = "select obi_key from oiu where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    tcDataSet objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;

                case 1:  // Organization Object
                    stmt = "select obi_key from oio where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;

                case 2:  // Generic object
                    stmt = "select obi_key from obi where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;
                }
            }

            // tcRuleEvaluator picks the assignment rule from originator, milestone, process and
            // obi key. The result stays in isRuleKey, which handleTaskAssignPostInsert reads
            // later.
            isRuleKey =
                new tcRuleEvaluator(
                    getDataBase()).findTaskAssignmentRule(
                        originatorUsrKey, isMilKey, ioOSI.getString("orc_key"), objKey);

            // No rule means no rule-based assignment. handleDefaultTaskAssignment may still assign
            // the task.
            if (isRuleKey != null && !isRuleKey.equals(""))
            {
                // The rule's row for this milestone, with an empty orc_target column to be filled
                // in below.
                String query =  "select rml_target_type,usr_key,rml_escalation_time,ugp_key, '' as orc_target " +
                                "from rml "                                                                     +
                                " where rul_key = "                                                             +
                                isRuleKey                                                                       +
                                " and mil_key = "                                                               +
                                isMilKey;

                setRules = new tcDataSet();
                setRules.setQuery(getDataBase(), query);
                setRules.executeQuery();

                // the query only returns an empty placeholder for orc_target,
                // so the value of the order is copied in after executeQuery
                setRules.setString("orc_target", rset.getString("orc_target"));

                // Candidate users for the rule in priority order, read once whatever the target
                // type.
                tcDataSet ugpDS = getUgpDS(setRules);

                String assignedTo = "";

                // Key of the request creator, or "0" when none is found. Used so a requestor is
                // not assigned their own task.
                String requestorUsrKey = getRequestorUsrKey();

                // Each target type sets osi_assign_type and the assignee. Most also set the
                // escalation time.
                if (setRules.getString("rml_target_type").equals("User"))
                {
                    ioOSI.setString("osi_assign_type", "User");

                    // When the rule's user is also the requestor, the task goes to that user's
                    // manager, or stays unassigned when there is none.
                    if (requestorUsrKey.equals(setRules.getString("usr_key")))
                    {
                        usrManagerkey = getUsrManagerkey(setRules.getString("usr_key"));

                        if (!usrManagerkey.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", setRules.getString("usr_key"));
                    }

                    // rml_escalation_time is an offset in milliseconds from now. Example:
                    // 3,600,000 gives an escalation one hour after insert.
                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Group"))
                {
                    // A Group rule assigns only the group, with no user.
                    ioOSI.setString("osi_assign_type", "Group");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));
                }
                else if (setRules.getString("rml_target_type").equals("Group User With Highest Priority"))
                {
                    ioOSI.setString("osi_assign_type", "Group User With Highest Priority");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));

                    // ugpDS is on its first row, the highest-priority active member.
                    assignedTo = ugpDS.getString("usr_key");

                    // When that member is the requestor, the next member in order is taken,
                    // wrapping round. Example: members A, B, C with requestor A gives B. With A as
                    // the only member the wrap lands on A again and the group is cleared.
                    if (requestorUsrKey.equals(assignedTo))
                    {
                        int assignPos = 0;

                        for (int i = 0; i < ugpDS.getRowCount(); i++)
                        {
                            ugpDS.goToRow(i);
                            if (ugpDS.getString("usr_key").equals(assignedTo))
                            {
                                assignPos=i;
                                break;
                            }
                        }

                        // The modulo makes the row after the last member be the first member.
                        ugpDS.goToRow((assignPos+1)%ugpDS.getRowCount());

                        // No different member found, so the group assignment is dropped.
                        if (ugpDS.getString("usr_key").equals("") || ugpDS.getString("usr_key").equals(assignedTo))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", ugpDS.getString("usr_key"));
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Group User With Least Load"))
                {
                    ioOSI.setString("osi_assign_type", "Group User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));

                    // Least loaded member. It is held in an array because the second overload
                    // takes the users to exclude.
                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    // When that member is the requestor, the search repeats over the group and its
                    // direct member groups with the requestor excluded.
                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, setRules.getLong("ugp_key"));
                        uwUtl.setLong(2, setRules.getLong("ugp_key"));
                        uwUtl.execute();

                        tcDataSet uwds = uwUtl.getDataSet();

                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        // No other candidate, so the group assignment is dropped.
                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                       ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Authorizer User With Highest Priority"))
                {
                    ioOSI.setString("osi_assign_type", "Object Authorizer User With Highest Priority");
                    // Authorizer types take the group from ugpDS, which getUgpDS read from the
                    // object's authorizer groups.
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    // The requestor is skipped in favour of the next member of the authorizer
                    // group by priority, wrapping as for Group User With Highest Priority.
                    if (requestorUsrKey.equals(ugpDS.getString("usr_key")))
                    {
                        tcDataSet uwds = null;
                        // Unlike ugpDS, this member list is not filtered to active users.
                        String qry = "select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";

                        PreparedStatementUtil utl = new PreparedStatementUtil();
                        utl.setStatement(getDataBase(), qry);
                        utl.setLong(1, ugpDS.getLong("ugp_key"));
                        utl.execute();;

                        uwds = utl.getDataSet();

                        int assignPos = 0;

                        for (int i = 0; i < uwds.getRowCount(); i++)
                        {
                            uwds.goToRow(i);
                            if (uwds.getString("usr_key").equals(ugpDS.getString("usr_key")))
                            {
                                assignPos=i;
                                break;
                            }
                        }

                        uwds.goToRow((assignPos+1)%uwds.getRowCount());

                        if (uwds.getString("usr_key").equals("") || uwds.getString("usr_key").equals(ugpDS.getString("usr_key")))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", uwds.getString("usr_key"));
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ugpDS.getString("usr_key"));
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Authorizer User With Least Load"))
                {
                    // Same flow as Group User With Least Load, with the group taken from the
                    // authorizer lookup in ugpDS.
                    ioOSI.setString("osi_assign_type", "Object Authorizer User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, ugpDS.getLong("ugp_key"));
                        uwUtl.setLong(2, ugpDS.getLong("ugp_key"));
                        uwUtl.execute();


                        tcDataSet uwds = uwUtl.getDataSet();

                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Administrator"))
                {
                    // Object Administrator assigns only the administrator group.
                    ioOSI.setString("osi_assign_type", "Object Administrator");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));
                }
                else if (setRules.getString("rml_target_type").equals("Object Administrator User With Least Load"))
                {
                    // Least-load pick inside the object's administrator group, excluding the
                    // requestor as above.
                    ioOSI.setString("osi_assign_type", "Object Administrator User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, ugpDS.getLong("ugp_key"));
                        uwUtl.setLong(2, ugpDS.getLong("ugp_key"));
                        uwUtl.execute();

                        tcDataSet uwds = uwUtl.getDataSet();

                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Requestor's Manager"))
                {
                    // Assigns the requestor's manager. The requestor key "0" parses, matches no
                    // user and leaves the task unassigned.
                    ioOSI.setString("osi_assign_type", "Requestor's Manager");

                    stmt =  "select usr_manager_key "                   +
                            "from usr usr "                             +
                            "where usr_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, Long.parseLong(requestorUsrKey));
                    utensil.execute();

                    tempDataset = utensil.getDataSet();

                    // A requestor listed as their own manager leaves the task unassigned by this
                    // rule.
                    if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                    {
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Request Target User's Manager"))
                {
                    ioOSI.setString("osi_assign_type", "Request Target User's Manager");

                    // The manager comes from the user the process is for, or from the users of the
                    // request, depending on orc_target.
                    switch ((int)rset.getInt("orc_target"))
                    {
                    case 0:  // User Object

                        // User and organization targets both take the manager of the process's
                        // usr_key.
                        stmt =  "select usr_manager_key "                                                   +
                                "from usr usr,orc orc "                                                     +
                                "where orc.usr_key = usr.usr_key and orc.orc_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(isOrcKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        if (!tempDataset.getString("usr_manager_key").equals(""))
                        {
                            // When that manager is the requestor, the task goes one level higher,
                            // unless that manager is the requestor too.
                            if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                            {
                                usrManagerkey = getUsrManagerkey(tempDataset.getString("usr_manager_key"));

                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                            }
                        }
                        break;

                    case 1:  // Organization Object

                        stmt =  "select usr_manager_key "                                                   +
                                "from usr usr,orc orc "                                                     +
                                "where orc.usr_key = usr.usr_key and orc.orc_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(isOrcKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        if (!tempDataset.getString("usr_manager_key").equals(""))
                        {
                            if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                            {
                                usrManagerkey = getUsrManagerkey(tempDataset.getString("usr_manager_key"));

                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                            }
                        }
                        break;

                    case 2:  // Generic object

                        // Generic object targets take the first request user, found through the
                        // obi key, who has a manager.
                        stmt =  "select rqu.usr_key,"                                                           +
                                "mgr.usr_key as usr_manager_key "                                               +
                                "from rqu rqu,rqo rqo,usr usr "                                                 +
                                "left outer join usr mgr on usr.usr_manager_key = mgr.usr_key "                 +
                                "where rqu.usr_key = usr.usr_key and rqu.req_key = rqo.req_key and obi_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(objKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        for (int i = 0; i < tempDataset.getRowCount(); i++)
                        {
                            tempDataset.goToRow(i);

                            if (!tempDataset.getString("usr_manager_key").equals(""))
                            {
                                managerUsrKey = tempDataset.getString("usr_manager_key");
                                break;
                            }
                        }

                        if (!managerUsrKey.equals(""))
                        {
                            // XL.AssignTaskToRequestersManager, default true, decides whether a
                            // requestor-manager is skipped for their own manager. When false the
                            // task goes to the requestor-manager.
                            if (requestorUsrKey.equals(managerUsrKey) &&
                            	APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true")
                            	.equalsIgnoreCase("true"))
                            {
                                usrManagerkey = getUsrManagerkey(managerUsrKey);
                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
                            }
                        }
                        break;

                    case 3:  // Generic Request object
                    {
                        String reqKey = "";

                        // Request processes take the request key from the object instance, or from
                        // this task's req_key, with "0" when empty.
                        if (ioOIObj != null)
                        {
                            reqKey = ((tcDataObj)ioOIObj).getSqlText("req_key");
                        }
                        else
                        {
                            reqKey = getString("req_key");

                            if (reqKey.equals(""))
                            {
                                reqKey = "0";
                            }
                        }

                        // The first user of the request who has a manager decides the assignee, as
                        // for generic objects.
                        stmt =  "select rqu.usr_key,"                                                       +
                                "mgr.usr_key as usr_manager_key "                                       	+
                                "from rqu rqu,usr usr "                                                     +
                                "left outer join usr mgr on usr.usr_manager_key = mgr.usr_key "             +
                                "where rqu.usr_key = usr.usr_key and rqu.req_key = ?";

                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(reqKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        for (int i = 0; i < tempDataset.getRowCount(); i++)
                        {
                            tempDataset.goToRow(i);

                            if (!tempDataset.getString("usr_manager_key").equals(""))
                            {
                                managerUsrKey = tempDataset.getString("usr_manager_key");
                                break;
                            }
                        }

                        if (!managerUsrKey.equals(""))
                        {
                            if (requestorUsrKey.equals(managerUsrKey) &&
                            	APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true")
                            	.equalsIgnoreCase("true"))
                            {
                                usrManagerkey = getUsrManagerkey(managerUsrKey);
                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
                            }
                        }
                        break;
                    }
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Requestor"))
                {
                    // Requestor rules assign the request creator. Without osi_assign_type set
                    // here, any type set earlier stays.
                    ioOSI.setString("osi_assigned_to_usr_key", requestorUsrKey);

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert", e.getMessage()), e);
            }
            handleError ("DOBJ.GEN_ERROR",new String[]{"Error occurred in setOSIFromRule of tcScheduleItem, contact system administrator."} , new String[]{}, e);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert"));
        }
    }
	

	
	 // This method describes the default task assignment
	 // When the model (task) was executed, and no task
	 // is assigned.
	private void handleDefaultTaskAssignment() {
	 	// This function will assign the tasks to admin if no task is assigned to 
	 	// any user or group.
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment"));
		}
		// Both keys at 0 mean nothing was assigned by a rule or by the caller.
		if (this.ioOSI.getLong("osi_assigned_to_usr_key") == 0L && this.ioOSI.getLong("osi_assigned_to_ugp_key") == 0L) {
			//nothing was selected (user or group)
			tcDataSet lobjTmp = null;
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
            // The fallback assignee is the user with this fixed login. Failures record
            // DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED.
            String lsQuery = "select usr_key from usr where usr_login='XELSYSADM'";
			try {
			lcstQuery.setStatement(this.getDataBase(),lsQuery);
            lcstQuery.execute();
            lobjTmp = lcstQuery.getDataSet();
			this.ioOSI.setString("osi_assigned_to_usr_key", lobjTmp.getString("usr_key"));
			// The assignment type shows the task was assigned by default.
			this.ioOSI.setString("osi_assign_type", "Default task assignment");
			} 
			catch (tcDataSetException t) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment", t.getMessage()), t);
				}
				this.handleError("DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED", t);
			} catch (tcDataAccessException ta) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment", ta.getMessage()), ta);
				}
				this.handleError("DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED", ta);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment"));
		}
	}
	
	
	//return the equivalent target type
	//mapping rmlTargetType(key in LKV) equivalent to osi_assign_type of osi(matching the descriptions restricted by the model)
	String getTargetType(String lsRMLTargetType){
		
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getTargetType"));
		}
		// Stays null for a target type not listed here, such as Requestor or an empty value.
		String lsTargetType=null;
		if(lsRMLTargetType.equals("User"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Requestor's Manager"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Request Target User's Manager"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Group User With Highest Priority"))
			lsTargetType="Group User With Highest Priority";
		if(lsRMLTargetType.equals("Group User With Least Load"))
			lsTargetType="Group User With Least Load";
		if(lsRMLTargetType.equals("Object Authorizer User With Highest Priority"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Object Authorizer User With Least Load"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Group"))
			lsTargetType="GROUP";
		if(lsRMLTargetType.equals("Object Administrator"))
			lsTargetType="GROUP";
		if(lsRMLTargetType.equals("Object Administrator User With Least Load"))
			lsTargetType="GROUP";
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getTargetType"));
		}
		// Note the mapping: Object Administrator User With Least Load maps to GROUP. The two
		// group-user types keep their full names, which callers compare exactly.
		return lsTargetType;
	}
	
	
	//assign task to user
	private void assignTaskToUser(String lsUserKey,String lsAssignType,String lsUgpKey){
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/assignTaskToUser"));
		}
		tcDataSet lobjTmp=null;
		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			lcstQuery.setStatement(this.getDataBase(),"select usr_key from usr where usr_key =?");
			// A non-numeric key is caught and logged, and the assignment is left unchanged.
			lcstQuery.setLong(1, Long.parseLong(lsUserKey.trim()));
			lcstQuery.execute();
			lobjTmp = lcstQuery.getDataSet();
			// An unknown user leaves the assignment unchanged.
			if(lobjTmp.getRowCount()>0)
			{
				// The new assignment is saved through a separate OSI object with this task's keys
				// and row version.
				tcOSI	lobjTmpOSI=new tcOSI(this,ioOSI.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),ioOSI.getByteArray("OSI_ROWVER"));
            	lobjTmpOSI.setString("osi_assigned_to_usr_key",lsUserKey);
    			lobjTmpOSI.setString("osi_assign_type",lsAssignType);
    			lobjTmpOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            	lobjTmpOSI.save();
            	// The values are then mirrored into ioOSI, so later hooks such as email and
            	// history see the new assignee.
            	this.ioOSI.setString("osi_assigned_to_usr_key",lsUserKey);
            	this.ioOSI.setString("osi_assign_type",lsAssignType);
    			this.ioOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            }
		} catch (tcDataSetException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		} catch (tcDataAccessException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		} catch (NumberFormatException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/assignTaskToUser"));
		}
	}
	
	
	//assign task to group
	private void assignTaskToGroup(String lsUgpKey){
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/assignTaskToGroup"));
		}
		tcDataSet lobjTmp=null;
		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			lcstQuery.setStatement(this.getDataBase(),"select ugp_key from ugp where ugp_key =?");
			lcstQuery.setLong(1, Long.parseLong(lsUgpKey.trim()));
			lcstQuery.execute();
			lobjTmp = lcstQuery.getDataSet();
			// An unknown group leaves the assignment unchanged. Every error is only logged.
			if(lobjTmp.getRowCount()>0)
			{
				tcOSI	lobjTmpOSI=new tcOSI(this,ioOSI.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),ioOSI.getByteArray("OSI_ROWVER"));
            	lobjTmpOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            	// A group assignment clears the user, both in the saved row and in ioOSI.
            	lobjTmpOSI.setString("osi_assigned_to_usr_key","");
    			lobjTmpOSI.setString("osi_assign_type","Group");
            	lobjTmpOSI.save();
            	this.ioOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
				this.ioOSI.setString("osi_assigned_to_usr_key","");
    			this.ioOSI.setString("osi_assign_type","Group");
            }
		} catch (tcDataSetException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		} catch (tcDataAccessException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		} catch (NumberFormatException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/assignTaskToGroup"));
		}
	}
	
	
	/**
	 * <p>This method handles task assignment in the post insert phase. 
	 * In the case of tasks assigned via an adapter, it will do the assignment of task to the respective user 
	 * or group in this method.
	 */
	private void handleTaskAssignPostInsert() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert"));
		}
		// Key value chosen by the adapter, read back from the adapter event.
		String lsKeyValue="";
		// A null or empty rule key skips adapter-driven assignment, but the history row below is
		// still written.
		if (this.isRuleKey != null && !this.isRuleKey.equals("")) {
			try {
				// lsbQuery is the SQL statement to be used for getting all the information about
				// the adapter event passed to the runEvent method.
				StringBuffer lsbQuery = new StringBuffer();
				lsbQuery.append("SELECT mil_name, evt.evt_key, evt_name, evt_package, evt_pre_insert, evt_post_insert, ");
				lsbQuery.append("evt_pre_update, evt_post_update, evt_pre_delete, evt_post_delete, evt_update, ");
				lsbQuery.append("evt_updateby, evt_rowver, evt_note, evt_data_level, evt_create, evt_createby ");
				lsbQuery.append("FROM MIL,EVT,RML,ADP WHERE adp.evt_key = evt.evt_key and ");
				lsbQuery.append("rml.evt_key=adp.evt_key and rml.mil_key=mil.mil_key and evt.evt_key in(");
				lsbQuery.append("select distinct evt_key from rml where rml.rul_key=?");
				lsbQuery.append(" and rml.mil_key=?)");
				
				// Event data of the rule's adapters for this milestone, bound by rule and
				// milestone key.
				PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
				lcstQuery.setStatement(this.getDataBase(), lsbQuery.toString());
				lcstQuery.setLong(1, Long.parseLong(this.isRuleKey));
				lcstQuery.setLong(2, Long.parseLong(this.isMilKey));
				lcstQuery.execute();
				tcDataSet lobjTmp = lcstQuery.getDataSet();
				if (!lobjTmp.isEmpty()) {
					String lsEventName=lobjTmp.getString("evt_name");
					// Runs the first adapter row without changing the task status.
					int liCode = this.runEvent(lobjTmp, false);

					// For the return code 12245939 the task is saved as R with a reason naming the
					// class file, and no assignment is made.
					if (liCode == 12245939) {
						//error
						this.updateCurrentStatus("R", "The class file for event handler/adapter \"" + lsEventName + "\" could not be found.");
					} else {
						// The adapter's chosen key and key type are read from moEvent, cast to
						// tcAdpEvent.
						tcAdpEvent	lobjAdpEvent=(tcAdpEvent)moEvent;
						lsKeyValue=lobjAdpEvent.isKeyValue;
						String lsKeyType=lobjAdpEvent.isKeyType;
						// Both key value and key type must be non-null. The single & evaluates
						// both comparisons.
						boolean lbAssignFlag=lsKeyValue!=null&lsKeyType!=null;
						
						if(lbAssignFlag)
						{
							//get target type and target value
							PreparedStatementUtil lcstRml = new PreparedStatementUtil();
							// The rule row for this milestone tells whether the rule defines a
							// target type of its own.
							lcstRml.setStatement(this.getDataBase(),"select UGP_KEY, USR_KEY, RML_TARGET_TYPE from rml WHERE rul_key = ?"+
              				" AND mil_key = ?");
							lcstRml.setLong(1, Long.parseLong(this.isRuleKey));
							lcstRml.setLong(2, Long.parseLong(this.isMilKey));
            
    						lcstRml.execute();
							tcDataSet lcstTmp=lcstRml.getDataSet();
							String lsRMLTargetType=lcstTmp.getString("RML_TARGET_TYPE");
							if(lsRMLTargetType.equals(""))
							{
				                //assignment via model is not done-- use that via adapter
							
								if (lsKeyType.equalsIgnoreCase("USER")) {
					                 // This is assigned to a user in the adapter
									 assignTaskToUser(lsKeyValue,"User","");
								}
								else if (lsKeyType.equalsIgnoreCase("GROUP")) {
									 //This is assigned to a group in the adapter
									 assignTaskToGroup(lsKeyValue);
								}
							}
							else
							{
								//check model
								lsRMLTargetType=this.getTargetType(lsRMLTargetType);
								// With a rule target type, the adapter's key type must fit it. A
								// USER key goes to a user rule, a GROUP key to a group rule, and a
								// GROUP key under a group-user rule picks a member of that group.
								if (lsKeyType.equalsIgnoreCase("USER") && lsRMLTargetType.equalsIgnoreCase("USER")) {
		                 			// This is assigned to a user in the adapter
									assignTaskToUser(lsKeyValue,"User","");
					            }
					            else if (lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equalsIgnoreCase("GROUP")) {
		                 			//This is assigned to a group in the adapter
									assignTaskToGroup(lsKeyValue);
					            }
								else if(lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equals("Group User With Highest Priority"))
								{
									//this will assign tasks to users in the groups by highest priority
									String lsSQL="select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";
									// Members of the adapter's group in priority order. Unlike
									// getUgpDS, inactive users are included.
									PreparedStatementUtil lcstUsg = new PreparedStatementUtil();
									lcstUsg.setStatement(this.getDataBase(),lsSQL);
									lcstUsg.setLong(1, Long.parseLong(lsKeyValue.trim()));
									lcstUsg.execute();
									tcDataSet lobjUsg = lcstUsg.getDataSet();
									String lsUsr_key=lobjUsg.getString("usr_key");
									// The requestor is skipped for the next member by priority,
									// wrapping round. With no different member, nothing is
									// assigned.
									if(getRequestorUsrKey().equals(lsUsr_key))
									{
										//the requestor is the top user: take the next one
										int liIndex=0;
										for(int i=0;i<lobjUsg.getRowCount();i++)
										{
											lobjUsg.goToRow(i);
											if(lobjUsg.getString("usr_key").equals(lsUsr_key))
											{
												liIndex=i;
												break;
											}
										}
										lobjUsg.goToRow((liIndex+1)%lobjUsg.getRowCount());
										if(!lobjUsg.getString("usr_key").equals("") && !lobjUsg.getString("usr_key").equals(lsUsr_key))
											assignTaskToUser(lobjUsg.getString("usr_key"),"Group User With Highest Priority",lsKeyValue);
									}
									else
										assignTaskToUser(lsUsr_key,"Group User With Highest Priority",lsKeyValue);
								}
								else if(lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equals("Group User With Least Load"))
								{
									//query the group user of the passed group and determine the one with least load.
									long llUgpKey=Long.parseLong(lsKeyValue.trim());
									String lsSQL="select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";
									PreparedStatementUtil lcstUsg = new PreparedStatementUtil();
									lcstUsg.setStatement(this.getDataBase(),lsSQL);
									lcstUsg.setLong(1, llUgpKey);
									lcstUsg.execute();
									tcDataSet lobjUsg = lcstUsg.getDataSet();
									String[] larrUsrKey=new String[1];
									// Least-loaded member of the adapter's group. When that is the
									// requestor, the group's direct member groups are searched
									// with the requestor excluded.
									larrUsrKey[0]=this.getGroupUserWithLeastLoad(lobjUsg);
									if(getRequestorUsrKey().equals(larrUsrKey[0]))
									{
										//the requestor has the least load: also look at the users of the member groups
										lsSQL="select ugp_key,usr_key,usg_priority from usg usg where ugp_key = ? or "+
										"ugp_key in (select gpg_ugp_key from gpg where ugp_key = ?)";
										PreparedStatementUtil lcstGpg = new PreparedStatementUtil();
										lcstGpg.setStatement(this.getDataBase(),lsSQL);
										lcstGpg.setLong(1, llUgpKey);
										lcstGpg.setLong(2, llUgpKey);
										lcstGpg.execute();
										tcDataSet lobjGpg=lcstGpg.getDataSet();
										// No other candidate means nothing is assigned.
										String lsUsrKey=this.getGroupUserWithLeastLoad(lobjGpg,larrUsrKey);
										if(lsUsrKey!=null&&!lsUsrKey.equals(""))
											assignTaskToUser(lsUsrKey,"Group User With Least Load",lsKeyValue);
									}
									else
										assignTaskToUser(larrUsrKey[0],"Group User With Least Load",lsKeyValue);
								}
							}			
						}	
					}
	            }
			}catch (Exception t) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert", t.getMessage()), t);
				}
			}
		}
		//record the assignment history

		tcOSH losOSH = new tcOSH(this, null, null);
		// A history row with action Engine is written for every insert, recording the assignment
		// as it now stands.
		losOSH.setString("sch_key", this.ioSCH.getString("sch_key"));
   		losOSH.setString("osh_action", "Engine");
   		// getStaKey reads the stored status of this task from the database.
   		losOSH.setString("sta_key", this.getStaKey());
    	losOSH.setString("osh_assign_type", this.ioOSI.getString("osi_assign_type"));
    	losOSH.setString("osh_assigned_to_usr_key", this.ioOSI.getString("osi_assigned_to_usr_key"));
    			
    	losOSH.setString("osh_assigned_to_ugp_key", this.ioOSI.getString("osi_assigned_to_ugp_key"));

    	// The assignment date is the OSI row's update time.
    	losOSH.setTime("osh_assign_date", this.ioOSI.getTime("osi_update"));

    	losOSH.save();
	
		
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert"));
		}
	}

	private void handleTaskAssignPostUpdate() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPostUpdate"));
		}

		//okay if any one change.
		if (!this.ioOSI.getCurrentString("osi_assign_type").equals(this.ioOSI.getString("osi_assign_type")) 
			|| !this.ioOSI.getCurrentString("osi_assigned_to_usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))
            || !this.ioOSI.getCurrentString("osi_assigned_to_ugp_key").equals(this.ioOSI.getString("osi_assigned_to_ugp_key"))
			|| !this.ioOSI.getCurrentString("osi_escalate_on").equals(this.ioOSI.getString("osi_escalate_on"))) {
			
			//make new history record.
			tcOSH losOSH = new tcOSH(this, null, null);
			// ibEscalate set by escalate marks the row as an escalation.
			if (this.ibEscalate) {
				losOSH.setString("osh_action", "Escalation");
			} else {
				losOSH.setString("osh_action", "User");
			}
			losOSH.setString("sch_key", this.ioSCH.getString("sch_key"));
			losOSH.setString("sta_key", this.getStaKey());
			losOSH.setString("osh_assign_type", this.ioOSI.getString("osi_assign_type"));
			losOSH.setString("osh_assigned_to_usr_key", this.ioOSI.getString("osi_assigned_to_usr_key"));
			
			losOSH.setString("osh_assigned_to_ugp_key", this.ioOSI.getString("osi_assigned_to_ugp_key"));
			losOSH.setTime("osh_assign_date", this.ioOSI.getTime("osi_update"));
			// Only User actions record who made the change, taken from osi_updateby.
			if (losOSH.getString("osh_action").equals("User")) {
				losOSH.setString("osh_assigned_by_usr_key", this.ioOSI.getString("osi_updateby"));
			}
			losOSH.save();
		} 

		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPostUpdate"));
		}
	}

	/**
	 * Returns the sta_key of the status stored in the database for this task, or "" when the
	 * lookup fails, in which case an error is recorded.
	 */
	private String getStaKey() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getStaKey"));
		}
		String lsStaKey = "";

		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			// Reads by sch_key, so after an insert this is the saved status, not a value still
			// pending in memory.
			lcstQuery.setStatement(this.getDataBase(), "select sta_key from sta sta,sch sch where sch.sch_status = sta.sta_status and sch_key=?");
			lcstQuery.setLong(1, this.ioSCH.getLong("sch_key"));
			lcstQuery.execute();
			tcDataSet lobjTmp = lcstQuery.getDataSet();
			lsStaKey = lobjTmp.getString("sta_key");
		} catch (Exception e) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getStaKey", e.getMessage()), e);
			}
			String[] larrMessage = { "Error occurred in getStaKey() of tcScheduleItem, contact system administrator." };
			this.handleError("DOBJ.GEN_ERROR", larrMessage, new String[0], e);
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getStaKey"));
		}
		return lsStaKey;
	}

	/**
	 * Set before saving an item whose assignment was changed by escalation, so the history row
	 * records Escalation.
	 */
	public void setEscalationAction(boolean lbBool) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setEscalationAction"));
		}
		this.ibEscalate = lbBool;
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setEscalationAction"));
		}
	}

  public void escalate() {
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/escalate"));
    try
    {
      // The requestor is never chosen as the new assignee when another candidate exists.
      String requestorUsrKey = getORCRequestorUsrKey(getDataBase(), this.isOrcKey);

      // Group-based assignment types move the task within the group.
      if (!this.ioOSI.getString("osi_assigned_to_ugp_key").equals("")) {
        if ((this.ioOSI.getString("osi_assign_type").equals("Group User With Highest Priority")) || (this.ioOSI.getString("osi_assign_type").equals("Object Authorizer User With Highest Priority")))
        {
          // Members of the assigned group by priority.
          String query = "select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setLong(1, Long.parseLong(this.ioOSI.getString("osi_assigned_to_ugp_key")));
          statement.execute();
          tcDataSet groupUsers = statement.getDataSet();

          // Move on to the user that follows the current assignee in priority order
          int current = 0;
          for (int row = 0; row < groupUsers.getRowCount(); row++) {
            groupUsers.goToRow(row);
            if (groupUsers.getString("usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))) {
              current = row;
              break;
            }
          }
          // Example: members A, B, C by priority and current assignee B gives C; assignee C wraps
          // to A. An assignee not found in the group counts as row 0, so the task moves to the
          // second member.
          groupUsers.goToRow((current + 1) % groupUsers.getRowCount());
          String nextUsrKey = groupUsers.getString("usr_key");
          // No move when the next member is empty or is the current assignee, as with a one-member
          // group.
          if ((!nextUsrKey.equals("")) && (!nextUsrKey.equals(this.ioOSI.getString("osi_assigned_to_usr_key")))) {
            if (requestorUsrKey.equals(nextUsrKey)) {
              // The requestor is skipped in favour of the user after him
              int skipped = 0;
              for (int row = 0; row < groupUsers.getRowCount(); row++) {
                groupUsers.goToRow(row);
                if (groupUsers.getString("usr_key").equals(nextUsrKey)) {
                  skipped = row;
                  break;
                }
              }
              // Skipping the requestor takes the member after them, unless that lands back on the
              // requestor.
              groupUsers.goToRow((skipped + 1) % groupUsers.getRowCount());
              if ((!groupUsers.getString("usr_key").equals("")) && (!groupUsers.getString("usr_key").equals(nextUsrKey))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", groupUsers.getString("usr_key"));
                this.ibEscalate = true;
              }
            }
            else {
              this.ioOSI.setString("osi_assigned_to_usr_key", nextUsrKey);
              this.ibEscalate = true;
            }
          }
        }
        else if (((this.ioOSI.getString("osi_assign_type").equals("Group User With Least Load")) || (this.ioOSI.getString("osi_assign_type").equals("Object Authorizer User With Least Load")) || (this.ioOSI.getString("osi_assign_type").equals("Object Administrator User With Least Load"))) && (!this.ioOSI.getString("osi_assigned_to_usr_key").equals("")))
        {
          // Least-load types search the assigned group and its direct member groups.
          String query = "select ugp_key,usr_key,usg_priority from usg usg where ugp_key = ? or ugp_key in " + "(select gpg_ugp_key from gpg where ugp_key = ?)";

          long assignedUgpKey = Long.parseLong(this.ioOSI.getString("osi_assigned_to_ugp_key"));
          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setLong(1, assignedUgpKey);
          statement.setLong(2, assignedUgpKey);
          statement.execute();
          tcDataSet groupUsers = statement.getDataSet();

          // The current assignee is excluded, so the task always moves to someone else.
          String leastLoadUsrKey = getGroupUserWithLeastLoad(groupUsers, new String[] { this.ioOSI.getString("osi_assigned_to_usr_key") });
          if ((leastLoadUsrKey != null) && (!leastLoadUsrKey.equals(""))) {
            if (requestorUsrKey.equals(leastLoadUsrKey)) {
              // When the least-loaded user is the requestor, the search repeats with both the
              // assignee and the requestor excluded.
              String nextLeastLoadUsrKey = getGroupUserWithLeastLoad(groupUsers, new String[] { this.ioOSI.getString("osi_assigned_to_usr_key"), leastLoadUsrKey });

              if ((nextLeastLoadUsrKey != null) && (!nextLeastLoadUsrKey.equals(""))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", nextLeastLoadUsrKey);
                this.ibEscalate = true;
              }
            }
            else
            {
              this.ioOSI.setString("osi_assigned_to_usr_key", leastLoadUsrKey);
              this.ibEscalate = true;
            }
          }
        }
      }

      // User and manager assignment types escalate to the assignee's manager.
      if ((this.ioOSI.getString("osi_assign_type").equals("Request Target User's Manager")) || (this.ioOSI.getString("osi_assign_type").equals("Requestor's Manager")) || (this.ioOSI.getString("osi_assign_type").equals("User")))
      {
        if (!this.ioOSI.getString("osi_assigned_to_usr_key").equals(""))
        {
          // The assignee's manager, by a self-join on usr.
          String query = "select mgr.usr_key from usr usr,usr mgr where usr.usr_manager_key = mgr.usr_key and usr.usr_key = " + this.ioOSI.getSqlText("osi_assigned_to_usr_key");

          tcDataSet manager = new tcDataSet();
          manager.setQuery(getDataBase(), query);
          manager.executeQuery();
          if ((!manager.getString("usr_key").equals("")) && (!manager.getString("usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))))
          {
            String managerUsrKey = manager.getString("usr_key");
            // A manager who is the requestor is skipped for their own manager when
            // XL.AssignTaskToRequestersManager is true.
            if (requestorUsrKey.equals(managerUsrKey) && APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true").equalsIgnoreCase("true"))
            {
              String nextManagerUsrKey = getUsrManagerkey(managerUsrKey);
              if ((!nextManagerUsrKey.equals("")) && (!requestorUsrKey.equals(nextManagerUsrKey))) {
                this.ioOSI.setString("osi_assigned_to_usr_key", nextManagerUsrKey);
                this.ibEscalate = true;
              }
            }
            else
            {
              this.ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
              this.ibEscalate = true;
            }
          }
          else
          {
            // Without a different manager, escalation stops: osi_escalate_on is cleared so the
            // task is not escalated again.
            this.ioOSI.setNull("osi_escalate_on", true);
          }
        }

      }

      // After a move, the next escalation time comes from the rule row matching this milestone and
      // assignment type.
      if (this.ibEscalate) {
        tcDataSet escalationTime = new tcDataSet();
        // The assignment type's SQL text is compared with rml_target_type.
        escalationTime.setQuery(getDataBase(), "select rml_escalation_time from rml where mil_key=" + this.ioOSI.getSqlText("mil_key") + " and rml_target_type=" + this.ioOSI.getSqlText("osi_assign_type"));

        escalationTime.executeQuery();
        if (escalationTime.isEmpty()) {
          // Fall back to the escalation time of the default rule
          escalationTime = new tcDataSet();
          escalationTime.setQuery(getDataBase(), "select rml.rml_escalation_time from rml rml, rul rul where rml.rul_key=rul.rul_key and rml.mil_key=" + this.ioOSI.getSqlText("mil_key") + " and rul.rul_name='Default'");

          escalationTime.executeQuery();
        }
        // -1 means no escalation time was found, and osi_escalate_on keeps its value. Example:
        // 1,800,000 ms sets the next escalation 30 minutes from now.
        long escalateOn = -1L;
        if (!escalationTime.isNull("rml_escalation_time")) {
          escalateOn = new Date().getTime() + escalationTime.getLong("rml_escalation_time");
        }
        if (escalateOn > 0L)
        {
          this.ioOSI.setLong("osi_escalate_on", escalateOn);
        }
      }
    } catch (Exception ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/escalate", ex.getMessage()), ex);
      }
      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred in escalate of tcScheduleItem, contact system administrator." }, new String[0], ex);
    }

    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/escalate"));
  }

  /**
   * Sets osi_retry_on and osi_retry_counter from the milestone. A tcDataSetException or
   * tcDataAccessException is only logged, and the method returns normally.
   */
  protected void setTaskRetryValues()
  {
    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setTaskRetryValues"));
    }
    long now = System.currentTimeMillis();

    try {
      // mil_retry_period is in minutes. Example: 5 gives 60 × 5 × 1000 = 300,000 ms, so the retry
      // is due five minutes from now.
      long retryPeriod = 60L * this.ioMilestoneInformation.getLong("mil_retry_period") * 1000L;
      java.sql.Date retryOn = new java.sql.Date(now + retryPeriod);
      // osi_retry_on is only set when the milestone has a retry period.
      if (!this.ioMilestoneInformation.isNull("mil_retry_period")) {
        this.ioOSI.setDate("osi_retry_on", retryOn);
      }
      // A first task takes the milestone's retry count.
      if ((!this.ioMilestoneInformation.isNull("mil_retry_count")) && (this.ioOSI.isNull("osi_retry_for"))) {
        this.ioOSI.setLong("osi_retry_counter", this.ioMilestoneInformation.getLong("mil_retry_count"));
      } else {
        // A retry task without a counter copies the counter of the task it retries.
        if ((!this.ioMilestoneInformation.isNull("mil_retry_count")) && (!this.ioOSI.isNull("osi_retry_for")) && (this.ioOSI.isNull("osi_retry_counter"))) {
          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), "select osi_retry_counter from osi where sch_key = ?");
          statement.setLong(1, Long.parseLong(this.ioOSI.getString("osi_retry_for")));
          statement.execute();
          tcDataSet retriedTask = statement.getDataSet();
          this.ioOSI.setLong("osi_retry_counter", retriedTask.getLong("osi_retry_counter"));
        }
      }
    } catch (tcDataSetException | tcDataAccessException ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setTaskRetryValues", ex.getMessage()), ex);
      }
    }
    if (logger.isDebugEnabled())
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setTaskRetryValues"));
  }

  /**
   * Returns the users the rule can pick from, with usr_key and ugp_key, ordered by usg_priority.
   * On any failure it records an error and returns the data set unqueried.
   */
  private tcDataSet getUgpDS(tcDataSet ruleSet)
  {
    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getUgpDS"));
    }
    tcDataSet groupUsers = new tcDataSet();
    String userQuery = "";
    String groupQuery = "";
    try {
      // orc_target is the value handleTaskAssignPreInsert copied into the rule row. It parses
      // before the null check on ruleSet.
      int orcTarget = Integer.parseInt(ruleSet.getString("orc_target"));
      // Without an object instance, the group comes from the process: authorizer groups (oba) by
      // priority, administrator groups (oug), or the rule's own ugp_key.
      if ((this.ioOIObj == null) && (ruleSet != null)) {
        String orcKey = getString("orc_key");
        String ugpKey = null;
        // Authorizer types take the highest-priority authorizer group of the process's object.
        if ((ruleSet.getString("rml_target_type").equals("Object Authorizer User With Highest Priority")) || (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load"))) {
          groupQuery = "select ugp_key from oba oba, orc orc, pkg pkg, obj obj where oba.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and orc.orc_key=? order by oba.oba_priority";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), groupQuery);
          statement.setLong(1, Long.parseLong(orcKey));
          statement.execute();
          ugpKey = statement.getDataSet().getString("ugp_key");
          // A missing group becomes key 0 so the text still parses as a number.
          if (ugpKey.equals("")) {
            ugpKey = "0";
          }
          // Only active users of the group, by priority.
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else if ((ruleSet.getString("rml_target_type").equals("Object Administrator")) || (ruleSet.getString("rml_target_type").equals("Object Administrator User With Least Load")))
        {
          groupQuery = "select ugp_key from oug oug, orc orc, pkg pkg, obj obj where oug.obj_key=obj.obj_key and  orc.pkg_key=pkg.pkg_key and pkg.obj_key=obj.obj_key and orc.orc_key=?";

          PreparedStatementUtil statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), groupQuery);
          statement.setLong(1, Long.parseLong(orcKey));
          statement.execute();
          ugpKey = statement.getDataSet().getString("ugp_key");
          if (ugpKey.equals("")) {
            ugpKey = "0";
          }
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else
        {
          // Other types use the group named in the rule.
          ugpKey = ruleSet.getString("ugp_key");
          if (ugpKey.equals("")) {
            ugpKey = "0";
          }
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(ugpKey) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
      }
      else {
        if ((ruleSet != null) && ((ruleSet.getString("rml_target_type").equals("Object Authorizer User With Highest Priority")) || (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load"))))
        {
          // Object instances give the obi key, whose object supplies the authorizer groups.
          if (((this.ioOIObj instanceof tcRequestObject)) || ((this.ioOIObj instanceof tcOIO)) || ((this.ioOIObj instanceof tcOIU)) || ((this.ioOIObj instanceof tcOBI)))
          {
            String obiKey = ((tcDataObj)this.ioOIObj).getString("obi_key");
            groupQuery = "select ugp_key from oba oba, obi obi where oba.obj_key=obi.obj_key and obi_key = ? order by oba_priority ";

            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), groupQuery);
            statement.setLong(1, Long.parseLong(obiKey));
            statement.execute();

            tcDataSet authorizerGroups = statement.getDataSet();
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + Long.parseLong(authorizerGroups.getString("ugp_key").trim()) + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
          else if (this.ioOIObj.getClass().getName().equals("com.selmedor.xl.dataobj.tcUDProcess")) {
            String orcKey = ((tcDataObj)this.ioOIObj).getSqlText("orc_key");
            new ArrayList<>();
            tcDataSet authorizerGroups = null;
            // orc_target 3 matches no case and leaves authorizerGroups null.
            switch (orcTarget) {
            case 0:
              {
                groupQuery = "select ugp_key from oba oba, obi obi, oiu oiu where oba.obj_key=obi.obj_key and  obi.obi_key=oiu.obi_key and oiu.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            case 1:
              {
                groupQuery = "select ugp_key from oba oba, obi obi, oio oio where oba.obj_key=obi.obj_key and obi.obi_key=oio.obi_key and oio.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            case 2:
              {
                groupQuery = "select ugp_key from oba oba, obi obi where oba.obj_key=obi.obj_key and obi.orc_key=? order by oba.oba_priority";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), groupQuery);
                statement.setLong(1, Long.parseLong(orcKey));
                statement.execute();
                authorizerGroups = statement.getDataSet();
                break;
              }
            default:
              break;
            }

            String groupKeys;
            if (authorizerGroups.getRowCount() > 0) {
              groupKeys = String.valueOf(Long.parseLong(authorizerGroups.getString("ugp_key").trim()));
              // For least load, every authorizer group and its sub groups take part
              if (ruleSet.getString("rml_target_type").equals("Object Authorizer User With Least Load")) {
                // For least-load authorizer rules every authorizer group and its subgroups take
                // part. Example: groups 10 and 20, where 10 has subgroup 11, give 10,11,20.
                String subGroups = getSubGroups(authorizerGroups.getString("ugp_key").trim());
                if (!subGroups.equals("")) {
                  groupKeys = groupKeys + "," + subGroups;
                }
                for (int row = 1; row < authorizerGroups.getRowCount(); row++) {
                  authorizerGroups.goToRow(row);
                  groupKeys = groupKeys + "," + Long.parseLong(authorizerGroups.getString("ugp_key").trim());
                  String rowSubGroups = getSubGroups(authorizerGroups.getString("ugp_key").trim());
                  if (!rowSubGroups.equals("")) {
                    groupKeys = groupKeys + "," + rowSubGroups;
                  }
                }
              }
            }
            else {
              // No authorizer group gives key 0.
              groupKeys = "0";
            }
            // This branch lists every member of the groups, active or not.
            userQuery = "select usg.usr_key, usg.ugp_key from usg usg where usg.ugp_key in (" + groupKeys + ") " + " order by usg.usg_priority ";
          }
          else if (this.ioOIObj instanceof tcREQ) {
            // Requests take the authorizer groups of the object behind their status key.
            String ostKey = ((tcDataObj)this.ioOIObj).getSqlText("ost_key");

            groupQuery = "select ugp_key from oba oba, ost ost where oba.obj_key=ost.obj_key and ost.ost_key=" + ostKey + " order by oba_priority";

            tcDataSet authorizerGroups = new tcDataSet();
            authorizerGroups.setQuery(getDataBase(), groupQuery);
            authorizerGroups.executeQuery();
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + authorizerGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
          else {
            // Any other object instance uses the authorizer groups of the object named Request.
            groupQuery = "select ugp_key from oba oba, obj obj where obj.obj_key = oba.obj_key and obj_name = 'Request' order by oba_priority ";

            tcDataSet authorizerGroups = new tcDataSet();
            authorizerGroups.setQuery(getDataBase(), groupQuery);
            authorizerGroups.executeQuery();
            userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + authorizerGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
          }
        } else if ((ruleSet != null) && ((ruleSet.getString("rml_target_type").equals("Object Administrator")) || (ruleSet.getString("rml_target_type").equals("Object Administrator User With Least Load"))))
        {
          // Administrator rules find the administrator group through the object instance type.
          groupQuery = "";

          if ((this.ioOIObj instanceof tcREQ))
          {
            String ostKey = ((tcDataObj)this.ioOIObj).getSqlText("ost_key");
            groupQuery = "select ugp_key from oug oug, ost ost where oug.obj_key=ost.obj_key and ost.ost_key=" + ostKey;

          }
          else if (this.ioOIObj.getClass().getName().equals("com.selmedor.xl.dataobj.tcUDProcess")) {
            String orcKey = ((tcDataObj)this.ioOIObj).getSqlText("orc_key");

            switch (orcTarget)
            {
            case 0:
              groupQuery = "select ugp_key from oug oug, obi obi, oiu oiu where oug.obj_key=obi.obj_key and  obi.obi_key=oiu.obi_key and oiu.orc_key=" + orcKey;

              break;
            case 1:
              groupQuery = "select ugp_key from oug oug, obi obi, oio oio where oug.obj_key=obi.obj_key and obi.obi_key=oio.obi_key and oio.orc_key=" + orcKey;

              break;
            default:
              break;
            }

          }
          else if (((this.ioOIObj instanceof tcRequestObject)) || ((this.ioOIObj instanceof tcOIO)) || ((this.ioOIObj instanceof tcOIU)) || ((this.ioOIObj instanceof tcOBI)))
          {
            String obiKey = ((tcDataObj)this.ioOIObj).getSqlText("obi_key");
            groupQuery = "select ugp_key from oug oug, obi obi where oug.obj_key=obi.obj_key and obi.obi_key=" + obiKey;

          }

          // Only the first administrator group's active users are returned.
          tcDataSet adminGroups = new tcDataSet();
          adminGroups.setQuery(getDataBase(), groupQuery);
          adminGroups.executeQuery();
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + adminGroups.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
        else
        {
          // Other rule types use the rule's own group.
          userQuery = "select usg.usr_key, ugp_key from usg , usr  where ugp_key = " + ruleSet.getSqlText("ugp_key") + " and usg.USR_KEY = usr.USR_KEY  and usr.USR_STATUS ='Active'" + " order by usg_priority";
        }
      }

      groupUsers.setQuery(getDataBase(), userQuery);
      groupUsers.executeQuery();
    }
    catch (Exception ex) {
      if (logger.isErrorEnabled()) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getUgpDS", ex.getMessage()), ex);
      }

      handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred tcScheduleItem, contact system administrator." }, new String[0], ex);
    }

    if (logger.isDebugEnabled()) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getUgpDS"));
    }

    return groupUsers;
  }

// -------------------------------------------------------------------------
//  Methods
// -------------------------------------------------------------------------

    /**
     * Returns the comma-separated subgroup keys of the given group.
     *
     * @param  psUserKey   the group key
     * @return             the subgroup keys, or an empty string
     */
    private String getSubGroups(String psUserKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSubGroups"));
        }
        tcDataSet    loRS                = new tcDataSet();
        String       lsGroups                                        = "";
        String       lsSQLStmt                                       = "";


        try
        {
            // Direct subgroups of the group come from its gpg rows.
            lsSQLStmt       =     "select ugp_key, gpg_ugp_key from gpg where ugp_key = ?";
            PreparedStatementUtil loPS          = new PreparedStatementUtil();
            loPS.setStatement(getDataBase(),lsSQLStmt);
            loPS.setLong(1, Long.parseLong(psUserKey.trim()));
            loPS.execute();
            loRS            = loPS.getDataSet();
            lsGroups        = loRS.getString("gpg_ugp_key").trim();
            // Rows after the first also add the nested subgroups of their subgroup.
            for (int i = 1; i < loRS.getRowCount(); i++)
            {
                loRS.goToRow(i);
                lsGroups    = lsGroups + "," + loRS.getString("gpg_ugp_key").trim();
                String      lsSubGroups        = getSubGroups(loRS.getString("gpg_ugp_key").trim());

                if (!lsSubGroups.equals(""))
                {
                    lsGroups    = lsGroups + "," + lsSubGroups;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSubGroups", loEx.getMessage()), loEx);
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSubGroups"));
        }
        return lsGroups;
    }

    /**
     * Picks the first user of the given group users who has no pending task,
     * or else one of those with the fewest pending tasks.
     *
     * @return   the user key, or an empty string
     */
    private String getGroupUserWithLeastLoad(tcDataSet poGrpUsers)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getGroupWithLeastLoad"));
        }
        String            lsQuery                                               = "";
        String       lsUserKey                                                  = "";
        String       lsGroupKey                                                 = "";
         ArrayList loInList                                                      = new ArrayList();

        try
        {
            // The distinct group keys of the given rows, in first-seen order, become the IN list.
            if (poGrpUsers.getRowCount() > 0)
            {
                lsGroupKey      = poGrpUsers.getString("ugp_key");
                loInList.add(lsGroupKey);
                for (int liCount = 1; poGrpUsers.getRowCount() > liCount ; liCount++)
                {
                     poGrpUsers.goToRow(liCount);
                     if (!loInList.contains(poGrpUsers.getString("ugp_key")))
                     {
                            lsGroupKey              = lsGroupKey + ", " + poGrpUsers.getString("ugp_key");
                            loInList.add(poGrpUsers.getString("ugp_key"));
                     }
                }
            }
            else
            {
                lsGroupKey      = "0";
            }
            Vector            loAllowedUsers = new Vector();

            // No rows means group 0 is searched.
            if (loInList.isEmpty())
            {
                loInList.add("0");
            }
            // First try: members of those groups with no task in status P in oti, by priority.
            lsQuery         =     "select /*+ INDEX(usg PK_USG) */ usg.usr_key from usg usg where usg.usr_key not in (select osi_assigned_to_usr_key from oti where sch_status='P' and osi_assigned_to_usr_key is not null) and usg.ugp_key in( "     +
                                                                 keyPlaceholders(loInList.size()) + ") order by usg_priority ";
            PreparedStatementUtil loPS                            = new PreparedStatementUtil();

            loPS.setStatement(getDataBase(), lsQuery);
            bindKeys(loPS, 1, loInList);

            loPS.execute();
            tcDataSet            loRS                             = loPS.getDataSet();
            // Every member has P tasks, so the users tied for the lowest P count are allowed.
            if (loRS.isEmpty())
            {
               lsQuery         =     "select osi_assigned_to_usr_key,count(*) as counter from oti oti,usg usg where oti.osi_assigned_to_usr_key = usg.usr_key and usg.ugp_key in (" +
                                     keyPlaceholders(loInList.size()) + ") and oti.sch_status='P' " +
                                     "group by oti.osi_assigned_to_usr_key " +
                                     "order by counter";
               PreparedStatementUtil loNextPS                               = new PreparedStatementUtil();

               loNextPS.setStatement(getDataBase(), lsQuery);
               bindKeys(loNextPS, 1, loInList);

               loNextPS.execute();
               tcDataSet            loNextRS                                = loNextPS.getDataSet();
               // The rows are sorted by counter, so the first row holds the minimum. Example: A 2,
               // B 2, C 5 allows A and B.
               int         liCounter       = loNextRS.getInt("counter");

               for (int liCount        = 0; liCount < loNextRS.getRowCount() ; liCount++)
               {
                    loNextRS.goToRow(liCount);
                    if (liCounter != loNextRS.getInt("counter"))
                    {
                        break;
                    }
                    loAllowedUsers.add(loNextRS.getString("osi_assigned_to_usr_key"));
               }
            }
            else
            {
                for (int liCount        = 0; liCount < loRS.getRowCount() ; liCount++)
                {
                    loRS.goToRow(liCount);
                    loAllowedUsers.add(loRS.getString("usr_key"));
                }
            }
            // The first allowed user in the order of the given rows wins, so ties go to the
            // highest-priority member.
            for (int liCount                    = 0; liCount < poGrpUsers.getRowCount() ; liCount++)
            {
                poGrpUsers.goToRow(liCount);
                if (loAllowedUsers.contains(poGrpUsers.getString("usr_key")))
                {
                    lsUserKey               = poGrpUsers.getString("usr_key");
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getGroupWithLeastLoad", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getGroupWithLeastLoad"));
        }
        return lsUserKey;
    }

    /**
     * Like getGroupUserWithLeastLoad(tcDataSet), but never picks one of the
     * excluded users.
     *
     * @return   the user key, or an empty string
     */
    private String getGroupUserWithLeastLoad(tcDataSet poGrpUsers, String[] paExcludedUsers)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad"));
        }
        String            lsQuery                                               = "";
        String       lsUserKey                                                  = "";
        String       lsGroupKey                                                 = "";
         ArrayList loInList                                                      = new ArrayList();
        StringBuffer lsExcludedString                                           = new StringBuffer();

        // paExcludedUsers must hold at least one element.
        lsExcludedString.append(paExcludedUsers[0]);
        for (int liCount       = 1; liCount < paExcludedUsers.length; liCount++)
        {
            lsExcludedString.append(", ");
            lsExcludedString.append(paExcludedUsers[liCount]);
        }
        try
        {
            if (poGrpUsers.getRowCount() > 0)
            {
                lsGroupKey      = poGrpUsers.getString("ugp_key");
                loInList.add(lsGroupKey);
                for (int liCount = 1; poGrpUsers.getRowCount() > liCount ; liCount++)
                {
                     poGrpUsers.goToRow(liCount);
                     if (!loInList.contains(poGrpUsers.getString("ugp_key")))
                     {
                            lsGroupKey              = lsGroupKey + ", " + poGrpUsers.getString("ugp_key");
                            loInList.add(poGrpUsers.getString("ugp_key"));
                     }
                }
            }
            else
            {
                lsGroupKey      = "0";
            }
            Vector            loAllowedUsers = new Vector();

            if (loInList.isEmpty())
            {
                loInList.add("0");
            }
            // The excluded users become bind parameters, placed before the group keys.
            List              loExcludedList = Arrays.asList(paExcludedUsers);

            // Same two-step search as the overload above, with the excluded users left out of both
            // queries.
            lsQuery         =     "select /*+ INDEX(usg PK_USG) */ usg.usr_key from usg usg where usg.usr_key not in( " +
                                     keyPlaceholders(loExcludedList.size()) + ") " +
                                     "and usg.usr_key not in (select osi_assigned_to_usr_key from oti where sch_status='P' and osi_assigned_to_usr_key is not null) " +
                                     "and usg.ugp_key in( " + keyPlaceholders(loInList.size()) + ") order by usg_priority ";
            PreparedStatementUtil loPS                            = new PreparedStatementUtil();

            loPS.setStatement(getDataBase(), lsQuery);
            // Excluded keys are bound from index 1, and the group keys continue from the returned
            // index. Example: excluded 7 and groups 10, 20 bind at 1, then 2 and 3.
            bindKeys(loPS, bindKeys(loPS, 1, loExcludedList), loInList);

            loPS.execute();
            tcDataSet            loRS                             = loPS.getDataSet();
            if (loRS.isEmpty())
            {
               lsQuery         =     "select oti.osi_assigned_to_usr_key,count(*) as counter from oti oti,usg usg where oti.osi_assigned_to_usr_key not in( " +
                                     keyPlaceholders(loExcludedList.size()) + ") " +
                                     "and oti.osi_assigned_to_usr_key = usg.usr_key " +
                                     "and usg.ugp_key in (" + keyPlaceholders(loInList.size()) + ") " +
                                     "and oti.sch_status='P' " +
                                     "group by oti.osi_assigned_to_usr_key " +
                                     "order by counter";
               PreparedStatementUtil loNextPS                               = new PreparedStatementUtil();

               loNextPS.setStatement(getDataBase(), lsQuery);
               bindKeys(loNextPS, bindKeys(loNextPS, 1, loExcludedList), loInList);

               loNextPS.execute();
               tcDataSet            loNextRS                                = loNextPS.getDataSet();
               int         liCounter       = loNextRS.getInt("counter");

               for (int liCount        = 0; liCount < loNextRS.getRowCount() ; liCount++)
               {
                    loNextRS.goToRow(liCount);
                    if (liCounter != loNextRS.getInt("counter"))
                    {
                        break;
                    }
                    loAllowedUsers.add(loNextRS.getString("osi_assigned_to_usr_key"));
               }
            }
            else
            {
                for (int liCount        = 0; liCount < loRS.getRowCount() ; liCount++)
                {
                    loRS.goToRow(liCount);
                    loAllowedUsers.add(loRS.getString("usr_key"));
                }
            }
            // As above, the first allowed user in the given order is returned, or "" when none.
            for (int liCount                    = 0; liCount < poGrpUsers.getRowCount() ; liCount++)
            {
                poGrpUsers.goToRow(liCount);
                if (loAllowedUsers.contains(poGrpUsers.getString("usr_key")))
                {
                    lsUserKey               = poGrpUsers.getString("usr_key");
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad"));
        }
        return lsUserKey;
    }

    /**
     * @return   the key of the user who created the request behind this task, or "0"
     */
    private String getRequestorUsrKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getRequestUsrKey"));
        }
        // Starts as "0", the value callers test against.
        String       lsReqCreatedByUsrKey                                       = "0";
        String       lsSQLStmt                                                  = "";

        try
        {
            // Without an object instance, the request comes from this task's req_key.
            if (ioOIObj              == null)
            {
                long loRequestKey       = getLong("req_key");
                PreparedStatementUtil loPSU       = new PreparedStatementUtil();

                loPSU.setStatement(getDataBase(), "select req_createby from req where req_key=?");
                loPSU.setLong(1, loRequestKey);

                loPSU.execute();

                tcDataSet loRS                                  = loPSU.getDataSet();

                if (!loRS.getString("req_createby").equals(""))
                {
                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                }
            }
            else if ((ioOIObj instanceof tcOIO) || ((ioOIObj instanceof tcOIU)) || ((ioOIObj instanceof tcOBI)))
            {
                // These objects carry the obi key, through which the requestor is looked up.
                String lsObiKey = "";

                lsObiKey          = ((tcDataObj)ioOIObj).getString("obi_key");

                // A non-numeric obi key is caught below and leaves "0".
                long llObiKey     = Long.parseLong(lsObiKey.trim());

                lsSQLStmt       =     "select req_createby from obi obi,req req where obi.req_key = req.req_key and obi.obi_key = ?";
                PreparedStatementUtil loPS                      = new PreparedStatementUtil();
                loPS.setStatement(getDataBase(),lsSQLStmt);
                loPS.setLong(1, llObiKey);
                loPS.execute();
                tcDataSet loRS                                  = loPS.getDataSet();
                // When the obi's request is not found, the object instance's creator is used
                // instead.
                if (!loRS.isEmpty())
                {
                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                }
                else
                {
                   // If above query returns empty then try to get the request created by from obi
                    lsSQLStmt       =     "select obi_createby from obi obi where obi_key = ?";

                    loPS                                        = new PreparedStatementUtil();
                    loPS.setStatement(getDataBase(),lsSQLStmt);
                    loPS.setLong(1, llObiKey);

                    loPS.execute();
                    loRS                                        = loPS.getDataSet();
                    if (!loRS.isEmpty())
                    {
                        lsReqCreatedByUsrKey        = loRS.getString("obi_createby");
                    }
                }
            }
            else
            if ((ioOIObj != null) && ((ioOIObj.getClass().getName()).equals("com.selmedor.xl.dataobj.tcUDProcess")))
            {
	            // Processes of the class named in this test take the requestor from the process
	            // through getORCRequestorUsrKey.
	            lsReqCreatedByUsrKey        = getORCRequestorUsrKey(getDataBase(), isOrcKey);
            }
            else if (ioOIObj != null)
            {
	            // Any other object instance is read through its req_key. Failures here are only
	            // logged.
	            try
	            {
		            String lsReqKey                = "";

		            lsReqKey      = ((tcDataObj)ioOIObj).getString("req_key");

		                lsSQLStmt       =     "select req_createby from req req where req_key = ?";

		                PreparedStatementUtil loPS          = new PreparedStatementUtil();
		                loPS.setStatement(getDataBase(),lsSQLStmt);
		                // The request key must be numeric.
		                loPS.setLong(1, Long.parseLong(lsReqKey.trim()));
		                loPS.execute();
		                tcDataSet loRS                      = loPS.getDataSet();
		                if (!loRS.isEmpty())
		                {
			                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
		                }

		            }catch(Exception loEx){
	                    if (logger.isErrorEnabled())
	                    {
	                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getRequestUsrKey", loEx.getMessage()), loEx);
	                    }
		            }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getRequestUsrKey", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                          new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getRequestUsrKey"));
        }
        return lsReqCreatedByUsrKey;
    }

    /**
     * Sets isObiKey from the OI object or, without one, from the table that
     * matches the process target.
     */
    private void setObiKey()
    {
        tcDataSet    loRS                                        = null;
        PreparedStatementUtil  loPS                               = null;

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setObiKey"));
        }
        try
        {

            // The process row gives orc_target, which picks the table holding the obi key.
            String        lsSelectSQL                     =
            "select usr_key, orc_target from orc " +
            "where orc_key = ?";

            loRS                          = new tcDataSet();
            ThreadLocalCache loCache                    = ThreadLocalCache.getInstance();
            tcDataSetData    loDSRs                     = null;

            // A cached process row in the thread-local cache under orc.<orc_key> replaces the
            // query.
            if (loCache != null)
            {
                loDSRs       =        (tcDataSetData)loCache.get("orc."+ioOSI.getString("orc_key"));
            }
            if (loDSRs != null)
            {
                loRS       = new tcDataSet(loDSRs);
            }
            else
            {
                loPS                      = new PreparedStatementUtil();
                loPS.setStatement(getDataBase(), lsSelectSQL);
                loPS.setLong(1, ioOSI.getLong("orc_key"));
                loPS.execute();
                loRS                      = loPS.getDataSet();
            }
            // With an object instance the obi key comes from it. Requests and processes of the
            // named class give none, and isObiKey keeps its earlier value.
            if (ioOIObj != null)
            {
                if ((ioOIObj instanceof tcREQ) || ((ioOIObj.getClass().getName()).equals("com.selmedor.xl.dataobj.tcUDProcess")))
                {
                    // no obi key is taken from requests and user-defined processes
                }
                else
                if ((ioOIObj instanceof tcRequestObject) || (ioOIObj instanceof tcOIO) || (ioOIObj instanceof tcOIU) || (ioOIObj instanceof tcOBI))
                {
                    isObiKey    = ((tcDataObj)ioOIObj).getSqlText("obi_key");
                }
            }
            else
            {
                // Without an instance, the oiu, oio or obi row of the process supplies the obi key
                // by orc_target.
                switch (loRS.getInt("orc_target"))
                {
                    case 0:
                        lsSelectSQL     =                "select obi_key from oiu where orc_key = ?";
                        loPS                      = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                  = loPS.getDataSet().getString("obi_key");
                    break;

                    case 1:
                        lsSelectSQL     =                 "select obi_key from oio where orc_key = ?";
                        loPS                      = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                                            =                                       loPS.getDataSet().getString("obi_key");
                    break;

                    case 2:
                        loRS                        = new tcDataSet();
                        lsSelectSQL                 =    "select obi_key from obi where orc_key = ?";
                        loPS                              = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                  = loPS.getDataSet().getString("obi_key");
                    break;

                    default:
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setObiKey", loEx.getMessage()), loEx);
            }
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setObiKey"));
        }
    }

    /**
     *
     * @return   the obiKey
     */
    public String getObiKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getObiKey"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getObiKey"));
        }
        // Value from the last setObiKey call, or "" before it.
        return isObiKey;
    }

    /**
     *
     * @return   the orcKey
     */
    public String getOrcKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getOrcKey"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOrcKey"));
        }
        return isOrcKey;
    }

    /**
     * Request key from the object instance when there is one, otherwise from this task's req_key.
     */
    public String getReqKey()
    {
        if(ioOIObj == null)
        {
                return  getString("req_key");
        }
        else
        {
            return ((tcDataObj)ioOIObj).getString("req_key");
        }
    }

    /**
     * Returns the manager's user key for the given user, or "" when there is none. On failure it
     * returns "" and records an error.
     */
    private String getUsrManagerkey(String psUsrKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getUsrManagerKey"));
        }
        tcDataSet    loRS                            = null;
        // Self-join on usr, so a manager key that matches no user also gives "".
        String        lsSelectSQL                    =
        "select mgr.usr_key from usr usr,usr mgr where usr.usr_manager_key = mgr.usr_key and usr.usr_key = ?";
        String        lsUsrKey                                        = "";

        try
        {
            PreparedStatementUtil loPS        = new PreparedStatementUtil();
            loPS.setStatement(getDataBase(), lsSelectSQL);
            loPS.setLong(1, Long.parseLong(psUsrKey.trim()));
            loPS.execute();
            loRS                    = loPS.getDataSet();
            lsUsrKey                = loRS.getString("usr_key");
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getUsrManagerKey", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred in tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getUsrManagerKey"));
        }
        return lsUsrKey;
    }

    /**
     * Looks up the creator of the request behind a process, directly or
     * through its obi, oio or oiu rows.
     *
     * @param  poConn      the data provider
     * @param  psOrcKey    the process key
     * @return             the requestor's user key, or "0"
     */
    public static String getORCRequestorUsrKey(tcDataProvider poConn, String psOrcKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getORCRequestorUsrKey"));
        }
        String       lsReqCreatedByUsrKey                                       = "0";
        String       lsSQLStmt                                                  = "select req_createby from req where orc_key = ?";


        try
        {
            // A non-numeric process key is logged and "0" is returned.
            long           llOrcKey           = Long.parseLong(psOrcKey.trim());
            PreparedStatementUtil loPS        = new PreparedStatementUtil();
            loPS.setStatement(poConn,lsSQLStmt);
            loPS.setLong(1, llOrcKey);
            loPS.execute();
            tcDataSet      loRS               = loPS.getDataSet();
            // Each query runs only when the one before it found no row.
            if (!loRS.isEmpty())
            {
                lsReqCreatedByUsrKey        = loRS.getString("req_createby");
            }

            else
            {
                lsSQLStmt       =                 "select req.req_createby from req req,obi obi where obi.req_key = req.req_key and obi.orc_key = ?";
                loPS                            = new PreparedStatementUtil();
                loPS.setStatement(poConn,lsSQLStmt);
                loPS.setLong(1, llOrcKey);
                loPS.execute();
                loRS                            = loPS.getDataSet();
                if (!loRS.isEmpty())
                {
                    lsReqCreatedByUsrKey        =         loRS.getString("req_createby");
                }
                else
                {
                    lsSQLStmt       =                         "select req.req_createby from req req,obi obi,oio oio where obi.req_key = req.req_key and oio.obi_key = obi.obi_key and oio.orc_key = ?";
                    loPS                         = new PreparedStatementUtil();
                    loPS.setStatement(poConn,lsSQLStmt);
                    loPS.setLong(1, llOrcKey);
                    loPS.execute();
                    loRS                         = loPS.getDataSet();
                    if (!loRS.isEmpty())
                    {
                        lsReqCreatedByUsrKey    =     loRS.getString("req_createby");
                    }
                    else
                    {
                        lsSQLStmt       =                        "select req.req_createby from req req,obi obi,oiu oiu where obi.req_key = req.req_key and oiu.obi_key = obi.obi_key and oiu.orc_key = ?";
                        loPS                         = new PreparedStatementUtil();
                        loPS.setStatement(poConn,lsSQLStmt);
                        loPS.setLong(1, llOrcKey);
                        loPS.execute();
                        loRS                         = loPS.getDataSet();
                        if (!loRS.isEmpty())
                        {
                            lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                        }
                    }
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getORCRequestorUsrKey", loEx.getMessage()), loEx);
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getORCRequestorUsrKey"));
        }
        return lsReqCreatedByUsrKey;
    }

    /**
     * Set before saving a cancel, so undo tasks record the request that caused them.
     */
    public void setCancellingRequestKey(String isCancellingRequestKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setCancellingRequestKey"));
        }
        this.isCancellingRequestKey      = isCancellingRequestKey;
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setCancellingRequestKey"));
        }
    }

    /**
     * Marks the task as manually completed.
     */
    public void setTaskStatusToManuallyCompleted()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setTaskStatusToManuallyCompleted"));
        }
        // MC is one of the completion codes that updateObjectInstanceStatus checks for Provide
        // Information milestones.
        ioSCH.setString("sch_status", "MC");
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setTaskStatusToManuallyCompleted"));
        }
    }

    /**
     * Assigns the task to the given user and clears its group assignment.
     *
     * @param  plNewUserKey   the new assignee's user key
     */
    public void reassignTaskToUser(long plNewUserKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/reassignTaskToUser"));
        }
        // Takes effect on save. handleTaskAssignPostUpdate then writes a User history row and
        // checkForEmailNotification may send the reassign mail.
        ioOSI.setString("osi_assign_type", "User");
        ioOSI.setLong("osi_assigned_to_usr_key", plNewUserKey);
        ioOSI.setString("osi_assigned_to_ugp_key", "");
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/reassignTaskToUser"));
        }
    }

    /**
     * Returns piCount question marks separated by commas. Example: 3 gives "?, ?, ?", and 0 gives
     * "".
     */
    private static String keyPlaceholders(int piCount)
    {
        StringBuffer loBuf = new StringBuffer();
        for (int liCount = 0; liCount < piCount; liCount++)
        {
            if (liCount > 0)
            {
                loBuf.append(", ");
            }
            loBuf.append("?");
        }
        return loBuf.toString();
    }

    /**
     * Binds each key as a long starting at piIndex and returns the next free index. Example: start
     * 1 with two keys returns 3.
     */
    private static int bindKeys(PreparedStatementUtil poPS, int piIndex, List poKeys) throws Exception
    {
        for (int liCount = 0; liCount < poKeys.size(); liCount++)
        {
            // Keys are trimmed before parsing. A non-numeric key throws NumberFormatException to
            // the caller.
            poPS.setLong(piIndex++, Long.parseLong(((String)poKeys.get(liCount)).trim()));
        }
        return piIndex;
    }

	/**
	 * Takes effect on save, like reassignTaskToUser, and clears the user assignment.
	 */
	public void reassignTaskToGroup(long lnGrpKey) {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/reassignTaskToGroup"));
		}

		ioOSI.setString("osi_assign_type", "Group");
		ioOSI.setLong("osi_assigned_to_ugp_key", lnGrpKey);
		ioOSI.setString("osi_assigned_to_usr_key", "");

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/reassignTaskToGroup"));
		}
	}

	private void setRequiredOSIFields()
	{
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setRequiredOSIFields"));
		}
		try {
			tcDataSet lotcDataSet = new tcDataSet();
			// Copies from the OSI row of the task being retried. The osi_retry_for key is spliced
			// into the SQL text.
			lotcDataSet.setQuery(getDataBase(), 
				new StringBuffer().append("select osi_child_table_key, osi_child_old_value from osi  where sch_key = ").append(ioOSI.getString("osi_retry_for")).toString());
			lotcDataSet.executeQuery();
			// The retry carries the same child table key and old value as the original.
			ioOSI.setString("osi_child_table_key", lotcDataSet.getString("osi_child_table_key"));
			ioOSI.setString("osi_child_old_value", lotcDataSet.getString("osi_child_old_value")); if (logger.isDebugEnabled()) {
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setRequiredOSIFields")); return;
			}
		} catch (tcDataSetException objE) {
			if (logger.isErrorEnabled())
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setRequiredOSIFields", objE.getMessage()), objE);
		}
	}

	/**
	 * Returns usr_key and oiu_key of the user instance behind the process, or an empty map when
	 * none is found.
	 */
	public HashMap getProvisioningTargetUserKey()
	{
		HashMap ltUserKeyMap = new HashMap();
		// A user instance object is read directly without a query.
		if (ioOIObj instanceof tcOIU) {
			tcOIU loTempObj = (tcOIU)ioOIObj;
			ltUserKeyMap.put("usr_key", loTempObj.getString("usr_key"));
			ltUserKeyMap.put("oiu_key", loTempObj.getString("oiu_key"));
		}
		else
		{
			tcDataSet lotcDataSet = new tcDataSet();
			lotcDataSet.setQuery(getDataBase(), new StringBuffer().append("select oiu_key, usr_key from oiu where orc_key = ").append(ioOSI.getString("orc_key")).toString());
			try {
				lotcDataSet.executeQuery();
				// Exactly one oiu row is required. Zero or several rows leave the map empty.
				if (lotcDataSet.getRowCount() == 1) {
					ltUserKeyMap.put("usr_key", lotcDataSet.getString("usr_key"));
					ltUserKeyMap.put("oiu_key", lotcDataSet.getString("oiu_key"));
				} 
			}
			catch (tcDataSetException objE)
			{
			}
		}
		return ltUserKeyMap;
	}

	/**
	 * Returns "" before initialize has built the SCH row.
	 */
	public String getSchKey() {
		String sch_key = "";
		if (ioSCH != null) {
			sch_key = ioSCH.getString("sch_key");
		}
		return sch_key;
	}

	/**
	 * Maps each group key to the list of its direct subgroup keys, read from every gpg row in one
	 * query.
	 */
	private Map getGroupSubGroups(tcDataProvider db) throws tcDataAccessException, tcDataSetException {
		Map ltTempGNG = new HashMap();

		PreparedStatementUtil objTemp = new PreparedStatementUtil();
		objTemp.setStatement(db, "select ugp_key, gpg_ugp_key from gpg");
		objTemp.execute();
		tcDataSet tmp = objTemp.getDataSet();
		for (int i = 0; i < tmp.getRowCount(); i++) {
			tmp.goToRow(i);
			String key = tmp.getString("ugp_key");
			String val = tmp.getString("gpg_ugp_key");
			// A parent seen again gets the child appended to its existing list.
			if (ltTempGNG.containsKey(key)) {
				((ArrayList)ltTempGNG.get(key)).add(val);
			} else {
				List children = new ArrayList();
				children.add(val);
				ltTempGNG.put(key, children);
			}
		}
		return ltTempGNG;
	}

	// Walks the group map recursively, collecting every nested sub group of the given group.
	private List getAllSubGroups(String key, Map tempGNG)
	{
		// Depth-first list of all nested subgroups. Example: 1 has 2 and 3, and 2 has 4, so 1
		// gives 2, 4, 3.
		List result = new ArrayList();
		if (tempGNG.containsKey(key)) {
			List children = (List)tempGNG.get(key);
			for (Iterator it = children.iterator(); it.hasNext(); ) {
				String child = (String)it.next();
				result.add(child);
				result.addAll(getAllSubGroups(child, tempGNG));
			}
		}
		return result;
	}

	/**
	 * Joins the keys, each followed by a comma. Example: 2, 4, 3 gives "2,4,3,".
	 */
	private String convertSubGroupsListToString(List tempGNG)
	{
		StringBuffer sgTo = new StringBuffer();
		for (Iterator it = tempGNG.iterator(); it.hasNext(); ) {
			Object string = it.next();
			sgTo.append(string);
			sgTo.append(",");
		}

		return sgTo.toString();
	}

	/**
	 * Returns the distinct users and emails of the group and all its nested subgroups.
	 */
	private tcDataSet getAllUsersToGroup(String group)
		throws tcDataAccessException, tcDataSetException
	{
		tcDataProvider db = getDataBase();

		// Reads the whole group hierarchy once, then walks it in memory.
		Map tempGNG = getGroupSubGroups(db);

		List sgList = getAllSubGroups(group, tempGNG);

		String sgTo = convertSubGroupsListToString(sgList);

		// The subgroup list ends with a comma, so appending the group completes the IN list.
		// Example: "2,4,3," plus "1" gives "2,4,3,1".
		group = new StringBuffer().append(sgTo).append(group).toString();

		StringBuffer sql = new StringBuffer();
		sql.append("select distinct usr.usr_key, usr.usr_email ");
		sql.append("from usr usr, usg usg, ugp ugp ");
		sql.append("where usr.usr_key=usg.usr_key and usg.ugp_key=ugp.ugp_key and ");
		sql.append("usg.ugp_key in (");
		sql.append(group);
		sql.append(")");

		tcDataSet result = new tcDataSet();
		result.setQuery(getDataBase(), sql.toString());
		result.executeQuery();

		return result;
	}

	/**
	 * Copies the task, assignment and time fields from ioSCH and ioOSI into the OTI row, then adds
	 * package type and object key looked up by package.
	 */
	private void setOTIFields(tcOTI objOTI) {
		objOTI.setLong("SCH_KEY", ioSCH.getLong("sch_key"));
		objOTI.setString("SCH_TYPE", ioSCH.getString("sch_type"));
		objOTI.setLong("ACT_KEY", ioOSI.getLong("ACT_KEY"));
		objOTI.setLong("ORC_KEY", ioOSI.getLong("ORC_KEY"));
		objOTI.setLong("MIL_KEY", ioOSI.getLong("MIL_KEY"));
		objOTI.setString("OSI_RETRY_FOR", ioOSI.getString("OSI_RETRY_FOR"));
		objOTI.setString("OSI_ASSIGNED_TO", ioOSI.getString("OSI_ASSIGNED_TO"));
		objOTI.setLong("PKG_KEY", ioOSI.getInt("PKG_KEY"));
		objOTI.setString("REQ_KEY", ioOSI.getString("REQ_KEY"));
		objOTI.setString("OSI_ASSIGNED_TO_USR_KEY", ioOSI.getString("OSI_ASSIGNED_TO_USR_KEY"));
		objOTI.setString("OSI_ASSIGNED_TO_UGP_KEY", ioOSI.getString("OSI_ASSIGNED_TO_UGP_KEY"));
		objOTI.setDate("OSI_ASSIGNED_DATE", ioOSI.getDate("OSI_ASSIGNED_DATE"));
		objOTI.setLong("OTI_DATA_LEVEL", ioSCH.getLong("SCH_DATA_LEVEL"));
		objOTI.setDate("SCH_PROJ_START", ioSCH.getDate("SCH_PROJ_START"));
		objOTI.setDate("SCH_PROJ_END", ioSCH.getDate("SCH_PROJ_END"));
		objOTI.setDate("SCH_ACTUAL_START", ioSCH.getDate("SCH_ACTUAL_START"));
		objOTI.setDate("SCH_ACTUAL_END", ioSCH.getDate("SCH_ACTUAL_END"));
		objOTI.setString("SCH_ACTION", ioSCH.getString("SCH_ACTION"));
		objOTI.setLong("SCH_OFFLINED", ioSCH.getLong("SCH_OFFLINED"));
		objOTI.setString("OSI_ASSIGN_TYPE", ioOSI.getString("OSI_ASSIGN_TYPE"));
		objOTI.setDate("OTI_CREATE", ioSCH.getDate("SCH_CREATE"));
		// OTI_UPDATE is the current time, not the task's update time.
		objOTI.setLong("OTI_UPDATE", System.currentTimeMillis());
		objOTI.setString("SCH_DATA", ioSCH.getString("SCH_DATA"));

		String query = null;
		Object pt = null;
		Vector validAdpTypes = new Vector();

		// Package type is read through the thread cache, keyed by query and package key.
		validAdpTypes.add(ioOSI.getString("PKG_KEY"));
		query = "select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?";
		tcDataSet lotcDataSet = execCacheQuery(query, validAdpTypes, true);

		validAdpTypes.clear();

		String lsResPkgType = "";
		try {
			lsResPkgType = lotcDataSet.getString("PKG_TYPE");
		} catch (tcDataSetException e) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setOTIFields", e.getMessage()), e);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." }, new String[0]);
		}
		// A failed read stores "" as the package type.
		objOTI.setString("PKG_TYPE", lsResPkgType);

		query = null;
		Object pt1 = null;
		validAdpTypes.add(ioOSI.getString("PKG_KEY"));
		// Object key of the package, read through the same thread cache.
		query = "select obj.OBJ_KEY from obj obj , pkg pkg where pkg.obj_key = obj.obj_key and pkg.pkg_key=?";
		lotcDataSet = execCacheQuery(query, validAdpTypes, true);
		validAdpTypes.clear();

		String lsResObjKey = "";
		try {
			lsResObjKey = lotcDataSet.getString("OBJ_KEY");
		} catch (tcDataSetException e) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setOTIFields", e.getMessage()), e);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the obj key  ." }, new String[0]);
		}
		objOTI.setString("OBJ_KEY", lsResObjKey);
	}

	/**
	 * Returns the oti_key for the given sch_key, or null when the task has no OTI row. On failure
	 * it records an error and returns null.
	 */
	private String getOTIKey(String osk, byte[] oti)
	{
		String otiKey = null;
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getCtiKey"));
		}
		try
		{
			PreparedStatementUtil objQuery = new PreparedStatementUtil();
			objQuery.setStatement(getDataBase(), "select oti.oti_key, oti.oti_rowver from oti where oti.sch_key=?");
			// A blank key is looked up as 0.
			objQuery.setLong(1, Long.parseLong(osk.trim().equals("") ? "0" : osk));
			objQuery.execute();
			tcDataSet ds = objQuery.getDataSet();
			if (ds.isEmpty()) {
				return null;
			}
			otiKey = ds.getString("oti_key");
			ds.getByteArray("oti_rowver");
		} catch (Exception exp) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getOTIKey", exp.getMessage()), exp);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to query on the OTI table for the oti_key." }, new String[0]);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOTIKey"));
		}
		return otiKey;
	}

	// Status to bucket mapping is loaded once from the cached sta query and kept for later lookups.
	private String getSTABucket(String keySta) {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSTABucket"));
		}

		if (htStatusBucket.isEmpty()) {
			try {
				String reportLabel = new StringBuffer().append("SELECT sta_status, sta_bucket FROM sta").toString();
				tcDataSet dsSetStatusBucket = CacheUtil.getSetCachedQuery(getDataBase(), reportLabel, reportLabel, "ProcessDefinition");

				int rows = dsSetStatusBucket.getRowCount();
				for (int i = 0; i < rows; i++) {
					dsSetStatusBucket.goToRow(i);

					// Keeps the bucket's stored case, so callers use equalsIgnoreCase.
					htStatusBucket.put(dsSetStatusBucket.getString("sta_status"), dsSetStatusBucket.getString("sta_bucket").trim());
				}
			} catch (Exception e) {
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSTABucket", e.getMessage()), e);
				}
				handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] { keySta }, new String[0], e);
				return "";
			}
		}
		// Unknown codes give "", which matches none of the bucket names callers test.
		if ((String)htStatusBucket.get(keySta) == null)
			return "";
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSTABucket"));
		}
		return (String)htStatusBucket.get(keySta);
	}

	/**
	 * Acts only for deleted users. Each oiu row of the user with no process whose status is
	 * Provisioning, Waiting or Provide Information moves to the Revoked status of the same object,
	 * and so does the given row.
	 */
	private void updateStatusToRevoke(tcDataSet userData) throws tcDataSetException, tcDataAccessException
	{
		if (userData.getString("usr_status").equalsIgnoreCase("Deleted"))
		{
			tcDataSet UserOiuData = new tcDataSet();
			// Instances of the user that no process owns.
			UserOiuData.setQuery(getDataBase(), new StringBuffer().append("SELECT oiu_key, ost_key, orc_key FROM OIU WHERE usr_key=").append(userData.getString("usr_key")).append("AND orc_key IS NULL").toString());

			UserOiuData.executeQuery();
			for (int j = 0; j < UserOiuData.getRowCount(); j++) {
				UserOiuData.goToRow(j);

				tcDataSet ostUserStatus = new tcDataSet();
				// Revoked status of the same object, found only when the current status is one of
				// the three listed.
				ostUserStatus.setQuery(getDataBase(), new StringBuffer().append("select ost_key, ost_status from ost where obj_key =(SELECT obj_key FROM OST WHERE ost_key=").append(UserOiuData.getSqlText("ost_key")).append("and (ost_status='Provisioning'OR ost_status='Waiting' OR ost_status='Provide Information')) and ost_status='Revoked'").toString());

				ostUserStatus.executeQuery();
				if (ostUserStatus.getRowCount() > 0) {
					tcOIU loOIUUser = new tcOIU(this, UserOiuData.getString("oiu_key"), userData.getByteArray("oiu_rowver"));
					loOIUUser.setString("ost_key", ostUserStatus.getSqlText("ost_key"));
					loOIUUser.update();
				}

			}

			// The row behind this task's process gets the same treatment.
			tcDataSet ostUserStatus = new tcDataSet();
			ostUserStatus.setQuery(getDataBase(), new StringBuffer().append("select ost_key, ost_status from ost where obj_key =(SELECT obj_key FROM OST WHERE ost_key=").append(userData.getSqlText("ost_key")).append("and (ost_status='Provisioning'OR ost_status='Waiting' or ost_status='Provide Information')) and ost_status='Revoked'").toString());

			ostUserStatus.executeQuery();
			if (ostUserStatus.getRowCount() > 0) {
				tcOIU loOIUUser = new tcOIU(this, userData.getSqlText("oiu_key"), userData.getByteArray("oiu_rowver"));
				loOIUUser.setString("ost_key", ostUserStatus.getSqlText("ost_key"));
				loOIUUser.update();
			}

		}
	}

	/**
	 * When the task's sch_data is Reject, waiting instances of the dependent objects for the same
	 * request that no process owns are revoked.
	 */
	private void updateDependentObjectInstanceStatus()
	{
		if (ioSCH.getString("SCH_DATA").equalsIgnoreCase("Reject"))
		{
			String criteria = null;

			// Dependent objects are the obd children of the process's object, with the request key
			// and whether the parent object is ordered for users.
			criteria = new StringBuffer().append("select obd.OBD_CHILD_KEY, orc.REQ_KEY, obj.obj_order_for   from orc orc, pkg pkg, obj obj, obd obd  where orc.ORC_KEY = ").append(ioOSI.getLong("ORC_KEY")).append(" and orc.PKG_KEY = pkg.PKG_KEY and pkg.OBJ_KEY = obj.OBJ_KEY ").append(" and obj.OBJ_KEY = obd.OBD_PARENT_KEY").toString();
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), criteria);
			try {
				dataSet.executeQuery();
				for (int i = 0; i < dataSet.getRowCount(); i++) {
					dataSet.goToRow(i);

					// obj_order_for U selects user instances (oiu), and any other value selects
					// organization instances (oio).
					if (!dataSet.getString("obj_order_for").equalsIgnoreCase("U"))
					{
						// Waiting organization instances of the dependent object for this request
						// that have no process.
						criteria = new StringBuffer().append("select distinct oio.oio_key, oio.oio_ROWVER  from oio oio, obj obj, ost ost  where ost.OST_STATUS ='Waiting' and ost.OBJ_KEY = ").append(dataSet.getString("OBD_CHILD_KEY")).append(" and oio.OST_KEY = ost.ost_KEY and oio.REQ_KEY = ").append(dataSet.getString("REQ_KEY")).append(" and orc_key is null").toString();
						tcDataSet tds = new tcDataSet();
						tds.setQuery(getDataBase(), criteria);
						tds.executeQuery();
						for (int j = 0; j < tds.getRowCount(); j++) {
							tds.goToRow(j);
							tcOIO loObjInst = new tcOIO((tcOrbServerObject)getDataBase(), tds.getString("oio_key"), tds.getByteArray("oio_rowver"));

							// A failed revoke reports the first error code of the instance through
							// handleError.
							if (!loObjInst.revokeObjectInstance()) {
								tcError[] loErrArr = loObjInst.getErrors();
								if (loErrArr.length > 0) {
									logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcScheduleItem/updateDependentObjectInstanceStatus"));
									handleError(loErrArr[0].isCode, 
										new String[] { "Error occurred while revoking an organization instance." }, 
										new String[0]);
								}
							}
						}
					}
					else {
						// Same as above for user instances of the dependent object.
						criteria = new StringBuffer().append("select distinct oiu.oiu_key, oiu.OIU_ROWVER  from oiu oiu, obj obj, ost ost  where ost.OST_STATUS ='Waiting' and ost.OBJ_KEY = ").append(dataSet.getString("OBD_CHILD_KEY")).append(" and oiu.OST_KEY = ost.ost_KEY and oiu.REQ_KEY = ").append(dataSet.getString("REQ_KEY")).append(" and orc_key is null").toString();
						tcDataSet tds = new tcDataSet();
						tds.setQuery(getDataBase(), criteria);
						tds.executeQuery();
						for (int j = 0; j < tds.getRowCount(); j++) {
							tds.goToRow(j);
							tcOIU loObjInst = new tcOIU((tcOrbServerObject)getDataBase(), tds.getString("oiu_key"), tds.getByteArray("oiu_rowver"));
							if (!loObjInst.revokeObjectInstance()) {
								tcError[] loErrArr = loObjInst.getErrors();
								if (loErrArr.length > 0) {
									logger.error(LoggerMessages.getMessage("Untorevoketheobjinstance", "tcScheduleItem/updateDependentObjectInstanceStatus"));
									handleError(loErrArr[0].isCode, 
										new String[] { "Error occurred while revoking an user instance." }, 
										new String[0]);
								}
							}
						}
					}
				}
			} catch (tcDataSetException objE) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateDependentObjectInstanceStatus", objE.getMessage()), objE);
			}
		}
	}
}

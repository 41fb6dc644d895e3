package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Vector;

/**
*   ScheduleItem class for operation related with Process Instance.
*/
public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations
{
  protected tcSCH ioSCH;
  protected tcOSI ioOSI;
  private static Logger logger = Logger.getLogger("Xellerate.Server");

	protected String[] ioResponseMilestones;
	protected tcDataSet ioMilestoneInformation;
	protected String isOrcKey;
	protected String isMilKey;
	protected String isStaBucket;
	protected long ilNow;
	    boolean ibInvalidChange = false;

	/**
	 * This map is static, so it is shared by every instance in the server.
	 */
	private static Hashtable ihStatusBucket = new Hashtable();
	private boolean ibAddUndoMilestones = false;
	private boolean ibUpdateMilestonesToCancelled = true;
	private boolean ibUpdateMilestonesToSuspended = true;
	private boolean ibReactivateMilestones = true;
	private boolean ibPendingCancelled = true;
	private boolean ibCheckParent = true;
	private boolean ibCheckSysValForInsert = true;
	private boolean ibReconciliationEvent = false;
	private Hashtable ihStatuses = new Hashtable(15);
	private tcOIIntf ioOIObj = null;
	private boolean ibEscalate = false;
	private String isObiKey = "";
	public String isRuleKey;
	private String isCancellingRequestKey = null;
	private Hashtable htStatusBucket = new Hashtable();
	private static final String qStmtProcess = "select orc.orc_target, orc.orc_parent_key, pkg.pkg_name from orc orc left outer join orc parorc on parorc.orc_key=orc.orc_parent_key  and orc.orc_key=? left outer join pkg pkg on parorc.pkg_key=pkg.pkg_key where orc.orc_key=?";
	private static final String qStmtProcessUser = "select pkg_name from tos, pkg, orc where tos.pkg_key=pkg.pkg_key and tos.tos_key=orc.tos_key and orc.orc_key=?";
	private static final String qStmtProcessUserTarget = "select oiu.oiu_key,oiu_rowver,oiu.ost_key, oiu.usr_key, usr.usr_status from oiu oiu, usr usr where oiu.usr_key=usr.usr_key and oiu.orc_key=?";
	private static final String qStmtOrganizationTarget = "select oio.oio_key, oio_rowver from oio oio where oio.orc_key=?";
	private static final String qStmtObjectApproval = "select obi.obi_key, obi.obi_rowver from obi obi where obi.orc_key=?";
	private static final String qStmtApprovalProvideInformationTaskCount = "select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?";
	private static final String qStmtQ2 = "select req_key,obj_key from rqo rqo where obi_key = ?";
	/**
	 * Only tasks in status P or PX are counted.
	 */
	private static final String qStmtProcessTaskInstance = "select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?";
	private static final String qObjectDefinition_Request = "select obj_key from obj obj where obj_name = 'Request'";
	private static final String qStmtQ4 = "select rqh_status from rqh rqh where rqh_status != 'Provide Information' and obj_key = ? and req_key = ? order by rqh_create desc ";
	private static final String qStmtQ5 = "select ost_key from rqh rqh,ost ost where rqh_status != 'Provide Information' and ost.ost_status = rqh.rqh_status and rqh.obj_key = ? and ost.obj_key = ? and req_key = ? order by rqh_create desc";
	private static final String qStmtRequest = "select req.req_key, req.req_rowver from req req where req.orc_key=?";
	private static String qTaskNotifications = "select mev.mev_assignee, mev.mev_requester, mev.mev_user, mev.mev_usrmanager, mev.mil_key, mev.emd_key, sta.sta_status from mev mev, sta sta where mev.sta_key=sta.sta_key";
	private static String qEmailDefinitions = "select emd.emd_key, emd.emd_name, emd.emd_type, emd.emd_status from emd";
	/**
	 * The text ends at "mil_key=" and takes no bind parameter, so the milestone key must be
	 * appended to it.
	 */
	private static String qTaskAssignmentNotifications = "select rml.emd_key, rml.rml_sendmail from rml rml where rml.mil_key=";
	private static String qProcessTarget = "select orc_target,usr_key from orc where orc_key=?";
	private static String qFindOBIKeyFromOIO = "select obi_key from oio where orc_key=?";
	private static String qFindOBIKeyFromOIU = "select obi_key from oiu where orc_key=?";
	private static String qFindOBIKeyFromOBI = "select obi_key from obi where orc_key=?";
	private static String qFindRequest = "select req.req_key,req_createby from rqo rqo,req req where req.req_key = rqo.req_key and obi_key=?";
	private static String qFindRequestFromProcess = "select req.req_key,req_createby from req req where req.orc_key=?";
	private static String qFindRequestedUsers = "select usr_key from rqu rqu where req_key=?";
	private static String qFindUserManager = "select usr_manager_key from usr where usr_key=?";
	private static String qFindUserEmail = "select usr.usr_email,usr_login from usr usr where usr.usr_key=?";
	private static final String qStmtProcessType = "select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?";
	private static final String qStmtObjKey = "select obj.OBJ_KEY from obj obj , pkg pkg where pkg.obj_key = obj.obj_key and pkg.pkg_key=?";
	private static final String qStmtSchSatus = "select sch.sch_status from sch sch where sch.sch_key=?";

  public tcScheduleItem() {
    super();
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
  }

  protected tcScheduleItem(tcOrbServerObject tcorbserverobject) {
    super(tcorbserverobject);
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
  }

  public tcScheduleItem(tcOrbServerObject tcorbserverobject, String key, String orcKey,
                        String milKey, byte[] schData, byte[] osiData) {
    super(tcorbserverobject);
    ioSCH = null;
    ioOSI = null;
    ioResponseMilestones = null;
    initialize(key, orcKey, milKey, schData, osiData);
	// When built from another tcScheduleItem, this item shares that item's OI object.
	if(tcorbserverobject instanceof tcScheduleItem)
		ioOIObj = ((tcScheduleItem)tcorbserverobject).getOIObj();
  }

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

      // Pending-cancelled handling starts enabled and is switched off for this item when it is not
      // supported.
      if (!isPendingCancelledSupported()) {
		ibPendingCancelled=false;
      }
      isOrcKey = orcKey;
      isMilKey = milKey;
      // SCH and OSI share the same key, and both are registered as member objects of this business
      // object.
      ioSCH = new tcSCH(this,key,schData);
      ioOSI = new tcOSI(this,key,orcKey,milKey,osiData);
      addMemberObject(ioSCH);
      addMemberObject(ioOSI);
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/initialize"));
      }
  }

  public static boolean isMultipleAllowed(tcDataProvider tcdataprovider, String orcKey, String milKey) throws tcDataSetException {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/isMultipleAllowed"));
      }
    // The key is parsed as a long and re-stringified, so only a number is spliced into the SQL. A
    // non-numeric key throws NumberFormatException. A null key gives "mil_key=null", which matches
    // no row.
    String milKeyValue = milKey == null ? "null" : String.valueOf(Long.parseLong(milKey.trim()));
    String querystr = "select mil.mil_create_multiple from mil where mil.mil_key="+
	                  milKeyValue;
    // The query text doubles as the cache key in the "ProcessDefinition" cache, so each distinct
    // milestone key is cached separately.
    tcDataSet tcdataset = CacheUtil.getSetCachedQuery(tcdataprovider,querystr,querystr,"ProcessDefinition");

    // No milestone row, including the null-key case, counts as multiples allowed. Otherwise only a
    // trimmed value of "1" allows them, and any other value falls through to false.
    if(tcdataset.isEmpty()){
       return true;
    }
    else{
        if(tcdataset.getString("mil_create_multiple").trim().equals("1")){
            return true;
        }
    }
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/isMultipleAllowed"));
      }
    return false;
  }

  protected boolean insertImplementation() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/insertImplementation"));
      }
    // SCH is saved first because OSI takes its sch_key from the saved SCH row.
    if(!ioSCH.save()) return false;
    // A zero assignee key is stored as null rather than as user 0.
    if(ioOSI.getInt("osi_assigned_to_usr_key")==0) ioOSI.setNull("osi_assigned_to_usr_key", true);
    ioOSI.setString("sch_key",ioSCH.getString("sch_key"));
    if(!ioOSI.save()) return false;
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                                             "tcScheduleItem/insertImplementation"));
      }
    return true;

  }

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

  protected boolean deleteImplementation() {
      if (logger.isDebugEnabled()) {
          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                                             "tcScheduleItem/deleteImplementation"));
      }
    // Deletion reverses the insert order: OSI, which carries the SCH key, goes before SCH.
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
    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();
    // Process and milestone keys are copied onto the OSI row before any of the checks below run.
    ioOSI.setString("orc_key",isOrcKey);
    ioOSI.setString("mil_key",isMilKey);
    getMilestoneInfo();
    // A false result skips every later pre-insert step, including super.eventPreInsert().
    if (!checkApprovalProcess()) return;
    // Required OSI fields are filled only for a retry task, that is, one whose osi_retry_for is
    // non-empty.
    if(ioOSI.getString("osi_retry_for") != ""|| ioOSI.getString("osi_retry_for").length() != 0)
           setRequiredOSIFields();
    checkChangedToCancelled();
    checkPendingCancelled();
    setTimesBasedOnStatus();
    checkMultiple();
    checkRetryAllowed();
    checkParent();
    checkProcess();
    checkReconciliationEvent();
    setObiKey();
    handleTaskAssignPreInsert();
    handleDefaultTaskAssignment();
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
    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();

	// Status validity is judged before milestone info is loaded and before the cancel and time
	// checks can alter the row.
	ibInvalidChange = checkInvalidStatusChange();

    getMilestoneInfo();

	checkScheduleData();
    checkChangedToCancelled();
    checkPendingCancelled();
    setTimesBasedOnStatus();
    checkParent();
    super.eventPreUpdate();

    // If the first check passed, it runs again after the superclass pre-update, so a change made
    // by the steps in between is also checked. The second result is not stored.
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

    // Recomputed from the status as it stands after insert rather than reused from the pre-insert
    // value.
    isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
    ilNow = System.currentTimeMillis();

	checkRecoveredItem();
	checkRetryItem();
    addUndoMilestones();
    addRecoveryMilestones();
    checkChildren();
    updateObjectInstanceStatus();
    checkOrderContentItem();
    handleTaskAssignPostInsert();
    checkForEmailNotification();

	// The superclass post-insert and the milestone event both run before the OTI row is synced
	// below.
	super.eventPostInsert();
    runMilestoneEvent();
    byte[] otiData = null;
    String otiKey = null;

    // Keep the OTI row of this task in step with the status bucket it was saved in
    Vector vect_Queryparams = new Vector();
    String schStatus = "";
    tcDataSet tempds = null;
    vect_Queryparams.add(ioSCH.getString("SCH_KEY"));
	// The status is read back by sch_key, so the OTI row reflects the value stored after the steps
	// above.
	tempds = execCacheQuery(qStmtSchSatus, vect_Queryparams, false);
    vect_Queryparams.clear();

    try
    {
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
        // On failure schStatus stays empty, so its bucket is looked up for an empty status.
        handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[]{"Unable to get the package type ."}, new String[0]);
    }

    // A Pending bucket creates or updates this task's OTI row. A Rejected bucket clears the
    // retried task's row and then follows the package type. Any other bucket removes this task's
    // row.
    if(getSTABucket(schStatus).equalsIgnoreCase("Pending"))
    {
        // otiData is null here. A null key back means this task has no OTI row yet.
        otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
        tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
	    setOTIFields(oti);
        oti.setString("STA_BUCKET",getSTABucket(schStatus));
	    oti.setString("SCH_STATUS",schStatus);
	    oti.save();
    }
    else if(getSTABucket(schStatus).equalsIgnoreCase("Rejected")){
        // For a retry, the OTI row of the task named in osi_retry_for is deleted, if one exists.
        if(!(ioOSI.isNull("osi_retry_for"))){
            otiKey = getOTIKey(ioOSI.getString("osi_retry_for"),otiData);
            if(null!=otiKey)
                new tcOTI(this,otiKey,ioOSI.getString("osi_retry_for"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData).delete();
        }

    vect_Queryparams = new Vector();
      String pkgType = "";
      vect_Queryparams.add(ioOSI.getString("PKG_KEY"));
      tempds = execCacheQuery(qStmtProcessType, vect_Queryparams, false);
      vect_Queryparams.clear();

      try
      {
          // On failure pkgType stays empty, so neither package-type branch below runs.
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


      // A Provisioning task keeps its own OTI row, saved with the Rejected bucket and status.
      if(pkgType.equalsIgnoreCase("Provisioning") ){
          otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
          tcOTI oti = new tcOTI(this,otiKey,ioSCH.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),otiData);
          setOTIFields(oti);
        oti.setString("STA_BUCKET",getSTABucket(schStatus));
        oti.setString("SCH_STATUS",schStatus);

           if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Inserting task with 'R' status " +otiKey, "tcScheduleItem/eventPostInsert"));}
        oti.save();
      }else  if(pkgType.equalsIgnoreCase("Approval") ){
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
        if (logger.isDebugEnabled()) { logger.debug(LoggerMessages.getMessage("Deleting from OTI", "tcScheduleItem/eventPostInsert"));}
        otiKey = getOTIKey(ioSCH.getString("sch_key"),otiData);
        // getOTIKey returns null when there is no OTI row, and then there is nothing to delete.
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
    }

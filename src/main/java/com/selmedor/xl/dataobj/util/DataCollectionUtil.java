/*
 * Runs a data-collection session that fills the OIA staging tables through stored procedures and
 * tracks progress in the PTY table and two tracking tables. initiateSession empties the staging
 * tables and stores the session ID and INITIATED status in PTY rows. beginDataCollection inserts
 * the session row and one row per entity, then triggers the scheduled job. collectData handles one
 * entity at a time: it reads the session ID back from PTY, marks the entity IN PROGRESS, calls the
 * matching stored procedure and records COMPLETED with the returned row count. finalizeSession
 * empties the staging tables again and marks the session FINALIZED, so collectData only finds its
 * session row between beginDataCollection and that point.
 */
package com.selmedor.xl.dataobj.util;

import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPTY;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.SystemUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.vo.JobDetails;

public class DataCollectionUtil {
  /**
   * Shared by every instance and by the static helpers, which log method entry and exit through
   * LoggerMessages keys.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  /**
   * Both names must match the scheduler's definitions exactly; invokeScheduleTask compares the job
   * name with equals, and getScheduleTaskKey filters on the task name.
   */
  private static final String DC_SCHEDULE_TASK_NAME = "DataCollection Schedule Task";
  private static final String DC_SCHEDULE_JOB_NAME = "DataCollection Schedule Job";
  
  
  public static final String OIA_DC_ENTITY_DETAILS_TABLE = "OIA_DC_ENTITY_DETAILS";
  public static final String OIA_DC_SESSION_DETAILS_TABLE = "OIA_DC_SESSION_DETAILS";
  
  private static final String STAGING_USERS_TABLE = "OIA_STAGING_USERS";
  private static final String STAGING_USER_EXTENDED_PROPS_TABLE = "OIA_STAGING_USERS_EXT_PROPS";
  private static final String STAGING_ENTITLEMENTS_TABLE = "OIA_STAGING_ENTITLEMENTS";
  private static final String STAGING_ACCOUNTS_TABLE = "OIA_STAGING_ACCOUNTS";
  private static final String STAGING_ACCOUNT_ATTRIBUTES_TABLE = "OIA_STAGING_ACCOUNT_ATTRIBUTES";
  private static final String STAGING_ROLEMEMBERSHIP_TABLE = "OIA_STAGING_ROLEGRANTS";
  
  /**
   * Session statuses go both to the PTY status row and to SESSION_STATUS; the methods here write
   * only INITIATED and FINALIZED themselves.
   */
  public static final String DC_STATUS_INITIATED = "INITIATED";
  public static final String DC_STATUS_IN_PROGRESS = "IN PROGRESS";
  public static final String DC_STATUS_COMPLETED = "COMPLETED";
  public static final String DC_STATUS_FAILED = "FAILED";
  public static final String DC_STATUS_FINALIZED = "FINALIZED";

  /**
   * An entity row starts NOT STARTED in beginDataCollection, and collectData moves it to IN
   * PROGRESS and then to COMPLETED.
   */
  public static final String DC_ENTITY_STATUS_NOT_STARTED = "NOT STARTED";
  public static final String DC_ENTITY_STATUS_IN_PROGRESS = "IN PROGRESS";
  public static final String DC_ENTITY_STATUS_COMPLETED = "COMPLETED";
  public static final String DC_ENTITY_STATUS_FAILED = "FAILED";

  /**
   * Keywords of PTY rows that must already exist, since setPTYProperty and getPTYPropertyNoCache
   * both read the row by keyword before using it.
   */
  public static final String PTY_PROPERTY_DC_SESSIONID = "XL.DataCollectionSessionID";
  public static final String PTY_PROPERTY_DC_STATUS = "XL.DataCollectionStatus";
  
  /**
   * collectData and validateEntity compare these names ignoring case; any other entity name is
   * treated as an account object name.
   */
  public static final String USER_ENTITY = "User";
  public static final String ENTITLEMENT_ENTITY= "Entitlement";
  public static final String ROLEMEMBERSHIP_ENTITY= "RoleMembership";
  
  /**
   * In the three entity procedures, parameter 1 is the since timestamp, parameters 2 to 4 are
   * outputs, and output 3 is read back as the row count.
   */
  private static final String USER_SP_CALLING_SIGNATURE = "{ call OIM_PKG_OIA_INTEGRATION.OIM_SP_OIA_POPULATE_USER_DATA( ?,?,?,? ) }"; 
  private static final String ROLEMEMBERSHIP_SP_CALLING_SIGNATURE = "{ call OIM_PKG_OIA_INTEGRATION.OIM_SP_OIA_POPULATE_GRANT_DATA( ?,?,?,? ) }";
  private static final String ENTITLEMENT_SP_CALLING_SIGNATURE = "{ call OIM_PKG_OIA_INTEGRATION.OIM_SP_OIA_POPULATE_ENT_DATA( ?,?,?,? ) }";
  /**
   * The account procedure takes the entity name first, which shifts every position up by one, so
   * its row count is read from output 4.
   */
  private static final String ACCOUNT_SP_CALLING_SIGNATURE = "{ call OIM_PKG_OIA_INTEGRATION.OIM_SP_OIA_POPULATE_ACCNT_DATA( ?, ?,?,?,? ) }";
  

  /**
   * truncateTables walks this array in order and issues one truncate per table.
   */
  private static final String [] TABLES_TO_TRUNCATE = {STAGING_USER_EXTENDED_PROPS_TABLE, 
                                                       STAGING_USERS_TABLE,          
                                                       STAGING_ROLEMEMBERSHIP_TABLE,                 
                                                       STAGING_ENTITLEMENTS_TABLE,
                                                       STAGING_ACCOUNT_ATTRIBUTES_TABLE, 
                                                       STAGING_ACCOUNTS_TABLE};

  /**
   * Returns the key and row version as well as the value, because setPTYProperty needs both to
   * build a tcPTY.
   */
  private static final String GET_PTY_PROPERTY = "select pty_key, pty_value, pty_rowver from pty where pty_keyword=?";
  public static final String SET_PTY_PROPERTY = "update pty set pty_value=? where pty_keyword=?";
  private static final String GET_OBJECT_DETAILS = "select obj_key, obj_name from obj where obj_name=?";
  
  /**
   * Joins the entity rows to their session through the shared id column, selected by session name.
   */
  public static final String GET_CURRENT_SESSION_ENTITIES = "select entities.entity_name, entities.since_date "
    + " from "+OIA_DC_ENTITY_DETAILS_TABLE+" entities, "+OIA_DC_SESSION_DETAILS_TABLE+" sessions "
    + " where entities.id=sessions.id and sessions.session_name=?";

  public static final String GET_CURRENT_SESSION_DETAILS = "select * from OIA_DC_SESSION_DETAILS where session_name=?";
  private static final String IS_SESSION_UNIQUE = "select id from "+OIA_DC_SESSION_DETAILS_TABLE+" where session_name=?";
  /**
   * The id comes from a sequence inside the statement and is not returned, which is why
   * beginDataCollection reads the row back by session name; begin and end times stay NULL until an
   * update stamps them.
   */
  private static final String INSERT_SESSION_DETAILS =
    "insert into "
    + OIA_DC_SESSION_DETAILS_TABLE
    + " (ID, SESSION_NAME, SESSION_STATUS, BEGIN_TIME, END_TIME, NOTE) "
    + " values (oia_dc_session_details_seq.nextval, ?, ?, NULL, NULL, ?)";
  /**
   * ROW_COUNT starts at 0 and is replaced only by UPDATE_ENTITY_DETAILS_END after the entity's
   * procedure returns.
   */
  private static final String INSERT_ENTITY_DETAILS =
    "insert into "+OIA_DC_ENTITY_DETAILS_TABLE+" (ID, ENTITY_NAME, ENTITY_STATUS, SINCE_DATE, ROW_COUNT) "
    + " values (?, ?, ?, ?, 0)";
  
  public static final String UPDATE_SESSION_DETAILS_STATUS = "update OIA_DC_SESSION_DETAILS set SESSION_STATUS=? where SESSION_name=?";
  /**
   * The begin and end updates stamp the database's sysdate, not the application server's clock.
   */
  public static final String UPDATE_SESSION_DETAILS_BEGIN = "update OIA_DC_SESSION_DETAILS set session_status=?, begin_time=sysdate where session_name=?"; 
  public static final String UPDATE_SESSION_DETAILS_END = "update OIA_DC_SESSION_DETAILS set session_status=?, note=?, end_time=sysdate where session_name=?";
  
  /**
   * Entity rows are addressed by session id plus entity name, so the name passed to collectData
   * must equal the stored ENTITY_NAME for either update to match a row.
   */
  private static final String UPDATE_ENTITY_DETAILS_BEGIN = "update "+OIA_DC_ENTITY_DETAILS_TABLE+" set entity_status=? where id=? and entity_name=?";
  private static final String UPDATE_ENTITY_DETAILS_END = "update "+OIA_DC_ENTITY_DETAILS_TABLE+" set entity_status=?, row_count=? where id=? and entity_name=?";
  public static final String UPDATE_PTY_PROPERTY = "update PTY set pty_value=? where pty_keyword=?";
  
  
  /**
   * Runs every prepared statement and the truncates; the stored procedures instead open their own
   * connections from the platform's operational data source.
   */
  private tcDataProvider dataProvider;
  /**
   * Used only as the owner of the tcPTY objects that setPTYProperty saves.
   */
  private tcOrbServerObject creator;
  
  public DataCollectionUtil(tcDataProvider dataProvider, tcOrbServerObject creator) {
    this.dataProvider=dataProvider;
    this.creator = creator;
  }

  
  
  /**
   * Truncation runs first, so if any truncate throws, neither PTY row is changed; the status is
   * written after the session ID, so an INITIATED status always goes with the new ID.
   */
  public void initiateSession(String sessionID) throws tcDataSetException, tcDataAccessException, tcClientDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/initiateSession"));
    truncateTables();
    setPTYProperty(PTY_PROPERTY_DC_SESSIONID, sessionID);
    setPTYProperty(PTY_PROPERTY_DC_STATUS, DataCollectionUtil.DC_STATUS_INITIATED);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/initiateSession"));
  }
  
  
  /**
   * Begin data collection. Create session and entity records. Start schedule
   * job for data collection.
   */
  public void beginDataCollection(String sessionID, Map entities) throws tcDataSetException, tcDataAccessException, Exception {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/beginDataCollection"));
    PreparedStatementUtil psUtil = null;
    tcDataSet ds = null;
    long id = -1;
    // create session record
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, INSERT_SESSION_DETAILS);
    psUtil.setString(1, sessionID);
    psUtil.setString(2, DataCollectionUtil.DC_STATUS_INITIATED);
    psUtil.setString(3, "");
    psUtil.executeUpdate();
    // retrieve data session id
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, GET_CURRENT_SESSION_DETAILS);
    psUtil.setString(1, sessionID);
    psUtil.execute();
    ds = psUtil.getDataSet();
    ds.goToRow(0);
    id = ds.getLong("id");
    // create per entity records
    Iterator it = entities.entrySet().iterator();
    while (it.hasNext()) {
      // now get name as String and related since date
      Map.Entry e = (Map.Entry) it.next();
      String entityName = (String) e.getKey();
      Date sinceDate = (Date) e.getValue();
      psUtil = new PreparedStatementUtil();
      psUtil.setStatement(dataProvider, INSERT_ENTITY_DETAILS);
      psUtil.setLong(1, id);
      psUtil.setString(2, entityName);
      psUtil.setString(3, DataCollectionUtil.DC_ENTITY_STATUS_NOT_STARTED);
      // Converting through getTime keeps the millisecond value of the date, and a null date is
      // stored as a NULL timestamp.
      psUtil.setTimeStamp(4, sinceDate != null ? new Timestamp(sinceDate.getTime()) : null);
      psUtil.executeUpdate();
    }
    // start schedule job
    invokeScheduleTask();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/beginDataCollection"));
  } 

/**
 * Looks up the platform SchedulerService, lists the jobs of the data-collection task and triggers
 * only the job whose name matches exactly. A missing service or job list is logged as an error
 * rather than thrown, so beginDataCollection still returns normally. If no job name matches,
 * nothing is triggered and nothing is logged.
 */
private void invokeScheduleTask() throws Exception {
  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/invokeScheduleTask"));
  SchedulerService ss = (SchedulerService) Platform.getService(SchedulerService.class);
  if (ss != null) {
    JobDetails[] jobs = ss.getJobsOfSchedulerTask(DC_SCHEDULE_TASK_NAME);
    if (jobs != null) {
      for (JobDetails job : jobs) {
        String jobName = job.getName();
        if (jobName.equals(DC_SCHEDULE_JOB_NAME)) {
          // Querying by the constant is the same as querying by jobName, since the two have just
          // been compared as equal.
          int jobStatus = ss.getStatusOfJob(DC_SCHEDULE_JOB_NAME);
          // statuses 1 and 5 mean the job is already active
          if (jobStatus != 1 && jobStatus != 5) {
            // trigger
            ss.triggerNow(jobName);
            logger.debug(jobName + " was triggered");
          } else {
            logger.debug(jobName + " was already running");
          }
        }
      }
    } else {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "DataCollectionUtil/invokeScheduleTask", 
        "There is no job definition of " + DC_SCHEDULE_TASK_NAME + " schedule task. Data collection cannot be triggered"));   
    }
  } else {
    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "DataCollectionUtil/invokeScheduleTask", 
      "The ScheduleService is not available. The schedule job " + DC_SCHEDULE_JOB_NAME + " cannot be triggered"));
  }
  logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/invokeScheduleTask"));
  }

  
  /**
   * Retrieve data collection status as PTY property.
   */
  public String getDataCollectionStatus() throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/getDataCollectionStatus"));
    String dcStatus=getPTYPropertyNoCache(dataProvider, PTY_PROPERTY_DC_STATUS);    
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/getDataCollectionStatus"));
    return dcStatus;
  }

  
  /**
   * Retrieve current data collection session as PTY property.
   */
  public String getCurrentDataCollectionSession() throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/getCurrentDataCollectionSession"));
    String dcSession=getPTYPropertyNoCache(dataProvider, PTY_PROPERTY_DC_SESSIONID);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/getCurrentDataCollectionSession"));
    return dcSession;
  }


  /**
   * Check if session name is unique. 
   */
  public boolean isSessionIDUnique(String sessionID) throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/isSessionIDUnique"));
    boolean ret = false;
    tcDataSet ds = null;
    PreparedStatementUtil psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, IS_SESSION_UNIQUE);
    psUtil.setString(1, sessionID);
    psUtil.execute();
    ds = psUtil.getDataSet();
    if (ds.getRowCount() == 0) {
      ret = true;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/isSessionIDUnique"));
    return ret;
  }
  
  /**
   * Leaves the session-ID PTY row unchanged, so getCurrentDataCollectionSession still returns the
   * finalized session afterwards. Staging data is removed before the status changes, so FINALIZED
   * is never recorded while staging rows remain.
   */
  public void finalizeSession(String sessionID) throws tcDataAccessException, tcDataSetException, tcClientDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/finalizeSession"));
    PreparedStatementUtil psUtil = null;
    truncateTables();
    setPTYProperty(PTY_PROPERTY_DC_STATUS, DataCollectionUtil.DC_STATUS_FINALIZED);
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, UPDATE_SESSION_DETAILS_STATUS);
    psUtil.setString(1, DataCollectionUtil.DC_STATUS_FINALIZED);
    psUtil.setString(2, sessionID);
    psUtil.executeUpdate();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/finalizeSession"));
  }
  
  /**
   * For example, "user" returns true without a query. "HR App" returns true only if an obj row has
   * exactly that obj_name; any other name is looked up and compared.
   */
  public boolean validateEntity(String entityName) throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/validateEntity"));
    boolean ret = false;
    PreparedStatementUtil psUtil = null;
    tcDataSet ds = null;
    
    // collectData compares these names without regard to case as well, so "user" is collected as
    // the User entity.
    if (USER_ENTITY.equalsIgnoreCase(entityName) || ENTITLEMENT_ENTITY.equalsIgnoreCase(entityName) || ROLEMEMBERSHIP_ENTITY.equalsIgnoreCase(entityName)) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/validateEntity"));
      return true;
    }
    
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, GET_OBJECT_DETAILS);
    psUtil.setString(1, entityName);
    psUtil.execute();
    ds = psUtil.getDataSet();
    // Only the first matching obj row is compared.
    ds.goToRow(0);
    String objName = ds.getString("obj_name");
    // The equals check is case-sensitive, unlike the fixed-entity check above, so account names
    // must match obj_name exactly.
    if (objName.equals(entityName)) {
      ret = true;
    }
    
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/validateEntity"));

    return ret;
  }
  
  /**
   * Depends on initiateSession having stored the session ID and on beginDataCollection having
   * inserted the matching session row. If the stored procedure throws, the exception propagates
   * before the end update, so the entity row stays IN PROGRESS with ROW_COUNT 0.
   */
  public void collectData(String entityName, Timestamp sinceDate) throws tcDataSetException, tcDataAccessException, SQLException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/collectData"));
    PreparedStatementUtil psUtil = null;
    tcDataSet ds = null;
    long id = -1;
    long rowCount = -1;
    // The session is taken from PTY rather than passed in, so collectData always works on
    // whichever session was initiated last.
    String sessionID = getPTYPropertyNoCache(dataProvider, PTY_PROPERTY_DC_SESSIONID);
    
    // look up the id of the current session
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, GET_CURRENT_SESSION_DETAILS);
    psUtil.setString(1, sessionID);
    psUtil.execute();
    ds = psUtil.getDataSet();
    ds.goToRow(0);
    id = ds.getLong("id");
    
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, UPDATE_ENTITY_DETAILS_BEGIN);
    psUtil.setString(1,DataCollectionUtil.DC_ENTITY_STATUS_IN_PROGRESS);
    psUtil.setLong(2, id);
    psUtil.setString(3, entityName);
    psUtil.executeUpdate();
    
    
    // Checked in order with equalsIgnoreCase; a name that matches none of the three fixed entities
    // is passed unchanged to the account procedure.
    if (USER_ENTITY.equalsIgnoreCase(entityName)) {
      logger.debug("Data collection for User entity");
      rowCount = collectUserData(sinceDate);
    } else if (ENTITLEMENT_ENTITY.equalsIgnoreCase(entityName)) {
      logger.debug("Data collection for Entitlement entity");
      rowCount = collectEntitlementData(sinceDate);
    } else if (ROLEMEMBERSHIP_ENTITY.equalsIgnoreCase(entityName)) {
      logger.debug("Data collection for RoleMembership entity");
      rowCount = collectRoleMembershipData(sinceDate);
    } else {
      logger.debug("Data collection for Account entity " + entityName);
      rowCount = collectAccountData(entityName, sinceDate);
    }
    
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, UPDATE_ENTITY_DETAILS_END);
    psUtil.setString(1,DataCollectionUtil.DC_ENTITY_STATUS_COMPLETED);
    // The count returned by the procedure; it stays -1 only if no branch assigned it, which cannot
    // happen because the else branch always runs collectAccountData.
    psUtil.setLong(2, rowCount);
    psUtil.setLong(3, id);
    psUtil.setString(4, entityName);
    psUtil.executeUpdate();
   
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/collectData"));
  }
  
  /**
   * Opens its own connection from Platform.getOperationalDS, so the procedure runs outside
   * dataProvider's connection. Outputs 2 and 4 are registered but only output 3 is read. Close
   * errors in the finally block are logged and swallowed, so an exception from execute is the one
   * that reaches collectData.
   */
  private long collectUserData(Timestamp sinceDate) throws SQLException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/collectUserData"));
    long rowCount=-1;
    CallableStatement cs = null;
    DataSource ds = null;
    Connection con = null;
    try {
      ds = Platform.getOperationalDS();
      con = ds.getConnection();
      cs = con.prepareCall(USER_SP_CALLING_SIGNATURE);
      cs.setTimestamp(1,sinceDate);
      cs.registerOutParameter(2,Types.NUMERIC);
      cs.registerOutParameter(3,Types.NUMERIC);
      cs.registerOutParameter(4,Types.VARCHAR);
      logger.debug("Before invoking SP with signature: " + USER_SP_CALLING_SIGNATURE);
      cs.execute();
      logger.debug("After invoking SP with signature: " + USER_SP_CALLING_SIGNATURE);
      // getLong returns 0 if the procedure leaves the output as SQL NULL.
      rowCount = cs.getLong(3);
    }finally{
      try{
        if(null != cs)cs.close();
      }catch(SQLException sqex) {
        logger.error("SQLException occured while closing callable statement",sqex);
      }
      try{
        if(null != con) con.close();
      }catch(SQLException sqex) {
        logger.error("SQLException occured while closing connection",sqex);
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/collectUserData"));
    return rowCount;
  }
  
  /**
   * Same pattern as collectUserData, with the role-grant procedure: the since timestamp goes in
   * and output 3 comes back as the row count.
   */
  private long collectRoleMembershipData(Timestamp sinceDate) throws SQLException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/collectRoleMembershipData"));
    long rowCount=-1;
    CallableStatement cs = null;
    DataSource ds = null;
    Connection con = null;
    try {
      ds = Platform.getOperationalDS();
      con = ds.getConnection();
      cs = con.prepareCall(ROLEMEMBERSHIP_SP_CALLING_SIGNATURE);
      cs.setTimestamp(1,sinceDate);
      cs.registerOutParameter(2,Types.NUMERIC);
      cs.registerOutParameter(3,Types.NUMERIC);
      cs.registerOutParameter(4,Types.VARCHAR);
      logger.debug("Before invoking SP with signature: " + ROLEMEMBERSHIP_SP_CALLING_SIGNATURE);
      cs.execute();
      logger.debug("After invoking SP with signature: " + ROLEMEMBERSHIP_SP_CALLING_SIGNATURE);
      rowCount = cs.getLong(3);
    }finally{
      try{
        if(null != cs)cs.close();
      }catch(SQLException sqex) {
        logger.error("SQLException occured while closing callable statement",sqex);
      }
      try{
        if(null != con) con.close();
      }catch(SQLException sqex) {
        logger.error("SQLException occured while closing connection",sqex);
      }
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/collectRoleMembershipData"));
    return rowCount;
  }
  
  
  /**
   * Same pattern as collectUserData, with the entitlement procedure; close errors here go to
   * printStackTrace instead of the logger.
   */
  private long collectEntitlementData(Timestamp sinceDate) throws SQLException{
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/collectEntitlementData"));
    long rowCount=-1;
    CallableStatement cs = null;
    DataSource ds = null;
    Connection con = null;
      try {
        ds = Platform.getOperationalDS();
        con = ds.getConnection();
        cs = con.prepareCall(ENTITLEMENT_SP_CALLING_SIGNATURE);
        cs.setTimestamp(1,sinceDate);
        cs.registerOutParameter(2,Types.NUMERIC);
        cs.registerOutParameter(3,Types.NUMERIC);
        cs.registerOutParameter(4,Types.VARCHAR);
        logger.debug("Before invoking SP with signature: " + ENTITLEMENT_SP_CALLING_SIGNATURE);
        cs.execute();
        logger.debug("After invoking SP with signature: " + ENTITLEMENT_SP_CALLING_SIGNATURE);
        rowCount = cs.getLong(3);
      }finally{
        try{
          if(null != cs)cs.close();
        }catch(SQLException sqex) {
          sqex.printStackTrace();
        }
        try{
          if(null != con) con.close();
        }catch(SQLException sqex) {
          sqex.printStackTrace();
        }
      }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/collectEntitlementData"));
    return rowCount;
  }
  
  /**
   * Binds the account object name before the since timestamp to match the five-parameter
   * signature, so the row count comes from output 4.
   */
  private long collectAccountData(String entityName, Timestamp sinceDate) throws SQLException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/collectAccountData"));
    long rowCount=-1;
    CallableStatement cs = null;
    DataSource ds = null;
    Connection con = null;
      try {
        ds = Platform.getOperationalDS();
        con = ds.getConnection();
        cs = con.prepareCall(ACCOUNT_SP_CALLING_SIGNATURE);
        cs.setString(1,entityName);
        cs.setTimestamp(2,sinceDate);
        cs.registerOutParameter(3,Types.NUMERIC);
        cs.registerOutParameter(4,Types.NUMERIC);
        cs.registerOutParameter(5,Types.VARCHAR);
        logger.debug("Before invoking SP with signature: " + ACCOUNT_SP_CALLING_SIGNATURE);
        cs.execute();
        logger.debug("After invoking SP with signature: " + ACCOUNT_SP_CALLING_SIGNATURE);
        rowCount = cs.getLong(4);
      }finally{
        try{
          if(null != cs)cs.close();
        }catch(SQLException sqex) {
          sqex.printStackTrace();
        }
        try{
          if(null != con) con.close();
        }catch(SQLException sqex) {
          sqex.printStackTrace();
        }
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/collectAccountData"));
    return rowCount;
  }
  
  
  
  /**
   * Formats the current time, splits off the seconds field after the last colon, adds 2 and
   * appends the sum. For example, a time ending ":30" is returned ending ":32".
   */
  private String getCurrentDate (){
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/getCurrentDate"));
       java.util.Date d = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", SystemUtil.getDefaultLocale());
        String dateAsOfNow = sdf.format(d);
        int ss = Integer.parseInt(dateAsOfNow.substring(dateAsOfNow.lastIndexOf(':')+1));
        dateAsOfNow = dateAsOfNow.substring(0, dateAsOfNow.lastIndexOf(':')+1);
        ss = ss+2;
        dateAsOfNow = dateAsOfNow + ss;
       logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/getCurrentDate"));
        return dateAsOfNow;
    }
  
  /**
   * Filters scheduler tasks by the data-collection task name and returns the key from the first
   * row. Any exception, including an empty result, is printed and -1 is returned instead.
   */
  private long getScheduleTaskKey(tcSchedulerOperationsIntf schIntf 
      ){
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/getScheduleTaskKey"));
      long schTaskKey  = -1;
      Map filterCriteria = new HashMap();
      filterCriteria.put("Task Scheduler.Name", DataCollectionUtil.DC_SCHEDULE_TASK_NAME);
      tcResultSet rs  = null;
    try {
      rs = schIntf.findScheduleTasks(filterCriteria);
      rs.goToRow(0);
      schTaskKey = rs.getLongValue("Task Scheduler.Key");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/getScheduleTaskKey"));
    return schTaskKey;
  }
  
  
  /**
   * Each table is truncated with "reuse storage", which keeps its allocated space. A failing
   * truncate stops the loop and leaves the later tables as they were, and the finally block still
   * clears the DirectDB mode switched on before the loop.
   */
  private void truncateTables() throws tcDataAccessException, tcClientDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/truncateTables"));
      String tableName, truncateStatement;
      try {
         DirectDB.useDirectDB();
         for (int i = 0; i < TABLES_TO_TRUNCATE.length; i++) {
            tableName = TABLES_TO_TRUNCATE[i];
            logger.debug("Truncating table: " + tableName);
            truncateStatement = "truncate table " + tableName + " reuse storage";
            dataProvider.writeStatement(truncateStatement);
         }
         DirectDB.clear();;
      } finally {
        DirectDB.clear();
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/truncateTables"));
  }
  
  
  /****************** PTY ***************/
  /**
   * Retrieve PTY property without cache
   */
  public static String getPTYPropertyNoCache(tcDataProvider dataProvider, String propertyName) throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/getPTYPropertyNoCache"));
    String propertyVal = "";
    PreparedStatementUtil psUtil = null;
    tcDataSet ds = null;
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, GET_PTY_PROPERTY);
    psUtil.setString(1, propertyName);
    psUtil.execute();
    ds = psUtil.getDataSet();
    ds.goToRow(0);
    propertyVal = ds.getString("pty_value");
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/getPTYPropertyNoCache"));
    return propertyVal;
  }
  
  
  /**
   * Set PTY property. 
   */
  public void setPTYProperty(String propertyName, String propertyValue) throws tcDataSetException, tcDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DataCollectionUtil/setPTYProperty"));
    PreparedStatementUtil psUtil = null;
    tcDataSet ds = null;
    tcPTY pty = null;
    psUtil = new PreparedStatementUtil();
    psUtil.setStatement(dataProvider, GET_PTY_PROPERTY);
    psUtil.setString(1, propertyName);
    psUtil.execute();
    ds = psUtil.getDataSet();
    pty = new tcPTY(creator, ds.getString("pty_key"), ds.getByteArray("pty_rowver"));
    pty.setString("pty_value", propertyValue);
    pty.save();
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DataCollectionUtil/setPTYProperty"));
  }
  
  /**
   * Prints the trace into a StringWriter so the full stack can be stored or logged as one string.
   */
  public static String getExceptionStackTraceAsString(Exception exception) {
    StringWriter sw = new StringWriter();
    exception.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }
}

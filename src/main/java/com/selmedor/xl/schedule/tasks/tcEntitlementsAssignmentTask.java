/*
 * Fills ENT_ASSIGN with the assignments implied by entitlement-flagged columns of child form
 * tables. execute calls initialize to open two connections and prepare the shared statements. It
 * then reads form metadata into process-form and object-form lists and builds one query per form
 * that joins instances to matching ENT_LIST rows. Each missing user, list and instance combination
 * goes through a single insert statement. Process-form inserts are committed batch by batch, with
 * a row-by-row retry after a failed batch; the rest is committed, or rolled back on a
 * SQLException, before everything is closed. Further methods build Oracle and SQL Server triggers
 * that record entitlement changes in ENT_ASSIGN_DELTA, and start the scheduler job "Entitlement
 * Updates".
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.exception.SchedulerAccessDeniedException;
import oracle.iam.scheduler.exception.SchedulerException;
import oracle.iam.scheduler.vo.JobDetails;

/**
 * The scheduler framework calls execute, which must run initialize before any of the database
 * methods below, since they all work on the connections and statements it opens.
 */
public class tcEntitlementsAssignmentTask extends SchedulerBaseTask {
        private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
        
        /**
         * SQL for one ENT_ASSIGN row, chosen in initialize by database product. Both variants have
         * nine placeholders in the same order: user key, valid-from, list key, create date, OIU
         * key, valid-to, provisioning mechanism, provisioned-by and child row key. Both fill the
         * create/update and row-version columns with constants, so the same binding code serves
         * either. Only the Oracle text supplies ENT_ASSIGN_KEY, from ent_assign_seq.
         */
        static String insertAssignmentOracleSql = null;
        static String insertAssignmentSQLServerSql = null;
        private static String allProcessFormQuery = null;
        private static String allProcessFormLookUpQuery = null;
        /**
         * Cached for the JVM, not per task run. It stays null until the first initialize reads the
         * connection metadata, and from then on decides both the insert SQL variant and whether
         * SQL Server trigger names are looked up. Any value other than Oracle, case ignored, is
         * handled with the SQL Server variants.
         */
        private static String dataBaseProductname = null;

        /**
         * Takes three parameters in order: child SDK key, child version and an SDP property name.
         * It returns the SDC columns of that child version whose named property is 'true';
         * getEntitlementDuration runs it with the valid-from and then the valid-to property name.
         */
        private static String entitlementDateColumnQuery = null;

        /**
         * Result buffer of getEntitlementDuration: index 0 holds the valid-from column name and
         * index 1 the valid-to column name, with "NIL" meaning the form has no such column. The
         * same array is returned on every call, so fillFormsList copies both strings into its map
         * before the next call overwrites them.
         */
        private String[] entDuration = { "NIL", "NIL" };
        
        /**
         * Names of existing SQL Server triggers. initialize fills it only on the run that first
         * resolves the product name, and only when that database is not Oracle.
         * applyInsertUpdateDeleteTriggerOnSQLServer re-reads it before use and appends each
         * trigger it creates.
         */
        List allTriggerListInSqlServer = null;

        /**
         * Shared insert statement prepared on insertConnection; setValueInPreparedStatement and
         * processOneObjectTableAtTime rebind its nine parameters for each row before addBatch or
         * execute.
         */
        private PreparedStatement insertIntoAssignment = null;
        /**
         * Carries all reads and inserts of a run in one transaction with auto-commit switched off.
         * Nothing becomes durable until a commit in processOneProcessTableAtTime,
         * processOneRecordAtTime or the finally block of execute.
         */
        private Connection insertConnection = null;

        private PreparedStatement entitlementDatePS = null;
        private ResultSet entitlementDateRS = null;

        /**
         * Second connection used for trigger DDL, so CREATE TRIGGER statements are issued outside
         * the insert transaction held on insertConnection.
         */
        private Connection triggerConnection = null;
        private PreparedStatement allprocessFormStatement = null;
        private PreparedStatement allProcessFormWithLookupQueryStatement = null;
        /**
         * Number of rows added to the pending insert batch before it is executed and committed.
         * execute sets it from the RECORDS_TO_PROCESS_IN_BATCH attribute or falls back to
         * DEFAULT_BATCH_SIZE.
         */
        private int noOfRecordsToProcessInBatch;
        private final int DEFAULT_BATCH_SIZE = 5000;

        /**
         * Static flag shared by all instances; this class only stores it and exposes it through
         * the package-level accessors below, so its value outlives a single task run.
         */
        private static boolean isOiuTriggerNotCreated = false;

        static {
                // Lists entitlement columns of child forms whose parent SDK row has type 'P' or
                // 'O'. Each parent is joined through SDH to its child at the active versions. A
                // child SDC column qualifies when it has SDP 'Entitlement'='true' and a 'Lookup
                // Code' SDP on the same column. Each row gives parent name, child table name and
                // key, column name, lookup value, parent type and the child's active version,
                // which fillFormsList turns into one map.
                allProcessFormQuery = " select distinct sdk.SDK_NAME parentName,sdkchild.sdk_name tableName,sdkchild.SDK_KEY tableKey ,"
                                + "sdc.sdc_name columnName,sdplook.SDP_PROPERTY_VALUE,"
                                + " sdk.SDK_TYPE sdkType "
                                + " , sdkchild.SDK_ACTIVE_VERSION "
                                + " from SDK sdk,SDH sdh, SDk sdkchild,SDP sdpent,SDP sdplook ,sdc SDC "
                                + " where sdk.SDK_TYPE in('P','O') "
                                + " and sdh.SDH_PARENT_KEY = sdk.SDK_KEY "
                                + " and sdh.SDH_PARENT_VERSION = sdk.SDK_ACTIVE_VERSION "
                                + " and sdkchild.SDK_KEY= sdh.SDH_CHILD_KEY "
                                + " and sdkchild.SDK_ACTIVE_VERSION = sdh.SDH_CHILD_VERSION "
                                + " and sdpent.SDP_PROPERTY_NAME='Entitlement' and sdpent.SDP_PROPERTY_VALUE='true' "
                                + " and sdpent.sdc_key = sdplook.sdc_key"
                                + " and sdplook.SDP_PROPERTY_NAME='Lookup Code'"
                                + " and sdc.sdc_key=sdpent.sdc_key and sdc.sdk_key=sdkchild.sdk_key "
                                + " and sdkchild.SDK_ACTIVE_VERSION = sdc.sdc_version "
                                + " order by sdk.SDK_TYPE ";

                // Same shape and column labels as the query above, but restricted to parent type
                // 'P' and to entitlement columns carrying a 'Lookup Query' property instead of
                // 'Lookup Code'. Because of that, getAllForm can feed both results through
                // fillFormsList into the same two lists.
                allProcessFormLookUpQuery = " SELECT DISTINCT sdk.sdk_name parentname, sdkchild.sdk_name tablename, sdkchild.sdk_key tablekey, "
                                + "sdc.sdc_name columnname, sdplook.sdp_property_value, sdk.sdk_type sdktype, sdkchild.sdk_active_version "
                                + " FROM sdk sdk, sdh sdh, sdk sdkchild, sdp sdpent, sdp sdplook, sdc sdc "
                                + " WHERE sdk.sdk_type IN('P') AND sdh.sdh_parent_key = sdk.sdk_key AND sdh.sdh_parent_version = sdk.sdk_active_version "
                                + " AND sdkchild.sdk_key = sdh.sdh_child_key AND sdkchild.sdk_active_version = sdh.sdh_child_version "
                                + " AND sdpent.sdp_property_name = 'Entitlement' AND sdpent.sdp_property_value = 'true' "
                                + " AND sdpent.sdc_key = sdplook.sdc_key AND sdplook.sdp_property_name = 'Lookup Query' "
                                + " AND sdc.sdc_key = sdpent.sdc_key AND sdc.sdk_key = sdkchild.sdk_key AND sdkchild.sdk_active_version = sdc.sdc_version "
                                + " ORDER BY sdk.sdk_type";

                entitlementDateColumnQuery = " select childForm.sdc_name sdc_name, childForm.sdc_key, property.sdp_key "
                                + " from sdc childForm, sdp property "
                                + " where childForm.sdk_key = ? and childForm.sdc_version = ? "
                                + " and childForm.sdc_key = property.sdc_key "
                                + " and property.sdp_property_name  = ?  "
                                + " and property.sdp_property_value  = 'true'";

                insertAssignmentOracleSql = " insert into ENT_ASSIGN (ENT_ASSIGN_KEY, USR_KEY, VALID_FROM_DATE , ENT_LIST_KEY,"
                                + "ENT_ASSIGN_CREATE,OIU_KEY, VALID_TO_DATE,ENT_ASSIGN_DATA_LEVEL ,ENT_ASSIGN_CREATEBY,ENT_ASSIGN_UPDATE,"
                                + "ENT_ASSIGN_UPDATEBY,ENT_ASSIGN_ROWVER, ENT_ASSIGN_PROV_MECHANISM, ENT_ASSIGN_PROV_BY,UD_CHILD_KEY) "
                                + " values(ent_assign_seq.NEXTVAL, ?,?,?,?,?,?,1,1,SYSDATE,1,hextoraw('0000000000000000'),?,?,?)";

                // The SQL Server variant leaves ENT_ASSIGN_KEY out of the column list and uses
                // GETDATE() and 0x0 where the Oracle text uses SYSDATE and hextoraw.
                insertAssignmentSQLServerSql = " insert into ENT_ASSIGN (USR_KEY, VALID_FROM_DATE , ENT_LIST_KEY,"
                                + "ENT_ASSIGN_CREATE,OIU_KEY, VALID_TO_DATE ,ENT_ASSIGN_DATA_LEVEL ,ENT_ASSIGN_CREATEBY,"
                                + "ENT_ASSIGN_UPDATE,ENT_ASSIGN_UPDATEBY,ENT_ASSIGN_ROWVER,ENT_ASSIGN_PROV_MECHANISM,"
                                + "ENT_ASSIGN_PROV_BY,UD_CHILD_KEY) "
                                + " values(?,?,?,?,?,?,1,1,GETDATE(),1,0x0,?,?,?)";
        }

        /**
         * Static accessors, so any caller in the package reads and sets the one JVM-wide value
         * rather than a per-task copy.
         */
        static boolean isOiuTriggerNotCreated() {
                return isOiuTriggerNotCreated;
        }

        static void setOiuTriggerNotCreated(boolean isOiuTriggerNotCreated) {
                tcEntitlementsAssignmentTask.isOiuTriggerNotCreated = isOiuTriggerNotCreated;
        }

        /**
         * Opens both connections and prepares every statement the rest of a run reuses. A
         * SQLException or NamingException is only logged: fields assigned before the failure keep
         * their values, later ones stay null, and execute carries on regardless.
         */
        private void initialize() {
                logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                "tcEntitlementsAssignmentTask/initialize"));
                try {

                        DirectDB.useDirectDB();
                        insertConnection = DirectDB.getConnection();
                        // Because the product name is static, this lookup and the SQL Server
                        // trigger-name scan happen once per JVM. Later runs reuse the cached name
                        // and leave allTriggerListInSqlServer null until the SQL Server trigger
                        // helper refills it.
                        if (dataBaseProductname == null) {
                                dataBaseProductname = insertConnection
                                                .getMetaData().getDatabaseProductName();
                                // H2, run in its Oracle mode, stands in for the Oracle database here.
                                if ("H2".equals(dataBaseProductname))
                                        dataBaseProductname = "Oracle";
                                if (!"oracle".equalsIgnoreCase(dataBaseProductname)) {
                                        allTriggerListInSqlServer = getAllTriggersList(insertConnection);
                                }
                        }
                        // Auto-commit is switched off so inserts become durable only at the
                        // explicit commits, and the rollback in execute can undo work done since
                        // the last commit.
                        insertConnection.setAutoCommit(false);
                        triggerConnection = DirectDB.getConnection();

                        // "Oracle" in any letter case picks the sequence-based insert; every other
                        // product name picks the SQL Server insert.
                        if ("oracle".equalsIgnoreCase(dataBaseProductname))
                                insertIntoAssignment = insertConnection
                                                .prepareStatement(insertAssignmentOracleSql);
                        else
                                insertIntoAssignment = insertConnection
                                                .prepareStatement(insertAssignmentSQLServerSql);

                        // The metadata and date-column statements are prepared on insertConnection
                        // as well, so they read within the same transaction as the inserts.
                        allprocessFormStatement = insertConnection
                                        .prepareStatement(allProcessFormQuery);
                        allProcessFormWithLookupQueryStatement = insertConnection
                                        .prepareStatement(allProcessFormLookUpQuery);

                        entitlementDatePS = insertConnection
                                        .prepareStatement(entitlementDateColumnQuery);
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/initialize", e
                                                        .getMessage()));
                } catch (NamingException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/initialize", e
                                                        .getMessage()));
                }
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcEntitlementsAssignmentTask/initialize"));
        }

        @Override
        protected void execute() {
                logger.info(LoggerMessages.getMessage("EnteredMethodDebug",
                                "tcEntitlementsAssignmentTask/execute"));

                // Stopping is checked once, before initialize, so a stop request arriving during
                // the pass does not interrupt it.
                if (isStopped()) {
                        return;
                }

                initialize();

                try {
                        // A missing attribute, a non-numeric string or a non-String value all
                        // throw here and fall back to 5000. The number is used as given: with
                        // 5000, each executed batch holds 5001 rows (see
                        // processOneProcessTableAtTime). With 0 or a negative value, every row is
                        // executed and committed on its own.
                        noOfRecordsToProcessInBatch = new Integer(
                                        (String) getAttribute("RECORDS_TO_PROCESS_IN_BATCH"));
                } catch (Exception e) {
                        noOfRecordsToProcessInBatch = DEFAULT_BATCH_SIZE;
                        logger
                                        .info("RECORDS_TO_PROCESS_IN_BATCH parameter was not passed or is not a valid input. Defaulting the value of RECORDS_TO_PROCESS_IN_BATCH to : "
                                                        + noOfRecordsToProcessInBatch);
                }
                logger.info("No of records to be processed in a batch"
                                + noOfRecordsToProcessInBatch);
                boolean errorOccured = false;
                try {

                        // getAllForm returns a two-element list: index 0 holds the process-form
                        // maps and index 1 the object-form maps.
                        List completeList = getAllForm();
                        List allProcesForm = (List) completeList.get(0);
                        List allObjectForm = (List) completeList.get(1);
                        // Only the outer list reference is dropped here; the two inner lists stay
                        // reachable through the locals above.
                        completeList = null;
                        long recordProcessed = 0;
                        logger.info(allProcesForm.size()
                                        + " no. of processform to be processed for assignment");
                        Iterator iterator = allProcesForm.iterator();
                        // Each process form runs its own query and commits its own batches, so a
                        // failure in a later form leaves the rows of earlier forms committed.
                        while (iterator.hasNext()) {

                                HashMap object = (HashMap) iterator.next();
                                recordProcessed += processOneProcessTableAtTime(object);
                        }
                        logger
                                        .info(" Done with the processing of all processform and assigned "
                                                        + recordProcessed + " entitlement");
                        logger.info(allObjectForm.size()
                                        + " no. of Objectform to be processed for assignment");
                        // The counter is reused for object forms. Their inserts are executed per
                        // form but not committed until the finally block below.
                        recordProcessed = 0;
                        Iterator objectFormIterator = allObjectForm.iterator();
                        while (objectFormIterator.hasNext()) {

                                HashMap object = (HashMap) objectFormIterator.next();
                                recordProcessed += processOneObjectTableAtTime(object);
                        }
                } catch (SQLException e) {
                        // Marks the failure so the finally block skips its commit. The rollback
                        // discards only rows inserted since the last commit, and then all
                        // statements and both connections are closed.
                        errorOccured = true;
                        try {
                                insertConnection.rollback();
                                closeAllDBObjects();
                        } catch (SQLException e1) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcEntitlementsAssignmentTask/execute", e1
                                                                .getMessage()));
                        }
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/execute", e.getMessage()));
                } finally {
                        try {
                                // On success this commit is where object-form inserts become
                                // durable. A RuntimeException leaves errorOccured false, so this
                                // commit and close still run before the exception propagates.
                                if (!errorOccured) {
                                        insertConnection.commit();
                                        closeAllDBObjects();
                                }
                        } catch (SQLException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcEntitlementsAssignmentTask/execute", e
                                                                .getMessage()));
                        }

                }

        }

        /**
         * Looks up the jobs of the scheduler task "Entitlement Updates" and starts at once each
         * job whose name equals that text, case ignored, after calling
         * tcEntitlementDeltaLoad.setTriggerEntitlementAssigmentTask(true). A missing scheduler
         * service or a null job array is logged as an error. Scheduler exceptions are logged and
         * not rethrown.
         */
        private void triggerEntitlementDeltaLoadTask() {

                try {
                        SchedulerService ss = (SchedulerService) Platform
                                        .getService(SchedulerService.class);
                        if (ss != null) {
                                JobDetails jobs[] = ss
                                                .getJobsOfSchedulerTask("Entitlement Updates");
                                // An empty array passes this check and triggers nothing, without
                                // any log entry.
                                if (jobs != null) {
                                        for (JobDetails job : jobs) {
                                                String jobName = job.getName();
                                                if (jobName
                                                                .equalsIgnoreCase("Entitlement Updates")) {
                                                        // The flag is set before triggerNow, once for each
                                                        // matching job.
                                                        tcEntitlementDeltaLoad
                                                                        .setTriggerEntitlementAssigmentTask(true);
                                                        ss.triggerNow(jobName);
                                                }
                                        }
                                } else {
                                        logger
                                                        .error(LoggerMessages
                                                                        .getMessage(
                                                                                        "ErrorMethodDebug",
                                                                                        "tcEntitlementsAssignmentTask/tcEntitlementsAssignmentTask",
                                                                                        "There is no job definition of tcEntitlementDeltaLoad task. The Entitlements Update cannot be triggered"));
                                }
                        } else {
                                logger
                                                .error(LoggerMessages
                                                                .getMessage(
                                                                                "ErrorMethodDebug",
                                                                                "tcEntitlementsAssignmentTask/tcEntitlementsAssignmentTask",
                                                                                "The SchedulerService is not available. The Entitlements Update cannot be triggered"));
                        }
                } catch (SchedulerException e) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/tcEntitlementsAssignmentTask",
                                        "The scheduler job Entitlements Update cannot be triggered"
                                                        + e.getMessage() + e.getCause()));
                } catch (SchedulerAccessDeniedException e) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/tcEntitlementsAssignmentTask",
                                        "The scheduler job Entitlements Update cannot be triggered"
                                                        + e.getMessage() + e.getCause()));
                }
        }

        /**
         * Counts ENT_ASSIGN_DELTA rows whose OIU row links to an OST status of Provisioned,
         * Enabled or Revoked, and returns true when the count is above zero. It runs on
         * insertConnection, so it also sees rows inserted in the current uncommitted transaction.
         */
        private boolean isAnyRecordPresentInDeltaTable() throws SQLException {
                Statement statement = insertConnection.createStatement();
                boolean recordPresent = false;
                ResultSet resultSet = statement
                                .executeQuery("SELECT count(*) count FROM ent_assign_delta ea, ost s, oiu u "
                                                + " WHERE u.ost_key = s.ost_key AND s.OST_STATUS in('Provisioned' ,'Enabled','Revoked') "
                                                + " and ea.OIU_KEY = u.OIU_KEY");
                if (resultSet != null && (resultSet.next())) {
                        if (resultSet.getInt("count") > 0)
                                recordPresent = true;
                }
                statement.close();
                resultSet.close();
                return recordPresent;
        }

        /**
         * Creates the SQL Server trigger OIU_U_TRG. After an update on OIU, it copies orc_key,
         * oiu_key and ost_key from INSERTED and, when that OST status is 'Revoked', adds an
         * 'object_update' row of type 'P' to ENT_ASSIGN_DELTA with both dates from GETDATE().
         * Plain CREATE TRIGGER fails when a trigger of that name exists; the SQLException is
         * logged and rethrown.
         */
        private void createSQLTriggerOnOIUTable() throws SQLException {
                logger.info("Creating trigger on oiu table");
                String createOIUTrigger = " CREATE TRIGGER OIU_U_TRG ON OIU AFTER UPDATE "
                                + " AS "
                                + " BEGIN "
                                + " DECLARE "
                                + " @column_new_value$1   Numeric(19), "
                                + " @column_new_value$2   Numeric(19), "
                                + " @column_new_value$3   Numeric(19); "
                                + " SELECT @column_new_value$1 = orc_key, @column_new_value$2 = oiu_key, @column_new_value$3 = ost_key FROM INSERTED "
                                + " INSERT INTO ENT_ASSIGN_DELTA(orc_obi_key, ENT_OPERATION, DELTA_TABLE_OST_STATUS, VALID_FROM_DATE, OIU_KEY, SDK_TYPE, VALID_TO_DATE ) "
                                + " SELECT @column_new_value$1, 'object_update', OST.OST_STATUS, GETDATE(), @column_new_value$2, 'P', GETDATE() FROM ost "
                                + " WHERE ost.ost_key=@column_new_value$3 AND ost.ost_status IN ('Revoked');  END; ";

                Statement st = null;

                try {
                        st = triggerConnection.createStatement();
                        st.executeUpdate(createOIUTrigger);
                        st.close();
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/createSQLTriggerOnOIUTable", e
                                                        .getMessage()));
                        throw e;
                } finally {
                        if (st != null) {
                                st.close();
                        }
                }

        }

        /**
         * Collects the names of the entitlement triggers present in a SQL Server
         * database, so that the list can be used instead of querying the
         * database again and again.
         * 
         * @param conn connection used for the lookup
         */
        private List getAllTriggersList(Connection conn) {
                // Names come back as stored in sysobjects, while the SQL Server trigger helper
                // compares them with upper-case names built from the table name. In LIKE, '_'
                // matches any single character and '%' any run of characters.
                String query = "select name from sysobjects where xtype='TR' and name like 'UD_%_I_TRG' "
                                + "or name like 'UD_%U_TRG' or name like 'UD_%_D_TRG' or name like 'OIU_U_TRG'";
                List list = new ArrayList();
                // A SQLException is logged and the names read so far are returned, so the result
                // is an empty list rather than null when the lookup fails outright.
                try {
                        Statement statement = conn.createStatement();
                        ResultSet resultSet = statement.executeQuery(query);
                        if (resultSet != null) {
                                while (resultSet.next()) {
                                        list.add(resultSet.getString("name"));
                                }
                        }

                } catch (SQLException e) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/getAllTriggersList", e
                                                        .getMessage()));
                }
                return list;
        }

        /**
         * Closes the statements, clears DirectDB, then closes both connections; closing a JDBC
         * connection also releases statements still open on it. execute calls this both after its
         * commit and after its rollback.
         */
        private void closeAllDBObjects() throws SQLException {
                insertIntoAssignment.close();
                allprocessFormStatement.close();
                entitlementDatePS.close();
                entitlementDatePS.close();
                DirectDB.clear();
                insertConnection.close();
                triggerConnection.close();
        }

        /**
         * Queries the entitled records of one object form child table that are
         * not yet assigned and inserts them into ENT_ASSIGN in one batch.
         * 
         * @param assignmentMap
         */
        private long processOneObjectTableAtTime(HashMap assignmentMap)
                        throws SQLException {
                long totalRecordForForm = 0;
                // Object forms link through OBI_KEY rather than ORC_KEY: the form row joins OBI
                // and OBJ and the OIU rows of the same OBI, limited to OST status Provisioned or
                // Enabled. Table and column names from the map are concatenated straight into the
                // SQL; for tableName UD_X the child key column read is UD_X_KEY.
                String query = "select el.ENT_LIST_KEY listKey, oiu.OIU_KEY oiuKey, oiu.USR_KEY userKey , "
                                + assignmentMap.get("tableName")
                                + "_KEY udChildKey";
                // With no valid-from column ("NIL") the ENT_LIST creation date is used. With no
                // valid-to column the selected value is SQL null, so VALID_TO_DATE is inserted as
                // null.
                if ("NIL".equals(assignmentMap.get("validFrom")))
                        query = query + ", el.ENT_LIST_CREATE validFrom ";
                else
                        query = query + ", ud." + assignmentMap.get("validFrom")
                                        + " validFrom ";
                if ("NIL".equals(assignmentMap.get("validTo")))
                        query = query + ", null  validTo";
                else
                        query = query + ", ud." + assignmentMap.get("validTo")
                                        + " validTo ";
                // NOT EXISTS skips any user, list and OIU combination already in ENT_ASSIGN, which
                // keeps reruns from inserting the same assignment twice. A row matches only when
                // el.ENT_CODE equals the value of the form's entitlement column.
                query = query
                                + " from OBI obi,OST ost, "
                                + assignmentMap.get("tableName")
                                + " ud ,OIU oiu,ENT_LIST el,OBJ obj "
                                + " where ud.OBI_KEY=obi.OBI_KEY "
                                + " and oiu.OST_KEY = ost.OST_KEY "
                                + " and obj.OBJ_KEY=obi.OBJ_KEY and ost.OST_STATUS in('Provisioned','Enabled') "
                                + " and not exists(select 'x' from ENT_ASSIGN p where p.USR_KEY=oiu.USR_KEY and p.ENT_LIST_KEY=el.ENT_LIST_KEY and p.OIU_KEY=oiu.OIU_KEY) "
                                + " and el.SDK_KEy="
                                + assignmentMap.get("tableKey")
                                + " and el.ENT_CODE=ud."
                                + assignmentMap.get("columnName")
                                + " and oiu.OBI_KEY=obi.OBI_KEY ";

                Statement statement = insertConnection.createStatement();

                ResultSet resultSet = statement.executeQuery(query);
                if (resultSet != null) {
                        // Rows are bound here rather than through setValueInPreparedStatement
                        // because this query has no reqKey, polKey or createBy columns;
                        // provisioning mechanism and provisioned-by are bound as null. All rows of
                        // the form go into one batch with no size limit.
                        while (resultSet.next()) {
                                insertIntoAssignment.setInt(1, resultSet
                                                .getInt("userKey"));
                                insertIntoAssignment.setDate(2, resultSet
                                                .getDate("validFrom"));
                                insertIntoAssignment.setInt(3, resultSet
                                                .getInt("listKey"));
                                insertIntoAssignment.setDate(4, new Date(System
                                                .currentTimeMillis()));
                                insertIntoAssignment.setInt(5, resultSet.getInt("oiuKey"));
                                insertIntoAssignment.setDate(6, resultSet
                                                .getDate("validTo"));
                                insertIntoAssignment.setNull(7, java.sql.Types.VARCHAR);
                                insertIntoAssignment.setNull(8, java.sql.Types.VARCHAR);
                                insertIntoAssignment.setInt(9, resultSet
                                                .getInt("udChildKey"));
                                insertIntoAssignment.addBatch();
                        }
                        // The batch runs once per form and is not committed here; the commit or
                        // rollback happens in execute.
                        insertIntoAssignment.executeBatch();
                }
                return totalRecordForForm;
        }

        /**
         * Inserts the missing assignments of one process form and returns the number of rows its
         * query produced, plus the count from a row-by-row retry when any batch failed. Rows are
         * grouped into batches of noOfRecordsToProcessInBatch plus one, and each batch is
         * committed right after it runs.
         */
        private long processOneProcessTableAtTime(HashMap assignmentMap)
                        throws SQLException {
                long totalRecordForForm = 0;
                logger.info("Started processing " + assignmentMap.get("tableName"));
                int batchCountForDebug = 0;
                try {
                        // The select list supplies every label setValueInPreparedStatement reads:
                        // keys, child row key, POL_KEY, REQUEST_KEY and the form's creator column.
                        // For tableName UD_X, the child key and creator columns are UD_X_KEY and
                        // UD_X_CREATEBY.
                        String query = " select el.ENT_LIST_KEY listKey,orc.USR_KEY userKey ,oiu.OIU_KEY oiuKey , "
                                        + assignmentMap.get("tableName")
                                        + "_KEY udChildKey,ud.POL_KEY polKey, ud.REQUEST_KEY reqKey, ud."
                                        + assignmentMap.get("tableName")
                                        + "_CREATEBY createBy";
                        // Fallbacks match the object-form query except for valid-to: a form
                        // without that column yields the literal '1970-01-01', which
                        // setValueInPreparedStatement turns back into a null VALID_TO_DATE.
                        if ("NIL".equals(assignmentMap.get("validFrom")))
                                query = query + ", el.ENT_LIST_CREATE validFrom ";
                        else
                                query = query + ", ud." + assignmentMap.get("validFrom")
                                                + " validFrom ";
                        if ("NIL".equals(assignmentMap.get("validTo")))
                                query = query + ", '1970-01-01'  validTo";
                        else
                                query = query + ", ud." + assignmentMap.get("validTo")
                                                + " validTo ";
                        // Process forms reach the instance through ORC: ORC to TOS to PKG to OBJ,
                        // and OIU by the same ORC_KEY. Disabled instances are included here,
                        // unlike in the object-form query, and NOT EXISTS again skips combinations
                        // already assigned.
                        query = query
                                        + " from ORC orc,OST ost, "
                                        + assignmentMap.get("tableName")
                                        + "  ud,TOS tos,PKG pkg, OBJ obj,ENT_LIST el ,OIU oiu "
                                        + " where ud.ORC_KEY=orc.ORC_KEY and oiu.OST_KEY = ost.OST_KEY "
                                        + " and tos.TOS_KEY=orc.TOS_KEY and pkg.PKG_KEY=tos.PKG_KEY "
                                        + " and oiu.ORC_KEY=orc.ORC_KEY"
                                        + " and obj.OBJ_KEY=pkg.OBJ_KEY and ost.OST_STATUS in('"
                                        + "Provisioned"
                                        + "','"
                                        + "Enabled"
                                        + "','"
                                        + "Disabled"
                                        + "') "
                                        + " and not exists(select 'x' from ENT_ASSIGN p where p.USR_KEY=orc.USR_KEY and p.ENT_LIST_KEY=el.ENT_LIST_KEY and p.OIU_KEY=oiu.OIU_KEY) "
                                        + " and el.SDK_KEY="
                                        + assignmentMap.get("tableKey")
                                        + " and el.ENT_CODE=ud."
                                        + assignmentMap.get("columnName");

                        Statement statement = insertConnection.createStatement();

                        logger.info(" Executing query  " + query);
                        ResultSet resultSet = statement.executeQuery(query);
                        // recordCount counts rows in the pending batch. isbatchUpdationSucceed
                        // turns false once any batch throws BatchUpdateException, and that starts
                        // the row-by-row retry after the loop.
                        int recordCount = 0;
                        boolean isbatchUpdationSucceed = true;

                        if (resultSet != null) {
                                while (resultSet.next()) {
                                        totalRecordForForm += 1;
                                        setValueInPreparedStatement(insertIntoAssignment,
                                                        resultSet);
                                        // Trace with a batch size of 3: rows 1 to 3 are only
                                        // added, and recordCount reaches 3. Row 4 takes the else
                                        // branch, is added, and the four-row batch runs and is
                                        // committed, then recordCount resets to 0. Five rows
                                        // therefore give one batch of 4 and a final batch of 1.
                                        if (recordCount < noOfRecordsToProcessInBatch) {
                                                insertIntoAssignment.addBatch();
                                                recordCount++;
                                                continue;
                                        } else {
                                                batchCountForDebug++;
                                                logger.info(batchCountForDebug
                                                                + " no of batch for "
                                                                + assignmentMap.get("tableName")
                                                                + " getting inserted with record count of "
                                                                + recordCount);
                                                insertIntoAssignment.addBatch();
                                                try {
                                                        insertIntoAssignment.executeBatch();
                                                } catch (BatchUpdateException e) {
                                                        isbatchUpdationSucceed = false;
                                                        logger
                                                                        .info("Unique constaring violation batch processed "
                                                                                        + e.getUpdateCounts().length
                                                                                        + " records out of "
                                                                                        + noOfRecordsToProcessInBatch);
                                                }
                                                // Committing each batch bounds the transaction size,
                                                // and these rows are no longer touched by the
                                                // rollback in execute. clearBatch empties the list
                                                // so rows of a failed batch are not sent again with
                                                // the next one.
                                                insertConnection.commit();
                                                insertIntoAssignment.clearBatch();
                                                recordCount = 0;
                                        }
                                }
                                // Sends the rows left after the loop, with the same failure
                                // handling and a commit. With no rows, or a count that ended
                                // exactly on a batch boundary, nothing is left and no extra commit
                                // happens.
                                if (recordCount != 0) {
                                        logger.info("Last batch for "
                                                        + assignmentMap.get("tableName")
                                                        + " getting inserted with record count of "
                                                        + recordCount);
                                        try {
                                                insertIntoAssignment.executeBatch();

                                        } catch (BatchUpdateException e) {
                                                isbatchUpdationSucceed = false;
                                                logger
                                                                .info("Unique constaring violation batch processed "
                                                                                + e.getUpdateCounts().length
                                                                                + " records out of "
                                                                                + recordCount);
                                        }
                                        insertConnection.commit();
                                }

                        }
                        if (!isbatchUpdationSucceed) {
                                logger
                                                .info("processing records that failed during batch execution");
                                // The retry re-runs the same query. Committed rows now satisfy NOT
                                // EXISTS, so only combinations still missing from ENT_ASSIGN are
                                // inserted, one by one.
                                totalRecordForForm += processOneRecordAtTime(query);
                        }
                } catch (BatchUpdateException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/processOneProcessTableAtTime",
                                        "Failed for batch no " + batchCountForDebug));
                        throw e;
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/processOneProcessTableAtTime",
                                        "Failed for batch no " + batchCountForDebug));
                        throw e;
                }
                logger.info(" Completely processed " + totalRecordForForm
                                + " for processform " + assignmentMap.get("tableName"));
                return totalRecordForForm;
        }

        /**
         * Binds the nine insert parameters from one row of a process-form query, in the
         * placeholder order both insert variants share. The row must carry the labels userKey,
         * validFrom, listKey, oiuKey, validTo, reqKey, polKey, createBy and udChildKey.
         */
        private void setValueInPreparedStatement(
                        PreparedStatement insertIntoAssignment, ResultSet resultSet)
                        throws SQLException {
                insertIntoAssignment.setInt(1, resultSet.getInt("userKey"));
                insertIntoAssignment.setDate(2, resultSet.getDate("validFrom"));
                insertIntoAssignment.setInt(3, resultSet.getInt("listKey"));
                // The creation date is built from the current time, once for each row.
                insertIntoAssignment.setDate(4, new Date(System.currentTimeMillis()));
                insertIntoAssignment.setInt(5, resultSet.getInt("oiuKey"));
                // '1970-01-01' marks a form without a valid-to column
                if (resultSet.getDate("validTo") != null
                                && "1970-01-01".equalsIgnoreCase(resultSet.getDate(
                                                "validTo").toString()))
                        insertIntoAssignment.setNull(6, java.sql.Types.DATE);
                else
                        insertIntoAssignment.setDate(6, resultSet.getDate("validTo"));
                String provMechanism = null;
                String provby = null;
                // The provisioning source depends on which keys are non-null. Both keys give
                // "ACCESS POLICY VIA REQUEST" with the request key; only POL_KEY gives "ACCESS
                // POLICY" with the policy key; only REQUEST_KEY gives "REQUEST" with the request
                // key. For example, polKey "12" and reqKey null bind "ACCESS POLICY" and "12".
                String reqKey = resultSet.getString("reqKey");
                String polKey = resultSet.getString("polKey");
                String createBy = resultSet.getString("createBy");
                // The creator's login is resolved for every row, although only the last branch
                // below reads it.
                String usrLogin = APIUtils.getUserLoginFromKey(createBy);
                if (polKey != null && reqKey != null) {
                        provMechanism = "ACCESS POLICY VIA REQUEST";
                        provby = reqKey;
                } else if (polKey != null && reqKey == null) {
                        provMechanism = "ACCESS POLICY";
                        provby = polKey;
                } else if (reqKey != null && polKey == null) {
                        provMechanism = "REQUEST";
                        provby = reqKey;
                } else {
                        // With neither key, the row counts as "RECONCILIATION" when the creator
                        // login equals OIMINTERNAL ignoring case, and as "DIRECT PROVISION"
                        // otherwise. Provisioned-by is then the creator key itself, not the login.
                        if ("OIMINTERNAL".equalsIgnoreCase(usrLogin)) {
                                provMechanism = "RECONCILIATION";
                        } else {
                                provMechanism = "DIRECT PROVISION";
                        }
                        provby = createBy;
                }
                insertIntoAssignment.setString(7, provMechanism);
                insertIntoAssignment.setString(8, provby);
                insertIntoAssignment.setInt(9, resultSet.getInt("udChildKey"));
        }

        /**
         * Re-runs the given query and inserts each row singly with the shared statement, so one
         * rejected row does not block the rest. SQLState 23000, the standard
         * integrity-constraint-violation state, is logged and the loop moves on. Any other
         * SQLException is rethrown with the inserts made so far still uncommitted, leaving them to
         * the rollback in execute. One commit follows the loop.
         */
        private long processOneRecordAtTime(String query) throws SQLException {
                long record = 0;
                Statement statement = insertConnection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                if (resultSet != null) {
                        while (resultSet.next()) {
                                setValueInPreparedStatement(insertIntoAssignment, resultSet);
                                try {
                                        insertIntoAssignment.execute();
                                        record += 1;
                                } catch (SQLException e) {
                                        if (e.getSQLState().equalsIgnoreCase("23000")) {
                                                record = record - 1;
                                                logger
                                                                .info("Cathcing uniques constaring violation and processing other records");
                                        } else
                                                throw e;
                                }
                        }
                }
                insertConnection.commit();
                return record;
        }

        /**
         * Builds the insert, update and delete trigger texts for one SQL Server form table and
         * creates whichever of them the database lacks. Process forms ('P', case ignored) key on
         * orc_key and all other types on obi_key. A "NIL" date column becomes getdate(); otherwise
         * the text refers to the given column name with a new- or old-value prefix.
         */
        private void applyInsertUpdateDeleteTriggerOnSQLServer(String tableName,
                        String columnName, String tableType, String validFrom,
                        String validTo) throws SQLException {

                String replace = "P".equalsIgnoreCase(tableType) ? "orc_key" : "obi_key";
                String strValidFrom = "";
                String strRevokedValidFrom = "";
                String strValidTo = "";
                String strRevokedValidTo = "";
                if ("NIL".equals(validFrom)) {
                        strValidFrom = "getdate()";
                        strRevokedValidFrom = "getdate()";
                } else {
                        strValidFrom = ":new." + validFrom;
                        strRevokedValidFrom = ":old." + validFrom;
                }

                if ("NIL".equals(validTo)) {
                        strValidTo = "getdate()";
                        strRevokedValidTo = "getdate()";
                } else {
                        strValidTo = ":new." + validTo;
                        strRevokedValidTo = ":old." + validTo;
                }

                String insertTriggerSql = getInsertTriggerSQLForSQLServer(tableName,
                                columnName, replace, tableType, strValidFrom, strValidTo,
                                validTo);

                String updateTriggerSql = getUpdateTriggerSQLForSQLServer(tableName,
                                columnName, replace, tableType, strRevokedValidFrom,
                                strRevokedValidTo, strValidFrom, strValidTo, validTo);
                String deleteTriggerSql = getDeleteTriggerSQLForSQLServer(tableName,
                                columnName, replace, tableType, strRevokedValidFrom,
                                strRevokedValidTo);

                try {
                        Statement statement = triggerConnection.createStatement();

                        // The trigger-name list is re-read on every call when the database is not
                        // Oracle, so triggers created since initialize are taken into account.
                        if (!"oracle".equalsIgnoreCase(dataBaseProductname)) {
                                allTriggerListInSqlServer = getAllTriggersList(insertConnection);
                        }
                        // Expected names are the upper-cased table name plus _I_TRG, _U_TRG or
                        // _D_TRG; for table ud_x the insert trigger is UD_X_I_TRG. Each name
                        // created here is appended to the cached list.
                        if (!allTriggerListInSqlServer.contains(tableName
                                        .toUpperCase()
                                        + "_I_TRG")) {
                                statement.executeUpdate(insertTriggerSql);
                                allTriggerListInSqlServer.add(tableName.toUpperCase()
                                                + "_I_TRG");
                        }
                        if (!allTriggerListInSqlServer.contains(tableName
                                        .toUpperCase()
                                        + "_U_TRG")) {
                                statement.executeUpdate(updateTriggerSql);
                                allTriggerListInSqlServer.add(tableName.toUpperCase()
                                                + "_U_TRG");
                        }
                        if (!allTriggerListInSqlServer.contains(tableName
                                        .toUpperCase()
                                        + "_D_TRG")) {
                                statement.executeUpdate(deleteTriggerSql);
                                allTriggerListInSqlServer.add(tableName.toUpperCase()
                                                + "_D_TRG");
                        }
                        statement.close();
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/applyInsertUpdateDeleteTriggerOnSQLServer",
                                        e.getMessage()));
                        throw e;
                }

        }

        /**
         * Returns the SQL Server AFTER INSERT trigger text. It looks up the SDK key by the
         * upper-cased table name, reads the key column and entitlement value from INSERTED, and
         * finds the matching OIU key. It then inserts a 'grant' row into ENT_ASSIGN_DELTA, with
         * the SDK key stored in DELTA_TABLE_OST_STATUS. VALID_TO_DATE is listed only when the form
         * has a valid-to column.
         */
        private String getInsertTriggerSQLForSQLServer(String tableName,
                        String columnName, String replace, String tableType,
                        String strValidFrom, String strValidTo, String validTo) {
                String triggerSql = " CREATE TRIGGER " + tableName + "_I_TRG ON "
                                + tableName
                                + " AFTER INSERT AS BEGIN "
                                + " DECLARE  "
                                + " @column_new_value$1   Numeric(19), "
                                + " @column_new_value$2   Nvarchar(200),  "
                                + " @sdk_key              Numeric(19),  "
                                + " @oiu_key              Numeric(19)    "
                                + " SELECT @sdk_key = sdk_key FROM sdk WHERE sdk_name = '"
                                + tableName.toUpperCase()
                                + "'  "
                                + " SELECT @column_new_value$1 = "
                                + replace
                                + ", @column_new_value$2 = "
                                + columnName
                                + " FROM INSERTED    "
                                + " SELECT @oiu_key = oiu.OIU_KEY FROM OIU WHERE "
                                + replace.toUpperCase()
                                + " = @column_new_value$1    "
                                + " BEGIN    "
                                + " INSERT INTO ENT_ASSIGN_DELTA("
                                + " orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,DELTA_ENT_CODE,valid_from_date,OIU_KEY,SDK_TYPE ";
                if (!"NIL".equals(validTo))
                        triggerSql = triggerSql + ", VALID_TO_DATE ";

                triggerSql = triggerSql
                                + " ) \n "
                                + "VALUES (@column_new_value$1, 'grant', @sdk_key, @column_new_value$2, "
                                + strValidFrom + ", @oiu_key, '" + tableType + "'";
                if (!"NIL".equals(validTo))
                        triggerSql = triggerSql + "," + strValidTo;
                triggerSql = triggerSql + strValidTo + ");  " + " END; " + " END";
                return triggerSql;
        }

        /**
         * Returns the AFTER DELETE counterpart: values come from DELETED, the operation is
         * 'revoke', and the OIU lookup compares the key column with the old key. The type code is
         * upper-cased, and VALID_TO_DATE is always supplied, from getdate() when the form has no
         * valid-to column.
         */
        private String getDeleteTriggerSQLForSQLServer(String tableName,
                        String columnName, String replace, String tableType,
                        String strRevokedValidFrom, String strRevokedValidTo) {

                String triggerSql = " CREATE TRIGGER " + tableName + "_D_TRG ON "
                                + tableName + " AFTER DELETE AS " + "BEGIN  "
                                + " DECLARE  " + " @column_old_value$1   Numeric(19), "
                                + " @column_old_value$2   Nvarchar(200),"
                                + " @sdk_key              Numeric(19), "
                                + " @oiu_key              Numeric(19) "
                                + " SELECT @sdk_key = sdk_key FROM sdk WHERE sdk_name = '"
                                + tableName.toUpperCase()
                                + "' "
                                + " SELECT @column_old_value$1 = "
                                + replace
                                + ", @column_old_value$2 = "
                                + columnName
                                + " FROM DELETED "
                                + " SELECT @oiu_key = oiu.OIU_KEY FROM OIU "
                                + " WHERE OIU."
                                + replace
                                + " = @column_old_value$1 "
                                + " BEGIN   "
                                + " INSERT INTO ENT_ASSIGN_DELTA(orc_obi_key, ENT_OPERATION, "
                                + " DELTA_TABLE_OST_STATUS, DELTA_ENT_CODE,  valid_from_date, "
                                + " OIU_KEY, SDK_TYPE ,VALID_TO_DATE)   "
                                + " VALUES (@column_old_value$1, 'revoke', @sdk_key, @column_old_value$2, "
                                + strRevokedValidFrom + " ,  @oiu_key, '"
                                + tableType.toUpperCase() + "', " + strRevokedValidTo
                                + "); " + " END;" + " END ";

                return triggerSql;
        }

        /**
         * Returns the AFTER UPDATE trigger text, which acts only when the entitlement value in
         * INSERTED differs from the one in DELETED. It then writes a 'grant' row for the new value
         * and a 'revoke' row for the old value, both tied to the OIU found by the new key. Unlike
         * the insert trigger, the SDK name is matched with the table name as passed, without
         * upper-casing.
         */
        private String getUpdateTriggerSQLForSQLServer(String tableName,
                        String columnName, String replace, String tableType,
                        String strRevokedValidFrom, String strRevokedValidTo,
                        String strValidFrom, String strValidTo, String validTo) {

                String triggerSql = " CREATE   TRIGGER [" + tableName
                                + "_U_TRG]\t\t"
                                + " ON "
                                + tableName
                                + " AFTER UPDATE\t\tAS \t\tBEGIN \t\t"
                                + " DECLARE\t\t@column_new_value$1 Numeric(19),\t\t"
                                + " @column_new_value$2 Nvarchar(200),\t\t"
                                + " @column_old_value$3 Numeric(19),\t\t"
                                + " @column_old_value$4 Nvarchar(200),\t\t"
                                + " @sdk_key\t\t\tNumeric(19),\t\t"
                                + " @oiu_key\t\t\tNumeric(19)\t\t"
                                + " SELECT @sdk_key = sdk_key FROM sdk WHERE sdk_name = '"
                                + tableName
                                + "'\t\t"
                                + " SELECT @column_new_value$1 = "
                                + replace
                                + ", @column_new_value$2 = "
                                + columnName
                                + " FROM INSERTED\t\t "
                                + "SELECT @column_old_value$3 = "
                                + replace
                                + ", @column_old_value$4 = "
                                + columnName
                                + " FROM DELETED\t\t"
                                + " SELECT @oiu_key = oiu.OIU_KEY FROM OIU WHERE "
                                + replace
                                + " = @column_new_value$1\t\t"
                                + " IF @column_new_value$2 != @column_old_value$4\t\t BEGIN\t\t "
                                + "INSERT INTO ENT_ASSIGN_DELTA(orc_obi_key, ENT_OPERATION, DELTA_TABLE_OST_STATUS, DELTA_ENT_CODE,valid_from_date, OIU_KEY, SDK_TYPE";

                if (!"NIL".equals(validTo))
                        triggerSql = triggerSql + ", VALID_TO_DATE ";

                triggerSql = triggerSql
                                + " )\t\t VALUES (@column_new_value$1, 'grant', @sdk_key, @column_new_value$2,"
                                + strValidFrom + " , @oiu_key, '" + tableType + "'";
                if (!"NIL".equals(validTo))
                        triggerSql = triggerSql + "," + strValidTo;
                triggerSql = triggerSql
                                + " );"
                                + "\t\t INSERT INTO ENT_ASSIGN_DELTA (orc_obi_key, ENT_OPERATION, DELTA_TABLE_OST_STATUS, DELTA_ENT_CODE,  VALID_FROM_DATE, OIU_KEY, SDK_TYPE,VALID_TO_DATE)"
                                + "\t\t VALUES (@column_old_value$3, 'revoke', @sdk_key, @column_old_value$4, "
                                + strRevokedValidFrom + ",  @oiu_key, '" + tableType
                                + "'," + strRevokedValidTo + ");\t\t" + " END;\t\t"
                                + " END\t";

                return triggerSql;
        }

        /**
         * Turns each metadata row into a map with parentTableName, tableName, columnName,
         * tableKey, validFrom and validTo. Parent type 'P', case ignored, goes to the process list
         * and any other type to the object list. A null result set adds nothing.
         */
        private void fillFormsList(List processFormList, List objectFormList,
                        ResultSet resultSet) throws SQLException {
                String[] entitlementDuration = new String[2];
                entitlementDuration[0] = "";
                entitlementDuration[1] = "";
                if (resultSet != null) {
                        while (resultSet.next()) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("parentTableName", resultSet
                                                .getString("parentName"));
                                hashMap.put("tableName", resultSet.getString("tableName"));
                                hashMap.put("columnName", resultSet.getString("columnName"));
                                hashMap.put("tableKey", resultSet.getString("tableKey"));
                                // getEntitlementDuration runs on the same connection while this
                                // result set is still open. Its returned array is shared, so both
                                // entries are copied into the map right away.
                                entitlementDuration = getEntitlementDuration(resultSet
                                                .getInt("tableKey"), resultSet
                                                .getInt("SDK_ACTIVE_VERSION"));
                                hashMap.put("validFrom", entitlementDuration[0]);
                                hashMap.put("validTo", entitlementDuration[1]);

                                if ("P".equalsIgnoreCase(resultSet.getString("sdkType"))) {

                                        processFormList.add(hashMap);
                                } else
                                        objectFormList.add(hashMap);
                        }
                }
        }

        /**
         * Runs the Lookup Code query and then the Lookup Query query, feeding both into the same
         * pair of lists, so process forms from both appear in one list in that order.
         */
        private List getAllForm() throws SQLException {
                List completeList = new ArrayList();
                List processFormList = new ArrayList();
                List objectFormList = new ArrayList();
                ResultSet resultSet = allprocessFormStatement.executeQuery();
                fillFormsList(processFormList, objectFormList, resultSet);
                resultSet = allProcessFormWithLookupQueryStatement.executeQuery();
                fillFormsList(processFormList, objectFormList, resultSet);
                resultSet.close();
                completeList.add(processFormList);
                completeList.add(objectFormList);
                return completeList;
        }

        /**
         * Oracle counterpart of the OIU trigger. CREATE OR REPLACE lets it be rerun, and the
         * row-level trigger inserts an 'object_update' delta row keyed from ENT_ASSIGN_DELTA_SEQ
         * only when the new orc_key is not null and the new OST status is 'Revoked'. Failures are
         * logged and rethrown.
         */
        private void createOracleTriggerOnOIUTable() throws SQLException {
                logger.info("Creating trigger on oiu table");
                String createOIUTrigger = "CREATE OR REPLACE TRIGGER OIU_U_TRG \n "
                                + " AFTER UPDATE ON OIU \n "
                                + " FOR EACH ROW \n "
                                + " BEGIN \n "
                                + " IF (:new.orc_key is not null ) THEN \n   "
                                + " INSERT INTO ent_assign_delta(ENT_ASSIGN_DELTA_KEY,orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,valid_from_date,OIU_KEY,SDK_TYPE,VALID_TO_DATE) \n   "
                                + " SELECT \n    "
                                + " ENT_ASSIGN_DELTA_SEQ.nextval,:new.orc_key,'object_update',ost.ost_status,SYSDATE ,:new.oiu_key,'P',SYSDATE \n  "
                                + " FROM ost \n  "
                                + " WHERE ost.ost_key=:new.ost_key and ost.ost_status in ('Revoked');\n "
                                + " END IF;\n" + "END;\n";
                Statement st = null;
                try {
                        st = triggerConnection.createStatement();
                        st.executeUpdate(createOIUTrigger);
                        st.close();
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/createOracleTriggerOnOIUTable",
                                        e.getMessage()));
                        throw e;
                } finally {
                        if (st != null) {
                                st.close();
                        }
                }

        }

        /**
         * Creates or replaces the three row-level Oracle triggers of one form table that log
         * entitlement grants and revokes into ENT_ASSIGN_DELTA. Each delta key comes from
         * ENT_ASSIGN_DELTA_SEQ, and the SDK key and OIU key are looked up by subquery inside the
         * trigger. "NIL" date columns fall back to sysdate.
         */
        private void applyInsertUpdateDeleteTriggerOnOracle(String tableName,
                        String columnName, String tableType, String validFrom,
                        String validTo) throws SQLException {

                String replace = "P".equalsIgnoreCase(tableType) ? "orc_key" : "obi_key";
                String strValidFrom = "";
                String strRevokedValidFrom = "";
                String strValidTo = "";
                String strRevokedValidTo = "";
                String validDateConditions = "";
                // validDateConditions widens the update trigger's test to date changes. With
                // validFrom UD_X_FROM and validTo "NIL" it becomes " OR :new.UD_X_FROM !=
                // :old.UD_X_FROM", so the trigger fires when either the entitlement value or that
                // date changes.
                if ("NIL".equals(validFrom)) {
                        strValidFrom = "sysdate";
                        strRevokedValidFrom = "sysdate";
                } else {
                        strValidFrom = ":new." + validFrom;
                        strRevokedValidFrom = ":old." + validFrom;
                        validDateConditions = " OR " + strValidFrom + " != "
                                        + strRevokedValidFrom;
                }

                if ("NIL".equals(validTo)) {
                        strValidTo = "sysdate";
                        strRevokedValidTo = "sysdate";
                } else {
                        strValidTo = ":new." + validTo;
                        strRevokedValidTo = ":old." + validTo;
                        validDateConditions = validDateConditions + " OR " + strValidTo
                                        + " != " + strRevokedValidTo;
                }

                // The insert trigger writes one 'grant' row per new form row from :new values.
                // VALID_TO_DATE is added to both the column list and the values only when a
                // valid-to column exists, which keeps the two lists the same length.
                String insertTriggerSql = new StringBuilder().append(
                                "CREATE OR REPLACE TRIGGER ").append(tableName).append(
                                "_I_TRG \n").append("  AFTER INSERT ON ").append(tableName)
                                .append("\n").append("  FOR EACH ROW \n").append(
                                                "  BEGIN \n").append(
                                                "    INSERT INTO ENT_ASSIGN_DELTA(ENT_ASSIGN_DELTA_KEY,")
                                .append(
                                                " orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,DELTA_ENT_CODE,valid_from_date,OIU_KEY,SDK_TYPE ")
                                .toString();
                if (!"NIL".equals(validTo)) {
                        insertTriggerSql += ", VALID_TO_DATE ";
                }

                insertTriggerSql = insertTriggerSql + " ) \n"
                                + "      VALUES(ENT_ASSIGN_DELTA_SEQ.nextval,:new."
                                + replace + ",'grant',(select sdk_key from sdk where"
                                + " sdk_name='" + tableName + "'),:new." + columnName
                                + "," + strValidFrom
                                + ",(select oiu.OIU_KEY from OIU oiu where oiu."
                                + replace.toUpperCase() + " =:new." + replace + "),'"
                                + tableType + "'";
                if (!"NIL".equals(validTo))
                        insertTriggerSql += ", " + strValidTo;
                insertTriggerSql += "); \n END;";

                // The update trigger first writes a 'revoke' row from :old values, always with
                // VALID_TO_DATE. It then writes a 'grant' row from :new values whose VALID_TO_DATE
                // follows the insert-trigger rule. Both rows look up the OIU by the new key.
                String updateTriggerSql = new StringBuilder().append(
                                "CREATE OR REPLACE TRIGGER ").append(tableName).append(
                                "_U_TRG \n").append("  AFTER UPDATE ON ").append(tableName)
                                .append("\n").append("  FOR EACH ROW \n")
                                .append("  BEGIN \n").append("    IF :new.").append(
                                                columnName).append(" != :old.").append(
                                                columnName).append(validDateConditions)
                                .append(" THEN \n")
                                .append(
                                                "    INSERT INTO ENT_ASSIGN_DELTA(ENT_ASSIGN_DELTA_KEY,")
                                .append(
                                                " orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,DELTA_ENT_CODE,VALID_FROM_DATE,OIU_KEY,SDK_TYPE,VALID_TO_DATE) \n")
                                .append("      VALUES(ENT_ASSIGN_DELTA_SEQ.nextval,:old.")
                                .append(replace).append(
                                                ",'revoke',(select sdk_key from sdk where sdk_name='")
                                .append(tableName).append("'),:old.").append(columnName)
                                .append(",").append(strRevokedValidFrom).append(
                                                ",(select oiu.OIU_KEY from OIU oiu where oiu.")
                                .append(replace.toUpperCase()).append(" =:new.").append(
                                                replace).append("),'").append(tableType)
                                .append("',").append(strRevokedValidTo).append("); \n")
                                .append(
                                                "    INSERT INTO ENT_ASSIGN_DELTA(ENT_ASSIGN_DELTA_KEY,")
                                .append(
                                                " orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,DELTA_ENT_CODE,valid_from_date,OIU_KEY,SDK_TYPE ")
                                .toString();

                if (!"NIL".equals(validTo)) {
                        updateTriggerSql += ", VALID_TO_DATE ";
                }
                updateTriggerSql += " ) \n"
                                + "      VALUES(ENT_ASSIGN_DELTA_SEQ.nextval,:new."
                                + replace + ",'grant',(select sdk_key from sdk where"
                                + " sdk_name='" + tableName + "'),:new." + columnName
                                + "," + strValidFrom
                                + ",(select oiu.OIU_KEY from OIU oiu where oiu."
                                + replace.toUpperCase() + " =:new." + replace + "),'"
                                + tableType + "'";
                if (!"NIL".equals(validTo)) {
                        updateTriggerSql += ", " + strValidTo;
                }
                updateTriggerSql += "); \n    END IF; \n" + "END;";

                // The delete trigger writes only a 'revoke' row from :old values, and looks up the
                // OIU by the old key.
                String deleteTriggerSql = new StringBuilder().append(
                                "CREATE OR REPLACE TRIGGER ").append(tableName).append(
                                "_D_TRG \n").append("AFTER DELETE ON ").append(tableName)
                                .append("\n").append("FOR EACH ROW \n").append("BEGIN \n")
                                .append(
                                                "    INSERT INTO ENT_ASSIGN_DELTA(ENT_ASSIGN_DELTA_KEY,")
                                .append(
                                                " orc_obi_key,ENT_OPERATION,DELTA_TABLE_OST_STATUS,DELTA_ENT_CODE,VALID_FROM_DATE,OIU_KEY,SDK_TYPE,VALID_TO_DATE) \n")
                                .append("      VALUES(ENT_ASSIGN_DELTA_SEQ.nextval,:old.")
                                .append(replace).append(
                                                ",'revoke',(select sdk_key from sdk where sdk_name='")
                                .append(tableName).append("'),:old.").append(columnName)
                                .append(",").append(strRevokedValidFrom).append(
                                                ",(select oiu.OIU_KEY from OIU oiu where oiu.")
                                .append(replace.toUpperCase()).append(" =:old.").append(
                                                replace).append("),'").append(tableType)
                                .append("',").append(strRevokedValidTo).append("); \n")
                                .append("END;").toString();

                // The three statements run in the order insert, update, delete. Because each uses
                // CREATE OR REPLACE, existing triggers are replaced rather than checked first.
                // Execution stops at the first failing statement, whose error is logged and
                // rethrown.
                try {
                        Statement statement = triggerConnection.createStatement();
                        statement.executeUpdate(insertTriggerSql);
                        statement.executeUpdate(updateTriggerSql);
                        statement.executeUpdate(deleteTriggerSql);
                        statement.close();
                } catch (SQLException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcEntitlementsAssignmentTask/applyInsertUpdateDeleteTriggerOnOracle",
                                        e.getMessage()));
                        throw e;
                }

        }

        /**
         * Finds the form's valid-from and valid-to columns by running the date-column query twice,
         * first for 'Entitlement Valid From' and then for 'Entitlement Valid To'. Each slot holds
         * the last matching SDC name, or "NIL" when none matches. The query has no ORDER BY, so
         * when several columns carry a property, the database decides which match comes last.
         */
        private String[] getEntitlementDuration(int childTableKey,
                        int childActiveVersion) throws SQLException {

                try {
                        // Resetting both slots first keeps the previous form's column names from
                        // carrying over into this result.
                        entDuration[0] = "NIL";
                        entDuration[1] = "NIL";
                        entitlementDatePS.setInt(1, childTableKey);
                        entitlementDatePS.setInt(2, childActiveVersion);
                        entitlementDatePS.setString(3, "Entitlement Valid From");
                        entitlementDateRS = entitlementDatePS.executeQuery();
                        while (entitlementDateRS.next()) {
                                entDuration[0] = entitlementDateRS.getString("sdc_name");

                        }
                        entitlementDatePS.clearParameters();
                        entitlementDatePS.setInt(1, childTableKey);
                        entitlementDatePS.setInt(2, childActiveVersion);
                        entitlementDatePS.setString(3, "Entitlement Valid To");
                        // Re-executing the statement closes the first query's result set, as JDBC
                        // requires, so only this second result set is left for the finally block
                        // to close.
                        entitlementDateRS = entitlementDatePS.executeQuery();
                        while (entitlementDateRS.next()) {
                                entDuration[1] = entitlementDateRS.getString("sdc_name");
                        }
                        return entDuration;
                } finally {
                        // A failure to close is logged and rethrown; if it follows an exception
                        // from the try block, it replaces that exception.
                        try {
                                entitlementDateRS.close();
                        } catch (SQLException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcEntitlementsAssignmentTask/getEntitlementDuration",
                                                e.getMessage()));
                                throw e;
                        }
                }

        }

}

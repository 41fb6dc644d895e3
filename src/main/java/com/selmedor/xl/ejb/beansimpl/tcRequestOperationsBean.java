package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import com.selmedor.xl.dataobj.tcREQ;
import java.util.Iterator;
import java.util.StringTokenizer;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import com.selmedor.xl.dataobj.APIUtils;
import java.util.Vector;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcUSR;
import java.util.ArrayList;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import com.selmedor.xl.dataobj.tcRQD;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import java.util.HashMap;
import java.util.List;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidUpdateException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.metadata.AttributeReference;
import java.sql.Timestamp;
import com.selmedor.xl.dataobj.tcRequestObject;
import Thor.API.Exceptions.tcObjectNotApprovedException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import com.selmedor.xl.dataobj.tcOBI;
import com.selmedor.xl.dataobj.tcRQA;
import com.selmedor.xl.dataobj.tcRQU;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcRequestCommentInvalidException;
import Thor.API.Exceptions.tcRequestGroupInvalidException;
import com.selmedor.xl.dataobj.tcRQC;
import com.selmedor.xl.dataobj.tcRUG;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcInvalidUserException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcRequestApprovedException;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcScheduleItem;
import Thor.API.Exceptions.tcQueueNotFoundException;
import com.selmedor.xl.dataobj.tcRQE;
import Thor.API.Exceptions.tcWrongRequestActionException;
import java.util.HashSet;
import com.selmedor.xl.dataobj.tcRIU;
import com.selmedor.xl.dataobj.tcRIO;
import com.selmedor.xl.util.config.ConfigurationClient;
import java.util.Set;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import com.selmedor.xl.util.StringUtil;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import com.selmedor.xl.server.tcOrbServerObject;
import java.util.Enumeration;
import Thor.API.Exceptions.tcInvalidStatusException;
import com.selmedor.xl.schedule.jms.messageproducer.ProcessTaskOfflineMessageProducer;
import com.selmedor.xl.schedule.jms.messagetype.ProcessTaskOfflineMessage;
import com.selmedor.xl.vo.RequestDetail;

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");
    private static final String USER_KEY = "Users.Key";
    private static final String USER_LOGIN = "Users.User ID";
    private static final String CREATE_ENTITY = "Create Entity";
    private static final String MODIFY_ENTITY = "Modify Entity";
    private static final String APPROVALS_ASSIGNED_TO_USER_COLUMNS = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type,"
        + " sch.sch_update, sch.sch_updateby, sch.sch_action,"
        + " sch.sch_actual_start, sch.sch_actual_end, sch.sch_create,"
        + " sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start,"
        + " sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key,"
        + " osi.osi_create, osi.osi_createby, osi.osi_retry_for,"
        + " osi.osi_rowver, osi.osi_update, osi.osi_updateby,"
        + " osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name,"
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "
        + "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME,"
        + " asgnugp.ugp_name, ";
    private static final String APPROVALS_ASSIGNED_TO_MANAGED_USERS_COLUMNS = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type,"
        + " sch.sch_update, sch.sch_updateby, sch.sch_action,"
        + " sch.sch_actual_start, sch.sch_actual_end, sch.sch_create,"
        + " sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start,"
        + " sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key,"
        + " osi.osi_create, osi.osi_createby, osi.osi_retry_for,"
        + " osi.osi_rowver, osi.osi_update, osi.osi_updateby,"
        + " osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, "
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "
        + "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ";
    private static final String APPROVALS_ASSIGNED_TO_SUBGROUPS_COLUMNS = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type,"
        + " sch.sch_update, sch.sch_updateby, sch.sch_action,"
        + " sch.sch_actual_start, sch.sch_actual_end, sch.sch_create,"
        + " sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start,"
        + " sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key,"
        + " osi.osi_create, osi.osi_createby, osi.osi_retry_for,"
        + " osi.osi_rowver, osi.osi_update, osi.osi_updateby,"
        + " osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name,"
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "
        + "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME,"
        + " asgnugp.ugp_name ";
    private static final String OSI_SUBQUERY_SELECT_CLAUSE = "select" +
        " orc_key, osi_assigned_to_usr_key, mil_key, osi.osi_retry_for," +
        " osi_create, osi_createby, osi.osi_assigned_to," +
        " osi_update,  osi_updateby, osi.osi_rowver," +
        " osi.osi_assign_type, osi.osi_assigned_to_ugp_key," +
        " osi.sch_key, osi.req_key, osi.pkg_key ";
    private static final String USR_SUBQUERY_SELECT_CLAUSE = "select usr_key," +
        " usr_first_name, usr_last_name, usr_login ";
    private static final String APPROVALS_ASSIGNED_TO_USER_COLUMNS_OTI = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type,"
        + " oti.oti_update, oti.oti_updateby, oti.sch_action,"
        + " oti.sch_actual_start, oti.sch_actual_end, oti.oti_create,"
        + " oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start,"
        + " oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key,"
        + " oti.oti_create, oti.oti_createby, oti.osi_retry_for,"
        + " oti.oti_rowver, oti.oti_update, oti.oti_updateby,"
        + " oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name,"
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "
        + "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME,"
        + " asgnugp.ugp_name, ";
    private static final String APPROVALS_ASSIGNED_TO_MANAGED_USERS_COLUMNS_OTI = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type,"
        + " oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, oti.sch_action,"
        + " oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create,"
        + " oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start,"
        + " oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key,"
        + " oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for,"
        + " oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, oti.oti_updateby as osi_updateby,"
        + " oti.osi_assigned_to_ugp_key, oti.osi_assign_type, mil.mil_name, obj.obj_name, "
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "
        + "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ";
    private static final String OSI_SUBQUERY_SELECT_CLAUSE_OTI = "select" +
        " orc_key, osi_assigned_to_usr_key, mil_key, oti.osi_retry_for," +
        " oti_create, oti_createby, oti.osi_assigned_to," +
        " oti_update,  oti_updateby, oti.oti_rowver," +
        " oti.osi_assign_type, oti.osi_assigned_to_ugp_key," +
        " oti.sch_key, oti.req_key, oti.pkg_key," +
        "obj_key, pkg_type, oti.sch_offlined , oti.sch_proj_end, oti.sch_proj_start," +
        " oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type " +
        ", oti.sch_status";
    private static final String APPROVALS_ASSIGNED_TO_SUBGROUPS_COLUMNS_OTI = 
        "select req.req_key, req.req_number, req.req_type,"
        + " req.req_consolidated_data_value,"
        + " req.req_obj_action, req.req_rowver, rqr.usr_login as requester,"
        + " rqr.usr_first_name as requester_first_name, "
        + "rqr.usr_last_name as requester_last_name,"
        + "oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type,"
        + " oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, oti.sch_action,"
        + " oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create," 
        + " oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start,"
        + " oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key," 
        + " oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, "
        + "oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, oti.oti_updateby as "
        + " osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type, mil.mil_name, obj.obj_name,"
        + " asgnusr.usr_login as ASSIGNEE_USER_LOGIN,"
        + " asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME,"
        + " asgnusr.usr_last_name as ASSIGNEE_LAST_NAME,"
        + " asgnugp.ugp_name ";

    static final String EMD_NAME_FOR_PROFILE_EDIT = "Profile Edit";
    static final String PROFILE_EDIT_FROM_ADDRESS_PROP = 
        "XL.ProfileEditEmailFromAddress";

    public tcRequestOperationsBean() {
        super("Request Management API Class");
    }

    public void ejbCreate() throws CreateException {
    }

    public tcResultSet findRequests(Map phAttributeList, int start_row,
                                    int records_per_page, String[] inList,
                                    boolean include_extra_columns) throws
        tcAPIException {
        return new tcMetaDataSet(findRequests(phAttributeList, start_row,
                                              records_per_page, inList,
                                              include_extra_columns, -1,
                                              -1), getDataBase());
    }

    public tcResultSet findRequests(Map phAttributeList, int start_row,
                                    int records_per_page, String[] inList,
                                    boolean include_extra_columns,
                                    Date startDate, Date endDate) throws
        tcAPIException {
        long startDatelong = startDate != null ? startDate.getTime() : -1;
        long endDateLong = endDate != null ? endDate.getTime() : -1;
        return new tcMetaDataSet(findRequests(phAttributeList, start_row,
                                              records_per_page, inList,
                                              include_extra_columns,
                                              startDatelong, endDateLong),
                                 getDataBase());
    }

    private tcDataSetData findRequests(Map phAttributeList, int start_row,
                                       int records_per_page, String[] inList,
                                       boolean include_extra_columns,
                                       long startDate,
                                       long endDate) throws tcAPIException {
        CallableStatementUtil callableStatement = 
            new CallableStatementUtil();
        int inInt = 0;
        StringBuffer sb = new StringBuffer();
        if (phAttributeList == null) {
            phAttributeList = new Hashtable();
        }
        String debugString = "API:findRequests:phAttributeList=" +
            phAttributeList.toString();
        int inTotalRows;
        try {
            /*
             * Attempt to cache the total number of rows out
             * keyed by the full request find string passed in to
             * this method followed by the key of the user making
             * the call (since we have to do a security check against
             * the user key for access control).  We can save this
             * total row count because it represents the number of
             * rows that are in the full result set and is not affected
             * by the start and records returned numbers that require
             * this procedure to be executed. So once we do a "select all"
             * for a search, we save the resulting row count with this
             * key and then use it each time we execute this procedure
             * on this search while it stays cached
             */
            String keyToCachedValue = debugString +
                ":LogonUserKey=" + getDataBase().getUser();
            String inList1 = null;
            inList = getColumnNameMap(inList);
            StringBuffer fullInList = new StringBuffer(50);
            for (int i = 0; i < inList.length; i++) {
                if (i != 0) {
                    fullInList.append(',');
                }
                fullInList.append(fullyQualifyField(inList[i]));
            }
            String pstrPH_NAME = "";
            sb.append(getFilteredAttributeDBStr(phAttributeList, true, true));
            if (startDate != -1) {
                String dateString =
                    tcDateFormatter.format(new Date(startDate), tcDateFormatter.SHORT,
                                           tcDateFormatter.LONGDAY, getDataBase());
                if (getDataBase().getDatabaseProductName().equals("Oracle"))
                    pstrPH_NAME =
                            pstrPH_NAME + " and req_create > to_date('" + dateString +
                            "', 'MM/DD/YY HH24:MI:SS') ";
                else
                    pstrPH_NAME = pstrPH_NAME + " and req_create > '" + dateString +
                                  "' ";
            }
            if (endDate != -1) {
                String dateString =
                    tcDateFormatter.format(new Date(endDate), tcDateFormatter.SHORT,
                                           tcDateFormatter.LONGDAY, getDataBase());
                if (getDataBase().getDatabaseProductName().equals("Oracle"))
                    pstrPH_NAME =
                            pstrPH_NAME + " and req_create < to_date('" + dateString +
                            "', 'MM/DD/YY HH24:MI:SS') ";
                else
                    pstrPH_NAME = pstrPH_NAME + " and req_create < '" + dateString +
                                  "' ";
            }
            sb.append(pstrPH_NAME);
            callableStatement.setStatement(getDataBase(),
                                           "{ call XL_SP_FindRequests( ?,?,?,?,?,?,?,?,?,? ) }");
            callableStatement.setOutputInt(3);
            callableStatement.setOutputCursor(4);
            callableStatement.setOutputInt(7);
            callableStatement.setLong(1,
                                      Long.parseLong(getDataBase().getUser()));
            callableStatement.setString(2, sb.toString());
            callableStatement.setLong(5, start_row);
            callableStatement.setLong(6, records_per_page);
            callableStatement.setString(8, fullInList.toString());
            if (include_extra_columns)
                callableStatement.setInt(9, 1);
            else
                callableStatement.setInt(9, 0);
            Integer cachedRowCount = null;
            boolean rowCountWasNotCalled = false;
            if ((cachedRowCount =
                        (Integer)CacheUtil.getCachedObject(keyToCachedValue,
                                                           "StoredProcAPI")) ==
                null)
                rowCountWasNotCalled = true;
            if (rowCountWasNotCalled)
                callableStatement.setInt(10, 1);
            else
                callableStatement.setInt(10, 0);
            callableStatement.execute();
            if (callableStatement.getInt(7) == -1)
                throw new tcAPIException("Invalid user key");
            if (rowCountWasNotCalled) {
                inTotalRows = callableStatement.getInt(3);
                /*
                 * Cache the total row count for the next execution
                 * of this procedure that will be done solely for the
                 * page through the resulting pages that was returned
                 * by the original "select all" this procedure
                 */
                CacheUtil.putObjectIntoCache(keyToCachedValue,
                                             new Integer(inTotalRows),
                                             "StoredProcAPI");
            } else {
                inTotalRows = cachedRowCount.intValue();
            }
        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error executing procedure XL_SP_FindRequests");
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error executing procedure XL_SP_FindRequests");
        } catch (NumberFormatException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error converting the user key to long");
        } catch (tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error getting the user key");
        }
        callableStatement.getDataSetData().inTotalRows = inTotalRows;
        return callableStatement.getDataSetData();
    }

    public tcResultSet findRequests(Map mappings) throws tcAPIException {
        return new tcMetaDataSet(findRequests(getMapping(mappings), -1, -1),
                                 getDataBase());
    }

    public tcResultSet findRequests(Map mapping, Date startDate,
                                    Date endDate) throws tcAPIException {
        long startDatelong = -1;
        long endDatelong = -1;
        if (startDate != null)
            startDatelong = startDate.getTime();
        if (endDate != null)
            endDatelong = endDate.getTime();
        return new tcMetaDataSet(findRequests(getMapping(mapping),
                                              startDatelong, endDatelong),
                                 getDataBase());
    }

    private tcDataSetData findRequests(tcMapping[] phAttributeList,
                                       long startDate,
                                       long endDate) throws tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                  "tcRequestOperationsBean/findRequests"));
        tcDataSet tcds = new tcDataSet();
        boolean rqrTableExists = false;
        boolean ostTableExists = false;
        if (phAttributeList.length == 0)
            throw new tcAPIException("Attribute list is empty.  " +
                                     "Please enter some filtering criteria.");
        try {
            Map mAttributeList = getMap(phAttributeList);
            StringBuffer sb = new StringBuffer();
            sb.append("select req_key from req req ");
            String pstrPH_NAME = getQueryFiltering(mAttributeList);
            if (pstrPH_NAME.indexOf("rqr.") != -1) {
                sb.append(", usr rqr ");
                rqrTableExists = true;
            }
            if (pstrPH_NAME.indexOf("OST_STATUS") != -1) {
                sb.append(",ost ost ");
                ostTableExists = true;
            }
            sb.append(" where ");
            sb.append(pstrPH_NAME.substring(5));
            if (rqrTableExists)
                sb.append(" and rqr.usr_key=req.req_createby ");
            if (ostTableExists)
                sb.append(" and req.ost_key=ost.ost_key ");
            pstrPH_NAME = "";
            if (startDate != -1) {
                String dateString =
                    tcDateFormatter.format(new Date(startDate), tcDateFormatter.SHORT,
                                           tcDateFormatter.MEDIUM, getDataBase());
                if (getDataBase().getDatabaseProductName().equals("Oracle"))
                    pstrPH_NAME =
                            pstrPH_NAME + " and req_create > to_date('" + dateString +
                            "', 'MM/DD/YY HH:MI:SS AM') ";
                else
                    pstrPH_NAME = pstrPH_NAME + " and req_create > '" + dateString +
                                  "' ";
            }
            if (endDate != -1) {
                String dateString =
                    tcDateFormatter.format(new Date(endDate), tcDateFormatter.SHORT,
                                           tcDateFormatter.MEDIUM, getDataBase());
                if (getDataBase().getDatabaseProductName().equals("Oracle"))
                    pstrPH_NAME =
                            pstrPH_NAME + " and req_create < to_date('" + dateString +
                            "', 'MM/DD/YY HH:MI:SS AM') ";
                else
                    pstrPH_NAME = pstrPH_NAME + " and req_create < '" + dateString +
                                  "' ";
            }
            sb.append(pstrPH_NAME);
            tcds.setQuery(getDataBase(), sb.toString());
            tcds.executeQuery();
            int rowCount = tcds.getRowCount();
            if (rowCount > 0) {
                long[] lngReqKeyArray = new long[rowCount];
                for (int i = 0;
                     i < tcds.getRowCount(); i++) {
                    tcds.goToRow(i);
                    lngReqKeyArray[i] = tcds.getLong("req_key");
                }
                tcResultSet metaDataSet = findRequests(lngReqKeyArray);
                return ((tcMetaDataSet)metaDataSet).getDataSetData();
            }
            sb.delete(0, sb.length());
            sb.append(getRequestBaseQueryStringBuffer2());
            sb.append(" and 1=2");
            tcds.setQuery(getDataBase(), sb.toString());
            tcds.executeQuery();
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      "Error occurred while finding requests."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding requests.");
        } catch (tcAPIException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      "Error occurred while finding requests."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding requests.");
        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      "Error occurred while finding requests."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding requests.");
        } catch (tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      "Error occurred while finding requests."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                      "tcRequestOperationsBean/findRequests",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding requests.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                  "tcRequestOperationsBean/findRequests"));
        return tcds.getDataSetData();
    }

  private String getQueryFiltering(Map filters)
    throws tcAPIException
  {
    String key;
    String value;
    StringBuffer sbFiltering;
    StringTokenizer st;

    sbFiltering = new StringBuffer();
    for(Iterator i = filters.keySet().iterator(); i.hasNext();)
    {
      key   = (String)i.next();
      value = (String)filters.get(key);
      sbFiltering.append(" and ");
      st = new StringTokenizer(value, ";");
      if(st.countTokens() > 1)
      {
        sbFiltering.append(" (");
        while(st.hasMoreTokens())
        {
          value = st.nextToken().trim();
          if(("Requests.key".equalsIgnoreCase(key)) ||
             ("Requests.Created By".equalsIgnoreCase(key)))
            sbFiltering.append(new StringBuffer().append(" ").append(getColumnName(key)).append(" ").toString());
          else
          {
            sbFiltering.append("upper(");
            sbFiltering.append(getColumnName(key));
            sbFiltering.append(')');
          }
          if(value.indexOf("*") != -1)
          {
            value = value.replace('*', '%');
            sbFiltering.append(" like ");
          } else
          {
            sbFiltering.append("=");
          }
          if(("Requests.key".equalsIgnoreCase(key)) ||
             ("Requests.Created By".equalsIgnoreCase(key)))
          {
            sbFiltering.append('\'');
            sbFiltering.append(value.replace("'", "''"));
            sbFiltering.append('\'');
            sbFiltering.append(" OR ");
          } else
          {
            sbFiltering.append("upper('");
            sbFiltering.append(value.replace("'", "''"));
            sbFiltering.append("') OR ");
          }
        }

        sbFiltering.replace(sbFiltering.length() - 4, sbFiltering.length(), ") ");
      } else
      {
        if(("Requests.key".equalsIgnoreCase(key)) ||
           ("Requests.Created By".equalsIgnoreCase(key)))
        {
            if (getColumnName(key).equalsIgnoreCase("REQUESTER")) {
                sbFiltering.append(" rqr.usr_login ");
            } else {
                sbFiltering.append(new StringBuffer().append(" ").append(getColumnName(key)).append(" ").toString());
            }
        }
        else
        {
          sbFiltering.append(" upper(");
          if (getColumnName(key).equalsIgnoreCase("REQUESTER")) {
              sbFiltering.append("rqr.usr_login");
          } else {
              sbFiltering.append(getColumnName(key));
          }
          sbFiltering.append(") ");
        }
        if(value.indexOf("*") != -1)
        {
          value = value.replace('*', '%');
          sbFiltering.append(" like ");
        } else
        {
          sbFiltering.append("=");
        }
        if(("Requests.key".equalsIgnoreCase(key)) ||
           ("Requests.Created By".equalsIgnoreCase(key)))
        {
          sbFiltering.append('\'');
          sbFiltering.append(value.replace("'", "''"));
          sbFiltering.append('\'');
        }
        else
        {
          sbFiltering.append("upper('");
          sbFiltering.append(value.replace("'", "''"));
          sbFiltering.append("') ");
        }
      }
    }

    return sbFiltering.toString();
  }

  public tcResultSet findRequests(long requestKeys[])
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;
    tcDataSet dataSet = new tcDataSet();
      tcREQ tcREQ = new tcREQ();
    StringBuffer theQStrBuf;
    String allowedRequest[];

     //    Filter only those requests to which
     //    logged user is allowed.
      try {
          allowedRequest = tcREQ.getAllowedRequestsFromReqKey(getDataBase(),
                  getDataBase().getUser(),
                  requestKeys);
      } catch (tcDataAccessException e) {
          throw new tcAPIException(e.getMessage());
      } catch (tcClientDataAccessException e) {
          throw new tcAPIException(e.getMessage());
      } catch (tcDataSetException e) {
          throw new tcAPIException(e.getMessage());
      }
      theQStrBuf = getRequestBaseQueryStringBuffer2();
      if(allowedRequest == null || allowedRequest.length <= 0)
      {
          try {
              theQStrBuf.append(" and 1 = 2");
              dataSet.setQuery(getDataBase(), theQStrBuf.toString());
              dataSet.executeQuery();
              metaDSTcMetaDataSet = new tcMetaDataSet(dataSet, getDataBase());
              return metaDSTcMetaDataSet;
          } catch (tcDataSetException ex) {
              throw new tcAPIException(ex.getMessage());
          }
      }
      try {
          // Split the key list into groups of 1000 per "in" clause
          theQStrBuf.append(" and ( req.req_key in (");
          for(int i = 0; i < allowedRequest.length; i++)
          {
              if(i > 0)
              {
                  if(i % 1000 == 0)
                      theQStrBuf.append(") or req.req_key in (");
                  else
                      theQStrBuf.append(',');
              }
              theQStrBuf.append( allowedRequest[i] );
          }
          theQStrBuf.append(") )");
          dataSet.setQuery(getDataBase(), theQStrBuf.toString());
          dataSet.executeQuery();
          metaDSTcMetaDataSet = new tcMetaDataSet(dataSet, getDataBase());
          return metaDSTcMetaDataSet;
      } catch (tcDataSetException e) {
          throw new tcAPIException(e.getMessage());
      }
  }

  public tcResultSet findRequestsByDate(Date msStartDate,
                                                           Date msEndDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByDate(msStartDate.getTime(), msEndDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsByDate(long msStartDate,
                                                        long msEndDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate"));
    StringBuffer theQStrBuf;
    tcDataSetData results = null;
    tcDataSet dataSet = new tcDataSet();
    Date msStartDate2;
    Date msEndDate2;

    msStartDate2 = new Date(msStartDate);
    msEndDate2   = new Date(msEndDate);
    try
    {
      String msStartDateString;
      String msEndDateString;

      msStartDateString = tcDateFormatter.format(msStartDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      msEndDateString = tcDateFormatter.format(msEndDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());

      reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "msStartDateString", msStartDateString));
      reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "msEndDateString", msEndDateString));

      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create > to_date('");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" and req_create < to_date('");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create > '");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("' and req_create < '");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("' order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsByDate"));
    return results;
  }

  public tcResultSet findRequestsAfterDate(Date msStartDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(findRequestsAfterDate(msStartDate.getTime()), getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsAfterDate(long msStartDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate"));
    Date msStartDate2;
    tcDataSetData results = null;
    StringBuffer theQStrBuf;
    tcDataSet dataSet = new tcDataSet();

    msStartDate2 = new Date(msStartDate);
    try
    {
      String msStartDateString;

      msStartDateString = tcDateFormatter.format(msStartDate2,
                                            tcDateFormatter.SHORT,
                                            tcDateFormatter.LONGDAY,
                                            getDataBase());
      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create > to_date('");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create > '");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("'");
        theQStrBuf.append(" order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsAfterDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsAfterDate"));
    return results;
  }

  public tcResultSet findRequestsBeforeDate(Date msEndDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(findRequestsBeforeDate(msEndDate.getTime()), getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsBeforeDate(long msEndDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate"));
    Date msEndDate2;
    tcDataSetData results = null;
    StringBuffer theQStrBuf;
    tcDataSet dataSet = new tcDataSet();

    msEndDate2 = new Date(msEndDate);
    try
    {
      String msEndDateString;

      msEndDateString = tcDateFormatter.format(msEndDate2,
                                            tcDateFormatter.SHORT,
                                            tcDateFormatter.LONGDAY,
                                            getDataBase());
      theQStrBuf = getRequestBaseQueryStringBuffer();
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and req_create < to_date('");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" order by req.req_key");
      }else
      {
        theQStrBuf.append(" and req_create < '");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("'");
        theQStrBuf.append(" order by req.req_key");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests after date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests after date.");
    }
    catch(tcAPIException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate",
                "Error occurred while finding requests before date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsBeforeDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests before date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsBeforeDate"));
    return results;
  }

  public tcResultSet findRequestsByStatusDate(String msRequestStatus[],
                                                                 Date msStartDate,
                                                                 Date msEndDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByStatusDate(msRequestStatus,
                                 msStartDate.getTime(),
                                 msEndDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

  private tcDataSetData findRequestsByStatusDate(String msRequestStatus[],
                                                              long msStartDate,
                                                              long msEndDate)
    throws tcAPIException
  {
    reqLogger.debug(
        LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate"));
    StringBuffer theQStrBuf;
    tcDataSetData results = null;
    tcDataSet dataSet = new tcDataSet();
    Date msStartDate2;
    Date msEndDate2;

    msStartDate2 = new Date(msStartDate);
    msEndDate2   = new Date(msEndDate);
    try
    {
      String msStartDateString;
      String msEndDateString;

      msStartDateString = tcDateFormatter.format(msStartDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      msEndDateString = tcDateFormatter.format(msEndDate2,
                                               tcDateFormatter.SHORT,
                                               tcDateFormatter.LONGDAY,
                                               getDataBase());
      theQStrBuf = getRequestHistoryBaseQueryStringBuffer(msRequestStatus);
      if(getDataBase().getDatabaseProductName().equals("Oracle"))
      {
        theQStrBuf.append(" and rqh_create > to_date('");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS')");
        theQStrBuf.append(" and rqh_create < to_date('");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
      }else
      {
        theQStrBuf.append(" and rqh_create > '");
        theQStrBuf.append(msStartDateString);
        theQStrBuf.append("' and rqh_create < '");
        theQStrBuf.append(msEndDateString);
        theQStrBuf.append("' order by req.req_key ");
      }
      dataSet.setQuery(getDataBase(), theQStrBuf.toString());
      dataSet.executeQuery();
      // Remove duplicate requests (rows are ordered by req_key).
      long rid = 0;
      for (int iCnt = 0; iCnt < dataSet.getRowCount(); iCnt++) {
          dataSet.goToRow(iCnt);
          if (rid == dataSet.getLong("req_key")) {
              dataSet.deleteRow();
              iCnt--;
          } else {
              rid = dataSet.getLong("req_key");
          }
      }
      results = dataSet.getDataSetData();
    }
    catch(tcDataSetException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    catch(tcClientDataAccessException ex)
    {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate",
                "Error occurred while finding requests by date."));
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               "tcRequestOperationsBean/findRequestsByStatusDate",
               ex.getMessage()), ex);
        throw new tcAPIException("Error occurred while finding requests by date.");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/findRequestsByStatusDate"));
    return results;
  }

  public tcResultSet findRequestsByStatusAfterDate(String msRequestStatus[],
                                                                      Date msStartDate)
    throws tcAPIException
  {
    tcMetaDataSet metaDSTcMetaDataSet;

    metaDSTcMetaDataSet =
      new tcMetaDataSet(
        findRequestsByStatusAfterDate(msRequestStatus, msStartDate.getTime()),
        getDataBase());

    return metaDSTcMetaDataSet;
  }

	/**
	 * Returns request-history rows with rqh_create strictly after startDate (epoch milliseconds), one
	 * row per request, in req_key order.
	 */
	private tcDataSetData findRequestsByStatusAfterDate(String[] status, long startDate) throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/findRequestsByStatusAfterDate"));

		tcDataSet objDataSet = new tcDataSet();
		Date afterDate = new Date(startDate);

		try
		{
			String formatedDate = tcDateFormatter.format(afterDate, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY,
														 getDataBase());
			StringBuffer qb = getRequestHistoryBaseQueryStringBuffer(status);

			// On Oracle the text is parsed with to_date, so the mask 'MM/DD/YY HH24:MI:SS' must
			// match what tcDateFormatter produces with SHORT/LONGDAY. Other databases compare
			// against the raw string literal.
			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				qb.append(" and rqh_create > to_date('");
				qb.append(formatedDate);
				// The order by req_key is required. The duplicate-dropping loop below only
				// compares each row with the one before it.
				qb.append("', 'MM/DD/YY HH24:MI:SS')  order by req.req_key");
			}
			else
			{
				qb.append(" and rqh_create > '");
				qb.append(formatedDate);
				qb.append("'");
				qb.append(" order by req.req_key");
			}
			objDataSet.setQuery(getDataBase(), qb.toString());
			objDataSet.executeQuery();

			long oldReqKey = 0;

			// Rows are ordered by request key; drop repeated rows of the same request
			for (int i=0; i<objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);
				if (oldReqKey == objDataSet.getLong("req_key"))
				{
					objDataSet.deleteRow();
					// deleteRow shifts the later rows up, so step back to revisit this index. The
					// loop bound is reread on every pass.
					i--;
				}
				else
				{
					oldReqKey = objDataSet.getLong("req_key");
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/findRequestsByStatusAfterDate"));
			return objDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			// The cause is only logged here. The thrown exception carries just this fixed message.
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusAfterDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
	}


	/**
	 * Retrieve all the requests have the given status and before the specific date.
	 *
	 * @param status Status of the request for which search is to be performed.
	 * 				 Example: Received
	 * @param endDate Date before which the status of the request is to be searched
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 */
	public tcResultSet findRequestsByStatusBeforeDate(String[] status, Date endDate)
		   throws tcAPIException
	{
		// endDate must be non-null.
		return new tcMetaDataSet(findRequestsByStatusBeforeDate(status, endDate.getTime()), getDataBase());
	}

	/**
	 * Same as the after-date search but with rqh_create strictly before endDate. Rows are ordered and
	 * reduced to one per request in the same way.
	 */
	private tcDataSetData findRequestsByStatusBeforeDate(String[] status, long endDate) throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/findRequestsByStatusBeforeDate"));

		tcDataSet objDataSet = new tcDataSet();
		Date beforeDate = new Date(endDate);

		try
		{
			String formatedDate = tcDateFormatter.format(beforeDate, tcDateFormatter.SHORT,
				tcDateFormatter.LONGDAY, getDataBase());
			StringBuffer qb = getRequestHistoryBaseQueryStringBuffer(status);

			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				qb.append(" and rqh_create < to_date('");
				qb.append(formatedDate);
				// The order by req_key is required by the duplicate-dropping loop below.
				qb.append("', 'MM/DD/YY HH24:MI:SS') order by req.req_key");
			}
			else
			{
				qb.append(" and rqh_create < '");
				qb.append(formatedDate);
				qb.append("'");
				qb.append(" order by req.req_key");
			}
			objDataSet.setQuery(getDataBase(), qb.toString());
			objDataSet.executeQuery();

			long oldReqKey = 0;

			// Rows are ordered by request key; drop repeated rows of the same request
			for (int i=0; i<objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);
				if (oldReqKey == objDataSet.getLong("req_key"))
				{
					objDataSet.deleteRow();
					// deleteRow shifts the later rows up, so step back to revisit this index.
					i--;
				}
				else
				{
					oldReqKey = objDataSet.getLong("req_key");
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/findRequestsByStatusBeforeDate"));
			return objDataSet.getDataSetData();
		}
		catch(tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 "Error occurred while finding requests by date."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findRequestsByStatusBeforeDate",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding requests by date.");
		}
	}

	/**
	 * Retrieve the requests for the objects whose name matches the given pattern.
	 *
	 * @param name Object name pattern; '*' acts as wildcard
	 * @param status Request statuses to filter on
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 * @throws tcObjectNotFoundException if no object matches the name
	 */
	public tcResultSet getRequestsForObject(String name,String[] status)
		   throws tcAPIException,tcObjectNotFoundException
	{
		return new tcMetaDataSet(getRequestsForObjectData(name, status), getDataBase());
	}

	/**
	 * Resolves name to object keys, then returns the requests linked to those objects through rqo.
	 * The results are limited by the view-control subquery and, optionally, by status.
	 */
	private tcDataSetData getRequestsForObjectData(String name,String[] status)
			throws tcAPIException,tcObjectNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
												  "tcRequestOperationsBean/getRequestsForObjectData"));
		int itemCount = 0;
		StringBuffer objQueryBuf = new StringBuffer(1024);
		StringBuffer objs = new StringBuffer(1024);
		String temp;
		String stringForStatus = "";
		tcDataSet objDataSet = new tcDataSet();

		try
		{
			objs.append("select obj_key, obj_order_for from obj where upper(obj_name) like upper('");
			// '*' becomes the LIKE wildcard and single quotes are doubled so the name stays inside
			// the literal, e.g. "O'Net*" becomes "O''Net%". Both sides are upper-cased, so
			// matching ignores case.
			String rs = name.replace('*', '%').replace("'", "''");
			objs.append(rs).append("')");
			objDataSet.setQuery(getDataBase(), objs.toString());
			objDataSet.executeQuery();

			// Failing here also guarantees the "in (...)" list below is never empty.
			if(objDataSet.getRowCount() == 0 )
			{
				reqLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
												  "tcRequestOperationsBean/getRequestsForObjectData",
												  "Object with name '" + name + "' does not exist."));
				throw new tcObjectNotFoundException("Object with name '" + name + "' does not exist.");
			}

			StringBuffer objids = new StringBuffer();

			// Joins the matched keys with commas, e.g. keys 3 and 7 give "3,7".
			for(int i = 0; i < objDataSet.getRowCount(); i++)
			{
				objDataSet.goToRow(i);

				String tmpObjKey = objDataSet.getString("obj_key");
				if(i != 0)
				{
					objids.append(",").append(tmpObjKey);
				}
				else
				{
					objids.append(tmpObjKey);
				}
			}
			temp = objids.toString();
			String culp = getDataBase().getUser();
			// Embedded below as "req.req_key in (...)", so this query must select request keys.
			String vcq = tcREQ.getViewControlQuery(getDataBase(), culp);

			// Appended directly after the last fixed column, so a non-empty value must start with
			// its own comma.
			String addedColumns = objDataSet.getColumnNames(getDataBase(), "req");

			// status and each of its elements must be non-null. Blank entries are skipped and
			// quotes doubled. {"Received", " ", "Closed"} yields "'Received','Closed'," before the
			// trailing comma is cut.
			for(int i = 0; i < status.length; i++)
			{
				if(!status[i].trim().equals(""))
				{
					stringForStatus += "'"+ status[i].replace("'", "''") + "',";
					itemCount++;
				}
			}

			if( itemCount > 0)
			{
				stringForStatus = stringForStatus.trim();
				if (stringForStatus.equals(""))
				{
					stringForStatus = "'',";
				}
				stringForStatus = stringForStatus.substring(0, stringForStatus.length()-1);
			}
			else
			{
				stringForStatus = "''";
			}

			objQueryBuf.delete(0, objQueryBuf.length());
			// A request linked to several of the matched objects appears once per rqo row;
			// distinct collapses those.
			objQueryBuf.append("select distinct req.req_number,req.req_createby,req.req_create,");
			objQueryBuf.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
			objQueryBuf.append("req.req_priority,req.req_rowver, req.ost_key,orc_key,");
			objQueryBuf.append("ost_status,rqr.usr_login as requester, rqr.usr_first_name as ");
			objQueryBuf.append("requester_first_name, rqr.usr_last_name as requester_last_name, ");
			objQueryBuf.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
			objQueryBuf.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
			objQueryBuf.append("reqadm.usr_first_name as requestadmin_first_name, ");
			objQueryBuf.append("reqadm.usr_last_name as requestadmin_last_name");
			objQueryBuf.append(addedColumns);
			objQueryBuf.append(" from rqo rqo, usr rqr, req req ");
			// The outer join keeps requests with no req.usr_key; the reqadm columns are then null.
			objQueryBuf.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
			objQueryBuf.append("ost ost ");
			objQueryBuf.append("where rqr.usr_key=req.req_createby AND req.ost_key=ost.ost_key and ");
			objQueryBuf.append("req.req_key=rqo.req_key and req.req_key in (");
			objQueryBuf.append(vcq);
			objQueryBuf.append(") and rqo.obj_key in (");
			objQueryBuf.append(temp);
			objQueryBuf.append(")");


			// With no non-blank status, no status filter is added and requests of every status are
			// returned.
			if (itemCount > 0)
			{
				objQueryBuf.append(" and ost.ost_status in (");
				objQueryBuf.append(stringForStatus);
				objQueryBuf.append(")");
			}

			objDataSet.setQuery(getDataBase(), objQueryBuf.toString());
			objDataSet.executeQuery();

			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
													  "tcRequestOperationsBean/getRequestsForObjectData"));
			return objDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
		catch (tcDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
		catch (tcClientDataAccessException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 "Error occurred while getting requests for object with name '" + name + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForObjectData",
											 e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting requests for object with name '" + name + "'.");
		}
	}

	/**
	 * Retrieve the requests targeting the given user up to the given date.
	 *
	 * @param userKey Key of the target user
	 * @param status Request statuses to filter on
	 * @param beforeDate Upper date limit
	 * @return the matching requests
	 * @throws tcAPIException if the requests cannot be read
	 * @throws tcUserNotFoundException if the user does not exist
	 */
	public tcResultSet getRequestsForUserTarget(long userKey, String[] status, Date beforeDate)
			throws tcAPIException,tcUserNotFoundException
	{
		// -1 means no lower date bound. beforeDate must be non-null.
		return new tcMetaDataSet(getRequestsForUserTargetDateData(userKey, status, -1, beforeDate.getTime(), null)
								 , getDataBase());
	}

	public tcResultSet getRequestsForUserTarget(long userKey, String[] status, Map additionalRequestParameters,
												Date afterDate, Date beforeDate)
			throws tcAPIException,tcUserNotFoundException
	{
		// -1 marks an open bound. A null afterDate or beforeDate leaves that side unlimited.
		long after = -1;
		long before = -1;

		if (afterDate != null)
		{
			after = afterDate.getTime();
		}
		if (beforeDate != null)
		{
			before = beforeDate.getTime();
		}
		return new tcMetaDataSet(getRequestsForUserTargetDateData(userKey, status, after, before,
																  additionalRequestParameters), getDataBase());
	}

	/**
	 * Same as the dated search with both date bounds open.
	 */
	public tcResultSet getRequestsForUserTarget(long userKey,String[] status,Map additionalRequestParameters)
		   throws tcAPIException,tcUserNotFoundException
	{
		return new tcMetaDataSet(getRequestsForUserTargetData(userKey, status, additionalRequestParameters),
								 getDataBase());
	}

	private tcDataSetData getRequestsForUserTargetData(long userKey,
															   String[] status, Map additionalRequestParameters)
		   throws tcAPIException,tcUserNotFoundException
	{
		// Both dates -1, so no date filtering is applied.
		return getRequestsForUserTargetDateData(userKey, status, -1, -1, additionalRequestParameters);
	}

  /**
    * Finds the requests of a user, optionally limited by task status,
    * creation dates and further filtering criteria.
    * @param cRequesterKey The key of the usr whose request are to
    *                      be found
    * @exception tcAPIException if the requests can not be read.
    * @exception tcUserNotFoundException if the user is not found.
    * @return the data of the matching requests
    */
   private tcDataSetData getRequestsForUserTargetDateData (long cRequesterKey,String[] filterTaskStatus,long lRequestCreationStartDate,long lRequestCreationEndDate,Map mapForQuery)
	  throws tcAPIException, tcUserNotFoundException {
	  reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData"));
	   int iTaskStatusLength = 0;
	   StringBuffer sb = new StringBuffer(1024);
	   String sTaskStatus = "";
	   String param1;
	   tcDataSet query = new tcDataSet();
	   boolean isFilteredByRequesterAttribute = false;
	   try {
		   StringBuffer criteria = new StringBuffer();
		   tcMapping mappingValues[] = null;
		   Vector criteriaParameters = null;
		   int cParamterCountForQuery = 0;
		   int cReqColsParamCount = 0;
		   if(mapForQuery!=null)
			  mappingValues = getColumnNameMap(getMapping(mapForQuery));
                   if(mappingValues != null){                       
                    if(mappingValues.length > 0)
                    criteriaParameters = new Vector();                    
		      
		      for(int i=0,nColCount=1;i<mappingValues.length;i++){
			 

			if(mappingValues[i].value.equals("")) continue;
			
                            if(mappingValues[i].name.equals("REQUESTER"))
			   {
			     mappingValues[i].name = "rqr.usr_login";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
			     isFilteredByRequesterAttribute = true;
			   }
                           else if(mappingValues[i].name.equals("REQUESTER_FIRST_NAME"))
			   {
                             mappingValues[i].name = "rqr.usr_first_name";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
                             isFilteredByRequesterAttribute = true;
                           }
                           else if(mappingValues[i].name.equals("REQUESTER_LAST_NAME"))
			   {
			     mappingValues[i].name = "rqr.usr_last_name";
                             mappingValues[i].value = mappingValues[i].value.toUpperCase();
                             isFilteredByRequesterAttribute = true;
                           }
                            criteria.append(" and upper(");
				criteria.append(mappingValues[i].name);
				if(mappingValues[i].value.indexOf("*") != -1){
				  criteria.append(") like upper(?)");
				  criteriaParameters.add(mappingValues[i].value.replace('*','%'));
				}
				else{
				  criteria.append(") = upper(? )");
				  criteriaParameters.add(mappingValues[i].value);
				}
		      }
		   }
		   
		   String sReqCreationDateCriteria = "";
		   if (lRequestCreationStartDate != -1)
		   {
		     String datestring = tcDateFormatter.format(new Date(lRequestCreationStartDate), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
		     if(getDataBase().getDatabaseProductName().equals("Oracle"))
		       sReqCreationDateCriteria += (" and req_create > to_date('"+datestring+"', 'MM/DD/YY HH24:MI:SS') ");
		     else
		       sReqCreationDateCriteria += (" and req_create > '"+datestring+"' ");		     
		   }
		   
		   if (lRequestCreationEndDate != -1)
		   {
	       String datestring = tcDateFormatter.format(new Date(lRequestCreationEndDate), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
		     if(getDataBase().getDatabaseProductName().equals("Oracle"))
		       sReqCreationDateCriteria += (" and req_create < to_date('"+datestring+"', 'MM/DD/YY HH24:MI:SS')");
		     else
		       sReqCreationDateCriteria += (" and req_create < '"+datestring+"'");
		   }
		  
		   
		   param1 = "select usr_key from usr where usr_key = " + cRequesterKey;

		   query.setQuery(getDataBase(), param1);
		   query.executeQuery();

		   int rowCount = query.getRowCount();
		   if(rowCount == 0) {
		      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"User with key '" + cRequesterKey + "' does not exist."));	
		      throw new tcUserNotFoundException(
				     "User with key '" + cRequesterKey + "' does not exist.");
		   }
                         getDataBase().getUser();
		   /// getting all the columnName for the req table
		   String sColNames = query.getColumnNames(getDataBase(),"req");


		   if(filterTaskStatus.length > 0)
		   {
		   for(int i=0;i<filterTaskStatus.length;i++)
				{
					if(filterTaskStatus[i].trim().equals(""))
						continue;
					// quotes are doubled so that a status can not end the SQL literal
					sTaskStatus += ("'" + filterTaskStatus[i].replace("'", "''") + "',");
					iTaskStatusLength++;
				}

				if (sTaskStatus.trim().equals(""))
					sTaskStatus = "''";
				else
					sTaskStatus = sTaskStatus.substring(0,sTaskStatus.length()-1);
		   }
		  else
				sTaskStatus = "''";
                
                String strQueryForReqKeys = "";
                StringBuffer sbQueryForReqKeys = new StringBuffer();
                sbQueryForReqKeys.append("select req.req_key from req req, rqu rqu  ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(", ost ost ");
                }
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(", usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key ");
                }
                  
                sbQueryForReqKeys.append(" where ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" req.ost_key=ost.ost_key and  ");
                }
                sbQueryForReqKeys.append("rqu.req_key=req.req_key " );
                sbQueryForReqKeys.append("and rqu.usr_key=" + cRequesterKey + " ");
                sbQueryForReqKeys.append(sReqCreationDateCriteria);
                if(iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" and " + "ost.ost_status in (");
                  sbQueryForReqKeys.append( sTaskStatus );
                  sbQueryForReqKeys.append( ")" );
                }                              
                sbQueryForReqKeys.append(criteria.toString());
                cParamterCountForQuery+=1;
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(" and rqr.usr_key=req.req_createby ");
                }                
                sbQueryForReqKeys.append(" union ");
                sbQueryForReqKeys.append("select req.req_key from req req, rqd rqd ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(", ost ost ");
                }
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(", usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key ");
                }
                  
                sbQueryForReqKeys.append(" where ");
                if (iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" req.ost_key=ost.ost_key and  ");
                }
                sbQueryForReqKeys.append("rqd.req_key=req.req_key " );
                sbQueryForReqKeys.append("and rqd.rqd_attr_name='Users.Key' and rqd_attr_value='" + cRequesterKey + "' ");
                sbQueryForReqKeys.append(sReqCreationDateCriteria);
                if(iTaskStatusLength > 0)
                {
                  sbQueryForReqKeys.append(" and " + "ost.ost_status in (");
                  sbQueryForReqKeys.append( sTaskStatus );
                  sbQueryForReqKeys.append( ")" );
                }                                              
                sbQueryForReqKeys.append(criteria.toString());
                cParamterCountForQuery+=1;
                if (isFilteredByRequesterAttribute)
                {
                  sbQueryForReqKeys.append(" and rqr.usr_key=req.req_createby ");
                }                
                strQueryForReqKeys = sbQueryForReqKeys.toString();
                
               query = new tcDataSet();
               query = execPreparedStatement(strQueryForReqKeys,criteriaParameters,cParamterCountForQuery);
			  int nRequestKeyCount = query.getRowCount(); 
			  long requestKeyList[] = new long[0];
			  if(nRequestKeyCount > 0){
			  requestKeyList = new long[nRequestKeyCount];
			  for (int i=0; i<nRequestKeyCount; i++) {
			     query.goToRow(i);
				 requestKeyList[i] = query.getLong("req_key");
			  }
			  }
			  tcREQ req = new tcREQ();
			 String[] allowedRequestKeys = req.getAllowedRequestsFromReqKey(getDataBase(),getDataBase().getUser(),requestKeyList);
			 //Generate the select query
			 String requestKeys = APIUtils.getInClauseFromStringArray(allowedRequestKeys,"req.req_key");
                          sb.append("select req.req_number,req.req_createby,req.req_create,");
                          //REQ_KEY should be used for getting the List of requests.
                          sb.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
                          sb.append("req.req_priority,req.req_rowver, req.ost_key,orc_key,");
                           sb.append("req.req_consolidated_data_value,ost_status,rqr.usr_login as requester, ");
                           sb.append("rqr.usr_first_name as requester_first_name, " );
                           sb.append("rqr.usr_last_name as requester_last_name, " );
                           sb.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
                          sb.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
                          sb.append("reqadm.usr_first_name as requestadmin_first_name, ");
                          sb.append("reqadm.usr_last_name as requestadmin_last_name");
                          sb.append(sColNames);
                          //Additional requester related Info
                          sb.append(",mgr.usr_first_name rqr_mgr_fname,mgr.usr_last_name rqr_mgr_lname,");
                          sb.append("mgr.usr_login rqr_mgr_login,");
                          sb.append("mgr.usr_key rqr_mgr_key,req_upd_usr.usr_first_name req_updateby_fname, ");
                          sb.append("req_upd_usr.usr_last_name req_updateby_lname,");
                          sb.append("req_upd_usr.usr_login req_updateby_login ");
                          sb.append(" from req req ");
                          sb.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                          sb.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key, ");
                          sb.append("usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                          sb.append("ost ost where rqr.usr_key=req.req_createby AND ");
                          sb.append("req.ost_key=ost.ost_key ");
                          sb.append(requestKeys);

			  query = execPreparedStatement(sb.toString(),criteriaParameters,cReqColsParamCount);
                  reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData"));
		  return (query.getDataSetData());
	          }catch(tcDataSetException dse) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dse.getMessage()),dse);
		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	          }catch(tcDataAccessException dae) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dae.getMessage()),dae);

		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	         }catch(tcClientDataAccessException dace) {
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								"Error occurred while getting requests for usr with key '" + cRequesterKey + "'."));
		  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getRequestsForUserTargetBeforeDateData",
								dace.getMessage()),dace);
		  throw new tcAPIException("Error occurred while getting requests for usr with key '" + cRequesterKey + "'.");
	         }
  }	  
  
  private int countRequests(long[] requestKeys) throws tcAPIException
	{
		tcDataSet query = new tcDataSet();
		long requestKey = 0 ;
                tcREQ req = new tcREQ();
                String[] allowedRequestKeys;
                try
		{
			allowedRequestKeys = req.getAllowedRequestsFromReqKey(getDataBase(),getDataBase().getUser(),requestKeys);
		}catch(tcDataAccessException dae)
		{
                 throw new tcAPIException(dae.getMessage());
                }
		catch(tcClientDataAccessException dace)
		{
                  throw new tcAPIException(dace.getMessage());
                }
                catch(tcDataSetException dse)
		{
                  throw new tcAPIException(dse.getMessage());
                }
                String dayLimitName = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
                long dayLimit = -1;
		if (dayLimitName != null && dayLimitName.equals("DayLimit")){
		  String currentStartLimit      = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedByYou.DayLimit","null");
		  if(currentStartLimit.equalsIgnoreCase("null") || currentStartLimit.equals("") || currentStartLimit.equals("0"))
		    dayLimit = -1;
		  else
                    dayLimit = Long.parseLong(currentStartLimit);
		}
	        StringBuffer sb = new StringBuffer("SELECT COUNT(*) as count FROM REQ LEFT OUTER JOIN USR REQADM ");
		sb.append(" ON REQ.USR_KEY = REQADM.USR_KEY LEFT OUTER JOIN USR REQ_UPD_USR ");
		sb.append(" ON REQ.REQ_UPDATEBY=REQ_UPD_USR.USR_KEY LEFT OUTER JOIN USR " );
		sb.append(" RQR ON RQR.USR_KEY=REQ.REQ_CREATEBY LEFT OUTER JOIN USR MGR ");
		sb.append(" ON RQR.USR_MANAGER_KEY=MGR.USR_KEY, OST WHERE REQ.OST_KEY = OST.OST_KEY " );
		if (dayLimit != -1) {
		  try{
		    if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		      sb.append(" and REQ.REQ_CREATE > TO_DATE(sysdate -").append(dayLimit).append(")");
		    else
		      sb.append(" and REQ.REQ_CREATE > DATEADD(Dd, -").append(dayLimit).append(", GETDATE())");
		  }
                  catch(tcDataAccessException dae)
		  {
                    throw new tcAPIException(dae.getMessage());
                  }
		  catch(tcClientDataAccessException dace)
		  {
                    throw new tcAPIException(dace.getMessage());
                  }
		}
                if(allowedRequestKeys != null && allowedRequestKeys.length > 0)
                {
                  try
                  {
                    sb.append(" and ( ");
                    sb.append("req.req_key in (");

                    for(int i = 0 ; i < allowedRequestKeys.length ; i++)
                    {
                      if(i > 0)
                      {
                        // a new in-list is opened every 1000 keys
                        if(i % 1000 == 0)
                        {
                          sb.append(") or ");
                          sb.append("req.req_key in (");
                        }
                        else
                        sb.append(',');
                      }
                      sb.append(allowedRequestKeys[i]);
                    }
                    sb.append(") )");

                    query.setQuery(getDataBase(),sb.toString());
                    query.executeQuery();
                    return query.getInt("count");
                  }
                  catch(tcDataSetException dse)
                  {
                      throw new tcAPIException(dse.getMessage());
                  }
                }
                return 0;
	}
  
   public int getNumberOfRequestsCreatedByUser(java.util.Map mapForQuery) throws tcUserNotFoundException,tcAPIException {
	  reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
	  long cRequesterKey = 0;
	  tcDataSet query = new tcDataSet();
	  tcMapping mappingValues[] = getMapping(mapForQuery);
	  if(mappingValues.length==0)
	 	 throw new tcAPIException("Attribute list is empty.  Please enter some filtering criteria.");
	  try {
		  Map taskAttributes = getMap(mappingValues);
                  String dayLimitName = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
                  long dayLimit = -1;
		if (dayLimitName != null && dayLimitName.equals("DayLimit")){
		  String currentStartLimit      = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedByYou.DayLimit","null");
		  if(currentStartLimit.equalsIgnoreCase("null") || currentStartLimit.equals("") || currentStartLimit.equals("0"))
		    dayLimit = -1;
		  else
                    dayLimit = Long.parseLong(currentStartLimit);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select count(req_key) as count from req");
		String strBld = getQueryFiltering(taskAttributes);
		if(strBld.indexOf("OST_STATUS")!=-1){
		    sb.append(",ost where req.ost_key=ost.ost_key ");
			sb.append(strBld);
		}else{
			sb.append(" where ");
			strBld = strBld.substring(5);
			sb.append(strBld);
		}
		if (dayLimit != -1) {
		  try{
		    if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		      sb.append(" and REQ.REQ_CREATE > TO_DATE(sysdate -").append(dayLimit).append(")");
		    else
		      sb.append(" and REQ.REQ_CREATE > DATEADD(Dd, -").append(dayLimit).append(", GETDATE())");
		  }
		  catch(tcDataAccessException dae){
		    throw new tcAPIException(dae.getMessage());
		  }
		  catch(tcClientDataAccessException dace){
		    throw new tcAPIException(dace.getMessage());
		  }
		}

		query.setQuery(getDataBase(), sb.toString());
		query.executeQuery();
		return query.getInt("count");
	  } catch(tcDataSetException dse) {
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								"Error occurred while finding requests."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								dse.getMessage()),dse);
		throw new tcAPIException("Error occurred while finding requests.");
	  }catch(tcAPIException api) {
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								"Error occurred while finding requests."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcRequestOperationsBean/getNumberOfRequestsCreatedByUser",
								api.getMessage()),api);
		throw new tcAPIException("Error occurred while counting requests.");
	  }
  }

	/*
	 ** getNumberOfRequestsForTargetUser(long userKey)
	 **
	 ** DESCRIPTION:
	 **		This method gets the number of requests for the target user
	 **		and the number of requests raised for user
	 **
	 ** PARAMETERS:
	 **		long	userKey		The user key for the select command
	 **
	 ** EXCEPTIONS:
	 **		tcAPIException
	 **		tcUserNotFoundException
	 */
	 public int getNumberOfRequestsForTargetUser(long userKey) throws tcAPIException, tcUserNotFoundException
	 {
		 reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser"));
		 int number = 0;
		 StringBuffer selectString = new StringBuffer();
		 tcDataSet requestFileVector = new tcDataSet();
		 // -1 means no date limit; any other value is a number of days back from now.
		 long dayLimit = -1;
	 try
	 {
		 	 String counterType = APIUtils.getPTYProperty(getDataBase(),"XL.WebAdminHome.CounterDisplay.Type","null");
			 // The day limit applies only when the counter display type is "DayLimit"; otherwise
			 // both counts cover all dates.
			 if((counterType != null) && counterType.equals("DayLimit"))
			 {
				 String dLimit = APIUtils.getPTYProperty(getDataBase(),"XL.RequestRaisedForYou.DayLimit","null");
				 // The string "null" (the lookup default), an empty value and "0" all mean no
				 // limit.
				 if(dLimit.equalsIgnoreCase("null") || dLimit.equals("") || dLimit.equals("0")){
					 dayLimit = -1;
				 }else{
					 dayLimit = Long.parseLong(dLimit);
				 }
		 	 }
		 String getUSRKey = "select usr_key from usr where usr_key = " +userKey;
		 requestFileVector.setQuery(getDataBase(),getUSRKey);
		 requestFileVector.executeQuery();
		 // The user must exist, so an unknown key raises tcUserNotFoundException instead of
		 // returning 0.
		 if( requestFileVector.getRowCount() == 0)
		 {
			 reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
					"User with key '"+userKey+"' does not exist."));
			throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");
		 }
		 //Retrieve counter value of 'Request Raised For You'
		  selectString.append("select count(rqu.req_key) as counter ");
  		  selectString.append("from rqu rqu where rqu.usr_key=");
  		  selectString.append(userKey);
          if( dayLimit != -1)
		  {
			  if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
			  {
			  	  // For dayLimit 30 this keeps rows created after sysdate - 30, i.e. within the
			  	  // last 30 days.
			  	  selectString.append(" and rqu.rqu_create > TO_DATE(sysdate -" );
				  selectString.append(dayLimit);
				  selectString.append(")");
			  }
			  else
			  {
				  // Non-Oracle form of the same bound: 30 gives DATEADD(Dd, -30, GETDATE()).
				  selectString.append(" and rqu.rqu_create > DATEADD(Dd, -" ); //negative dayLimit added.
				  selectString.append(dayLimit);
				  selectString.append(", GETDATE())");
			  }
		  }
		      requestFileVector.setQuery(getDataBase(), selectString.toString());
		      requestFileVector.executeQuery();
		      // The result is the rqu count plus the rqd count, so a request found in both tables
		      // counts once per table.
		      number = requestFileVector.getInt("counter");

		//Retrieve counter value of 'Request Raised For'
		      selectString.delete(0,selectString.length());
		      // rqd_attr_value is compared as a quoted text literal holding the user key.
		      selectString.append("select count(rqd.req_key) as counter from rqd rqd where rqd_attr_name='Users.Key' and rqd_attr_value='");
		      selectString.append(userKey);
			  selectString.append('\'');
		      if( dayLimit != -1)
		      {
		    	  if(getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
		    	  {
		    		  selectString.append(" and rqd.rqd_create > TO_DATE(sysdate -" );
			          selectString.append(dayLimit);
			          selectString.append(")");
		    	  }
		    	  else
		    	  {
		              selectString.append(" and rqd.rqd_create > DATEADD(Dd, -" ); //negative dayLimit added.
			          selectString.append(dayLimit);
			          selectString.append(", GETDATE())");
		          }
		      }
			  requestFileVector.setQuery(getDataBase(), selectString.toString());
			  requestFileVector.executeQuery();
			  number += requestFileVector.getInt("counter");
			  reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser"));
			  return number;
	}
	catch (tcDataAccessException dae)
	{
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
				"Error occurred while getting requests for usr with key '"+userKey+"'."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", dae.getMessage()), dae);
		throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	catch (tcClientDataAccessException cdae)
	{
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
				"Error occurred while getting requests for usr with key '"+userKey+"'."));
		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", cdae.getMessage()), cdae);
		throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	catch (tcDataSetException dse)
	{
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser",
					"Error occurred while getting requests for usr with key '"+userKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsForTargetUser", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting requests for usr with key '"+userKey+"'.");
	}
	}//end method
	/*
	 ** getRequestsForOrganizationTarget(long orgKey, String[] requestStatuses)
	 **
	 ** DESCRIPTIONS:
	 **	returns the requests having one of the given request statuses whose
	 **  targets belong to the passed in organization key
	 **
	 ** EXCEPTIONS:
	 **	tcAPIException
	 **	tcOrganizationNotFoundException
	 */
	public tcResultSet getRequestsForOrganizationTarget(long orgKey, String[] requestStatuses)
			throws tcAPIException, tcOrganizationNotFoundException
	{
		return new tcMetaDataSet(getRequestsForOrganizationTargetData(orgKey, requestStatuses), getDataBase());
	}//end of method

	private tcDataSetData getRequestsForOrganizationTargetData(long orgKey, String[] requestStatuses)
			throws tcAPIException, tcOrganizationNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData"));

		int j = 0, count = 0;
		StringBuffer sqlBuff = new StringBuffer(1024);
		String listofreqStatus = "";
		String listAllReqStatus = "";
		tcDataSet organizationVector = new tcDataSet();
		try
		{
			String organizationQuery = "select act_key from act where act_key=" + orgKey;
			organizationVector.setQuery(getDataBase(), organizationQuery);
			organizationVector.executeQuery();
			// The organization must exist, so an unknown key raises
			// tcOrganizationNotFoundException instead of returning an empty set.
			if ( organizationVector.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
								"Organization with key '"+orgKey+"' does not exist"));
				throw new tcOrganizationNotFoundException("Organization with key '"+orgKey+"' does not exist");
			}
			// The view-control query is built for the logon user, so only requests that user may
			// see are returned.
			String userName = getDataBase().getUser();// with respect to view control
			String rec = tcREQ.getViewControlQuery(getDataBase(), userName);
			
			// These extra req columns are appended directly after requestadmin_last_name with no
			// separator added here.
			String selectCols = organizationVector.getColumnNames(getDataBase(), "req");
			//converting the status array into a string
			if (requestStatuses.length > 0)
			{
				// Blank statuses are skipped and count holds only the non-blank ones; e.g.
				// {"Open", " ", "Closed"} gives 'Open','Closed' and count 2.
				for (j = 0; j < requestStatuses.length; j++)
				{
					if (requestStatuses[j].trim().equals(""))
						continue;

					// quotes are doubled so a status cannot end the SQL literal
					listofreqStatus = listofreqStatus + "'" + requestStatuses[j].replace("'", "''") + "',";
					count++;
				}
				// The trailing comma is cut off; with no non-blank status the list is '' but is
				// not used.
				if(listofreqStatus.trim().equals(""))
					listAllReqStatus = "''";
				else
					listAllReqStatus = listofreqStatus.substring(0, listofreqStatus.length() - 1);
			} 
			else 
			{
				listAllReqStatus = "''";
			}
			
                        sqlBuff.append("select req.req_number,req.req_createby,req.req_create,");
			sqlBuff.append("req.req_key, req.req_type,req.req_target_type,req.req_obj_action,");
			sqlBuff.append("req.req_priority,req.req_note,req.req_rowver, req.ost_key,orc_key,");
			sqlBuff.append("ost_status,rqr.usr_login as requester, rqr.usr_first_name as ");
			sqlBuff.append("requester_first_name, rqr.usr_last_name as requester_last_name, ");
 			sqlBuff.append("req.req_update, req.req_updateby, reqadm.usr_key as ");
                        sqlBuff.append("requestadmin_key, reqadm.usr_login as requestadmin, ");
                        sqlBuff.append("reqadm.usr_first_name as requestadmin_first_name, ");
                        sqlBuff.append("reqadm.usr_last_name as requestadmin_last_name");
                        sqlBuff.append(selectCols);
                        sqlBuff.append(" from req req ");
                        sqlBuff.append("join usr reqadm on req.usr_key=reqadm.usr_key, ");
                        sqlBuff.append("usr rqr, rqa rqa, ost ost ");
                        sqlBuff.append("where rqr.usr_key=req.req_createby AND req.ost_key=ost.ost_key and ");
                        sqlBuff.append("req.req_key=rqa.req_key and req.req_key in (");
                        // Limits req_key to the keys returned by the view-control query.
                        sqlBuff.append(rec);
                        sqlBuff.append(") and rqa.act_key=");
                        sqlBuff.append(orgKey);
                        // With count 0 no status filter is added, so requests of every status are
                        // returned.
                        if (count > 0) {
                            sqlBuff.append(" and ost.ost_status in (");
                            sqlBuff.append(listAllReqStatus);
                            sqlBuff.append(")");
                        }
			organizationVector.setQuery(getDataBase(), sqlBuff.toString());
			organizationVector.executeQuery();
		}
		catch(tcDataSetException dse)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}
		catch(tcDataAccessException dae)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", dae.getMessage()), dae);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}
		catch (tcClientDataAccessException cdae)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData",
							"Error occurred while getting requests with for organization with key '"+orgKey+"'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestsForOrganizationTargetData", cdae.getMessage()), cdae);
			throw new tcAPIException("Error occurred while getting requests with for organization with key '"+orgKey+"'.");
		}

        return(organizationVector.getDataSetData());
	}//end of method

		/**
	 ** getRequestsAssignedForApproval()
	 **
	 ** DESCRIPTION : Returns one page of the requests assigned to the user for
	 **               approval through the procedure XL_SP_GetReqAssignedForApp;
	 **               the total row count is cached per query and logon user.
	 **/
	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
	boolean isActordCustomer, Date endDate, int startRow, int pageSize, String[] requestAttrList, boolean isTotalRowsCountRequired)
	throws tcAPIException, tcUserNotFoundException
	{
		CallableStatementUtil csu = new CallableStatementUtil();
		Integer totalRows;
		int	num = 0;
		String statusList = "";
		String statusString = null;
		String logText = null;
		String logText2 = null;
		int j = 0;
		try
		{
			logText = "API:getRequestsAssignedForApproval:userKey=" + userKey + ":status="
					+ getCommaDelimitedString(requestStatuses) + ":userPending="
					+ isActordCustomer + ":endDate=" + endDate;

			logText2 = logText + ":LogonUserKey="
				+ getDataBase().getUser();

			String[] requestAttrListTemp = getColumnNameMap(requestAttrList);
			StringBuffer columns = new StringBuffer(50);
			// Mapped attribute names are joined with commas and no leading or trailing comma; an
			// empty list gives an empty string.
			for(int i=0;i<requestAttrListTemp.length;i++)
			{
				if(i != 0)
					columns.append(',');
				columns.append(fullyQualifyField(requestAttrListTemp[i]));
			}

			// Same conversion as for organization targets, e.g. {"Open", "", "It's"} becomes
			// 'Open','It''s'; with no non-blank status the procedure receives ''.
			if (requestStatuses.length > 0)
			{
				for (j = 0; j < requestStatuses.length; j++)
				{
					if (requestStatuses[j].trim().equals(""))
						continue;

					statusList = statusList + "'" + requestStatuses[j].replace("'", "''") + "',";
					num++;
				}
				if(statusList.trim().equals(""))
					statusString = "''";
				else
					statusString = statusList.substring(0, statusList.length() - 1);
			} 
			else 
			{
				statusString = "''";
			}

			csu.setStatement(getDataBase(), "{ call XL_SP_GetReqAssignedForApp( ?,?,?,?,?,?,?,?,?,?,?,? ) }");
			//Inttotalrows=
			csu.setOutputInt(5);
			//Strselect=
			csu.setOutputCursor(6);
			//Outerror=
			csu.setOutputInt(9);
			//palogonUser
			csu.setLong(1, userKey);
			//palistOfStatus
			csu.setString(2,statusString);

			// A null endDate is passed to the procedure as SQL NULL.
			if(endDate != null)
			csu.setDate(3,new java.sql.Date(endDate.getTime()));
			else
			csu.setDate(3,null);

			if(isActordCustomer)
			csu.setInt(4,1);
			else
			csu.setInt(4,0);

			//Pa_first_row
			csu.setLong(7, startRow);
			//Pa_ending_row
			csu.setLong(8, pageSize);
			//apply required column names if passed
			csu.setString(10, columns.toString());
			//whether the total row count is required
			if(isTotalRowsCountRequired)
				csu.setInt(11, 1);
			else
				csu.setInt(11, 0);

			//the count of the requests is cached per query
			// and logon user key
			Integer totRows = null;
			boolean count = false;
			totRows = (Integer) CacheUtil.getCachedObject
			(logText2, "StoredProcAPI");
			if (totRows == null)
			{
				count = true;
			}
			//whether the count is not cached yet
			if (count == true)
				csu.setInt(12, 1);
			else
				csu.setInt(12, 0);

			csu.execute();

			// Output parameter 9 equal to -1 is reported as an invalid user key; any other value
			// is taken as success.
			if (csu.getInt(9) == -1)
			{
				throw new tcAPIException("Invalid user key");
			}
			else
			{
				//cache the count if it is the first time
				if (count == true)
				{
					// Only a freshly computed total is written to the cache; a cached total is
					// reused unchanged.
					totalRows = csu.getInt(5);

					CacheUtil.putObjectIntoCache(logText2, new Integer(totalRows),"StoredProcAPI");
				}
				else
				{
					totalRows = totRows.intValue();
				}
			}
		}
		catch(tcDataAccessException dae)
		{
			throw new tcAPIException("Error executing procedure XL_SP_GetReqAssignedForApp");
		}
		catch(tcDataSetException dse)
		{
			throw new tcAPIException("Error executing procedure XL_SP_GetReqAssignedForApp");
		}
		catch(NumberFormatException nfe)
		{
			throw new tcAPIException("Error converting the user key to long");
		}
		catch(tcClientDataAccessException cdae)
		{
			throw new tcAPIException("Error getting the user logon key from getDataBase()");
		}
		// Both success branches set totalRows, so it is never null here; every error path throws
		// before this line.
		csu.getDataSetData().inTotalRows = totalRows.intValue();

		return(new tcMetaDataSet(csu.getDataSetData(), getDataBase()));

        }

	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
			boolean isActordCustomer, Date endDate)
			throws tcAPIException, tcUserNotFoundException {
		// endDate must not be null here, since getTime() is called on it directly.
		return new tcMetaDataSet(getRequestsAssignedForApprovalBeforeDateData(userKey, requestStatuses, isActordCustomer, endDate.getTime()), getDataBase());
	}

	public tcResultSet getRequestsAssignedForApproval(long userKey, String[] requestStatuses,
								boolean isActordCustomer)
								throws tcAPIException, tcUserNotFoundException
	{
		return new tcMetaDataSet(getRequestsAssignedForApprovalData(userKey, requestStatuses, isActordCustomer),
				getDataBase());
	}

	private tcDataSetData getRequestsAssignedForApprovalData(long userKey, String[] requestStatuses,
			boolean isActordCustomer) throws tcAPIException, tcUserNotFoundException
	{
		// Passes -1 where the dated overload passes the end date in milliseconds.
		return getRequestsAssignedForApprovalBeforeDateData(userKey, requestStatuses, isActordCustomer, -1);

	}

    /**
     * Builds the requests whose order has a task assigned to userKey, to a user userKey currently
     * proxies for, or to one of userKey's groups. Only orders with orc_target 2 or 3 are included.
     * beforeDate of -1 turns off the date filter. statuses must not be null. An empty array, or
     * one holding only blank entries, applies no status filter at all. pendingOnly keeps only
     * tasks whose status bucket is 'Pending'.
     */
    private tcDataSetData getRequestsAssignedForApprovalBeforeDateData(long userKey, String[] statuses,
                                                                      boolean pendingOnly, long beforeDate)
    throws tcAPIException, tcUserNotFoundException
    {
        reqLogger.debug(
            LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData"
            )
        );
        StringBuffer query = new StringBuffer(1024);
        String statusList = "";
        int statusCount = 0;
        tcDataSet userDs = new tcDataSet();
        tcDataSet ds = new tcDataSet();
        try
        {
            String dateClause = "";
            // -1 is the sentinel for "no upper bound". Any other value is a millisecond timestamp
            // compared strictly against req_create.
            if(beforeDate != -1L)
            {
                String dateString = tcDateFormatter.format(new Date(beforeDate), tcDateFormatter.SHORT,
                                                           tcDateFormatter.LONGDAY, getDataBase());
                // Oracle needs the formatted string converted with to_date in this exact mask.
                // Other databases receive it as a plain string literal and must parse the
                // formatter's output themselves.
                if(getDataBase().getDatabaseProductName().equals("Oracle"))
                {
                    dateClause = " and req_create < to_date('" + dateString + "', 'MM/DD/YY HH24:MI:SS')";
                }
                else
                {
                    dateClause = " and req_create < '" + dateString + "'";
                }
            }
            // The user is checked first so an unknown key raises tcUserNotFoundException rather
            // than quietly returning an empty result. That exception is not one of the caught
            // types below, so it reaches the caller unchanged.
            String userQuery = "select usr_key from usr where usr_key = " + userKey;
            userDs.setQuery(getDataBase(), userQuery);
            userDs.executeQuery();
            if(userDs.getRowCount() == 0)
            {
                reqLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                        "User with key '" + userKey + "' does not exist."
                    )
                );

                throw new tcUserNotFoundException("User with key " +
                "'" + userKey + "' does not exist.");
            }
            ArrayList grpList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),Long.toString(userKey)),"ugp_key");
            String columnNames = ds.getColumnNames(getDataBase(), "req");
            String statusClause;
            // Blank entries are skipped but counted nowhere. Non-blank entries are used untrimmed.
            // Example: {"Approved", " ", "O'K"} gives "'Approved','O''K'," with statusCount 2, and
            // the trailing comma is cut below.
            if(statuses.length > 0)
            {
                for(int i=0;i<statuses.length;i++)
                {
                    if(!statuses[i].trim().equals(""))
                    {
                        // single quotes are doubled so a status cannot end the SQL literal
                        statusList = statusList + "'" + statuses[i].replaceAll("'", "''") + "',";
                        statusCount++;
                    }
                }
                // "''" is only a placeholder. When no status survives, statusCount stays 0 and the
                // status clause is never appended.
                if(statusList.trim().equals(""))
                {
                    statusClause = "''";
                }
                else
                {
                    statusClause = statusList.substring(0, statusList.length() - 1);
                }
            }
            else
            {
                statusClause = "''";
            }
            query.append("SELECT req.req_number, req.req_createby, req.req_create, ");
            query.append("req.req_key, req.req_type, req.req_target_type, req.req_obj_action, ");
            query.append("req.req_priority, req.req_rowver, req.ost_key, ");
            query.append("req.orc_key, ost.ost_status, rqr.usr_login as requester, ");
            query.append("rqr.usr_first_name as requester_first_name, rqr.usr_last_name as ");
            query.append("requester_last_name, req.req_update, req.req_updateby, ");
            query.append("reqadm.usr_key as requestadmin_key, reqadm.usr_login as ");
            query.append("requestadmin, reqadm.usr_first_name as requestadmin_first_name, ");
            query.append("reqadm.usr_last_name as requestadmin_last_name ");
            // columnNames follows requestadmin_last_name with no separator, so it has to be empty
            // or begin with its own comma.
            query.append(columnNames);
            query.append(",req_upd_usr.usr_first_name req_updateby_fname, ");
            query.append("req_upd_usr.usr_last_name req_updateby_lname, ");
            query.append("req_upd_usr.usr_login req_updateby_login, ");
            query.append("mgr.usr_first_name rqr_mgr_fname,mgr.usr_last_name rqr_mgr_lname, ");
            query.append("mgr.usr_login rqr_mgr_login, mgr.usr_key rqr_mgr_key ");
            // The admin, last updater and requester's manager are outer joins, so requests missing
            // any of them still appear with null names. The requester itself is an inner join.
            query.append("FROM req req ");
            query.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            query.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key, ");
            query.append("usr rqr left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
            query.append("osi osi, sch sch, sta sta, ost ost, orc orc ");
            query.append("WHERE req.req_createby=rqr.usr_key and req.ost_key=ost.ost_key and ");
            query.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            // The parenthesis opened here stays open. The user key, any proxied keys and the group
            // clause all go inside it, and it is closed only at the start of the orc_target line.
            // Keep the appends in this order.
            query.append("osi.req_key=req.req_key and (osi.osi_assigned_to_usr_key in(");
            query.append(userKey);

            // tasks of users this user currently acts as proxy for are included as well
            try{
                    String proxiedusers = tcPXD.getCurrentProxiedUserString(Long.toString(userKey),getDataBase());
                    // A null result adds nothing. Any exception from the proxy lookup is dropped,
                    // and the list then holds only userKey.
                    if(proxiedusers != null){
                     query.append(',');
                     query.append(proxiedusers);
                    }

            }

            catch(Exception tex){
            }

            query.append(") or " + APIUtils.getInClause(grpList, "osi.osi_assigned_to_ugp_key", false));
            query.append(") and osi.orc_key=orc.orc_key and (orc.orc_target=3");
            query.append(" or orc.orc_target=2) ");
            query.append(dateClause);
            // Tested on statusCount, not statusClause, so the "''" placeholder never reaches the
            // SQL.
            if(statusCount > 0)
            {
                query.append(" and ost.ost_status in (");
                query.append(statusClause);
                query.append(")");
            }
            if(pendingOnly)
            {
                query.append(" and sta.sta_bucket='Pending'");
            }
            // All three catches log twice, a fixed message and then the cause with its stack. Each
            // rethrows a tcAPIException carrying only the fixed message.
            ds.setQuery(getDataBase(), query.toString());
            ds.executeQuery();
            reqLogger.debug(
                LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData"
                )
            );
            tcDataSetData datasetdata = ds.getDataSetData();
            return datasetdata;
        }
        catch(tcDataSetException dsex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    "Error occurred while getting requests assigned for approval."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    dsex.getMessage()
                ),
                dsex
            );
            throw new tcAPIException("Error occurred while getting requests " +
                                     "assigned for approval.");
        }
        catch(tcDataAccessException daex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    "Error occurred while getting requests assigned for approval."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    daex.getMessage()
                ),
                daex
            );
            throw new tcAPIException("Error occurred while getting requests " +
                                     "assigned for approval.");
        }
        catch(tcClientDataAccessException cdaex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    "Error occurred while getting requests assigned for approval."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsAssignedForApprovalBeforeDateData",
                    cdaex.getMessage()
                ),
                cdaex
            );
            throw new tcAPIException("Error occurred while getting requests " +
                                     "assigned for approval.");
        }
    }

    public tcResultSet getRequestTargets(long reqKey)
    throws tcAPIException, tcRequestNotFoundException
    {
        return new tcMetaDataSet(getRequestTargetsData(reqKey), getDataBase());
    }

    /**
     * As getRequestTargets, with the fields named in the list (attribute names or column names
     * of the target user or organization) added to the columns of each target.
     */
    public tcResultSet getRequestTargetsForAdditionalFeilds(long reqKey, List fields)
    throws tcAPIException, tcRequestNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getRequestTargetsForAdditionalFeilds"));
        StringBuffer extra = new StringBuffer();
        for (int i = 0; fields != null && i < fields.size(); i++)
        {
            extra.append(", ").append(getColumnName((String) fields.get(i)));
        }
        try
        {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), "select req_target_type from req where req_key=?");
            statement.setLong(1, reqKey);
            statement.execute();
            tcDataSet ds = statement.getDataSet();
            if (ds.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/getRequestTargetsForAdditionalFeilds",
                        "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            statement = new PreparedStatementUtil();
            if (ds.getString("req_target_type").equalsIgnoreCase("U"))
            {
                statement.setStatement(getDataBase(), "select rqu.usr_key, usr.usr_login, usr.usr_first_name, "
                        + "usr.usr_last_name, act.act_key, act.act_name" + extra
                        + " from rqu rqu, usr usr, act act where rqu.usr_key=usr.usr_key"
                        + " and usr.act_key=act.act_key and rqu.req_key=?");
            }
            else
            {
                statement.setStatement(getDataBase(), "select rqa.act_key, act.act_name" + extra
                        + " from rqa rqa, act act where rqa.act_key=act.act_key and rqa.req_key=?");
            }
            statement.setLong(1, reqKey);
            statement.execute();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestTargetsForAdditionalFeilds"));
            return new tcMetaDataSet(statement.getDataSet().getDataSetData(), getDataBase());
        }
        catch (tcDataSetException | tcDataAccessException ex)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestTargetsForAdditionalFeilds", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting targets for request with key '" + reqKey + "'.");
        }
    }

    /**
     * Looks up the request's target type. "U", in either case, lists the target users with their
     * act. Any other value lists the target acts from rqa. A missing request raises
     * tcRequestNotFoundException.
     */
    private tcDataSetData getRequestTargetsData(long reqKey)
    throws tcAPIException, tcRequestNotFoundException
    {
        reqLogger.debug(
            LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getRequestTargetsData"
            )
        );
        tcDataSet ds = new tcDataSet();
        try
        {
            String query =
                "select req_target_type from " +
                "req where req_key=" +
                reqKey;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcRequestOperationsBean/getRequestTargetsData",
                        "Request with key '" + reqKey + "' does not exist."
                    )
                );

                throw new tcRequestNotFoundException("Request with key " +
                "'" + reqKey + "' does not exist.");
            }
            // Only the current row of the first query is read. The same data set is then
            // re-pointed at the detail query.
            if(ds.getString("req_target_type").equalsIgnoreCase("U"))
            {
                query =
                    "select rqu.usr_key, usr.usr_login, " +
                    "usr.usr_first_name, usr.usr_last_name, " +
                    "act.act_key, act.act_name " +
                    "from rqu rqu, usr usr, act act " +
                    "where rqu.usr_key=usr.usr_key " +
                    "and usr.act_key=act.act_key " +
                    "and rqu.req_key=" + reqKey;
                ds.setQuery(getDataBase(), query);
                ds.executeQuery();
            }
            else
            {
                query =
                    "select rqa.act_key, act_name from rqa rqa, act act " +
                    "where rqa.act_key=act.act_key and rqa.req_key=" + reqKey;
                ds.setQuery(getDataBase(), query);
                ds.executeQuery();
            }
            reqLogger.debug(
                LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestTargetsData"
                )
            );
            tcDataSetData datasetdata = ds.getDataSetData();
            return datasetdata;
        }
        catch(tcDataSetException dsex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestTargetsData",
                    "Error occurred while getting targets for request with " +
                    "key '" + reqKey + "'."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestTargetsData",
                    dsex.getMessage()
                ),
                dsex
            );
            throw new tcAPIException("Error occurred while getting targets " +
                                     "for request with key " +
                                     "'" + reqKey + "'.");
        }
    }

    public tcResultSet getRequestObjects(long reqKey)
    throws tcAPIException, tcRequestNotFoundException
    {
        return new tcMetaDataSet(getRequestObjectsData(reqKey), getDataBase());
    }

    /**
     * Lists the objects requested by reqKey. The ApproveAction column is then filled per row for
     * the user the database connection is logged in as.
     */
    private tcDataSetData getRequestObjectsData(long reqKey)
    throws tcAPIException, tcRequestNotFoundException
    {
        reqLogger.debug(
            LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getRequestObjectsData"
            )
        );
        tcDataSet ds = new tcDataSet();
        try
        {
            String query =
                "select req_key from req " +
                "where req_key=" +
                reqKey;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcRequestOperationsBean/getRequestObjectsData",
                        "Request with key (" + reqKey + ") does not exist."
                    )
                );

                throw new tcRequestNotFoundException("Request with key (" +
                reqKey + ") does not exist.");
            }
            String columnNames = ds.getColumnNames(getDataBase(), "obj");
            // "0 as ApproveAction" is a placeholder column that the loop below overwrites.
            // columnNames is spliced in right after it with no separator, so it has to be empty or
            // begin with its own comma.
            query = "select obj.obj_key, obj.obj_name, " +
                    "rqo.obi_key, obi.obi_status, obi.que_key, " +
                    "que.que_name, obi.usr_key, usr.usr_login, " +
                    "usr.usr_first_name, usr.usr_last_name, " +
                    "obj.sdk_key, obj.obj_type, 0 as ApproveAction"+columnNames+" from " +
                    "obj obj, rqo rqo, obi obi left outer join " +
                    "que que on obi.que_key=que.que_key left outer join " +
                    "usr usr on obi.usr_key=usr.usr_key " +
                    "where obj.obj_key=rqo.obj_key and " +
                    "rqo.obi_key=obi.obi_key and " +
                    "rqo.req_key=" + reqKey;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            long resourceKey;
            // A failure on any single row aborts the whole call with tcAPIException. No partial
            // result is returned.
            for(int i=0;i<ds.getRowCount();i++)
            {
                ds.goToRow(i);
                // Position 2 must stay on rqo.obi_key, because it is passed as the obi key to
                // isResourceApprovable. Reordering the select list silently changes what is
                // checked.
                resourceKey = ds.getLong(2);
                try
                {
                    // getUser() must hold a numeric user key. A NumberFormatException lands in the
                    // catch below like any other failure.
                    if(isResourceApprovable(resourceKey,Long.parseLong(getDataBase().getUser())))
                    {
                       ds.setBoolean("ApproveAction",true);
                    }
                    else
                    {
                       ds.setBoolean("ApproveAction",false);
                    }

                }
                catch(Exception er)
                {
                  reqLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestObjectsData",
                    "Error occurred while getting current login user " +
                    "resource with key '" + resourceKey + "'."
                )
                );
                reqLogger.error(
                LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestObjectsData",
                er.getMessage()
                ),
                er
                );
                throw new tcAPIException("Error occurred while getting " +
                                         "current login user " +
                                         "resource with key '" +
                                         resourceKey + "'.");
                }
            }
            reqLogger.debug(
            LoggerMessages.getMessage(
            "LeftMethodDebug",
            "tcRequestOperationsBean/getRequestObjectsData"
            )
            );

            tcDataSetData datasetdata = ds.getDataSetData();
            return datasetdata;
        }
        catch(tcDataSetException dsex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestObjectsData",
                    "Error occurred while getting objects for request with " +
                    "key '" + reqKey + "'."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestObjectsData",
                    dsex.getMessage()
                ),
                dsex
            );
            throw new tcAPIException("Error occurred while getting objects " +
                                     "for request with key " +
                                     "'" + reqKey + "'.");
        }
    }

   /**
    * True when at least one 'Pending' task on the order of obi obiKey is assigned to userKey, to a
    * user it currently proxies for, or to one of its groups. Only tcDataSetException is converted
    * to tcAPIException. Other exceptions propagate unchanged.
    */
   public boolean isResourceApprovable(long obiKey, long userKey)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/isResourceApprovable"
            )
        );
        tcDataSet ds = new tcDataSet();
        StringBuffer query = new StringBuffer();

        try {
            ArrayList grpList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),Long.toString(userKey)),"ugp_key");
            query.append("select count(*) as count from osi ");
            query.append("osi, sch sch, sta sta, obi obi where ");
            query.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            query.append("osi.orc_key=obi.orc_key and sta.sta_bucket='Pending' and ");
            // As in the approval list query, the in-list stays open while the proxied keys are
            // appended. The group clause is then joined by "or" and the whole group is closed
            // before the obi filter.
            query.append("(osi.osi_assigned_to_usr_key in(");
            query.append(userKey);

            try{
                    String proxiedusers = tcPXD.getCurrentProxiedUserString(Long.toString(userKey),getDataBase());
                    if(proxiedusers != null){
                     query.append(',');
                     query.append(proxiedusers);
                    }

            }

            catch(Exception tex){
            }

            query.append(") or ");
            query.append(APIUtils.getInClause(grpList, "osi.osi_assigned_to_ugp_key", false));
            query.append(")");
            query.append(" and obi.obi_key=");
            query.append(obiKey);

            ds.setQuery(getDataBase(), query.toString());
            ds.executeQuery();

            // count(*) always yields exactly one row, so the current row can be read without a row
            // count check.
            if(ds.getInt("count")>0)
            {
               reqLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcRequestOperationsBean/isResourceApprovable"
               )
               );
              return true;
            }
            else
            {
                reqLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcRequestOperationsBean/isResourceApprovable"
                ));
                return false;
            }
        }
        catch (tcDataSetException ex) {
           reqLogger.error(
           LoggerMessages.getMessage(
           "ErrorMethodDebug",
           "tcRequestOperationsBean/isResourceApprovable",
           "Error occurred while checking resource with key " +
            "'" + obiKey + "' for approval permissions of user with " +
            "key '" + userKey + "'."
            )
            );

            reqLogger.error(
            LoggerMessages.getMessage(
            "ErrorMethodDebug",
            "tcRequestOperationsBean/isResourceApprovable",
            ex.getMessage()
            ),
            ex
            );

            throw new tcAPIException("Error occurred while checking resource with key " +
            "'" + obiKey + "' for approval permissions of user with " +
            "key '" + userKey + "'.");
       }
    }


    public tcResultSet getRequestComments(long reqKey, String type)
    throws tcAPIException, tcRequestNotFoundException
    {
        return new tcMetaDataSet(getRequestCommentsData(reqKey, type), getDataBase());
    }

    /**
     * Lists comments on reqKey. A null or blank type returns every type. Otherwise only comments
     * whose rqc_type equals type are returned. A missing request raises
     * tcRequestNotFoundException.
     */
    private tcDataSetData getRequestCommentsData(long reqKey, String type)
    throws tcAPIException, tcRequestNotFoundException
    {
        reqLogger.debug(
            LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getRequestCommentsData"
            )
        );
        tcDataSet ds = new tcDataSet();
        try
        {
            String query =
                "select req_key from req " +
                "where req_key=" +
                reqKey;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcRequestOperationsBean/getRequestCommentsData",
                        "Request with key '" + reqKey + "' does not exist."
                    )
                );

                throw new tcRequestNotFoundException("Request with key " +
                "'" + reqKey + "' does not exist.");
            }

            // The inner join with usr drops any comment whose rqc_createby has no matching usr
            // row.
            query =
                "select rqc.rqc_key, rqc.rqc_comment, " +
                "rqc.rqc_type, rqc.rqc_update, " +
                "rqc.rqc_updateby, rqc.rqc_create, " +
                "rqc.rqc_createby, rqc.rqc_rowver, " +
                "rqc.rqc_note, rqc.rqc_data_level," +
                "usr.usr_first_name as rqc_createby_fname," +
                "usr.usr_last_name as rqc_createby_lname, " +
                "usr.usr_login as rqc_createby_login " +
                "from rqc rqc,usr usr " +
                "where usr.usr_key=rqc.rqc_createby and rqc.req_key="+reqKey;
            if((type != null) && (!type.trim().equals("")))
            {
                // single quotes are doubled so the type cannot end the SQL literal
                query += " and rqc.rqc_type='" + type.replaceAll("'", "''") + "'";
            }
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            reqLogger.debug(
                LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestCommentsData"
                )
            );
            tcDataSetData datasetdata = ds.getDataSetData();
            return datasetdata;
        }
        catch(tcDataSetException dsex)
        {
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestCommentsData",
                    "Error occurred while getting comments for request with " +
                    "key '" + reqKey + "'."
                )
            );
            reqLogger.error(
                LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestCommentsData",
                    dsex.getMessage()
                ),
                dsex
            );
            throw new tcAPIException("Error occurred while getting comments " +
                                     "for request with key " +
                                     "'" + reqKey + "'.");
        }
    }

    public tcResultSet getRequestAdministrativeGroups(long reqKey)
    throws tcAPIException, tcRequestNotFoundException
    {
        return new tcMetaDataSet(getRequestAdministrativeGroupsData(reqKey), getDataBase());
    }

	/**
	 * Builds the administrative groups of a request from its direct group assignments (rug) and
	 * from the groups of the queues it is in (qum through rqe). Each group ends with the OR of its
	 * write and delete flags. A NULL flag counts as "0".
	 */
	private tcDataSetData getRequestAdministrativeGroupsData( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData"));
		tcDataSet requestDS = new tcDataSet();
		tcDataSet adminGroupsDS = new tcDataSet();
		tcDataSet qumDS = new tcDataSet();
		// These are the groups that will have both Write and Delete privileges
		Vector fullPrivilegeGroups = new Vector();

		// Keys of the groups whose privileges were merged with queue privileges
		Vector changedGroups = new Vector();

		// Groups with partial privileges, mapped to their write/delete flags
		HashMap privilegedGroups = new HashMap();

		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			requestDS.setQuery( getDataBase(), query );
			requestDS.executeQuery();
			// An unknown key raises tcRequestNotFoundException rather than returning an empty set
			// of groups.
			if(requestDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			query =
						"select rug.ugp_key, rug.rug_write, rug.rug_delete, ugp.ugp_name from rug rug, ugp ugp where rug.ugp_key=ugp.ugp_key and"
						+  " req_key=" + reqKey;
			adminGroupsDS.setQuery( getDataBase(), query );

			adminGroupsDS.executeQuery();

			for(int i = 0; i < adminGroupsDS.getRowCount(); i++)
			{
				adminGroupsDS.goToRow(i);
				String[] privileges = new String[2];
				if(adminGroupsDS.isNull("rug_write"))
					privileges[0] = "0";
				else
					privileges[0] = adminGroupsDS.getString("rug_write");

				if(adminGroupsDS.isNull("rug_delete"))
					privileges[1] = "0";
				else
					privileges[1] = adminGroupsDS.getString("rug_delete");


				// Add to the full-privilege list or the partial-privilege map
				if(privileges[0].equals("1") && privileges[1].equals("1"))
					fullPrivilegeGroups.add(adminGroupsDS.getString("ugp_key"));
				else
					privilegedGroups.put(adminGroupsDS.getString("ugp_key"), privileges);

			}

			query =
						"select qum.ugp_key, qum.qum_write, qum.qum_delete, ugp.ugp_name from qum qum, rqe rqe, ugp ugp where qum.ugp_key=ugp.ugp_key and rqe.que_key=qum.que_key and"
						+ " rqe.req_key=" + reqKey;
			qumDS.setQuery( getDataBase(), query );

			qumDS.executeQuery();

			for(int i = 0; i < qumDS.getRowCount(); i++)
			{
				qumDS.goToRow(i);
				String ugpKey = qumDS.getString("ugp_key");
				// Groups that already have both privileges are skipped, because OR-ing queue
				// privileges cannot raise them further.
				if(!fullPrivilegeGroups.contains(ugpKey))
				{
					// Get the privileges for this group and see if the group is already
					// assigned to this request
					String[] privileges = new String[2];
					if(qumDS.isNull("qum_write"))
						privileges[0] = "0";
					else
						privileges[0] = qumDS.getString("qum_write");

					if(qumDS.isNull("qum_delete"))
						privileges[1] = "0";
					else
						privileges[1] = qumDS.getString("qum_delete");

					// See if we have a group assigned to this request!
					String[] assignedPrivileges = (String[])privilegedGroups.get(ugpKey);

					// The group has neither a direct assignment nor an earlier queue row, so a row
					// is appended with its queue flags. A later queue row for the same group then
					// goes through the merge branch.
					if(assignedPrivileges == null)
					{
						// Group not yet assigned to this request: add it with the
						// privileges of its queue membership
						adminGroupsDS.insertRow();
						adminGroupsDS.setString("ugp_key", ugpKey);
						adminGroupsDS.setString("rug_write", privileges[0]);
						adminGroupsDS.setString("rug_delete", privileges[1]);
						adminGroupsDS.setString("ugp_name", qumDS.getString("ugp_name"));

						if(privileges[0].equals("1") && privileges[1].equals("1"))
							fullPrivilegeGroups.add(ugpKey);
						else
							privilegedGroups.put(ugpKey, privileges);
					}
					else if((privileges[0].equals("1") || privileges[1].equals("1")) &&
							(!(privileges[0].equals(assignedPrivileges[0]) && privileges[1].equals(assignedPrivileges[1]))))
					{
						changedGroups.add(ugpKey);

						// Flags are parsed as integers and OR-ed, so a privilege held through
						// either the direct assignment or the queue is kept. For example, assigned
						// write 1, delete 0 and queue write 0, delete 1 gives write 1, delete 1.
						privileges[0] = String.valueOf(Integer.parseInt(privileges[0]) | Integer.parseInt(assignedPrivileges[0]));
						privileges[1] = String.valueOf(Integer.parseInt(privileges[1]) | Integer.parseInt(assignedPrivileges[1]));

						if(privileges[0].equals("1") && privileges[1].equals("1"))
						{
							privilegedGroups.remove(ugpKey);
							fullPrivilegeGroups.add(ugpKey);
						}
						else
							privilegedGroups.put(ugpKey, privileges);

					}
				}
			}

			// Now go through the assigned Ugp's and set the privileges for the modified
			// groups
			for(int i = 0; i < adminGroupsDS.getRowCount(); i++)
			{
				adminGroupsDS.goToRow(i);
				if(changedGroups.contains(adminGroupsDS.getString("ugp_key")))
				{
					String[] privileges = (String[])privilegedGroups.get(adminGroupsDS.getString("ugp_key"));
					// A null here means the merge above raised the group to both privileges and
					// moved it from the partial map to the full list, so both flags are written as
					// 1.
					if(privileges==null)
					{
						adminGroupsDS.setString("rug_write", "1");
						adminGroupsDS.setString("rug_delete", "1");
					}
					else
					{
						adminGroupsDS.setString("rug_write", privileges[0]);
						adminGroupsDS.setString("rug_delete", privileges[1]);
					}
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData"));
			// The result holds the direct assignments plus the rows inserted and edited above. No
			// save is called on this data set here.
			return adminGroupsDS.getDataSetData();
		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", "Error occurred while getting administrative groups for request with key '" + reqKey + "'." ));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting administrative groups for request with key '" + reqKey + "'." );
		}

	}

	/**
	 * Wraps the history rows with metadata for the caller.
	 */
	public tcResultSet getRequestStatusHistory( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		return new tcMetaDataSet(getRequestStatusHistoryData(reqKey), getDataBase());
	}

	private tcDataSetData getRequestStatusHistoryData( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData"));
		tcDataSet historyDS = new tcDataSet();
		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			historyDS.setQuery( getDataBase(), query );
			historyDS.executeQuery();
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			// Only history entries whose object is named REQUEST, in any case, are returned,
			// ordered by creation time.
			query =
						"select rqh.rqh_key, rqh.rqh_status, rqh.rqh_create, usr.usr_login, usr.usr_key, "+
						"usr.usr_first_name, usr.usr_last_name from rqh rqh, usr usr, obj obj where rqh.rqh_createby=usr.usr_key and "+
						"rqh.obj_key=obj.obj_key and upper(obj.obj_name)='REQUEST' and rqh.req_key="+reqKey+"order by rqh.rqh_create";
			historyDS.setQuery( getDataBase(), query );

			historyDS.executeQuery();
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData"));
			return historyDS.getDataSetData();

		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", "Error occurred while getting request status history for request with key '" + reqKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting request status history for request with key '" + reqKey + "'.");
		}

	}

	public tcResultSet getRequestObjectStatusHistory( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		return new tcMetaDataSet(getRequestObjectStatusHistoryData(reqKey, objInstanceKey), getDataBase());
	}

	/**
	 * Checks first that the request exists and then that the object instance is part of it. Each
	 * check has its own exception.
	 */
	private tcDataSetData getRequestObjectStatusHistoryData( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData"));
		tcDataSet historyDS = new tcDataSet();
		// The same data set runs all three queries. Each setQuery replaces the previous result.
		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			historyDS.setQuery( getDataBase(), query );
			historyDS.executeQuery();
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			//Check if this request has this object as part of it
			query = "select rqo.obj_key from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" +
					reqKey + " and rqo.obi_key=" + objInstanceKey;
			historyDS.setQuery(getDataBase(), query);
			historyDS.executeQuery();
			// An instance that is not part of this request raises tcRequestObjectInvalidException
			// instead of returning empty history.
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Request with key '" + reqKey + "' for object instance with key '" + objInstanceKey + "' does not exist."));
				throw new tcRequestObjectInvalidException("Request with key '" + reqKey + "' for object instance with key '" + objInstanceKey + "' does not exist.");
			}

			query =
						"select rqh.rqh_key, rqh.rqh_status, rqh.rqh_create, usr.usr_login, usr.usr_key, "+
						"usr.usr_first_name, usr.usr_last_name from rqh rqh, usr usr where rqh.rqh_createby=usr.usr_key and "+
						"rqh.obi_key="+objInstanceKey+" and rqh.req_key="+reqKey+"order by rqh.rqh_create";
			historyDS.setQuery( getDataBase(), query );

			historyDS.executeQuery();
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData"));
			return historyDS.getDataSetData();

		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Error occurred while getting request status history for request with key '" + reqKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting request status history for request with key '" + reqKey + "'.");
		}

	}

	public tcResultSet getRequestObjectTargetInstanceKeys( long reqKey, long objInstanceKey)
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		return new tcMetaDataSet(getRequestObjectTargetInstanceKeysData(reqKey, objInstanceKey), getDataBase());
	}

	/**
	 * Only requests whose action is ADD are accepted, and the object instance must belong to the
	 * request. Target type U returns user rows and O returns organization rows. Any other type
	 * throws tcAPIException.
	 */
	private tcDataSetData getRequestObjectTargetInstanceKeysData( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData"));
		tcDataSet ds = new tcDataSet();
		try
		{
			String query = "select req_key, req_target_type, req_obj_action from req where req_key=" + reqKey;
			ds.setQuery(getDataBase(), query);
			ds.executeQuery();
			if(ds.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not exist." ));
				throw new tcRequestNotFoundException("Request with key (" + reqKey + ") does not exist." );
			}
			// Read before the data set is reused, since the next setQuery replaces this row.
			String targetType = ds.getString("req_target_type");

			// Cannot use this method if the req_obj_action is not 'ADD'
			if(ds.getString("req_obj_action").equalsIgnoreCase("ADD"))
			{
				query = "select obi_key from rqo where obi_key=" + objInstanceKey + " and req_key=" + reqKey;
				ds.setQuery(getDataBase(), query);
				ds.executeQuery();

				if(ds.getRowCount() == 0)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not have an object instance with key " + objInstanceKey ));
					throw new tcRequestObjectInvalidException("Request with key (" + reqKey + ") does not have an object instance with key " + objInstanceKey );
				}

				if(targetType.equalsIgnoreCase("U"))		// Check if Target Type is User
				{
					query = "select oiu.oiu_key, usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from "+
									"oiu oiu, usr usr where usr.usr_key=oiu.usr_key and oiu.obi_key=" + objInstanceKey;
				}
					else if(targetType.equalsIgnoreCase("O"))	// Check if Target Type is Organization
				{
					query = "select oio.oio_key, act.act_key, act.act_name from oio oio, act act where "+
									"act.act_key=oio.act_key and oio.obi_key=" + objInstanceKey;
				}
					else
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not have a valid target type"));
					throw new tcAPIException("Request with key (" + reqKey + ") does not have a valid target type" );
				}

				ds.setQuery(getDataBase(), query);
				ds.executeQuery();
				reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData"));
				return ds.getDataSetData();
			}
			else
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Cannot retrieve target instance keys for Request with key (" + reqKey + ") as it is not of type 'ADD'"));
				throw new tcAPIException("Cannot retrieve target instance keys for Request with key (" + reqKey + ") as it is not of type 'ADD'");
			}
		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Error occurred while getting objects for request with key '" + reqKey + "'." ));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting objects for request with key '" + reqKey + "'." );
		}

	}


	private String createProfileModifyRequest(tcMapping[] dataValues)
    throws Thor.API.Exceptions.tcRequiredDataMissingException,
        Thor.API.Exceptions.tcAPIException, tcOrganizationNotFoundException,tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {

		Map dataMap = this.getMap(dataValues);

		return createProfileModifyRequest(dataMap);
	}

	/**
	 * Validates the values, builds the request data rows, creates the request, attaches and saves
	 * each row, and then completes creation. After that it may send an email. It returns the
	 * request number, not the key.
	 */
	public String createProfileModifyRequest(Map dataMap)
    throws Thor.API.Exceptions.tcRequiredDataMissingException,
        Thor.API.Exceptions.tcAPIException, tcOrganizationNotFoundException,tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest"));

		String userLogin = null;
	    String currentUser = null;
	    String requestNumber = null;

	    long reqKey = 0L;

	    Attribute attribute = null;

        ProfileMetaData defProfMetaData = FormManagementMetaData.getInstance().getDefaultProfileMetaData();

        if(dataMap.containsKey("Users.User ID"))
        	userLogin = (String)dataMap.get("Users.User ID");

	    try
	    {
	    	// A failure here is only logged. currentUser stays null and is still passed to
	    	// validation.
	    	currentUser = this.getDataBase().getUser();
	    }
		catch(Exception e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", "User Key Not Found"));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", e.getMessage()), e);
		}

		//	Validate the login and the other attribute values before creating the request
		validateAttributeValues(dataMap, userLogin, currentUser);

		// construct the RQD Objects and return the list. This list has all the tcRQD
		// Objects with the values. They need to saved to complete the Creation of
		// request

		List rqdList = constructRQDObjects(defProfMetaData, dataMap);

		//	Create the request in creation state; the tcRQD Objects are attached
		// to it below.

		tcREQ tcREQObject = createRequestForModifyEntity();

		reqKey = tcREQObject.getLong("req_key");
		requestNumber = tcREQObject.getString("req_number");
		int rqdListSize = rqdList.size();
		// The key is set on each row as a string because setString is used.
		String reqKeyStr = reqKey + "";

		// Associate each tcRQD Object with the request and save it.
		for(int i=0; i<rqdListSize; i++)
		{
				tcRQD reqDataObj = (tcRQD)rqdList.get(i);
				reqDataObj.setString("req_key",reqKeyStr);
				// A failed save throws before completeRequestCreation, so the request is never
				// completed.
				if(reqDataObj.save() != true)
				{
					String errMsg = "Failed to save Request Data for request: " + reqKeyStr;
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", errMsg));
					throw new tcAPIException(errMsg);
				}
		}

		//	All request data is saved. Call complete request creation.
		tcREQ req = new tcREQ(this,reqKeyStr,tcREQObject.getByteArray("req_rowver"));
		req.completeRequestCreation();



        //	Now that the request is submitted start with post processing
        attribute = defProfMetaData.getUserForm().getEmailAttribute();

        // An email is sent only when the default user form defines an email attribute. The
        // recipient is whatever the data map holds under that attribute's name, which may be null.
        if(attribute != null)
        {
        	String notificationEmailId = (String)dataMap.get(attribute.getName());

        	String notificationFromEmailId = null;
			// Get the from email address from the request property setting.
        	tcDataSet reqProperty = new tcDataSet();
			reqProperty.setQuery(this.getDataBase(), "select pty_key, pty_value from pty  where pty_keyword = 'XL.ProfileEditEmailFromAddress'");
			try {
				reqProperty.executeQuery();
				if (reqProperty.getRowCount() != 0) {
	                notificationFromEmailId = reqProperty.getString("pty_value");
	                // An empty from-address property is treated like a missing one.
	                if (notificationFromEmailId != null && notificationFromEmailId.length() == 0)
	                   notificationFromEmailId = null;
	            }
			} catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", "Error while reading from property value"));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", e.getMessage()), e);
				// The request is already completed at this point, so this exception is thrown for
				// a request that exists.
				throw new tcAPIException("Error while reading from property value");
			}
			tcEmailNotificationUtil.sendEmailNotification( this.getDataBase(), notificationEmailId, notificationFromEmailId, "Profile Edit", reqKeyStr );
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest"));
		return requestNumber;
	}

    /**
     * Throws tcDuplicateUserException before any request is created when the new login is already
     * taken. The remaining attribute checks are delegated to tcRQD.
     */
    private void validateAttributeValues(Map dataMap, String userLogin, String currentUser)
		throws tcOrganizationNotFoundException, tcDuplicateUserException, tcInvalidManagerException, tcDataAccessException {
    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/validateAttributeValues"));

		Map tempDataHolderMap = null;
    	Attribute tempAttribute = null;

    	String currentUserLogin = tcUSR.getUserLogin(this.getDataBase(), currentUser);

    	// The requested login is compared in upper case, so changing only the case of an
    	// upper-case stored login is not treated as a new login. For example, stored JSMITH and
    	// requested jsmith skip the duplicate check. The check is also skipped when either login
    	// is null.
    	if(currentUserLogin != null && userLogin != null && !currentUserLogin.equals(userLogin.toUpperCase()))
    	{
    		if(!tcUSR.canCreateUserWithLoginID(this.getDataBase(), userLogin))
        	{
        		String errorMsg = "A user with the login " + userLogin.toUpperCase() + " already exists";
        		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/validateAttributeValues", errorMsg));

        		throw new tcDuplicateUserException(errorMsg);
        	}
    	}

    	//	Pass the current user's key along for the attribute validation
    	tempDataHolderMap = new HashMap();
    	// The current user's key is passed to tcRQD validation under "Users.Key".
    	tempDataHolderMap.put("Users.Key", currentUser);

    	tcRQD.validateAttributeValues(this.getDataBase(), dataMap, tempDataHolderMap);

    	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/validateAttributeValues"));
	}

    /**
     * Builds tcRQD objects from the AttributeReferences of the UserForm in the
     * given ProfileMetaData, taking each attribute's value from the given map.
     * Note - 1 If the value is missing or empty and the attribute is not optional
     * 		  a tcRequiredDataMissingException is thrown.
     * Note - 2 Encrypted attributes are encrypted before they are stored.
     * Note - 3 The key of the current user is added as an extra tcRQD object.
     * @param pmd 	Metadata object whose UserForm lists the attributes
     * @param rqdList Map of attribute names to values
     * @return params List  List of tcRQD objects created from the attributes
     */
    private List constructRQDObjects(ProfileMetaData pmd, Map rqdList) throws tcRequiredDataMissingException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/constructRQDObjects"));
        int i = 0;
        Attribute attribute = null;
        AttributeReference attrRef = null;
        tcRQD rqdDetails = null;
        String requestAttributeName = null;
        String requestAttributeValue = null;
        boolean encrypted = false;
        // One tcRQD is built per attribute of the user form, in form order. Values are looked up
        // by the attribute name, while the missing-data exception reports attribute.getMap().
        List attributeRefs = pmd.getUserForm().getAttributes();
        List params = new ArrayList();
        int attributeCount = attributeRefs.size();
        try {
            for (i = 0; i < attributeCount; i++) {

                attrRef = (AttributeReference) attributeRefs.get(i);
                attribute = attrRef.getAttribute();
                requestAttributeName = attribute.getName();
                encrypted = attribute.isEncrypted();
                requestAttributeValue = (String) rqdList.get(requestAttributeName);
                // A null value and an empty string both fail a required attribute. For an optional
                // attribute, null is skipped entirely, while an empty string still passes the
                // check at the next step and is stored as an empty tcRQD value.
                if (requestAttributeValue == null || requestAttributeValue.equals("")) {
                    if (!attrRef.isOptional()) {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "Attribute", requestAttributeName));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", new StringBuffer().append("Required Data Missing ").append(attribute.getMap()).toString()));
                        throw new tcRequiredDataMissingException(attribute.getMap());
                    }
                }
                if (requestAttributeValue != null) {
                    if (encrypted) {
                        // The stored rqd_attr_value holds the encrypted text, never the plain
                        // value. The rqd_encrypted flag of "1" is what marks it as encrypted.
                        requestAttributeValue = tcCryptoUtil.encrypt(requestAttributeValue, "DBSecretKey", "UTF-8");
                    }
                    rqdDetails = new tcRQD(this, null, null, null);
                    rqdDetails.setString("rqd_attr_name", requestAttributeName);
                    rqdDetails.setString("rqd_attr_value", requestAttributeValue);
                    rqdDetails.setString("rqd_encrypted", encrypted ? "1" : "0");
                    rqdDetails.setString("rqd_display", attribute.isDecryptedOnDisplay() ? "1" : "0");
                    if (reqLogger.isDebugEnabled()) {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Name", requestAttributeName));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Value", requestAttributeValue));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Encrypted", String.valueOf(encrypted)));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Display", String.valueOf(attribute.isDecryptedOnDisplay())));
                    }
                    params.add(rqdDetails);
                }
            }

            // add the key of the current user as a request detail attribute
            try {
                // The current user's key is always appended last, after all form attributes, under
                // the name "Users.Key". It is stored unencrypted and not for display.
                rqdDetails = new tcRQD(this, null, null, null);
                rqdDetails.setString("rqd_attr_name", "Users.Key");
                rqdDetails.setString("rqd_attr_value", getDataBase().getUser());
                rqdDetails.setString("rqd_encrypted", "0");
                rqdDetails.setString("rqd_display", "0");
                params.add(rqdDetails);
            } catch (Exception e) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "User Key Not Found"));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", e.getMessage()), e);
            }

        } catch (tcCryptoException e) {
            String message = "Encryption of data failed during request data processing";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", message));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", e.getMessage()), e);
            throw new tcAPIException(new StringBuffer().append(message).append(": ").append(e.getMessage()).toString());
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/constructRQDObjects"));
        return params;
    }

    /**
     * Creates a new REQ object for saving profile. The only things set are the
     * object action, target type, request type (req_type), and priority.
     *
     **/
    private tcREQ createRequestForModifyEntity() throws tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity"));

        // A tcREQ built with a null key and an empty row version has no existing row behind it, so
        // save inserts a new request.
        tcREQ req = new tcREQ(this, (String) null, new byte[0]);
        String error = null;
        // Earlier errors are cleared before this bean is registered as the receiver, so the errors
        // read after save belong to this request.
        this.clearErrors();
        req.addErrorReceiver(this);
        try {
            req.setString("req_obj_action", "Modify Entity");
            req.setString("req_target_type", "U");
            req.setString("req_type", "U");
            req.setString("req_priority", "Low");
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();

                // This default message is kept only when save failed without any error or
                // rejection. Otherwise the first error's description wins, and failing that the
                // first rejection's.
                error = "Error occurred while creating new  request for save profile";
                if (errors.length > 0) {
                    error = errors[0].isDescription;
                } else if (rejections.length > 0) {
                    error = rejections[0].isDescription;
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity", error));
                throw new tcAPIException(error);
            }
        } finally {
            // The receiver is detached in finally, on both the success path and the exception
            // path.
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity"));
        }
        return req;
    }

    /**
     * The Map form is converted to tcMapping objects and handled by the private overload.
     */
    public long createRequest(Map requestData) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        tcMapping[] mapArray = getMapping(requestData);
        return createRequest(mapArray);
    }

    /**
     * Creates new request.
     * 	Attributes checked in the input mappings are
     * 	1.	req_obj_action -- Request type of object, must be a valid value from Lookup (required)
     * 	2.	req_target_type -- Target type for the request O or U (required)
     * 	3.	req_priority -- Request priority must be one of the values from Lookup
     *
     * @param	mappings		tcMapping objects holding the request attributes
     * @return	long indicating the value of req_key for the request created
     * @exception	tcAttributeMissingException		if the target type or object request type is missing
     * @exception	tcInvalidAttributeException
     * @exception	tcRequestInvalidException		if the priority, object request type or target type is invalid
     * @exception	tcAPIException
     **/
    private long createRequest(tcMapping[] mappings) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createRequest"));
        boolean requestTargetTypeFound = false;
        boolean reqObjActionFound = false;
        tcDataSet ds = new tcDataSet();
        try {
            // Incoming names are passed through getColumnNameMap first. All later name comparisons
            // and data type lookups use the resulting names.
            tcMapping[] mapArray = getColumnNameMap(mappings);
            tcREQ req = new tcREQ(this, (String) null, new byte[0]);
            this.clearErrors();
            req.addErrorReceiver(this);
            for (int i = 0; i < mapArray.length; i++) {
                String property = mapArray[i].name;
                String value = mapArray[i].value;
                // Validate properties for values that can not be determined easily
                if (property.equalsIgnoreCase("req_priority")) {
                    // Single quotes in the value are doubled before it goes into the literal, so
                    // O'Brien is sent as O''Brien. Priority is validated only when the caller
                    // supplies it, because it is not required.
                    String priorityQuery = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Request Priority' and lkv_encoded='" + (value == null ? null : value.replace("'", "''")) + "'";
                    ds.setQuery(getDataBase(), priorityQuery);
                    ds.executeQuery();
                    if (ds.getRowCount() == 0) {
                        // createRequest has no finally block, so the error receiver is detached by
                        // hand before every throw and before the normal return.
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Priority '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Priority '").append(value).append("' is invalid.").toString());
                    }
                } else if (property.equalsIgnoreCase("req_obj_action")) {
                    // req_obj_action must match an encoded value of the application request type
                    // lookup. Only after it passes does reqObjActionFound become true.
                    String reqTypeQuery = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Application Request Type' and lkv_encoded='" + (value == null ? null : value.replace("'", "''")) + "'";
                    ds.setQuery(getDataBase(), reqTypeQuery);
                    ds.executeQuery();
                    if (ds.getRowCount() == 0) {
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Object Request Type '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Object Request Type '").append(value).append("' is invalid.").toString());
                    }
                    reqObjActionFound = true;
                } else if (property.equalsIgnoreCase("req_target_type")) {
                    // Target type is matched without regard to case and reduced to a single
                    // letter. For example "users" becomes "U" and "Organization" becomes "O". The
                    // reduced value is what gets written to req_target_type at the end of the
                    // loop.
                    if (value.equalsIgnoreCase("U") || value.equalsIgnoreCase("User") || value.equalsIgnoreCase("Users")) {
                        value = "U";
                    } else if (value.equalsIgnoreCase("O") || value.equalsIgnoreCase("Organization") || value.equalsIgnoreCase("Organizations")) {
                        value = "O";
                    } else {
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Target type '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Target type '").append(value).append("' is invalid.").toString());
                    }
                    requestTargetTypeFound = true;
                }
                int columnDataType = req.getDataType(property);
                // data type 4 marks a timestamp column
                if (columnDataType == 4) {
                    if (value.equals("") || value == null) {
                        req.setString(property, "");
                    } else {
                        req.setTimestamp(property, Timestamp.valueOf(value));
                    }
                } else {
                    req.setString(property, value);
                }
            }   // end of for loop of mapping array
            // The required checks run after the loop, so the order of the mappings does not
            // matter. When both attributes are missing, the target type error is the one reported.
            if (!requestTargetTypeFound) {
                req.removeErrorReceiver(this);
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Target Type is required."));
                throw new tcAttributeMissingException("Target Type is required.");
            }
            if (!reqObjActionFound) {
                req.removeErrorReceiver(this);
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Object Request Type is required."));
                throw new tcAttributeMissingException("Object Request Type is required.");
            }
            // req_type is forced to "U" after the mapping loop, so any req_type value the caller
            // supplied is overwritten.
            req.setString("req_type", "U");
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();
                req.removeErrorReceiver(this);
                // Only the first error is carried into the exception, with its code, description
                // and severity. Rejections are used only when there are no errors, and the generic
                // message only when there are neither.
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                } else if (rejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(rejections[0].isCode);
                    e.SetMessage(rejections[0].isDescription);
                    e.setSeverity(rejections[0].isSeverity);
                    throw e;
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Error occurred while creating new request"));
                throw new tcAPIException("Error occurred while creating new request");
            }
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createRequest"));
            // req_key is read only after a successful save.
            return req.getLong("req_key");
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Error occurred while creating new request."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", excp.getMessage()), excp);
            throw new tcAPIException("Error occurred while creating new request.");
        }
    }

    /**
     * Completes request creation.
     * 
     * @param	key		long indicating value of req_key
     * @exception	tcRequestInvalidException	if request does not exist
     * @exception	tcAPIException
     **/
    public void completeRequestCreation(long key) throws tcAPIException, tcRequestInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/completeRequestCreation"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        try {
            // Both req_key and req_rowver are read so that the tcREQ is bound to the existing row
            // and its current row version.
            String query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            // A key with no matching row is reported as tcRequestInvalidException, not
            // tcAPIException.
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
            }
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            // The registration here is the reverse of createRequest: req is added as a receiver of
            // this bean's errors, and it is removed again in finally.
            addErrorReceiver(req);
            req.completeRequestCreation();
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", new StringBuffer().append("Error occurred while completing request with key '").append(key).append("'.").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while completing request with key '").append(key).append("'.").toString());
        } finally {
            this.removeErrorReceiver(req);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/completeRequestCreation"));
        }
    }

    /**
     * The Map form is converted to tcMapping objects and handled by the private overload.
     */
    public void updateRequest(long key, Map modifyData) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        tcMapping[] mappings = getMapping(modifyData);
        updateRequest(key, mappings);
    }

    /**
     * Updates a request.
     *
     * Only actual mapped columns from req table can be used is getting and
     * setting attribute values.
     *
     * @param	key		the long value of req_key
     * @param	mappings	tcMapping objects holding the properties and
     * 					corresponding values to be set.
     * @exception	tcRequestInvalidException	if the request does not exists
     * @exception	tcInvalidUpdateException	if a mapping names an attribute
     * 												that is not valid.
     * @exception	tcAPIException
     **/
    private void updateRequest(long key, tcMapping[] mappings) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/updateRequest"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        tcDataSet rqColumnDs = new tcDataSet();
        String query = null;
        try {
            query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("Request with key (").append(key).append(") does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key (").append(key).append(") does not exist.").toString()));
            }
            // The tcREQ is bound to the current row and row version before any column is set.
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            String columnNames = ds.getColumnNames(getDataBase(), "req");
            // The "where 1=2" clause makes this query return no rows. It is run only so that
            // rqColumnDs knows its column names, which become the whitelist checked by hasColumn
            // below. The list includes the aliases requester and requestadmin and the joined
            // ost_status and orc_key, so those names pass the check as well.
            String qryGetRQ = "" + "select req.req_number,req.req_createby,req.req_create, req.req_key, req.req_type," + "req.req_target_type,req.req_obj_action, req.req_update, req.req_updateby, req.req_priority," + "req.req_note,req.req_rowver, req.ost_key,orc_key, ost_status,rqr.usr_login as requester," + "req.usr_key, reqadm.usr_login as requestadmin " + columnNames + " " + "from usr rqr,req " + "req left outer join ost on req.ost_key=ost.ost_key left" + " outer join usr reqadm on req.usr_key=reqadm.usr_key " + "where 1=2";
            rqColumnDs.setQuery(getDataBase(), qryGetRQ);
            rqColumnDs.executeQuery();
            this.clearErrors();
            req.addErrorReceiver(this);
            String property = null;
            tcMapping[] mapArray = getColumnNameMap(mappings);
            for (int i = 0; i < mapArray.length; i++) {
                property = mapArray[i].name;
                // Any name outside the whitelist aborts the whole update before save, so no column
                // is written for that call, not even the valid ones that came earlier.
                if (rqColumnDs.hasColumn(property)) {
                    // Get the data type of the property and set the value accordingly;
                    // data type 4 marks a timestamp column
                    int columnDataType = req.getDataType(property);
                    if (columnDataType == 4) {
                        // An empty string on a timestamp column clears it through setString("")
                        // instead of parsing it.
                        if (!mapArray[i].value.equals("") && mapArray[i].value != null) {
                            req.setTimestamp(property, Timestamp.valueOf(mapArray[i].value));
                        } else {
                            req.setString(property, "");
                        }
                    } else {
                        req.setString(property, mapArray[i].value);
                    }
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("'").append(property).append("' is ").append("not a valid attribute name.").toString()));
                    throw (new tcInvalidUpdateException(new StringBuffer().append("'").append(property).append("' is ").append("not a valid attribute name.").toString()));
                }
            }
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();
                req.removeErrorReceiver(this);
                // Unlike createRequest, the thrown message here tells only whether errors or
                // rejections occurred and does not include their descriptions.
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Encountered Errors while updating record"));
                    throw new tcAPIException("Encountered Errors while updating record");
                } else if (rejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Encountered Rejections while updating record"));
                    throw new tcAPIException("Encountered Rejections while updating record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Error occurred while saving record."));
                throw new tcAPIException("Error occurred while saving record.");
            }
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/updateRequest"));
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("Error occurred while updating request with key (").append(key).append(").").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while updating request with key (").append(key).append(").").toString());
        }
    }

    /**
     * Cancels a request
     *
     * @param	key		long indicating the value of req_key
     * @exception	tcRequestInvalidException	if request does not exist
     * @exception	tcAPIException
     **/
    public void cancelRequest(long key) throws tcAPIException, tcRequestInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/cancelRequest"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        try {
            String query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
            }
            // The request is bound to its current row and row version before cancelRequest is
            // called on it.
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            addErrorReceiver(req);
            req.cancelRequest();
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", new StringBuffer().append("Error occurred while cancelling request with key '").append(key).append("'.").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while cancelling request with key '").append(key).append("'.").toString());
        } finally {
            this.removeErrorReceiver(req);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/cancelRequest"));
        }
    }

  /**
   * Cancels the request whose req_number equals requestId. Throws tcRequestInvalidException when
   * no request has that number.
   */
  public void cancelRequest(String requestId) throws tcAPIException, tcRequestInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/cancelRequest"));
    tcDataSet requestDataSet = new tcDataSet();
    tcREQ     reqObj         = null;

    try {
      // Quotes are doubled so the id stays inside the SQL string literal
      String escapedId = requestId == null ? null : requestId.replace("'", "''");
      String query = "select req_key, req_rowver from req where req_number='" + escapedId + "'";
      requestDataSet.setQuery(getDataBase(), query);
      requestDataSet.executeQuery();
      // tcRequestInvalidException is not a tcDataSetException, so it leaves the method past the
      // catch below and is not wrapped in tcAPIException.
      if (requestDataSet.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/cancelRequest", 
            "Request with Id '" + 
            requestId + 
            "' does not exist."));
        throw new tcRequestInvalidException("Request with Id '" + requestId + "' does not exist.");
      }
      // tcREQ gets the row version read here together with the key.
      reqObj = new tcREQ(this, requestDataSet.getString("req_key"), requestDataSet.getByteArray("req_rowver"));
      addErrorReceiver(reqObj);
      reqObj.cancelRequest();
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/cancelRequest", "Error occurred while cancelling request with Id '" + 
          requestId + "'."));                        
     reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/cancelRequest",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while cancelling request with Id '" + requestId + "'.");
    } finally {
      // reqObj is still null here if the lookup failed or found no row.
      removeErrorReceiver(reqObj);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/cancelRequest"));
    }
  }

  /**
   * Closes the request with the given req_key. Throws tcRequestInvalidException when the key does
   * not exist.
   */
  public void closeRequest(long requestKey) throws tcAPIException, tcRequestInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/closeRequest"));
    tcDataSet requestDataSet = new tcDataSet();
    tcREQ     reqObj         = null;

    try {
      // The key is a long, so concatenating it cannot break out of the SQL.
      String query = "select req_key, req_rowver from req where req_key=" + requestKey;
      requestDataSet.setQuery(getDataBase(), query);
      requestDataSet.executeQuery();
      if (requestDataSet.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/closeRequest", 
            "Request with key '" + 
            requestKey + 
            "' does not exist."));
        throw new tcRequestInvalidException("Request with key '" + requestKey + "' does not exist.");
      }
      reqObj = new tcREQ(this, requestDataSet.getString("req_key"), requestDataSet.getByteArray("req_rowver"));
      addErrorReceiver(reqObj);
      reqObj.closeRequest();
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/closeRequest", 
          "Error occurred while closing request with key '" + 
          requestKey + 
          "'."));      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/closeRequest",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while closing request with key '" + requestKey + "'.");
    } finally {
      removeErrorReceiver(reqObj);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/closeRequest"));
    }
  }

  /**
   * Adds each object in objectKeyList to the request, or reuses instances it already has. Returns
   * the instance keys collected, without repeating a reused one.
   */
  public long[] addRequestObjects(long requestKey, long[] objectKeyList) throws tcAPIException, tcRequestNotFoundException,
      tcRequestObjectInvalidException {
    
    // Maps each object key to the number of times it occurs in objectKeyList, counted by a
    // pairwise scan. An empty list returns an empty array, and a null list throws
    // NullPointerException.
    HashMap map = new HashMap();
    for(int i = 0; i < objectKeyList.length; i++) {
        int count = 0;
        for(int j = 0; j < objectKeyList.length; j++) {
          if(objectKeyList[i] == objectKeyList[j]) count++;
        }
        map.put(new Long(objectKeyList[i]), new Long(count));
    }
    ArrayList instanceKeyList = new ArrayList();
    
    // A key listed n times gets up to n instances: the row count already on the request is
    // compared with how often the key appears. For example, keys [5] with one existing row reuse
    // that row's obi_key and insert nothing, while keys [5,5] with no rows insert twice.
    for(int i = 0; i < objectKeyList.length; i++) {
        String query = "select obi_key from rqo where req_key = " + requestKey +
                      " and obj_key = " + objectKeyList[i];
        tcDataSet tcds = new tcDataSet();
        tcds.setQuery(getDataBase(), query);
        try {
          tcds.executeQuery();
        int count = tcds.getRowCount();
        
      
         int reqObjCount = ((Long)(map.get(new Long(objectKeyList[i])))).intValue();
         if(count == 0) {
             long objKey = addRequestObject(requestKey, objectKeyList[i], false);
             instanceKeyList.add(new Long(objKey));
         }
         else if(count > 0 && count < reqObjCount) {
             long objKey = addRequestObject(requestKey, objectKeyList[i], false);
             instanceKeyList.add(new Long(objKey));
             map.put(new Long(objectKeyList[i]), new Long(reqObjCount - 1)); 
         }
         else if(!instanceKeyList.contains(new Long(tcds.getLong("obi_key"))))
         instanceKeyList.add(new Long(tcds.getLong("obi_key")));
        }
        catch (tcDataSetException e) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObjects", 
              "Error occurred while adding objects to request with key '" + 
              requestKey + 
              "'."));      
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObjects",  e.getMessage()),e);
          throw new tcAPIException("Error occurred while adding objects to request with key '" + requestKey + "'.");
        }
    }
  
    long[] objectInstanceKey = new long[instanceKeyList.size()];
    for(int i = 0; i < instanceKeyList.size(); i++)
    objectInstanceKey[i] = ((Long)(instanceKeyList.get(i))).longValue();
    return objectInstanceKey;
    }

  /**
   * Same as the three-argument form with the service account flag off.
   */
  public long addRequestObject(long requestKey, long objectKey) throws tcAPIException, tcRequestNotFoundException,
      tcRequestObjectInvalidException {
    return addRequestObject(requestKey, objectKey, false);
  }

  /**
   * Adds objectKey to the request as a new instance and returns its obi_key. Throws
   * tcRequestNotFoundException for an unknown request and tcRequestObjectInvalidException for an
   * unknown object.
   */
  public long addRequestObject(long requestKey, long objectKey, boolean serviceAccount) throws
      tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addRequestObject"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/addRequestObject", 
            "Request with key (" + requestKey + 
            ") does not exist."));
        throw new tcRequestNotFoundException("Request with key (" + requestKey + ") does not exist.");
      }
      query = "select obj_key, obj_allow_multiple from obj where obj_key=" + objectKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/addRequestObject", 
            "Object with key " + 
            objectKey + 
            " does not exist."));
        throw new tcRequestObjectInvalidException("Object with key " + objectKey + " does not exist.");

      }
     
       // Any value but "0" lets the object be added again. "0" returns the instance already on the
       // request instead of inserting a second one.
       if (tcds.getString("obj_allow_multiple").equalsIgnoreCase("0")) {

      query = "select obi_key from rqo where req_key = " + requestKey +
              " and obj_key = " + objectKey;
      tcDataSet tcds2 = new tcDataSet();
      tcds2.setQuery(getDataBase(), query);
      tcds2.executeQuery();

         if (tcds2.getRowCount() > 0) {
           // Explicitly moves to the first row, so the key returned is the first matching
           // instance's.
           tcds2.goToRow(0);
           return tcds2.getLong("obi_key");
         }
      }
              
      // A null instance key and empty row versions describe a new record. Its obi_key is only read
      // back after save succeeds.
      requestObject = new tcRequestObject(this, Long.toString(requestKey), Long.toString(objectKey), null,
          new byte[0], new byte[0]);
      // Errors are cleared before this bean registers as receiver, so the arrays read after a
      // failed save hold only this record's errors.
      clearErrors();
      requestObject.addErrorReceiver(this);

      //Service Account
      if (serviceAccount) {
        requestObject.setString("rqo_serviceaccount", "1");
      }

      if (!requestObject.save()) {
        // Both arrays are read before the receiver is removed. Errors are reported ahead of
        // rejections, and a failed save with neither still throws.
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Encountered Errors while saving record"));
          throw new tcAPIException("Encountered Errors while saving record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Encountered Rejections while saving record"));       
          throw new tcAPIException("Encountered Rejections while saving record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/addRequestObject", 
              "Error occurred while adding request object."));                
          throw new tcAPIException("Error occurred while adding request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addRequestObject"));
      return requestObject.getLong("obi_key");
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/addRequestObject", 
          "Error occurred while adding an object with key '" + 
          objectKey + 
          "' to request with key '" + 
          requestKey + 
          "'."));      
      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/addRequestObject",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while adding an object with key '" + objectKey +
          "' to request with key '" + requestKey + "'.");
    }
  }

  /**
   * Sets rqo_serviceaccount to "1" or "0" on an instance that must already belong to the request.
   */
  public void setRequestObjectAsServiceAccountFlag(long requestKey, long
      requestObjectInstanceKey, boolean serviceAccount) throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
            "Request with key (" + requestKey + 
            ") does not exist."));
        throw new tcRequestNotFoundException("Request with key (" + requestKey + ") does not exist.");
      }

  // The join requires the instance to belong to this request. Both row versions it returns go to
  // tcRequestObject along with the keys.
  query = "select rqo.obi_key, rqo.obj_key, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and" +
              " rqo.obi_key=" + requestObjectInstanceKey + " and rqo.req_key=" + requestKey;

      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
            "Object with key " + requestObjectInstanceKey + 
            " does not exist within request " + 
            requestKey));
        throw new tcRequestObjectInvalidException("Object with key " + requestObjectInstanceKey +
            " does not exist within request " + requestKey);
      }

      requestObject = new tcRequestObject(this, Long.toString(requestKey), tcds.getString("obj_key"),
          tcds.getString("obi_key"), tcds.getByteArray("rqo_rowver"), tcds.getByteArray("obi_rowver"));
      clearErrors();
      requestObject.addErrorReceiver(this);

      // Unlike addRequestObject, both values are written, so the flag can be turned off here.
      if (serviceAccount) {
        requestObject.setString("rqo_serviceaccount", "1");
      } else {
        requestObject.setString("rqo_serviceaccount", "0");
      }

      if (!requestObject.save()) {
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Encountered Errors while saving record"));
          throw new tcAPIException("Encountered Errors while saving record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Encountered Rejections while saving record"));         
          throw new tcAPIException("Encountered Rejections while saving record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
              "Error occurred while adding request object."));  
          throw new tcAPIException("Error occurred while adding request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag"));
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag", 
          "Error occurred while changing service account flag for object with key '" + 
          requestObjectInstanceKey + 
          "' for request with key '" + 
          requestKey + 
          "'."));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while changing service account flag for object with key '" +
          requestObjectInstanceKey + "' for request with key '" + requestKey + "'.");
    }
  }

  /**
   * Deletes the instance of objectKey on the request. Missing request and missing object give
   * different exceptions.
   */
  public void removeRequestObject(long requestKey, long objectKey) throws tcAPIException,
      tcRequestNotFoundException, tcRequestObjectInvalidException {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    tcDataSet     tcds          = new tcDataSet();
    tcRequestObject requestObject = null;

    try {
      String query = "select req_key from req where req_key=" + requestKey;
      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/removeRequestObject", 
            "Request with key '" + 
            requestKey + 
            "' does not exist."));
        throw new tcRequestNotFoundException("Request with key '" + requestKey + "' does not exist.");
      }

      // The match is on object key, not instance key. If several instances of the object are on
      // the request, the values come from the row the data set is positioned on, so one call
      // removes one instance.
      query = "select rqo.req_key, rqo.obi_key, rqo.obj_key, rqo_rowver, obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and" +
              " rqo.req_key=" + requestKey + " and rqo.obj_key=" + objectKey;

      tcds.setQuery(getDataBase(), query);
      tcds.executeQuery();
      if (tcds.getRowCount() == 0) {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
            "tcRequestOperationsBean/removeRequestObject", 
            "Request with key '" + 
            requestKey + 
            "' for object with key '" + 
            objectKey + "' does not exist."));
        throw new tcRequestObjectInvalidException("Request with key '" + requestKey + "' for object with key '" +
            objectKey + "' does not exist.");

      }

      requestObject = new tcRequestObject(this, Long.toString(requestKey), Long.toString(objectKey),
          tcds.getString("obi_key"), tcds.getByteArray("rqo_rowver"), tcds.getByteArray("obi_rowver"));
      clearErrors();
      requestObject.addErrorReceiver(this);

      if (!requestObject.delete()) {
        tcError[] errors     = requestObject.getErrors();
        tcError[] rejections = requestObject.getRejections();
        requestObject.removeErrorReceiver(this);
        if (errors.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Encountered Errors while deleting record"));
          throw new tcAPIException("Encountered Errors while deleting record");
        } else if (rejections.length > 0) {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Encountered Rejections while deleting record"));         
          throw new tcAPIException("Encountered Rejections while deleting record");
        } else {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
              "tcRequestOperationsBean/removeRequestObject", 
              "Error occurred while deleting request object."));                  
          throw new tcAPIException("Error occurred while deleting request object.");
        }
      }
      requestObject.removeErrorReceiver(this);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    } catch (tcDataSetException e) {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/removeRequestObject", 
          "Error occurred while removing a request with key (" + 
          requestKey + 
          ") for object with key (" + 
          objectKey + 
          ")."));      
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
          "tcRequestOperationsBean/removeRequestObject",  e.getMessage()),e);
      throw new tcAPIException("Error occurred while removing a request with key (" + requestKey +
          ") for object with key (" + objectKey + ").");
    }
  }
    

  /**
   * Checks if an object instance is in a state that can be triggered by a
   * particular user.
   * 
   * @param userKey
   *            The key of the user to perform the operation.
   * @param objectInstanceKey
   *            The key of the object instance.
   * @return Indicates whether the object instance can be triggered.
   */
    public boolean canTriggerObject(long userKey, long objectInstanceKey)
            throws tcAPIException, tcUserNotFoundException,
            tcRequestObjectInvalidException, tcObjectNotApprovedException {
        tcDataSet user = new tcDataSet();

        try {
            String sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // An unknown user fails with tcUserNotFoundException before any object instance or
            // request is read.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '"
                        + userKey + "' does not exist.");
            }

            // The same data set is reused for the object instance lookup, which replaces the user
            // result. The user has therefore already been confirmed to exist before this point.
            sql = "select obi_status from obi where obi_key="
                    + objectInstanceKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "Object instance with key '" + objectInstanceKey
                        + "' does not exist."));
                throw new tcRequestObjectInvalidException(
                        "Object instance with key '" + objectInstanceKey
                                + "' does not exist.");
            } else if (!user.getString("obi_status").equalsIgnoreCase(
                    tcOBI.getStatusFromCode(3))) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "Object instance with key '" + objectInstanceKey
                        + "' does not have the correct status."));
                throw new tcObjectNotApprovedException("Object instance with key '"
                        + objectInstanceKey
                        + "' does not have the correct status.");
            }

            String userk = Long.toString(userKey);
            tcDataSet request = new tcDataSet();

            // Ownership is tested first. If the user is the requester, no group or queue lookups
            // run. The key is compared as text, so the column value must read exactly like
            // Long.toString(userKey), e.g. "42" for 42.
            sql = "SELECT req.usr_key, req.req_key, req.req_stage_flag FROM req req, rqo rqo WHERE req.req_key=rqo.req_key and rqo.obi_key="
                    + objectInstanceKey;
            request.setQuery(getDataBase(), sql);
            request.executeQuery();

            if (userk.equals(request.getString("usr_key"))) {
                return true;
            }

            String reqname = request.getString("req_key");
            // Group keys the user is a member of, fed into all three write checks below.
            ArrayList userargs = APIUtils.dataSetToArrayList(tcUSR
                    .getMemberOf(getDataBase(), userk), "ugp_key");
            // Column names for the write flags, joined into the queries below. Each flag counts as
            // set only when it holds '1'.
            String rugname = "rug_write";
            String qumname = "qum_write";

            tcDataSet getWriters = new tcDataSet();

            // First write check: does any group the user belongs to hold rug_write set to '1' on
            // this request? The text from getInClause follows the req_key condition with only a
            // space between them, so it has to bring its own connector.
            getWriters.setQuery(getDataBase(),
                    "SELECT count(*) as count FROM rug WHERE req_key="
                            + reqname + " "
                            + APIUtils.getInClause(userargs, "ugp_key")
                            + " and " + rugname + "='1'");
            getWriters.executeQuery();

            if (getWriters.getInt("count") > 0) {
                return true;
            }

            // A fresh data set per count query keeps each count free of the previous result.
            getWriters = new tcDataSet();
            // Second write check: does any of the user's groups sit on a queue attached to the
            // request through rqe with qum_write set to '1'? It is reached only when the first
            // check counts zero.
            getWriters
                    .setQuery(
                            getDataBase(),
                            "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key="
                                    + reqname
                                    + " "
                                    + APIUtils.getInClause(userargs,
                                            "qum.ugp_key") + " and qum."
                                    + qumname + "='1'");
            getWriters.executeQuery();

            if (getWriters.getInt("count") > 0) {
                // The queue reached through rqe grants access only when a member group holds the
                // write flag.
                return true;
            }

            getWriters = new tcDataSet();
            // Third write check: this one goes through the queue on the object instance itself
            // rather than the request. Any one of the three checks passing is enough, and false
            // comes back only when all three count zero.
            getWriters
                    .setQuery(
                            getDataBase(),
                            "SELECT count(*) as count FROM qum qum, obi obi WHERE qum.que_key=obi.que_key and obi.obi_key="
                                    + objectInstanceKey
                                    + " "
                                    + APIUtils.getInClause(userargs,
                                            "qum.ugp_key") + " and qum."
                                    + qumname + "='1'");
            getWriters.executeQuery();

            // Object-instance queue members with write access may trigger even without rights on
            // the request.
            if (getWriters.getInt("count") > 0) {
                return true;
            }

            return false;
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/canTriggerObject", "Error occurred while checking if object instance with key '" +
                    objectInstanceKey + "' can be triggered " + "by user with key '"
                    + userKey + "'."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/canTriggerObject", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while checking if object instance with key '" +
                            objectInstanceKey + "' can be triggered " +
                            "by user with key '" + userKey + "'.");
        }
    }

    /**
	 * Triggers an approved object instance of a request.
	 * 
	 * @param requestKey
	 *            The key of the request.
	 * @param objectInstanceKey
	 *            The key of the object instance.
	 */
    public void triggerRequestObject(long requestKey, long objectInstanceKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestObjectInvalidException, tcObjectNotApprovedException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/triggerRequestObject"));
        tcRequestObject requestObject;
        tcDataSet user = new tcDataSet();

        try {
            // The request is checked on its own first, so a missing request is reported as
            // tcRequestNotFoundException rather than as a mismatch between request and object
            // instance.
            String sql = "select req_key from req where req_key=" + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // Nothing is built or triggered unless the request row exists.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/triggerRequestObject", "Request with key '" + requestKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '"
                        + requestKey + "' does not exist.");
            }

            // Joining rqo to obi both confirms the object instance belongs to this request and
            // fetches both row versions in one query. No row means the pair does not match, even
            // when each key exists on its own.
            sql = "select rqo.req_key, rqo.obi_key, obi.obi_status, rqo.obj_key, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key="
                    + requestKey + " and rqo.obi_key=" + objectInstanceKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger
                        .error(LoggerMessages
                                .getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/triggerRequestObject",
                                        "Request with key '" + requestKey
                                                + "' for object instance with key '"
                                                + objectInstanceKey
                                                + "' does not exist."));
                throw new tcRequestObjectInvalidException(
                        "Request with key '" + requestKey
                                + "' for object instance with key '"
                                + objectInstanceKey + "' does not exist.");
            } else if (!user.getString("obi_status").equalsIgnoreCase(
                    tcOBI.getStatusFromCode(3))) {
                reqLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcRequestOperationsBean/triggerRequestObject",
                                        "Object instance with key '"
                                                + objectInstanceKey
                                                + "' for request with key '"
                                                + requestKey
                                                + "' needs to be in 'Approved, Ready To Provision' status."));
                throw new tcObjectNotApprovedException(
                        "Object instance with key '" + objectInstanceKey
                                + "' for request with key '" + requestKey
                                + "' needs to be in 'Approved, Ready To Provision' status.");
            }

            // The keys and both row versions come from the row just checked. The status test and
            // the object built here therefore describe the same record.
            requestObject = new tcRequestObject(this, user
                    .getString("req_key"), user.getString("obj_key"), user
                    .getString("obi_key"), user.getByteArray("rqo_rowver"),
                    user.getByteArray("obi_rowver"));
            // The request object reports into this bean only while triggerObject runs. The
            // receiver is removed right after.
            addErrorReceiver(requestObject);
            requestObject.triggerObject();
            removeErrorReceiver(requestObject);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject", "Error occurred while triggering object with key '" + objectInstanceKey
                            + "' for request with key '" + requestKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject", ex.getMessage()), ex);

            throw new tcAPIException(
                    "Error occurred while triggering object with key '"
                            + objectInstanceKey
                            + "' for request with key '" + requestKey + "'.");
        }
    }

  /**
   * Assigns user to a provisioning request.
   * 
   * @param requestKey
   *            The key of the request.
   * @param userKey
   *            The key of the user to be added to the request.
   */
    public void addRequestUser(long requestKey, long userKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/addRequestUser"));

        tcDataSet user = new tcDataSet();

        try {
            String sql = "select req_key, req_target_type from req where req_key="
                    + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Request with key (" + requestKey + ") does not exist."));
                
                throw new tcRequestNotFoundException("Request with key ("
                        + requestKey + ") does not exist.");
            } else if (!user.getString("req_target_type").equals("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Request with key '" + requestKey 
                        + "' is not for provisioning users."));
                
                throw new tcAPIException("Request with key '" + requestKey
                        + "' is not for provisioning users.");
            }

            // User existence is checked only after the request passes both its checks. A bad
            // request key is therefore reported even when the user key is also bad.
            sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "User with key '" + userKey + "' does not exist."));
                
                throw new tcRequestUserInvalidException("User with key '"
                        + userKey + "' does not exist.");
            }

            // An empty row version is passed because this creates a new rqu row. removeRequestUser
            // instead passes the version read from the existing row.
            tcRQU request = new tcRQU(this, Long.toString(requestKey), Long
                    .toString(userKey), new byte[] {});

            // Errors left from earlier calls are cleared first, so that whatever is collected
            // during save belongs to this save only.
            clearErrors();
            request.addErrorReceiver(this);

            // When save fails, errors are reported ahead of rejections, and only the first entry
            // of each is turned into the exception's code, message and severity. With neither
            // present, a generic message is thrown.
            if (!request.save()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();

                // The receiver is detached before any throw, so this bean stops collecting from
                // the failed object.
                request.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/addRequestUser", "maoErrors:" + maoErrors[0].isDescription));
                    
                    tcAPIException ex = new tcAPIException();
                    ex.SetErrorCode(maoErrors[0].isCode);
                    ex.SetMessage(maoErrors[0].isDescription);
                    ex.setSeverity(maoErrors[0].isSeverity);
                    
                    throw ex;
                } else if (maoRejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/addRequestUser", "maoRejections:" + maoRejections[0].isDescription));
                    
                    tcAPIException ex = new tcAPIException();
                    ex.SetErrorCode(maoRejections[0]
                            .isCode);
                    ex.SetMessage(maoRejections[0].isDescription);
                    ex.setSeverity(maoRejections[0]
                            .isSeverity);
                    
                    throw ex;
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Error occurred while adding request for user."));

                throw new tcAPIException(
                        "Error occurred while adding request for user.");
            }

            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/addRequestUser"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/addRequestUser", "Error occurred while adding a request with key '" +
                    requestKey + "' for user with key '" + userKey + "'."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/addRequestUser", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while adding a request with key '" +
                    requestKey + "' for user with key '" + userKey + "'.");
        }
    }

   /**
   * Removes a user from provisioning request.
   * 
   * @param requestKey
   *            The key of the request.
   * @param userKey
   *            The key of the user to be removed from the request.
   */
    public void removeRequestUser(long requestKey, long userKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/removeRequestUser"));
        
        tcDataSet user = new tcDataSet();

        try {
            // Request and user are checked separately before the link. Each missing piece gets its
            // own exception type: request not found, or user invalid.
            String sql = "select req_key from req where req_key=" + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Request with key '" + requestKey + "' does not exist."));
                
                throw new tcRequestNotFoundException("Request with key '"
                        + requestKey + "' does not exist.");
            }

            sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "User with key '" + userKey + "' does not exist."));

                throw new tcRequestUserInvalidException("User with key '"
                        + userKey + "' does not exist.");
            }

            // The user must already be linked to the request. The rqu_rowver read here goes to
            // tcRQU for the delete.
            sql = "select req_key, usr_key, rqu_rowver from rqu where req_key="
                    + requestKey + " and usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // Deleting a link that does not exist is reported as an invalid user, not as a silent
            // no-op.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Request with key '" + requestKey +
                        "' for user with key '" + userKey + "' does not exist."));

                throw new tcRequestUserInvalidException("Request with key '"
                        + requestKey + "' for user with key '" + userKey
                        + "' does not exist.");
            }

            tcRQU request = new tcRQU(this, Long
                    .toString(requestKey), Long.toString(userKey), user
                    .getByteArray("rqu_rowver"));

            clearErrors();
            request.addErrorReceiver(this);

            // Unlike addRequestUser, a failed delete keeps none of the error or rejection details.
            // Callers get only a fixed message saying which kind occurred.
            if (!request.delete()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();
                request.removeErrorReceiver(this);

                if (maoErrors.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/removeRequestUser", "Encountered Errors while " +
                    			"deleting record"));
                	
                    throw new tcAPIException("Encountered Errors while "
                            + "deleting record");
                } else if (maoRejections.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/removeRequestUser", "Encountered Rejections while" +
                      			" deleting record"));
                	
                    throw new tcAPIException("Encountered Rejections while "
                            + "deleting record");
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Error occurred while deleting " +
                      			"request for user."));
                
                throw new tcAPIException(
                        "Error occurred while deleting request for user.");
            }

            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser"));
        } catch (tcDataSetException ex) {
            // The message wraps keys in parentheses, which differs from the quoted form used in
            // the checks above.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser", "Error occurred while removing a request with key (" +
                  	requestKey + ") for user with key (" + userKey + ")."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while removing a request with key (" +
                    requestKey + ") for user with key (" + userKey + ").");
        }
    }

   /**
	 * Assigns organization to a provisioning request.
	 * 
	 * @param requestKey
	 *            The key of the request.
	 * @param organizationKey
	 *            The key of the organization to be added to the request.
	 */
    public void addRequestOrganization(long requestKey, long organizationKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestOrganizationInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/addRequestOrganization"));
        tcDataSet user = new tcDataSet();

        try {
            String sql = "select req_key, req_target_type from req where req_key="
                    + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Request with key (" + requestKey + ") does not exist."));

                throw new tcRequestNotFoundException("Request with key ("
                        + requestKey + ") does not exist.");
            } else if (!user.getString("req_target_type").equals("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Request with key '" + requestKey
                       	+ "' is not for provisioning organizations."));
                                
                throw new tcAPIException("Request with key '" + requestKey
                        + "' is not for provisioning organizations.");
            }

            // Organizations are looked up by key in act.
            sql = "select act_key from act where act_key=" + organizationKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Organization with key '" + organizationKey 
                        + "' does not exist."));
                
                throw new tcRequestOrganizationInvalidException(
                        "Organization with key '" + organizationKey
                                + "' does not exist.");
            }

            // A new rqa row is created, so no prior row version exists and an empty array is
            // passed.
            tcRQA request = new tcRQA(this, Long.toString(requestKey),
                    Long.toString(organizationKey), new byte[] {});

            clearErrors();
            request.addErrorReceiver(this);

            if (!request.save()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();

                request.removeErrorReceiver(this);

                // As in removeRequestUser, only the kind of failure is reported, not the error's
                // own code or text.
                if (maoErrors.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                           	"tcRequestOperationsBean/addRequestOrganization", "Encountered Errors while saving record"));
                	
                    throw new tcAPIException("Encountered Errors while saving record");
                } else if (maoRejections.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                           	"tcRequestOperationsBean/addRequestOrganization", "Encountered Rejections while saving record"));
                	
                    throw new tcAPIException("Encountered Rejections while saving record");
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       	"tcRequestOperationsBean/addRequestOrganization", "Error occurred while adding request for organization."));
                
                throw new tcAPIException(
                        "Error occurred while adding request for organization.");
            }

            // Detached on success as well, so the bean does not stay registered on the saved
            // object.
            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/addRequestOrganization"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   	"tcRequestOperationsBean/addRequestOrganization", "Error occurred while adding a request with key (" +
                   		requestKey + ") for organization with key (" + organizationKey + ")."));
                   	
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   	"tcRequestOperationsBean/addRequestOrganization", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while adding a request with key (" +
                    requestKey + ") for organization with key (" + organizationKey + ").");
        }
    }

    /**
     * Removes the link between a request and an organization. The request is checked first, then
     * the organization, then the link, so a caller passing two bad keys gets
     * tcRequestNotFoundException.
     */
    public void removeRequestOrganization(long reqKey, long orgKey) throws tcAPIException, tcRequestNotFoundException,
            tcRequestOrganizationInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestOrganization"));
        tcDataSet rowToDelete = new tcDataSet();
        tcRQA deleteObj = null;

        try
        {
            //first check data key parameter, is it valid
            String query = "select req_key from req where req_key=" + reqKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();
            if (rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select act_key from act where act_key=" + orgKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();
            if(rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Organization with key '" + orgKey + "' does not exist."));
                throw new tcRequestOrganizationInvalidException("Organization with key '" + orgKey + "' does not exist.");
            }

            // A missing organization and a missing link both raise
            // tcRequestOrganizationInvalidException; only the message tells them apart.
            query = "select req_key, act_key, rqa_rowver from rqa where req_key=" + reqKey + " and act_key=" + orgKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();

            //If we don't have a single record we cannot perform the delete operation
            if (rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Request with key '" + reqKey + "' for organization with key '" + orgKey +
                                                          "' does not exist."));
                throw new tcRequestOrganizationInvalidException("Request with key '" + reqKey + "' for organization with key '" +
                                                                orgKey + "' does not exist.");
            }

            // The rqa_rowver read by the last query is handed over with both keys, so the query
            // must keep selecting that column by that name. rowToDelete was reused for all three
            // queries, and getByteArray reads from the last one.
            deleteObj = new tcRQA(this, Long.toString(reqKey), Long.toString(orgKey), rowToDelete.getByteArray("rqa_rowver"));
            clearErrors();

            // The receiver is attached after clearErrors and detached on both the failure and the
            // success path. On failure it is detached only after the errors and rejections have
            // been read.
            deleteObj.addErrorReceiver(this);
            if (deleteObj.delete() == false)
            {
                tcError[] errors = deleteObj.getErrors();
                tcError[] rejections = deleteObj.getRejections();
                deleteObj.removeErrorReceiver(this);

                // Errors are checked before rejections, so when both are present the caller sees
                // only the errors message. A failed delete with neither gets the generic message
                // below.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeRequestOrganization",
                                                              "Encountered Errors while deleting record"));
                    throw new tcAPIException("Encountered Errors while deleting record");
                }
                if (rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeRequestOrganization",
                                                              "Encountered Rejections while deleting record"));
                    throw new tcAPIException("Encountered Rejections while deleting record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Error occurred while removing request for organization."));
                throw new tcAPIException("Error occurred while removing request for organization.");
            }
            deleteObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestOrganization"));
        }
        catch (tcDataSetException e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                      "Error occurred while removing a request with key '" + reqKey + "' for organization with key '" +
                                                      orgKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while removing a request with key '" + reqKey + "' for organization with key '" + orgKey +
                                     "'.");
        }
    }

    /**
     * Adds a comment to a request. The request is checked before the type, and only the type is
     * validated; the comment text is stored as given.
     */
    public void addRequestComment(long reqKey, String comment, String type) throws tcAPIException, tcRequestNotFoundException,
            tcRequestCommentInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addRequestComment"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRQC addObj = null;

        try
        {
            //first check data key parameter, is it valid
            String query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            // quotes in the comment type are doubled so it stays inside the SQL literal
            String escapedType = type == null ? null : type.replace("'", "''");
            // The type must equal an lkv_encoded value of the 'Lookup.Request Comments.Type'
            // lookup exactly. A type of ab'c is sent as lkv_encoded='ab''c' and matches a stored
            // ab'c. A null type becomes the text null inside the quotes, so it passes only if that
            // text is a stored value.
            query = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request Comments.Type' and lkv_encoded='" + escapedType + "'";
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if(rowToAdd.getRowCount() == 0)
            {
              	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment", "Comment type '" + type + "' is invalid."));
                throw new tcRequestCommentInvalidException("Comment type '" + type + "' is invalid.");
            }
            
            addObj = new tcRQC(this, null , new byte[0]);
            clearErrors();

            addObj.addErrorReceiver(this);
            // The request key is set as a field here rather than passed to the constructor, which
            // got null and an empty byte array.
            addObj.setString("req_key", Long.toString(reqKey));
            addObj.setString("rqc_comment", comment);
            // The stored type is the caller's raw string, not escapedType. The doubled quotes
            // exist only for the lookup query above.
            addObj.setString("rqc_type", type);
            
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                tcError[] rejections = addObj.getRejections();
                addObj.removeErrorReceiver(this);

                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addRequestComment",
                                                              "Encountered Errors while saving record"));
                    throw new tcAPIException("Encountered Errors while saving record");
                }
                if (rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addRequestComment",
                                                              "Encountered Rejections while saving record"));
                    throw new tcAPIException("Encountered Rejections while saving record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                          "Error occurred while adding comment to request."));
                throw new tcAPIException("Error occurred while adding comment to request.");
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addRequestComment"));
        }
        catch (tcDataSetException e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                      "Error occurred while adding a comment to request with key '" + reqKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while adding a comment to request with key '" + reqKey + "'.");
        }
    }

    /**
     * Grants a user group administrative rights on a request, with write and delete flags. The
     * group is checked before the request, the reverse of removeRequestOrganization, so with both
     * keys bad the caller gets tcGroupNotFoundException.
     */
    public void addAdministrativeGroup(long reqKey, long grpKey, boolean write, boolean delete) throws tcAPIException,
            tcGroupNotFoundException, tcRequestNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRUG addObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            // A group can be added to a request only once. A second add of the same pair fails
            // with a plain tcAPIException, not one of the specific types declared on the method.
            if(rowToAdd.getRowCount() > 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "Group with key '" + grpKey + "' has already been added to request with key '" + reqKey + "'."));
                throw new tcAPIException("Group with key '" + grpKey + "' has already been added to request with key '" + reqKey + "'.");
            }
            
            // No rug row exists for this pair at this point, as checked just above, so no row
            // version is passed.
            addObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), null);
            clearErrors();

            addObj.addErrorReceiver(this);
            // Both flags are always written, as the strings 1 and 0.
            if (write == true)
            {
                addObj.setString("rug_write", "1");
            }
            else
            {
                addObj.setString("rug_write", "0");
            }
            if (delete == true)
            {
                addObj.setString("rug_delete", "1");
            }
            else
            {
                addObj.setString("rug_delete", "0");
            }
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                addObj.getRejections();
                addObj.removeErrorReceiver(this);
                // Only the first error's isDescription is used, as both log text and exception
                // message. When there are no errors the exception carries no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                    "Error occurred while adding user group with key '" + grpKey + "' to request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while adding user group with key '" + grpKey +
                                     "' to request with key '" + reqKey + "'.");
        }
    }

    /**
     * Changes the write and delete flags of a group already added to a request. The check order
     * matches addAdministrativeGroup, but here a missing link is the error and raises
     * tcAdminNotFoundException. Both flags are overwritten, so a caller changing one must pass the
     * current value of the other.
     */
    public void updateAdministrativeGroup(long reqKey, long grpKey, boolean write, boolean delete) throws tcAPIException,
            tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRUG addObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key, rug_rowver from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if(rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'."));
                throw new tcAdminNotFoundException("User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'.");
            }
            
            // The rug_rowver of the row found above is passed here, where addAdministrativeGroup
            // passes null because no row exists yet.
            addObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), rowToAdd.getByteArray("rug_rowver"));
            clearErrors();

            addObj.addErrorReceiver(this);
            if (write)
            {
                addObj.setString("rug_write", "1");
            }
            else
            {
                addObj.setString("rug_write", "0");
            }
            if (delete)
            {
                addObj.setString("rug_delete", "1");
            }
            else
            {
                addObj.setString("rug_delete", "0");
            }
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                addObj.getRejections();
                addObj.removeErrorReceiver(this);
                // Same failure handling as in addAdministrativeGroup: the first error's
                // description or an exception with no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/updateAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                    "Error occurred while updating user group with key '" + grpKey + "' for request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating user group with key '" + grpKey +
                                     "' for request with key '" + reqKey + "'.");
        }
    }

    /**
     * Removes a group from a request. The checks run in the same order as
     * updateAdministrativeGroup, and a group not added to the request raises
     * tcAdminNotFoundException.
     */
    public void removeAdministrativeGroup(long reqKey, long grpKey) throws tcAPIException, tcAdminNotFoundException,
            tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup"));
        tcDataSet rowToRemove = new tcDataSet();
        tcRUG removeObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if (rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if (rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key, rug_rowver from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if(rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'."));
                throw new tcAdminNotFoundException("User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'.");
            }
            
            removeObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), rowToRemove.getByteArray("rug_rowver"));

            clearErrors();

            removeObj.addErrorReceiver(this);
            if (removeObj.delete() == false)
            {
                tcError[] errors = removeObj.getErrors();
                removeObj.getRejections();
                removeObj.removeErrorReceiver(this);
                // Same failure handling as the other group methods: the first error's description
                // or an exception with no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            removeObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup", 
            "Error occurred while deleting user group with key '" + grpKey + "' for request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup", 
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while deleting user group with key '" + grpKey +
                                     "' for request with key '" + reqKey + "'.");
        }
    }


    /**
     * The checks run in a fixed order: the user exists, the request exists, the user is eligible,
     * and the user is not already assigned. Each failure throws its own exception type, so callers
     * can tell the cases apart. Only after all four pass is req.usr_key saved.
     */
    public void assignRequestToUser(long requestKey, long userKey) throws tcAdministratorAlreadyAssignedException, tcAPIException, tcInvalidUserException, tcRequestNotFoundException, tcUserNotFoundException {
        String methodName = "tcRequestOperationsBean/assignRequestToUser";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        String reqKeyString  = null;
        byte rowVersion[]    = null;
        tcDataSet maoData    = new tcDataSet();
        String sQry;

        try {
            // First check if there a user with given userKey exists
            sQry = "select usr_key from usr where usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if(maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }
            //Then check if there exists a request with given requestKey
            sQry = "select req_key, req_rowver from req where req_key=" + requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();

            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + requestKey + "' does not exist.");
            } else {
                // Key and row version are taken now because maoData is reused by the following
                // queries, which replace its rows. The row version is passed to tcREQ along with
                // the key.
                rowVersion = maoData.getByteArray("req_rowver");
                reqKeyString = maoData.getString("req_key");
            }

            //Now check if user can be assigned as administrator for the request.
            sQry = "select usr_key from usr where usr_key in " +
                    "(select distinct usr.usr_key from usr usr, usg usg where " +
                    "usg.usr_key=usr.usr_key and usg.ugp_key in " +
                    "(select ugp_key from rug where req_key=" + requestKey +
                    " UNION select distinct ugp_key from qum qum, rqe rqe where " +
                    "qum.que_key=rqe.que_key and rqe.req_key=" + requestKey + ")) and " +
                    "usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();

            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' cannot be assigned as administrator of request with key '" + requestKey + "'."));
                throw new tcInvalidUserException("User with key '" +
                                                 userKey +
                                                 "' cannot be assigned as administrator of request with key '" +
                                                 requestKey +
                                                 "'.");
            }
            //Now check if administrator has already been assigned
            sQry = "select req_key from req where req_key=" + requestKey +
                    " and usr_key=" + userKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' has already been assigned to request with key '" + requestKey + "'."));
                throw new tcAdministratorAlreadyAssignedException("User with key '" +
                                                                  userKey +
                                                                  "' " +
                                                                  "has already been assigned to request " +
                                                                  "with key '" +
                                                                  requestKey +
                                                                  "'.");
            }

            tcREQ rObj = new tcREQ(this, reqKeyString, rowVersion);
            // This bean's errors are cleared before it is registered as the error receiver for
            // rObj.
            clearErrors();
            rObj.addErrorReceiver(this);
            rObj.setString("usr_key", Long.toString(userKey));

            // On a failed save, only the first error's description is passed on. If there are no
            // errors, a tcAPIException with no message is thrown. The receiver is removed on both
            // the failure and success paths.
            if (!rObj.save()) {
                tcError[] maoErrors      = rObj.getErrors();
                rObj.getRejections();
                rObj.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);

                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "maoErrors"));
                    throw new tcAPIException();
                }

            } else {
                rObj.removeErrorReceiver(this);
                reqLogger.debug(
                        LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while assigning administrator to request with key '" + requestKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while assigning administrator to request with key '" + requestKey + "'.");
        }
    }


    /**
     * A request whose status equals "Request Cancelled" (ignoring case) is never cancellable. Any
     * other status falls through to the update rule.
     */
    public boolean isRequestCancellable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestCancellable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet maoData = new tcDataSet();
        String sQry = "";
        try {
            sQry = "select ost_status from req req, ost ost where " +
                    "req.ost_key=ost.ost_key and req.req_key=" + requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            String requestStatus = maoData.getString("ost_status");
            if (requestStatus.equalsIgnoreCase("Request Cancelled")) {
                reqLogger.debug(
                        LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return false;
            }
            reqLogger.debug(
                    LoggerMessages.getMessage("LeftMethodDebug", methodName));
            // Delegating here means an unknown user or request surfaces as the tcAPIException
            // thrown by isRequestUpdatable.
            return isRequestUpdatable(requestKey, userKey);
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while determining if request with key '" + requestKey + "' is cancellable by user with key '" + userKey + "'"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while determining if request with key '" + requestKey + "' is cancellable by user with key '" + userKey + "'");
        }
    }


    /**
     * Updatable means the user created the request, or belongs to one of its administrative groups
     * with rug_write "1". An unknown user or request throws tcAPIException instead of returning
     * false.
     */
    public boolean isRequestUpdatable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestUpdatable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet maoData = new tcDataSet();
        tcDataSet adminGrps = null;
        String sQry = "select usr_key from usr where usr_key=" + userKey;

        try {
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "User with key '" + userKey + "' does not exist."));
                throw new tcAPIException("User with key '" +
                                         userKey + "' does not exist.");
            }
            //First check if the user is person creates the request
            sQry = "select req_key, req_createby from req where req_key=" +
                    requestKey;
            maoData.setQuery(getDataBase(), sQry);
            maoData.executeQuery();
            if (maoData.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' does not exist."));
                throw new tcAPIException("Request with key '" +
                                         requestKey + "' does not exist.");
            } else {
                long requestCreator = maoData.getLong("req_createby");
                // The creator check comes first and returns true without loading administrative
                // groups.
                if (requestCreator == userKey) {
                    reqLogger.debug(
                            LoggerMessages.getMessage("LeftMethodDebug", methodName));
                    return true;
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occured while checking validity of user and request keys"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException(
                    "Error occured while checking validity of user and request keys");
        }
        try {
            // tcRequestNotFoundException from the group lookup is reported as tcAPIException,
            // matching this method's declared throws.
            adminGrps = new tcDataSet(getRequestAdministrativeGroupsData(requestKey));
        } catch (tcRequestNotFoundException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Request with key '" + requestKey + "' is not found"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Request with key '" + requestKey +
                                     "' is not found");
        }
        // The membership list is comma-separated. Each token is trimmed before comparison, so "3,
        // 7" yields "3" and "7". An empty list gives no tokens and the method returns false.
        String groupList = tcUSR.getMemberOfList(getDataBase(), Long.toString(userKey));
        StringTokenizer st = new StringTokenizer(groupList, ",");
        String groupKeyStr = null;

        while (st.hasMoreTokens()) {
            groupKeyStr = st.nextToken().trim();
            try {
                // Every administrative group row is scanned for each of the user's groups. Keys
                // are compared as trimmed strings. The first match that has write permission
                // returns true.
                for(int i = 0; i < adminGrps.getRowCount(); i++) {
                    adminGrps.goToRow(i);
                    if (groupKeyStr.equals(
                            adminGrps.getString("ugp_key").trim())) {
                        // A matching group without rug_write "1" grants nothing, but scanning
                        // continues so another of the user's groups can still match.
                        if (adminGrps.getString("rug_write").trim().equals(
                                "1")) {
                            reqLogger.debug(
                                    LoggerMessages.getMessage("LeftMethodDebug", methodName));
                            return true;
                        }
                    }
                }
            } catch (tcDataSetException e) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while getting values of either group key or write permission"));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
                throw new tcAPIException("Error occurred while getting values of either group key or write permission");
            }
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return false;
    }

    /**
     * True when the request has at least one task in the 'Pending' bucket whose process target is
     * 3 or 2. The task must be assigned to the user, to a user they currently proxy for, or to one
     * of their groups.
     */
    public boolean isRequestApprovable(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/isRequestApprovable";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        tcDataSet data = new tcDataSet();
        tcDataSet groupData;
        StringBuffer query = new StringBuffer();

        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData, "ugp_key");

            query.append("select count(*) as count from osi ");
            query.append("osi, sch sch, sta sta, req req, orc orc where ");
            query.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            query.append("osi.orc_key=req.orc_key and sta.sta_bucket='Pending' ");

            // The user's own key always opens the IN list, and proxied keys follow after a comma.
            // For user 5 proxying for "8,9", this gives in(5,8,9).
            query.append("and (osi.osi_assigned_to_usr_key in(");
            query.append(userKey);
            try {
                // If the proxy lookup throws or returns null, the list holds only userKey. The
                // user's own and group assignments are still checked.
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            
            // The group condition is joined with OR, so either a user assignment or a group
            // assignment counts.
            query.append(") or ");
            query.append(APIUtils.getInClause(groupKeys,
                    "osi.osi_assigned_to_ugp_key",
                    false));
            query.append(") and osi.orc_key=orc.orc_key and (orc.orc_target=");
            query.append(3);
            query.append(" or orc.orc_target=");
            query.append(2);
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return true;
            } else {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return false;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with " + "key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with " + "key '" + userKey + "'.");
        }
    }

    /**
     * Five independent checks each add one role label, in this order: Request Approver, Object
     * Authorizer, Object Approver, Requester, Request Target. A user may hold several roles. If
     * none match, an empty array is returned.
     */
    public String[] getRequestRoles(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/getRequestRoles";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        ArrayList response = new ArrayList();
        StringBuffer query = new StringBuffer();
        tcDataSet groupData;
        tcDataSet data;

        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData,
                    "ugp_key");

            query.append("select count(*) as count ");
            query.append("from osi osi, sch sch, mil mil, orc orc where ");
            query.append("sch.sch_key=osi.sch_key and ");
            // Tasks under these milestone names never count toward Request Approver. Unlike
            // isRequestApprovable, this check has no 'Pending' bucket or process target filter and
            // no group assignment, only the user and their proxies.
            query.append("osi.mil_key=mil.mil_key and mil_name not in ");
            query.append("('Provide Information', 'Provide Data For Object', ");
            query.append("'System Validation') ");
            query.append("and osi.osi_assigned_to_usr_key in(");
            query.append(userKey);
            try {
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data = new tcDataSet();
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Request Approver");
            }

            // The buffer and data set are reset before each check so no text or rows from the
            // previous query carry over.
            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select count(*) as count ");
            query.append("from rqo rqo, oba oba where ");
            query.append("rqo.obj_key=oba.obj_key ");
            query.append(APIUtils.getInClause(groupKeys, "oba.ugp_key"));
            query.append(" and rqo.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                // Object Authorizer comes from oba groups on the requested objects. Object
                // Approver below uses oug groups the same way.
                response.add("Object Authorizer");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select count(*) as count ");
            query.append("from rqo rqo, oug oug where ");
            query.append("rqo.obj_key=oug.obj_key ");
            query.append(APIUtils.getInClause(groupKeys, "oug.ugp_key"));
            query.append(" and rqo.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Object Approver");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            query.append("select req_createby from req where req.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            // Requester is decided by comparing req_createby with userKey as longs.
            if (userKey == data.getLong("req_createby")) {
                response.add("Requester");
            }

            query.delete(0, query.length());
            data = new tcDataSet();
            // Request Target means the user appears in rqu for this request.
            query.append("select count(*) as count from rqu where req_key=");
            query.append(requestKey);
            query.append(" and usr_key=");
            query.append(userKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();

            if (data.getInt("count") > 0) {
                response.add("Request Target");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for approval permissions of user with key '" + userKey + "'.");
        }
        reqLogger.debug(
                LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return (String[])response.toArray(new String[0]);
    }


    /**
     * Returns the distinct rsc_data values of pending tasks on the request, with 'UNKNOWN'
     * excluded. Only tasks are considered whose process target is 3 or 2 and that are assigned to
     * the user, their proxied users, or their groups. This uses the same assignment filter as
     * isRequestApprovable. If there are no rows, the result is an empty array.
     */
    public String[] getRequestResponses(long requestKey, long userKey) throws tcAPIException {
        String methodName = "tcRequestOperationsBean/getRequestResponses";
        reqLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        StringBuffer query = new StringBuffer();
        tcDataSet groupData;
        tcDataSet data = new tcDataSet();
        String[] responses;
        try {
            groupData = tcUSR.getMemberOf(getDataBase(), Long.toString(userKey));
            ArrayList groupKeys = APIUtils.dataSetToArrayList(groupData, "ugp_key");
            query.append("select distinct rsc_data from osi ");
            query.append("osi, sch sch, rsc rsc, sta sta, orc orc where ");
            query.append("sta.sta_status=sch.sch_status and ");
            query.append("sch.sch_key=osi.sch_key and ");
            query.append("osi.mil_key=rsc.mil_key and ");
            query.append("rsc.rsc_data!='UNKNOWN' and sta.sta_bucket='Pending' and ");
            query.append("(osi.osi_assigned_to_usr_key in(");
            // The proxy handling is the same as in isRequestApprovable: on a lookup failure or
            // null, only userKey is listed.
            query.append(userKey);
            try {
                String proxies = tcPXD.getCurrentProxiedUserString(Long.toString(userKey), getDataBase());
                if (proxies != null) {
                    query.append(',');
                    query.append(proxies);
                }
            } catch (Exception e) {
                //do nothing
            }
            query.append(") or ");
            query.append(APIUtils.getInClause(groupKeys,
                    "osi.osi_assigned_to_ugp_key",
                    false));
            query.append(") and osi.orc_key=orc.orc_key and (orc.orc_target=");
            query.append(3);
            query.append(" or orc.orc_target=");
            query.append(2);
            query.append(") and osi.req_key=");
            query.append(requestKey);
            data.setQuery(getDataBase(), query.toString());
            data.executeQuery();
            // The array is sized to the row count. goToRow is called before each read because
            // getString reads the current row.
            responses = new String[data.getRowCount()];
            for (int i=0; i<data.getRowCount(); i++) {
                data.goToRow(i);
                responses[i] = data.getString("rsc_data");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Error occurred while checking request with key '" + requestKey + "' for responses available to user with " + "key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, e.getMessage()), e);
            throw new tcAPIException("Error occurred while checking request with key '" + requestKey + "' for responses available to user with " + "key '" + userKey + "'.");
        }
        reqLogger.debug(
                LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return responses;
    }

    /**
     * Sets the response of a request. This method sets response of a particular
     * request for a particular user. This method is useful when the user gives
     * approval or decline kind of response.
     *
     * @param requestKey Request Key for which the response needs to be set
     * @param userKey User Key who gives this response
     * @param responseKey Response Key that needs to be set
     *
     * @throws tcAPIException
     */
    public void setRequestResponse(long requestKey, long userKey,
    		String responseKey)
        throws tcAPIException, tcInvalidResponseException,
               tcAwaitingObjectDataCompletionException,
               tcAwaitingApprovalDataCompletionException {

    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse"));

        StringBuffer query = new StringBuffer();
        tcDataSet dsRequestRequestDetails = new tcDataSet();
        tcDataSet dsMSADetails = null;

        // quotes doubled so the response key cannot break out of the SQL literal
        String sqlResponseKey = responseKey == null ? null : responseKey.replace("'", "''");

        try {
            // Assumes (2 = TOS_TARGET_USR & 3 = TOS_TARGET_USR_SERVER)

            ArrayList userGroups  = APIUtils.dataSetToArrayList(
            			tcUSR.getMemberOf(getDataBase(),
            					Long.toString(userKey)),"ugp_key");
            query.append(
                        "select sch.sch_key, sch.sch_offlined, osi.orc_key, osi.mil_key, ");
            query.append(
                        "sch.sch_rowver, osi.osi_rowver, mil.mil_name from orc orc, sta sta, ");
            query.append(
                        "osi osi, sch sch, rsc rsc, mil mil where ");
            query.append(
                        "osi.req_key=");
            query.append(requestKey);
            query.append(
                        " and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            query.append(
                        "osi.mil_key=rsc.mil_key and osi.orc_key=orc.orc_key and ");
            query.append(
                        "sta.sta_bucket='Pending' and rsc.rsc_data='");
            query.append(sqlResponseKey);
            query.append(
                        "' and osi.mil_key=mil.mil_key and (orc.orc_target=");
            query.append(3);
            query.append(
                        " or orc.orc_target=");
            query.append(2);
            query.append(
                        ") and (osi.osi_assigned_to_usr_key in (");

            query.append(userKey);

            try {
                //if this user is proxy for another user fetch users
                // proxied also
                String usersProxied = null;

                usersProxied = tcPXD.getCurrentProxiedUserString(Long.toString(
                        userKey), getDataBase());

                if (usersProxied != null) {
                    query.append(',');
                    query.append(usersProxied);
                }
            } catch (Exception e) {
            }

            //also include pending tasks of this request that are assigned
            //to users managed by this user
            try {
                tcDataSet manageTasks = new tcDataSet();
                StringBuffer qry = new StringBuffer(100);

                qry.append("select osi.osi_assigned_to_usr_key ");
                qry.append("from osi, sta, sch, usr ");
                qry.append("where osi.req_key=");
                qry.append(requestKey);
                qry.append(" and usr_manager_key=");
                qry.append(userKey);
                qry.append(" and sta.sta_bucket='Pending' ");
                qry.append("and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key ");
                qry.append("and usr_key=osi.osi_assigned_to_usr_key");
                manageTasks.setQuery(getDataBase(), qry.toString());
                manageTasks.executeQuery();

                int ii = manageTasks.getRowCount();

                for (int i = 0; i < ii; i++) {
                    query.append(',');
                    query.append(manageTasks.getString(i));
                }
            } catch (Exception e) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/setRequestResponse", e.getMessage()), e);
            }

            query.append(
                        ") or " +
                        APIUtils.getInClause(userGroups,
                                       "osi.osi_assigned_to_ugp_key", false)
                        + ") ");

            dsRequestRequestDetails.setQuery(getDataBase(), query.toString());
            dsRequestRequestDetails.executeQuery();

            if (dsRequestRequestDetails.isEmpty()) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/setRequestResponse","Invalid response from user " +
            			"with key '" + userKey + "' for request with key '" +
            			requestKey + "'"));
                throw new tcInvalidResponseException(
                    "Invalid response from user with key '" + userKey +
                    "' for request with key '" + requestKey + "'");
            }

            //whether responses are handled through offline approvals
            boolean offApprovals;
            offApprovals = offlineApprovals();

            for (int i = 0; i < dsRequestRequestDetails.getRowCount(); i++) {
                dsRequestRequestDetails.goToRow(i);

                String assignedBy = "";
                String miloName = dsRequestRequestDetails.getString("mil_name");

                String query1="select sta_bucket from sta sta, rsc rsc where sta.sta_key = rsc.sta_key and rsc.mil_key="+dsRequestRequestDetails.getString("mil_key")+" and rsc.rsc_data='"+sqlResponseKey+"'";
                tcDataSet tds3 = new tcDataSet();
                tds3.setQuery(getDataBase(), query1);

                tds3.executeQuery();

                String bucket=tds3.getString("sta_bucket");

                if (bucket.equalsIgnoreCase("Completed"))
                {
                        if (miloName.equalsIgnoreCase("Awaiting Object Data")) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse", miloName
                                    + " task cannot be completed manually. Please provide the "
                                    + "required data for task completion"));
                            throw new tcAwaitingObjectDataCompletionException(
                                miloName
                                + " task cannot be completed manually. "
                                + "Please provide the required data for task completion");

                        } else if (miloName.equalsIgnoreCase("Awaiting Approval Data")) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse", miloName
                                    + " task cannot be completed manually. Please provide the "
                                    + "required data for task completion"));
                            throw new tcAwaitingApprovalDataCompletionException(
                                miloName
                                + " task cannot be completed manually. "
                                + "Please provide the required data for task completion");
                        }
                }

                tcScheduleItem item = new tcScheduleItem(this,
                                        dsRequestRequestDetails.getString(
                        "sch_key"),
                                        dsRequestRequestDetails.getString(
                        "orc_key"),
                                        dsRequestRequestDetails.getString(
                        "mil_key"),
                                        dsRequestRequestDetails.getByteArray(
                        "sch_rowver"),
                                        dsRequestRequestDetails.getByteArray(
                        "osi_rowver"));
                try{
                	clearErrors();
                	item.addErrorReceiver(this);
                	if(offApprovals){
                		if (dsRequestRequestDetails.isNull("sch_offlined")){
                			item.setLong("sch_offlined", 1);
                		}else{
                			item.setLong("sch_offlined", dsRequestRequestDetails.
                					getLong("sch_offlined")+1);
                		}

                	}
                	else{
                		item.setString("sch_offlined","0");
                		item.setString("sch_data", responseKey);
                	}
                   	AuditEngine auditEngine = AuditEngine.getAuditEngine(
                       		getDataBase());
                       long lAuditKey =0;

                       long usrKey = 0;


                       try{
                       	usrKey = Long.parseLong(getDataBase().getUser());

                       }catch(Exception ex){
                       	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
               			"for request with key '" + requestKey + "'."));
                       	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);

                           throw new tcAPIException("Error occurred setting response " +
                    			"for request with key '" + requestKey + "'.");
                       }
                       auditEngine.pushReason("API", usrKey);

                    if (!item.save()) {
                        auditEngine.popReason();
                        tcError[] errors = item.getErrors();
                        tcError[] rejections = item.getRejections();
                        item.removeErrorReceiver(this);
                        if (errors.length > 0) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    			"tcRequestOperationsBean/setRequestResponse","Encountered Errors while saving record"));
                            throw new tcAPIException(
                                    "Encountered Errors while saving record");
                        } else if (rejections.length > 0) {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        			"tcRequestOperationsBean/setRequestResponse","Encountered Rejections while saving " +
                        					"record"));
                            throw new tcAPIException(
                                    "Encountered Rejections while saving record");
                        } else {
                        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            		"tcRequestOperationsBean/setRequestResponse","Error occurred while setting " +
                            				"response for request."));
                            throw new tcAPIException(
                                    "Error occurred while setting response for request.");
                        }
                    }else{
                    	auditEngine.popReason();
                    	//create request for offline task completion
                    	if (offApprovals){
                    		PreparedStatementUtil psu = new PreparedStatementUtil();
                    		psu.setStatement(getDataBase(),
                    			"select sch_key, sch_update from sch where " +
                    			"sch_key=?");
                    		psu.setString(1,
                    				dsRequestRequestDetails.getString("sch_key"));
         					psu.execute();
         					tcDataSet dsScheduleUpdate = psu.getDataSet();

                    		Map parameters = new HashMap();
         					parameters.put("sch_data", responseKey);
                    		submitTaskMessagetoOfflineQueue(
                    				dsScheduleUpdate.getString("sch_key"),
                    				parameters,
                    				dsScheduleUpdate.
                    					getTimestamp("sch_update"));
                    	}
                    }

                    item.removeErrorReceiver(this);
                }
                catch(Exception ex){
                	item.removeErrorReceiver(this);
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
        			"for request with key '" + requestKey + "'."));
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);
                	throw new tcAPIException("Error occurred setting response " +
        			"for request with key '" + requestKey + "'.");
                }

            }

        }
        catch (tcDataSetException ex) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse","Error occurred setting response " +
			"for request with key '" + requestKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    			"tcRequestOperationsBean/setRequestResponse", ex.getMessage()), ex);
        	throw new tcAPIException("Error occurred setting response " +
			"for request with key '" + requestKey + "'.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcRequestOperationsBean/setRequestResponse"));
    }

    /**
     * Requests useful information from the selected user for a user initiated
     * Request. For this method to work the Request Template should have a
     * Milestone called "Provide Information".

     * @param requestKey Request Key for which information is required
     * @param userKey User Key from whom information is required
     *
     * @throws tcAPIException
     */
    public void requestMoreInfoFromUser(long requestKey, long userKey) throws
        tcAPIException, tcInvalidResponseException, tcRequestApprovedException {

    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    			"tcRequestOperationsBean/requestMoreInfoFromUser"));

        String query = null;

        StringBuffer buffer = new StringBuffer();
        buffer.append("select req.orc_key, ost.ost_status, req.req_stage_flag, mil.mil_key ");
        buffer.append("from ost, req req, orc orc, mil mil ");
        buffer.append("where req.orc_key=orc.orc_key and orc.tos_key=mil.tos_key ");
        buffer.append("and mil.mil_name='");
        buffer.append("Provide Information");
        buffer.append("' and req.ost_key=ost.ost_key and req.req_key=");
        buffer.append(requestKey);
        query = buffer.toString();

        tcDataSet dsRequestDetails = new tcDataSet();

        try {
            dsRequestDetails.setQuery(getDataBase(), query);
            dsRequestDetails.executeQuery();

            if (dsRequestDetails.isEmpty()) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Completed Request with key '" +
            			requestKey + "' not found."));
                throw new tcAPIException("Completed Request with key '" +
                                         requestKey + "' not found.");
            } else if (dsRequestDetails.getInt("req_stage_flag") == 3) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Request with key '" +
            			requestKey + "' is already approved"));
                throw new tcRequestApprovedException("Request with key '" +
                                                     requestKey +
                                                     "' is already approved");
            } else if (dsRequestDetails.getInt("req_stage_flag") == 4) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            			"tcRequestOperationsBean/requestMoreInfoFromUser","Request with key '" +
            			requestKey + "' has already been turned down"));
                throw new tcRequestApprovedException("Request with key '" +
                                                     requestKey +
                                                     "' has already been turned down");
            }

            tcScheduleItem item = new tcScheduleItem(this, null,
                                                     dsRequestDetails.
                                                     getString("orc_key"),
                                                     dsRequestDetails.
                                                     getString("mil_key"),
                                                     new byte[]{}, // sch_rowver
                                                     new byte[]{}); // osi_rowver

            clearErrors();
            item.addErrorReceiver(this);

            item.setString("req_key", String.valueOf(requestKey));
            item.setLong("osi_assigned_to_usr_key", userKey);


           	AuditEngine auditEngine = AuditEngine.getAuditEngine(
               		getDataBase());
               long lAuditKey =0;

               long usrKey = 0;


               try{
               	usrKey = Long.parseLong(getDataBase().getUser());

               }catch(Exception ex){
               	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred assigning the request " +
       			"for more information for request with key '" + requestKey +
       			"' to user with key '" + userKey + "'."));
               	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser", ex.getMessage()), ex);

                   throw new tcAPIException("Error occurred assigning the request " +
	       			"for more information for request with key '" + requestKey +
	       			"' to user with key '" + userKey + "'.");
               }
               auditEngine.pushReason("API", usrKey);

            if (!item.save()) {
                auditEngine.popReason();
                tcError[] errors = item.getErrors();
                tcError[] rejections = item.getRejections();
                item.removeErrorReceiver(this);
                if (errors.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/requestMoreInfoFromUser","Encountered Errors while saving " +
                					"record"));
                    throw new tcAPIException(
                            "Encountered Errors while saving record");
                } else if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                			"tcRequestOperationsBean/requestMoreInfoFromUser","Encountered Rejections while " +
                					"saving record"));
                    throw new tcAPIException(
                            "Encountered Rejections while saving record");
                } else {
               	 reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
               			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred while assigning " +
               					"the request for more information for request."));
                    throw new tcAPIException(
                            "Error occurred while assigning the request for more information for request.");
                }
            }else{
            	auditEngine.popReason();
            }

            item.removeErrorReceiver(this);

        } catch (tcDataSetException ex) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/requestMoreInfoFromUser","Error occurred assigning the request " +
        					"for more information for request with key '" + requestKey +
        			"' to user with key '" + userKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/requestMoreInfoFromUser", ex.getMessage()), ex);
        	 throw new tcAPIException("Error occurred assigning the request " +
 	       			"for more information for request with key '" + requestKey +
 	       			"' to user with key '" + userKey + "'.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
		"tcRequestOperationsBean/requestMoreInfoFromUser"));
    }

	public void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		// Joins the request to its order's 'Provide Information' milestone, so a request with no
		// such milestone comes back empty and is reported as not found. The milestone name must
		// match exactly.
		selectString = "select req.orc_key, ost.ost_status, req_stage_flag, mil.mil_key from ost, req req, orc orc, mil mil where " +
				"req.orc_key=orc.orc_key and " + 
				"orc.tos_key=mil.tos_key and " +
				"mil.mil_name='Provide Information' and " +
				"req.ost_key=ost.ost_key and " +
				"req.req_key=" + requestKey;
		
		try
		{
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			// An empty result covers both an unknown request key and a request whose order has no
			// 'Provide Information' milestone.
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{
				// Stage 3 means approved and stage 4 means turned down, per the messages below.
				// Any other stage is allowed to go on. Both refusals throw
				// tcRequestApprovedException.
				if (data.getInt("req_stage_flag") == 3)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Request with key '" + requestKey + "' is already approved"));
					throw new tcRequestApprovedException("Request with key '" + requestKey + "' is already approved");
				}
				else if (data.getInt("req_stage_flag") == 4)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Request with key '" + requestKey + "' has already been turned down"));
					throw new tcRequestApprovedException("Request with key '" + requestKey + "' has already been turned down");
				}
				else
				{
					// The orc and mil keys come from the data set's current row. Any further rows
					// that match the join are not read.
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					// Clear errors before attaching this bean as receiver, so the save checks
					// below only see errors from this item.
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					schItem.setString("sch_note", comment);
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        // Keeps the value 0 only until the parse below succeeds. If the parse fails,
			        // the method throws before any audit reason is pushed or any record is saved.
			        long usrKey = 0L;
			        
			        try
			        {
			        	// The database user must be a numeric user key. Any other value ends the
			        	// call with tcAPIException.
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", e.getMessage()), e);
			            throw new tcAPIException("Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'.");
			        }
					
					// The audit reason is pushed just before the save and popped on both outcomes.
					// This keeps the audit engine's stack balanced even when the save fails and an
					// exception is thrown.
					auditEng.pushReason("API", usrKey);
					
					// A failed save checks errors first, then rejections. If neither is present, a
					// generic message is used. The receiver is detached before any throw.
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();
						
						schItem.removeErrorReceiver(this);
						
						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
					
					
					// The schedule item is already saved at this point. If the comment save below
					// fails, this method does not undo the assignment.
					tcRQC rqc = new tcRQC(this,Long.toString(requestKey),new byte[0]);
					clearErrors(); 
					rqc.addErrorReceiver(this);
					rqc.setString("req_key",Long.toString(requestKey));  
					rqc.setString("rqc_comment", comment);
					// Comments written through these methods are always typed 'Admin'.
					rqc.setString("rqc_type","Admin");
					
					// The comment is saved without an audit reason pushed. Only the schedule item
					// save is wrapped in pushReason/popReason.
					if (!rqc.save())
					{
						tcError[] errors = rqc.getErrors();  
						tcError[] rejects = rqc.getRejections();
						
						rqc.removeErrorReceiver(this);
						
						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						rqc.removeErrorReceiver(this);
					}
				}
			}
		}
		catch (tcDataSetException e)
		{
			// Only data set failures are rewrapped here. The exceptions thrown inside the try with
			// their own messages reach the caller unchanged.
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", "Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment", e.getMessage()), e);
			throw new tcAPIException("Error occurred assigning the request for more information for request with key '" + requestKey + "' to user with key '" + userKey + "'.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithComment"));
	}

	public void requestMoreInfoFromUserForResource(long requestKey, long userKey, long objectKey) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		try
		{
			// The request and the object are checked one at a time, so the caller gets a precise
			// message about which key is invalid before the join query runs.
			selectString = "select req_key from req where req_key=" + requestKey;

			// The same tcDataSet is reused for all three queries. Each setQuery/executeQuery
			// replaces the previous result.
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Request key '" + requestKey + "' is invalid."));
				throw new tcAPIException("Request key '" + requestKey + "' is " +
										 "invalid.");
			}
			
			selectString = "select obj_key from obj where obj_key=" + objectKey;
			
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();			
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Object key '" + objectKey + "' is invalid."));
				throw new tcAPIException("Object key '" + objectKey + "' is " +
										 "invalid.");
			}
			
			// Links the request to the object through rqo, and then to its object instance and
			// that instance's 'Provide Information' milestone. An empty result means this object
			// is not part of the request, or the order has no such milestone.
			selectString = "select obi.orc_key, obi.obi_stage_flag, mil.mil_key " +
					       "from req req, orc orc, mil mil, rqo rqo, obi obi " +
					       "where req.req_key=rqo.req_key and " + 
					       "rqo.obi_key=obi.obi_key and " +
					       "obi.orc_key=orc.orc_key and " +
					       "orc.tos_key=mil.tos_key and " +
					       "mil.mil_name='Provide Information' and " +
					       "rqo.obj_key=" + objectKey + " and " + 
					       "req.req_key=" + requestKey;		
			
			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{	
				// Only object instances at stage 1 may be asked for more information. Any other
				// stage throws tcRequestApprovedException.
				if (data.getInt("obi_stage_flag") != 1)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Object instance is not in the correct stage to have more information requested."));
					throw new tcRequestApprovedException("Object instance is not in the correct stage to have more information requested.");
				}
				else
				{
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					// Unlike the comment variants, no sch_note is set, so the schedule item
					// carries no note.
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        long usrKey = 0L;
			        
			        try
			        {
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while requesting more information for a user."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", e.getMessage()), e);
			            throw new tcAPIException("Error occurred while requesting more information for a user.");
			        }
					
					// Push and pop surround the save on both branches, as in the request-level
					// method.
					auditEng.pushReason("API", usrKey);
					
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();

						schItem.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Encountered Errors while saving record."));
							throw new tcAPIException("Encountered Errors while saving record.");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Encountered Rejections while saving record."));
							throw new tcAPIException("Encountered Rejections while saving record.");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
				}
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", "Error occurred while requesting more information for a user."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource", e.getMessage()), e);
			throw new tcAPIException("Error occurred while requesting more information for a user.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserForResource"));
	}

	public void requestMoreInfoFromUserWithCommentForResource(long requestKey, long userKey, long objectKey, String comment) throws tcAPIException, 
			tcInvalidResponseException, tcRequestApprovedException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource"));
		String selectString;
		tcDataSet data = new tcDataSet();
		
		try
		{
			selectString = "select req_key from req where req_key=" + requestKey;

			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();

			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Request key '" + requestKey + "' is invalid."));
				throw new tcAPIException("Request key '" + requestKey + "' is " +
										 "invalid.");
			}
			
			selectString = "select obj_key from obj where obj_key=" + objectKey;
			data.setQuery(getDataBase(),selectString);
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Object key '" + objectKey + "' is invalid."));
				throw new tcAPIException("Object key '" + objectKey + "' is " +
										 "invalid.");
			}

			// This join goes straight from obi to req through obi.req_key, without rqo, unlike
			// requestMoreInfoFromUserForResource.
			selectString = "select obi.orc_key, obi.obi_stage_flag, mil.mil_key from req req, orc orc, mil mil, obi obi where " +
					"req.req_key=obi.req_key and " + 
					"obi.orc_key=orc.orc_key and " +
					"orc.tos_key=mil.tos_key and " +
					"mil.mil_name='Provide Information' and " +
					"obi.obj_key=" + objectKey + " and " + 
					"req.req_key=" + requestKey;		

			data.setQuery(getDataBase(),selectString);	
			data.executeQuery();
			
			if (data.isEmpty())
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Completed Request with key '" + requestKey + "' not found."));
				throw new tcAPIException("Completed Request with key '" + requestKey + "' not found.");
			}
			else
			{
				// Same stage rule as the resource variant without a comment: the object instance
				// must be at stage 1.
				if (data.getInt("obi_stage_flag") != 1)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Object instance is not in the correct stage to have more information requested."));
					throw new tcRequestApprovedException("Object instance is not in the correct stage to have more information requested.");
				}
				else
				{
					tcScheduleItem schItem = new tcScheduleItem(this, null, data.getString("orc_key"), data.getString("mil_key"), new byte[0], new byte[0]);
					clearErrors();
					schItem.addErrorReceiver(this);
					schItem.setLong("osi_assigned_to_usr_key", userKey);
					schItem.setString("sch_note", comment);
					schItem.setString("req_key", String.valueOf(requestKey));
			        AuditEngine auditEng = AuditEngine.getAuditEngine(getDataBase());
			        long usrKey = 0L;
			        
			        try
			        {
			        	usrKey = Long.parseLong(getDataBase().getUser());
			        }
			        catch (Exception e)
			        {
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while requesting more information for a user."));
			            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", e.getMessage()), e);
			            throw new tcAPIException("Error occurred while requesting more information for a user.");
			        }
					
					auditEng.pushReason("API", usrKey);
					
					// The schedule item is saved first. A later failure when saving the comment
					// leaves the assignment in place.
					if (!schItem.save())
					{
						auditEng.popReason();
						tcError[] errors = schItem.getErrors();
						tcError[] rejects = schItem.getRejections();

						schItem.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while assigning the request for more information for request to user."));
							throw new tcAPIException("Error occurred while assigning the request for more information for request to user.");
						}
					}
					else
					{
						auditEng.popReason();
						schItem.removeErrorReceiver(this);
					}
					
					// The comment record is built with a null key here, while the request-level
					// method passes the request key. The request key is still set as a field
					// below.
					tcRQC rqc = new tcRQC(this,null,new byte[0]);
					clearErrors(); 
					rqc.addErrorReceiver(this);
					rqc.setString("req_key",Long.toString(requestKey));  
					rqc.setString("rqc_comment", comment);
					rqc.setString("rqc_type","Admin");
					
					// Errors take precedence over rejections. With neither present, the message
					// names the comment step rather than the assignment.
					if (!rqc.save())
					{
						tcError[] errors = rqc.getErrors();  
						tcError[] rejects = rqc.getRejections();
						
						rqc.removeErrorReceiver(this);

						if (errors.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Errors while saving record"));
							throw new tcAPIException("Encountered Errors while saving record");
						}
						else if (rejects.length > 0)
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Encountered Rejections while saving record"));
							throw new tcAPIException("Encountered Rejections while saving record");
						}
						else
						{
							reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while recording the request's comments."));
							throw new tcAPIException("Error occurred while recording the request's comments.");
						}	
					}
					else
					{
						rqc.removeErrorReceiver(this);
					}
				}
			}			
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", "Error occurred while requesting more information for a user."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource", e.getMessage()), e);
			throw new tcAPIException("Error occurred while requesting more information for a user.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource"));
	}

	public void requestMoreInfoFromGroup(long requestKey, long groupKey) throws tcAPIException, 
	tcInvalidResponseException, tcRequestApprovedException
	{
	}

	public void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment) throws tcAPIException, 
	tcInvalidResponseException, tcRequestApprovedException
	{
	}	

	/**
	 * Returns the encoded values of the 'Lookup.Request.Application Request Type' lookup. When the
	 * lookup has no values, the result is a zero-length array, never null.
	 */
	public String[] getRequestTypes() throws tcAPIException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestTypes"));
		tcDataSet data = null;
		String[] returnValue = null;
		data = new tcDataSet();
		
		try
		{
			data.setQuery(getDataBase(),"select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Application Request Type'");	
			data.executeQuery();
			// The array is sized from the row count, and goToRow is zero-based. For example, 3
			// rows fill indexes 0 to 2.
			returnValue = new String[data.getRowCount()];
			
			for (int i=0; i<returnValue.length; i++)
			{
				data.goToRow(i);
				returnValue[i] = data.getString("lkv_encoded"); 
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestTypes", "Error occurred while getting request types."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestTypes", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting request types.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestTypes"));
		return returnValue;
	}

    /**
     * Gets request's stages.
     * Return string matrix with status-description info about
     * request.
     *
     * @param RequestKey  The request identifier
     * @return            All stages for the indicated request
     * @throws tcAPIException
     */
    public String[][] getRequestStages(long RequestKey) throws tcAPIException {

        // Each row is {stage status, "Complete" or "Pending"} in the order getRequestStagesData
        // returns them. The array is empty when the request has history but no recorded status
        // maps to a stage.
        tcMapping[]     stages        = getRequestStagesData(RequestKey);
        String[][]      buf           = new String[stages.length][2];

        for (int i = 0; i < stages.length; i++) {
            buf[i][0] = stages[i].name;
            buf[i][1] = stages[i].value;
        }
            return buf;
    }

  /**
   * Gets request's stages.
   * Return mapping[] array with status-description info about
   * request. This is a helper method.
   *
   * @param RequestKey  The request identifier
   * @return            The request stages in a tcMapping object
   */
    private tcMapping[] getRequestStagesData(long RequestKey)
        throws tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestStagesData"));

        String       strQuery    = "";
        tcMapping[]  stages      = new tcMapping[0];
        tcDataSet    data        = new tcDataSet();

        try {
            // History rows in rqh_key order give the completed stages in the order they were
            // recorded.
            strQuery = "select rqh.rqh_status from rqh rqh, obj obj where rqh.obj_key=obj.obj_key and "
                +      "upper(obj.obj_name)='REQUEST' and rqh.req_key="
                +      RequestKey
                +      " order by rqh_key";
            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();

            // This exception is thrown inside the try, so the catch(Exception) below replaces it
            // with the general stages error. Callers get that message, not the not-found text.
            if (data.isEmpty()) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestStagesData", "Request with key '" + RequestKey + "' not found."));
             	throw new tcAPIException("Request with key '" + RequestKey + "' not found.");
            }


            ArrayList cmplStages = new ArrayList();
            int stage    = -1;
            int maxstage = -1;

            // Statuses that tcREQ.getStatusStage maps below 0 are left out of the completed list.
            // A status recorded twice appears twice. maxstage ends as the highest stage seen, or
            // -1 if no status maps to a stage.
            for (int i = 0; i < data.getRowCount(); i++) {
                data.goToRow(i);
                String status = data.getString("rqh_status");
                stage = tcREQ.getStatusStage(status);
                if(stage >= 0)
                    cmplStages.add(status);
                if(stage > maxstage)
                    maxstage = stage;
            }

            // Only maxstage 0, 1, 3 and 6 add pending stages. Any other value, including -1,
            // leaves the pending list empty. Example: maxstage 1 gives pending stages 3, 6 and 7.
            ArrayList wizStages = new ArrayList();

            // Stages still to come after the highest stage reached so far
            if (maxstage==0) {
                wizStages.add(tcREQ.getStageStatus(1));
                wizStages.add(tcREQ.getStageStatus(3));
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==1) {
                wizStages.add(tcREQ.getStageStatus(3));
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==3) {
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==6) {
                wizStages.add(tcREQ.getStageStatus(7));
            }

            int           ind     = 0;
            tcMapping     temp    = null;
            // Completed stages come first, then pending ones. The array is sized to both lists
            // exactly, so ind ends at stages.length.
            stages = new tcMapping[cmplStages.size() + wizStages.size()];

            for (int i = 0; i < cmplStages.size(); i++) {
                temp             = new tcMapping();
                temp.name        = (String)cmplStages.get(i);
                temp.value       = "Complete";
                stages[ind++]    = temp;
            }

            for (int i = 0; i < wizStages.size(); i++) {
                temp             = new tcMapping();
                temp.name        = (String)wizStages.get(i);
                temp.value       = "Pending";
                stages[ind++]    = temp;
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", "Error occurred while getting request stages."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting request stages.");
        } catch(Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", "Error occurred while getting request stages."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting request stages.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestStagesData"));

        return stages;
    }

  /* ------------- Get Requests for Queue methods--------------- */
    /**
     * Get Requests for Queue.
     * Returns requests where QueueKey is parent.
     *
     * @param QueueKey identificator of parent
     * @return ResultSet of request records
     * @throws tcQueueNotFoundException, tcAPIException
     */

    public tcResultSet getRequestsForQueue(long QueueKey) throws tcQueueNotFoundException, tcAPIException {

        // Unknown queues raise tcQueueNotFoundException. Otherwise the helper's rows are wrapped
        // together with the current database.
        return new tcMetaDataSet(getRequestsForQueueData(QueueKey), getDataBase());
    }

    /**
     * Returns requests for the queue with the given key.
     * @param QueueKey
     * @return ResultSet in DataSetData format
     * @throws tcQueueNotFoundException, tcAPIException
     */
    private tcDataSetData getRequestsForQueueData(long QueueKey) throws tcQueueNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueData"));

        long             k             = 0;
        StringBuffer     sql           = new StringBuffer(1024);
        tcDataSet        ResultSet     = new tcDataSet();
        tcDataSet        data          = new tcDataSet();
        tcDataSet        data1         = new tcDataSet();

        try {
            //checking if inputed queue exist;
            sql.append("SELECT que_key FROM que WHERE ").append("que_key=").append(QueueKey);
            ResultSet.setQuery(getDataBase(), sql.toString());
            ResultSet.executeQuery();
            if(ResultSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueData", "Queue with key " + QueueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + QueueKey + " does not exist.");
            }

            String reqTableFields = ResultSet.getColumnNames(getDataBase(), "req");
            String viewControlQuery = tcREQ.getViewControlQuery(getDataBase(), getDataBase().getUser());

            // First query: requests placed in the queue through rqe. Keep this column list in step
            // with the second query, whose rows are copied into this set.
            sql = new StringBuffer();
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key, ");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name, ");
            sql.append("req.req_update, ");
            sql.append("req.req_updateby, ");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqe rqe, ");
            sql.append("req req ");
            sql.append("left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqe.req_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("rqe.que_key = ");
            sql.append(QueueKey);

            // Only requests returned by the view-control query for the current database user are
            // kept. The same restriction is applied to the second query.
            sql.append(" and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(")");

            data.setQuery(getDataBase(), sql.toString());
            data.executeQuery();
            sql.delete(0, sql.length());

            // Second query: requests reached through rqo and obi in this queue. The order by
            // req_key is required by the repeat check in the merge loop.
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key,");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name,");
            sql.append("req.req_update,");
            sql.append("req.req_updateby,");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqo rqo, ");
            sql.append("obi obi, ");
            sql.append("req req left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqo.req_key AND ");
            sql.append("rqo.obi_key=obi.obi_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("obi.que_key= ");
            sql.append(QueueKey);
            sql.append(" and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(") order by req.req_key");
            data1.setQuery(getDataBase(), sql.toString());
            data1.executeQuery();

            for (int i = 0; i < data1.getRowCount(); i++) {

                data1.goToRow(i);

                // data1 is ordered by req_key, so repeats of one request sit next to each other. k
                // holds the last key seen, and only the first row of each key is merged. k starts
                // at 0, so a row whose req_key is 0 counts as already seen.
                if (k != data1.getLong("req_key")) {

                    k = data1.getLong("req_key");

                    // getRowCount() is re-read on every pass, so the bound grows when a row is
                    // inserted below. When data has no rows this loop never runs and nothing is
                    // merged; the check after the outer loop handles that case.
                    for (int l = 0; l < data.getRowCount(); l++) {

                        data.goToRow(l);

                        if (data1.getLong("req_key") == data.getLong("req_key")) {
                            break;
                        }
                        //If on last data row ,rows are different then add row
                        else if(data.getLong("req_key") != data1.getLong("req_key") && l == data.getRowCount()-1){
                            data.insertRow();
                            data.copyCommonColumns(data1);
                        }

                    }
                } else {

                    // A repeated key is removed from data1 and i is stepped back, so the next pass
                    // reads position i again instead of skipping the row that now follows.
                    data1.deleteRow();
                    i--;
                }
            }

            // With no direct queue rows nothing could be merged, so the second query's rows are
            // returned as they are, already free of repeated keys.
            if(data.getRowCount() == 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueData"));

                return data1.getDataSetData();
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueData"));

        // The result holds the directly queued requests plus each request from data1 whose key was
        // not among them.
        return data.getDataSetData();
    }

    /* ------------- Get Requests for Queue By Status methods--------------- */
    /**
     * Get Requests for Queue By Status.
     * Returns requests where QueueKey is parent AND request hase
     * status from Statuses array.
     *
     * @param QueueKey identificator of parent
     * @param Statuses request's statuses
     * @return ResultSet of request records
     * @throws tcQueueNotFoundException, tcAPIException
     */
    public tcResultSet getRequestsForQueueByStatus(long QueueKey, String[] Statuses)
        throws tcQueueNotFoundException, tcAPIException {

        // Statuses are compared with ost.ost_status. An empty array or one holding only blanks
        // still runs the queries, with the IN list reduced to ''.
        return new tcMetaDataSet(getRequestsForQueueByStatusData(QueueKey, Statuses), getDataBase());
    }

    /**
     * Returns requests for the queue with the given key and one of the given statuses.
     * @param QueueKey
     * @param Statuses
     * @return ResultSet in DataSetData format
     * @throws tcQueueNotFoundException, tcAPIException
     */
    private tcDataSetData getRequestsForQueueByStatusData(long QueueKey, String[] Statuses)
        throws tcQueueNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

        long             k             = 0;
        StringBuffer     sql           = new StringBuffer(1024);
        String           DB_filter     = "";
        tcDataSet        ResultSet     = new tcDataSet();
        tcDataSet        data          = new tcDataSet();
        tcDataSet        data1         = new tcDataSet();

        try {
            //checking if inputed queue exist;
            sql.append("SELECT que_key FROM que WHERE que_key=").append(QueueKey);
            ResultSet.setQuery(getDataBase(), sql.toString());
            ResultSet.executeQuery();

            if(ResultSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Queue with key " + QueueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + QueueKey + " does not exist.");
            }

            String reqTableFields = ResultSet.getColumnNames(getDataBase(), "req");
            String viewControlQuery = tcREQ.getViewControlQuery(getDataBase(), getDataBase().getUser());

            // Builds the IN list. Blank entries are dropped. Kept entries are quoted, with inner
            // single quotes doubled, and are not trimmed. Example: {"A", " ", "B'C"} gives
            // 'A','B''C'. An empty array or all-blank input yields '', so the IN clause stays
            // well-formed. Statuses and its elements must not be null; trim() on a null element
            // throws an exception that none of the catches below handle.
            if(Statuses.length > 0) {
                    for(int i = 0; i < Statuses.length; i++){
                    if (!Statuses[i].trim().equals(""))
                        DB_filter = DB_filter + "\'" + Statuses[i].replace("'", "''") + "\',";
                }
                // Drops the trailing comma left after the last kept status.
                if(DB_filter.trim().equals(""))
                    DB_filter = "''";
                else
                    DB_filter = DB_filter.substring(0, DB_filter.length()-1);
            }else
                DB_filter = "''";

            // Same two queries as getRequestsForQueueData, each also filtered by the status list.
            sql = new StringBuffer();
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key, ");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name, ");
            sql.append("req.req_update, ");
            sql.append("req.req_updateby, ");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqe rqe, ");
            sql.append("req req ");
            sql.append("left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqe.req_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("rqe.que_key = ");
            sql.append(QueueKey);
            // ost is outer-joined, but a request with no ost row has a NULL ost_status, which
            // never matches IN, so such requests are left out here and in the second query.
            sql.append(" AND ost.ost_status in (");
            sql.append(DB_filter);
            sql.append(") and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(")");
            data.setQuery(getDataBase(), sql.toString());
            data.executeQuery();
            sql.delete(0, sql.length());

            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key,");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name,");
            sql.append("req.req_update,");
            sql.append("req.req_updateby,");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqo rqo, ");
            sql.append("obi obi, ");
            sql.append("req req left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqo.req_key AND ");
            sql.append("rqo.obi_key=obi.obi_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("obi.que_key= ");
            sql.append(QueueKey);
            sql.append(" AND ost.ost_status in (");
            sql.append(DB_filter);
            sql.append(") and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(") order by req.req_key");
            data1.setQuery(getDataBase(), sql.toString());
            data1.executeQuery();

           for (int i = 0; i < data1.getRowCount(); i++) {

                data1.goToRow(i);

                // The merge works as in getRequestsForQueueData. The first data1 row for each
                // req_key is added to data unless data already holds that key. Repeated keys are
                // deleted from data1 with i stepped back.
                if (k != data1.getLong("req_key")) {

                    k = data1.getLong("req_key");

                    for (int l = 0; l < data.getRowCount(); l++) {

                        data.goToRow(l);

                        if (data1.getLong("req_key") == data.getLong("req_key")) {
                            break;
                        }
                        //If on last data row ,rows are different then add row
                        else if(data.getLong("req_key") != data1.getLong("req_key") && l == data.getRowCount()-1){
                            data.insertRow();
                            data.copyCommonColumns(data1);
                        }

                    }
                } else {

                    data1.deleteRow();
                    i--;
                }
            }

            // With nothing to merge into, data1's rows are returned directly.
            if(data.getRowCount() == 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

                return data1.getDataSetData();
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

        return data.getDataSetData();
    }

    /**
     * Get Queues For Request.
     * Returns queues where RequestKey is child.
     *
     * @param RequestKey identificator of child
     * @return ResultSet of queue records
     * @throws tcRequestNotFoundException, tcAPIException
     */
    public tcResultSet getQueuesForRequest(long RequestKey)
                                          throws tcRequestNotFoundException, tcAPIException {

        return new tcMetaDataSet(getQueuesForRequestData(RequestKey), getDataBase());
    }

    /**
     * Returns the queues that hold the request with key RequestKey.
     * @param RequestKey
     * @return ResultSet in DataSetData format
     * @throws tcRequestNotFoundException, tcAPIException
     */
    private tcDataSetData getQueuesForRequestData(long RequestKey)
                                                 throws tcRequestNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getQueuesForRequestData"));

        String        strQuery     = "";
        tcDataSet     data         = new tcDataSet();

        try {

            // Existence check. The same data set is then reused for the queue query.
            strQuery = "SELECT req_key FROM req WHERE req_key=" + RequestKey;
            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();

            if (data.getRowCount() == 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            		"tcRequestOperationsBean/getQueuesForRequestData", "Request with key " + RequestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + RequestKey + " does not exist.");
            }

            // A request linked to no queue gives an empty set, not an exception.
            strQuery = "SELECT que.que_key, rqe.req_key, que.que_name, que.que_description, que.que_parent_key, que.que_rowver from que que, rqe rqe where que.que_key=rqe.que_key AND rqe.req_key="
                +      RequestKey;

            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getQueuesForRequestData", "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getQueuesForRequestData", e.getMessage()), e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getQueuesForRequestData"));

        return data.getDataSetData();

    }

    /**
     * Assign a Queue to a Request
     * @param queueKey long
     * @param requestKey long
     */
    public void assignQueue(long queueKey, long requestKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignQueue"));
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();

            // The request is checked before the queue, so when both keys are missing,
            // tcRequestNotFoundException is the one raised.
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey +" does not exist.");
            }
            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue",
                    "Queue with key " + queueKey+" does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey +" does not exist.");
            }
        }
        catch (tcDataSetException e) {
            // Only tcDataSetException is translated here. The not-found exceptions thrown inside
            // the try are other types, so they pass this catch and reach the caller unchanged. The
            // cause's message and stack trace are logged, but the thrown tcAPIException carries
            // only the fixed text.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // An empty byte array is passed as the row version here because no existing rqe row is
        // read before the save, unlike removeQueue.
        tcRQE rqe = new tcRQE(this, Long.toString(queueKey), Long.toString(requestKey), new
            byte[0]);
        // The order is clear errors, then register the receiver, then save; the same order is kept
        // in every method.
        clearErrors();
        rqe.addErrorReceiver(this);
        // When save fails, errors are reported ahead of rejections. If there are neither, a
        // tcAPIException with no message is thrown. The receiver is removed before any of these
        // throws, and again on the success path below, so this bean is never left registered after
        // a normal return or one of these throws.
        if (!rqe.save()) {
            tcError[] errors = rqe.getErrors();
            tcError[] rejections = rqe.getRejections();
            rqe.removeErrorReceiver(this);
            if (errors.length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Encountered Errors while saving record"));
                throw new tcAPIException("Encountered Errors while saving record");
            }
            if (rejections.length > 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Encountered Rejections while saving record"));
                throw new tcAPIException("Encountered Rejections while saving record");
            }
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","maoErrors"));
            throw new tcAPIException();
        }
        rqe.removeErrorReceiver(this);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/assignQueue"));
    }

    /**
	* Remove a Queue from a Request.
	* @param queueKey long
	* @param requestKey long
	*/
    public void removeQueue(long queueKey, long requestKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/removeQueue"));
        tcDataSet dataSet = new tcDataSet();
        byte[] rqeRowVer;
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();

            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }
            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Queue with key " + queueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey + " does not exist.");
            }
            // The row found here is the one the delete works on; it is matched on both req_key and
            // que_key.
            String rqeChkQuery = "select req_key, que_key, rqe_rowver from rqe where req_key=" + requestKey
                + " and que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), rqeChkQuery);
            dataSet.executeQuery();
            // Both keys exist at this point, so a missing pairing is reported as a plain
            // tcAPIException rather than either not-found exception.
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Queue with key '" + queueKey +
                    "' is not assigned to Request with key '" + requestKey + "'."));
                throw new tcAPIException("Queue with key '" + queueKey +
                    "' is not assigned to Request with key '" + requestKey + "'.");
            }
            // The rqe_rowver of the matched row is handed to tcRQE for the delete. The row check
            // just above ensures the read has a row to come from.
            rqeRowVer = dataSet.getByteArray("rqe_rowver");
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // The queue and request keys are passed as strings, in queue-then-request order, as in
        // assignQueue.
        tcRQE rqe = new tcRQE(this, Long.toString(queueKey), Long.toString(requestKey), rqeRowVer);
        clearErrors();
        rqe.addErrorReceiver(this);
        // The failure handling mirrors assignQueue: errors, then rejections, then a bare
        // tcAPIException. The receiver is removed before each throw.
        if (!rqe.delete()) {
            tcError[] errors = rqe.getErrors();
            tcError[] rejections = rqe.getRejections();
            rqe.removeErrorReceiver(this);
            if (errors.length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Encountered Errors while deleting record"));
                throw new tcAPIException("Encountered Errors while deleting record");
            }

            if (rejections.length > 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Encountered Rejections while deleting record"));
                throw new tcAPIException("Encountered Rejections while deleting record");
            }
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","maoErrors"));
            throw new tcAPIException();
        }
        rqe.removeErrorReceiver(this);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/removeQueue"));
    }

 
    /**
     * Assigns an outstanding or unassigned request object instance to the given
     * queue.
     * @param queueKey The key for the queue to which the request object instance will be assigned
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to assign to the given queue
     */
    public void assignRequestObjectToQueue(long queueKey, long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                    "Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }

            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                    "Queue with key " + queueKey+" does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey + " does not exist.");
            } 
            else {
                // The join finds a row only when the object instance is linked to this request
                // through rqo. No row means tcRequestObjectInvalidException, even if the object
                // instance exists on its own.
                objQuery =
                        "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // Declared outside the try so the finally block can see it. It stays null if the
        // constructor throws, which is why the finally block checks it before removing the
        // receiver.
        tcRequestObject requestObject = null;
        try {
            // The obj_key and both rowver columns are read from the current row of dataSet. That
            // row belongs to objQuery only because objQuery was the last query run on this shared
            // data set, and the check above proved it returned at least one row. Running any other
            // query on dataSet before this point would make these reads come from that query's
            // result instead.
            requestObject = new tcRequestObject(this, Long.toString(requestKey), dataSet.getString("obj_key"),
                 Long.toString(objectInstanceKey),
                dataSet.getByteArray("rqo_rowver"),
                dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Only que_key is changed; every other value comes from the current row read above.
            requestObject.setString("que_key", Long.toString(queueKey));
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","Encountered Errors while assigning queue"));
                    throw new tcAPIException("Encountered Errors while assigning queue");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","Encountered Rejections while assigning queue"));
                    throw new tcAPIException("Encountered Rejections while assigning queue");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
            // This catch covers the data-set reads inside the constructor as well as setString and
            // save. Its message differs from the query-failure one above, so the log shows which
            // phase failed.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue","Queue Assignment was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue",e.getMessage()),e);
            throw new tcAPIException("Queue Assignment was unsuccessful");
        }
        finally {
        	// The exit debug line is logged on every path through the finally, including after a
        	// throw.
        	if (requestObject != null)
        	requestObject.removeErrorReceiver(this);
        	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue"));
        }
    }

    /**
     * Removes an assigned outstanding or unassigned request object instance from the current
     * queue.
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to remove from its current queue
     */
    public void removeRequestObjectFromQueue(long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",
                    "Request with key " + requestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            } else {
                // The request check must come first: this query runs only once the request is
                // known to exist, so a missing request is never reported as an invalid object
                // instance.
                objQuery = "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        tcRequestObject requestObject = null;
        try {
            // Same construction as in assignRequestObjectToQueue. It depends on objQuery being the
            // last query executed on dataSet.
            requestObject = new
                    tcRequestObject(this,Long.toString(requestKey),dataSet.getString("obj_key"),
                     Long.toString(objectInstanceKey),
                    dataSet.getByteArray("rqo_rowver"),
                    dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Clearing que_key is the whole removal. This method takes no queue key, so no queue
            // is looked up, and the current value of que_key is not checked before it is cleared.
            requestObject.setNull("que_key", true);
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Encountered Errors while removing assigned queue"));
                    throw new tcAPIException("Encountered Errors while removing assigned queue");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Encountered Rejections while removing assigned queue"));
                    throw new tcAPIException("Encountered Rejections while removing assigned queue");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Queue Removal from Object Instance was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",e.getMessage()),e);
            throw new tcAPIException("Queue Removal from Object Instance was unsuccessful");
        } finally {
            if (requestObject != null)
            requestObject.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue"));
        }
    }

    /**
     * Assigns an outstanding or unassigned request object instance to a xl administrator
     * whose user key is passed to the function as a parameter
     * @param userKey The key for the user to whom the request object instance will be assigned
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to assign to the given user
     */
    public void assignRequestObjectToQueueAdmin(long userKey, long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcUserNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                    "Request with key " + requestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }

            // The user is checked after the request, so when both are missing,
            // tcRequestNotFoundException wins.
            String usrChkQuery = "SELECT usr_key FROM usr WHERE usr_key=" + userKey;
            dataSet.setQuery(getDataBase(), usrChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                    "User with key " + userKey + " does not exist."));
                throw new tcUserNotFoundException("User with key " + userKey +" does not exist.");
            } else {
                // This is the same join as in the other request-object methods. It must stay the
                // last query on dataSet because the constructor below reads its columns.
                objQuery = "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Query Execution was unsuccessful"));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        tcRequestObject requestObject = null;
        try {
            requestObject = new
                    tcRequestObject(this, Long.toString(requestKey), dataSet.getString("obj_key"),
                     Long.toString(objectInstanceKey),
                    dataSet.getByteArray("rqo_rowver"),
                    dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Only usr_key is written; que_key keeps whatever value the row already had. No queue
            // is checked here, only the user.
            requestObject.setString("usr_key", Long.toString(userKey));
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Encountered Errors while assigning queue admin"));
                    throw new tcAPIException("Encountered Errors while assigning queue admin");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Encountered Rejections while assigning queue admin"));
                    throw new tcAPIException("Encountered Rejections while assigning queue admin");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Queue Assignment To Admin was unsuccessful"));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/assignRequestObjectToQueueAdmin",e.getMessage()),e);
            throw new tcAPIException("Queue Assignment To Admin was unsuccessful");
        }
        finally {
            if (requestObject != null)
            requestObject.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin"));
        }
    }

    /**
     * Returns requests that needs to be authorized by the specified approver
     * user.
     *
     * @param usrKey - key of user whose requests need to be retrieved
     * @param requestStatus - String array consisting of all the statuses to get
     *   data for
     * @param needAuthOnly - specifies that only pending objects must be returned
     * @return tcResultSet consisting of all request data
     * @throws tcAPIException - for any API problem
     * @throws tcUserNotFoundException - if the specified user does not exist
     */
    public tcResultSet getRequestsForAuthorization(long usrKey,
                                                   java.lang.String[] requestStatus,
                                                   boolean needAuthOnly) throws
            tcAPIException, tcUserNotFoundException {
        // The data is built first and then wrapped with the database's metadata, so the returned
        // result set carries column information for the rows.
        return new tcMetaDataSet(getRequestsForAuthorizationData(usrKey,
                requestStatus, needAuthOnly), getDataBase());
    }

    /**
     * Merges two searches for approval tasks assigned through the user's groups: tasks on the
     * request's own process instance, and tasks reached through the request's object instances.
     * Each request key appears once in the result. requestStatus must not be null and must hold no
     * null elements, because each element is trimmed.
     */
    private tcDataSetData getRequestsForAuthorizationData(long usrKey,
            java.lang.String[] requestStatus, boolean needAuthOnly) throws
            tcAPIException, tcUserNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                  "tcRequestOperationsBean/getRequestsForAuthorizationData"));

        java.lang.StringBuffer queryBuffer = new java.lang.StringBuffer(1024);
        String myView = "";
        tcDataSet myDataSet = new tcDataSet();
        tcDataSet myDataSet2 = new tcDataSet();
        tcDataSet dsReqs = new tcDataSet();
        try {
            // Checks that the user exists before any query is built. An unknown key raises
            // tcUserNotFoundException instead of returning an empty result.
            String strQuery = "select usr_key from usr where usr_key = " +
                                  usrKey;
            dsReqs.setQuery(getDataBase(), strQuery);
            dsReqs.executeQuery();
            if (dsReqs.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                           "User with key '" + usrKey +
                                           "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey +
                                                  "' does not exist.");
            }
            String strUser = getDataBase().getUser();
            // This query is placed inside "req.req_key in (...)" in both searches. It must
            // therefore be a select that yields request keys, and it limits the results to
            // requests the connected database user may see.
            java.lang.String strViewControl = tcREQ.getViewControlQuery(getDataBase(), strUser);

            tcDataSet dsUserGroups = tcUSR.getMemberOf(getDataBase(),
                    Long.toString(usrKey));
            // The group keys become the oba.ugp_key restriction. The text from getInClause goes
            // straight after a where condition and before " and ...", so it has to supply its own
            // leading connective.
            ArrayList usrGroups = APIUtils.dataSetToArrayList(dsUserGroups, "ugp_key");

            // The req column list is appended to the select list of both queries. It uses the same
            // dataset that later runs the second query.
            myView = myDataSet2.getColumnNames(getDataBase(), "req");
            String strStatusSelected = "";
            int iStatusCount = 0;
            // Build a comma separated list of quoted, non-blank request statuses
            if (requestStatus.length > 0) {
                for (int i = 0; i < requestStatus.length; i++) {
                    if (!requestStatus[i].trim().equals("")) {
                        strStatusSelected = strStatusSelected + "'" +
                                            requestStatus[i].replaceAll("'", "''") + "',";
                        iStatusCount++;
                    }
                }
                if (strStatusSelected.trim().equals("")) {
                    strStatusSelected = "''";
                } else {
                    strStatusSelected = strStatusSelected.substring(0,
                            strStatusSelected.length() - 1);
                }
            } else {
                strStatusSelected = "''";
            }
            // Get all the approval tasks assigned through the user's groups
            queryBuffer.append(
                    "select req.req_key, req.req_number, req.req_createby, ");
            queryBuffer.append(
                    "req.req_create, req.req_type, req.req_target_type, ");
            queryBuffer.append(
                    "req.req_obj_action, req.req_priority, req.req_note, req.req_rowver, ");
            queryBuffer.append(
                    "req.ost_key, req.orc_key, ost.ost_status, rqr.usr_login as requester, ");
            queryBuffer.append(
                    "rqr.usr_first_name as requester_first_name, rqr.usr_last_name as ");
            queryBuffer.append(
                    "requester_last_name, req.req_update, req.req_updateby, reqadm.usr_key ");
            queryBuffer.append(
                    "as requestadmin_key, reqadm.usr_login as requestadmin, ");
            queryBuffer.append(
                    "reqadm.usr_first_name as requestadmin_first_name, reqadm.usr_last_name ");
            queryBuffer.append(
                    "as requestadmin_last_name, osi.sch_key, sta.sta_bucket, ");
            queryBuffer.append("osi.osi_assigned_to_usr_key ");
            queryBuffer.append(myView);
            queryBuffer.append(
                    " from req req left outer join ost on req.ost_key=ost.ost_key ");
            queryBuffer.append(
                    "left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
            queryBuffer.append(
                    "usr rqr, obj obj, oba oba, pkg pkg, ");
            queryBuffer.append(
                    "osi osi, rqo rqo, sch sch, sta sta ");
            queryBuffer.append("where obj.obj_key=oba.obj_key ");
            queryBuffer.append(
                    APIUtils.getInClause(usrGroups, "oba.ugp_key") + " ");
            queryBuffer.append(
                    "and pkg.obj_key=obj.obj_key and pkg.pkg_type='Approval'  ");
            queryBuffer.append(
                    "and osi.pkg_key=pkg.pkg_key and req.req_createby=rqr.usr_key ");
            queryBuffer.append(
                    "and req.req_key=rqo.req_key and req.orc_key=osi.orc_key ");
            queryBuffer.append(
                    "and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
            queryBuffer.append(
                    "or osi.osi_assign_type='Object Authorizer User With Least Load') ");
            queryBuffer.append(
                    "and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status ");
            queryBuffer.append("and req.req_key in (");
            queryBuffer.append(strViewControl);
            queryBuffer.append(")");
            // The status filter is added only when at least one non-blank status was given.
            // Otherwise requests of every status are returned, and the '' placeholder is never
            // used.
            if (iStatusCount > 0) {
                queryBuffer.append(" and ost.ost_status in (");
                queryBuffer.append(strStatusSelected);
                queryBuffer.append(")");
            }
            // When needAuthOnly is set, only tasks whose status falls in the Pending bucket are
            // kept.
            if (needAuthOnly) {
                queryBuffer.append(" and sta.sta_bucket='Pending'");
            }
            // Ordering by request key puts duplicate keys next to each other. The duplicate
            // removal below depends on that.
            queryBuffer.append(" order by req.req_key");

            // Execute the query to retrive tasks assigned to user
            myDataSet.setQuery(getDataBase(), queryBuffer.toString());
            myDataSet.executeQuery();

            // Clear the queryBuffer to refill it with queries
            queryBuffer.delete(0, queryBuffer.length());


            // Get tasks approved by the user for particular objects.
            queryBuffer.append(
                    "select req.req_key, req.req_number, req.req_createby, ");
            queryBuffer.append(
                    "req.req_create, req.req_type, req.req_target_type, ");
            queryBuffer.append(
                    "req.req_obj_action, req.req_priority, req.req_note, req.req_rowver, ");
            queryBuffer.append(
                    "req.ost_key, req.orc_key, ost.ost_status, rqr.usr_login as requester, ");
            queryBuffer.append(
                    "rqr.usr_first_name as requester_first_name, rqr.usr_last_name as ");
            queryBuffer.append(
                    "requester_last_name, req.req_update, req.req_updateby, reqadm.usr_key ");
            queryBuffer.append(
                    "as requestadmin_key, reqadm.usr_login as requestadmin, ");
            queryBuffer.append(
                    "reqadm.usr_first_name as requestadmin_first_name, reqadm.usr_last_name ");
            queryBuffer.append(
                    "as requestadmin_last_name, osi.sch_key, sta.sta_bucket, ");
            queryBuffer.append("osi.osi_assigned_to_usr_key ");
            queryBuffer.append(myView);
            queryBuffer.append(
                    " from req req left outer join ost on req.ost_key=ost.ost_key ");
            queryBuffer.append(
                    "left outer join usr reqadm on req.usr_key=reqadm.usr_key, ");
            queryBuffer.append(
                    "usr rqr, obj obj, oba oba, pkg pkg, ");
            queryBuffer.append(
                    "obi obi, osi osi, rqo rqo, sch sch, ");
            queryBuffer.append("sta sta where obj.obj_key=oba.obj_key ");
            queryBuffer.append(
                    APIUtils.getInClause(usrGroups, "oba.ugp_key"));
            queryBuffer.append(
                    " and pkg.obj_key=obj.obj_key and ");
            queryBuffer.append(
                    "pkg.pkg_type='Approval' and osi.pkg_key=pkg.pkg_key and ");
            queryBuffer.append(
                    "req.req_createby=rqr.usr_key and req.req_key=rqo.req_key and ");
            queryBuffer.append(
                    "osi.orc_key=obi.orc_key and obi.obi_key=rqo.obi_key  ");
            queryBuffer.append(
                    "and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
            queryBuffer.append(
                    "or osi.osi_assign_type='Object Authorizer User With Least Load') ");
            queryBuffer.append(
                    "and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status ");
            queryBuffer.append("and req.req_key in (");
            queryBuffer.append(strViewControl);
            queryBuffer.append(")");
            if (iStatusCount > 0) {
                queryBuffer.append(" and ost.ost_status in (");
                queryBuffer.append(strStatusSelected);
                queryBuffer.append(")");
            }
            if (needAuthOnly) {
                queryBuffer.append(" and sta.sta_bucket='Pending'");
            }
            queryBuffer.append(" order by req.req_key");
            // Execute the query to retrive tasks resolved through object instances
            myDataSet2.setQuery(getDataBase(), queryBuffer.toString());
            myDataSet2.executeQuery();

            // Remove consecutive rows with the same request key from
            // each dataset
            long rmovRowId = 0;
            for (int iCount = 0; iCount < myDataSet.getRowCount();
                 iCount++) {
                myDataSet.goToRow(iCount);
                if (rmovRowId == myDataSet.getLong("req_key")) {
                    myDataSet.deleteRow();
                    iCount--;
                } else {
                    rmovRowId = myDataSet.getLong("req_key");
                }
            }
            rmovRowId = 0;
            for (int iCount = 0; iCount < myDataSet2.getRowCount();
                 iCount++) {
                myDataSet2.goToRow(iCount);
                if (rmovRowId == myDataSet2.getLong("req_key")) {
                    myDataSet2.deleteRow();
                    iCount--;
                } else {
                    rmovRowId = myDataSet2.getLong("req_key");
                }
            }
            // Both counts are taken after duplicate removal and before merging. Rows inserted into
            // myDataSet below are therefore never compared again, which is enough because
            // myDataSet2 no longer holds repeated keys.
            int iOuter = myDataSet2.getRowCount();
            int iMaster = myDataSet.getRowCount();
            // Now add the required tasks from common dataset based on
            // the other dataset. eg if there's a row in myDataSet2
            // but not in myDataSet, then add it
            for (int iCount = 0; iCount < iOuter; iCount++) {
                myDataSet2.goToRow(iCount);
                // This is reached only when myDataSet2 has rows. If both searches are empty, the
                // loop does not run and the empty myDataSet is returned below.
                if (iMaster == 0) {
                    // The first query found nothing, so return the second dataset as is
                    return myDataSet2.getDataSetData();
                }
                for (int jCount = 0; jCount < iMaster; jCount++) {
                    myDataSet.goToRow(jCount);
                    if (myDataSet.getLong("req_key") ==
                        myDataSet2.getLong(
                                "req_key")) {
                        break;
                    } else if (myDataSet.getLong(
                            "req_key") !=
                               myDataSet2.getLong(
                                       "req_key") &&
                               jCount == iMaster - 1) {
                        myDataSet.insertRow();
                        // The values are taken from the current row of myDataSet2, which was
                        // positioned at the top of the outer loop.
                        myDataSet.copyCommonColumns(myDataSet2);
                    }
                }
            }
            // myDataSet now holds the requests of both datasets
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData"));
            return myDataSet.getDataSetData();
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while getting requests for authorization.");
        } catch (tcDataAccessException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                    "Error occurred while getting requests for authorization.");
        } catch (tcClientDataAccessException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       "Error occurred while getting requests for authorization."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getRequestsForAuthorizationData",
                                       ex.getMessage()), ex);
            throw new tcAPIException(
                "Error occurred while getting requests for authorization.");
        }
    }

    /**
     * Returns true/false depending on if user resolution is required for a provisioning operation on a request
     *
     * @param req_key - key of the request
     * @return boolean - true if user resolution required, false otherwise
     * @throws tcAPIException - if any database error occurs
     * @throws tcRequestNotFoundException - if the specified request does not exist
     */
    public boolean requiresInstanceResolution(long req_key) throws
            tcAPIException, tcRequestNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                   "tcRequestOperationsBean/requiresInstanceResolution"));

        tcDataSet myDS = new tcDataSet();
        String strQuery = null;
        try {
            // A missing request raises tcRequestNotFoundException before its action or target type
            // is read.
            strQuery = "SELECT req_key, req_obj_action, req_target_type FROM req WHERE " +
                       "req_key=" + req_key;
            myDS.setQuery(getDataBase(), strQuery);
            myDS.executeQuery();
            if (myDS.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/requiresInstanceResolution",
                                           "Request with key " + req_key +
                                           " does not exist."));
                throw new tcRequestNotFoundException("Request with key " +
                        req_key + " does not exist.");
            }

            String strReqAction =
                    myDS.getString("req_obj_action");
            String strReqType =
                    myDS.getString("req_target_type");

            if (strReqAction.equalsIgnoreCase("Enable") ||
                strReqAction.equalsIgnoreCase("Disable") ||
                strReqAction.equalsIgnoreCase("Revoke")) {
                tcDataSet dsNumOfTargets = new tcDataSet();
                // Organization requests ("O") count their rqy rows and user requests ("U") count
                // their rqz rows. Any other target type raises tcRequestNotFoundException, even
                // though the request row exists.
                if (strReqType.equalsIgnoreCase("O")) {
                    // Org type request
                    dsNumOfTargets.setQuery(this.getDataBase(),
                                            "select count(*) as count from rqy rqy where rqy.req_key=" +
                                            req_key);
                } else if (strReqType.equalsIgnoreCase("U")) {
                    // User type request
                    dsNumOfTargets.setQuery(this.getDataBase(),
                                            "select count(*) as count from rqz rqz where rqz.req_key=" +
                                            req_key);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution",
                                               "Request with key " + req_key +
                                               " has an invalid target type."));
                    throw new tcRequestNotFoundException(
                            "Request with key " + req_key +
                            " has an invalid target type.");
                }
                dsNumOfTargets.executeQuery();
                int iCount = dsNumOfTargets.getInt("count");
                // Resolution is required when at least one target row exists for the request.
                if (iCount > 0) {
                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution"));
                    return true;
                } else {
                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/requiresInstanceResolution"));
                    return false;
                }
            } else {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRequestOperationsBean/requiresInstanceResolution"));
                return false;
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/requiresInstanceResolution",
                                       "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/requiresInstanceResolution",
                                       ex.getMessage()), ex);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
    }

    /**
     * Returns the list of all users for which a provisioning operation needs to be performed.
     *
     * @param req_key - key of the request
     * @param usr_key - key of the user for which the operation needs to be performed
     *   (optional)
     * @param obj_key - key of the object for which provisioning needs to be performed
     *   (optional)
     * @return All users corresponding to the request Id for target user processes
     * @throws tcAPIException - if any database error occurs
     * @throws tcRequestNotFoundException - if the specified request does not exist
     * @throws tcRequestObjectInvalidException - if the request specified is not for
     *   the specified object
     * @throws tcRequestUserInvalidException - if the request specified is not for
     *   the specified user
     */
    public tcResultSet getInstanceResolutionListForUser(long req_key,
            long usr_key, long obj_key) throws tcAPIException,
            tcRequestNotFoundException, tcRequestObjectInvalidException,
            tcRequestUserInvalidException {
        return new tcMetaDataSet(getInstanceResolutionListForUserData(req_key,
                usr_key, obj_key), getDataBase());
    }

    /**
     * usr_key and obj_key are optional filters, and a value of 0 or less means not specified. Only
     * Enable, Disable and Revoke requests on user targets return rows. Organization requests raise
     * tcAPIException.
     */
    private tcDataSetData getInstanceResolutionListForUserData(long req_key,
            long usr_key, long obj_key) throws tcAPIException,
            tcRequestNotFoundException, tcRequestObjectInvalidException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                   "tcRequestOperationsBean/getInstanceResolutionListForUserData"));

        tcDataSet myDS = new tcDataSet();

        String strQuery = null;
        try {
            strQuery = "SELECT req_key, req_obj_action, req_target_type FROM req WHERE " +
                       "req_key=" + req_key;
            myDS.setQuery(getDataBase(), strQuery);
            myDS.executeQuery();
            if (myDS.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                           "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                           "Request with key " + req_key +
                                           " does not exist."));
                throw new tcRequestNotFoundException("Request with key " +
                        req_key + " does not exist.");
            }

            String strReqAction =
                    myDS.getString("req_obj_action");
            String strReqType =
                    myDS.getString("req_target_type");

            if (strReqAction.equalsIgnoreCase("Enable") ||
                strReqAction.equalsIgnoreCase("Disable") ||
                strReqAction.equalsIgnoreCase("Revoke")) {
                tcDataSet dsNumOfTargets = new tcDataSet();
                if (strReqType.equalsIgnoreCase("O")) {
                    // Org type request
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                               "Request with key " + req_key +
                                               " is for Organization targets."));
                    throw new tcAPIException("Request with key " + req_key +
                                             " is for Organization targets.");
                } else if (strReqType.equalsIgnoreCase("U")) {
                    // User type request
                    if (usr_key > 0) {
                        // Caller has specified a specific user for the instance, so
                        // check to see if request is for that user
                        tcDataSet dsRequestUsr = new tcDataSet();
                        dsRequestUsr.setQuery(this.getDataBase(),
                                              "select rqu.usr_key from rqu rqu where rqu.req_key=" +
                                              req_key + " and rqu.usr_key=" +
                                              usr_key);
                        dsRequestUsr.executeQuery();
                        if (dsRequestUsr.getRowCount() == 0) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                                       "Request with key '" +
                                                       req_key +
                                                       "' for User with key '" +
                                                       usr_key +
                                                       "' does not exist."));
                            throw new tcRequestUserInvalidException(
                                    "Request with key '" + req_key +
                                    "' for User with key '" + usr_key +
                                    "' does not exist.");
                        }
                    }
                    // A given object must be listed in rqo for this request, otherwise
                    // tcRequestObjectInvalidException is raised.
                    if (obj_key > 0) {
                        // Caller has specified a specific object for this instance, so
                        // check to see if request is for that object
                        tcDataSet dsRequestUsr = new tcDataSet();
                        dsRequestUsr.setQuery(this.getDataBase(),
                                              "select rqo.obj_key from rqo rqo where rqo.req_key=" +
                                              req_key + " and rqo.obj_key=" +
                                              obj_key);
                        dsRequestUsr.executeQuery();
                        if (dsRequestUsr.getRowCount() == 0) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                                       "Request with key '" +
                                                       req_key +
                                                       "' for object with key '" +
                                                       obj_key +
                                                       "' does not exist."));
                            throw new tcRequestObjectInvalidException(
                                    "Request with key '" + req_key +
                                    "' for object with key '" + obj_key +
                                    "' does not exist.");
                        }
                    }
                    // Each row pairs an object with a user taken from rqz, together with the
                    // object name and the user's login and names. The optional object and user
                    // filters narrow the list further.
                    String strUserQuery =
                            "select rqz.obj_key, rqz.usr_key, obj.obj_name, usr.usr_login, usr.usr_first_name, usr.usr_last_name from rqz rqz, usr usr, obj obj where rqz.usr_key=usr.usr_key and rqz.obj_key=obj.obj_key and rqz.req_key=" +
                            Long.toString(req_key);
                    if (obj_key > 0) {
                        strUserQuery = strUserQuery + " and rqz.obj_key=" +
                                       obj_key;
                    }
                    if (usr_key > 0) {
                        strUserQuery = strUserQuery + " and rqz.usr_key=" +
                                       usr_key;
                    }

                    tcDataSet dsUserList = new tcDataSet();
                    dsUserList.setQuery(getDataBase(), strUserQuery);
                    dsUserList.executeQuery();

                    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData"));
                    return dsUserList.getDataSetData();
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                               "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                               "Request with key " + req_key +
                                               " has an invalid target type."));
                    throw new tcRequestNotFoundException(
                            "Request with key " + req_key +
                            " has an invalid target type.");
                }
            } else {
                // The condition 1=2 matches no rows. For other actions the caller still gets a
                // result with the same columns as the user list, just empty.
                strQuery = "select rqz.obj_key, rqz.usr_key, obj.obj_name, usr.usr_login, usr.usr_first_name, usr.usr_last_name from rqz rqz, usr usr, obj obj where rqz.usr_key=usr.usr_key and rqz.obj_key=obj.obj_key and 1=2";
                tcDataSet dsNoUsersForOperation = new tcDataSet();
                dsNoUsersForOperation.setQuery(this.getDataBase(), strQuery);
                dsNoUsersForOperation.executeQuery();
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                           "tcRequestOperationsBean/getInstanceResolutionListForUserData"));
                return dsNoUsersForOperation.getDataSetData();
            }
        } catch (tcDataSetException ex) {
            // Query failures reach the caller as a tcAPIException with a generic message. The
            // original exception is only logged.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                       "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                       "tcRequestOperationsBean/getInstanceResolutionListForUserData",
                                       ex.getMessage()), ex);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
    }

    /**
     * Returns the list of all orgs for which a provisioning operation needs to be performed.
     *
     * @param req_key - key of the request (REQUIRED)
     * @param org_key - key of the organization for which the operation needs to
     *   be performed (optional)
     * @param obj_key long
     * @return tcResultSet containing all organizations corresponding to the request Id
     * @throws tcAPIException - for any API error
     * @throws tcRequestNotFoundException if the specified request was not found
     * @throws tcRequestObjectInvalidException if the target object is not the
     *   same as the object specified in the request
     * @throws tcRequestOrganizationInvalidException if the target organization is not the
     *   same as the organization specified in the request
     */
    public tcResultSet getInstanceResolutionListForOrg(long req_key,
                long org_key, long obj_key) throws tcAPIException,
                tcRequestNotFoundException, tcRequestObjectInvalidException,
                tcRequestOrganizationInvalidException {
        // req_key is required. org_key and obj_key narrow the list, and the returned data is
        // wrapped with the database's metadata.
        return new tcMetaDataSet(getInstanceResolutionListForOrgData(req_key,
                org_key, obj_key), getDataBase());
    }
  /**
   * Lists the object and organization pairs recorded in rqy for an organization-target request,
   * with their names. A "U" target is rejected, and an action other than Enable, Disable or Revoke
   * yields an empty result.
   */
  private tcDataSetData getInstanceResolutionListForOrgData(long requestKey, long orgKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData"));
    tcDataSet requestSet = new tcDataSet();
    try
    {
      String requestQuery = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(requestKey).toString();
      requestSet.setQuery(getDataBase(), requestQuery);
      requestSet.executeQuery();
      if (requestSet.getRowCount() == 0)
      {
      	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException(new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString());
      }
      String action = requestSet.getString("req_obj_action");
      String targetType = requestSet.getString("req_target_type");
      String query;
      // Actions other than Enable, Disable and Revoke do not raise an error here. The always-false
      // 1=2 condition returns an empty result that still has the same four columns as the real
      // query, so callers get a well-formed empty set.
      if ((!action.equalsIgnoreCase("Enable")) &&
        (!action.equalsIgnoreCase("Disable")) &&
        (!action.equalsIgnoreCase("Revoke")))
        query = "select rqy.obj_key, rqy.act_key, obj.obj_name, act.act_name from rqy rqy, act act, obj obj where rqy.act_key=act.act_key and rqy.obj_key=obj.obj_key and 1=2";  //false condition
      else {
        tcDataSet dsTmp;
      	if (targetType.equalsIgnoreCase("U"))
      	{
          dsTmp = new tcDataSet();
      	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" is for User targets.").toString()));
      	  throw new tcAPIException(new StringBuffer().append("Request with key ").append(requestKey).append(" is for User targets.").toString());
      	}
      	else if (targetType.equalsIgnoreCase("O"))
      	{
          // An orgKey of zero or less skips this membership check and also the act_key filter
          // below. The result then covers every organization on the request.
          if (orgKey > 0L)
          {
          	dsTmp = new tcDataSet();
            dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqa.act_key from rqa rqa where rqa.req_key=").append(requestKey).append(" and rqa.act_key=").append(orgKey).toString());
            dsTmp.executeQuery();
            if (dsTmp.getRowCount() == 0)
            {
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", new StringBuffer().append("Request with key '").append(requestKey).append("' for Organization with key '").append(orgKey).append("' does not exist.").toString()));
              throw new tcRequestOrganizationInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for Organization with key '").append(orgKey).append("' does not exist.").toString());
            }
          }
          // An objectKey of zero or less skips this check and the obj_key filter below. The result
          // then covers every object on the request.
          if (objectKey > 0L)
          {
          	dsTmp = new tcDataSet();
            dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqo.obj_key from rqo rqo where rqo.req_key=").append(requestKey).append(" and rqo.obj_key=").append(objectKey).toString());
            dsTmp.executeQuery();
            if (dsTmp.getRowCount() == 0)
            {
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString()));
              throw new tcRequestObjectInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString());
            }
          }
          query = "select rqy.obj_key, rqy.act_key, obj.obj_name, act.act_name from rqy rqy, act act, obj obj where rqy.act_key=act.act_key and rqy.obj_key=obj.obj_key and rqy.req_key=" + Long.toString(requestKey);
          // Filters are added only for positive keys. For example, request 10 with orgKey 0 and
          // objectKey 7 gives "...rqy.req_key=10 and rqy.obj_key=7".
          if (objectKey > 0L)
            query = query + " and rqy.obj_key=" + objectKey;
          if (orgKey > 0L)
            query = query + " and rqy.act_key=" + orgKey;
        }
        else
        {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString()));
          // An unknown target type is reported as tcRequestNotFoundException here, while the
          // options methods report it as tcAPIException. Callers catching by type see different
          // exceptions for the same condition.
          throw new tcRequestNotFoundException(new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString());
        }
      }
      
      tcDataSet dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), query);
      dsTmp.executeQuery();
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData"));
      return dsTmp.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionListForOrgData", e.getMessage()), e);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
  }

  /**
   * Wraps the raw data in a tcMetaDataSet bound to this bean's database. Validation errors from
   * the data method pass through unchanged.
   */
  public tcResultSet getInstanceResolutionOptionsForUser(long requestKey, long userKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException
  {
    tcResultSet aOption = new tcMetaDataSet(getInstanceResolutionOptionsForUserData(requestKey, userKey, objectKey), getDataBase());
    return aOption;
  }

  /**
   * Returns the user's oiu instances of the given object that the request's action can apply to.
   * Each row carries oiu_selected, which is "1" when the instance is already in riu for this
   * request and user.
   */
  private tcDataSetData getInstanceResolutionOptionsForUserData(long requestKey, long userKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData"));
    tcDataSet requestSet = new tcDataSet();
    try
    {
      String requestQuery = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(requestKey).toString();
      requestSet.setQuery(getDataBase(), requestQuery);
      requestSet.executeQuery();
      if (requestSet.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException(new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString());
      }

      String action = requestSet.getString("req_obj_action");
      String targetType = requestSet.getString("req_target_type");
      if ((!action.equalsIgnoreCase("Enable")) &&
        (!action.equalsIgnoreCase("Disable")) &&
        (!action.equalsIgnoreCase("Revoke")))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key ").append(requestKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
        throw new tcWrongRequestActionException(new StringBuffer().append("Request with key ").append(requestKey).append(" does not have an action of Enable/Disable/Revoke.").toString());
      }

      // The action is checked before the target type. A request with both a wrong action and a
      // wrong target reports the action error. Organization targets get their own message,
      // separate from unknown types.
      if (targetType.equalsIgnoreCase("O"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key ").append(requestKey).append(" is for Organization targets.").toString()));
        throw new tcAPIException(new StringBuffer().append("Request with key ").append(requestKey).append(" is for Organization targets.").toString());
      }

      if (!targetType.equalsIgnoreCase("U"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString()));
        throw new tcAPIException(new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString());
      }

      // Unlike getInstanceResolutionListForOrgData, zero or negative keys are not skipped here.
      // They are looked up as given, and the call fails unless a matching rqu or rqo row exists.
      tcDataSet dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqu.usr_key from rqu rqu where rqu.req_key=").append(requestKey).append(" and rqu.usr_key=").append(userKey).toString());
      dsTmp.executeQuery();
      if (dsTmp.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key '").append(requestKey).append("' for User with key '").append(userKey).append("' does not exist.").toString()));
        throw new tcRequestUserInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for User with key '").append(userKey).append("' does not exist.").toString());
      }
      dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqo.obj_key from rqo rqo where rqo.req_key=").append(requestKey).append(" and rqo.obj_key=").append(objectKey).toString());
      dsTmp.executeQuery();
      if (dsTmp.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString()));
        throw new tcRequestObjectInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString());
      }
      // These are the instances already chosen for this user on this request. They drive the
      // oiu_selected flag below.
      String keyQuery = new StringBuffer().append("select riu.oiu_key from riu riu where riu.req_key=").append(requestKey).append(" and riu.usr_key=").append(userKey).toString();
      tcDataSet dsKeys = new tcDataSet();
      dsKeys.setQuery(getDataBase(), keyQuery);
      dsKeys.executeQuery();
      // Selected keys are kept as strings from getString, and the result rows are compared the
      // same way, so both sides must be read with getString. Duplicate rows in riu collapse to one
      // entry.
      HashSet selectedKeys = new HashSet();
      for (int i = 0; i < dsKeys.getRowCount(); i++)
      {
        dsKeys.goToRow(i);
        selectedKeys.add(dsKeys.getString("oiu_key"));
      }
      // The constant '0' column gives every row a selection slot that the loop below sets to "1".
      // The alias must match the name passed to setString.
      String query = "select oiu.oiu_key, orc.orc_tos_instance_key, ost.ost_status, '0' as oiu_selected from oiu oiu, orc orc, obi obi, ost ost where oiu.orc_key=orc.orc_key and oiu.obi_key=obi.obi_key and ost.ost_key=oiu.ost_key and ";
      // The status filter depends on the action. Enable lists only instances in 'Disabled'.
      // Disable lists instances in any status except 'Disabled' or 'Revoked'. Revoke lists any
      // status except 'Revoked'. No other action reaches this point, because of the earlier check.
      if (action.equalsIgnoreCase("Enable"))
        query = query + "ost.ost_status='Disabled' and ";
      else if (action.equalsIgnoreCase("Disable"))
        query = query + "ost.ost_status!='Disabled' and ost.ost_status!='Revoked' and ";
      else if (action.equalsIgnoreCase("Revoke"))
        query = query + "ost.ost_status!='Revoked' and ";
      query = query + "obi.obj_key=" + Long.toString(objectKey) + " and oiu.usr_key=" + Long.toString(userKey);
      dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), query);
      dsTmp.executeQuery();
      for (int i = 0; i < dsTmp.getRowCount(); i++)
      {
        dsTmp.goToRow(i);
        // A row is marked selected only if its oiu_key was already recorded in riu for this
        // request and user. All other rows keep '0'.
        if (selectedKeys.contains(dsTmp.getString("oiu_key")))
          dsTmp.setString("oiu_selected", "1");
      }
      // The marking loop leaves the cursor on the last row, so it is moved back to the first row
      // before the data is handed out.
      dsTmp.goToRow(0);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData"));
      return dsTmp.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForUserData", e.getMessage()), e);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
  }

  /**
   * Organization counterpart of getInstanceResolutionOptionsForUser. It wraps the data in a
   * tcMetaDataSet.
   */
  public tcResultSet getInstanceResolutionOptionsForOrg(long requestKey, long orgKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException
  {
    return new tcMetaDataSet(getInstanceResolutionOptionsForOrgData(requestKey, orgKey, objectKey), getDataBase());
  }

  /**
   * Mirrors getInstanceResolutionOptionsForUserData but uses oio, rio and rqa keyed by act_key.
   * The target must be "O", and both orgKey and objectKey must be linked to the request.
   */
  private tcDataSetData getInstanceResolutionOptionsForOrgData(long requestKey, long orgKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData"));
    tcDataSet requestSet = new tcDataSet();
    try
    {
      String requestQuery = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(requestKey).toString();
      requestSet.setQuery(getDataBase(), requestQuery);
      requestSet.executeQuery();
      if (requestSet.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException(new StringBuffer().append("Request with key ").append(requestKey).append(" does not exist.").toString());
      }

      String action = requestSet.getString("req_obj_action");
      String targetType = requestSet.getString("req_target_type");
      if ((!action.equalsIgnoreCase("Enable")) &&
        (!action.equalsIgnoreCase("Disable")) &&
        (!action.equalsIgnoreCase("Revoke")))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
        throw new tcWrongRequestActionException(new StringBuffer().append("Request with key ").append(requestKey).append(" does not have an action of Enable/Disable/Revoke.").toString());
      }
      if (targetType.equalsIgnoreCase("U"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" is for User targets.").toString()));
        throw new tcAPIException(new StringBuffer().append("Request with key ").append(requestKey).append(" is for User targets.").toString());
      }
      if (!targetType.equalsIgnoreCase("O"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString()));
        throw new tcAPIException(new StringBuffer().append("Request with key ").append(requestKey).append(" has an invalid target type.").toString());
      }
      tcDataSet dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqa.act_key from rqa rqa where rqa.req_key=").append(requestKey).append(" and rqa.act_key=").append(orgKey).toString());
      dsTmp.executeQuery();
      if (dsTmp.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key '").append(requestKey).append("' for Organization with key '").append(orgKey).append("' does not exist.").toString()));
        throw new tcRequestOrganizationInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for Organization with key '").append(orgKey).append("' does not exist.").toString());
      }
      dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), new StringBuffer().append("select rqo.obj_key from rqo rqo where rqo.req_key=").append(requestKey).append(" and rqo.obj_key=").append(objectKey).toString());
      dsTmp.executeQuery();
      if (dsTmp.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString()));
        throw new tcRequestObjectInvalidException(new StringBuffer().append("Request with key '").append(requestKey).append("' for object with key '").append(objectKey).append("' does not exist.").toString());
      }
      // These are the instances already chosen for this organization on this request. They drive
      // the oio_selected flag below.
      String keyQuery = new StringBuffer().append("select rio.oio_key from rio rio where rio.req_key=").append(requestKey).append(" and rio.act_key=").append(orgKey).toString();
      tcDataSet dsKeys = new tcDataSet();
      dsKeys.setQuery(getDataBase(), keyQuery);
      dsKeys.executeQuery();
      HashSet selectedKeys = new HashSet();
      for (int i = 0; i < dsKeys.getRowCount(); i++)
      {
        dsKeys.goToRow(i);
        selectedKeys.add(dsKeys.getString("oio_key"));
      }
      String query = "select oio.oio_key, orc.orc_tos_instance_key, ost.ost_status, '0' as oio_selected from oio oio, orc orc, obi obi, ost ost where oio.orc_key=orc.orc_key and oio.obi_key=obi.obi_key and ost.ost_key=oio.ost_key and ";

      // Uses the same action-to-status filter as the user variant. Keep the two in step so users
      // and organizations see matching choices.
      if (action.equalsIgnoreCase("Enable"))
        query = query + "ost.ost_status='Disabled' and ";
      else if (action.equalsIgnoreCase("Disable"))
        query = query + "ost.ost_status!='Disabled' and ost.ost_status!='Revoked' and ";
      else if (action.equalsIgnoreCase("Revoke"))
        query = query + "ost.ost_status!='Revoked' and ";
      query = query + "obi.obj_key=" + Long.toString(objectKey) + " and oio.act_key=" + Long.toString(orgKey);
      dsTmp = new tcDataSet();
      dsTmp.setQuery(getDataBase(), query);
      dsTmp.executeQuery();
      for (int i = 0; i < dsTmp.getRowCount(); i++)
      {
        dsTmp.goToRow(i);
        if (selectedKeys.contains(dsTmp.getString("oio_key")))
          dsTmp.setString("oio_selected", "1");
      }
      dsTmp.goToRow(0);
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData"));
      return dsTmp.getDataSetData();
    }
    catch (tcDataSetException e)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getInstanceResolutionOptionsForOrgData", e.getMessage()), e);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
  }

  /**
   * Wraps the result of getSelectedInstancesForUserData in a tcMetaDataSet bound to this bean's
   * database.
   */
  public tcResultSet getSelectedInstancesForUser(long requestKey, long userKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException
  {
    tcResultSet aOption = new tcMetaDataSet(getSelectedInstancesForUserData(requestKey, userKey, objectKey), getDataBase());
    return aOption;
  }

    /**
     * Loads the selected object instances of a user-targeted request. A usrKey or objKey of 0 or
     * less means "no filter". A positive key is first checked for membership in the request, so a
     * key outside the request raises an exception instead of returning an empty set.
     */
    private tcDataSetData getSelectedInstancesForUserData(long reqKey, long usrKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }

            // Run query if usrKey specified to check if user part of request
            if (usrKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqu.usr_key").append(" from ").append("rqu rqu").append(" where ").append("rqu.req_key").append("=").append(reqKey).append(" and ").append("rqu.usr_key").append("=").append(usrKey).toString());
                lookupSet.executeQuery();
                // User is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for User with key '").append(usrKey).append("' does not exist.").toString()));
                    throw new tcRequestUserInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for User with key '").append(usrKey).append("' does not exist.").toString());
                }
            }

            // Run query if objKey specified to check if object part of request
            if (objKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqo.obj_key").append(" from ").append("rqo rqo").append(" where ").append("rqo.req_key").append("=").append(reqKey).append(" and ").append("rqo.obj_key").append("=").append(objKey).toString());
                lookupSet.executeQuery();
                // Object is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString()));
                    throw new tcRequestObjectInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString());
                }
            }


            // Finally get object instances for request
            String instanceQuery = (new StringBuffer()).append("select ").append("riu.oiu_key, orc.orc_tos_instance_key, obj.obj_name,").append(" usr.usr_login, usr.usr_first_name, usr.usr_last_name, ost.ost_status").append(" from ").append("riu riu, oiu oiu, orc orc, obi obi, obj obj, ost ost,").append(" usr usr").toString();
            instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("riu.oiu_key=oiu.oiu_key and").append(" oiu.orc_key=orc.orc_key and").append(" oiu.obi_key=obi.obi_key and").append(" riu.obj_key=obj.obj_key and").append(" riu.usr_key=usr.usr_key and").append(" ost.ost_key=oiu.ost_key").append(" and riu.req_key=").append(reqKey).toString();

            // These filters repeat the membership checks above, so a result here is empty only
            // because nothing matching has been selected yet.
            if (usrKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("riu.usr_key=").append(usrKey).toString();
            }
            if (objKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("riu.obj_key=").append(objKey).toString();
            }

            tcDataSet instanceSet = new tcDataSet();
            instanceSet.setQuery(getDataBase(), instanceQuery);
            instanceSet.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData"));
            return instanceSet.getDataSetData();

        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForUserData", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
    }

    /**
     * Wraps the raw data in a tcMetaDataSet bound to this bean's database for the API result type.
     */
    public tcResultSet getSelectedInstancesForOrg(long reqKey, long actKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        return new tcMetaDataSet(getSelectedInstancesForOrgData(reqKey, actKey, objKey), getDataBase());
    }

    /**
     * Organization counterpart of getSelectedInstancesForUserData, with actKey as the organization
     * filter. A value of 0 or less skips both its membership check and its filter.
     */
    private tcDataSetData getSelectedInstancesForOrgData(long reqKey, long actKey, long objKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for User targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for User targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }

            // Run query if actKey specified to check if organization part of request
            if (actKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqa.act_key").append(" from ").append("rqa rqa").append(" where ").append("rqa.req_key").append("=").append(reqKey).append(" and ").append("rqa.act_key").append("=").append(actKey).toString());
                lookupSet.executeQuery();
                // Organization is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for Organization with key '").append(actKey).append("' does not exist.").toString()));
                    throw new tcRequestOrganizationInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for Organization with key '").append(actKey).append("' does not exist.").toString());
                }
            }

            // Run query if objKey specified to check if object part of request
            if (objKey > 0L) {
                tcDataSet lookupSet = new tcDataSet();
                lookupSet.setQuery(getDataBase(), (new StringBuffer()).append("select rqo.obj_key").append(" from ").append("rqo rqo").append(" where ").append("rqo.req_key").append("=").append(reqKey).append(" and ").append("rqo.obj_key").append("=").append(objKey).toString());
                lookupSet.executeQuery();
                // Object is not a part of the request
                if (lookupSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString()));
                    throw new tcRequestObjectInvalidException((new StringBuffer()).append("Request with key '").append(reqKey).append("' for object with key '").append(objKey).append("' does not exist.").toString());
                }
            }


            // Finally get object instances for request
            String instanceQuery = (new StringBuffer()).append("select ").append("rio.oio_key, orc.orc_tos_instance_key, obj.obj_name,").append(" act.act_name, ost.ost_status").append(" from ").append("rio rio, oio oio, orc orc, obi obi, obj obj,").append(" ost ost, act act").toString();
            instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("rio.oio_key=oio.oio_key and").append(" oio.orc_key=orc.orc_key and").append(" oio.obi_key=obi.obi_key and").append(" rio.obj_key=obj.obj_key and").append(" rio.act_key=act.act_key and").append(" ost.ost_key=oio.ost_key").append(" and rio.req_key=").append(reqKey).toString();

            // These filters match the checks above, so an empty result means nothing matching has
            // been selected yet.
            if (actKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("rio.act_key=").append(actKey).toString();
            }
            if (objKey > 0L) {
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" and ").append("rio.obj_key=").append(objKey).toString();
            }

            tcDataSet instanceSet = new tcDataSet();
            instanceSet.setQuery(getDataBase(), instanceQuery);
            instanceSet.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData"));
            return instanceSet.getDataSetData();

        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "getSelectedInstancesForOrgData", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
    }

    /**
     * Validates every key in oiuKeys before saving anything, so one bad instance rejects the whole
     * batch and no riu row is written. An empty array still runs the request checks but saves
     * nothing. Checks run per element in array order, so the first failing key decides the
     * exception.
     */
    public void selectInstancesForUser(long reqKey, long oiuKeys[]) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser"));

        tcDataSet reqSet = new tcDataSet();
        try {
            // Run query to get basic information about the request to be processed
            String query = new StringBuffer().append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
            reqSet.setQuery(getDataBase(), query);
            reqSet.executeQuery();
            // Check if the request exists
            if (reqSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.").toString())));
                throw new tcRequestNotFoundException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not exist.")).toString());
            }
            // Store the request information
            String action = reqSet.getString("req_obj_action");
            String targetType = reqSet.getString("req_target_type");
            // Check the action of the request
            if (!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString())));
                throw new tcWrongRequestActionException((new StringBuffer().append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
            }
            // Check the target type of the request
            if (targetType.equalsIgnoreCase("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" is for Organization targets.")).toString());
            } else if (!targetType.equalsIgnoreCase("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString())));
                throw new tcAPIException((new StringBuffer().append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
            }
            // All basic checks completed ...
            // Process the object instances selected
            ArrayList insertObjList = new ArrayList();
            for (int i = 0; i < oiuKeys.length; i++) {
                // Looks up the instance's object, user and current status by its oiu key.
                String instanceQuery = (new StringBuffer()).append("select ").append("oiu.oiu_key, obi.obj_key, oiu.usr_key, obi.obi_key, ost.ost_status").append(" from ").append("oiu oiu, obi obi, ost ost").toString();
                instanceQuery = (new StringBuffer()).append(instanceQuery).append(" where ").append("oiu.obi_key=obi.obi_key and ost.ost_key=oiu.ost_key and").append(" oiu.oiu_key=").append(oiuKeys[i]).toString();
                tcDataSet instanceSet = new tcDataSet();
                instanceSet.setQuery(getDataBase(), instanceQuery);
                instanceSet.executeQuery();
                String oiuKey = instanceSet.getString("oiu_key");
                String objKey = instanceSet.getString("obj_key");
                String usrKey = instanceSet.getString("usr_key");
                String ostStatus = instanceSet.getString("ost_status");
                // Check if object is part of request and get key
                tcDataSet objSet = new tcDataSet();
                // The obi_key saved with the selection comes from the request's rqo row for this
                // object, not from the instance's own obi join.
                objSet.setQuery(getDataBase(), (new StringBuffer()).append("select obi_key").append(" from ").append("rqo").append(" where ").append("req_key=").append(reqKey).append(" and ").append("obj_key=").append(objKey).toString());
                objSet.executeQuery();
                if (objSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString()));
                    throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString());
                }
                String obiKey = objSet.getString("obi_key");
                // Check if the user is a part of the request
                tcDataSet countSet = new tcDataSet();
                countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count").append(" from ").append("rqu").append(" where ").append("req_key=").append(reqKey).append(" and ").append("usr_key=").append(usrKey).toString());
                countSet.executeQuery();
                // count(*) always returns exactly one row, so reading "count" needs no row-count
                // check, unlike the rqo lookup above.
                if (countSet.getInt("count") == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target users with key ").append(usrKey).toString()));
                    throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target users with key ").append(usrKey).toString());
                }
                // Check the status of object instance w.r.t. request action
                boolean notValid = true;
                if (action.equalsIgnoreCase("Enable")) {
                    if (ostStatus.equalsIgnoreCase("Disabled")) {
                        notValid = false;
                    }
                } else if (action.equalsIgnoreCase("Disable")) {
                    if (!ostStatus.equalsIgnoreCase("Disabled") && !ostStatus.equalsIgnoreCase("Revoked")) {
                        notValid = false;
                    }
                } else if (action.equalsIgnoreCase("Revoke") &&
                           !ostStatus.equalsIgnoreCase("Revoked")) {
                    notValid = false;
                }
                // This check also rejects an instance that is already in the target state, for
                // example enabling one that is not disabled.
                if (notValid) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Object Instance for User with key ").append(oiuKey).append(" is not in the appropriate status for selection in this request.").toString()));
                    throw new tcAPIException((new StringBuffer()).append("Object Instance for User with key ").append(oiuKey).append(" is not in the appropriate status for selection in this request.").toString());
                }
                // No errors. Information about object instance selection can now
                // be stored for insertion after the checks are completed.
                String insertObj[] = { oiuKey, objKey, usrKey, obiKey };
                insertObjList.add(insertObj);
            }
            // Insert all objects added to request
            Iterator iterator = insertObjList.iterator();
            // Runs like a while (hasNext) loop. An empty list exits on the first pass.
            do {

                if (!iterator.hasNext()) {
                    break;
                }
                String insertObj[] = (String[]) iterator.next();
                String oiuKey = insertObj[0];
                String objKey = insertObj[1];
                String usrKey = insertObj[2];
                String obiKey = insertObj[3];
                // All keys go in as strings; reqKey is converted here because it is the only one
                // still held as a long.
                tcRIU riu = new tcRIU(this, null, Long.toString(reqKey), objKey, usrKey, oiuKey, obiKey, new byte[0]);
                // Each selection is saved separately, so a failure partway through leaves the rows
                // already saved by this loop in place as far as this method is concerned.
                riu.save();
            } while (true);
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", (new StringBuffer()).append("Query Execution was unsuccessful").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser", e.getMessage()), e);
            throw new tcAPIException((new StringBuffer()).append("Query Execution was unsuccessful").toString());
        }
        // Reached only when every instance validated and saved without an exception.
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/" + "selectInstancesForUser"));
    }

  /**
   * Records selections for an organization-targeted Enable, Disable or Revoke request. Each entry
   * of aobjKey is used as an oio_key. Every entry is validated before anything is saved, so one
   * bad entry leaves no selection from this call. An empty array passes every check and saves
   * nothing; the deselect methods reject an empty array instead.
   */
  public void selectInstancesForOrganization(long reqKey, long aobjKey[])
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization"));
    tcDataSet rsReq = new tcDataSet();
    try
    {
      String query = (new StringBuffer()).append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
      rsReq.setQuery(getDataBase(), query);
      rsReq.executeQuery();
      if(rsReq.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString());
      }
      String action = rsReq.getString("req_obj_action");
      String reqType = rsReq.getString("req_target_type");
      if(!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
        throw new tcWrongRequestActionException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString());
      }
      // The User check comes first so a user-targeted request gets its own message. Any value
      // other than O or U is then reported as an invalid target type. Both checks ignore case.
      if(reqType.equalsIgnoreCase("U"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" is for User targets.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" is for User targets.").toString());
      }
      if(!reqType.equalsIgnoreCase("O"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString());
      }
      ArrayList rioParams = new ArrayList();
      for(int i = 0; i < aobjKey.length; i++)
      {
        // The key is appended as a long, so the query text holds only digits. One joined query
        // returns the object key, act_key and status text together.
        String oioQuery = (new StringBuffer()).append("select oio.oio_key, obi.obj_key, oio.act_key, obi.obi_key, ost.ost_status from oio oio, obi obi, ost ost where oio.obi_key=obi.obi_key and ost.ost_key=oio.ost_key and oio.oio_key=").append(aobjKey[i]).toString();
        tcDataSet rsOio = new tcDataSet();
        rsOio.setQuery(getDataBase(), oioQuery);
        rsOio.executeQuery();
        String oioKey = rsOio.getString("oio_key");
        String objKey = rsOio.getString("obj_key");
        String actKey = rsOio.getString("act_key");
        String oioStatus = rsOio.getString("ost_status");
        tcDataSet rsReqAction = new tcDataSet();
        // The request must have an rqo row for this instance's obj_key. The obi_key from that row
        // is the one stored with the selection.
        rsReqAction.setQuery(getDataBase(), (new StringBuffer()).append("select obi_key from rqo where req_key=").append(reqKey).append(" and obj_key=").append(objKey).toString());
        rsReqAction.executeQuery();
        if(rsReqAction.getRowCount() == 0)
        {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString()));
          throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any object with key ").append(objKey).toString());
        }
        String obiKey = rsReqAction.getString("obi_key");
        tcDataSet rsActCount = new tcDataSet();
        // count(*) always returns exactly one row, so the value is read without a row check. Zero
        // means act_key is not among this request's rqa rows.
        rsActCount.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rqa where req_key=").append(reqKey).append(" and act_key=").append(actKey).toString());
        rsActCount.executeQuery();
        if(rsActCount.getInt("count") == 0)
        {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target organizations with key ").append(actKey).toString()));
          throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have any target organizations with key ").append(actKey).toString());
        }
        // The instance's current status must allow the requested action
        boolean oiStatusOK = true;
        // Enable is allowed only from Disabled. Disable is allowed from any status except Disabled
        // or Revoked. Revoke is allowed from any status except Revoked. Status text is compared
        // ignoring case.
        if(action.equalsIgnoreCase("Enable"))
        {
          if(!oioStatus.equalsIgnoreCase("Disabled"))
            oiStatusOK = false;
        } else
        if(action.equalsIgnoreCase("Disable"))
        {
          if(oioStatus.equalsIgnoreCase("Disabled") || oioStatus.equalsIgnoreCase("Revoked"))
            oiStatusOK = false;
        } else
        if(action.equalsIgnoreCase("Revoke"))
          if(oioStatus.equalsIgnoreCase("Revoked"))
            oiStatusOK = false;
        if(!oiStatusOK)
        {
          reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", (new StringBuffer()).append("Object Instance for Organization with key ").append(oioKey).append(" is not in the appropriate status for selection in this request.").toString()));
          throw new tcAPIException((new StringBuffer()).append("Object Instance for Organization with key ").append(oioKey).append(" is not in the appropriate status for selection in this request.").toString());
        }
        // The order here is oioKey, objKey, actKey, obiKey. The save loop reads s[1], s[2], s[0],
        // s[3], so reordering this array means changing those indexes too.
        String rioParam[] = {
          oioKey, objKey, actKey, obiKey
        };
        rioParams.add(rioParam);
      }

      // Selections are saved only after every instance has been validated
      for(Object param : rioParams)
      {
        // The indexes put objKey, actKey, oioKey and obiKey into the constructor's order, after
        // the request key.
        String rioValues[] = (String[])param;
        (new tcRIO(this, null, Long.toString(reqKey), rioValues[1], rioValues[2], rioValues[0], rioValues[3], new byte[0])).save();
      }

    }
    catch(tcDataSetException tcde)
    {
      // Callers see only the generic message. The data set exception and its detail are kept only
      // in the log.
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization", tcde.getMessage()), tcde);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/selectInstancesForOrganization"));
  }

  /**
   * Removes selections from a user-targeted request. An empty key array is rejected. If any key
   * has no riu row for this request, the call fails before anything is deleted.
   */
  public void deselectInstancesForUser(long reqKey, long aiuKey[])
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser"));
    tcDataSet rsReq = new tcDataSet();
    try
    {
      String query = (new StringBuffer()).append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
      rsReq.setQuery(getDataBase(), query);
      rsReq.executeQuery();
      if(rsReq.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString());
      }
      String action = rsReq.getString("req_obj_action");
      String reqType = rsReq.getString("req_target_type");
      if(!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
        throw new tcWrongRequestActionException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString());
      }
      if(reqType.equalsIgnoreCase("O"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" is for Organization targets.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" is for Organization targets.").toString());
      }
      if(!reqType.equalsIgnoreCase("U"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", (new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString());
      }
      // An empty array would produce "in ()", which is not valid SQL, so it is rejected here.
      if(aiuKey.length == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", "No Object Instance keys provided."));
        throw new tcAPIException("No Object Instance keys provided.");
      }
      // Builds the IN list; keys {5, 9} give "5, 9". The set holds the same keys, so duplicates
      // collapse: {5, 5} passes as long as 5 is selected.
      StringBuffer oiuKeys = new StringBuffer();
      HashSet aiuKeySet = new HashSet();
      for(int i = 0; i < aiuKey.length; i++)
      {
        if(i > 0)
          oiuKeys.append(", ");
        oiuKeys.append(aiuKey[i]);
        aiuKeySet.add(new Long(aiuKey[i]));
      }

      String aiuQuery = (new StringBuffer()).append("select riu.riu_key, riu.oiu_key, riu.riu_rowver from riu riu where riu.req_key=").append(reqKey).append(" and riu.oiu_key in (").append(oiuKeys.toString()).append(")").toString();
      tcDataSet rsAiu = new tcDataSet();
      rsAiu.setQuery(getDataBase(), aiuQuery);
      rsAiu.executeQuery();
      for(int i = 0; i < rsAiu.getRowCount(); i++)
      {
        rsAiu.goToRow(i);
        // Each oiu_key found is removed from the set. Whatever remains is a requested key with no
        // riu row for this request.
        aiuKeySet.remove(new Long(rsAiu.getLong("oiu_key")));
      }

      if(!aiuKeySet.isEmpty())
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", (new StringBuffer()).append("Some object instances specified are not valid selected items " + "for request with key ").append(reqKey).toString()));
        throw new tcAPIException((new StringBuffer()).append("Some object instances specified are not valid selected items " + "for request with key ").append(reqKey).toString());
      }
      // Deletes start only after every requested key has been matched. Each delete receives the
      // riu_rowver read by the query above.
      for(int i = 0; i < rsAiu.getRowCount(); i++)
      {
        rsAiu.goToRow(i);
        String riuKey = rsAiu.getString("riu_key");
        byte rowver[] = rsAiu.getByteArray("riu_rowver");
        (new tcRIU(this, riuKey, null, null, null, null, null, rowver)).delete();
      }

    }
    catch(tcDataSetException tcde)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser", tcde.getMessage()), tcde);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/deselectInstancesForUser"));
  }

  /**
   * Same flow as deselectInstancesForUser, but for organization-targeted requests. It matches
   * aobjKey entries against rio.oio_key and deletes rio rows.
   */
  public void deselectInstancesForOrganization(long reqKey, long aobjKey[])
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization"));
    tcDataSet rsReq = new tcDataSet();
    try
    {
      String query = (new StringBuffer()).append("SELECT req_key, req_obj_action, req_target_type FROM req WHERE req_key=").append(reqKey).toString();
      rsReq.setQuery(getDataBase(), query);
      rsReq.executeQuery();
      if(rsReq.getRowCount() == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString()));
        throw new tcRequestNotFoundException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not exist.").toString());
      }
      String action = rsReq.getString("req_obj_action");
      String reqType = rsReq.getString("req_target_type");
      if(!action.equalsIgnoreCase("Enable") && !action.equalsIgnoreCase("Disable") && !action.equalsIgnoreCase("Revoke"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString()));
        throw new tcWrongRequestActionException((new StringBuffer()).append("Request with key ").append(reqKey).append(" does not have an action of Enable/Disable/Revoke.").toString());
      }
      if(reqType.equalsIgnoreCase("U"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" is for User targets.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" is for User targets.").toString());
      }
      if(!reqType.equalsIgnoreCase("O"))
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", (new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString()));
        throw new tcAPIException((new StringBuffer()).append("Request with key ").append(reqKey).append(" has an invalid target type.").toString());
      }
      // An empty array would produce "in ()", which is not valid SQL, so it is rejected here.
      if(aobjKey.length == 0)
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", "No Object Instance keys provided."));
        throw new tcAPIException("No Object Instance keys provided.");
      }
      StringBuffer oioKeys = new StringBuffer();
      HashSet aobjKeySet = new HashSet();
      for(int i = 0; i < aobjKey.length; i++)
      {
        if(i > 0)
          oioKeys.append(", ");
        oioKeys.append(aobjKey[i]);
        aobjKeySet.add(new Long(aobjKey[i]));
      }

      String oioQuery = (new StringBuffer()).append("select rio.rio_key, rio.oio_key, rio.rio_rowver from rio rio where rio.req_key=").append(reqKey).append(" and rio.oio_key in (").append(oioKeys.toString()).append(")").toString();
      tcDataSet rsOio = new tcDataSet();
      rsOio.setQuery(getDataBase(), oioQuery);
      rsOio.executeQuery();
      // Each oio_key found is removed from the set. Whatever remains is a requested key with no
      // rio row for this request.
      for(int i = 0; i < rsOio.getRowCount(); i++)
      {
        rsOio.goToRow(i);
        aobjKeySet.remove(new Long(rsOio.getLong("oio_key")));
      }

      if(!aobjKeySet.isEmpty())
      {
        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", (new StringBuffer()).append("Some object instances specified are not valid selected items " + "for request with key ").append(reqKey).toString()));
        throw new tcAPIException((new StringBuffer()).append("Some object instances specified are not valid selected items " + "for request with key ").append(reqKey).toString());
      }
      // Deletes start only after every requested key has been matched. Each delete receives the
      // rio_rowver read by the query above.
      for(int i = 0; i < rsOio.getRowCount(); i++)
      {
        rsOio.goToRow(i);
        String rioKey = rsOio.getString("rio_key");
        byte rowver[] = rsOio.getByteArray("rio_rowver");
        (new tcRIO(this, rioKey, null, null, null, null, null, rowver)).delete();
      }

    }
    catch(tcDataSetException tcde)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", "Query Execution was unsuccessful"));
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization", tcde.getMessage()), tcde);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/deselectInstancesForOrganization"));
  }

  /**
   * Builds the select, from and where text shared by request searches. It returns the buffer
   * rather than a string, ending with ") " after the key filter, so more conditions can be
   * appended.
   */
  private StringBuffer getRequestBaseQueryStringBuffer()
    throws tcAPIException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));
    try
    {
      StringBuffer buf = new StringBuffer(1024);
      tcDataSet rsmd = new tcDataSet();
      // This query is nested inside "req.req_key in (...)", so it must select a single column of
      // request keys. It is built for the current database user.
      String reqQuery = tcREQ.getViewControlQuery(getDataBase(), getDataBase().getUser());
      String reqColumnNames = rsmd.getColumnNames(getDataBase(), "req");
      // The column aliases, such as requester, requestadmin and rqr_mgr_login, are the names rows
      // are read by. Renaming one changes the result column name.
      buf.append("select req.req_number,req.req_createby,req.req_create,req.req_key, req.req_type,req.req_prov_sched_date,");
      buf.append("req.req_target_type,req.req_obj_action,req.req_priority,req.req_note,req.req_rowver,req.req_consolidated_data_value,");
      buf.append("req.ost_key,orc_key,ost_status,rqr.usr_key,rqr.usr_login as requester,");
      buf.append("rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
      buf.append(" req.req_update, req.req_updateby, reqadm.usr_key as requestadmin_key,");
      buf.append("reqadm.usr_login as requestadmin, reqadm.usr_first_name as requestadmin_first_name,");
      buf.append("reqadm.usr_last_name as requestadmin_last_name,");
      buf.append("mgr.usr_first_name rqr_mgr_fname,mgr.usr_last_name rqr_mgr_lname,mgr.usr_login rqr_mgr_login,");
      buf.append("mgr.usr_key rqr_mgr_key,req_upd_usr.usr_first_name req_updateby_fname,");
      buf.append("req_upd_usr.usr_last_name req_updateby_lname,req_upd_usr.usr_login req_updateby_login");
      // Appended directly after req_updateby_login with no separator. The returned text must
      // therefore begin with its own comma, or be empty.
      buf.append(reqColumnNames);
      buf.append(" from req req ");
      // Outer joins keep a request whose admin, updater, creator or creator's manager is null or
      // missing; those columns come back null.
      buf.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
      buf.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key ");
      buf.append("left outer join usr rqr on rqr.usr_key=req.req_createby ");
      buf.append("left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
      // ost is a comma join filtered in the where clause. A request whose ost_key has no ost row
      // is left out of the results.
      buf.append("ost ost ");
      buf.append("where req.ost_key=ost.ost_key and req.req_key in (");
      buf.append(reqQuery);
      buf.append(") ");
      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));
      return buf;
    }
    catch(tcDataAccessException tcde)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestBaseQueryStringBuffer", "Error occurred while finding requests."));
      throw new tcAPIException("Error occurred while finding requests.");
    }
    catch(tcDataSetException tcde)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestBaseQueryStringBuffer", "Error occurred while finding requests."));
      throw new tcAPIException("Error occurred while finding requests.");
    }
    catch(tcClientDataAccessException tcde)
    {
      reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestBaseQueryStringBuffer", "Error occurred while finding requests."));
      throw new tcAPIException("Error occurred while finding requests.");
    }
  }

        /**
         * This builds the shared select over req with its user and status joins. Callers add their
         * own conditions and run it.
         */
        private StringBuffer getRequestBaseQueryStringBuffer2() throws tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));

                try
                {


                        StringBuffer baseQueryStringBuffer = new StringBuffer(1024);

                        //Get the column Names of the REQ table

                        tcDataSet dataSet=new tcDataSet();

                        String requestTableColumnNames=
                                             dataSet.getColumnNames(getDataBase(),"req");
                        //Build the Query
                        baseQueryStringBuffer.append("select req.req_number,");
                        baseQueryStringBuffer.append("req.req_createby");
                        baseQueryStringBuffer.append(",req.req_create");
                        baseQueryStringBuffer.append(",req.req_key");
                        baseQueryStringBuffer.append(", req.req_type");
                        baseQueryStringBuffer.append(",req.req_prov_sched_date,");
                        baseQueryStringBuffer.append("req.req_target_type,");
                        baseQueryStringBuffer.append("req.req_obj_action,");
                        baseQueryStringBuffer.append("req.req_priority,");
                        baseQueryStringBuffer.append("req.req_note,");
                        baseQueryStringBuffer.append("req.req_rowver,");
                        baseQueryStringBuffer.append("req.req_consolidated_data_value,");
                        baseQueryStringBuffer.append("req.ost_key,");
                        baseQueryStringBuffer.append("orc_key,");
                        baseQueryStringBuffer.append("ost_status,");
                        baseQueryStringBuffer.append("rqr.usr_key,");
                        baseQueryStringBuffer.append("rqr.usr_login as requester,");
                        baseQueryStringBuffer.append("rqr.usr_first_name as requester_first_name,");
                        baseQueryStringBuffer.append(" rqr.usr_last_name as requester_last_name,");
                        baseQueryStringBuffer.append(" req.req_update,");
                        baseQueryStringBuffer.append(" req.req_updateby,");
                        baseQueryStringBuffer.append(" reqadm.usr_key as requestadmin_key,");
                        baseQueryStringBuffer.append("reqadm.usr_login as requestadmin,");
                        baseQueryStringBuffer.append(" reqadm.usr_first_name as requestadmin_first_name,");
                        baseQueryStringBuffer.append("reqadm.usr_last_name as requestadmin_last_name,");
                        baseQueryStringBuffer.append("mgr.usr_first_name rqr_mgr_fname,");
                        baseQueryStringBuffer.append("mgr.usr_last_name rqr_mgr_lname,");
                        baseQueryStringBuffer.append("mgr.usr_login rqr_mgr_login,");
                        baseQueryStringBuffer.append("mgr.usr_key rqr_mgr_key,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_first_name req_updateby_fname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_last_name req_updateby_lname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_login req_updateby_login");


                        // The fixed column list ends without a comma, so the text from
                        // getColumnNames follows the last alias with no separator in between.
                        baseQueryStringBuffer.append(requestTableColumnNames);
                        baseQueryStringBuffer.append(" from req req ");
                        baseQueryStringBuffer.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr rqr on rqr.usr_key=req.req_createby ");
                        // The manager join uses rqr, so it must stay after the rqr join. Outer
                        // joins keep a request when its admin, updater, creator or manager row is
                        // missing; those columns are then null.
                        baseQueryStringBuffer.append("left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                        // ost is joined through WHERE, so requests without a matching ost row are
                        // dropped. The query ends inside the WHERE clause with a trailing space,
                        // so further conditions can be appended starting with "and".
                        baseQueryStringBuffer.append("ost ost where req.ost_key=ost.ost_key ");


                        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                             "tcRequestOperationsBean/getRequestBaseQueryStringBuffer"));

                        return baseQueryStringBuffer;

                }
                catch(tcDataSetException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/getRequestBaseQueryStringBuffer",
                                        "Error occurred while finding requests."));
                        throw new tcAPIException("Error occurred while finding requests.");
                }
        }



        /**
         * This builds the request-history select for the given statuses, limited to requests
         * visible to the connected user.
         */
        private StringBuffer getRequestHistoryBaseQueryStringBuffer(String[] objectStatus) throws tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer"));

                try
                {
                        StringBuffer statusStringBuffer = new StringBuffer(1024);

                        //First convert the array to a comma separated String
                        if (objectStatus.length > 0)
                        {
                                for (int index=0; index<objectStatus.length; index++)
                                {
                                        // Blank entries are dropped, but the value appended is
                                        // untrimmed, so " Open " goes into the list with its
                                        // spaces. Entries must be non-null because trim() is
                                        // called on each. For example, {"Approved", "", "O'Brien"}
                                        // gives 'Approved','O''Brien'.
                                        if (!(objectStatus[index].trim().equals("")))
                                        {
                                                statusStringBuffer.append("'");
                                                //Escape quotes inside the SQL literal
                                                statusStringBuffer.append(objectStatus[index].replace("'", "''"));
                                                statusStringBuffer.append("',");
                                        }
                                }
                        // If every status was blank, match the empty string;
                        // otherwise drop the trailing comma
                                if(statusStringBuffer.toString().trim().equals(""))
                                		statusStringBuffer.append("''");
                                else
	                                statusStringBuffer = statusStringBuffer.delete(statusStringBuffer.length()-1, statusStringBuffer.length());
                        }

                        //Get the view control query from tcREQ
                        tcDataSet dataSet=new tcDataSet();
                        // The user is the connected database user, not a parameter of this method.
                        String requestViewControlQry = tcREQ.getViewControlQuery(getDataBase(),getDataBase().getUser());
                        String requestTableColumnNames=
                                              dataSet.getColumnNames(getDataBase(),"req");

			// The value comes from "DB.Skip.Oracle.Hints" and defaults to "false".
			String dbType=ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints","false");

                        StringBuffer baseQueryStringBuffer = new StringBuffer(1024);
                        baseQueryStringBuffer.append("select ");

			//Write the Oracle hint unless hints are configured to be skipped
			if(dbType == null
		        || (dbType != null 
                        && dbType.equalsIgnoreCase("false")))
			{
			       // ORDERED asks Oracle to join the tables in FROM-clause order, so reordering
			       // the joins below also changes the plan.
			       baseQueryStringBuffer.append("/*+ ORDERED */ ");

			}

                        baseQueryStringBuffer.append("rqh.rqh_key,");
                        baseQueryStringBuffer.append("rqh.rqh_createby,");
                        baseQueryStringBuffer.append("rqh.rqh_create,");
                        baseQueryStringBuffer.append("rqh.rqh_status,");
                        baseQueryStringBuffer.append("req.req_number,");
                        baseQueryStringBuffer.append("req.req_createby,");
                        baseQueryStringBuffer.append("req.req_create,");
                        baseQueryStringBuffer.append("req.req_key, ");
                        baseQueryStringBuffer.append("req.req_type,");
                        baseQueryStringBuffer.append("req.req_target_type,");
                        baseQueryStringBuffer.append("req.req_obj_action,");
                        baseQueryStringBuffer.append("req.req_priority,");
                        baseQueryStringBuffer.append("req.req_note,");
                        baseQueryStringBuffer.append("req.req_rowver,");
                        baseQueryStringBuffer.append("req.ost_key,");
                        baseQueryStringBuffer.append("orc_key,");
                        baseQueryStringBuffer.append("ost_status,");
                        baseQueryStringBuffer.append("rqr.usr_login as requester,");
                        baseQueryStringBuffer.append("rqr.usr_first_name as requester_first_name,");
                        baseQueryStringBuffer.append(" rqr.usr_last_name as requester_last_name,");
                        baseQueryStringBuffer.append("req.req_update,");
                        baseQueryStringBuffer.append(" req.req_updateby,");
                        baseQueryStringBuffer.append(" reqadm.usr_key as requestadmin_key,");
                        baseQueryStringBuffer.append("reqadm.usr_login as requestadmin,");
                        baseQueryStringBuffer.append(" reqadm.usr_first_name as requestadmin_first_name,");
                        baseQueryStringBuffer.append("reqadm.usr_last_name as requestadmin_last_name,");
                        baseQueryStringBuffer.append("mgr.usr_first_name rqr_mgr_fname,");
                        baseQueryStringBuffer.append("mgr.usr_last_name rqr_mgr_lname,");
                        baseQueryStringBuffer.append("mgr.usr_login rqr_mgr_login,");
                        baseQueryStringBuffer.append("mgr.usr_key rqr_mgr_key,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_first_name req_updateby_fname, ");
                        baseQueryStringBuffer.append("req_upd_usr.usr_last_name req_updateby_lname,");
                        baseQueryStringBuffer.append("req_upd_usr.usr_login req_updateby_login");
                        baseQueryStringBuffer.append(requestTableColumnNames);
                        baseQueryStringBuffer.append(" from req req ");
                        baseQueryStringBuffer.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr req_upd_usr on req.req_updateby=req_upd_usr.usr_key ");
                        baseQueryStringBuffer.append("left outer join usr rqr on rqr.usr_key=req.req_createby ");
                        baseQueryStringBuffer.append("left outer join usr mgr on rqr.usr_manager_key=mgr.usr_key, ");
                        baseQueryStringBuffer.append("rqh rqh, ost ost ");
                        baseQueryStringBuffer.append("where rqh.rqh_status in (");
                        baseQueryStringBuffer.append(statusStringBuffer.toString());
                        baseQueryStringBuffer.append(") ");
                        baseQueryStringBuffer.append("and req.ost_key=ost.ost_key and req.req_key in (");
                        // The view control query for the connected user is nested as a subquery,
                        // so it must select exactly one column of request keys. It limits the rows
                        // to requests that user may see.
                        baseQueryStringBuffer.append(requestViewControlQry);
                        // The query ends without a trailing space, so any condition appended later
                        // must start with a space.
                        baseQueryStringBuffer.append(") and req.req_key=rqh.req_key");


                        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                             "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer"));

                        return baseQueryStringBuffer;


                } catch (tcDataAccessException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                } catch (tcClientDataAccessException e) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                } catch(tcDataSetException e)
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                "Error occurred while finding requests."));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcRequestOperationsBean/getRequestHistoryBaseQueryStringBuffer",
                                                e.getMessage()),e);
                        throw new tcAPIException("Error occurred while finding requests.");
                }
        }


	/**
	 * Method getStatusCount() counts the entries of the status array
	 * that are not blank.
	 */
	private int getStatusCount(String[] objectStatus)
        {
                int count=0;
                if (objectStatus.length > 0)
                {
                        for (int index=0; index<objectStatus.length; index++)
                        {
                                // This uses the same blank test as the status filter in the
                                // history query, so the count equals the number of quoted values
                                // in its IN list. For example, {"A", " ", ""} gives 1. A null
                                // array throws.
                                if (!(objectStatus[index].trim().equals("")))
                                {
                                	count++;
                                }
                        }
                }
                return count;
        }

        /**
        * Method setResourceResponse() sets the response given by a user on the pending
        * tasks of a resource object instance.
        * @exception tcAPIException, tcInvalidResponseException
        */
        public void setResourceResponse(long userKey,long objInstanceKey,String data) throws tcAPIException,tcInvalidResponseException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/setResourceResponse"));
                StringBuffer query = new StringBuffer(1024);
                tcDataSet dataSet = new tcDataSet();
                try{
                // Group keys are collected so that tasks assigned to any of the user's groups also
                // match.
                ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),Long.toString(userKey)),"ugp_key");
                                        
                query.append("select sch.sch_key, sch.sch_offlined, osi.orc_key, osi.mil_key, ");
                query.append("sch.sch_rowver, osi.osi_rowver from obi obi, osi osi, sch sch, rsc rsc, sta sta where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
                // Only tasks whose status falls in the Pending bucket match. The response must
                // equal a response value defined for the task's milestone, and it is bound as a
                // parameter.
                query.append("osi.mil_key=rsc.mil_key and osi.orc_key=obi.orc_key and sta.sta_bucket=\'Pending\' and rsc.rsc_data=?");
                query.append(" and (osi.osi_assigned_to_usr_key in");
                // userKey and objInstanceKey are longs, so they are appended to the text directly.
                // Only the response value is bound.
                query.append("(").append(userKey);
                try{
                        // Tasks assigned to users for whom this user currently acts as proxy count
                        // as the user's own. A non-null result is appended as-is inside the IN
                        // list, so it must be a comma-separated list of keys. Any exception from
                        // the lookup is ignored, and the query then matches only the user's own
                        // key.
                        String proxiedUserKeys = tcPXD.getCurrentProxiedUserString(Long.toString(userKey),getDataBase());
                        if(proxiedUserKeys != null)
                        {
                                query.append(",").append(proxiedUserKeys);
                        }      
                }catch(Exception ignore){}
                // Both the user-key list and the group clause sit inside one pair of parentheses.
                // Without them the OR would escape the AND chain, and tasks assigned to the groups
                // would match on any object instance and any task status.
                query.append(") or ").append(APIUtils.getInClause(userGroups,"osi.osi_assigned_to_ugp_key",false));
                query.append(")");
                query.append(" and obi.obi_key=").append(objInstanceKey);

                PreparedStatementUtil queryPsu = new PreparedStatementUtil();
                queryPsu.setStatement(getDataBase(), query.toString());
                queryPsu.setString(1, data);
                queryPsu.execute();
                dataSet = queryPsu.getDataSet();
                // No match means the value is not a valid response for any pending task on this
                // instance that is assigned to the user, a proxied user or one of the user's
                // groups.
                if (dataSet.isEmpty())
                {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        "Invalid response from user with key \'" + userKey  + "\' for Resource Object Instance with key \'" + objInstanceKey + "\'"));

                                  throw new tcInvalidResponseException("Invalid response from user with key \'" + userKey  + "\' for Resource Object Instance with key \'" + objInstanceKey + "\'");
                }else
                {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                         "tcRequestOperationsBean/setResourceResponse","getRowCount()",
                                         Integer.toString(dataSet.getRowCount())));
                }

               // The mode is read once, so every task in this call is handled the same way.
               boolean isOfflineApprovals = offlineApprovals();
               // Every matching task on the instance receives the same response.
               for (int i=0;i<dataSet.getRowCount();i++){
                   dataSet.goToRow(i);
                   tcScheduleItem taskObject = new tcScheduleItem(this,dataSet.getString("sch_key"),
                                                                  dataSet.getString("orc_key"),
                                                                  dataSet.getString("mil_key"),
                                                                  dataSet.getByteArray("sch_rowver"),
                                                                  dataSet.getByteArray("osi_rowver"));
                   try{
                        // Errors from the previous row are cleared so that they are not reported
                        // against this task.
                        clearErrors();
                        //adding the error receiver
                        taskObject.addErrorReceiver(this);
                        if (isOfflineApprovals){
                              // Offline mode counts offline submissions on the task. A null count
                              // becomes 1 and an existing count is raised by one, so 2 becomes 3.
                              // sch_data is not set on this path.
                              if (dataSet.isNull("sch_offlined")){
                                          taskObject.setLong("sch_offlined", 1);
                              }
                              else {
                                          Long offlinedCharacters = new Long(dataSet.getLong("sch_offlined"));
                                          taskObject.setLong("sch_offlined", offlinedCharacters.longValue()+1);
                              }
                        } else {
                                // Online mode clears the offline count and writes the response
                                // straight to the task.
                                taskObject.setString("sch_offlined", "0");
                                taskObject.setString("sch_data",data);
                        }

                        // use the AuditEngine to push the reason that this
                        // update is occurring so that the audit trail can
                        // be updated accordingly
                        AuditEngine auditEngine =
                            AuditEngine.getAuditEngine(getDataBase());
                        long pushedUserKey = 0;
                        try
                        {
                            // The connection's user name must parse as a long key. If it does not,
                            // the audit reason cannot be pushed, and the row fails before anything
                            // is saved.
                            pushedUserKey =
                                Long.parseLong(getDataBase().getUser());
                        }
                        catch(Exception ex)
                        {
                                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                   "tcRequestOperationsBean/setResourceResponse",
                                                        		                      "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                   "tcRequestOperationsBean/setResourceResponse",
                                                                                   ex.getMessage()), ex);
                            // This is caught by the handler at the end of the row and raised again
                            // with the same message.
                            throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");
                        }
                        auditEngine.pushReason("API", pushedUserKey);
                        // On a failed save the audit reason is popped before any throw, so pushes
                        // and pops stay paired. Errors are checked before rejections, so when both
                        // exist only the errors message is raised.
                        if(!taskObject.save()){
                                 // pop the reason that was previously
                                 // pushed to the AuditEngine
                                auditEngine.popReason();
                                //Get all the errors and rejections that might have occured.
                                tcError[]  commandErrors = taskObject.getErrors();
                                tcError[]  commandRejections = taskObject.getRejections();
                                //removing the error receiver
                                taskObject.removeErrorReceiver(this);
                                if (commandErrors.length > 0)
                                {
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
	                                                       			              "Encountered Errors while saving record"));
                                       throw new tcAPIException("Encountered Errors while saving record");
                                }else if (commandRejections.length > 0)
                                {
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
                                                                                  "Encountered Rejections while saving record"));
                                       throw new tcAPIException("Encountered Rejections while saving record");
                                }else{
                                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                                  "tcRequestOperationsBean/setResourceResponse",
                                                                                  "Error occurred while setting response for resource Instance."));
                                       throw new tcAPIException("Error occurred while setting response for resource Instance.");
                                }
                        }
                        // pop the reason that was previously pushed to
                        // the AuditEngine
                        auditEngine.popReason();
                        //removing the error receiver
                        taskObject.removeErrorReceiver(this);
                        // In offline mode the response is not written to sch_data by the save.
                        // Instead it is queued, together with the sch_update value the save left,
                        // which is read again here so the message carries the value after the
                        // save.
                        if (isOfflineApprovals){
                            PreparedStatementUtil psu = new PreparedStatementUtil();
                            psu.setStatement(getDataBase(), "select sch_key, sch_update from sch where sch_key=?");
                            psu.setString(1, dataSet.getString("sch_key"));
                            psu.execute();

                            tcDataSet schDataSet = psu.getDataSet();

                            // The response travels in the queued message under "sch_data".
                            Map map = new HashMap();
                            map.put("sch_data",data);
                            submitTaskMessagetoOfflineQueue(schDataSet.getString("sch_key"),map,schDataSet.getTimestamp("sch_update"));
                        }
                   } catch(Exception ex)
                   {
                       //removing the error receiver
                       taskObject.removeErrorReceiver(this);
                       // Every exception raised while handling a row ends up here, including the
                       // tcAPIException thrown after a failed save. The caller therefore always
                       // gets this generic message, and the specific reason (errors, rejections,
                       // bad user key) appears only in the log. Processing stops at the first task
                       // that fails.
                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                       reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/setResourceResponse",
                                        ex.getMessage()), ex);
                       throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");

                   }
              } // For Loop Ends
             }catch(tcDataSetException | tcDataAccessException e)
             {
                    // This handles data-set failures from the task query and the row reads outside
                    // the per-row handler.
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcRequestOperationsBean/setResourceResponse",
                                    "Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.") );
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                               "tcRequestOperationsBean/setResourceResponse",
                                                               e.getMessage()), e);
                    throw new tcAPIException("Error occurred setting response for resource Object Instance with key \'" + objInstanceKey + "\'.");

             }
             reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                              "tcRequestOperationsBean/setResourceResponse"));
         }

        /*
        * Method:- getRequestHistory()
        * @return Array of request history data.
        *
        */
        
        public String[][] getRequestHistory(String requestNumber)
                             throws  tcRequestInvalidException, tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRequestHistory"));
                String[][] requestHistoryResult = null;
                StringBuffer queryBuf = new StringBuffer();
                //query for getting request History
				queryBuf.append("select req.req_number, req.req_create, req.req_priority, rqh.rqh_status, rqh.rqh_update ");
				queryBuf.append("from rqh rqh, req req ");
				// The request number is bound as a parameter. Only requests with the Modify Entity
				// action are returned.
				queryBuf.append("where req.req_key=rqh.req_key and req.req_number = ?");
				queryBuf.append(" and ").append("req.req_obj_action=");
					queryBuf.append("\'Modify Entity\' ");
				// Oldest history entries come first.
				queryBuf.append("order by rqh.rqh_update");
				
				tcDataSet ds = new tcDataSet();
				
                try
                {
                     PreparedStatementUtil psu = new PreparedStatementUtil();
                     psu.setStatement(getDataBase(), queryBuf.toString());
                     psu.setString(1, requestNumber);
                     psu.execute();
                     ds = psu.getDataSet();
                     int rows = ds.getRowCount();
                     // When no rows match, the result is an empty array, not null.
                     requestHistoryResult = new String[rows][];
                     
                     for(int i=0;i <rows;i++)
                     {
						 ds.goToRow(i);
                         // Each row holds, in order: number, creation date text, priority, status
                         // and update date text.
                         String[]  requestData = new String[5];                            
                         requestData[0] = ds.getString("req_number");
                         // Dates are returned as display text, not as raw values.
                         requestData[1] = ds.getDisplayText("req_create");
                         requestData[2] = ds.getString("req_priority");
                         requestData[3] = ds.getString("rqh_status");
                         requestData[4] = ds.getDisplayText("rqh_update");   
                         
                         requestHistoryResult[i] = requestData;
                      }
                 }catch(Exception ex)
                 {
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRequestHistory",
                                              "Error when getting request history for request: "+requestNumber));
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRequestHistory",
                                              ex.getMessage()), ex);
                             // Every failure, including one from the query, becomes tcAPIException
                             // with the cause's message appended.
                             throw new tcAPIException("Error when getting request history for request: "+requestNumber+" Exception: "+ex.getMessage());
                 }
                 
                 
                 reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                  "tcRequestOperationsBean/getRequestHistory"));
                return requestHistoryResult;
        }
        
        /*
        * Method:- getRegistrationUserDetails()
        * @return tcResultSet 
        */
        
        public tcResultSet getRegistrationUserDetails(long reqKey)
                             throws  tcRequestInvalidException, tcAPIException
        {
				        // The raw rows are wrapped in a result set with metadata built from the
				        // same connection.
				        return new tcMetaDataSet(getRegistrationUserDetailsData(reqKey), getDataBase());		         	
        }
        
        /*
        * Method:- getRegistrationUserDetailsData()
        * @return tcDataSetData
        */
        
        private tcDataSetData getRegistrationUserDetailsData(long reqKey)
                             throws  tcRequestInvalidException, tcAPIException
        {
                reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                 "tcRequestOperationsBean/getRegistrationUserDetailsData"));
                tcDataSetData dataSetData = null;
				StringBuffer queryBuf = new StringBuffer();
                //query for getting request attribute values
				queryBuf.append("select rqd.rqd_attr_name, rqd.rqd_attr_value,  rqd.rqd_display, rqd.rqd_encrypted ");
				queryBuf.append("from rqd rqd ");
				queryBuf.append("where rqd.req_key=");
				// Attributes whose names start with "CQ:" and the "Users.Key" attribute are left
				// out. reqKey is a long, so it is appended to the text directly.
				queryBuf.append(reqKey).append(" and rqd_attr_name not like 'CQ:%' and ").append("rqd_attr_name!=\'").append("Users.Key").append("\'");
				
				tcDataSet ds = new tcDataSet();
				
                try
                {
                     ds.setQuery(getDataBase(),queryBuf.toString());
                     ds.executeQuery();
                     // A request with no attributes gives an empty data set.
                     dataSetData = ds.getDataSetData();
                 }catch(Exception ex)
                 {
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRegistrationUserDetailsData",
                                              "Error when getting request data for request: "+reqKey));
                             reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                              "tcRequestOperationsBean/getRegistrationUserDetailsData",
                                              ex.getMessage()), ex);
                             throw new tcAPIException("Error when getting request data for request: "+reqKey+" Exception: "+ex.getMessage());
                 }
                 
                 
                 reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                  "tcRequestOperationsBean/getRegistrationUserDetailsData"));
                return dataSetData;
        }


    /**
     * Returns true when the request has at least one detail row whose name starts with "CQ:". A
     * request with no detail rows at all is not treated as a self-registration request and raises
     * tcRequestInvalidException instead of returning false.
     */
    public boolean isUserSelfRegistrationChallengeValuesProvided(long reqKey)
            throws tcRequestInvalidException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided"));
        boolean isChallengeQuestionAnswered = false;
        try {
            tcDataSet lDSRequest = new tcDataSet();
            // reqKey is a long, so the concatenated SQL only ever carries digits here.
            String lQuery = "select count(*) as count from rqd rqd where rqd.req_key=" + reqKey;
            lDSRequest.setQuery(getDataBase(), lQuery);
            lDSRequest.executeQuery();
            // count(*) always yields exactly one row, so reading "count" needs no row check.
            int countRequests = lDSRequest.getInt("count");
            if (countRequests != 0) {
                lQuery = "select count(*) as count from rqd rqd where rqd.req_key=" + reqKey +
                        " and rqd_attr_name " + "like 'CQ:%'";
                lDSRequest.setQuery(getDataBase(), lQuery);
                lDSRequest.executeQuery();
                countRequests = lDSRequest.getInt("count");
                if (countRequests > 0) {
                    isChallengeQuestionAnswered = true;
                }
            } else {
                String errorMsg = "Request # " + reqKey + " is not a valid Self Registration " +
                        "Request";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                        errorMsg));
                throw new tcRequestInvalidException(errorMsg);
            }
        } catch (tcDataSetException e) {
            String errorMsg = "Unable to retrieve Challenge questions for request # ".concat
                    (String.valueOf(reqKey));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                    errorMsg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                    e.getMessage()), e);
            throw new tcAPIException(errorMsg);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided"));
        return isChallengeQuestionAnswered;
    }

    /**
     * Validates the submitted values, stores each one as a detail row of the request, and only
     * then approves the request. Any failure throws before approval is attempted.
     */
    public void updateRegistrationUserDetails(long reqKey, Map reqDetails)
            throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
            tcInvalidManagerException, tcDuplicateUserException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/updateRegistrationUserDetails"));
        tcRQD lRQD = null;
        String requestKey = null;
        tcError lErrors[] = null;
        FormManagementMetaData lFMMD = FormManagementMetaData.getInstance();
        requestKey = Long.toString(reqKey);
        String requestorLogin = null;
        // A login supplied in the map takes precedence over the one already stored on the request.
        // Either source may leave it null.
        if (reqDetails.containsKey("Users.User ID")) {
            requestorLogin = (String) reqDetails.get("Users.User ID");
        } else {
            requestorLogin = getSelfServiceRequestorLogin(requestKey);
        }
        // Null when the request has no 'Users.Key' row or the lookup fails.
        String requestorKey = this.getSelfServiceRequestorKey(requestKey);
        try {
            String objectType = tcREQ.getRequestObjectAction(this.getDataBase(), requestKey);
            // "Modify Entity" validates against the existing user's login and key. "Create Entity"
            // first checks that the login is still free. Any other action skips validation
            // entirely.
            if ("Modify Entity".equals(objectType)) {
                validateAttributeValues(reqDetails, requestorLogin, requestorKey);
            } else if ("Create Entity".equals(objectType)) {
                HashMap userIDMap = new HashMap();
                // With no login known, only the attribute validation runs, with an empty
                // userIDMap.
                if (requestorLogin != null) {
                    if (tcUSR.canCreateUserWithLoginID(this.getDataBase(), requestorLogin)) {
                        userIDMap.put("Users.User ID", requestorLogin);
                    } else {
                        String msg = "A user with the login " + requestorLogin.toUpperCase() + " " +
                                "already exists";
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", msg));
                        throw new tcDuplicateUserException(msg);
                    }
                }
                tcRQD.validateAttributeValues(getDataBase(), reqDetails, userIDMap);
            }
        } catch (tcDataSetException de) {
            String msg = "Data Retrieval Error";
            reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", msg));
            String errorMsg = "A user with the login " + requestorLogin.toUpperCase() + " already " +
                    "exists";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", de.getMessage()), de);
        } catch (tcDataAccessException ex) {
            reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails",
                    "Data Retrieval Error"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", ex.getMessage()), ex);
            throw new tcAPIException("Failed to perform the operation: " + ex.getMessage());
        }
        // Every key must be defined in the form metadata. An undefined key throws, even though
        // rows for keys handled before it have already been passed to save.
        Set keys = reqDetails.keySet();
        for (Iterator itemIter = keys.iterator(); itemIter.hasNext();) {
            String ATTRIBUTE = (String) itemIter.next();
            Attribute attrib = lFMMD.getAttribute(ATTRIBUTE);
            if (attrib != null) {
                // The attribute name is passed wrapped in single quotes, so Users.User ID becomes
                // 'Users.User ID'.
                lRQD = new tcRQD(this, requestKey, "'".concat(ATTRIBUTE).concat("'"), null);
                String valueToStore = (String) reqDetails.get(ATTRIBUTE);
                // A null value is stored and encrypted as the empty string, never as null.
                if (valueToStore == null) {
                    valueToStore = "";
                }
                try {
                    // Encryption uses the key name "DBSecretKey" with UTF-8. A failure aborts the
                    // whole update with tcAPIException.
                    if (attrib.isEncrypted()) {
                        valueToStore = tcCryptoUtil.encrypt(valueToStore, "DBSecretKey",
                                "UTF-8");
                    }
                    /*
                        * Catch exception when encryption fails
                        */
                } catch (tcCryptoException cryptoEx) {
                    String errorMsg = "Failed to encrypt Attribute '".concat(ATTRIBUTE)
                            .concat("' for Request # ").concat(requestKey);
                    reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            "request #", requestKey));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            cryptoEx.getMessage()), cryptoEx);
                    throw new tcAPIException(errorMsg + ": " + cryptoEx.getMessage());
                }
                lRQD.setString("req_key", requestKey);
                lRQD.setString("rqd_attr_value", valueToStore);
                lRQD.setString("rqd_attr_name", ATTRIBUTE);
                // Both this flag and the encryption above come from attrib.isEncrypted(), so the
                // stored flag always matches whether the value was encrypted.
                lRQD.setString("rqd_encrypted", (attrib.isEncrypted()) ? "1" : "0");
                lRQD.setString("rqd_display", (attrib.isDecryptedOnDisplay()) ? "1" : "0");
                // On a failed save the first error's description becomes the exception message. If
                // there are no errors, a generic message naming the attribute and request is used.
                if (!lRQD.save()) {
                    /* get all errors */
                    lErrors = lRQD.getErrors();
                    lRQD.getRejections();
                    lRQD.removeErrorReceiver(this);
                    if (lErrors.length > 0) {
                        String maoErrors = lErrors[0].isDescription;
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails",
                                "maoErrors:" + maoErrors));
                        throw new tcAPIException(lErrors[0].isDescription);
                    } else {
                        String errorMsg = "Failed to save Attribute '".concat(ATTRIBUTE).concat
                                ("' for Request ").concat(" # ").concat(requestKey);
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", "Attribute",
                                ATTRIBUTE));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", "Request #",
                                requestKey));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                        throw new tcAPIException(errorMsg);
                    }
                }
            } else {
                String errorMsg = "Attribute '".concat(ATTRIBUTE).concat("' is not ")
                        .concat("defined in Form Management Meta Data");
                reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails", "Attribute",
                        ATTRIBUTE));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                throw new tcAPIException(errorMsg);
            }
        }
        // This detail object has no attribute name and carries only the approve flag. Saving it
        // approves the self-service request, and it is reached only after every attribute above
        // was saved.
        lRQD = new tcRQD(this, requestKey, null, null);
        lRQD.setApproveSelfServiceRequest(true);
        if (!lRQD.save()) {
            // Errors take precedence over rejections. Only the first entry's code, description and
            // severity are copied into the thrown exception.
            if (lRQD.getErrors().length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails",
                        "DataError ".concat(requestKey)));
                tcError theErrors[] = lRQD.getErrors();
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(theErrors[0].isCode);
                apiEx.SetMessage(theErrors[0].isDescription);
                apiEx.setSeverity(theErrors[0].isSeverity);
                throw apiEx;
            } else {
                if (lRQD.getRejections().length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            "DataError ".concat(requestKey)));
                    tcError theRejects[] = lRQD.getRejections();
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(theRejects[0].isCode);
                    apiEx.SetMessage(theRejects[0].isDescription);
                    apiEx.setSeverity(theRejects[0].isSeverity);
                    throw apiEx;
                } else {
                    // Reached when the approval save fails but reports neither errors nor
                    // rejections.
                    String errorMsg = "Encountered Rejections while approving Self-Service " +
                            "request";
                    reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", "Request Key",
                            requestKey));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                    throw new tcAPIException(errorMsg);
                }
            }
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/updateRegistrationUserDetails"));
    }

    /**
     * Converts the tcMapping array with getMap and delegates to the Map overload. Unlike that
     * overload, it also declares tcDataAccessException.
     */
    public void updateRegistrationUserDetails(long reqKey, tcMapping[] reqDetails)
            throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
            tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        updateRegistrationUserDetails(reqKey, this.getMap(reqDetails));
    }

    /**
     * Returns the stored 'Users.Key' value of the request. It returns null when no such row exists
     * or when the query fails; the failure is logged, not thrown.
     */
    private String getSelfServiceRequestorKey(String reqKey) {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorKey"));
        tcDataSet rs = null;
        String query = null;
        try {
            rs = new tcDataSet();
            query = "select rqd_attr_value from rqd where " + "rqd_attr_name='Users.Key'" +
                    " and req_key=" + reqKey;
            rs.setQuery(this.getDataBase(), query);
            rs.executeQuery();
            if (rs.getRowCount() > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcRequestOperationsBean/getSelfServiceRequestorKey"));
                return rs.getString("rqd_attr_value");
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getSelfServiceRequestorKey", ex.getMessage()), ex);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorKey"));
        return null;
    }

    /**
     * Returns the stored 'Users.User ID' value of the request. It returns null when no such row
     * exists or when the query fails; the failure is logged, not thrown.
     */
    private String getSelfServiceRequestorLogin(String reqKey) {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
        tcDataSet rs = null;
        String query = null;
        try {
            rs = new tcDataSet();
            query = "select rqd_attr_value from rqd where " + "rqd_attr_name='Users.User ID'" +
                    " and req_key=" + reqKey;
            rs.setQuery(this.getDataBase(), query);
            rs.executeQuery();
            if (rs.getRowCount() > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
                return rs.getString("rqd_attr_value");
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getSelfServiceRequestorLogin", ex.getMessage()), ex);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
        return null;
    }

    /**
     * Oracle databases use the enhanced count and all others the original one. The product name is
     * compared ignoring case. Either data access failure is rethrown as tcAPIException with the
     * same message.
     */
    public int getNumberOfApprovalTasksAssignedToUser(long lUsrKey, String[] attrs)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser"));
        int nbrAppTase = 0;
        try {
            if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
                nbrAppTase = getNumberOfApprovalTasksAssignedToUserEnhanced(lUsrKey, attrs);
            else {
                nbrAppTase = getNumberOfApprovalTasksAssignedToUserOriginal(lUsrKey, attrs);
            }
        } catch (tcDataAccessException ex) {
            String msg = "Error while executing query to get pending approval count.";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser", msg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "getNumberOfApprovalTasksAssignedToUser/getNumberOfApprovalTasksAssignedToUser",
                    ex.getMessage()), ex);
            throw new tcAPIException(msg);
        } catch (tcClientDataAccessException ex) {
            String msg = "Error while executing query to get pending approval count.";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser", msg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser",
                    ex.getMessage()), ex);
            throw new tcAPIException(msg);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser"));
        return nbrAppTase;
    }

    /**
     *  Approval task count built from a UNION of the tasks assigned to the
     *  user (and the users proxied by the user) and the tasks assigned to
     *  the groups the user is a member of.
     *
     */
    private int getNumberOfApprovalTasksAssignedToUserEnhanced(long userKey, String[] buckets)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced"));

        long dayLimit = 0;
        long Count;
        Vector userKeys = new Vector();
        String sShowOnlyGroupUser = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer usrQueryBuf = new StringBuffer();
        try {
            StringBuffer usrQuery = new StringBuffer();
            // userKey is a long, so concatenating it cannot change the query text. A missing user
            // raises tcUserNotFoundException, which the catches below do not intercept.
            usrQuery.append("select usr_key from usr where usr_key = ").append(userKey);
            tcDataSet dsCheck = new tcDataSet();
            dsCheck.setQuery(getDataBase(), usrQuery.toString());
            dsCheck.executeQuery();


            if (dsCheck.getRowCount() == 0) {

                String MSG_STRING = new StringBuffer().append("User with key '").append(userKey).append("' does not exist.").toString();

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", MSG_STRING));
                throw new tcUserNotFoundException(MSG_STRING);
            }
            // Defaults to "FALSE" when unset. Only "true", in any case, restricts group tasks to
            // unassigned ones.
            sShowOnlyGroupUser = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            String counterDisplayType = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            // Only the exact, case-sensitive value "DayLimit" turns on the day limit. Anything
            // else, including a missing property, gives -1.
            if ((counterDisplayType == null) ||
                    (!counterDisplayType.equals("DayLimit"))) {
                // -1 means no day limit, and every later check compares against it.
                dayLimit = -1;
            } else {
                String pendingApprovalDayLimit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");
                // "null", an empty string and "0" all mean no limit. "null" is also the default
                // passed when the property is missing.
                if ((pendingApprovalDayLimit.equalsIgnoreCase("null")) ||
                        (pendingApprovalDayLimit.equals("")) ||
                        (pendingApprovalDayLimit.equals("0"))) {
                    dayLimit = -1;
                } else {
                    dayLimit = Long.parseLong(pendingApprovalDayLimit);
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException nfe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced",
                    "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
            dayLimit = -1;
        }


        userKeys.add(new Long(userKey));
        usrQueryBuf.append("?, ");


        try {
            String[] proxiedUsers = tcPXD.getCurrentProxiedUser(Long.toString(userKey), getDataBase());
            if ((proxiedUsers != null) && (proxiedUsers.length > 0)) {
                for (int j = 0; j < proxiedUsers.length; j++) {
                    try {
                        // The Long is parsed before its "?, " is appended, so a bad proxy ID adds
                        // neither a key nor a placeholder. The two counts stay equal.
                        userKeys.add(new Long(proxiedUsers[j]));
                        usrQueryBuf.append("?, ");
                    } catch (NumberFormatException nfe) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", new StringBuffer().append("Ignoring invalid proxy ID (").append(proxiedUsers[j]).append(") retrieved for ").append(userKey).toString()));
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", new StringBuffer().append("Unable to retrieve the users for which ").append(userKey).append(" is currently a proxy of. ").append("Ignoring the proxy information while computing the pending approval count").toString()));
        }

        // usrQueryBuf always holds at least the user's own "?, ", so dropping the last two
        // characters leaves a valid list. With one proxy it becomes "?, ?".
        usrQueryBuf.delete(usrQueryBuf.length() - 2, usrQueryBuf.length());


        String sCommaSeparatedValues;
        if (buckets.length > 0) {
            StringBuffer sb = new StringBuffer();
            // Blank bucket names are skipped, and if all are blank no bucket filter is added. For
            // {"A", " ", "B's"} the list becomes 'A','B''s'.
            for (int j = 0; j < buckets.length; j++) {
                if (!buckets[j].trim().equals("")) {
                    sb.append("'");
                    // quotes are doubled so the value stays a single SQL literal
                    sb.append(buckets[j].replace("'", "''"));
                    sb.append("',");
                }
            }
            if (sb.length() > 0) {
                // Strips the trailing comma left by the loop.
                sCommaSeparatedValues = sb.substring(0, sb.length() - 1);
                buf.append("and sta.sta_bucket in (");
                buf.append(sCommaSeparatedValues);
                buf.append(")");
            }
        }

        StringBuffer userassigned = new StringBuffer(512);
        userassigned.append("select sch_key, pkg_key, req_key ");
        userassigned.append("from osi where ");

        userassigned.append("osi.osi_assigned_to_usr_key in (");
        userassigned.append(usrQueryBuf);
        userassigned.append(") ");
        // take care of the day limit
        if (dayLimit != -1) userassigned.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        // UNION drops duplicate rows. A task assigned both to one of the keys and to one of the
        // user's groups gives the same triple in each branch and is counted once.
        userassigned.append(" UNION ");

        userassigned.append("select sch_key, pkg_key, req_key ");
        userassigned.append("from osi where ");
        userassigned.append("osi.osi_assigned_to_ugp_key in (");
        userassigned.append("select ugp_key from usg where usr_key = ?");
        userassigned.append(") ");
        // When the property is "true", group tasks count only if no user is assigned. Tasks
        // assigned directly to the user or proxies still count through the first branch.
        if (sShowOnlyGroupUser.equalsIgnoreCase("true")) {
            userassigned.append("and osi.osi_assigned_to_usr_key is null ");
        }
        if (dayLimit != -1) userassigned.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        StringBuffer query = new StringBuffer(2048);
        query.append("select count(osi.sch_key) as count ");
        query.append("from req, ost, sch, sta, pkg, ");
        // The derived table is aliased osi so the outer join conditions below work unchanged.
        query.append(new StringBuffer().append("(").append(userassigned).append(") osi ").toString());
        query.append("where osi.sch_key=sch.sch_key ");
        query.append("and sch.sch_status=sta.sta_status ");
        // buf is empty when no non-blank bucket was given, and then only a space is added.
        query.append(new StringBuffer().append(buf).append(" ").toString());
        query.append("and osi.pkg_key=pkg.pkg_key ");
        query.append("and pkg.pkg_type='Approval' ");
        query.append("and osi.req_key=req.req_key ");
        query.append("and ost.ost_key=req.ost_key ");
        // Requests that are cancelled, closed, not approved or have resource objects not approved
        // are excluded from the count.
        query.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        query.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");


        try {
            int iPosition = 1;
            PreparedStatementUtil preparestatement = new PreparedStatementUtil();
            preparestatement.setStatement(getDataBase(), query.toString());
            // Binding order must follow placeholder order. All keys in userKeys fill the
            // osi_assigned_to_usr_key list first, and the user's own key goes last for the usg
            // subquery. Adding a placeholder anywhere else means reordering these binds.
            Long[] result = (Long[]) userKeys.toArray(new Long[0]);
            for (int j = 0; j < result.length; j++) {
                preparestatement.setLong(iPosition++, result[j]);
            }
            // This last placeholder is the usr_key in the usg group subquery.
            preparestatement.setLong(iPosition++, userKey);
            preparestatement.execute();
            tcDataSet ds = preparestatement.getDataSet();
            Count = ds.getInt("count");
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", "Error while getting approval task count for user."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
            throw new tcAPIException("Error while getting approval task count for Group");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced"));
        // The count is narrowed from long to int.
        return (int) Count;
    }


    /**
     *  Approval task count built from a single query that matches tasks
     *  assigned to the user (and the users proxied by the user) or to the
     *  groups the user is a member of.
     *
     */
    private int getNumberOfApprovalTasksAssignedToUserOriginal(long userKey, String[] buckets)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal"));

        long dayLimit = 0;
        long Count;
        Vector userKeys = new Vector();
        String sShowOnlyGroupUser = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer usrQueryBuf = new StringBuffer();
        try {
            StringBuffer usrQuery = new StringBuffer();
            usrQuery.append("select usr_key from usr where usr_key = ").append(userKey);
            tcDataSet dsCheck = new tcDataSet();
            dsCheck.setQuery(getDataBase(), usrQuery.toString());
            dsCheck.executeQuery();


            if (dsCheck.getRowCount() == 0) {

                String MSG_STRING = new StringBuffer().append("User with key '").append(userKey).append("' does not exist.").toString();

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", MSG_STRING));
                throw new tcUserNotFoundException(MSG_STRING);
            }
            sShowOnlyGroupUser = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            String counterDisplayType = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            if ((counterDisplayType == null) ||
                    (!counterDisplayType.equals("DayLimit"))) {
                dayLimit = -1;
            } else {
                String pendingApprovalDayLimit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");
                if ((pendingApprovalDayLimit.equalsIgnoreCase("null")) ||
                        (pendingApprovalDayLimit.equals("")) ||
                        (pendingApprovalDayLimit.equals("0"))) {
                    dayLimit = -1;
                } else {
                    dayLimit = Long.parseLong(pendingApprovalDayLimit);
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException nfe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal",
                    "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
            dayLimit = -1;
        }


        // The user's own key is always the first key and the first placeholder.
        userKeys.add(new Long(userKey));
        usrQueryBuf.append("?, ");


        try {
            String[] proxiedUsers = tcPXD.getCurrentProxiedUser(Long.toString(userKey), getDataBase());
            if ((proxiedUsers != null) && (proxiedUsers.length > 0)) {
                for (int j = 0; j < proxiedUsers.length; j++) {
                    try {
                        userKeys.add(new Long(proxiedUsers[j]));
                        usrQueryBuf.append("?, ");
                    } catch (NumberFormatException nfe) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", new StringBuffer().append("Ignoring invalid proxy ID (").append(proxiedUsers[j]).append(") retrieved for ").append(userKey).toString()));
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", new StringBuffer().append("Unable to retrieve the users for which ").append(userKey).append(" is currently a proxy of. ").append("Ignoring the proxy information while computing the pending approval count").toString()));
        }

        usrQueryBuf.delete(usrQueryBuf.length() - 2, usrQueryBuf.length());


        String sCommaSeparatedValues;
        if (buckets.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < buckets.length; j++) {
                if (!buckets[j].trim().equals("")) {
                    sb.append("'");
                    // quotes are doubled so the value stays a single SQL literal
                    sb.append(buckets[j].replace("'", "''"));
                    sb.append("',");
                }
            }
            if (sb.length() > 0) {
                sCommaSeparatedValues = sb.substring(0, sb.length() - 1);
                buf.append("and sta.sta_bucket in (");
                buf.append(sCommaSeparatedValues);
                buf.append(")");
            }
        }

        StringBuffer query2 = new StringBuffer(512);
        query2.append("(osi.osi_assigned_to_usr_key in (");
        query2.append(usrQueryBuf);

        // Both branches wrap the whole OR in one outer parenthesis so it does not escape the
        // surrounding AND conditions. Without group-only and with one proxy the result is
        // "(osi.osi_assigned_to_usr_key in (?, ?) or osi.osi_assigned_to_ugp_key in (select
        // ugp_key from usg where usr_key = ?)) ".
        if (sShowOnlyGroupUser.equalsIgnoreCase("true")) {
            query2.append(") or (osi.osi_assigned_to_ugp_key in (");
            query2.append("select ugp_key from usg where usr_key = ?");
            query2.append(") and osi.osi_assigned_to_usr_key is null )) ");

        } else {
            query2.append(") or osi.osi_assigned_to_ugp_key in (");
            query2.append("select ugp_key from usg where usr_key = ?");
            query2.append(")) ");
        }


        // osi is joined directly here, and the user and group match is added as one AND condition
        // at the end.
        StringBuffer query = new StringBuffer(2048);
        query.append("select count(osi.sch_key) as count ");
        query.append("from req, ost, sch, sta, pkg, osi");
        query.append(" where osi.sch_key=sch.sch_key ");
        query.append("and sch.sch_status=sta.sta_status ");
        query.append(new StringBuffer().append(buf).append(" ").toString());
        query.append("and osi.pkg_key=pkg.pkg_key ");
        query.append("and pkg.pkg_type='Approval' ");
        query.append("and osi.req_key=req.req_key ");
        query.append("and ost.ost_key=req.ost_key ");
        query.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        query.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
        query.append(new StringBuffer().append("and ").append(query2).append(" ").toString());


        // Appended after the OR group, so the day limit applies to user and group matches alike.
        if (dayLimit != -1) query.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        try {
            int iPosition = 1;
            PreparedStatementUtil preparestatement = new PreparedStatementUtil();
            preparestatement.setStatement(getDataBase(), query.toString());
            Long[] result = (Long[]) userKeys.toArray(new Long[0]);
            for (int j = 0; j < result.length; j++) {
                preparestatement.setLong(iPosition++, result[j]);
            }
            // This last placeholder is the usr_key in the group subquery, which comes after the
            // user key list in the SQL text.
            preparestatement.setLong(iPosition++, userKey);
            preparestatement.execute();
            tcDataSet ds = preparestatement.getDataSet();
            Count = ds.getInt("count");
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", "Error while getting approval task count for user."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
            throw new tcAPIException("Error while getting approval task count for Group");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal"));
        return (int) Count;
    }


    /**
     * Returns the approval tasks assigned to the user. Data access errors are logged and rethrown
     * as tcAPIException.
     */
    public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map attributeMap) throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));


        Object ds = null;
        try {

            // Oracle databases, matched case-insensitively by product name, use the Enhanced query
            // and all others use the Original one. Both results are returned as a tcResultSet.
            if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle")) {
                ds = getApprovalTasksAssignedToUserEnhanced(userKey, attributeMap);
            } else {
                ds = getApprovalTasksAssignedToUserOriginal(userKey, attributeMap);
            }

        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        } catch (tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));
        return (tcResultSet) ds;
    }


    /**
      * Returns the approval tasks assigned to the supplied user, to the user's groups and to the
      * users who have made this user their proxy, for requests whose tasks are in the bucket
      * 'Pending'. The supplied map contains additional where conditions. Using supplied params,
      * creates and executes a prepared statement to retrieve desired results.
      * @param userKey A unique key which is the primary key for the user object
      * related to this request.
      * @param attributeMap This map contains the additional where conditions that would be used to refine the search.
      * @return tcResultSet Result set containing all approval tasks and requests that returned true for the
      * query.
      */

    private tcResultSet getApprovalTasksAssignedToUserOriginal(long userKey, Map attributeMap)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal"));

        long counterDisplayDayLimit;
        String showTaskAssignedToGrp = null;

        StringBuffer whereClauseEx = new StringBuffer();;
        StringBuffer proxiedUserKeys = new StringBuffer();
        StringBuffer sqlStr;
        StringBuffer groups;
        tcDataSet buf1;
        int noOfUnions = 0;

        Vector vBindValues = null;
        String columnName;

        try
        {
            
            showTaskAssignedToGrp = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
            String query = "select usr_key from usr where usr_key = " + userKey;
            tcDataSet resultSet = new tcDataSet();
            resultSet.setQuery(getDataBase(), query);
            resultSet.executeQuery();

            if (resultSet.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                                                                "User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }

            String counterDisplayUnit = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            if(counterDisplayUnit!=null && counterDisplayUnit.equals("DayLimit"))
            {

                String counterDisplayDayLimit_string = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");

                //counterDisplayDayLimit_string is not a valid property value
                if(counterDisplayDayLimit_string.equalsIgnoreCase("null") || counterDisplayDayLimit_string.equals("") || counterDisplayDayLimit_string.equals("0"))
                {
                    counterDisplayDayLimit = -1;
                }
                else //Property value is valid and not null
                {
                    counterDisplayDayLimit = Long.parseLong(counterDisplayDayLimit_string);
                }
            }
            else //Counter Display Unit is not DayLimit.
            {
                counterDisplayDayLimit = -1;
            }

        }
        catch(tcDataSetException tcDSE)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                tcDSE.getMessage()), tcDSE);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        catch(NumberFormatException nfe)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
            counterDisplayDayLimit = -1;
        }


        if (attributeMap != null && attributeMap.size() > 0)
        {
            vBindValues = new Vector();
            tcMapping[] arrMap = getColumnNameMap(getMapping(attributeMap));
            Object oValue = null;
            for (int i = 0; i < arrMap.length; i++)
            {
                whereClauseEx.append(" and ");
                columnName = arrMap[i].name.trim().toUpperCase();
                if (columnName.startsWith("REQUESTER"))
                {
                    if (columnName.equals("REQUESTER"))
                    {
                        whereClauseEx.append("rqr.usr_login");
                    }
                    else if (columnName.equals("REQUESTER_FIRST_NAME"))
                    {
                        whereClauseEx.append("upper(rqr.usr_first_name)");
                    }
                    else if (columnName.equals("REQUESTER_LAST_NAME"))
                    {
                        whereClauseEx.append("upper(rqr.usr_last_name)");
                    }
                }
                else if (columnName.equals("ASSIGNEE_USER_LOGIN"))
                {
                    whereClauseEx.append("asgnusr.usr_login");
                }
                else if (columnName.equals("ASSIGNEE_FIRST_NAME"))
                {
                    whereClauseEx.append("upper(asgnusr.usr_first_name)");
                }
                else if (columnName.equals("ASSIGNEE_LAST_NAME"))
                {
                    whereClauseEx.append("upper(asgnusr.usr_last_name)");
                }
                else if (columnName.equals("UGP_NAME"))
                {
                    whereClauseEx.append("upper(asgnugp.ugp_name)");
                }
                else if (columnName.equals("ASSIGNEE"))
                {
                    String value2 = arrMap[i].value.toUpperCase();
                    whereClauseEx.append("(asgnusr.usr_login");

                    if (value2.indexOf("*") != -1)
                    {
                        whereClauseEx.append(" like ?");
                        vBindValues.add(value2.replace('*', '%'));
                    }
                    else
                    {
                        whereClauseEx.append("=?");
                        vBindValues.add(value2);
                    }

                    whereClauseEx.append(" or upper(asgnugp.ugp_name)");

                    if (value2.indexOf("*") != -1)
                    {
                        whereClauseEx.append(" like ?)");
                        vBindValues.add(value2.replace('*', '%'));
                    }
                    else
                    {
                        whereClauseEx.append("=?)");
                        vBindValues.add(value2);
                    }

                    continue;
                }
                else
                {
                    if (arrMap[i].name.charAt(3) == '_')
                    {
                        String tableName = arrMap[i].name.substring(0, 3);
                        whereClauseEx.append("upper(");
                        whereClauseEx.append(tableName);
                        whereClauseEx.append('.');
                        whereClauseEx.append(arrMap[i].name);
                        whereClauseEx.append(")");
                    }
                    else
                    {
                        whereClauseEx.append("upper(");
                        whereClauseEx.append(arrMap[i].name);
                        whereClauseEx.append(")");
                    }
                }
                
                
                String value = arrMap[i].value.toUpperCase();
                if (value.indexOf("*") != -1)
                {
                    whereClauseEx.append(" like ?");
                    vBindValues.add(value.replace('*', '%'));
                }
                else
                {
                    whereClauseEx.append("=?");
                    vBindValues.add(value);
                }
            }

            whereClauseEx.append(' ');
        }

        
        try
        {
            String property = null;
            String currentDate = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
            
            if(getDataBase().getDatabaseProductName().equals("Oracle"))
            {
                sqlStr = new StringBuffer(" and pxd_start_date < to_date('").append(currentDate);
                sqlStr.append("', 'MM/DD/YY HH24:MI:SS') and (pxd_end_date > to_date('").append(currentDate);
                sqlStr.append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null) ");
            }
            else
            {
                sqlStr = new StringBuffer(" and pxd_start_date < '").append(currentDate);
                sqlStr.append("' and (pxd_end_date > '").append(currentDate);
                sqlStr.append("' or pxd_end_date is null) ");
            }
            
            StringBuffer userProxyString = new StringBuffer("select pxd_orig_usr_key proxieduser from pxd where pxd_proxy_key=");
            userProxyString.append(userKey);
            userProxyString.append(sqlStr);

            tcDataSet userProxy = new tcDataSet();
            userProxy.setQuery(getDataBase(), userProxyString.toString());
            userProxy.executeQuery();
            if (userProxy.getRowCount() > 0) 
            {
                int numRows = userProxy.getRowCount();
                for (int i = 0; i < numRows; i++)
                {
                    userProxy.goToRow(i);
                    if (i != 0)
                    {
                        proxiedUserKeys.append(", ");
                    }
                    proxiedUserKeys.append(userProxy.getString("proxieduser"));
                }


            }
        }

        catch (tcClientDataAccessException te)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                   "Error while getting the database product name."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    te.getMessage()), te);
            throw new tcAPIException("Error while getting the database product name.");
        }

        catch (tcDataAccessException te)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                   "Error while getting the database product name."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    te.getMessage()), te);
            throw new tcAPIException("Error while getting the database product name.");
        }

        catch (tcDataSetException tcDSE)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                    "Error while getting the proxy information for user."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    tcDSE.getMessage()), tcDSE);            
            throw new tcAPIException("Error while getting the proxy information for user.");
        }
        

        try
        {
            StringBuffer requestKeysFrom = new StringBuffer();
            requestKeysFrom.append(" from req, ost, usr rqr, sch, sta, orc, pkg, tos, mil, obj, ");       
            requestKeysFrom.append("osi osi left outer join usr asgnusr on ");
            requestKeysFrom.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
            requestKeysFrom.append("ugp asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
            requestKeysFrom.append("where rqr.usr_key=req.req_createby and ");
            requestKeysFrom.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
            requestKeysFrom.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
            requestKeysFrom.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
            requestKeysFrom.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key and ");
            requestKeysFrom.append("pkg.pkg_type='Approval' and ");
            requestKeysFrom.append("osi.orc_key=req.orc_key and sta.sta_bucket='Pending' ");            
            requestKeysFrom.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
            requestKeysFrom.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");


           if(counterDisplayDayLimit != -1)
           {
               requestKeysFrom.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), counterDisplayDayLimit));
           }

            if (whereClauseEx.length() > 0)
            {
                requestKeysFrom.append(whereClauseEx.toString());
            }

            StringBuffer requestKeysFromRQO = new StringBuffer();
            requestKeysFromRQO.append("from req, ost, usr rqr, sch, sta, rqo, obi, orc, pkg, tos , mil, obj, ");
            requestKeysFromRQO.append("osi osi left outer join usr asgnusr on ");
            requestKeysFromRQO.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
            requestKeysFromRQO.append("ugp asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
            requestKeysFromRQO.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
            requestKeysFromRQO.append("rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and ");
            requestKeysFromRQO.append("sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key and sta.sta_bucket='Pending' and ");
            requestKeysFromRQO.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
            requestKeysFromRQO.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
            requestKeysFromRQO.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key ");
            requestKeysFromRQO.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
            requestKeysFromRQO.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");

            if(counterDisplayDayLimit != -1)
           {
               requestKeysFromRQO.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), counterDisplayDayLimit));
           }


            if (whereClauseEx.length() > 0)
            {
                requestKeysFromRQO.append(whereClauseEx.toString());
            }


            columnName = " and osi.osi_assigned_to_usr_key ";
            String columnName1 = " and osi.osi_assigned_to_ugp_key ";

            final StringBuffer columns;
            (columns = new StringBuffer(2048)).append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
            columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
            columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
            columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
            columns.append("osi.osi_assign_type ");

            columns.append(requestKeysFrom);
            noOfUnions++;
            columns.append(columnName);
            columns.append("=");
            columns.append(userKey);


            columns.append(" union ");
            columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
            columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
            columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
            columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
            columns.append("osi.osi_assign_type ");

            columns.append(requestKeysFromRQO);
            noOfUnions++;
            columns.append(columnName);
            columns.append("=");
            columns.append(userKey);
            
            
            if(showTaskAssignedToGrp.equalsIgnoreCase("true"))
            {
                 columns.append(" union ");
                 columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                 columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
                 columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
                 columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
                 columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
                 columns.append("osi.osi_assign_type ");

                 columns.append(requestKeysFrom);
                 noOfUnions++;
                 columns.append(columnName1);
                 columns.append("in (");

                 groups = new StringBuffer(" select ugp_key from usg where usr_key=");
                 groups.append(userKey);
                 columns.append(groups.toString());
                 columns.append(" ) and osi.osi_assigned_to_usr_key is null ");


                 columns.append(" union ");
                 columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                 columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
                 columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
                 columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
                 columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
                 columns.append("osi.osi_assign_type ");

                 columns.append(requestKeysFromRQO);
                 noOfUnions++;
                 columns.append(columnName1);
                 columns.append("in (");

                 groups = new StringBuffer(" select ugp_key from usg where usr_key=");
                 groups.append(userKey);
                 columns.append(groups.toString());
                 columns.append(" ) and osi.osi_assigned_to_usr_key is null ");
             }


            else 
            {
                 columns.append(" union ");
                 columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                 columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
                 columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
                 columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
                 columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
                 columns.append("osi.osi_assign_type ");

                 columns.append(requestKeysFrom);
                 noOfUnions++;
                 columns.append(columnName1);
                 columns.append("in (");

                 groups = new StringBuffer(" select ugp_key from usg where usr_key=");
                 groups.append(userKey);
                 columns.append(groups.toString());
                 columns.append(" ) ");

                 columns.append(" union ");
                 columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                 columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, ");
                 columns.append("sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, ");
                 columns.append("osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login ");
                 columns.append("as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, " );
                 columns.append("osi.osi_assign_type ");

                 columns.append(requestKeysFromRQO);
                 noOfUnions++;
                 columns.append(columnName1);
                 columns.append("in (");

                 groups = new StringBuffer(" select ugp_key from usg where usr_key=");
                 groups.append(userKey);
                 columns.append(groups.toString());
                 columns.append(" ) ");

                 
             }

             
             


            if (proxiedUserKeys.length() > 0)
            {
                columns.append(" union ");
                columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, ");
                columns.append("sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                columns.append("'Proxy' as  osi_assign_type ");
                columns.append(requestKeysFrom);
                noOfUnions++;
                columns.append(columnName);
                columns.append("in (");
                columns.append(proxiedUserKeys);
                columns.append(") union ");
                columns.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                columns.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, ");
                columns.append("sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                columns.append("'Proxy' as  osi_assign_type ");
                columns.append(requestKeysFromRQO);
                noOfUnions++;
                columns.append(columnName);
                columns.append("in (");
                columns.append(proxiedUserKeys);
                columns.append(") ");

            }
            buf1 = execPreparedStatement(columns.toString(), vBindValues, noOfUnions);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal"));
            return new tcMetaDataSet(buf1.getDataSetData(), getDataBase());        

        }
        catch (tcDataAccessException tcDBE)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                            "Error occurred while getting requests for usr with key '" + userKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    tcDBE.getMessage()), tcDBE);
            throw new tcAPIException("Error while executing query to get approval information.");
        }

        catch (tcDataSetException tcDSE)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal", 
                            "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUserOriginal",
                    tcDSE.getMessage()), tcDSE);
            throw new tcAPIException("Error while executing query to get approval information.");
        }

    }

    /**
     * Builds and runs the query that returns the approval tasks assigned to a user,
     * including tasks assigned through groups and tasks of users for which this user
     * is currently a proxy.
     */
    private tcResultSet getApprovalTasksAssignedToUserEnhanced(long lUsrKey, Map filterCriteria) throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException {
        String strMethodName = "tcRequestOperationsBean/getApprovalTasksAssignedToUserEnhanced";
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", strMethodName));
        String proxiedUserString = "";
        long dayLimit = 0L;
        String showTaskAssignedToGroupUserOnly = null;
        try {
            // The existence check runs before any property read or task query, so an unknown key
            // fails with tcUserNotFoundException.
            String sqlChkUserExists = "select usr_key from usr where usr_key = " + lUsrKey;
            tcDataSet GetUserInfo = new tcDataSet();
            GetUserInfo.setQuery(this.getDataBase(), sqlChkUserExists);
            GetUserInfo.executeQuery();
            if (GetUserInfo.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "User with key \'" + Long.toString(lUsrKey) + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + Long.toString(lUsrKey) + "\' does not exist.");
            }

            showTaskAssignedToGroupUserOnly = APIUtils.getPTYProperty(this.getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
            String counterDisplayType = APIUtils.getPTYProperty(this.getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            // A dayLimit of -1 means no age limit. It stays -1 unless the display type is exactly
            // "DayLimit" and the limit property is something other than "null" (any case), "" or
            // "0". For example, "30" gives 30, and the day-limit clause is then added to every
            // task subquery.
            if (counterDisplayType != null && counterDisplayType.equals("DayLimit")) {
                String dayLimitStr = APIUtils.getPTYProperty(this.getDataBase(), "XL.PendingApproval.DayLimit", "null");
                if (!dayLimitStr.equalsIgnoreCase("null") && !dayLimitStr.equals("") && !dayLimitStr.equals("0")) {
                    dayLimit = Long.parseLong(dayLimitStr);
                } else {
                    dayLimit = -1L;
                }
            } else {
                dayLimit = -1L;
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "XL.PendingApproval.DayLimit value is non-numeric. Retriving all pending approvals."));
            dayLimit = -1L;
        }

        // Binds are positional. Each value is added right after the "?" it fills. The subqueries
        // are nested into finalSQL in the same order: task subquery, assignee user, assignee
        // groups, then filter criteria. Moving any append breaks the pairing.
        Vector lBinds = new Vector();
        Vector paramsCriteria = new Vector();
        String additionalCriteriaStmt = this.translateFilterCriteriaToSQLConstruct(filterCriteria, true, paramsCriteria);

        try {
            proxiedUserString = tcPXD.getCurrentProxiedUserString(Long.toString(lUsrKey), this.getDataBase());
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Unable to retrieve the users for which " + lUsrKey + " is currently a proxy of. " + "Ignoring the proxy information while computing the pending approval count"));
        }

        StringBuffer finalSQL = new StringBuffer(2048);
        StringBuffer aboSQL = new StringBuffer(512);
        StringBuffer aboIndUserSQL = new StringBuffer(128);
        StringBuffer aboIndUserGrpSQL = new StringBuffer(128);
        aboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
        aboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
        aboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
        aboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
        aboSQL.append("from osi where ");
        aboSQL.append("osi.osi_assigned_to_usr_key = ? ");
        lBinds.add(String.valueOf(lUsrKey));
        if (dayLimit != -1L) {
            aboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
        }

        // UNION rather than UNION ALL drops duplicate rows. A task matched by both the user part
        // and the group part is therefore listed once.
        aboSQL.append(" UNION ");
        aboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
        aboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
        aboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
        aboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
        aboSQL.append("from osi where ");
        aboSQL.append("osi.osi_assigned_to_ugp_key in (");
        aboSQL.append("select ugp_key from usg where usr_key= ?");
        lBinds.add(String.valueOf(lUsrKey));
        aboSQL.append(") ");
        // With the property set to "true" (any case), group tasks that also carry a user assignee
        // are left out of the group part. The default "FALSE" keeps them.
        if (showTaskAssignedToGroupUserOnly.equalsIgnoreCase("true")) {
            aboSQL.append(" and osi.osi_assigned_to_usr_key is null ");
        }

        if (dayLimit != -1L) {
            aboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
        }

        // This bind and the next one fill the assignee lookups. They sit after both task-subquery
        // binds because those lookups are nested into finalSQL after the task subquery.
        aboIndUserSQL.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key=?");
        lBinds.add(String.valueOf(lUsrKey));
        aboIndUserGrpSQL.append("select ugp_key, ugp_name from ugp where ugp_key in (select ugp_key from usg where usr_key=?");
        lBinds.add(String.valueOf(lUsrKey));
        aboIndUserGrpSQL.append(")");
        finalSQL.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
        finalSQL.append("osi.osi_assign_type ");
        finalSQL.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
        finalSQL.append("(").append(aboSQL).append(") osi ");
        finalSQL.append("left outer join (").append(aboIndUserSQL).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
        finalSQL.append("left outer join (").append(aboIndUserGrpSQL).append(") asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
        // Only tasks whose schedule status is in the 'Pending' bucket, on packages of type
        // 'Approval', are kept. Their requests must not be in any of the excluded statuses below.
        finalSQL.append("where osi.sch_key = sch.sch_key ");
        finalSQL.append("and sch.sch_status = sta.sta_status ");
        finalSQL.append("and sta.sta_bucket = \'Pending\' ");
        finalSQL.append("and osi.pkg_key = pkg.pkg_key ");
        finalSQL.append("and pkg.pkg_type = \'Approval\' ");
        finalSQL.append("and osi.mil_key = mil.mil_key ");
        finalSQL.append("and pkg.obj_key = obj.obj_key ");
        finalSQL.append("and osi.req_key = req.req_key ");
        finalSQL.append("and req.ost_key = ost.ost_key ");
        finalSQL.append("and ost.ost_status != \'Request Cancelled\' ");
        finalSQL.append("and ost.ost_status != \'Request Closed\' ");
        finalSQL.append(" and ost.ost_status != \'Not Approved\' and ost.ost_status != \'Resource Objects Not Approved\' ");
        finalSQL.append("and rqr.usr_key = req.req_createby ");
        // The filter clause is appended straight after the last join condition, with nothing in
        // between. An empty result adds neither SQL nor binds.
        if (additionalCriteriaStmt.length() > 0) {
            finalSQL.append(additionalCriteriaStmt);
            lBinds.addAll(paramsCriteria);
        }

        // A null or empty proxy string, including after a failed lookup, drops the whole proxy
        // half. The proxied keys are written into the SQL text, so this half adds no binds of its
        // own.
        if (proxiedUserString != null && proxiedUserString.length() > 0) {
            StringBuffer ProxyUserSQL = new StringBuffer(128);
            StringBuffer ProxyAboSQL = new StringBuffer(512);
            ProxyUserSQL.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
            ProxyUserSQL.append(proxiedUserString);
            ProxyUserSQL.append(")");
            ProxyAboSQL.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
            ProxyAboSQL.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
            ProxyAboSQL.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
            ProxyAboSQL.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
            ProxyAboSQL.append("from osi where ");
            ProxyAboSQL.append("osi.osi_assigned_to_usr_key in (");
            ProxyAboSQL.append(proxiedUserString);
            ProxyAboSQL.append(")");
            if (dayLimit != -1L) {
                ProxyAboSQL.append(APIUtils.getOsiAssignedDayLimitClause(this.getDataBase(), dayLimit));
            }

            finalSQL.append(" union ");
            finalSQL.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
            // Proxy rows report their assign type as 'Proxy' rather than the stored value, which
            // sets them apart from the user's own and group tasks.
            finalSQL.append("\'Proxy\' as  osi_assign_type ");
            finalSQL.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
            finalSQL.append("(").append(ProxyAboSQL).append(") osi ");
            finalSQL.append("left outer join (").append(ProxyUserSQL).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
            // Unlike the first half, this group join uses the whole ugp table, not only the groups
            // lUsrKey belongs to.
            finalSQL.append("left outer join ugp asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
            finalSQL.append("where osi.sch_key = sch.sch_key ");
            finalSQL.append("and sch.sch_status = sta.sta_status ");
            finalSQL.append("and sta.sta_bucket = \'Pending\' ");
            finalSQL.append("and osi.pkg_key = pkg.pkg_key ");
            finalSQL.append("and pkg.pkg_type = \'Approval\' ");
            finalSQL.append("and osi.mil_key = mil.mil_key ");
            finalSQL.append("and pkg.obj_key = obj.obj_key ");
            finalSQL.append("and osi.req_key = req.req_key ");
            finalSQL.append("and req.ost_key = ost.ost_key ");
            finalSQL.append("and ost.ost_status != \'Request Cancelled\' ");
            finalSQL.append("and ost.ost_status != \'Request Closed\' ");
            finalSQL.append(" and ost.ost_status != \'Not Approved\' and ost.ost_status != \'Resource Objects Not Approved\' ");
            finalSQL.append("and rqr.usr_key = req.req_createby ");
            if (additionalCriteriaStmt.length() > 0) {
                finalSQL.append(additionalCriteriaStmt);
                // The filter clause is appended a second time for the proxy half, so its
                // parameters are bound a second time too, after all earlier values.
                lBinds.addAll(paramsCriteria);
            }
        }

        try {
            new tcDataSet();
            tcDataSet recordSet = this.execPreparedStatement(finalSQL.toString(), lBinds, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", strMethodName));
            return new tcMetaDataSet(recordSet.getDataSetData(), this.getDataBase());
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", strMethodName, e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
    }

  public tcResultSet getApprovalTasksAssigned(Map tasksSearchCriteria) throws tcAPIException,
                                                                                 tcAttributeNotFoundException
  {
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));
    StringBuffer proxiedUsers;
    StringBuffer whereFilterClause;
    int stringLength;
    int i;
    tcDataSet tempDs;
    String proxyQuery = null;
    proxiedUsers = new StringBuffer();
    whereFilterClause = new StringBuffer();
    stringLength = 0;
    if((tasksSearchCriteria != null)  && (tasksSearchCriteria.size() > 0)){
        String columnValue;
        String remoteObjectFieldName;
        tcMapping searchMappings[] = getColumnNameMap(getMapping(tasksSearchCriteria));
        tempDs = null;

        for(i=0;i<searchMappings.length;i++) {
            whereFilterClause.append(" and ");
            remoteObjectFieldName = searchMappings[i].name.trim().toUpperCase();

            //if search criteria is any of the requester search criterias...
            if(remoteObjectFieldName.startsWith("REQUESTER")){
                if(remoteObjectFieldName.equals("REQUESTER")){
                    whereFilterClause.append("rqr.usr_login"); //user login is case-sensitive
                } else if(remoteObjectFieldName.equals("REQUESTER_FIRST_NAME")){
                    whereFilterClause.append("upper(rqr.usr_first_name)");
                } else if (remoteObjectFieldName.equals("REQUESTER_LAST_NAME")){
                        whereFilterClause.append("upper(rqr.usr_last_name)");
                }
            } else if (remoteObjectFieldName.equals("ASSIGNEE_USER_LOGIN")){
            whereFilterClause.append("asgnusr.usr_login");//user login is case-sensitive
            } else if (remoteObjectFieldName.equals("ASSIGNEE_FIRST_NAME")){
            whereFilterClause.append("upper(asgnusr.usr_first_name)");
            } else if (remoteObjectFieldName.equals("ASSIGNEE_LAST_NAME")){
            whereFilterClause.append("upper(asgnusr.usr_last_name)");
            } else if (remoteObjectFieldName.equals("UGP_NAME")){
            whereFilterClause.append("upper(asgnugp.ugp_name)");
            }else if (remoteObjectFieldName.equals("ASSIGNEE")){
            columnValue = searchMappings[i].value.toUpperCase();
            columnValue = StringUtil.escapeSingleQuoteForDBUse(columnValue);
            whereFilterClause.append("(asgnusr.usr_login");
            if(columnValue.indexOf("*") != -1){
                                whereFilterClause.append(" like '");
                                whereFilterClause.append(columnValue.replace('*', '%'));
                                whereFilterClause.append('\'');
            } else {
                whereFilterClause.append("='");
                                whereFilterClause.append(columnValue);
                                whereFilterClause.append('\'');
            }
            whereFilterClause.append(" or upper(asgnugp.ugp_name)");
            if(columnValue.indexOf("*") != -1){
            whereFilterClause.append(" like '");
            whereFilterClause.append(columnValue.replace('*', '%'));
            whereFilterClause.append("')");
            } else {
            whereFilterClause.append("='");
            whereFilterClause.append(columnValue);
            whereFilterClause.append("')");
            }
            continue;
            }else {
                //Check if the remote search criteria is in the format of
                //<datasourcetable>_<fieldname> or <fieldname>
                if(searchMappings[i].name.charAt(3) == '_'){
                    String dataSourceTable;
                    dataSourceTable = searchMappings[i].name.substring(0,3);
                    whereFilterClause.append("upper(");
                    whereFilterClause.append(dataSourceTable);
                    whereFilterClause.append('.');
                    whereFilterClause.append(searchMappings[i].name);
                    whereFilterClause.append(")");
                } else {
                    whereFilterClause.append("upper(");
                    whereFilterClause.append(searchMappings[i].name);
                    whereFilterClause.append(")");
                }


            } //if ends here.

            columnValue = searchMappings[i].value.toUpperCase();
            columnValue = StringUtil.escapeSingleQuoteForDBUse(columnValue);
            if(columnValue.indexOf("*") != -1){
                whereFilterClause.append(" like '");
                whereFilterClause.append(columnValue.replace('*', '%'));
                whereFilterClause.append('\'');
            } else {
                whereFilterClause.append("='");
                whereFilterClause.append(columnValue);
                whereFilterClause.append('\'');
            }
        }
        whereFilterClause.append(' ');
    } //if (tasksSearchCriteria != null) ends here
    try
    {
      tempDs = null;
      String curDateStr = tcDateFormatter.format(new Date(),tcDateFormatter.SHORT,tcDateFormatter.LONGDAY,getDataBase());
      String curDateCriteria;
      if(getDataBase().getDatabaseProductName().equals("Oracle")){
                curDateCriteria = new StringBuffer().append(" pxd_start_date < to_date('").append(curDateStr).append("', 'MM/DD/YY HH24:MI:SS')")
                            .append(" and (pxd_end_date > to_date('").append(curDateStr).append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null) ")
                            .toString();
            }else{
                curDateCriteria = new StringBuffer().append(" pxd_start_date < '").append(curDateStr).append("'")
                            .append(" and (pxd_end_date > '").append(curDateStr).append("' or pxd_end_date is null) ")
                            .toString();
            }
      proxyQuery = new StringBuffer().append("select pxd_orig_usr_key proxieduser from pxd where ").append(curDateCriteria).toString();
      tempDs = new tcDataSet();
      tempDs.setQuery(getDataBase(), proxyQuery);
      tempDs.executeQuery();
      if(tempDs.getRowCount() > 0){
            for(i=0, stringLength = tempDs.getRowCount();i < stringLength;i++)
            {
              tempDs.goToRow(i);
              if(i != 0){
                proxiedUsers.append(", ");
              }
              proxiedUsers.append(tempDs.getString("proxieduser"));
            }

          }
    }catch(tcClientDataAccessException  e3){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while getting the database product name."));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e3.getMessage()),e3);
                throw new tcAPIException("Error while getting the database product name.");
            }catch(tcDataAccessException e3){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while getting the database product name."));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e3.getMessage()),e3);
                throw new tcAPIException("Error while getting the database product name.");
            }catch(tcDataSetException e3){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while getting the proxy information for user."));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e3.getMessage()),e3);
                throw new tcAPIException("Error while getting the proxy information for user.");
            }
// Create the query and execute the query
 try{
  StringBuffer selectFieldsNames = new StringBuffer(200);
        selectFieldsNames.append("select req.req_key, req.req_number, req.req_type,");
        selectFieldsNames.append(" req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester,");
        selectFieldsNames.append(" rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
        selectFieldsNames.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type,");
        selectFieldsNames.append(" sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start,");
        selectFieldsNames.append(" sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end,");
        selectFieldsNames.append(" sch.sch_proj_start, sch.sch_offlined,");
        selectFieldsNames.append(" osi.osi_assigned_to,");
        selectFieldsNames.append(" osi.osi_assigned_to_usr_key,");
        selectFieldsNames.append(" osi.osi_create,");
        selectFieldsNames.append(" osi.osi_createby,");
        selectFieldsNames.append(" osi.osi_retry_for,");
        selectFieldsNames.append(" osi.osi_rowver, osi.osi_update,");
        selectFieldsNames.append(" osi.osi_updateby, osi.osi_assigned_to_ugp_key,");
        selectFieldsNames.append(" mil.mil_name, obj.obj_name,");
        selectFieldsNames.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN,");
        selectFieldsNames.append(" asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME,");
        selectFieldsNames.append(" asgnusr.usr_last_name as ASSIGNEE_LAST_NAME,");
        selectFieldsNames.append(" asgnugp.ugp_name, ");

        StringBuffer ugpQueryForWhere;
        ugpQueryForWhere  = new StringBuffer(128);
        ugpQueryForWhere.append("select ugp_key, ugp_name from ugp ");

        StringBuffer fromClause_asgnTo;
        fromClause_asgnTo = new StringBuffer();
        fromClause_asgnTo.append(" from req, ost, usr rqr, sch, sta, orc, pkg, tos, mil, obj,");
        fromClause_asgnTo.append(" osi osi left outer join usr asgnusr on");
        fromClause_asgnTo.append(" osi.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
        fromClause_asgnTo.append(new StringBuffer().append("(").append(ugpQueryForWhere).append(") asgnugp ").toString());
        fromClause_asgnTo.append("on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key");
        fromClause_asgnTo.append(" where rqr.usr_key=req.req_createby and");
        fromClause_asgnTo.append(" sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and");
        fromClause_asgnTo.append(" osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and");
        fromClause_asgnTo.append(" pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and ");
        fromClause_asgnTo.append(" osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key and pkg.pkg_type='Approval' and");
        fromClause_asgnTo.append(" osi.orc_key=req.orc_key and sta.sta_bucket='Pending'");
        fromClause_asgnTo.append(" and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        fromClause_asgnTo.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
        if(whereFilterClause.length() > 0){
            fromClause_asgnTo.append(whereFilterClause.toString());
        }

        StringBuffer fromClause_forRequestObjects;
        fromClause_forRequestObjects = new StringBuffer();
        fromClause_forRequestObjects.append("from req, ost, usr rqr, sch, sta, rqo, obi, orc, pkg, tos , mil, obj,");
        fromClause_forRequestObjects.append(" osi osi left outer join usr asgnusr on");
        fromClause_forRequestObjects.append(" osi.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
        fromClause_forRequestObjects.append(new StringBuffer().append("(").append(ugpQueryForWhere).append(") asgnugp ").toString());
        fromClause_forRequestObjects.append("on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key");
        fromClause_forRequestObjects.append(" where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and");
        fromClause_forRequestObjects.append(" rqo.obi_key=obi.obi_key and");
        fromClause_forRequestObjects.append(" sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and");
        fromClause_forRequestObjects.append(" osi.orc_key=obi.orc_key and");
        fromClause_forRequestObjects.append(" sta.sta_bucket='Pending' and");
        fromClause_forRequestObjects.append(" osi.orc_key=orc.orc_key and");
        fromClause_forRequestObjects.append(" orc.pkg_key=pkg.pkg_key and");
        fromClause_forRequestObjects.append(" pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and ");
        fromClause_forRequestObjects.append(" osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key");
        fromClause_forRequestObjects.append(" and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        fromClause_forRequestObjects.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
        if(whereFilterClause.length() > 0){
            fromClause_forRequestObjects.append(whereFilterClause.toString());
        }



        String strCol;
        strCol = " and osi.osi_assigned_to_usr_key ";
        StringBuffer finalQuery;
        finalQuery  = new StringBuffer(2048);
        finalQuery.append(selectFieldsNames).append("osi.osi_assign_type ");
        finalQuery.append(fromClause_asgnTo);
        finalQuery.append(" union ").append(selectFieldsNames)
              .append("osi.osi_assign_type ");
        finalQuery.append(fromClause_forRequestObjects);
        if(proxiedUsers.length() > 0)
        {
              finalQuery.append(" union ").append(selectFieldsNames)
                      .append("'Proxy' as  osi_assign_type ")
                      .append(fromClause_asgnTo)
                .append(strCol)
                .append("in (")
                      .append(proxiedUsers)
                      .append(") union ").append(selectFieldsNames)
                      .append("'Proxy' as  osi_assign_type ")
                      .append(fromClause_forRequestObjects)
                .append(strCol)
                .append("in (")
                .append(proxiedUsers)
                .append(") ");
        }
        tcDataSet finalQueryDataSet = new tcDataSet();
        finalQueryDataSet.setQuery(getDataBase(),finalQuery.toString());
        finalQueryDataSet.executeQuery();
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));
        return new tcMetaDataSet(finalQueryDataSet.getDataSetData(),getDataBase());
        }catch(tcDataSetException e4){
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e4.getMessage()),e4);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
  }
  private String getUserGroupInClause(ArrayList userGroupMembers,String colName){
        StringBuffer tempClause = new StringBuffer(1024);
        tempClause.append(new StringBuffer().append(" and ( ").append(colName).append(" in (").toString());
        for(int i=0;i< userGroupMembers.size();i++){
            if(i >0){
                if(i%1000 == 0){
                    tempClause.append(new StringBuffer().append(") or ").append(colName).append(" in (").toString());
                } else {
                    tempClause.append(",");
                }
            }
            tempClause.append(userGroupMembers.get(i));
        }
        tempClause.append(") )");
        return tempClause.toString();
    }

public tcResultSet getApprovalTasksAssignedToManagedUsers(long userKey, Map tasksSearchCriteria) throws tcUserNotFoundException,
                                                                                                        tcAPIException,
                                                                                                        tcAttributeNotFoundException
{
    reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers"));
    tcResultSet returnResultSet = null;

    try
        {
        if((getDataBase().getDatabaseProductName()).equalsIgnoreCase("Oracle"))
        {
            returnResultSet = getApprovalTasksAssignedToManagedUsersEnhanced(userKey, tasksSearchCriteria);
        }else{

            returnResultSet = getApprovalTasksAssignedToManagedUsersOriginal(userKey, tasksSearchCriteria);
            }
        }catch(tcDataAccessException e5){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers", "Error while executing query to get approval information."));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers", e5.getMessage()),e5);
                throw new tcAPIException("Error while executing query to get approval information.");
            }catch(tcClientDataAccessException e5){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers", "Error while executing query to get approval information."));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers", e5.getMessage()),e5);
                throw new tcAPIException("Error while executing query to get approval information.");
            }
    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers"));
    return returnResultSet;
} //public tcResultSet getApprovalTasksAssignedToManagedUsers ends here

	/**
	 * Retrieves the pending approval tasks assigned to users whose manager is
	 * the user identified by the passed in user key. Optionally search criteria
	 * can be specified.
	 *
	 * @param      userKey the key of the managing user
	 * @param      searchCriteria The object that specifies the search criteria to
	 *             use in getting the approvals.
	 * @return     A tcResultSet containing the results of the search.
	 * @exception  tcAPIException thrown if an error occurs in the API Framework.
	 * @exception  tcUserNotFoundException thrown if a user does not exist for
	 *             the passed in user key.
	 */
	private tcResultSet getApprovalTasksAssignedToManagedUsersOriginal(long userKey, Map searchCriteria) throws Thor.API.Exceptions.tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal"));
		int x = 0;
		Vector params = null;
		StringBuffer sqlSub = new StringBuffer();
		String propValue = null;
		// -1 means no day limit is applied
		long xlHDLimit = -1L;
		try {
			// First Check if this is a valid User
			String statement = "select usr_key from usr where usr_key = " + userKey;
			tcDataSet obDS = new tcDataSet();
			obDS.setQuery(getDataBase(), statement);
			obDS.executeQuery();

			if (obDS.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}

			propValue = APIUtils.getPTYProperty(getDataBase(),
					"XL.WebAdminHome.CounterDisplay.Type",
					"null");
			if (propValue != null && propValue
					.equals("DayLimit")) {
				propValue = APIUtils.getPTYProperty(getDataBase(),
						"XL.PendingApproval.DayLimit",
						"null");

				if (!propValue.equalsIgnoreCase("null")
						&& !propValue.equals("") && !propValue.equals("0")) {
					xlHDLimit = Long.parseLong(propValue);
				}
			}
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}catch (NumberFormatException nfe) {
			//if the property value is having a non-numeric value in it then we
			//are sending all the open tasks and pending approvals
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
			xlHDLimit = -1L;
		}

		if (searchCriteria != null && searchCriteria.size() > 0) {
			params = new Vector();
			tcMapping[] columnMappings = getColumnNameMap(getMapping(searchCriteria));
			tcMapping columnMapping = null;

			for (x = 0; x < columnMappings.length; x++) {
				sqlSub.append(" and ");
				columnMapping = columnMappings[x];
				String key = columnMapping.name.trim().toUpperCase();

				if (key.startsWith("REQUESTER")) {
					if (key.equals("REQUESTER")) {
						sqlSub.append("rqr.usr_login");
					} else if (key.equals("REQUESTER_FIRST_NAME")) {
						sqlSub.append("upper(rqr.usr_first_name)");
					} else if (key.equals("REQUESTER_LAST_NAME")) {
						sqlSub.append("upper(rqr.usr_last_name)");
					}
				} else if (key.equals("ASSIGNEE_USER_LOGIN")) {
					sqlSub.append("asgnusr.usr_login");
				} else if (key.equals("ASSIGNEE_FIRST_NAME")) {
					sqlSub.append("upper(asgnusr.usr_first_name)");
				} else if (key.equals("ASSIGNEE_LAST_NAME")) {
					sqlSub.append("upper(asgnusr.usr_last_name)");
				} else if (key
						.equals("ASSIGNEE")) {
					String valueStr = null;
					valueStr = columnMappings[x].value.toUpperCase();

					sqlSub.append("(asgnusr.usr_login");

					if (valueStr.indexOf("*") != -1) {
						sqlSub.append(" like ?)");
						params.add(valueStr.replace('*', '%'));
						continue;
					}

					sqlSub.append("=?)");
					params.add(valueStr);
					continue;
				} else {
					// columns named like xxx_... are qualified with their table prefix
					if (columnMappings[x].name.charAt(3) == '_') {
						String prefix = columnMappings[x].name.substring(0, 3);
						sqlSub.append("upper(");
						sqlSub.append(prefix);
						sqlSub.append('.');
						sqlSub.append(columnMappings[x].name);
						sqlSub.append(")");
					} else {
						sqlSub.append("upper(");
						sqlSub.append(columnMappings[x].name);
						sqlSub.append(")");
					}
				}

				String valueStr = columnMappings[x].value.toUpperCase();

				if (valueStr.indexOf("*") != -1) {
					sqlSub.append(" like ?");
					params.add(valueStr.replace('*', '%'));
				} else {
					sqlSub.append("=?");
					params.add(valueStr);
				}
			}

			sqlSub.append(' ');
		}

		// run the query to retrieve the pending approvals assigned to the users
		// managed by the usr identified by the usr key.
		try {
			StringBuffer reqSQL = new StringBuffer();
			reqSQL.append(" from req, usr rqr, sch, sta, orc, pkg, tos, mil, obj, ");
			reqSQL.append("osi osi left outer join usr asgnusr on ");
			reqSQL.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			reqSQL.append("where rqr.usr_key=req.req_createby and ");
			reqSQL.append("sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and ");
			reqSQL.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
			reqSQL.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
			reqSQL.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key and ");
			reqSQL.append("pkg.pkg_type='Approval' and ");
			reqSQL.append("osi.orc_key=req.orc_key and sta.sta_bucket='Pending' ");

			if (xlHDLimit != -1L) {
				reqSQL.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), xlHDLimit));
			}

			if (sqlSub.length() > 0) {
				reqSQL.append(sqlSub.toString());
			}

			StringBuffer objSQL = new StringBuffer();
			objSQL.append("from req, usr rqr, sch, sta, rqo, obi, orc, pkg, tos, mil, obj,  ");
			objSQL.append("osi osi left outer join usr asgnusr on ");
			objSQL.append("osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			objSQL.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
			objSQL.append("rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and ");
			objSQL.append("sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key and sta.sta_bucket='Pending' and ");
			objSQL.append("osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key and ");
			objSQL.append("pkg.pkg_key=tos.pkg_key and tos.tos_key=mil.tos_key and  ");
			objSQL.append("osi.mil_key = mil.mil_key and pkg.obj_key=obj.obj_key ");

			if (xlHDLimit != -1L) {
				objSQL.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), xlHDLimit));
			}
			if (sqlSub.length() > 0) {
				objSQL.append(sqlSub.toString());
			}

			String osiClause = " and osi.osi_assigned_to_usr_key in(";
			StringBuffer sb = new StringBuffer(200);
			sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
			sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
			sb.append(reqSQL);
			sb.append(osiClause);
			sb.append(" select usr_key from usr where usr_manager_key=");
			sb.append(userKey);
			sb.append(" ) union ");
			sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
			sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
			sb.append(objSQL);
			sb.append(osiClause);
			sb.append(" select usr_key from usr where usr_manager_key=");
			sb.append(userKey);
			sb.append(" )");
			tcDataSet dataSetRequests = execPreparedStatement(sb.toString(),
					params, 2);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal"));
			return new tcMetaDataSet(dataSetRequests.getDataSetData(), this.getDataBase());
		}  catch (tcDataAccessException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error occurred while getting requests for usr with key '" + userKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersOriginal", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}
	}
	/**
	 * Retrieves the same pending approvals using subqueries on osi and on the
	 * managed users, excluding requests that are cancelled, closed or not approved.
	 */
	private tcResultSet getApprovalTasksAssignedToManagedUsersEnhanced(long userKey, Map searchCriteria) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced"));

		// -1 means no day limit is applied
		long xlHDLimit = -1L;
		try {
			// First Check if this is a valid User
			String statement = "select usr_key from usr where usr_key = " + userKey;
			tcDataSet obDS = new tcDataSet();
			obDS.setQuery(getDataBase(), statement);
			obDS.executeQuery();

			if (obDS.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}

			String propValue = APIUtils.getPTYProperty(getDataBase(),
					"XL.WebAdminHome.CounterDisplay.Type",
					"null");
			if (propValue != null && propValue
					.equals("DayLimit")) {
				propValue = APIUtils.getPTYProperty(getDataBase(),
						"XL.PendingApproval.DayLimit",
						"null");

				if (!propValue.equalsIgnoreCase("null")
						&& !propValue.equals("") && !propValue.equals("0")) {
					xlHDLimit = Long.parseLong(propValue);
				}
			}
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}catch (NumberFormatException nfe) {
			//if the property value is having a non-numeric value in it then we
			//are sending all the pending approval
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "XL.PendingApproval.DayLimit value is non-numeric. Retrieving all pending approvals."));
			xlHDLimit = -1L;
		}

		// Adding statement related parameter values for the criteria
		Vector params = new Vector();

		Vector valueList = new Vector();
		String sqlSub = translateFilterCriteriaToSQLConstruct(searchCriteria, false, valueList);
		StringBuffer sb = new StringBuffer(200);
		StringBuffer sqlOSI = new StringBuffer(512);

		// assignee users managed by the given user
		StringBuffer sqlASN = new StringBuffer(128);
		sqlOSI.append("select osi.sch_key, osi.pkg_key, osi.req_key, osi.orc_key, osi.mil_key,");
		sqlOSI.append("osi.osi_assign_type, osi.osi_assigned_to, osi_create, osi_createby, ");
		sqlOSI.append("osi_update, osi_updateby, osi.osi_retry_for, osi.osi_rowver, ");
		sqlOSI.append("osi_assigned_to_usr_key, osi.osi_assigned_to_ugp_key ");
		sqlOSI.append("from osi where ");
		sqlOSI.append("osi.osi_assigned_to_usr_key in (");
		sqlOSI.append("select usr_key from usr where usr_manager_key=?");
		params.add(String.valueOf(userKey));
		sqlOSI.append(")");

		if (xlHDLimit != -1L) {
			sqlOSI.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(),
					xlHDLimit));
		}

		sqlASN.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
		sqlASN.append("select usr_key from usr where usr_manager_key=? ");
		sqlASN.append(")");
		params.add(String.valueOf(userKey));

		//Query joined with OST
		sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
		sb.append("sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, mil.mil_name, obj.obj_name, ");
		sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");
		sb.append(" from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
		sb.append("(").append(sqlOSI).append(") osi ");
		sb.append("left outer join (").append(sqlASN).append(") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
		sb.append("where osi.sch_key = sch.sch_key ");
		sb.append("and sch.sch_status = sta.sta_status ");
		sb.append("and sta.sta_bucket = 'Pending' ");
		sb.append("and osi.pkg_key = pkg.pkg_key ");
		sb.append("and pkg.pkg_type = 'Approval' ");
		sb.append("and osi.mil_key = mil.mil_key ");
		sb.append("and pkg.obj_key = obj.obj_key ");
		sb.append("and osi.req_key = req.req_key ");
		sb.append("and req.ost_key = ost.ost_key ");
		sb.append("and ost.ost_status != 'Request Cancelled' ");
		sb.append("and ost.ost_status != 'Request Closed' ");
		sb.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' " );
		sb.append("and rqr.usr_key = req.req_createby ");

		if (sqlSub.length() > 0) {
			sb.append(sqlSub.toString());
			params.addAll(valueList);
		}

		try {
			tcDataSet dataSetRequests = new tcDataSet();
			dataSetRequests = execPreparedStatement(sb.toString(), params, 1);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced"));

			return new tcMetaDataSet(dataSetRequests.getDataSetData(),
					this.getDataBase());
		}  catch (tcDataSetException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}  catch (tcDataAccessException e) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsersEnhanced", e.getMessage()), e);

			throw new tcAPIException("Error while executing query to get approval information.");
		}
	}


   /**
    * Reassigns the specified approval tasks to the specified user.
    *
    * @param                taskInstances       Schedule item keys of the approval tasks to be reassigned.
    * @param                userKey             Key of the user the tasks are reassigned to.
    * @exception            Thor.API.Exceptions.tcUserNotFoundException       If the user does not exist.
    * @exception            Thor.API.Exceptions.tcTaskNotFoundException       If no task is specified, or if one or more of the specified tasks are not found as approval tasks.
    * @exception            Thor.API.Exceptions.tcBulkException               If one or more tasks could not be reassigned.
    * @exception            Thor.API.Exceptions.tcAPIException                Other API Level Exception
    */
   public void reassignApprovalTasksToUser(long[] taskInstances, long userKey)
      throws tcAPIException,
             tcUserNotFoundException,
             tcTaskNotFoundException,
             tcBulkException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser"));

      try {
         // userKey is a long, so the text spliced into the query holds only digits and an optional
         // minus sign.
         String getOrgsQuery = "select usr_key from usr where usr_key = " + userKey;
         tcDataSet getOrgsResults = new tcDataSet();
         getOrgsResults.setQuery(getDataBase(), getOrgsQuery);
         getOrgsResults.executeQuery();
         if (getOrgsResults.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");
      }


      // This runs after the user check. An unknown user with a null or empty array gets
      // tcUserNotFoundException, not tcTaskNotFoundException.
      if ((taskInstances == null) || (taskInstances.length == 0)) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "There is no task instance specified."));
         throw new tcTaskNotFoundException("There is no task instance specified.");
      }

      // The result goes inside the IN list below. The empty check above keeps that list from being
      // empty.
      String taskValuesString = getCommaDelimitedString(taskInstances);
      StringBuffer getTaskQuery = new StringBuffer();
      tcDataSet getTaskRS = new tcDataSet();
      int getTaskRowCount = 0;
      // Rows come back only for tasks whose package type is 'Approval' and whose schedule status
      // has a matching sta row. A task outside these joins counts as not found.
      getTaskQuery.append("select osi.sch_key, osi.orc_key, mil_key, osi_rowver, sta_key, sch_rowver ");
      getTaskQuery.append("from osi,orc,pkg,sch,sta ");
      getTaskQuery.append("where osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key ");
      getTaskQuery.append("and osi.sch_key=sch.sch_key and sch_status=sta_status ");
      getTaskQuery.append("and pkg_type='Approval' and sch.sch_key in (");
      getTaskQuery.append(taskValuesString);
      getTaskQuery.append(")");
      try {
         getTaskRS.setQuery(getDataBase(), getTaskQuery.toString());
         getTaskRS.executeQuery();
         getTaskRowCount = getTaskRS.getRowCount();

         // Every specified task must be found as an approval task
         if ((getTaskRowCount != taskInstances.length)) {
            Hashtable taskLookup = new Hashtable();

            for (int i = 0; i < taskInstances.length; i++) {
               // Only the keys matter here. They are decimal strings, so they are matched against
               // the result's sch_key values as text.
               taskLookup.put(Long.toString(taskInstances[i]), "bogus");
            }

            for (int i = 0; i < getTaskRowCount; i++) {
               getTaskRS.goToRow(i);
               if (taskLookup.containsKey(getTaskRS.getString("sch_key"))) {
                  taskLookup.remove(getTaskRS.getString("sch_key"));
               }
            }

            if (taskLookup.size() > 0) {
               Enumeration enumeration = taskLookup.keys();
               StringBuffer errorStringBuffer = new StringBuffer();
               while (enumeration.hasMoreElements()) {
                  errorStringBuffer.append((String) enumeration.nextElement());
                  errorStringBuffer.append(",");
               }
               reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Task Not Found"));
               // The trailing comma is cut off, and the buffer is never empty here because size is
               // above zero. Keys appear in Hashtable order, not input order.
               throw new tcTaskNotFoundException(errorStringBuffer.substring(0, errorStringBuffer.length() - 1));
            }

            // Reached when the counts differ but every requested key was found among the rows.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Task Not Found"));
            throw new tcTaskNotFoundException();
         }


         // The audit user is parsed from the session's user string before any task is touched. A
         // non-numeric value fails the whole call with nothing reassigned.
         long createdBy = 0;

         AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
         try {
            createdBy = Long.parseLong(getDataBase().getUser());
         } catch (Exception exception) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while re-assigning approval task."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", exception.getMessage()), exception);
            throw new tcAPIException("Error while re-assigning approval task.");
         }

         // These are declared once and reused across iterations. errmap decides whether a bulk
         // exception is thrown, and errcode and errsev are read only through its keys.
         tcError[] maoErrors = null;
         tcError[] maoRejections = null;
         Hashtable errmap = new Hashtable();
         Hashtable errcode = new Hashtable();
         Hashtable errsev = new Hashtable();
         tcScheduleItem mao = null;

         for (int i = 0; i < getTaskRowCount; i++) {
            getTaskRS.goToRow(i);
            String currentKey = getTaskRS.getString("sch_key");

            // Both row versions from the query are handed to the item so that the save works
            // against the rows as they were read.
            mao = new tcScheduleItem((tcOrbServerObject) getDataBase(),
                                     currentKey,
                                     getTaskRS.getString("orc_key"),
                                     getTaskRS.getString("mil_key"),
                                     getTaskRS.getByteArray("sch_rowver"),
                                     getTaskRS.getByteArray("osi_rowver"));

            // Called for every task before this bean is registered as the item's error receiver.
            // The receiver is removed again at the end of the iteration.
            clearErrors();
            mao.addErrorReceiver(this);
            mao.reassignTaskToUser(userKey);

            // The reason is pushed after the in-memory reassignment and before save, so it applies
            // to the write. It is popped once per iteration whether or not the save succeeded.
            ae.pushReason("API", createdBy);
            // Each task is saved on its own and the loop carries on after a failure. Tasks saved
            // before a later failure stay reassigned even though the method ends with a
            // tcBulkException.
            if (!mao.save()){
                maoErrors = mao.getErrors();
                maoRejections = mao.getRejections();

                // Only the first error is recorded for a task, and errors take precedence over
                // rejections. The final branch stores a description only, so errcode and errsev
                // have no entry for that key.
                if(maoErrors.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "maoErrors:"+maoErrors[0].isDescription));
                    errmap.put(currentKey, maoErrors[0].isDescription);
                    errcode.put(currentKey, maoErrors[0].isCode);
                    errsev.put(currentKey,maoErrors[0].isSeverity);
                } else if (maoRejections.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "maoRejections:"+maoRejections[0].isDescription));
                    errmap.put(currentKey,maoRejections[0].isDescription);
                    errcode.put(currentKey,maoRejections[0].isCode);
                    errsev.put(currentKey,maoRejections[0].isSeverity);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error occurred while re-assigning approval task to user."));
                    errmap.put(currentKey,"Error occurred while re-assigning approval task to user.");
                }

            }
            ae.popReason();
            mao.removeErrorReceiver(this);

         }

         if (errmap.size() > 0) {
            // errmap is not changed between these toArray calls. Keys, descriptions and the codes
            // and severities looked up through tmp therefore line up index by index.
            String[] tmp = (String[])errmap.keySet().toArray(new String[0]);
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error occurred while re-assigning one or more approval tasks to user."));
            throw new tcBulkException("Error occurred while re-assigning one or more approval tasks to user.", (String[])errmap.keySet().toArray(new String[0]),
                                      (String[])errmap.values().toArray(new String[0]), getVlauesFromKeySet(tmp,errcode),getVlauesFromKeySet(tmp,errsev));

         }


      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", "Error while re-assigning approval task."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while re-assigning approval task.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToUser"));

   }


   /**
    * This method reassigns all the specified approval tasks to the specified group.
    *
    * @param                taskInstances       Schedule item keys of the approval tasks to be reassigned.
    * @param                grpKey              Key of the group the tasks are reassigned to.
    * @exception            Thor.API.Exceptions.tcGroupNotFoundException      If the target group does not exist.
    * @exception            Thor.API.Exceptions.tcTaskNotFoundException       If no task is specified, or if one or more of the specified tasks are not found as approval tasks.
    * @exception            Thor.API.Exceptions.tcBulkException               If one or more tasks could not be reassigned.
    * @exception            Thor.API.Exceptions.tcAPIException                Other API Level Exception
    */
   public void reassignApprovalTasksToGroup(long[] taskInstances, long grpKey)
      throws tcAPIException,
             tcGroupNotFoundException,
             tcTaskNotFoundException,
             tcBulkException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup"));
      try {
         // The steps are the same as in reassignApprovalTasksToUser, except that this checks ugp
         // and calls reassignTaskToGroup.
         String getOrgsQuery = "select ugp_key from ugp where ugp_key = " + grpKey;
         tcDataSet getOrgsResults = new tcDataSet();
         getOrgsResults.setQuery(getDataBase(), getOrgsQuery);
         getOrgsResults.executeQuery();
         if (getOrgsResults.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Group with key '" + grpKey + "' does not exist."));
            throw new tcGroupNotFoundException("Group with key '" + grpKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while validating if group exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if group exists in database.");
      }

      if ((taskInstances == null) || (taskInstances.length == 0)) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "There is no task instance specified."));
         throw new tcTaskNotFoundException("There is no task instance specified.");
      }

      String taskValuesString = getCommaDelimitedString(taskInstances);
      StringBuffer getTaskQuery = new StringBuffer();
      tcDataSet getTaskRS = new tcDataSet();
      int getTaskRowCount = 0;

      getTaskQuery.append("select osi.sch_key, osi.orc_key, mil_key, osi_rowver, sta_key, sch_rowver ");
      getTaskQuery.append("from osi,orc,pkg,sch,sta ");
      getTaskQuery.append("where osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key ");
      getTaskQuery.append("and osi.sch_key=sch.sch_key and sch_status=sta_status ");
      getTaskQuery.append("and pkg_type='Approval' and sch.sch_key in (");
      getTaskQuery.append(taskValuesString);
      getTaskQuery.append(")");
      try {
         getTaskRS.setQuery(getDataBase(), getTaskQuery.toString());
         getTaskRS.executeQuery();
         getTaskRowCount = getTaskRS.getRowCount();

         // Every specified task must be found as an approval task
         if ((getTaskRowCount != taskInstances.length)) {
            Hashtable taskLookup = new Hashtable();

            for (int i = 0; i < taskInstances.length; i++) {
               taskLookup.put(Long.toString(taskInstances[i]), "bogus");
            }

            for (int i = 0; i < getTaskRowCount; i++) {
               getTaskRS.goToRow(i);
               if (taskLookup.containsKey(getTaskRS.getString("sch_key"))) {
                  taskLookup.remove(getTaskRS.getString("sch_key"));
               }
            }

            if (taskLookup.size() > 0) {
               Enumeration enumeration = taskLookup.keys();
               StringBuffer errorStringBuffer = new StringBuffer();
               while (enumeration.hasMoreElements()) {
                  errorStringBuffer.append((String) enumeration.nextElement());
                  errorStringBuffer.append(",");
               }
               reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Task Not Found"));
               throw new tcTaskNotFoundException(errorStringBuffer.substring(0, errorStringBuffer.length() - 1));
            }

            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Task Not Found"));
            throw new tcTaskNotFoundException();
         }


         long createdBy = 0;

         AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
         try {
            createdBy = Long.parseLong(getDataBase().getUser());
         } catch (Exception exception) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while re-assigning approval task."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", exception.getMessage()), exception);
            throw new tcAPIException("Error while re-assigning approval task.");
         }

         tcError[] maoErrors = null;
         tcError[] maoRejections = null;
         Hashtable errmap = new Hashtable();
         Hashtable errcode = new Hashtable();
         Hashtable errsev = new Hashtable();
         tcScheduleItem mao = null;

         for (int i = 0; i < getTaskRowCount; i++) {
            getTaskRS.goToRow(i);
            String currentKey = getTaskRS.getString("sch_key");

            mao = new tcScheduleItem((tcOrbServerObject) getDataBase(),
                                     currentKey,
                                     getTaskRS.getString("orc_key"),
                                     getTaskRS.getString("mil_key"),
                                     getTaskRS.getByteArray("sch_rowver"),
                                     getTaskRS.getByteArray("osi_rowver"));

            clearErrors();
            mao.addErrorReceiver(this);
            mao.reassignTaskToGroup(grpKey);

            ae.pushReason("API", createdBy);

            // A failed save is recorded and the loop moves on. Tasks already saved stay reassigned
            // when the bulk exception is thrown.
            if (!mao.save()){
                maoErrors = mao.getErrors();
                maoRejections = mao.getRejections();

                // Only the first error or rejection is kept per task. The last branch leaves
                // errcode and errsev without that key.
                if(maoErrors.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "maoErrors:"+maoErrors[0].isDescription));
                    errmap.put(currentKey, maoErrors[0].isDescription);
                    errcode.put(currentKey, maoErrors[0].isCode);
                    errsev.put(currentKey,maoErrors[0].isSeverity);
                } else if (maoRejections.length>0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "maoRejections:"+maoRejections[0].isDescription));
                    errmap.put(currentKey,maoRejections[0].isDescription);
                    errcode.put(currentKey,maoRejections[0].isCode);
                    errsev.put(currentKey,maoRejections[0].isSeverity);
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error occurred while re-assigning approval task to group."));
                    errmap.put(currentKey,"Error occurred while re-assigning approval task to group.");
                }

            }
            ae.popReason();
            mao.removeErrorReceiver(this);
         }


         if (errmap.size() > 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error occurred while re-assigning one or more approval tasks to group."));
            // tmp is taken from the unchanged map, so codes and severities follow the same key
            // order as the keys and descriptions arrays.
            String[] tmp = (String[])errmap.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while re-assigning one or more approval tasks to group.", (String[])errmap.keySet().toArray(new String[0]),
                                      (String[])errmap.values().toArray(new String[0]), getVlauesFromKeySet(tmp,errcode),getVlauesFromKeySet(tmp,errsev));
         }

      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", "Error while re-assigning approval task."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup", tce.getMessage()), tce);
         throw new tcAPIException("Error while re-assigning approval task.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/reassignApprovalTasksToGroup"));


   }



   /**
    * Returns the number of requests created for the user.
    *
    * @param    userKey    Key of the user.
    * @param    onlyPendingRequests    If true only pending requests are considered
    * @return    Number of requests for the user
    * @exception    Thor.API.Exceptions.tcUserNotFoundException        If the user does not exist
    * @exception    Thor.API.Exceptions.tcAPIException                 Other API Level Exception
    */
   public int getNumberOfRequestsCreatedForUser(long userKey, boolean onlyPendingRequests)
      throws tcUserNotFoundException,
      tcAPIException {

      reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser"));
      // The total stays zero when neither count query returns its single row.
      int userRequestsCount =0;
      try {
         String getUserOrgQuery = "select usr_key from usr where usr_key = " + userKey;
         tcDataSet getUserOrgResult = new tcDataSet();
         getUserOrgResult.setQuery(getDataBase(), getUserOrgQuery);
         getUserOrgResult.executeQuery();
         if (getUserOrgResult.getRowCount() == 0) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
         }
      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");
      }


      try {
         // When empty, requests are counted regardless of the status bucket of their tasks.
         String bucketSubQuery = "";
         if (onlyPendingRequests) {
            bucketSubQuery = " and sta.sta_bucket='Pending'";
         }


         // This counts distinct requests whose own order has a task. A request is counted once
         // however many tasks it has.
         String requestByUsrQuery = "select count(distinct req.req_key) as count from req, rqu, osi, sch, sta where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=req.orc_key and rqu.req_key=req.req_key and rqu.usr_key=" +
            userKey + bucketSubQuery;
         tcDataSet requestByUsrResult = new tcDataSet();
         requestByUsrResult.setQuery(getDataBase(), requestByUsrQuery);
         requestByUsrResult.executeQuery();
         // An aggregate without GROUP BY yields one row. Any other row count leaves the running
         // total unchanged.
         if (requestByUsrResult.getRowCount() == 1) {
            userRequestsCount = userRequestsCount + requestByUsrResult.getInt("count");
         }


         // This adds a second count to the first one rather than taking a union. A request reached
         // both through req.orc_key and through one of its object instances counts once in each
         // query, so it adds 2 to the total.
         String requestByObjQuery = "select count(distinct req.req_key) as count from req, rqu, osi, sch, sta, rqo, obi where req.req_key=rqo.req_key and rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key and rqu.req_key=req.req_key and rqu.usr_key=" +
            userKey + bucketSubQuery;
         tcDataSet requestByObjResult = new tcDataSet();
         requestByObjResult.setQuery(getDataBase(), requestByObjQuery);
         requestByObjResult.executeQuery();
         if (requestByObjResult.getRowCount() == 1) {
            userRequestsCount = userRequestsCount + requestByObjResult.getInt("count");

         }

      } catch (tcDataSetException tce) {
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", "Error while validating if user exists in database."));
         reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser", tce.getMessage()), tce);
         throw new tcAPIException("Error while validating if user exists in database.");

      }

      reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedForUser"));
      return userRequestsCount;
   }

    /**
     * Counts the requests created by the given user, reached through process tasks. An unknown
     * user key is rejected before any counting.
     */
    public int getNumberOfRequestsCreatedByUser(long createdByUserKey, boolean activeOnly) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
        int numberOfRequests = 0;
        try {
            // Verify that the createdByUserKey belongs to a valid user.
            String userExist = "select usr_key from usr where usr_key = " + createdByUserKey;
            tcDataSet userExistDS = new tcDataSet();
            userExistDS.setQuery(this.getDataBase(), userExist);
            userExistDS.executeQuery();
            // Validating the user first makes an unknown key fail instead of silently returning 0.
            if (userExistDS.getRowCount() == 0) {
                String errorMessage = "User with key '" + createdByUserKey + "' does not exist.";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", errorMessage));
                throw new tcUserNotFoundException(errorMessage);
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        try {
            String activeSQL = "";
            // With activeOnly set, a request is counted only if it has a task in the Pending
            // bucket.
            if (activeOnly) {
                activeSQL = " and sta.sta_bucket='Pending'";
            }

            // Count requests linked to a task through the request's own process instance
            String request1SQL = "select count(distinct req.req_key) as count from req, osi, sch, sta";
            request1SQL = request1SQL + " where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=req.orc_key";
            request1SQL = request1SQL + " and req.req_createby=" + createdByUserKey + activeSQL;
            tcDataSet request1DS = new tcDataSet();
            request1DS.setQuery(this.getDataBase(), request1SQL);
            request1DS.executeQuery();
            // A count query yields one row. Any other row count adds nothing, which leaves the
            // total unchanged.
            if (request1DS.getRowCount() == 1) {
                numberOfRequests = numberOfRequests + request1DS.getInt("count");
            }

            // Count requests linked to a task through the request's object instances
            String request2SQL = "select count(distinct req.req_key) as count from req, osi, sch, sta, rqo, obi";
            request2SQL = request2SQL + " where req.req_key=rqo.req_key and rqo.obi_key=obi.obi_key and sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=obi.orc_key";
            request2SQL = request2SQL + " and req.req_createby=" + createdByUserKey + activeSQL;
            tcDataSet request2DS = new tcDataSet();
            request2DS.setQuery(this.getDataBase(), request2SQL);
            request2DS.executeQuery();
            if (request2DS.getRowCount() == 1) {
                numberOfRequests = numberOfRequests + request2DS.getInt("count");
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfRequestsCreatedByUser"));
        return numberOfRequests;
    }

    /**
     * Counts distinct requests with a pending task assigned to the user, either directly or
     * through one of the user's groups.
     */
    public long getNumberOfPendingRequests(long pendingUsrKey) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests"));
        StringBuffer buf = new StringBuffer(1024);
        tcDataSet rs = new tcDataSet();
        tcDataSet rs1 = new tcDataSet();
        try {
            // Verify that the user key belongs to a valid user.
            String userExist = "select usr_key from usr where usr_key = " + pendingUsrKey;
            rs.setQuery(this.getDataBase(), userExist);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                String errorMessage = "User with key '" + pendingUsrKey + "' does not exist.";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", errorMessage));
                throw new tcUserNotFoundException(errorMessage);
            }
            // Collects the keys of the groups the user belongs to, so that tasks assigned to any
            // of those groups are counted as well.
            ArrayList ugpUsrKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), Long.toString(pendingUsrKey)), "ugp_key");
            // Build the SQL query to get the numbers of pending requests
            buf.append("select count(distinct osi.req_key) as count from orc orc, ");
            buf.append("osi osi, sch sch, sta sta ");
            buf.append("where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key ");
            buf.append("and osi.orc_key=orc.orc_key and (osi.osi_assigned_to_usr_key=");
            buf.append(pendingUsrKey);
            buf.append(" or " + APIUtils.getInClause(ugpUsrKeys, "osi.osi_assigned_to_ugp_key", false));
            buf.append(") and sta.sta_bucket='Pending' ");
            // Only process instances whose orc_target is 3 or 2 are included.
            buf.append("and (orc.orc_target=");
            buf.append(3);
            buf.append(" or orc.orc_target=");
            buf.append(2);
            buf.append(") ");
            // Tasks not tied to a request are excluded. Counting distinct req_key means a request
            // with several pending tasks counts once.
            buf.append("and osi.req_key is not null");
            rs1.setQuery(this.getDataBase(), buf.toString());
            rs1.executeQuery();
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests"));
            return rs1.getLong("count");
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", "Error occurred while getting the number of pending requests"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequests", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting the number of pending requests");
        }
    }

    /**
     * Moves a request from stage flag 1 to stage flag 2. A missing request raises tcAPIException;
     * a request at any other stage raises tcInvalidStatusException.
     */
    public void initiateRequestApproval(long reqKey) throws tcInvalidStatusException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/initiateRequestApproval"));
        tcDataSet reqDS = null;
        tcDataSet staReqDS = null;
        tcREQ req = null;
        String comment = null;
        tcRQC rqc = null;

        try {

            // Query for req to determine if the request exist in the database
            reqDS = new tcDataSet();
            // The existence check comes first, so a missing request gives a different exception
            // from one that exists but has the wrong stage.
            reqDS.setQuery(this.getDataBase(), "select req_key, req_stage_flag from req where req_key=" + reqKey);
            reqDS.executeQuery();

            if (reqDS.getRowCount() <= 0) {
                String errorMessage = "Request with key = " + reqKey + " does not exist in the database";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", errorMessage));
                throw new tcAPIException(errorMessage);
            }

            // Check the status of the request
            String query = "select req.req_key, req.req_number, req.req_rowver, ost.ost_status from req req, ost ost where req.req_stage_flag=1 and req.req_key=" + reqKey + "  and req.ost_key = ost.ost_key";
            staReqDS = new tcDataSet();
            staReqDS.setQuery(this.getDataBase(), query);
            staReqDS.executeQuery();

            if (staReqDS.getRowCount() > 0) {
                // The request is loaded with the row version read just above.
                req = new tcREQ(this, staReqDS.getString("req_key"), staReqDS.getByteArray("req_rowver"));
                req.setInt("req_stage_flag", 2); // 2 = Initiate approval
                // When the stage change fails to save, an Admin comment naming the request number
                // is recorded before throwing. If that comment also fails to save, its error is
                // thrown instead.
                if (!req.save()) {
                    comment = "Unable to initiate request approval for Request ID: " + staReqDS.getString("req_number");
                    rqc = new tcRQC(this, null, new byte[0]);
                    rqc.setString("req_key", staReqDS.getString("req_key"));
                    rqc.setString("rqc_comment", comment);
                    rqc.setString("rqc_type", "Admin");
                    if (!rqc.save()) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while adding request comment"));
                        throw new tcAPIException("An error occurred while adding request comment");
                    }
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while initiating the request approval"));
                    throw new tcAPIException("An error occurred while initiating the request approval");
                }
            } else {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", reqDS.getString("ost_status")));
                throw new tcInvalidStatusException(reqDS.getString("ost_status"));
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", "An error occurred while initiating the request approval"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/initiateRequestApproval", ex.getMessage()), ex);
            throw new tcAPIException("An error occurred while initiating the request approval");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/initiateRequestApproval"));
    }

    /**
     * Returns the provisioning details of the object instances in the given
     * request, for requests targeted at users ("U") or organizations ("O").
     * @param requestID key of the request
     */
    public Thor.API.tcResultSet getProvisioningDetail(long requestID) throws tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getProvisioningDetail"));
        tcDataSet ds = null;
        try {
            // to determine whether provisioned to a user or organization , get the
            // req_target_type value;
            String sql = "select req_target_type from req where req_key = " + requestID;
            ds = new tcDataSet();
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
            String sql_target = ds.getString("req_target_type");

            if (sql_target.equals("U")) {
                sql = "select obj_name,obi.obi_key,obi_status,orc_status,pkg_name,oiu_key,oiu.usr_key, "
                    + "oiu.oiu_offlined_date, usr_login,usr_first_name,usr_last_name,"
                    + "orc_tos_instance_key,orc.orc_key "
                    + "from rqo,oiu,obi,obj,orc,pkg,usr "
                    + "where rqo.obi_key = oiu.obi_key "
                    + "and rqo.obi_key = obi.obi_key "
                    + "and obj.obj_key = obi.obj_key "
                    + "and oiu.orc_key = orc.orc_key "
                    + "and orc.pkg_key = pkg.pkg_key "
                    + "and oiu.usr_key = usr.usr_key "
                    + "and rqo.req_key = " + requestID;
            } else if (sql_target.equals("O")) {
                sql = "select obj_name,obi.obi_key,obi_status,orc_status,pkg_name,oio_key,oio.act_key,act_name,"
                    + "orc_tos_instance_key,orc.orc_key "
                    + "from rqo,oio,obi,obj,orc,pkg,act "
                    + "where  rqo.obi_key = oio.obi_key "
                    + "and rqo.obi_key = obi.obi_key "
                    + "and obj.obj_key = obi.obj_key "
                    + "and oio.orc_key = orc.orc_key "
                    + "and orc.pkg_key = pkg.pkg_key "
                    + "and oio.act_key = act.act_key "
                    + "and rqo.req_key = " + requestID;
            } else {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", "Request Target is not for either users or organizations"));
                throw new tcAPIException("Request Target is not for either users or organizations");
            }

            // ds is reused, so the detail rows replace the single target-type row.
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", "Error while getting provisioning detail for the request"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getProvisioningDetail", e.getMessage()), e);
            throw new tcAPIException("Error while getting provisioning detail for the request");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getProvisioningDetail"));
        return new tcMetaDataSet(ds.getDataSetData(), this.getDataBase());
    }

    /**
     * Lists the pending approval tasks for the request, one row per task. Each row carries the
     * assignee user, group, milestone and object names looked up afterwards.
     */
    public Thor.API.tcResultSet getPendingApprovals(long requestID)
        throws tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovals"));
        tcDataSet ds = null;
        tcDataSet dsUsr = null;
        tcDataSet dsUgp = null;
        tcDataSet dsSch = null;
        try {
            String sql;
            // The condition 1=2 returns no rows, so this query only gives ds the columns of the
            // result, all initially empty. osi_assign_type is selected as '' so that the column
            // exists even though no listed table supplies it.
            sql = "select mil_name,usr_key,usr_login,usr_first_name,usr_last_name," +
                  "ugp_key,ugp_name,obj_name,sch_key, "+
                  "'' as osi_assign_type " +
                  "from mil,ugp,usr,obj,sch where 1=2";
            ds = new tcDataSet();
            ds.setQuery(this.getDataBase(), sql);
            ds.executeQuery();
            ds.getRowCount();
            HashMap criteria = new HashMap();
            // Restricts the approval tasks to the given request.
            criteria.put("Requests.Key", String.valueOf(requestID));
            // The approvals are looked up for the user of the current database connection, whose
            // name must parse as a long. A non-numeric value surfaces as the generic
            // tcAPIException from the catch below.
            tcResultSet pendingApprovalsRS = getApprovalTasksAssignedToUser(Long.parseLong(this.getDataBase().getUser()), criteria);
            String usrKey = "";
            String ugpKey = "";
            String schKey = "";
            for (int i=0; i<pendingApprovalsRS.getRowCount(); i++) {
                pendingApprovalsRS.goToRow(i);
                // Every approval after the first is written into a newly inserted row. The insert
                // and delete for the first row run only when there is exactly one approval.
                if (i != 0) {
                     ds.insertRow();
                }
                if (i == 0 && pendingApprovalsRS.getRowCount() == 1) {
                     ds.insertRow();
                     ds.deleteRow();
                }
                ds.getRowCount();
                ds.setString("osi_assign_type", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assign Type"));
                ds.setString("usr_key", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assigned To User Key"));
                ds.setString("ugp_key", pendingApprovalsRS.getStringValue("Process Instance.Task Information.Assigned To Group Key"));
                ds.setString("sch_key", pendingApprovalsRS.getStringValue("Process Instance.Task Details.Key"));
                // The non-empty keys are gathered into comma-separated lists for the IN clauses
                // below. For example, user keys 5 and 9 give "5, 9". A key that repeats across
                // approvals repeats in the list.
                if (!ds.getString("usr_key").equals("")) {
                        if (usrKey.equals("")) {
                            usrKey = ds.getString("usr_key");
                        } else {
                            usrKey +=  ", " + ds.getString("usr_key");
                        }
                }
                if (!ds.getString("ugp_key").equals("")) {
                        if (ugpKey.equals("")) {
                            ugpKey = ds.getString("ugp_key");
                        } else {
                            ugpKey +=  ", " + ds.getString("ugp_key");
                        }
                }
                if (!ds.getString("sch_key").equals("")) {
                        if (schKey.equals("")) {
                            schKey = ds.getString("sch_key");
                        } else {
                            schKey +=  ", " + ds.getString("sch_key");
                        }
                }
            }
            // Each lookup runs only when at least one key was gathered, so no query with an empty
            // IN list is built. Otherwise the data set stays null, and the merge loop below checks
            // for that.
            if (!usrKey.equals("")) {
               sql = "select usr_key,usr_login,usr_first_name,usr_last_name from usr where usr_key in (" +
                     usrKey + ")";
               dsUsr = new tcDataSet();
               dsUsr.setQuery(this.getDataBase(), sql);
               dsUsr.executeQuery();
            }
            if (!ugpKey.equals("")) {
               sql = "select ugp_key,ugp_name from ugp where ugp_key in (" +
                     ugpKey + ")";
               dsUgp = new tcDataSet();
               dsUgp.setQuery(this.getDataBase(), sql);
               dsUgp.executeQuery();
            }
            if (!schKey.equals("")) {
                sql = "select sch.sch_key,mil_name,obj_name from sch,osi,mil,orc,pkg,obj " +
                               "where sch.sch_key = osi.sch_key and mil.mil_key = osi.mil_key " +
                               "and osi.orc_key = orc.orc_key and orc.pkg_key = pkg.pkg_key and " +
                               "obj.obj_key = pkg.obj_key " +
                               "and sch.sch_key in (" + schKey + ")";
                dsSch = new tcDataSet();
                dsSch.setQuery(this.getDataBase(), sql);
                dsSch.executeQuery();
            }
            // The looked-up names are merged into ds by a linear search. The first matching row
            // wins, and a key with no match leaves its name columns empty.
            for (int i=0;i<ds.getRowCount();i++) {
              ds.goToRow(i);
              String sDsSchKey = ds.getString("sch_key");
              String sDsUsrKey = ds.getString("usr_key");
              String sDsUgpKey = ds.getString("ugp_key");
              if (!sDsUsrKey.equals("") && dsUsr != null) {
                 for (int j=0;j<dsUsr.getRowCount();j++) {
                   dsUsr.goToRow(j);
                   if (sDsUsrKey.equals(dsUsr.getString("usr_key"))) {
                      ds.setString("usr_login",dsUsr.getString("usr_login"));
                      ds.setString("usr_first_name",dsUsr.getString("usr_first_name"));
                      ds.setString("usr_last_name",dsUsr.getString("usr_last_name"));
                      break;
                   }
                 }
              }

              if (!sDsUgpKey.equals("") && dsUgp != null) {
                 for (int j=0;j<dsUgp.getRowCount();j++) {
                   dsUgp.goToRow(j);
                   if (sDsUgpKey.equals(dsUgp.getString("ugp_key"))) {
                      ds.setString("ugp_name",dsUgp.getString("ugp_name"));
                      break;
                   }
                 }
              }

              if (!sDsSchKey.equals("") && dsSch != null) {
                 for (int j=0;j<dsSch.getRowCount();j++) {
                   dsSch.goToRow(j);
                   if (sDsSchKey.equals(dsSch.getString("sch_key"))) {
                      ds.setString("mil_name",dsSch.getString("mil_name"));
                      ds.setString("obj_name",dsSch.getString("obj_name"));
                      break;
                   }
                 }
              }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovals", "Error while getting pending approvals for the request"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovals", e.getMessage()), e);
            throw new tcAPIException("Error while getting pending approvals for the request");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovals"));
        return new tcMetaDataSet(ds.getDataSetData(), this.getDataBase());
    }

    public tcResultSet findObjects(String actionType, String userKeys[], String objectType, String arrRequestKeyStatus[], String arrObjectInstanceStatus[], Map userInfo)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/findObjects"));
        tcMetaDataSet resultSet = null;
        try
        {
            String statusCondition = APIUtils.getStatusCondition(actionType, arrRequestKeyStatus, arrObjectInstanceStatus);
            // "U" searches user-held instances through oiu by usr_key, and "O" searches
            // organization-held instances through oio by act_key. Any other value throws.
            if(objectType.equals("U"))
            {
                tcDataSet ds = new tcDataSet();
                StringBuffer sb = new StringBuffer();
                // This builds one derived table per key, T0 to Tn-1, as a comma-separated FROM
                // list. The select reads only T0, so rows come from the first key's objects,
                // narrowed by the join conditions below.
                for(int i = 0; i < userKeys.length; i++)
                {
                    if(i == 0)
                        sb.append("select distinct T0.obj_name, T0.obj_key from ");
                    sb.append("(select distinct obj_name,obj.obj_key from oiu,obi,obj,ost ");
                    sb.append("where oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key ");
                    sb.append("and ost.ost_key = oiu.ost_key ");
                    // The status text sits between "ost.ost_key = oiu.ost_key " and "and
                    // oiu.usr_key", so it must be empty or hold complete clauses that end in a
                    // space.
                    sb.append(statusCondition);
                    sb.append("and oiu.usr_key = ");
                    sb.append(keyValue(userKeys[i]));
                    sb.append(") T");
                    sb.append(String.valueOf(i));
                    if(i != userKeys.length - 1)
                        sb.append(",");
                    sb.append(" ");
                }

                // Join every per-key subquery to T0 on obj_key so only objects shared by all keys remain
                boolean myflag = false;
                for(int i = 0; i < userKeys.length; i++)
                    if(userKeys.length > 1)
                    {
                        // With three keys this writes "where T0.obj_key = T1.obj_key  and
                        // T0.obj_key = T2.obj_key ". The " and " is skipped for i == 1 because
                        // that condition follows "where " directly.
                        if(i == 0)
                        {
                            sb.append("where ");
                            myflag = true;
                        } else
                        {
                            if(i > 1)
                                sb.append(" and ");
                            sb.append("T0.obj_key = T");
                            sb.append(String.valueOf(i));
                            sb.append(".obj_key ");
                        }
                    }

                if(userKeys == null || userKeys.length == 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Incorrect User keys or Organization keys"));
                    throw new tcAPIException("Incorrect User keys or Organization keys");
                }
                // With a single key no join condition is written, so "where 1=1" gives the
                // statement a WHERE clause in every case.
                if(!myflag)
                    sb.append(" where 1=1 ");
                String query = sb.toString();
                ds.setQuery(getDataBase(), sb.toString(), userInfo, true);
                ds.executeQuery();
                resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
            } else
            if(objectType.equals("O"))
            {
                tcDataSet ds = new tcDataSet();
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < userKeys.length; i++)
                {
                    if(i == 0)
                        sb.append("select distinct T0.obj_name, T0.obj_key from ");
                    sb.append("(select distinct obj_name,obj.obj_key from oio,obi,obj,ost ");
                    sb.append("where oio.obi_key = obi.obi_key and obi.obj_key = obj.obj_key ");
                    sb.append("and ost.ost_key = oio.ost_key ");
                    // Organization instances are filtered by actionType directly. Enable keeps
                    // only 'Disabled' instances, Disable drops 'Disabled' and 'Revoked', and
                    // Revoke drops only 'Revoked'. The check runs once per key.
                    if(actionType.equals("Enable"))
                        sb.append("and ost_status = 'Disabled' ");
                    else
                    if(actionType.equals("Disable"))
                        sb.append("and ost.ost_status != 'Disabled' and ost.ost_status != 'Revoked' ");
                    else
                    if(actionType.equals("Revoke"))
                        sb.append("and ost.ost_status != 'Revoked' ");
                    else
                    {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "actionType should be Enable,Disable or Revoke"));
                        throw new tcAPIException("actionType should be Enable,Disable or Revoke");
                    }
                    // The key is matched as an act_key here, where the user branch matches
                    // oiu.usr_key.
                    sb.append("and oio.act_key = ");
                    sb.append(keyValue(userKeys[i]));
                    sb.append(") T");
                    sb.append(String.valueOf(i));
                    if(i != userKeys.length - 1)
                        sb.append(",");
                    sb.append(" ");
                }

                boolean myflag = false;
                for(int i = 0; i < userKeys.length; i++)
                    if(userKeys.length > 1)
                    {
                        if(i == 0)
                        {
                            sb.append("where ");
                            myflag = true;
                        } else
                        {
                            if(i > 1)
                                sb.append(" and ");
                            sb.append("T0.obj_key = T");
                            sb.append(String.valueOf(i));
                            sb.append(".obj_key ");
                        }
                    }

                if(userKeys == null || userKeys.length == 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Incorrect User keys or Organization keys"));
                    throw new tcAPIException("Incorrect User keys or Organization keys");
                }
                if(!myflag)
                    sb.append(" where 1=1 ");
                ds.setQuery(getDataBase(), sb.toString(), userInfo, true);
                ds.executeQuery();
                resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
            } else
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "type should be either U or O"));
                throw new tcAPIException("type should be either U or O");
            }
        }
        catch(Exception e)
        {
            // Every exception raised in the try block is replaced here by this one generic
            // message, including the argument checks thrown above. The cause goes only to the log.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", "Error while getting resource objects"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/findObjects", e.getMessage()), e);
            throw new tcAPIException("Error while getting resource objects");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/findObjects"));
        return resultSet;
    }

    public tcResultSet findObjects(String actionType, String userKeys[], String objectType, Map userInfo)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/findObjects"));
        // This delegates with empty request-key and instance status arrays, so only actionType
        // shapes the status condition.
        tcResultSet result = findObjects(actionType, userKeys, objectType, APIUtils.EMPTY_STRING_ARRAY, APIUtils.EMPTY_STRING_ARRAY, userInfo);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/findObjects"));
        return result;
    }

    public void removeRequestObject(String reqKey, String objInstitenceKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
        tcRequestObject oRequestObject = null;
        tcDataSet ds = new tcDataSet();
        tcError errors[] = null;
        tcError rejections[] = null;
        try
        {
            // This is checked first so that a missing request raises tcRequestNotFoundException.
            // That stays distinct from tcRequestObjectInvalidException, which means the request
            // exists but does not hold this object instance.
            String strSQL = "select req_key from req where req_key=" + keyValue(reqKey);
            ds.setQuery(getDataBase(), strSQL);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException((new StringBuilder()).append("Request with key '").append(reqKey).append("' does not exist.").toString());
            }
            strSQL = "select rqo.req_key, rqo.obi_key, rqo.obj_key, rqo_rowver, obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + keyValue(reqKey) + " and rqo.obi_key=" + keyValue(objInstitenceKey);
            ds.setQuery(getDataBase(), strSQL);
            ds.executeQuery();
            if(ds.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", (new StringBuilder()).append("Request with key '").append(reqKey).append("' for object with key '").append(objInstitenceKey).append("' does not exist.").toString()));
                throw new tcRequestObjectInvalidException((new StringBuilder()).append("Request with key '").append(reqKey).append("' for object with key '").append(objInstitenceKey).append("' does not exist.").toString());
            }
            // Both row versions, from rqo and obi, come from the same joined row read just above.
            oRequestObject = new tcRequestObject(this, reqKey, ds.getString("obj_key"), objInstitenceKey, ds.getByteArray("rqo_rowver"), ds.getByteArray("obi_rowver"));
            clearErrors();
            oRequestObject.addErrorReceiver(this);
            // On failure, errors take precedence over rejections, and a failed delete with neither
            // still throws. The receiver is detached before any of these throws.
            if(!oRequestObject.delete())
            {
                errors = oRequestObject.getErrors();
                rejections = oRequestObject.getRejections();
                oRequestObject.removeErrorReceiver(this);
                if(errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Encountered Errors while deleting record"));
                    throw new tcAPIException("Encountered Errors while deleting record");
                }
                if(rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Encountered Rejections while deleting record"));
                    throw new tcAPIException("Encountered Rejections while deleting record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", "Error occurred while deleting request object."));
                throw new tcAPIException("Error occurred while deleting request object.");
            }
            oRequestObject.removeErrorReceiver(this);
        }
        catch(tcDataSetException e)
        {
            // Only data-set failures are wrapped here. tcRequestNotFoundException,
            // tcRequestObjectInvalidException and the tcAPIException thrown above reach the caller
            // unchanged, and so does an invalid key from keyValue.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", (new StringBuilder()).append("Error occurred while removing a request with key (").append(reqKey).append(") for object with key (").append(objInstitenceKey).append(").").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestObject", e.getMessage()), e);
            throw new tcAPIException((new StringBuilder()).append("Error occurred while removing a request with key (").append(reqKey).append(") for object with key (").append(objInstitenceKey).append(").").toString());
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestObject"));
    }

    public tcResultSet getSelectedResolutionInstances(String reqKey, String userOrOrg)
        throws tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances"));
        tcDataSet ds = null;
        tcMetaDataSet resultSet = null;
        try
        {
            ds = new tcDataSet();
            StringBuffer sb = new StringBuffer();
            // "U" lists user instances recorded in riu along with login and names, and "O" lists
            // organization instances from rio along with act_name. Both are ordered by obj_name.
            // Any other value throws, and the catch below turns that into its generic message.
            if(userOrOrg.equals("U"))
            {
                sb.append("select obj_name,riu.obj_key,riu.obi_key,riu.oiu_key,usr_login,usr_first_name,usr_last_name ");
                sb.append("from riu,obj,usr ");
                sb.append("where riu.obj_key = obj.obj_key and riu.usr_key = usr.usr_key ");
                sb.append("and req_key = ");
                sb.append(keyValue(reqKey));
                sb.append(" order by obj_name");
            } else
            if(userOrOrg.equals("O"))
            {
                sb.append("select obj_name,rio.obj_key,rio.obi_key,rio.oio_key,act_name ");
                sb.append("from rio,obj,act ");
                sb.append("where rio.obj_key = obj.obj_key and rio.act_key = act.act_key ");
                sb.append("and req_key = ");
                sb.append(keyValue(reqKey));
                sb.append(" order by obj_name");
            } else
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", "Type should either U or O"));
                throw new tcAPIException("Type should either U or O");
            }
            ds.setQuery(getDataBase(), sb.toString());
            ds.executeQuery();
            resultSet = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
        }
        catch(Exception e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", "Error occurred while getting select resolution instances"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting select resolution instances");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getSelectedResolutionInstances"));
        return resultSet;
    }

    /**
     * Every key spliced into SQL in this class passes through here, so only a canonical signed
     * decimal long reaches the statement text. For example " 0042 " becomes "42", while null, "",
     * "12a" or a value beyond Long.MAX_VALUE raise tcAPIException naming the key.
     */
    private static String keyValue(String key)
        throws tcAPIException
    {
        if(key == null)
            throw new tcAPIException("Invalid key 'null'");
        try
        {
            return String.valueOf(Long.parseLong(key.trim()));
        }
        catch(NumberFormatException e)
        {
            throw new tcAPIException("Invalid key '" + key + "'");
        }
    }

	/**
	  * Returns all the approval tasks assigned to the subgroups for provided usr.
	  *
	  * <p>The tcResultSet returned holds request, requester, schedule, task, milestone,
	  * object and assignee columns.
	  * <p>Map criteria can be used to filter the results. The result set can be restricted 
	  * by user login, first name, last name, user key, group key and group name. Each search criteria key and search 
	  * criteria value is passed as an attribute of the Map. The following table illustrates 
	  * allowed search criteria attributes along with the possible values for them.
	  * <br><br>
	  * <table border=1>
	  * <tr bgcolor=#dddddd><th>key</th><th>value</th></tr>
	  * 
	  * <tr><td>REQUESTER</td><td>User Login of requester</td></tr>
	  * <tr><td>REQUESTER_FIRST_NAME</td><td>Requesters FirstName.</td></tr>
	  * <tr><td>REQUESTER_LAST_NAME</td><td>Requesters LastName.</td></tr>
	  * <tr><td>ASSIGNEE</td><td>Assignee User Login of Approval Task/Name of Group</td></tr>
	  * <tr><td>ASSIGNEE_USER_LOGIN</td><td>User Login of the assignee</td></tr>
	  * <tr><td>ASSIGNEE_FIRST_NAME</td><td>First Name of the assignee</td></tr>
	  * <tr><td>ASSIGNEE_LAST_NAME</td><td>Last Name of the assignee</td></tr>
	  * <tr><td>UGP_NAME</td><td>Name of Group the task is assigned to</td><tr> 
	  * </table>
	  * @param userKey
	  *			The key of the user for which tasks needs to be returned
	  * @param criteria
	  *			The criteria specified as a Map could be {}.
	  * @param includeIndirect
	  *			Boolean value indicating whether to include the tasks specified for the groups the user 
	  *			belongs to indirectly i.e. groups of groups otherwise just tasks for direct groups the 
	  *			user belongs to
	  * @return A tcResultSet containing a list of approval tasks for the subgroups.
	  * @throws tcAPIException
	  *	Thrown if a database query fails.
	  * @throws tcUserNotFoundException
	  *	Thrown if the user is not found.
	  */
	public tcResultSet getApprovalTasksAssignedToSubgroups(long userKey, Map criteria, boolean includeIndirect)
		throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups"));
		long				dayLimit = -1;
		StringBuffer		criteriaSQL = new StringBuffer();
		tcMapping[]			search;
		ArrayList			usrKeys = null;
		ArrayList			groupKeys = null;
		long				osiKey = 0;
		StringBuffer		approvalQuery;
		tcDataSet			approvalTasks;

		try
		{
			//check whether the user exists
			String query="select usr_key from usr where usr_key = " + userKey;
			tcDataSet checkUserExists=new tcDataSet();
			checkUserExists.setQuery(getDataBase(),query);
			checkUserExists.executeQuery();
			if(checkUserExists.getRowCount()==0)
			{
				reqLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
									"User with key '" + userKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
			}
			// Get the group keys in which user is a member
			groupKeys = APIUtils.dataSetToArrayList(tcUSR.getIndirectGroupMembership(getDataBase(), userKey + "" , includeIndirect), "ugp_key");

			// Get keys of the users who are members of those groups
			StringBuffer sBuff = new StringBuffer();
			sBuff.append("select distinct (usr.usr_key) from usr usr, usg usg where usr.usr_key = usg.usr_key ");
			sBuff.append(APIUtils.getInClause(groupKeys, "usg.ugp_key"));
			query = sBuff.toString();
			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), query);
			rs.executeQuery();
			usrKeys = APIUtils.dataSetToArrayList(rs, "usr_key");

			String show = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
			if( show != null && show.equals("DayLimit"))
			{
				String limit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");

				if( !(limit.equalsIgnoreCase("null") || limit.equals("") || limit.equals("0")))
				{
					dayLimit = Long.parseLong(limit);
				}
			}
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								"Error while validating if user exists in database."));
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								e.getMessage()), e);

			throw new tcAPIException("Error while validating if user exists in database.");
		}
		catch (NumberFormatException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups",
								"XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));

			dayLimit = -1;
		}

		if (criteria != null && criteria.size() > 0)
		{
			search = getColumnNameMap(getMapping(criteria));

			onSearch: for (int i = 0; i < search.length; i++)
			{
				criteriaSQL.append( " and " );
				String key = search[i].name.trim().toUpperCase();
				if( key.startsWith("REQUESTER"))
				{
					if( key.equals( "REQUESTER" ))
					{
						criteriaSQL.append("rqr.usr_login");
					}
					else if( key.equals("REQUESTER_FIRST_NAME"))
					{
						criteriaSQL.append("upper(rqr.usr_first_name)");
					}
					else if( key.equals( "REQUESTER_LAST_NAME"))
					{
						criteriaSQL.append("upper(rqr.usr_last_name)");
					}
				}
				else
				{
					if( key.equals( "ASSIGNEE_USER_LOGIN"))
					{
						criteriaSQL.append( "asgnusr.usr_login");
					}
					else if( key.equals( "ASSIGNEE_FIRST_NAME"))
					{
						criteriaSQL.append( "upper(asgnusr.usr_first_name)" );
					}
					else if (key.equals("ASSIGNEE_LAST_NAME"))
					{
						criteriaSQL.append( "upper(asgnusr.usr_last_name)" );
					}
					else if( key.equals( "UGP_NAME" ))
					{
						criteriaSQL.append( "upper(asgnugp.ugp_name)");
					}
					// assignee user login or group name.
					else if( key.equals("ASSIGNEE"))
					{
						// Quotes are doubled so the value stays a single SQL literal.
						String value = search[i].value.toUpperCase().replaceAll("'", "''");
						criteriaSQL.append("(");
						criteriaSQL.append("asgnusr.usr_login");
						if( value.indexOf("*") != -1 )
						{
							criteriaSQL.append(" like '");
							criteriaSQL.append(value.replace('*','%'));
							criteriaSQL.append('\'');
						}
						else
						{
							criteriaSQL.append("='");
							criteriaSQL.append(value);
							criteriaSQL.append('\'');
						}
						criteriaSQL.append(" or upper(asgnugp.ugp_name)");
						if( value.indexOf("*") != -1 )
						{
							criteriaSQL.append(" like '");
							criteriaSQL.append(value.replace('*','%'));
							criteriaSQL.append("')");
						}
						else
						{
							criteriaSQL.append("='");
							criteriaSQL.append(value);
							criteriaSQL.append("')");
						}
						continue onSearch;
					}
					else
					{
						// Check for table.field naming convention where table is
						// a three letter code.
						if( search[i].name.charAt( 3 ) == '_' )
						{
							String qualifier = search[i].name.substring( 0, 3 );
							criteriaSQL.append( "upper(" );
							criteriaSQL.append( qualifier );
							criteriaSQL.append( '.' );
							criteriaSQL.append( search[i].name );
							criteriaSQL.append( ")" );
						}
						else
						{
							criteriaSQL.append( "upper(" );
							criteriaSQL.append( search[i].name );
							criteriaSQL.append( ")" );
						}
					}
				}

				// add field value for search
				// Quotes are doubled so the value stays a single SQL literal.
				String value = search[i].value.toUpperCase().replaceAll("'", "''");
				// '*' in the value means a wildcard match
				if( value.indexOf("*") != -1 )
				{
					criteriaSQL.append(" like '");
					criteriaSQL.append(value.replace('*','%'));
					criteriaSQL.append('\'');
				}
				else
				{
					criteriaSQL.append('=');
					criteriaSQL.append('\'');
					criteriaSQL.append(value);
					criteriaSQL.append('\'');
				}
			}
			criteriaSQL.append(' ');
		}

		try
		{

			// Get the request details of the approval tasks pending
		// for the group specified.
			approvalTasks = new tcDataSet();
			approvalQuery = new StringBuffer(2048);
			StringBuffer	osiQuery;
			osiQuery = new StringBuffer( 512 );
			StringBuffer asgnUsrQuery = new StringBuffer( 128 );
			StringBuffer asgnUgpQuery = new StringBuffer( 128 );

			osiQuery.append( "select " );
			osiQuery.append( "orc_key, ");
			osiQuery.append( "osi_assigned_to_usr_key, ");
			osiQuery.append("mil_key, ");
			osiQuery.append("osi.osi_retry_for, ");
			osiQuery.append("osi_create, ");
			osiQuery.append("osi_createby, ");
			osiQuery.append("osi.osi_assigned_to, ");
			osiQuery.append("osi_update,  ");
			osiQuery.append("osi_updateby, ");
			osiQuery.append("osi.osi_rowver, ");
			osiQuery.append("osi.osi_assign_type, ");
			osiQuery.append("osi.osi_assigned_to_ugp_key, ");
			osiQuery.append("osi.sch_key, ");
			osiQuery.append("osi.req_key, ");
			osiQuery.append("osi.pkg_key ");
			osiQuery.append( "from osi where ");
			osiQuery.append(APIUtils.getInClause(usrKeys, "osi.osi_assigned_to_usr_key", false));

			if( dayLimit != -1 )
			{
				// Get the tasks assigned in the day limit.
				// Gets the clause specific to dbms being used.
				osiQuery.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));
			}

			osiQuery.append( " UNION " );

			osiQuery.append( "select " );
			osiQuery.append( "orc_key, ");
			osiQuery.append( "osi_assigned_to_usr_key, ");
			osiQuery.append("mil_key, ");
			osiQuery.append("osi.osi_retry_for, ");
			osiQuery.append("osi_create, ");
			osiQuery.append("osi_createby, ");
			osiQuery.append("osi.osi_assigned_to, ");
			osiQuery.append("osi_update,  ");
			osiQuery.append("osi_updateby, ");
			osiQuery.append("osi.osi_rowver, ");
			osiQuery.append("osi.osi_assign_type, ");
			osiQuery.append("osi.osi_assigned_to_ugp_key, ");
			osiQuery.append("osi.sch_key, ");
			osiQuery.append("osi.req_key, ");
			osiQuery.append("osi.pkg_key ");
			osiQuery.append( "from osi where ");
			osiQuery.append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false));

			if( dayLimit != -1 )
			{
				// Get the tasks assigned in the day limit.
				// Gets the clause specific to dbms being used.
				 osiQuery.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));
			}

			asgnUsrQuery.append( "select usr_key, usr_first_name, usr_last_name, usr_login " );
			asgnUsrQuery.append( "from usr where ");
			asgnUsrQuery.append( APIUtils.getInClause( usrKeys, "usr_key",  false ));

			asgnUgpQuery.append( "select ugp_key, ugp_name from ugp where ");
			asgnUgpQuery.append( APIUtils.getInClause( groupKeys, "ugp_key",  false));

			approvalQuery.append( "select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, " );
			approvalQuery.append( "req.req_obj_action, req.req_rowver, " );
			approvalQuery.append( "rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
			approvalQuery.append( "sch.sch_key, sch.sch_rowver, " );
			approvalQuery.append( "sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, " );
			approvalQuery.append( "sch.sch_actual_start, sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, " );
			approvalQuery.append( "sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, " );
			approvalQuery.append( "osi.osi_create, osi.osi_createby, ");
			approvalQuery.append( "osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key, osi.osi_assign_type, " );
			approvalQuery.append( "mil.mil_name, obj.obj_name, " );
			approvalQuery.append( "asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, " );
			approvalQuery.append( "asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name " );
			approvalQuery.append( " from req, ost, usr rqr, sch, sta, pkg, mil, obj, ");
			approvalQuery.append( "(" + osiQuery + ") osi ");
			// We need to do outer joins so that if assigned to a group there
			// will be a row even though there is no info for osi_assigned_to_usr_key
			approvalQuery.append("left outer join (" +  asgnUsrQuery + ") asgnusr on osi.osi_assigned_to_usr_key=asgnusr.usr_key ");
			approvalQuery.append("left outer join (" + asgnUgpQuery + ") asgnugp on osi.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			approvalQuery.append( "where osi.sch_key = sch.sch_key " );
			approvalQuery.append( "and sch.sch_status = sta.sta_status " );
			approvalQuery.append( "and sta.sta_bucket = 'Pending' " );
			// Only tasks of approval workflows.
			approvalQuery.append( "and osi.pkg_key = pkg.pkg_key " );
			approvalQuery.append( "and pkg.pkg_type = 'Approval' " );
			approvalQuery.append( "and osi.mil_key = mil.mil_key " );
			approvalQuery.append( "and pkg.obj_key = obj.obj_key " );
			approvalQuery.append( "and osi.req_key = req.req_key " );
			approvalQuery.append( "and req.ost_key = ost.ost_key " );
			approvalQuery.append( "and ost.ost_status != 'Request Cancelled' " );
			approvalQuery.append( "and ost.ost_status != 'Request Closed' " );
			approvalQuery.append( " and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
			approvalQuery.append( "and rqr.usr_key = req.req_createby " );
			if( criteriaSQL.length() > 0 )
			{
				approvalQuery.append( criteriaSQL.toString() );
			}
			approvalTasks.setQuery(getDataBase(), approvalQuery.toString());
			approvalTasks.executeQuery();
			
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup"));
			return new tcMetaDataSet(approvalTasks.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException e)
		{
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
								"Error while executing query to get approval information."));
			reqLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcRequestOperationsBean/getApprovalTasksAssignedToSubgroup",
								e.getMessage()), e);
			throw new tcAPIException("Error while executing query to get approval information.");
		}


	}
	private boolean offlineApprovals()
	{
            try
            {
                    String query="select pty_value from pty where pty_keyword='XL.OfflineApprovals'";
                    tcDataSet offlineSet = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "SystemProperties");
                    if( offlineSet.getRowCount() == 0)
                    {
                            return false;
                    }

                    if(!offlineSet.getString("pty_value").equalsIgnoreCase("true"))
                    {
                            return false;
                    }
                    else
                    {
                            return true;
                    }
            }
            catch(tcDataSetException ex)
            {
                    reqLogger.error(LoggerMessages.getMessage(
                                            "ErrorMethodDebug",
                                            "tcRequestOperationsBean/offlineApprovals",
                                            ex.getMessage()), ex);
            }
            return false;
	}
	/**@param mesg
	 * -Operation Name as in the tcRequestOperations
	 * @param params
	 * -Params as passed in the tcRequestoperations
	 * @param timeScheduled
	 * -Time the task is scheduled for
	 */
	private void submitTaskMessagetoOfflineQueue(String mesg, Map params,Timestamp timeScheduled)
	{
		try
		{
                    ProcessTaskOfflineMessageProducer msgProducer = new ProcessTaskOfflineMessageProducer();
                    msgProducer.sendMessage(new ProcessTaskOfflineMessage(getDataBase().getUser(),mesg,timeScheduled,params), getDataBase().getUser(),getDataBase());
		} 
		catch(Exception ex)
		{
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/submitTaskMessagetoOfflineQueue",ex.getMessage()), ex);
		}
	}

    /**
     * Gets the request information and the pending tasks of the request that
     * the session user may act on (own, group, proxy or managed user tasks).
     */
   public RequestDetail getRequestDetail(String requestKey, String requestNumber){
        RequestDetail requestDetail = new RequestDetail();
        try
        {
            String queryString = null;
            String requestParameter;
            String userLogin = null;
            String taskKey;
            if (requestKey != null && !requestKey.equals(""))
            {

                queryString = "select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver,req_createby"
                    + " from req where req_key = ?";
                requestParameter = requestKey;
            }
            else
            {
                queryString = "select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver,req_createby"
                    + " from req where req_number = ?";
                requestParameter = requestNumber;
            }
            PreparedStatementUtil requestStatement = new PreparedStatementUtil();
            requestStatement.setStatement(getDataBase(), queryString);
            requestStatement.setString(1, requestParameter);
            requestStatement.execute();
            tcDataSet requestDataSet = requestStatement.getDataSet();
            String reqKey = requestDataSet.getString("req_key");
            requestDetail.setRequestResultSet(new tcMetaDataSet(requestDataSet.getDataSetData(), getDataBase()));
            String requesterKey = requestDataSet.getString("req_createby");
            queryString = "select rqr.usr_login as requester,rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name"
                + " from usr rqr where usr_key = "
                + " " + requesterKey;
            tcDataSet requesterDataSet = new tcDataSet();
            requesterDataSet.setQuery(getDataBase(), queryString);
            requesterDataSet.executeQuery();
            queryString = "select sch.sch_key, sch.sch_rowver, sch.sch_status, sch.sch_type, sch.sch_update, sch.sch_updateby, sch.sch_action, sch.sch_actual_start, "
                    + "sch.sch_actual_end, sch.sch_create, sch.sch_createby, sch.sch_proj_end, sch.sch_proj_start, sch.sch_offlined, osi.osi_assigned_to, osi.osi_assigned_to_usr_key, "
                    + "osi.osi_create, osi.osi_createby, osi.osi_retry_for, osi.osi_rowver, osi.osi_update, osi.osi_updateby, osi.osi_assigned_to_ugp_key,osi.mil_key,osi.osi_assign_type  "
                    + " from osi osi,sch sch,sta"
                    + " where sta.sta_status=sch.sch_status and sta.sta_bucket='Pending' and  sch.sch_key = osi.sch_key"
                    + " and osi.req_key = "
                    + reqKey;
            tcDataSet taskDataSet = new tcDataSet();
            taskDataSet.setQuery(getDataBase(), queryString);
            taskDataSet.executeQuery();
            requestDetail.setTaskResultSet(new tcMetaDataSet(taskDataSet.getDataSetData(), getDataBase()));

            Vector userGrps = null;
            Vector proxyUsers=null;
            tcDataSet userGroups;

            String sessionUserKey = getDataBase().getUser();
            String assigneeUserKey;
            String assigneeUserGroupKey;
            for(int i=0; i < taskDataSet.getRowCount(); i++){
                taskDataSet.goToRow(i);
                assigneeUserKey = taskDataSet.getString("osi_assigned_to_usr_key");
                String assignedToUserId = null;
                boolean isPrcsV = false;
                // task assigned to the session user
                if(sessionUserKey.equals(assigneeUserKey)){
                    String assignedTo;
                    HashMap tempTaskMap;
                    String schKey = taskDataSet.getString("sch_key");
                    if (requestDetail.getTaskInfo() == null)
                       requestDetail.setTaskInfo(new HashMap());
                    tempTaskMap = (HashMap) requestDetail.getTaskInfo().get(schKey);
                    if (tempTaskMap == null) {
                        tempTaskMap = new HashMap();
                        requestDetail.getTaskInfo().put(schKey, tempTaskMap);
                        taskKey = taskDataSet.getString("mil_key");
                        String taskInfoQuery = "select obj_name, mil_name, pkg_type from mil mil,tos tos,pkg pkg,obj obj where mil.tos_key = tos.tos_key and tos.pkg_key = pkg.pkg_key and obj.obj_key = pkg.obj_key and mil.mil_key = " + taskKey;
                        tcDataSet taskInfoDataSet = new tcDataSet();
                        taskInfoDataSet.setQuery(getDataBase(),taskInfoQuery);
                        taskInfoDataSet.executeQuery();
                        isPrcsV = taskInfoDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning") ? true : false;
                        assignedTo = taskInfoDataSet.getString("obj_name");
                        String taskName = taskInfoDataSet.getString("mil_name");
                        tempTaskMap.put("Objects.Name", assignedTo);
                        tempTaskMap.put("Process Definition.Tasks.Task Name", taskName);
                    }

                    String userId = getDataBase().getUserLogin();
                    assignedToUserId= userId;
                    tempTaskMap.put("Process Instance.Task Information.Assignee User ID", assignedToUserId);
                    String userloginQuery = "select usr_first_name as ASSIGNEE_FIRST_NAME ,usr_last_name as ASSIGNEE_LAST_NAME from usr where usr_login =  ?";
                    PreparedStatementUtil userLoginDataSet = new PreparedStatementUtil();
                    userLoginDataSet.setStatement(getDataBase(),userloginQuery.toString());
                    userLoginDataSet.setString(1, getDataBase().getUserLogin().toUpperCase());
                    userLoginDataSet.execute();
                    String userName = userLoginDataSet.getDataSet().getString("ASSIGNEE_FIRST_NAME");
                    tempTaskMap.put("Process Instance.Task Information.Assignee First Name", userName);

                    userName = userLoginDataSet.getDataSet().getString("ASSIGNEE_LAST_NAME");
                    tempTaskMap.put("Process Instance.Task Information.Assignee Last Name", userName);
                }
                assigneeUserGroupKey = taskDataSet.getString("osi_assigned_to_ugp_key");
                if(userGrps == null){
                    userGrps = new Vector();
                    userGroups = tcUSR.getMemberOf(getDataBase(), sessionUserKey);
                    for(int j=0; j < userGroups.getRowCount(); j++){
                        userGroups.goToRow(j);
                        userGrps.add(userGroups.getString("ugp_key"));
                    }
                }
                // task assigned to a group of the session user
                if(!assigneeUserGroupKey.equals("")&& userGrps.contains(assigneeUserGroupKey)){
                    String assignedTo;
                    HashMap tempTaskMap;
                    String schKey = taskDataSet.getString("sch_key");
                    if (requestDetail.getTaskInfo() == null)
                       requestDetail.setTaskInfo(new HashMap());
                    tempTaskMap = (HashMap) requestDetail.getTaskInfo().get(schKey);
                    if (tempTaskMap == null) {
                        tempTaskMap = new HashMap();
                        requestDetail.getTaskInfo().put(schKey, tempTaskMap);
                        taskKey = taskDataSet.getString("mil_key");
                        String taskInfoQuery = "select obj_name, mil_name, pkg_type from mil mil,tos tos,pkg pkg,obj obj where mil.tos_key = tos.tos_key and tos.pkg_key = pkg.pkg_key and obj.obj_key = pkg.obj_key and mil.mil_key = " +taskKey;
                        tcDataSet taskInfoDataSet = new tcDataSet();
                        taskInfoDataSet.setQuery(getDataBase(),taskInfoQuery);
                        taskInfoDataSet.executeQuery();
                        isPrcsV = taskInfoDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning") ? true : false;
                        assignedTo = taskInfoDataSet.getString("obj_name");
                        String taskName = taskInfoDataSet.getString("mil_name");
                        tempTaskMap.put("Objects.Name", assignedTo);
                        tempTaskMap.put("Process Definition.Tasks.Task Name", taskName);
                        if (assigneeUserKey!= null && assigneeUserKey.length()>0){
                            userLogin = "select usr_login from usr where usr_key = " + assigneeUserKey;
                            tcDataSet userLoginDataSet = new tcDataSet();
                            userLoginDataSet.setQuery(getDataBase(), userLogin);
                            userLoginDataSet.executeQuery();
                            String userLoginString = userLoginDataSet.getString("usr_login");
                            tempTaskMap.put("Process Instance.Task Information.Assignee User ID", userLoginString);
                            assignedToUserId = userLoginString;
                            String userLoginQuery = "select usr_first_name as ASSIGNEE_FIRST_NAME ,usr_last_name as ASSIGNEE_LAST_NAME from usr where usr_key =  "+assigneeUserKey;
                            tcDataSet user = new tcDataSet();
                            user.setQuery(getDataBase(), userLoginQuery);
                            user.executeQuery();
                            String userName = user.getString("ASSIGNEE_FIRST_NAME");
                            tempTaskMap.put("Process Instance.Task Information.Assignee First Name", userName);

                            userName = user.getString("ASSIGNEE_LAST_NAME");
                            tempTaskMap.put("Process Instance.Task Information.Assignee Last Name", userName);
                        }
                        else  {
                            String usergrouuserIdName = "select ugp_name from ugp where ugp_key = " + assigneeUserGroupKey;
                            userGroups = new tcDataSet();
                            userGroups.setQuery(getDataBase(), usergrouuserIdName);
                            userGroups.executeQuery();
                            tempTaskMap.put("Groups.Group Name", userGroups.getString("ugp_name"));
                        }
                    }
                    String userIdgroupName = "select ugp_name from ugp where ugp_key = " + assigneeUserGroupKey;
                    userGroups = new tcDataSet();
                    userGroups.setQuery(getDataBase(), userIdgroupName);
                    userGroups.executeQuery();
                    tempTaskMap.put("Groups.Group Name", userGroups.getString("ugp_name"));
                }
                if(proxyUsers == null){
                   proxyUsers = new Vector();
                   String mediumDateFormat = tcDateFormatter.format(new Date(),
                          tcDateFormatter.LONG, tcDateFormatter.MEDIUM,getDataBase());

                   String dateCheckString;
                   if (getDataBase().getDatabaseProductName().equals("Oracle"))
                          dateCheckString =  " and pxd_start_date < to_date('"+mediumDateFormat+"', 'MM/DD/YY HH:MI:SS AM') and (pxd_end_date > to_date('"+mediumDateFormat+"', " +
                                                     "'MM/DD/YY HH:MI:SS AM') or pxd_end_date is null) ";

                   else
                      dateCheckString =  " and pxd_start_date < '"+mediumDateFormat+"' and (pxd_end_date > '"+mediumDateFormat+"' or pxd_end_date is null) ";
                   String queryString1 = "select pxd_orig_usr_key from pxd where pxd_proxy_key=" + sessionUserKey +
                                  dateCheckString;
                   tcDataSet pxusers = new tcDataSet();
                   pxusers.setQuery(getDataBase(),queryString1);
                   pxusers.executeQuery();
                   for(int j=0; j < pxusers.getRowCount(); j++){
                       pxusers.goToRow(j);
                       proxyUsers.add(pxusers.getString("pxd_orig_usr_key"));
                   }
                }
                // task assigned to a user for whom the session user is an active proxy
                if(proxyUsers.contains(assigneeUserKey)){
                    String assignedTo;
                    HashMap tempTaskMap;
                    String schKey = taskDataSet.getString("sch_key");
                    if (requestDetail.getTaskInfo() == null)
                       requestDetail.setTaskInfo(new HashMap());
                    tempTaskMap = (HashMap) requestDetail.getTaskInfo().get(schKey);
                    if (tempTaskMap == null) {
                        tempTaskMap = new HashMap();
                        requestDetail.getTaskInfo().put(schKey, tempTaskMap);
                        taskKey = taskDataSet.getString("mil_key");
                        String taskInfoQuery = "select obj_name, mil_name, pkg_type from mil mil,tos tos,pkg pkg,obj obj where mil.tos_key = tos.tos_key and tos.pkg_key = pkg.pkg_key and obj.obj_key = pkg.obj_key and mil.mil_key = " + taskKey;
                        tcDataSet taskInfoDataSet = new tcDataSet();
                        taskInfoDataSet.setQuery(getDataBase(),taskInfoQuery);
                        taskInfoDataSet.executeQuery();
                        isPrcsV = taskInfoDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning") ? true : false;
                        assignedTo = taskInfoDataSet.getString("obj_name");
                        String taskName = taskInfoDataSet.getString("mil_name");
                        tempTaskMap.put("Objects.Name", assignedTo);
                        tempTaskMap.put("Process Definition.Tasks.Task Name", taskName);
                    }
                    String userloginQuery = "select usr_login,usr_first_name as ASSIGNEE_FIRST_NAME ,usr_last_name as ASSIGNEE_LAST_NAME from usr where usr_key = "+assigneeUserKey;
                    tcDataSet userLoginDataSet = new tcDataSet();
                    userLoginDataSet.setQuery(getDataBase(),userloginQuery.toString());
                    userLoginDataSet.executeQuery();
                    String userName = userLoginDataSet.getString("ASSIGNEE_FIRST_NAME");
                    String userId = userLoginDataSet.getString("usr_login");
                    tempTaskMap.put("Process Instance.Task Information.Assignee User ID", userId);
                    tempTaskMap.put("Process Instance.Task Information.Assignee First Name", userName);
                    userName = userLoginDataSet.getString("ASSIGNEE_LAST_NAME");
                    tempTaskMap.put("Process Instance.Task Information.Assignee Last Name", userName);
                }

                // task assigned to a user managed by the session user
                if(assignedToUserId ==null && !assigneeUserKey.equals("")){
                    String queryString1 = "select usr_login, usr_key from usr where usr_key = " + assigneeUserKey +" and usr_manager_key = " +
                        sessionUserKey ;

                    tcDataSet manager = new tcDataSet();
                    manager.setQuery(getDataBase(),queryString1);
                    manager.executeQuery();
                    if(manager.getRowCount()> 0){
                        String assignedTo;
                        HashMap tempTaskMap;
                        String schKey = taskDataSet.getString("sch_key");
                        if (requestDetail.getTaskInfo() == null)
                           requestDetail.setTaskInfo(new HashMap());
                        tempTaskMap = (HashMap) requestDetail.getTaskInfo().get(schKey);
                        if (tempTaskMap == null) {
                            tempTaskMap = new HashMap();
                            requestDetail.getTaskInfo().put(schKey, tempTaskMap);
                            taskKey = taskDataSet.getString("mil_key");
                            String taskInfoQuery = "select obj_name, mil_name, pkg_type from mil mil,tos tos,pkg pkg,obj obj where mil.tos_key = tos.tos_key and tos.pkg_key = pkg.pkg_key and obj.obj_key = pkg.obj_key and mil.mil_key = " + taskKey;
                            tcDataSet taskInfoDataSet = new tcDataSet();
                            taskInfoDataSet.setQuery(getDataBase(),taskInfoQuery);
                            taskInfoDataSet.executeQuery();
                            isPrcsV = taskInfoDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning") ? true : false;
                            assignedTo = taskInfoDataSet.getString("obj_name");
                            String taskName = taskInfoDataSet.getString("mil_name");
                            tempTaskMap.put("Objects.Name", assignedTo);
                            tempTaskMap.put("Process Definition.Tasks.Task Name", taskName);
                        }

                        String managerUserId = manager.getString("usr_login");
                        long managerUserKey = manager.getLong("usr_key");
                        tempTaskMap.put("Process Instance.Task Information.Assignee User ID", managerUserId);
                        String userLoginQuery = "select usr_first_name as ASSIGNEE_FIRST_NAME ,usr_last_name as ASSIGNEE_LAST_NAME from usr where usr_key = "+managerUserKey;
                        tcDataSet user = new tcDataSet();
                        user.setQuery(getDataBase(), userLoginQuery);
                        user.executeQuery();
                        String userName = user.getString("ASSIGNEE_FIRST_NAME");
                        tempTaskMap.put("Process Instance.Task Information.Assignee First Name", userName);

                        userName = user.getString("ASSIGNEE_LAST_NAME");
                        tempTaskMap.put("Process Instance.Task Information.Assignee Last Name", userName);
                    }

                }


                String schKey = taskDataSet.getString("sch_key");
                if (requestDetail.getTaskInfo() == null){
                    taskDataSet.deleteRow();
                    i=i-1;
                }
                else{// we have a value in requestDetail, but maybe there is no key for current schKey
                    HashMap oldTaskMap = (HashMap) requestDetail.getTaskInfo().get(schKey);
                    if (oldTaskMap == null || isPrcsV == true){
                        taskDataSet.deleteRow();
                        i=i-1;
                        if (isPrcsV==true){
                            requestDetail.getTaskInfo().remove(schKey);

                        }
                    }
                }



            }
             if((requestDetail.getTaskInfo() != null) && (requestDetail.getTaskInfo().size()== 0))
                 requestDetail.setTaskInfo(null);
        }catch(Exception e){
            reqLogger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug", "tcRequestOperationsBean/getRequestDetail",
                "Error while executing query to get request information."));
                  reqLogger.error(LoggerMessages.getMessage(
                                      "ErrorMethodDebug",
                                      "tcRequestOperationsBean/getRequestDetail",
                                      e.getMessage()), e);
        }
        return requestDetail;
    }

   private String[] getVlauesFromKeySet(String[] SelectedKeys,Hashtable msoKeyMsoName){
      String[] values = new String[SelectedKeys.length];
      for(int i=0; i<SelectedKeys.length; i++){
         values[i] = (String)msoKeyMsoName.get(SelectedKeys[i]);
      }
      return values;
   }
    public tcResultSet getPendingApprovalTasksAssignedToUser(
        long userKey,
        Map parameterMap)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUser"));


      tcResultSet taskmetaDataSet =getPendingApprovalTasksAssignedToUserEnhanced(userKey, parameterMap);
        reqLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUser"));

        return taskmetaDataSet;
    }

    // Builds and runs the query for pending approval tasks assigned to a user,
    // including assignments made through groups and proxied users.
    private tcResultSet getPendingApprovalTasksAssignedToUserOriginal(long usrKey, Map criteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal"));
        String query  = "";
        int columnCount = 0;
        Vector bindings = null;
        int unionCount = 0;
        String extra = null;
        String taskAssignedToUserOnly;

        // Check that the user with usrKey exists in the database
        try
        {
            // Read the XL.ShowTaskAssignedToGroupUserOnly property, defaulting to FALSE
        	taskAssignedToUserOnly = APIUtils.getPTYProperty(this.getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            // usrKey is a long, so the concatenated SQL holds only digits.
            String usrQuery = "select usr_key from usr where usr_key = " + usrKey;
            tcDataSet usrResultSet = new tcDataSet();
            usrResultSet.setQuery(this.getDataBase(), usrQuery);
            usrResultSet.executeQuery();
            // No row for usrKey means the user does not exist, reported as
            // tcUserNotFoundException; a data-set failure here becomes tcAPIException.
            if (usrResultSet.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }
        }
        catch(tcDataSetException tce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tce.getMessage()), tce);
            // The cause is logged above and only a fixed message goes to the caller.
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        Object userList = null;
        // With no criteria, bindings stays null and query stays empty.
        if (criteria != null && criteria.size() > 0)
        {
            // create collection for binding params
            bindings = new Vector();

            // get criteria fields
            tcMapping[] mapping = getMapping(criteria);
            tcMapping[] queryFields = getColumnNameMap(mapping);

            userList = null;
	        // 1=2 returns no rows; the query runs only so hasColumn can check the criterion name
	        // against OTI's columns.
	        String perCriteria = " SELECT * FROM OTI WHERE 1=2 "; 
            tcDataSet per = new tcDataSet();
            per.setQuery(getDataBase(), perCriteria);

            try
            {
                per.executeQuery();
            }
            catch(tcDataSetException e)
            {
                // A failure here is only logged; the criteria are still built.
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error retrieving columns from oti."));
            }

            // add each criteria field to the query as a bound param
            for (int i=0; i<queryFields.length; i++)
            {
                try
                {
                    // Every criterion starts with " and " because it is appended after the fixed
                    // WHERE conditions of each union branch.
                    query += " and ";
                    String nameTrimed = queryFields[i].name.trim().toUpperCase();
                    if(nameTrimed.startsWith("REQUESTER"))
                    {
                        // Requester fields are matched on the requester alias rqr, not on OTI.
                        if (nameTrimed.equals("REQUESTER"))
                            query += "rqr.usr_login";
                        else if (nameTrimed.equals("REQUESTER_FIRST_NAME"))
                            query += "upper(rqr.usr_first_name)";
                        else if (nameTrimed.equals("REQUESTER_LAST_NAME"))
                            query += "upper(rqr.usr_last_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_USER_LOGIN"))
                    {
                        query += "asgnusr.usr_login";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_FIRST_NAME"))
                    {
                        query += "upper(asgnusr.usr_first_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE_LAST_NAME"))
                    {
                        query += "upper(asgnusr.usr_last_name)";
                    }
                    else if(nameTrimed.equals("UGP_NAME"))
                    {
                        query += "upper(asgnugp.ugp_name)";
                    }
                    else if(nameTrimed.equals("ASSIGNEE"))
                    {
                        // match the value against both the assigned user login and the assigned group name
                        String sVal = queryFields[i].value.toUpperCase();
                        query += "(asgnusr.usr_login";
                        if (sVal.indexOf("*") != -1)
                        {
                            query =  query + " like ?";
                            // '*' is the caller's wildcard and becomes '%' for like.
                            bindings.add(sVal.replace('*', '%'));
                        }
                        else
                        {
                            query +="=?";
                            bindings.add(sVal);
                        }
                        query +=" or upper(asgnugp.ugp_name)";
                        if (sVal.indexOf("*") != -1)
                        {
                            query =  query + " like ?)";
                            bindings.add(sVal.replace('*', '%'));
                        }
                        else
                        {
                            query +="=?)";
                            bindings.add(sVal);
                        }
                        // Skips the shared value step below, which has already been done for both
                        // placeholders.
                        continue;
                    }
                    else
                    {
                        // A name that is an OTI column is qualified with the OTI alias.
                        if (per.hasColumn(queryFields[i].name))
                        {
                            query += "upper( OTI.";
                            query += queryFields[i].name;
                            query += " )";
                        }
                        else
                        {
                            // Criterion names are written into the SQL text unbound, so a name is
                            // accepted only if it has letters, digits, '_', '$' or '#'; values
                            // always go in as bound parameters.
                            if (!isColumnName(queryFields[i].name.trim()))
                            {
                                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Invalid attribute name '" + queryFields[i].name + "'."));
                                throw new tcAttributeNotFoundException("Invalid attribute name '" + queryFields[i].name + "'.");
                            }
                            // a name like "abc_..." is qualified with its three-letter table prefix
                            if (queryFields[i].name.charAt(3) == '_')
                            {
                                String columnPrefix = queryFields[i].name.substring(0, 3);
                                query += "upper(";
                                query += columnPrefix;
                                query += '.';
                                query += queryFields[i].name;
                                query += ")";
                            }
                            else
                            {
                                query += "upper(";
                                query += queryFields[i].name;
                                query += ")";
                            }
                        }
                    }

                    // The value is upper-cased to match the upper() applied to most columns, and
                    // '*' becomes the SQL wildcard, e.g. "jo*" binds "JO%" with like, while "JOHN"
                    // binds with =.
                    String sVal = queryFields[i].value.toUpperCase();
                    if (sVal.indexOf("*") != -1)
                    {
                        query =  query + " like ?";
                        bindings.add(sVal.replace('*', '%'));
                    }
                    else
                    {
                        query +="=?";
                        bindings.add(sVal);
                    }
                }
                catch(tcDataSetException e)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error getting the atribute list"));
                }
            }
            // Trailing space keeps the next appended SQL from running into the last placeholder.
            query += ' ';
        }

        // Get the requests for the user
        tcDataSet resultSet = null;
        try
        {
			// This FROM/WHERE joins oti to req directly and keeps only pkg_type 'Approval' tasks;
			// the one built below also goes through rqo and obi and does not filter on pkg_type.
			StringBuffer commonNeedAssFromStatement= new StringBuffer();
			commonNeedAssFromStatement.append(" from req, ost, usr rqr, mil, obj, ");
			commonNeedAssFromStatement.append("oti oti left outer join usr asgnusr on ");
			commonNeedAssFromStatement.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
			commonNeedAssFromStatement.append("ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			commonNeedAssFromStatement.append("where rqr.usr_key=req.req_createby and ");
			commonNeedAssFromStatement.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
			commonNeedAssFromStatement.append("oti.pkg_type='Approval' ");
			commonNeedAssFromStatement.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");

			commonNeedAssFromStatement.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' and oti.req_key=req.req_key ");
			// query is empty when criteria is null or empty, so the clause then adds no conditions
			// and no bindings.
			if (query.length() > 0)
			{
				commonNeedAssFromStatement.append(query);
			}
            // Tasks tied to the request through rqo and obi to the same orc_key.
            StringBuffer commonFromStatement = new StringBuffer();
			commonFromStatement.append("from req, ost, usr rqr, rqo, obi, mil, obj, ");
			commonFromStatement.append("oti oti left outer join usr asgnusr on ");
			commonFromStatement.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
			commonFromStatement.append("ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
			commonFromStatement.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
			commonFromStatement.append("rqo.obi_key=obi.obi_key and oti.orc_key=obi.orc_key  and ");
			commonFromStatement.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key ");
			commonFromStatement.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
			commonFromStatement.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' and oti.req_key=req.req_key ");
			if (query.length() > 0)
			{
				commonFromStatement.append(query);
			}
			// prepare select column statements
			String assignUsrTemplate = " and oti.osi_assigned_to_usr_key ";
			// Both templates begin with " and " and end with a space, so the comparison text can
			// follow directly.
			String assignUgpTemplate = " and oti.osi_assigned_to_ugp_key ";
            StringBuffer fromStatement = new StringBuffer(2048);
            fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            // All union branches must list the same columns in the same order, since UNION matches
            // columns by position; change this list in every branch together.
            fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			fromStatement.append("oti.osi_assign_type ");

            // approval tasks assigned directly to the user
            fromStatement.append(commonNeedAssFromStatement);
            unionCount++;
            fromStatement.append(assignUsrTemplate);
            fromStatement.append("=");
            fromStatement.append(usrKey);
            // UNION drops duplicate rows, so a task matched by more than one branch appears once.
            fromStatement.append(" union ");

            //requests with task assigned to user
            fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
            fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
            fromStatement.append("oti.osi_assign_type ");
            fromStatement.append(commonFromStatement);
            unionCount++;
            fromStatement.append(assignUsrTemplate);
            fromStatement.append("=");
            fromStatement.append(usrKey);


			// modify the from statement if the property says that
			if(taskAssignedToUserOnly.equalsIgnoreCase("true"))
			{
				// tasks assigned to one of the user's groups and not to any user
				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonNeedAssFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				// Group tasks: the task's group is one of the user's groups in usg, and no user is
				// assigned.
				fromStatement.append(" in ( select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) and oti.osi_assigned_to_usr_key is null ");

                //requests with task assigned to user groups to user
				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				fromStatement.append(" in (select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) and oti.osi_assigned_to_usr_key is null ");
			}
			else
			{
				//union without the where clause for null usr_assigned_to_key
                fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonNeedAssFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				// Without the property, group tasks are matched whether or not a user is also
				// assigned.
				fromStatement.append(" in (select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) ");

				fromStatement.append(" union ");
                fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                fromStatement.append("oti.osi_assign_type ");
                fromStatement.append(commonFromStatement);
                unionCount++;
                fromStatement.append(assignUgpTemplate);
				fromStatement.append("in ( select ugp_key from usg where usr_key=" + usrKey);
				fromStatement.append(" ) ");
			}

			// tasks assigned to users for whom this user is currently a proxy
			if(tcPXD.getCurrentProxiedUsersCount(usrKey, this.getDataBase()) > 0)
			{
				fromStatement.append(" union ");
			    fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
				fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			    // Proxy branches return the literal 'Proxy' in place of oti.osi_assign_type, so
			    // callers can tell tasks reached through a proxy from the user's own.
			    fromStatement.append("'Proxy' as  osi_assign_type ");
		        fromStatement.append(commonNeedAssFromStatement);
			    unionCount++;
			    fromStatement.append(assignUsrTemplate);
			    fromStatement.append("in (");
			    fromStatement.append(tcPXD.getCurrentProxiedUsersQuery(String.valueOf(usrKey), this.getDataBase()));
			    fromStatement.append(") union ");
			    fromStatement.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
			    fromStatement.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create, oti.oti_createby, oti.osi_retry_for, oti.oti_rowver, oti.oti_update, oti.oti_updateby, oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
			    fromStatement.append("'Proxy' as  osi_assign_type ");
			    fromStatement.append(commonFromStatement);
			    unionCount++;
			    fromStatement.append(assignUsrTemplate);
			    fromStatement.append("in (");
			    fromStatement.append(tcPXD.getCurrentProxiedUsersQuery(String.valueOf(usrKey), this.getDataBase()));
			    fromStatement.append(") ");
			}
			String selectStatement = fromStatement.toString();
			// Every union branch appends the same criteria clause, so its placeholders occur once
			// per branch while bindings holds the values for one branch only; unionCount passes
			// the number of branches, which must match the number of selects appended above.
			resultSet = this.execPreparedStatement(selectStatement, bindings, unionCount);
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal"));
			// The result is wrapped together with the database handle before returning.
			return new tcMetaDataSet(resultSet.getDataSetData(),this.getDataBase());
        }
        catch(tcDataAccessException tcd)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error occurred while getting requests for usr with key '" + usrKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tcd.getMessage()), tcd);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataSetException tce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", tce.getMessage()), tce);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(Exception ce)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserOriginal", ce.getMessage()), ce);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
    }

    /**
     * Returns true only for a non-empty name made entirely of letters, digits, '_', '$' or '#'.
     * Null or an empty string gives false.
     */
    private static boolean isColumnName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#')) {
                return false;
            }
        }
        return true;
    }

    // Builds and runs the query that lists pending approval tasks assigned to
    // the given user, including tasks reached through groups and proxies.
    private tcResultSet getPendingApprovalTasksAssignedToUserEnhanced(
            long i_userKey, Map i_filter)
            throws tcUserNotFoundException, tcAPIException,
            tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced"));
        tcDataSet dsUser = null;
        String lv_userProp = null;
        Vector dataSet = new Vector();
        Vector filterSet = new Vector();

        try {
            // Confirms the key exists before any work is done. No row means the method fails with
            // tcUserNotFoundException, which the catch below does not intercept.
            String userQueury = "select usr_key from usr where usr_key = "
                    + i_userKey;
            dsUser = new tcDataSet();
            dsUser.setQuery(getDataBase(), userQueury);
            dsUser.executeQuery();
            if (dsUser.getRowCount() == 0) {
                // this is the case where in the the user specified is invalid.
                reqLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                                        "User with key '"
                                                + i_userKey
                                                + "' does not exist."));
                throw new tcUserNotFoundException("User with key '"
                        + i_userKey + "' does not exist.");
            }

            // Read inside the same try, so a data set failure here is also reported as a user
            // validation error.
            lv_userProp = APIUtils.getPTYProperty(
                    getDataBase(),
                    "XL.ShowTaskAssignedToGroupUserOnly",
                    "FALSE");
        } catch (tcDataSetException tcdse) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while validating if user exists in database."));
            reqLogger.error(
                    LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                                    tcdse.getMessage()), tcdse);
            throw new tcAPIException(
                    "Error while validating if user exists in database.");
        }
        // Fills filterSet with the bind values for the placeholders in the returned fragment.
        String filterQuery = translateFilterCriteriaToSQLConstructFromOTI(
                i_filter, true, filterSet);
        StringBuffer query = new StringBuffer(2048);
        StringBuffer OTIquery = new StringBuffer(512);
        StringBuffer USRquery = new StringBuffer(128);
        StringBuffer UGPquery = new StringBuffer(128);

        OTIquery.append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
        OTIquery.append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
        OTIquery.append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
        OTIquery.append("osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
        OTIquery.append(" obj_key, pkg_type, oti.sch_offlined,oti.sch_proj_end, oti.sch_proj_start,");
        OTIquery.append(" oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type, oti.sch_status");
        OTIquery.append(" from oti where ");
        // When the property is "true", a task assigned to one of the user's groups counts only if
        // no individual user is set on it. Otherwise every task on the user's groups is included,
        // even one already given to someone else.
        if (lv_userProp.equalsIgnoreCase("true")) {

            // The user key is written into the SQL as a literal, so it takes no bind slot. Only
            // the group subquery below consumes a value from dataSet.
            OTIquery.append("(oti.osi_assigned_to_usr_key=");
            OTIquery.append(i_userKey);
            OTIquery.append(" or ");
            OTIquery.append("(oti.osi_assigned_to_ugp_key in (");
            OTIquery.append("select ugp_key from usg where usr_key=?");
            // Bind values must be added in the same order as their placeholders appear in the
            // final SQL: this group subquery first, then the two in the assignee-user subquery,
            // then the one in the assignee-group subquery, then the filter values. Reordering
            // either the text or these adds misbinds every later value.
            dataSet.add(String.valueOf(i_userKey));
            OTIquery.append(") and oti.osi_assigned_to_usr_key is null))");
        } else {
            OTIquery.append("(oti.osi_assigned_to_usr_key=");
            OTIquery.append(i_userKey);
            OTIquery.append(" or ");
            OTIquery.append("oti.osi_assigned_to_ugp_key in (");
            OTIquery.append("select ugp_key from usg where usr_key=? ");
            dataSet.add(String.valueOf(i_userKey));
            OTIquery.append(")) ");
        }

        // Holds the user and everyone who shares a group with them. Since the join is an outer
        // join, a task assigned to anyone else still appears, but its assignee name columns are
        // null.
        USRquery.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr ");
        USRquery.append("where usr_key = ?");
        USRquery.append(" or usr_key in (select usg2.usr_key from usg usg1, usg usg2 where usg1.usr_key= ?");
        dataSet.add(String.valueOf(i_userKey));
        USRquery.append(" and usg1.ugp_key = usg2.ugp_key)");
        dataSet.add(String.valueOf(i_userKey));
        UGPquery.append("select ugp_key, ugp_name from ugp ");
        UGPquery.append("where ugp_key in (");
        UGPquery.append("select ugp_key from usg where usr_key=?");
        dataSet.add(String.valueOf(i_userKey));

        UGPquery.append(")");

        query.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
        query.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, ");
        query.append("oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, ");
        query.append("oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, ");
        query.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, ");
        query.append("oti.oti_create, oti.oti_createby, oti.osi_retry_for, ");
        query.append("oti.oti_rowver, oti.oti_update, oti.oti_updateby, ");
        query.append("oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, ");
        query.append("asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
        query.append("oti.osi_assign_type ");
        query.append(" from req, ost, usr rqr, mil, obj, ");
        query.append("(" + OTIquery + ") oti ");
        query.append("left outer join (" + USRquery
                + ") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
        // Outer join, so a task with no group assignee, or one outside the user's groups, is kept
        // with a null group name.
        query.append("left outer join (" + UGPquery
                + ") asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
        // Only approval tasks on requests that are not cancelled, closed or rejected are listed.
        // The proxy arm repeats these same conditions.
        query.append(" where oti.pkg_type = 'Approval' and oti.mil_key = mil.mil_key ");
        query.append(" and oti.obj_key = obj.obj_key and oti.req_key = req.req_key  ");
        query.append(" and req.ost_key = ost.ost_key and rqr.usr_key = req.req_createby ");
        query.append(" and ost.ost_status != 'Request Cancelled' and ost.ost_status != 'Request Closed' ");
        query.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");

        // The filter fragment is appended straight after the last condition, so it must carry its
        // own leading connective. An empty fragment adds no text and no bind values.
        if (filterQuery.length() > 0) {
            query.append(filterQuery);
            dataSet.addAll(filterSet);
        }

        // Also include tasks assigned to users this user currently acts as proxy for
        try {
            // This arm is added only when the user currently proxies for at least one other user.
            // With a count of zero, the query and bind list stay as built above.
            if (tcPXD.getCurrentProxiedUsersCount(i_userKey, getDataBase()) > 0) {
                StringBuffer USRquery1 = new StringBuffer(128);

                StringBuffer OTIquery1 = new StringBuffer(512);

                USRquery1
                        .append("select usr_key, usr_first_name, usr_last_name, usr_login from usr ");
                USRquery1.append("where usr_key in (");
                USRquery1.append(tcPXD.getCurrentProxiedUsersQuery(String
                        .valueOf(i_userKey), getDataBase()));
                USRquery1.append(")");

                OTIquery1
                        .append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
                OTIquery1
                        .append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
                OTIquery1
                        .append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
                OTIquery1
                        .append("osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
                OTIquery1
                        .append("obj_key, pkg_type, oti.sch_offlined , oti.sch_proj_end, oti.sch_proj_start,");
                OTIquery1
                        .append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type, oti.sch_status ");
                OTIquery1.append(" from oti where ");
                OTIquery1.append("oti.osi_assigned_to_usr_key in (");
                OTIquery1.append(tcPXD.getCurrentProxiedUsersQuery(String
                        .valueOf(i_userKey), getDataBase()));
                OTIquery1.append(")");

                // Both arms of the union must list the same columns in the same order. A column
                // added to one select list must also be added to the other.
                query.append(" union ");
                query.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
                query.append("oti.sch_key, oti.oti_rowver, oti.sch_status, oti.sch_type, oti.oti_update, ");
                query.append("oti.oti_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, ");
                query.append("oti.oti_create, oti.oti_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, ");
                query.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, ");
                query.append("oti.oti_create, oti.oti_createby, oti.osi_retry_for, ");
                query.append("oti.oti_rowver, oti.oti_update, oti.oti_updateby, ");
                query.append("oti.osi_assigned_to_ugp_key, mil.mil_name, obj.obj_name, ");
                query.append("asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name, ");
                // Proxy rows are labelled 'Proxy' instead of carrying the stored assign type.
                // Because UNION only removes identical rows, a task reached both directly and
                // through a proxy is returned twice.
                query
                        .append("'Proxy' as  osi_assign_type ");
                query.append(" from req, ost, usr rqr,  mil, obj, ");
                query.append("(" + OTIquery1 + ") oti ");
                query
                        .append("left outer join ("
                                + USRquery1
                                + ") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
                // Unlike the first arm, this join uses the whole group table, so a group name
                // resolves for any assigned group.
                query
                        .append("left outer join ugp asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
                query.append(" where oti.pkg_type = 'Approval' and rqr.usr_key = req.req_createby ");
                query.append(" and oti.mil_key = mil.mil_key and oti.obj_key = obj.obj_key ");
                query.append(" and oti.req_key = req.req_key and req.ost_key = ost.ost_key ");
                query.append(" and ost.ost_status != 'Request Cancelled' ");
                query.append(" and ost.ost_status != 'Request Closed' ");
                query.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");

                // The filter text appears a second time in the proxy arm, so its values are
                // appended to dataSet a second time to keep the placeholder count equal to the
                // value count.
                if (filterQuery.length() > 0) {
                    query.append(filterQuery);
                    dataSet.addAll(filterSet);
                }

            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while retrieving proxy user count ."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error while retrieving proxy user count.");

        }
        try {
            tcDataSet result = null;
            result = execPreparedStatement(query.toString(), dataSet, 1);
            reqLogger.debug(LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced"));
            // The raw rows are wrapped with metadata so callers can read columns by name.
            return new tcMetaDataSet(result.getDataSetData(), getDataBase());
        } catch (tcDataSetException tcdse) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            tcdse.getMessage()), tcdse);
            throw new tcAPIException(
                    "Error while executing query to get approval information.");
        } catch (tcDataAccessException tcdae) {
            reqLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                    "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcRequestOperationsBean/getPendingApprovalTasksAssignedToUserEnhanced",
                            tcdae.getMessage()), tcdae);
            throw new tcAPIException(
                    "Error while executing query to get approval information.");
        }
    }
      /**
       * Returns pending approval tasks as a union of tasks reached through the request's order
       * (orc_key) and tasks reached through its request objects (rqo/obi). Each entry in params
       * narrows both branches with an extra " and " condition. Null or empty params apply no extra
       * filter.
       */
      public tcResultSet getPendingApprovalTasksAssigned(Map params)
	  throws tcAPIException, tcAttributeNotFoundException{

	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned"));

	//-------------------------------------------------
	//-----prepare the search criteria string----------

	StringBuffer bufCriteria = new StringBuffer();
	int arrlen = 0;
	int defaultDays = 0;

	String uuid = null;
	if ((params != null) && (params.size() > 0)) {

		//get the column name value map for search criteria
		tcMapping[] mapArr = getColumnNameMap(getMapping(params));

		String Requester="REQUESTER";
		tcDataSet dset = null;

		// empty result set, used only to find out which columns belong to OTI
		String sql = " SELECT * FROM OTI WHERE 1=2 ";
		dset = new tcDataSet();
		dset.setQuery(getDataBase(),sql);
		try{
			dset.executeQuery();
		} catch(tcDataSetException e){
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error retrieving columns from oti."));
		}

		//get the attributes criteria

		for (int i=0; i<mapArr.length;i++){
			try{
				// The fixed where clauses end with a condition, so each criterion is joined with "
				// and ".
				bufCriteria.append(" and ");
				String strValue = mapArr[i].name.trim().toUpperCase();

				// Names starting with REQUESTER map to the requester alias rqr. Only the three
				// exact names below append a column.
				if (strValue.startsWith(Requester)){
					if (strValue.equals(Requester)){
						bufCriteria.append("rqr.usr_login");
					}
					else if (strValue.equals("REQUESTER_FIRST_NAME")){
						bufCriteria.append("upper(rqr.usr_first_name)");
					}
					else if (strValue.equals("REQUESTER_LAST_NAME")){
						bufCriteria.append("upper(rqr.usr_last_name)");
					}
				}
				else if(strValue.equals("ASSIGNEE_USER_LOGIN")){
					bufCriteria.append("asgnusr.usr_login");
				}
				else if(strValue.equals("ASSIGNEE_FIRST_NAME")){
					bufCriteria.append("upper(asgnusr.usr_first_name)");
				}
				else if(strValue.equals("ASSIGNEE_LAST_NAME")){
					bufCriteria.append("upper(asgnusr.usr_last_name)");
				}
				else if(strValue.equals("UGP_NAME")){
					bufCriteria.append("upper(asgnugp.ugp_name)");
				}


				else if (strValue.equals("ASSIGNEE")){

					// The value is upper-cased and its single quotes are escaped before it goes
					// inside a SQL literal.
					String strAssignee = StringUtil.escapeSingleQuoteForDBUse(mapArr[i].value.toUpperCase());

					// assignee matches either the assigned user's login or the assigned group's name
					bufCriteria.append("(asgnusr.usr_login");

					// A '*' anywhere turns the test into LIKE with '%'. For example, "JO*" becomes
					// like 'JO%' and "JOHN" becomes ='JOHN'.
					if (strAssignee.indexOf("*") != -1)
					{

						bufCriteria.append(" like '");
						bufCriteria.append(strAssignee.replace('*','%'));
						bufCriteria.append('\'');
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strAssignee);
							bufCriteria.append('\'');
					}


					// One assignee value matches either the assigned user's login or the assigned
					// group's name. The two tests are wrapped in parentheses so the OR stays
					// inside this one criterion.
					bufCriteria.append(" or upper(asgnugp.ugp_name)");

					if (strAssignee.indexOf("*") != -1)
					{

						bufCriteria.append(" like '");
						bufCriteria.append(strAssignee.replace('*','%'));
						bufCriteria.append("')");
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strAssignee);
							bufCriteria.append("')");
					}


					// ASSIGNEE has already written its full condition, so the shared value
					// comparison below is skipped.
					continue;
				}else{
					// Columns that exist on OTI are qualified with the OTI alias and wrapped in
					// upper().
					if(dset.hasColumn(mapArr[i].name)){
					  bufCriteria.append("upper(");
					  bufCriteria.append("OTI");
					  bufCriteria.append('.');
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
					else if(!isColumnName(mapArr[i].name)){
					  throw new tcAPIException("Invalid search attribute: " + mapArr[i].name);
					}
					else if(mapArr[i].name.charAt(3) == '_'){
					  // the three-letter prefix of the column names its table
					  String sAttributeTable =  mapArr[i].name.substring(0,3);
					  bufCriteria.append("upper(");
					  bufCriteria.append(sAttributeTable);
					  bufCriteria.append('.');
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
					else{
					  bufCriteria.append("upper(");
					  bufCriteria.append(mapArr[i].name);
					  bufCriteria.append(")");
					}
				}
				// The value is upper-cased to match the upper() applied to most of the columns
				// above.
				String strValue1 = StringUtil.escapeSingleQuoteForDBUse(mapArr[i].value.toUpperCase());
				if (strValue1.indexOf("*") != -1)
					{
						bufCriteria.append(" like '");
						bufCriteria.append(strValue1.replace('*','%'));
						bufCriteria.append('\'');
					}else{

							bufCriteria.append("='");
							bufCriteria.append(strValue1);
							bufCriteria.append('\'');
					}

			}catch(tcDataSetException e){
				// The error is logged, not rethrown, and the loop goes on with the next attribute.
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error getting the attribute list ."));
			}
		}
		// The trailing space keeps the criteria apart from the " union " appended after them.
		bufCriteria.append(' ');

	}

	tcDataSet dataSet = null;

	String proxyQueryPart1="";
	try{

	// A proxy is active when its start is before this moment and its end is after it or null.
	String strProxyStartDate = tcDateFormatter.format(new java.util.Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
	// Oracle compares through to_date with an explicit mask. Other databases compare against the
	// formatted string literal.
	if(getDataBase().getDatabaseProductName().equals("Oracle")){
	    proxyQueryPart1 = new StringBuffer().append(" pxd_start_date < to_date('").append(strProxyStartDate).append("', 'MM/DD/YY HH24:MI:SS') and ").
			       append("(pxd_end_date > to_date('").append(strProxyStartDate).append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null) ").toString();
	}
	else{
	  proxyQueryPart1 = new StringBuffer().append(" pxd_start_date < '").append(strProxyStartDate).append("' and ").
			       append("(pxd_end_date > '").append(strProxyStartDate).append("' or pxd_end_date is null) ").toString();
	}
	String sProxyCountQuery = new StringBuffer().append("select count(pxd_orig_usr_key) as count " ).append(" from pxd").append(" where ").append(proxyQueryPart1).toString();
	dataSet = new tcDataSet();
	dataSet.setQuery(getDataBase(), sProxyCountQuery);
	dataSet.executeQuery();
	dataSet.goToRow(0);
	// This count of active proxies only decides whether the proxy branches are added below.
	arrlen = dataSet.getInt("count");
	}
	catch(tcClientDataAccessException ca_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the database product name."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",ca_exc.getMessage()), ca_exc);
	  throw new tcAPIException("Error while getting the database product name.");
	}
	catch(tcDataAccessException a_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the database product name."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",a_exc.getMessage()), a_exc);
	  throw new tcAPIException("Error while getting the database product name.");
	}
	catch(tcDataSetException ds_exc){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while getting the proxy information for user."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",ds_exc.getMessage()), ds_exc);
	  throw new tcAPIException("Error while getting the proxy information for user.");
	}


        // The select list ends with a comma. Each branch completes it with an osi_assign_type
        // column, so all branches keep the same column count for the unions.
        try{
	    StringBuffer selectCols = new StringBuffer(200);
	    selectCols.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, " );
	    selectCols.append("req.req_obj_action, req.req_rowver, rqr.usr_login as requester, ");

	    selectCols.append("rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,");
	    selectCols.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, " );

	    selectCols.append("oti.oti_updateby as sch_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, " );

	    selectCols.append("oti.oti_create as sch_create, oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, " );

	      selectCols.append("oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create as osi_create, " );

	    selectCols.append("oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, ");

	    selectCols.append("oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, " );

	    selectCols.append("mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, ");

	    selectCols.append("asgnugp.ugp_name, ");
	    StringBuffer ResourceQueryPart = new StringBuffer();

	    ResourceQueryPart.append(" from req, ost, orc, usr rqr, mil, obj , ");
	    ResourceQueryPart.append("oti oti left outer join usr asgnusr on  ");
		ResourceQueryPart.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
	    ResourceQueryPart.append(" ugp asgnugp ");
		ResourceQueryPart.append("on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
		ResourceQueryPart.append("where rqr.usr_key=req.req_createby and ");
	    ResourceQueryPart.append("oti.orc_key=orc.orc_key  and ");

	    ResourceQueryPart.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
	    ResourceQueryPart.append("oti.pkg_type='Approval' and oti.orc_key=req.orc_key  ");
	    // Requests that are cancelled, closed or not approved are left out of both branches.
	    ResourceQueryPart.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		ResourceQueryPart.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
	    // bufCriteria is empty only when params was null or empty.
	    if((bufCriteria.length()) > 0)
	      ResourceQueryPart.append(bufCriteria.toString());

	    StringBuffer ObjectQueryPart  = new StringBuffer();

	    ObjectQueryPart.append("from req, ost, usr rqr, rqo, obi, mil, obj, ");
	    ObjectQueryPart.append("oti oti left outer join usr asgnusr on ");
		ObjectQueryPart.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key left outer join ");
	    ObjectQueryPart.append("ugp asgnugp ");
		ObjectQueryPart.append("on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ");
		ObjectQueryPart.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
	    ObjectQueryPart.append("rqo.obi_key=obi.obi_key and  ");
	    ObjectQueryPart.append(" oti.orc_key=obi.orc_key and  ");
	    ObjectQueryPart.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key ");
	    ObjectQueryPart.append("and ost.ost_key=req.ost_key and ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
	    ObjectQueryPart.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
	    if((bufCriteria.length()) > 0)
	      ObjectQueryPart.append(bufCriteria.toString());

	    // This is completed by "in (...)" with the subquery of users currently being proxied.
	    String PendingApprovalsPart2 = " and oti.osi_assigned_to_usr_key ";

	    StringBuffer query = new StringBuffer(2048);
	    query.append(selectCols);
	    query.append("oti.osi_assign_type ");
	    query.append(ResourceQueryPart);
	    // UNION removes rows that appear in both the resource branch and the object branch.
	    query.append(" union ");
	    query.append(selectCols);
	    query.append("oti.osi_assign_type ");
	    query.append(ObjectQueryPart);

	    // with active proxies, also include tasks assigned to the users being proxied
	    if(arrlen > 0){
	      query.append(" union ");
	      query.append(selectCols);
	      query.append("'Proxy' as  osi_assign_type ");
	      query.append(ResourceQueryPart);
	      query.append(PendingApprovalsPart2);
	      query.append("in (");
	      String  sQueryStmnt= new StringBuffer().append(" select pxd_orig_usr_key proxieduser from pxd where ").append(proxyQueryPart1).toString();
	      query.append(sQueryStmnt);

	      query.append(") union ");
	      query.append(selectCols);
	      query.append("'Proxy' as  osi_assign_type ");
	      query.append(ObjectQueryPart);
	      query.append(PendingApprovalsPart2);

	      query.append("in (");
	      sQueryStmnt= new StringBuffer().append(" select pxd_orig_usr_key proxieduser from pxd where ").append(proxyQueryPart1).toString();
	      query.append(sQueryStmnt);

	      query.append(") ");
	    }


	    dataSet = new tcDataSet();
	    dataSet.setQuery(getDataBase(), query.toString());


	    dataSet.executeQuery();

	}catch(tcDataSetException tcde){
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned","Error while executing query to get approval information."));
	  reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned",tcde.getMessage()), tcde);
	  throw new tcAPIException("Error while executing query to get approval information.");
	}

	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssigned"));

	return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
      }

      /**
       * Oracle databases use the Enhanced query and all others use the Original one. Data access
       * errors from either one are logged and rethrown as tcAPIException.
       */
      public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long lUserKey, Map params)
	  throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException
	{
          reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers"));
          tcResultSet rsResultDataSet = null;
            try
             {
                if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
                   {
                    rsResultDataSet = getPendingApprovalTasksAssignedToManagedUsersEnhanced(lUserKey, params);
                   } else rsResultDataSet = getPendingApprovalTasksAssignedToManagedUsersOriginal(lUserKey,params);
            } catch (tcDataAccessException daex){
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers","Error while executing query to get approval information."));
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers",daex.getMessage()), daex);
            throw new tcAPIException("Error while executing query to get approval information.");
            } catch (tcClientDataAccessException cdaex){
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers","Error while executing query to get approval information."));
              reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers",cdaex.getMessage()), cdaex);
            throw new tcAPIException("Error while executing query to get approval information.");
            }
          reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers"));
          return rsResultDataSet;
 	}

    
    /**
     * Returns pending approval tasks assigned to users who report directly to usrKey. It unions
     * tasks linked through req.orc_key with tasks linked through request object instances.
     * filterCriteria keys name columns or keywords, and their values may use '*' wildcards.
     */
    private tcResultSet getPendingApprovalTasksAssignedToManagedUsersOriginal(long usrKey, Map filterCriteria) throws tcAPIException,tcUserNotFoundException,tcAttributeNotFoundException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal"));
        
        StringBuffer additionalWhereClause = new StringBuffer();
        
        boolean whereClauseAdded = false;

        Vector parameters = null;
        int queryCount = 0;
        
        // The user existence check comes first. tcUserNotFoundException is not caught by the
        // tcDataSetException handler, so it reaches the caller.
        try{
            String userQuery = "select usr_key from usr where usr_key = " + usrKey;
            
            tcDataSet checkUser = new tcDataSet();
            checkUser.setQuery(getDataBase(), userQuery);
              
            checkUser.executeQuery();
            if(checkUser.getRowCount() == 0){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }                   
        
        }catch(tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDSe.getMessage()), tcDSe);
            throw new tcAPIException("Error while validating if user exists in database.");
        }               
        
        if((filterCriteria != null) && filterCriteria.size() > 0){   
            // The parameter list is created only when there are filter criteria to bind.
            parameters= new Vector();
            
            tcMapping crt[] = getColumnNameMap(getMapping(filterCriteria));
            // '1=2' returns no rows. The query only exposes OTI's column metadata for the
            // hasColumn checks below.
            String query = " SELECT * FROM OTI WHERE 1=2 ";
            
        
            tcDataSet checkColumns = new tcDataSet();          

            checkColumns.setQuery(getDataBase(), query);

            try{
                checkColumns.executeQuery();
            }catch(tcDataSetException tds){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error retrieving columns from oti."));
            }          
        
            for(int i = 0; i < crt.length; i++){
                try{
                    
                    
                    // Each criterion starts with " and " because it is appended after the fixed
                    // join conditions.
                    additionalWhereClause.append(" and ");
                    // The trimmed, uppercased form is used only to recognize the fixed keywords.
                    // The column paths below splice in the name as given.
                    String tmp = crt[i].name.trim().toUpperCase();
                    
                    if(tmp.startsWith("REQUESTER")){
                        if(tmp.equals("REQUESTER")){
                            additionalWhereClause.append("rqr.usr_login");     
                        }
                        else if (tmp.equals("REQUESTER_FIRST_NAME")){                        
                            // Name columns are wrapped in upper() to match the uppercased value.
                            additionalWhereClause.append("upper(rqr.usr_first_name)");   
                        }
                        else if (tmp.equals("REQUESTER_LAST_NAME")){
                            additionalWhereClause.append("upper(rqr.usr_last_name)");
                        }
                    }
                    
                    else if(tmp.equals("ASSIGNEE_USER_LOGIN")){
                        additionalWhereClause.append("asgnusr.usr_login");
                    }
                    else if(tmp.equals("ASSIGNEE_FIRST_NAME")){
                        additionalWhereClause.append("upper(asgnusr.usr_first_name)");
                    } 
                    else if(tmp.equals("ASSIGNEE_LAST_NAME")){
                        additionalWhereClause.append("upper(asgnusr.usr_last_name)");
                    }
                    else if(tmp.equals("ASSIGNEE")){
                        // The assignee criterion builds its own value comparison
                        String assignee = crt[i].value.toUpperCase();
                        additionalWhereClause.append("(asgnusr.usr_login"); 
                        if (assignee.indexOf("*") != -1) {
                          additionalWhereClause.append(" like ?)");
                          parameters.add(assignee.replace('*', '%'));
                        } else {
                          additionalWhereClause.append("=?)");
                          parameters.add(assignee);
                        }
                        
                        // Skips the shared value comparison below, so only one parameter is added
                        // for this criterion.
                        continue;
                    }
                    else{
                        
                        // The name is spliced into the SQL text rather than bound, so it must
                        // contain only letters, digits, '_', '$' or '#'.
                        if(!isColumnName(crt[i].name)){
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Invalid attribute name '" + crt[i].name + "'."));
                            throw new tcAPIException("Invalid attribute name '" + crt[i].name + "'.");
                        }
                        
                        // Columns that exist in OTI are qualified with OTI to avoid ambiguity with
                        // the joined tables.
                        if(checkColumns.hasColumn(crt[i].name)){
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append("OTI");
                            additionalWhereClause.append('.');
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");
                        }
                        else if(crt[i].name.charAt(3) == '_'){

                            
                            String tblName = crt[i].name.substring(0, 3);
                           
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append(tblName);
                            additionalWhereClause.append('.');
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");                                
                        }
                        else{
                            // Any other name is used unqualified.
                            additionalWhereClause.append("upper(");
                            additionalWhereClause.append(crt[i].name);
                            additionalWhereClause.append(")");
                        }
                    }
                    
                    // The value is uppercased so that it matches the upper(...) column expressions
                    // case-insensitively. The login columns are not wrapped in upper() and are
                    // compared directly with the uppercased value.
                    String attributeValue = crt[i].value.toUpperCase();
                    // A '*' in the value acts as a wildcard. For example, "SM*TH" becomes "SM%TH"
                    // and is compared with LIKE instead of '='.
                    if (attributeValue.indexOf("*") != -1) {
                        additionalWhereClause.append(" like ?");
                        parameters.add(attributeValue.replace('*', '%'));
    
                      } else {
                        additionalWhereClause.append("=?");
                        parameters.add(attributeValue);
                    }                    
                }   
                
                catch(tcDataSetException tcDSe){
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", "Error getting the attribute list."));
                }
                     
            }
            
            // The trailing space keeps the filter text separate from whatever is appended after
            // it.
            additionalWhereClause.append(' ');
        }
        
        try{

        
            StringBuffer whereClause = new StringBuffer();
            whereClause.append(" from req, usr rqr,  mil, obj, ");
            whereClause.append("oti oti left outer join usr asgnusr on ");
            whereClause.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
            whereClause.append("where rqr.usr_key=req.req_createby and ");
            whereClause.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key and ");
            whereClause.append("oti.pkg_type='Approval' and oti.orc_key=req.orc_key  ");
            if(additionalWhereClause.length() > 0){
                whereClause.append(additionalWhereClause.toString());
            } 
            
           
           
            StringBuffer whereClauseWithObi = new StringBuffer();
            
            
            // This branch reaches the task through the request's object instances (rqo, obi)
            // instead of req.orc_key.
            whereClauseWithObi.append("from req, usr rqr, rqo, obi, mil, obj,  ");
            whereClauseWithObi.append("oti oti left outer join usr asgnusr on ");
            whereClauseWithObi.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
            whereClauseWithObi.append("where rqr.usr_key=req.req_createby and req.req_key=rqo.req_key and ");
            whereClauseWithObi.append("rqo.obi_key=obi.obi_key and oti.orc_key=obi.orc_key  and ");
            whereClauseWithObi.append("oti.mil_key = mil.mil_key and oti.obj_key=obj.obj_key " );

                
               
             // Both union branches get the identical filter text, so their placeholders repeat in
             // the same order.
             if(additionalWhereClause.length() > 0){
                whereClauseWithObi.append(additionalWhereClause.toString());
             }
             
            // Left open on purpose. Each branch closes the parenthesis after the manager subquery.
            String subquery = " and oti.osi_assigned_to_usr_key in(";
                                  
          
                  
            StringBuffer finalQuery = new StringBuffer(200);  
            
            
            finalQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
            finalQuery.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, " );
            finalQuery.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
            finalQuery.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, " );
            finalQuery.append("oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, " );
            finalQuery.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type," );
            finalQuery.append(" mil.mil_name, obj.obj_name, "); 
            finalQuery.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
            finalQuery.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");  
            finalQuery.append(whereClause);
            
            // Counts the union branches that carry the filter block. It is passed to
            // execPreparedStatement together with the single parameter list.
            queryCount++;
            finalQuery.append(subquery);
            // Selects only users whose manager key is usrKey, so only direct reports' tasks are
            // returned, one level deep.
            finalQuery.append(" select usr_key from usr where usr_manager_key=" +usrKey); 
            

            finalQuery.append(" ) union ");
            

            // The second branch must list the same columns in the same order as the first for the
            // UNION. UNION also drops rows that both branches return.
            finalQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name," );
            finalQuery.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, " );
            finalQuery.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
            finalQuery.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, " );
            finalQuery.append("oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, " );
            finalQuery.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type," );
            
            finalQuery.append(" mil.mil_name, obj.obj_name, "); 
            
            finalQuery.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
            finalQuery.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");    
            finalQuery.append(whereClauseWithObi);
            
            queryCount++;
            finalQuery.append(subquery);
            finalQuery.append(" select usr_key from usr where usr_manager_key=" +usrKey); 
            

            finalQuery.append(" )");
            

            // parameters is still null when no filter criteria were given.
            tcDataSet reqResult = execPreparedStatement(finalQuery.toString(),parameters, queryCount);
            
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal"));            
            return new tcMetaDataSet(reqResult.getDataSetData(),getDataBase());
            
        }
        catch (tcDataAccessException tcDAe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal",  "Error occurred while getting requests for usr with key '" + usrKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDAe.getMessage()), tcDAe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch (tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal",  "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersOriginal", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }               
        
    }

    /**
     * Returns pending approval tasks assigned to direct reports of usrKey in a single query.
     * Requests in closed, cancelled or rejected statuses are excluded. Filter criteria are
     * translated to SQL with bound parameters.
     */
    private tcResultSet getPendingApprovalTasksAssignedToManagedUsersEnhanced(long usrKey, Map filterCriteria) throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced"));
        
        // Values are added in the order their placeholders appear in the SQL text. The two
        // manager-key placeholders sit in the FROM-clause subqueries, so they come before the
        // filter values that go into the trailing WHERE criteria.
        Vector vParameters = new Vector();
        Vector queryParams = new Vector();
        
        try {

            String userQuery =
                "select usr_key from usr where usr_key = "
                    + usrKey;

            tcDataSet checkUser = new tcDataSet();
            checkUser.setQuery(getDataBase(), userQuery);

            checkUser.executeQuery();
            if (checkUser.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException(
                    "User with key '" + usrKey + "' does not exist.");
            }

        } catch (tcDataSetException tcDSe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        
        String criteria = translateFilterCriteriaToSQLConstructFromOTI(filterCriteria, false,queryParams);
        
        StringBuffer sb = new StringBuffer(200);
        StringBuffer tasksAssignedToManagedUsers = new StringBuffer(512);
        StringBuffer dimAssignedToManagedUsers = new StringBuffer(128);
        
        
            tasksAssignedToManagedUsers.append("select oti.sch_key, oti.pkg_key, oti.req_key, oti.orc_key, oti.mil_key,");
            tasksAssignedToManagedUsers.append("oti.osi_assign_type, oti.osi_assigned_to, oti_create, oti_createby, ");
            tasksAssignedToManagedUsers.append("oti_update, oti_updateby, oti.osi_retry_for, oti.oti_rowver, ");
            tasksAssignedToManagedUsers.append("oti.osi_assigned_to_usr_key, oti.osi_assigned_to_ugp_key, ");
            tasksAssignedToManagedUsers.append("obj_key, pkg_type ,  oti.sch_proj_end, oti.sch_proj_start, "); 
            tasksAssignedToManagedUsers.append(" oti.sch_offlined , oti.sch_action, oti.sch_actual_start,");
            tasksAssignedToManagedUsers.append("oti.sch_actual_end , oti.sch_type , oti.sch_status ");
            tasksAssignedToManagedUsers.append("from oti where ");
            tasksAssignedToManagedUsers.append("oti.osi_assigned_to_usr_key in (");
            tasksAssignedToManagedUsers.append("select usr_key from usr where usr_manager_key=? ) ");
           
            vParameters.add(String.valueOf(usrKey));
            
            dimAssignedToManagedUsers.append("select usr_key, usr_first_name, usr_last_name, usr_login from usr where usr_key in (");
            dimAssignedToManagedUsers.append("select usr_key from usr where usr_manager_key=?)");
            vParameters.add(String.valueOf(usrKey));

             
        
        sb.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,"); 
        sb.append("oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, ");
        sb.append("oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, ");
        sb.append("oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key,");
        sb.append(" oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, ");
        sb.append("oti.oti_update as osi_update, oti.oti_updateby as osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type,"); 
        sb.append(" mil.mil_name, obj.obj_name, "); 
        sb.append(" asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, "); 
        sb.append("asgnusr.usr_last_name as ASSIGNEE_LAST_NAME ");         
        sb.append(" from req, ost, usr rqr, mil, obj, ");
        // The derived table keeps the alias oti. It limits the tasks to those assigned to direct
        // reports before the joins.
        sb.append("(" + tasksAssignedToManagedUsers+")" +" oti ");
        
        // The outer join keeps each task row even when no assignee user matches; the assignee
        // columns are then null.
        sb.append("left outer join ("+dimAssignedToManagedUsers + ") asgnusr on ");
        sb.append("oti.osi_assigned_to_usr_key=asgnusr.usr_key ");
        sb.append("where oti.pkg_type = 'Approval' and oti.mil_key = mil.mil_key ");
        sb.append("and oti.obj_key = obj.obj_key and oti.req_key = req.req_key ");
        sb.append("and req.ost_key = ost.ost_key and rqr.usr_key = req.req_createby ");
        // Requests in these closing or rejected statuses are left out.
        sb.append("and ost.ost_status != 'Request Cancelled' ");
        sb.append("and ost.ost_status != 'Request Closed' "); 
        sb.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' "); 
        
        // Filter values are added only when criteria text was produced, which keeps the parameter
        // list aligned with the placeholders.
        if(criteria.length() > 0){
            sb.append(criteria);
            vParameters.addAll(queryParams);
        }
        
        try{
            tcDataSet ds = new tcDataSet();
            // A single query, so the count passed is 1.
            ds = execPreparedStatement(sb.toString(), vParameters, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced"));            
            return new tcMetaDataSet(ds.getDataSetData(),getDataBase());
        }
        catch(tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDSe.getMessage()), tcDSe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataAccessException tcDAe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsersEnhanced", tcDAe.getMessage()), tcDAe);
            
            throw new tcAPIException("Error while executing query to get approval information.");
        }

    }
    
    /**
     * Counts the distinct requests that have approval tasks assigned to the user directly or to
     * any group the user belongs to. Throws tcUserNotFoundException when no user has this key.
     */
    public long getNumberOfPendingRequestsAssignedToUser(long usrKey) throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser"));
        
        StringBuffer finalQuery = new StringBuffer(1024);        
        tcDataSet checkUser = new tcDataSet();
        tcDataSet rs = new tcDataSet();

        try{
            String userQuery = "select usr_key from usr where usr_key = " + usrKey;            
            
                  
            checkUser.setQuery(getDataBase(), userQuery);              
            checkUser.executeQuery();
  
            if(checkUser.getRowCount() == 0){
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", "User with key '" + usrKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
            }  
            
            String groupList = tcUSR.getMemberOfList(getDataBase(), Long.toString(usrKey));
           
            // Counts distinct requests, so a request with several approval tasks is counted once.
            finalQuery.append("select count(distinct oti.req_key) as count from oti oti  ");
            finalQuery.append(" where  (oti.osi_assigned_to_usr_key="); 
            finalQuery.append(usrKey);
            finalQuery.append(" or oti.osi_assigned_to_ugp_key in (");
            // The group list is spliced in directly as the IN list of group keys.
            finalQuery.append(groupList);
            // Only approval tasks tied to a request are counted.
            finalQuery.append(")) and oti.pkg_type='Approval' and oti.req_key is not null");
            
            rs.setQuery(getDataBase(), finalQuery.toString());             
            rs.executeQuery();
            
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser"));            
            // An aggregate count query returns exactly one row.
            return rs.getLong("count");
        }
        catch (tcDataSetException tcDSe){
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", "Error occurred while getting the number of pending requests"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser", tcDSe.getMessage()), tcDSe);
            throw new tcAPIException("Error occurred while getting the number of pending requests");
        }

    }
	
	
	/**
	 * Counts open approval tasks assigned to the user, the users the user is currently a proxy of,
	 * or the user's groups. Throws tcUserNotFoundException when the key matches no usr row.
	 */
	public int getNumberOfPendingApprovalTasksAssignedToUser(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser"));
	    int pendingTaskCount = 0;
		
		
		try {
			// The product-name check ignores case. Only an Oracle database takes the derived-table
			// form; any other product uses the inline WHERE form. Both forms bind their parameters
			// in the same order.
			if(this.getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle")) {
				pendingTaskCount = getNumberOfPendingApprovalTasksAssignedToUserEnhanced(userKey);
			} else {
				pendingTaskCount = getNumberOfPendingApprovalTasksAssignedToUserOriginal(userKey);
			}
		} catch(tcDataAccessException dataEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", "Error while executing query to get pending approval count."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "getNumberOfPendingApprovalTasksAssignedToUser/getNumberOfPendingApprovalTasksAssignedToUser", dataEx.getMessage()), dataEx);
			throw new tcAPIException("Error while executing query to get pending approval count.");
		} catch(tcClientDataAccessException clientDataEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", "Error while executing query to get pending approval count."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser", clientDataEx.getMessage()), clientDataEx);
			throw new tcAPIException("Error while executing query to get pending approval count.");
		}
		reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser"));
	    
		return pendingTaskCount;
	}
	  
	
	/**
	 * Builds the ownership filter as a derived table named oti, then joins it to req and ost. The
	 * outer query adds no placeholders, so binding order follows the inner query text.
	 */
	private int getNumberOfPendingApprovalTasksAssignedToUserEnhanced(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced"));
	    int pendingTaskCount = 0;
	    Vector sqlParams = new Vector();
		String proxyQueryFromClose = null;

	    tcDataSet ds = null;

	    StringBuffer sqlQuery = new StringBuffer();
	    StringBuffer sqlWhereClause = new StringBuffer();
		String sURGPTY;
		
	    
		//Validate if the user exists in the database.	
		String query = "select usr_key from usr where usr_key = "+userKey;
	    // userKey is a long, so concatenating it can only put digits into this SQL.
	    // tcUserNotFoundException is not a tcDataSetException, so it passes this catch and reaches
	    // the caller unchanged.
	    try {	    	
	    	ds = new tcDataSet();
	    	ds.setQuery(getDataBase(), query);
	        ds.executeQuery();
	        
	    	if(ds.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "User with key '"+userKey+"' does not exist."));				
	    		throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");	    		
	    	}
			// Read only after the user is confirmed. A missing property falls back to "FALSE".
			sURGPTY = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
			
	    } catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Error while validating if user exists in database."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
				throw new tcAPIException("Error while validating if user exists in database.");
			}
		
		//Build the query to get the pending Approval tasks count assigned to user and user's groups.
		Long userKeyObj = new Long(userKey);
		sqlParams.add(userKeyObj);
		// This placeholder is bound from sqlParams. Every "?" added later is bound by a separate
		// setLong call after the loop.
		sqlWhereClause.append("? ");
		
		StringBuffer proxiedUserQueryBuffer = new StringBuffer(512);
		proxiedUserQueryBuffer.append("select sch_key, pkg_type, req_key ");
		proxiedUserQueryBuffer.append("from oti ");
		proxiedUserQueryBuffer.append("where (oti.osi_assigned_to_usr_key = "); 
		proxiedUserQueryBuffer.append(sqlWhereClause);
		proxiedUserQueryBuffer.append(" or oti.osi_assigned_to_usr_key in (");
		
			    
		try {
			// A failure here is logged and then ignored, and the count continues. The
			// proxied-users text must leave the IN list open, because the next append begins with
			// the closing ")".
			proxiedUserQueryBuffer.append(tcPXD.getCurrentProxiedUsersQuery("?", getDataBase()));
		} catch(Exception proxyEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Unable to retrieve the users for which "+userKey+" is currently a proxy of. "+"Ignoring the proxy information while computing the pending approval count"));
		}
		
		
		// Only a case-insensitive "true" enables the flag. With the flag set, a group assignment
		// counts only when the task has no user assignee. Without it, every task assigned to any
		// of the user's groups counts.
		boolean urgptyFlag = (sURGPTY.equalsIgnoreCase(String.valueOf(true))) ? true :false;
		
			if(urgptyFlag) {
				proxiedUserQueryBuffer.append(") or (oti.osi_assigned_to_ugp_key in (");
				proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ?");
				proxiedUserQueryBuffer.append(") and oti.osi_assigned_to_usr_key is null )) ");
			} else {
				proxiedUserQueryBuffer.append(") or oti.osi_assigned_to_ugp_key in (");
				proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ? )) ");
			}
		
		
		sqlQuery.append("select count(oti.sch_key) as count ");
		sqlQuery.append("from req, ost,  ");
		sqlQuery.append("("+ proxiedUserQueryBuffer +") oti ");
		// Only Approval tasks count, and only on requests that are not cancelled, closed, not
		// approved or whose resource objects were not approved.
		sqlQuery.append("where oti.pkg_type='Approval' ");
		sqlQuery.append("and oti.req_key=req.req_key and ost.ost_key=req.ost_key ");
		sqlQuery.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		sqlQuery.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
		
		
	   
		//Execute the query and get the count.
	    try {
	    	// setLong calls must match the "?" marks in text order: first the user key from
	    	// sqlParams, then the proxied-users placeholder, then the usg subquery placeholder.
	    	// Adding a placeholder anywhere means adding a bind at the matching position.
	    	int sqlParamCount = 1;
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(this.getDataBase(), sqlQuery.toString());
			
			Long[] paramsLong = (Long[])sqlParams.toArray(new Long[0]);
			for(int i = 0; i < paramsLong.length; i++) {
				preparedStmtUtil.setLong(sqlParamCount++, paramsLong[i]);
			}
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.execute();

			ds = preparedStmtUtil.getDataSet();
	    	// count() returns one row, so a user with no matching tasks gets 0, not an error.
	    	pendingTaskCount = ds.getInt("count");
	    } catch (Exception e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", "Error while getting approval task count for user."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
				throw new tcAPIException("Error while getting approval task count for Group");
			}
		
	    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserEnhanced"));
		return pendingTaskCount;
	}
	
	
	/**
	 * Same count as the Oracle form, but the ownership condition is ANDed onto the end of the main
	 * WHERE clause instead of sitting in a derived table.
	 */
	private  int getNumberOfPendingApprovalTasksAssignedToUserOriginal(long userKey) throws tcUserNotFoundException, tcAPIException {
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal"));
		
	    
		int pendingTaskCount = 0;
	    Vector sqlParams = new Vector();
		String proxyQueryFromClose = null;
	    tcDataSet ds = null;
	    StringBuffer sqlQuery = new StringBuffer();
	    StringBuffer sqlWhereClause = new StringBuffer();
		String sURGPTY;
		
	    
		//Validate if the user exists in the database.	
		String query = "select usr_key from usr where usr_key = "+userKey;
	    try {	    	
	    	ds = new tcDataSet();
	    	ds.setQuery(getDataBase(), query);
	        ds.executeQuery();
	        
	    	if(ds.getRowCount() == 0) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "User with key '"+userKey+"' does not exist."));				
	    		throw new tcUserNotFoundException("User with key '"+userKey+"' does not exist.");	    		
	    	}
			sURGPTY = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");
			
	    } catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
				throw new tcAPIException("Error while validating if user exists in database.");
			}
		
		//Build the query to get the pending Approval tasks count assigned to user and user's groups.
		Long userKeyObj = new Long(userKey);
		sqlParams.add(userKeyObj);
		sqlWhereClause.append("? ");

		StringBuffer proxiedUserQueryBuffer = new StringBuffer(512);
		
		proxiedUserQueryBuffer.append("(oti.osi_assigned_to_usr_key  ="); 
		proxiedUserQueryBuffer.append(sqlWhereClause);
		proxiedUserQueryBuffer.append(" or oti.osi_assigned_to_usr_key in (");
			    
		try {
			proxiedUserQueryBuffer.append(tcPXD.getCurrentProxiedUsersQuery("?", getDataBase()));
		} catch(Exception proxyEx) {
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Unable to retrieve the users for which "+userKey+" is currently a proxy of. "+"Ignoring the proxy information while computing the pending approval count"));
		}

		
		boolean urgptyFlag = (sURGPTY.equalsIgnoreCase(String.valueOf(true))) ? true :false;
		
		if(urgptyFlag) {
			proxiedUserQueryBuffer.append(") or (oti.osi_assigned_to_ugp_key in (");
			proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ?");
			proxiedUserQueryBuffer.append(") and oti.osi_assigned_to_usr_key is null )) ");
		} else {
			proxiedUserQueryBuffer.append(") or oti.osi_assigned_to_ugp_key in (");
			proxiedUserQueryBuffer.append("select ugp_key from usg where usr_key = ? )) ");
		}
		
	
		sqlQuery.append("select count(oti.sch_key) as count ");
		sqlQuery.append("from req, ost, oti");
		sqlQuery.append(" where  oti.pkg_type='Approval' ");
		sqlQuery.append("and oti.req_key=req.req_key and ost.ost_key=req.ost_key ");
		sqlQuery.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
		sqlQuery.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
		// Must stay last. The status conditions before it contain no placeholders, so the bind
		// order still starts with the user key.
		sqlQuery.append("and "+proxiedUserQueryBuffer+" ");
		
	    
		//Execute the query and get the count.
	    try {
	    	int sqlParamCount = 1;
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(this.getDataBase(), sqlQuery.toString());
			
			Long[] paramsLong = (Long[])sqlParams.toArray(new Long[0]);
			for(int i = 0; i < paramsLong.length; i++) {
				preparedStmtUtil.setLong(sqlParamCount++, paramsLong[i]);
			}
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.setLong(sqlParamCount++, userKey);
			preparedStmtUtil.execute();

			ds = preparedStmtUtil.getDataSet();
	    	pendingTaskCount = ds.getInt("count");
	    } catch (Exception e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", "Error while getting approval task count for user."));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
				throw new tcAPIException("Error while getting approval task count for Group");
			}
		
	    reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUserOriginal"));
		return pendingTaskCount;
	}
	
	
	
 
	
	/**
	 * Turns filter entries into " and <column> <op> ?" fragments and appends each bound value to
	 * params in placeholder order. A null or empty map returns "". The caller's query must define
	 * the aliases rqr, asgnusr and, when ugpColumn is true, asgnugp.
	 */
	private String translateFilterCriteriaToSQLConstruct(Map filterValues, boolean ugpColumn, Vector params) throws tcAPIException {
		StringBuffer whereClause = new StringBuffer();
		if (filterValues != null && filterValues.size() > 0) {
			tcMapping defn;
			tcMapping[] filterDefns = getColumnNameMap(getMapping(filterValues));
				String sTemp;
				for (int j = 0; j < filterDefns.length; j++) {
					whereClause.append(" and ");
					
					// Names are matched ignoring case and surrounding blanks. The generic branches
					// below still use the raw name.
					sTemp = filterDefns[j].name.trim().toUpperCase();
					if (sTemp.startsWith("REQUESTER")){						
						if(sTemp.equals("REQUESTER"))
							whereClause.append("rqr.usr_login");
						else if(sTemp.equals("REQUESTER_FIRST_NAME"))
							whereClause.append("upper(rqr.usr_first_name)");
						else if(sTemp.equals("REQUESTER_LAST_NAME"))
							whereClause.append("upper(rqr.usr_last_name)");
						
					} else if (sTemp.equals("ASSIGNEE_USER_LOGIN")){
						whereClause.append("asgnusr.usr_login");				
					}
					else if(sTemp.equals("ASSIGNEE_FIRST_NAME"))
							whereClause.append("upper(asgnusr.usr_first_name)");
					else if(sTemp.equals("ASSIGNEE_LAST_NAME"))
						whereClause.append("upper(asgnusr.usr_last_name)");
					else if (ugpColumn && sTemp.equals("UGP_NAME")){
							whereClause.append("upper(asgnugp.ugp_name)");
					} else if(sTemp.equals("ASSIGNEE")){
							String  assignnee = filterDefns[j].value.toUpperCase();
							whereClause.append("(asgnusr.usr_login");
						if(ugpColumn){
							// With ugpColumn true, the same value is bound twice, once for the
							// login and once for the group name. For example, "jo*" adds "JO%" and
							// "JO%" and yields two "like ?" comparisons.
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
							
							whereClause.append(" or upper(asgnugp.ugp_name)");
							
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
							
						} else {
							if (assignnee.indexOf("*") != -1) {
								whereClause.append(" like ");
								params.add(assignnee.replace('*', '%'));
								whereClause.append("? ");
							} else {
								whereClause.append("=");
								params.add(assignnee);
								whereClause.append("? ");
							}
							
						}
						// The assignee condition is complete; skip the generic value comparison below.
						continue;
					}else if(filterDefns[j].name.charAt(3) == '_'){
						// The first three characters become the table alias. For example,
						// "usr_login" becomes "upper(usr.usr_login)".
						String tblName = filterDefns[j].name.substring(0,3);
						whereClause.append("upper(");
						whereClause.append(tblName);
						whereClause.append('.');
						whereClause.append(filterDefns[j].name);
						whereClause.append(")");
					} else {
						whereClause.append("upper(");
						whereClause.append(filterDefns[j].name);
						whereClause.append(")");
					}
					
					
					// Values are upper-cased to match the upper() applied to the column. A '*'
					// switches the comparison to LIKE with '%'; for example, "SM*TH" binds
					// "SM%TH".
					String value = filterDefns[j].value.toUpperCase();
					if (value.indexOf("*") != -1) {
						whereClause.append(" like ");
						params.add(value.replace('*', '%'));
						whereClause.append("? ");
					} else {
						whereClause.append("=");
						params.add(value);
						whereClause.append("? ");
					}
					
				
				}
			// The trailing space lets the caller append more SQL directly.
			whereClause.append(' ');
		}
		return whereClause.toString();
	}


    /**
     * <p>
     * Fetches pending approval tasks assigned to groups the user is member of.
     * </p>
     * @param userKey The key of the user for which pending approval tasks assigned to groups should be fetched.
     * @param filterCriteria A map with the name of the attribute as the key and value as the value against which
     *                       filtering is to take place. '*' if present in the value acts as a wildcard. Hence,
     *                       'MyAccount*' as the value will match all values starting with 'MyAccount'.
     * @param includeIndirectGroupMembership The value determining whether indirect group membership is taken into
     *                                       account when calculating the groups for which pending approval tasks
     *                                       should be fetched.
     * @return tcResultSet Collection of pending approval tasks assigned to groups the given user is member of.
     * @exception tcAPIException if error occured while retrieving the pending approval information.
     * @exception tcUserNotFoundException if user whose pending approval tasks are to be fetched does not exist.
     */
    public tcResultSet getPendingApprovalTasksAssignedToSubgroups(
            long userKey, Map filterCriteria, boolean includeIndirectGroupMembership)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {


        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups"));

        StringBuffer orderBy = new StringBuffer(); 
        
        String requestKeyList;
        requestKeyList = null; 
        String objectKeyList;
        objectKeyList = null;

        tcDataSet tdsResult;
        tdsResult = null;
        Vector bindVal = new Vector();
        ArrayList userKeys;
        ArrayList groupKeys;
        try{
	        //Validate if user exists in db or not.
            String userValidationQuery = (new StringBuffer()).append("select usr_key from usr where usr_key = ").append(userKey).toString();
            tcDataSet tdsUserValidationQueryResult = new tcDataSet();
	        tdsUserValidationQueryResult.setQuery(getDataBase(), userValidationQuery);
	        tdsUserValidationQueryResult.executeQuery();
	        if(tdsUserValidationQueryResult.getRowCount() == 0){
		        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", (new StringBuffer()).append("User with key '").append(userKey).append("' does not exist.").toString()));
		        throw new tcUserNotFoundException((new StringBuffer()).append("User with key '").append(userKey).append("' does not exist.").toString());
	        }
            
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.getIndirectGroupMembership(getDataBase(), (new StringBuffer()).append(userKey).append("").toString(), includeIndirectGroupMembership), "ugp_key");
            
            // Members of the user's groups
            String userKeyQuery = (new StringBuffer()).append("select distinct (usr.usr_key) from usr usr, usg usg where usr.usr_key = usg.usr_key ").append(APIUtils.getInClause(groupKeys, "usg.ugp_key")).toString();
            tcDataSet tdsUserKeyQuery = new tcDataSet();
	        tdsUserKeyQuery.setQuery(getDataBase(), userKeyQuery);
	        tdsUserKeyQuery.executeQuery();
	        userKeys = APIUtils.dataSetToArrayList(tdsUserKeyQuery, "usr_key");
        }
	    catch(tcDataSetException ex){
		    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while validating if user exists in database."));
		    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", ex.getMessage()), ex);
		    throw new tcAPIException("Error while validating if user exists in database.");
	    }
        
            
        if(filterCriteria != null && filterCriteria.size() > 0) {
	        tcMapping filterMapArray[];
	        filterMapArray = null;
	        filterMapArray = getColumnNameMap(getMapping(filterCriteria));
	        tcDataSet tdsOTIColumnsResult;
	        String getOTIColumnsQuery;
	        tdsOTIColumnsResult = null;
	        // Returns no rows; only used to look up the columns of OTI
	        getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
	        tcDataSet tempDataSet = new tcDataSet();
	        tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);
	        try{
		        tempDataSet.executeQuery();
	        }
	        catch(tcDataSetException e){
		        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error retrieving columns from oti."));
	        }
	        for(int i = 0; i < filterMapArray.length; i++){
		        try{
			        orderBy.append(" and ");
			        String filterName = filterMapArray[i].name.trim().toUpperCase();
			        if(filterName.startsWith("REQUESTER")){
				        if(filterName.equals("REQUESTER"))
					        orderBy.append("rqr.usr_login");
				        else
				        if(filterName.equals("REQUESTER_FIRST_NAME"))
					        orderBy.append("upper(rqr.usr_first_name)");
				        else
				        if(filterName.equals("REQUESTER_LAST_NAME"))
					        orderBy.append("upper(rqr.usr_last_name)");
			        }
			        else
			        if(filterName.equals("ASSIGNEE_USER_LOGIN"))
				        orderBy.append("asgnusr.usr_login");
			        else
			        if(filterName.equals("ASSIGNEE_FIRST_NAME"))
				        orderBy.append("upper(asgnusr.usr_first_name)");
			        else
			        if(filterName.equals("ASSIGNEE_LAST_NAME"))
				        orderBy.append("upper(asgnusr.usr_last_name)");
			        else
			        if(filterName.equals("UGP_NAME"))
				        orderBy.append("upper(asgnugp.ugp_name)");
			        else
			        if(filterName.equals("ASSIGNEE")){
				        String AssigneeFilterValue = filterMapArray[i].value.toUpperCase();
				        orderBy.append("( upper(asgnusr.usr_login)");
				        if(AssigneeFilterValue.indexOf("*") != -1){
					        orderBy.append(" like ?");
					        bindVal.add(AssigneeFilterValue.replace('*', '%'));
				        }
				        else{
					        orderBy.append("=?");
					        bindVal.add(AssigneeFilterValue);
				        }
				        orderBy.append(" or upper(asgnugp.ugp_name)");
				        if(AssigneeFilterValue.indexOf("*") != -1){
					        orderBy.append(" like ? ");
					        bindVal.add(AssigneeFilterValue.replace('*', '%'));
					        orderBy.append(")");
				        }
				        else{
					        orderBy.append("=?");
					        bindVal.add(AssigneeFilterValue);
					        orderBy.append(")");
				        }
				        continue;
			        }
			        else
			        if(tempDataSet.hasColumn(filterMapArray[i].name)){
				        orderBy.append("upper(");
				        orderBy.append("OTI");
				        orderBy.append('.');
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        else
			        if(!isColumnIdentifier(filterMapArray[i].name)){
				        throw new tcAPIException("Invalid filter attribute name.");
			        }
			        else
			        if(filterMapArray[i].name.charAt(3) == '_'){
				        String tableName = filterMapArray[i].name.substring(0, 3);
				        orderBy.append("upper(");
				        orderBy.append(tableName);
				        orderBy.append('.');
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        else{
				        orderBy.append("upper(");
				        orderBy.append(filterMapArray[i].name);
				        orderBy.append(")");
			        }
			        String filterValue = filterMapArray[i].value.toUpperCase();
			        if(filterValue.indexOf("*") != -1){
				        orderBy.append(" like ? ");
				        bindVal.add(filterValue.replace('*', '%'));
			        }
			        else{
				        orderBy.append("= ?");
				        bindVal.add(filterValue);
			        }
		        }
		        catch(tcDataSetException e){
			        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error getting the attribute list."));
		        }
	        }
	        orderBy.append(' ');
            }
        try{
	        
	        StringBuffer whereClause = new StringBuffer(512);
	        StringBuffer usrQuery = new StringBuffer(128);
	        StringBuffer ugpQuery = new StringBuffer(128);
	        whereClause.append("select orc_key, osi_assigned_to_usr_key, mil_key, oti.osi_retry_for, oti_create, oti_createby, oti.osi_assigned_to, oti_update,  oti_updateby, oti.oti_rowver, oti.osi_assign_type, oti.osi_assigned_to_ugp_key, oti.sch_key, oti.req_key, oti.pkg_key,obj_key, pkg_type, oti.sch_offlined , oti.sch_proj_end, oti.sch_proj_start, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.sch_type , oti.sch_status");
	        whereClause.append(" from oti where ( (");
	        whereClause.append(APIUtils.getInClause(userKeys, "oti.osi_assigned_to_usr_key",false));	        
	        whereClause.append(" ) or (");
	        whereClause.append(APIUtils.getInClause(groupKeys, "oti.osi_assigned_to_ugp_key",false));
	        whereClause.append(") )");
	    	usrQuery.append("select usr_key, usr_first_name, usr_last_name, usr_login ");
	    	usrQuery.append("from usr where ");
	    	usrQuery.append(APIUtils.getInClause(userKeys, "usr_key",false));
	    	ugpQuery.append("select ugp_key, ugp_name from ugp where ");
	    	ugpQuery.append(APIUtils.getInClause(groupKeys, "ugp_key",false));
	    	StringBuffer oracleQuery = new StringBuffer(2048);
	        oracleQuery.append("select req.req_key, req.req_number, req.req_type, req.req_consolidated_data_value, req.req_obj_action, req.req_rowver, rqr.usr_login as requester, rqr.usr_first_name as requester_first_name, rqr.usr_last_name as requester_last_name,oti.sch_key, oti.oti_rowver as sch_rowver, oti.sch_status, oti.sch_type, oti.oti_update as sch_update, oti.oti_updateby as sch_updateby, oti.sch_action, oti.sch_actual_start, oti.sch_actual_end, oti.oti_create as sch_create, oti.oti_createby as sch_createby, oti.sch_proj_end, oti.sch_proj_start, oti.sch_offlined, oti.osi_assigned_to, oti.osi_assigned_to_usr_key, oti.oti_create as osi_create, oti.oti_createby as osi_createby, oti.osi_retry_for, oti.oti_rowver as osi_rowver, oti.oti_update as osi_update, oti.oti_updateby as  osi_updateby, oti.osi_assigned_to_ugp_key, oti.osi_assign_type, mil.mil_name, obj.obj_name, asgnusr.usr_login as ASSIGNEE_USER_LOGIN, asgnusr.usr_first_name as ASSIGNEE_FIRST_NAME, asgnusr.usr_last_name as ASSIGNEE_LAST_NAME, asgnugp.ugp_name ");
	        oracleQuery.append(" from req, ost, usr rqr, mil, obj, ");
	        oracleQuery.append(new StringBuffer().append("(").append(whereClause).append(") oti ").toString());
	        oracleQuery.append(new StringBuffer().append("left outer join (").append(usrQuery).append(") asgnusr on oti.osi_assigned_to_usr_key=asgnusr.usr_key ").toString());
	        oracleQuery.append(new StringBuffer().append("left outer join (").append(ugpQuery).append(") asgnugp on oti.osi_assigned_to_ugp_key=asgnugp.ugp_key ").toString());            
            oracleQuery.append("where  oti.pkg_type = 'Approval' ");
            oracleQuery.append("and oti.mil_key = mil.mil_key and oti.obj_key = obj.obj_key ");
            oracleQuery.append("and oti.req_key = req.req_key and req.ost_key = ost.ost_key ");
            oracleQuery.append("and ost.ost_status != 'Request Cancelled' and ost.ost_status != 'Request Closed' ");
            oracleQuery.append(" and ost.ost_status != 'Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ");
            oracleQuery.append("and rqr.usr_key = req.req_createby ");
            if(orderBy.length() > 0)
                oracleQuery.append(orderBy.toString());
            tcDataSet tdsPendingTaskTmpRs = new tcDataSet();
            tdsResult = execPreparedStatement(oracleQuery.toString(), bindVal, 1);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups"));
	        return new tcMetaDataSet(tdsResult.getDataSetData(), getDataBase());
        } catch (tcDataSetException tdse) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", tdse.getMessage()), tdse);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        catch(tcDataAccessException ex){
	        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", "Error while executing query to get approval information."));
	        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups", ex.getMessage()), ex);
	        throw new tcAPIException("Error while executing query to get approval information.");
        }
    }
    
    private String translateFilterCriteriaToSQLConstructFromOTI(Map filterCriteria, boolean includeSubGroups)
            throws tcAPIException {

            StringBuffer orderBy = new StringBuffer();
            if(filterCriteria != null && filterCriteria.size() > 0) {
                    tcMapping filterMapArray[] = null;
                    filterMapArray = getColumnNameMap(getMapping(filterCriteria));
                    tcDataSet tdsOTIColumnsResult = null;
                    // Returns no rows; only used to look up the columns of OTI
                    String getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
                    tcDataSet tempDataSet = new tcDataSet();
                    tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);

                    try {
                            tempDataSet.executeQuery();
                    }
                    catch (tcDataSetException e) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                    }
                    for(int i = 0; i < filterMapArray.length; i++) {
                            try {
                                    orderBy.append(" and ");
                                    String filterName = filterMapArray[i].name.trim().toUpperCase();
                                    if(filterName.startsWith("REQUESTER")) {
                                            if(filterName.equals("REQUESTER"))
                                                    orderBy.append("rqr.usr_login");
                                            else if(filterName.equals("REQUESTER_FIRST_NAME"))
                                                    orderBy.append("upper(rqr.usr_first_name)");
                                            else if(filterName.equals("REQUESTER_LAST_NAME"))
                                                    orderBy.append("upper(rqr.usr_last_name)");
                                    }
                                    else if(filterName.equals("ASSIGNEE_USER_LOGIN"))
                                            orderBy.append("asgnusr.usr_login");
                                    else if(filterName.equals("ASSIGNEE_FIRST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_first_name)");
                                    else if(filterName.equals("ASSIGNEE_LAST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_last_name)");
                                    else if(includeSubGroups && filterName.equals("UGP_NAME"))
                                            orderBy.append("upper(asgnugp.ugp_name)");
                                    else if(filterName.equals("ASSIGNEE")) {
                                            // Quotes are doubled since the value is put into the SQL literal
                                            String AssigneeFilterValue = filterMapArray[i].value.toUpperCase().replace("'", "''");
                                            orderBy.append("(asgnusr.usr_login");
                                            if(!includeSubGroups)
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append("')");
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append("')");
                                                    }
                                            else {
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append('\'');
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append('\'');
                                                    }
                                                    orderBy.append(" or upper(asgnugp.ugp_name)");
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like '");
                                                            orderBy.append(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append("')");
                                                    } else {
                                                            orderBy.append("='");
                                                            orderBy.append(AssigneeFilterValue);
                                                            orderBy.append("')");
                                                    }
                                            }
                                            continue;
                                    }
                                    else if(tempDataSet.hasColumn(filterMapArray[i].name)) {
                                            orderBy.append("upper(");
                                            orderBy.append("OTI");
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else if(!isColumnIdentifier(filterMapArray[i].name)) {
                                            throw new tcAPIException("Invalid filter attribute name.");
                                    } else if(filterMapArray[i].name.charAt(3) == '_') {
                                            String tableName = filterMapArray[i].name.substring(0, 3);
                                            orderBy.append("upper(");
                                            orderBy.append(tableName);
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else {
                                            orderBy.append("upper(");
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    }
                                    String filterValue = filterMapArray[i].value.toUpperCase().replace("'", "''");
                                    if(filterValue.indexOf("*") != -1) {
                                            orderBy.append(" like '");
                                            orderBy.append(filterValue.replace('*', '%'));
                                            orderBy.append('\'');
                                    }
                                    else {
                                            orderBy.append("='");
                                            orderBy.append(filterValue);
                                            orderBy.append('\'');
                                    }
                            }
                            catch (tcDataSetException e) {
                                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                            }
                    }

                    orderBy.append(' ');
            }

        return orderBy.toString();
    }

    private String translateFilterCriteriaToSQLConstructFromOTI(Map filterCriteria, boolean includeSubGroups, Vector bindVal)
            throws tcAPIException {

            StringBuffer orderBy = new StringBuffer();
            if(filterCriteria != null && filterCriteria.size() > 0) {
                    tcMapping filterMapArray[] = null;
                    filterMapArray = getColumnNameMap(getMapping(filterCriteria));
                    tcDataSet tdsOTIColumnsResult = null;
                    // Returns no rows; only used to look up the columns of OTI
                    String getOTIColumnsQuery = " SELECT * FROM OTI WHERE 1=2 ";
                    tcDataSet tempDataSet = new tcDataSet();
                    tempDataSet.setQuery(getDataBase(), getOTIColumnsQuery);

                    try {
                            tempDataSet.executeQuery();
                    }
                    catch (tcDataSetException e) {
                            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                    }
                    for(int i = 0; i < filterMapArray.length; i++) {
                            try {
                                    orderBy.append(" and ");
                                    String filterName = filterMapArray[i].name.trim().toUpperCase();
                                    if(filterName.startsWith("REQUESTER")) {
                                            if(filterName.equals("REQUESTER"))
                                                    orderBy.append("rqr.usr_login");
                                            else if(filterName.equals("REQUESTER_FIRST_NAME"))
                                                    orderBy.append("upper(rqr.usr_first_name)");
                                            else if(filterName.equals("REQUESTER_LAST_NAME"))
                                                    orderBy.append("upper(rqr.usr_last_name)");
                                    }
                                    else if(filterName.equals("ASSIGNEE_USER_LOGIN"))
                                            orderBy.append("asgnusr.usr_login");
                                    else if(filterName.equals("ASSIGNEE_FIRST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_first_name)");
                                    else if(filterName.equals("ASSIGNEE_LAST_NAME"))
                                            orderBy.append("upper(asgnusr.usr_last_name)");
                                    else if(includeSubGroups && filterName.equals("UGP_NAME"))
                                            orderBy.append("upper(asgnugp.ugp_name)");
                                    else if(filterName.equals("ASSIGNEE")) {
                                            String AssigneeFilterValue = filterMapArray[i].value.toUpperCase();
                                            orderBy.append(" ( upper (asgnusr.usr_login) ");
                                            if(!includeSubGroups)
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ? ");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append(")");
                                                    } else {
                                                            orderBy.append("=? ");
                                                            bindVal.add(AssigneeFilterValue);
                                                            orderBy.append(")");
                                                    }
                                            else {
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ");
                                                            orderBy.append("?");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                    } else {
                                                            orderBy.append("=?");
                                                            bindVal.add(AssigneeFilterValue);
                                                    }
                                                    orderBy.append(" or upper(asgnugp.ugp_name)");
                                                    if(AssigneeFilterValue.indexOf("*") != -1) {
                                                            orderBy.append(" like ? ");
                                                            bindVal.add(AssigneeFilterValue.replace('*', '%'));
                                                            orderBy.append(")");
                                                    } else {
                                                            orderBy.append("=? ");
                                                            bindVal.add(AssigneeFilterValue);
                                                            orderBy.append(")");
                                                    }
                                            }
                                            continue;
                                    }
                                    else if(tempDataSet.hasColumn(filterMapArray[i].name)) {
                                            orderBy.append("upper(");
                                            orderBy.append("OTI");
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else if(!isColumnIdentifier(filterMapArray[i].name)) {
                                            throw new tcAPIException("Invalid filter attribute name.");
                                    } else if(filterMapArray[i].name.charAt(3) == '_') {
                                            String tableName = filterMapArray[i].name.substring(0, 3);
                                            orderBy.append("upper(");
                                            orderBy.append(tableName);
                                            orderBy.append('.');
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    } else {
                                            orderBy.append("upper(");
                                            orderBy.append(filterMapArray[i].name);
                                            orderBy.append(")");
                                    }
                                    String filterValue = filterMapArray[i].value.toUpperCase();
                                    if(filterValue.indexOf("*") != -1) {
                                            orderBy.append(" like ");
                                            orderBy.append(" ? ");
                                            bindVal.add(filterValue.replace('*', '%'));
                                    }
                                    else {
                                            orderBy.append("=?");
                                            bindVal.add(filterValue);
                                    }
                            }
                            catch (tcDataSetException e) {
                                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/translateFilterCriteriaToSQLConstructFromOTI", "Error retrieving columns from oti."));
                            }
                    }

                    orderBy.append(' ');
            }

        return orderBy.toString();
    }

    private static boolean isColumnIdentifier(String name) {
        String trimmed = name.trim();
        if(trimmed.length() == 0)
            return false;
        for(int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if(!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '#')
                return false;
        }
        return true;
    }
}

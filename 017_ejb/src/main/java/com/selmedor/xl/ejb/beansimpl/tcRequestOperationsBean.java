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

}

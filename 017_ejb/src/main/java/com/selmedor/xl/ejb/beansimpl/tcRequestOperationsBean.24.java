package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility
    implements SessionBean, tcRequestOperationsIntf
{
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");


    /**
      * Returns the approval tasks assigned to the supplied user, to the user's groups and to the
      * users who have made this user their proxy, for requests whose tasks are in the bucket
      * 'Pending'. The supplied map contains additional where conditions. Using supplied params,
      * creates and executes a prepared statement to retrieve desired results.
      * @param userKey A unique key which is the primary key for the user object
      * related to this request.
      * @param map This map contains the additional where conditions that would be used to refine the search.
      * @return tcResultSet Result set containing all approval tasks and requests that returned true for the
      * query.
      */

    private tcResultSet getApprovalTasksAssignedToUserOriginal(long userKey, Map map)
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


        if (map != null && map.size() > 0)
        {
            vBindValues = new Vector();
            tcMapping[] arrMap = getColumnNameMap(getMapping(map));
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
}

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
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility
                                     implements SessionBean,
                                                tcRequestOperationsIntf
{
  static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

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

 } // public class tcRequestOperationsBean ends here.

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.RequestDetail;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean
        extends tcBaseUtility
        implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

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
}

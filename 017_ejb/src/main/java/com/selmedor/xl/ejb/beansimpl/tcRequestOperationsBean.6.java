package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Date;
import javax.ejb.SessionBean;

/**
 * Session bean behind tcRequestOperationsIntf. Each public lookup wraps the tcDataSetData built by
 * a private *Data method in a tcMetaDataSet bound to the same database. Each *Data method writes
 * Entered/Left debug entries to the "Xellerate.Requests" logger.
 */
public class tcRequestOperationsBean extends tcBaseUtility
    implements SessionBean,
               tcRequestOperationsIntf
{
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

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
}

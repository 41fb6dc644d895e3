package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRIO;
import com.selmedor.xl.dataobj.tcRIU;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashSet;
import javax.ejb.SessionBean;

public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{

  static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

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
        String s[] = (String[])param;
        (new tcRIO(this, null, Long.toString(reqKey), s[1], s[2], s[0], s[3], new byte[0])).save();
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
}

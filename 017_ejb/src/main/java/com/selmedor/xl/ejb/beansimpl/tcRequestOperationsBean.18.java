package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import javax.ejb.SessionBean;

/**
 * Session bean that answers instance-resolution queries for requests. Each lookup first loads the
 * request row and checks its action and target type before querying instances.
 */
public class tcRequestOperationsBean extends tcBaseUtility
  implements SessionBean, tcRequestOperationsIntf
{
  /**
   * One logger shared by all instances of the bean. Every method logs entry and exit at debug
   * level and logs each rejection at error level before throwing.
   */
  static Logger reqLogger = Logger.getLogger("Xellerate.Requests");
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
}

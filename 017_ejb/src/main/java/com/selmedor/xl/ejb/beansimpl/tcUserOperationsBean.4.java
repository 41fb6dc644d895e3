package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility
        implements SessionBean, tcUserOperationsIntf
{
    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    public tcResultSet getSelfProfileFiltered(String searchStatus[])
            throws tcAPIException
    {
        Map selectMap = new Hashtable();
        try
        {
            selectMap.put("Users.Key", getDataBase().getUser());
        }
        catch (tcDataAccessException dae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    dae.getMessage()),dae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcClientDataAccessException cdae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    cdae.getMessage()),cdae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcDataSetException dse)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    dse.getMessage()),dse
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        return findAllUsersFiltered(selectMap, searchStatus);
    }

    private tcDataSetData getSelfProfileData()
            throws tcAPIException
    {
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcUserOperationsBean/getSelfProfileData")
            );
        Map selectMap = new Hashtable();
        try
        {
            selectMap.put("Users.Key", getDataBase().getUser());
        }
        catch (tcDataAccessException dae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    dae.getMessage()),dae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcClientDataAccessException cdae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    cdae.getMessage()),cdae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcDataSetException dse)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    dse.getMessage()),dse
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "LeftMethodDebug", "tcUserOperationsBean/getSelfProfileData")
            );
        return findAllUsers(getMapping(selectMap));
    }

    public tcResultSet findUsers(Map selectMap)
            throws tcAPIException
    {
        return (new tcMetaDataSet(findUsers(getMapping(selectMap), "view", null), getDataBase()));
    }

    public tcResultSet findUsers(Map selectMap, String strPermission)
            throws tcAPIException
    {
        try{

            if(strPermission == null){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

            if(strPermission.toLowerCase().equals("write") || strPermission.toLowerCase().equals("delete")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, null), getDataBase()));
            }else if(strPermission.toLowerCase().equals("view")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, null), getDataBase()));
            }else{
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

        }catch(Exception e){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Error occurred while find users")
                );
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()),e
                );
                throw new tcAPIException ("Error occurred while find users");
        }
    }

    public tcResultSet findUsers(Map selectMap, String strPermission, String searchStatus[])
            throws tcAPIException
    {
        try{

            if(strPermission == null){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

            if(strPermission.toLowerCase().equals("write") || strPermission.toLowerCase().equals("delete")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, searchStatus), getDataBase()));
            }else if(strPermission.toLowerCase().equals("view")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, searchStatus), getDataBase()));
            }else{
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

        }catch(Exception e){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Error occurred while find users")
                );
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()),e
                );
                throw new tcAPIException ("Error occurred while find users");
        }
    }

    /**
   * Search for all users who are mapped to a particular object and belong to
   * particular user groups
   *
   * @param selectMap Contains information (attributes and values) to find user
   * @param strPermission Contains information about what kind of user you are looking
   * for (view, write, or delete).
   * @param searchStatus The user statuses to restrict the search to
   * @return tcDataSetData Contains the users that match the criteria. This information
   * is returned as a tcDataSetDataObject with the following fields: usr_login,
   * usr_key, USR_LAST_NAME, USR_FIRST_NAME, USR_MANAGER_KEY,
   * mgr.usr_login as USERMANAGER, mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME,
   * mgr.USR_LAST_NAME as USERMANAGERLASTNAME, USR_TYPE, USR_CREATE, USR_FSS,
   * USR_NOTE, USR_UPDATEBY, USR_UPDATE, USR_ROWVER, USR_STATUS, USR_DISABLED,
   * USR_LOCKED, ACT_KEY, usr_emp_type, act.act_name, USR_EMAIL,
   * USR_UPDATE_AD, usr_start_date, usr_end_date, usr_provisioning_date,
   * usr_deprovisioning_date, usr_provisioned_date, usr_deprovisioned_date,
   * usr_middle_name, USR_CHANGE_PWD_AT_NEXT_LOGON

   * @exception tcAPIException
   */

    public tcDataSetData findUsers(tcMapping mapping[], String strPermission, String searchStatus[])
            throws tcAPIException
    {
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcUserOperationsBean/findUsers")
            );
        tcDataSetData myReturnValue = null;

        boolean isObjectFilter = false;
        boolean isGroupFilter = false;

        String strGroupName = null;
        String strObjectName = null;
        String subGroupList = null;

        String strWritePermission = "";

        ArrayList user_usergroup_list = null;
        String allUserColumns;
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // lets get the list of groups the user is a member of
            user_usergroup_list = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()), "ugp_key");
            allUserColumns = returnDataSet.getColumnNames(getDataBase(),"usr");

        } catch (Exception e) {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while getting groups the user logged in is a member of.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  e.getMessage()),e
          );
          throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
        }

        // If user wants only write or delete privilege users, then this will
        // be used.
        if ( (strPermission.equalsIgnoreCase("write")) || (strPermission.equalsIgnoreCase("delete")) )
        {
          strWritePermission = " and aad_write = 1 ";
        }

        Map selectMap = getMap(mapping);

        try {
            // If selectMap contains the Object Name or Group Name then we
            // need to use a different query.
            // If Object Name is specified then we are searching for all the
            // users mapped to that object.
            // If Group Name is specified then we are searching for all the
            // users belonging to that group.

            if ( selectMap.containsKey("Objects.Name") )
            {
              isObjectFilter = true;
              AccountMgmtLogger.debug("Object Name is specified");
              strObjectName = (String)selectMap.get("Objects.Name");

              selectMap.remove("Objects.Name");
            }

            if ( selectMap.containsKey("Groups.Group Name") )
            {
              isGroupFilter = true;
              AccountMgmtLogger.debug("Group Name is specified");
              subGroupList = getSubGroupList(strGroupName, selectMap);
            }
          }
        catch(Exception excp)
        {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while finding users.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  excp.getMessage()),excp
          );
          throw new tcAPIException("Error occurred while finding users.");
        }

        String skipHints = ConfigurationClient.getConfigurationClient()
                .getString("DB.Skip.Oracle.Hints", "false");

        StringBuffer strQueryBuff = new StringBuffer(1024);
        strQueryBuff.append("SELECT ");
        if(skipHints == null || (skipHints != null && skipHints.equalsIgnoreCase("false")))
            strQueryBuff.append("/*+ USE_HASH(ACT USR) */ ");
    strQueryBuff.append(" usr.usr_login, usr.usr_key, ");
    strQueryBuff.append("usr.USR_LAST_NAME, ");
    strQueryBuff.append("usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
    strQueryBuff.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
    strQueryBuff.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
    strQueryBuff.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
    strQueryBuff.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
    strQueryBuff.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
    strQueryBuff.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
    strQueryBuff.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
    strQueryBuff.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
    strQueryBuff.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
    strQueryBuff.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
    strQueryBuff.append(allUserColumns);
    strQueryBuff.append(" FROM act act, ");

        if ( isObjectFilter )
            strQueryBuff.append("obj obj, obi obi, oiu oiu, ");

        if ( isGroupFilter )
            strQueryBuff.append("ugp ugp, usg usg, ");

        strQueryBuff.append("usr usr left outer join usr mgr on ");
        strQueryBuff.append("usr.usr_manager_key=mgr.usr_key where act.act_key=usr.act_key and ");

        if ( isObjectFilter )
        {
           strQueryBuff.append("usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
           strQueryBuff.append("and obi.obi_key=oiu.obi_key and ");
           strQueryBuff.append("obj.obj_name like '").append(StringUtil.escapeSingleQuoteForDBUse(strObjectName)).append("' and ");
        }

        if ( isGroupFilter )
          strQueryBuff.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ").append(APIUtils.getInClause(subGroupList, "ugp.ugp_key", false)).append(" and ");

        strQueryBuff.append("usr.act_key in (select distinct act_key from aad where ").append(APIUtils.getInClause(user_usergroup_list, "ugp_key", false)).append(" ").append(strWritePermission).append(")");
        if (searchStatus != null && searchStatus.length > 0)
        {

            strQueryBuff.append(" and usr.usr_status in('");
            strQueryBuff.append(searchStatus[0] == null ? null : StringUtil.escapeSingleQuoteForDBUse(searchStatus[0]));
            strQueryBuff.append('\'');
            for (int size_i = 1; size_i < searchStatus.length; size_i++)
            {
                strQueryBuff.append(", '");
                strQueryBuff.append(searchStatus[size_i] == null ? null : StringUtil.escapeSingleQuoteForDBUse(searchStatus[size_i]));
                strQueryBuff.append('\'');
            }
            strQueryBuff.append(") ");
        }
        try
        {

            String strUsrID = (String) selectMap.get("Users.User ID");
            String strUsrKey = (String) selectMap.get("Users.Key");
            if(selectMap.containsKey("Users.User ID")&&(strUsrID==null || strUsrID.equals("")))
            {
              selectMap.put("Users.Key","0");
            }
            else if(selectMap.containsKey("Users.Key")&&(strUsrKey==null || strUsrKey.equals("")) ){
               selectMap.put("Users.Key","0");
            }
            returnDataSet.setQuery(getDataBase(), strQueryBuff.toString(), selectMap, true);
            returnDataSet.executeQuery();
            returnDataSet.sort("usr_key", true);

            // Joins on objects or groups can return a user more than once; rows are sorted by usr_key,
            // so adjacent duplicates are dropped.
            if ( isObjectFilter || isGroupFilter )
            {
              AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
              for(int i = 0; i < (returnDataSet.getRowCount()-1); ) {

                  returnDataSet.goToRow(i);
                  long userKey = returnDataSet.getLong("usr_key");
                  returnDataSet.goToRow(i+1);

                  if ( userKey == returnDataSet.getLong("usr_key") )
                    returnDataSet.deleteRow();
                  else
                    i++;
              }
            }
            myReturnValue = returnDataSet.getDataSetData();
        }
        catch ( tcDataSetException excp )
        {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while finding users.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  excp.getMessage()),excp
          );
          throw new tcAPIException("Error occurred while finding users.");
        }
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "LeftMethodDebug", "tcUserOperationsBean/findUsers")
            );
        return myReturnValue;
    }


}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;

/**
 * Session bean behind tcUserOperationsIntf. Available-object lists are built as SQL over the obj
 * tables. Self profile and user search go through the Platform identity services.
 */
public class tcUserOperationsBean
  extends tcBaseUtility
  implements SessionBean, tcUserOperationsIntf
{
  private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
  
  /**
   * Lists the objects the logged-in user may request for themselves. attribs adds optional column
   * filters. Each result row has sdk_key and sdk_name cleared.
   */
  private tcDataSetData getAvailableObjectsForSelfData(tcMapping[] attribs)
    throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
    
    tcDataSet moDataSet = new tcDataSet();
    String msUserKey = null;
    try
    {
      // The user key is the database session's logged-in user, not a caller argument.
      msUserKey = getDataBase().getUser();
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    // Objects the user's organization offers through an access policy row marked self-servicable.
    String selfserviceallowed = " select obj_key from acp where act_key in (select act_key from usr where usr_key= " + msUserKey + " and acp_self_servicable='1')";
    

    // Objects that disallow multiple instances and that the user already holds in any status other
    // than REVOKED. The orc outer join does not narrow the rows.
    String msNotAllowMultiple = "select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (" + msUserKey + ") " + "and obj.obj_allow_multiple='0' " + "and obj.obj_is_soft_delete is null ";
    







    // Objects denied by a policy attached to any group the user belongs to.
    String msPolicyDeniesRestriction = "select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msUserKey + ") and pop.pop_denial='1' ";
    




    // Only objects that have a non-deleted Provisioning process can be offered.
    String msObjProvProcess = "select distinct obj_key from pkg where pkg_type='Provisioning' and pkg.pkg_is_soft_delete is null ";
    




    StringBuffer filterCriteria = new StringBuffer();
    if ((attribs != null) && (attribs.length > 0))
    {
      for (int i = 0; i < attribs.length; i++)
      {
        // Attribute names are placed into the SQL text unquoted, so only names passing
        // isColumnName are accepted. Any other name aborts before a query runs.
        if (!isColumnName(attribs[i].name))
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Invalid attribute name"));
          throw new tcAPIException("Invalid attribute name");
        }
        filterCriteria.append(" and ");
        filterCriteria.append("UPPER(");
        // Column names of the form xxx_name are qualified with their table alias xxx
        if (attribs[i].name.charAt(3) == '_')
        {
          String table = attribs[i].name.substring(0, 3);
          filterCriteria.append(table);
          filterCriteria.append('.');
        }
        filterCriteria.append(attribs[i].name);
        filterCriteria.append(") ");
        
        // The value is upper-cased to match the UPPER() applied to the column. A '*' switches to
        // LIKE, so obj_name "jo*n" becomes UPPER(obj.obj_name)  like 'JO%N'.
        String value = attribs[i].value.toUpperCase();
        if (value.indexOf("*") != -1)
        {
          filterCriteria.append(" like '");
          // Quotes are escaped before '*' is turned into '%'.
          value = StringUtil.escapeSingleQuoteForDBUse(value);
          filterCriteria.append(value.replace('*', '%'));
          filterCriteria.append('\'');
        }
        else
        {
          filterCriteria.append("='");
          filterCriteria.append(StringUtil.escapeSingleQuoteForDBUse(value));
          filterCriteria.append('\'');
        }
      }
      // Trailing space keeps the criteria separated from anything appended later.
      filterCriteria.append(' ');
    }
    // An object qualifies if it is self-requestable or offered to the user's organization. It must
    // also be ordered for users and not SYSTEM, not policy-denied, not already held when multiples
    // are disallowed, backed by a provisioning process, and not soft-deleted. filterCriteria goes
    // last, so its " and ..." terms apply to the outer where clause, where only the obj and sdk
    // aliases exist.
    String msQuery = "select obj.obj_key,obj_name,obj.sdk_key,sdk_name, obj_order_for,obj_auto_prepop, obj_type,obj_allow_multiple, obj_self_request_allowed,obj_autosave,obj_allowall,obj_rowver, obj_note,obj_autolaunch from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key in(select distinct obj.obj_key from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key left outer join acp acp on obj.obj_key=acp.obj_key left outer join oba oba on obj.obj_key=oba.obj_key where (obj.obj_self_request_allowed='1' or obj.obj_key in (" + selfserviceallowed + ")) " + "and obj.obj_order_for='U' " + "and upper(obj.obj_type)<>'SYSTEM' " + "and obj.obj_key not in (" + msPolicyDeniesRestriction + ") " + "and obj.obj_key not in (" + msNotAllowMultiple + ") " + "and obj.obj_key in (" + msObjProvProcess + ")) " + "and obj.obj_is_soft_delete is null  " + filterCriteria.toString();
    



    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      
      // After this loop every row has empty sdk_key and sdk_name.
      for (int i = 0; i < moDataSet.getRowCount(); i++)
      {
        moDataSet.goToRow(i);
        if (!moDataSet.getString("sdk_key").equalsIgnoreCase(""))
        {
          moDataSet.setString("sdk_key", "");
          moDataSet.setString("sdk_name", "");
        }
      }
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Error occurred while executing query to get available objects for the user."));
      







      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
    
    return moDataSet.getDataSetData();
  }
  
  /**
   * True only for a non-empty string made solely of ASCII letters, digits and underscores. Null
   * and "" give false.
   */
  private static boolean isColumnName(String name)
  {
    if ((name == null) || (name.length() == 0)) {
      return false;
    }
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')) && ((c < '0') || (c > '9')) && (c != '_')) {
        return false;
      }
    }
    return true;
  }
  
  public tcResultSet getAvailableObjectsForUser(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    return new tcMetaDataSet(getAvailableObjectsForUserData(palUserKeys), getDataBase());
  }
  
  /**
   * Lists the objects that can be provisioned to every given user at once, as seen by the
   * logged-in caller. Null, empty or unknown keys raise tcUserNotFoundException.
   */
  private tcDataSetData getAvailableObjectsForUserData(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
    
    tcDataSet moDataSet = new tcDataSet();
    String msUserKeys = null;
    String msLoginUserKey = null;
    String msQuery = null;
    if ((palUserKeys == null) || (palUserKeys.length == 0))
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "No user key sent to API"));
      
      throw new tcUserNotFoundException("No user key sent to API");
    }
    // Keys are joined for the IN lists, e.g. {3, 7, 9} becomes "3,7,9".
    if (palUserKeys.length == 1)
    {
      msUserKeys = Long.toString(palUserKeys[0]);
    }
    else
    {
      msUserKeys = Long.toString(palUserKeys[0]);
      for (int i = 1; i < palUserKeys.length; i++) {
        msUserKeys = msUserKeys + "," + Long.toString(palUserKeys[i]);
      }
    }
    msQuery = "select count(*) as count from usr where usr_key in (" + msUserKeys + ")";
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      // count(*) counts matching usr rows, not list entries. Any unknown key fails the check, and
      // so does a repeated key: {5, 5} counts 1 against a length of 2.
      if (moDataSet.getInt("count") != palUserKeys.length)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "one or more user keys are not valid"));
        
        throw new tcUserNotFoundException("one or more user keys are not valid");
      }
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    try
    {
      // The caller's key is used only for the admin-only check. The other subqueries use the
      // target users.
      msLoginUserKey = getDataBase().getUser();
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    String msNotAllowMultiple = "select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (" + msUserKeys + ") " + "and obj.obj_allow_multiple='0' ";
    









    String msPolicyDeniesRestriction = "select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msUserKeys + ") and pop.pop_denial='1' ";
    




    // An object must appear in the access policy of every target user's organization. With keys
    // {3, 7, 9}, an object matched for only two of them counts 2, not 3, and is left out.
    String msObjAllowToOrg = "select acp.obj_key from usr usr, acp acp where usr.act_key=acp.act_key and usr.usr_key in(" + msUserKeys + ") " + "group by acp.obj_key having count(acp.obj_key)=" + palUserKeys.length;
    


    String msObjProvProcess = "select distinct obj_key from pkg where pkg_type='Provisioning' ";
    




    // Admin-only objects count only when the caller belongs to one of the object's admin groups.
    String msObjAdminOnly = "select distinct obj.obj_key from ugp ugp, usg usg,obj obj left outer join oba oba on obj.obj_key=oba.obj_key where obj.obj_objadminonly='1' and oba.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msLoginUserKey + ") ";
    




    // An object qualifies if it is allowed to all or to every user's organization. It must also be
    // ordered for users and not SYSTEM, not policy-denied, not already held when multiples are
    // disallowed, admin-only only for its admins, and backed by a provisioning process.
    msQuery = "select obj.obj_key,obj_name,obj.sdk_key,sdk_name, obj_order_for,obj_auto_prepop, obj_type,obj_allow_multiple, obj_self_request_allowed,obj_autosave,obj_allowall,obj_rowver, obj_note,obj_autolaunch from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key in(select distinct obj.obj_key from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key left outer join oba oba on obj.obj_key=oba.obj_key where (obj.obj_allowall='1' or obj.obj_key in (" + msObjAllowToOrg + ")) " + "and obj.obj_order_for='U' " + "and upper(obj.obj_type)<>'SYSTEM' " + "and obj.obj_key not in (" + msPolicyDeniesRestriction + ") " + "and obj.obj_key not in (" + msNotAllowMultiple + ") " + "and (obj.obj_key in (" + msObjAdminOnly + ") or obj.obj_objadminonly='0') " + "and obj.obj_key in (" + msObjProvProcess + ")) ";
    






    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      
      for (int i = 0; i < moDataSet.getRowCount(); i++)
      {
        moDataSet.goToRow(i);
        if (!moDataSet.getString("sdk_key").equalsIgnoreCase(""))
        {
          moDataSet.setString("sdk_key", "");
          moDataSet.setString("sdk_name", "");
        }
      }
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "Error occurred while executing query to get available objects for the user."));
      







      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
    
    return moDataSet.getDataSetData();
  }
  
  public tcResultSet getAvailableObjects(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    // An empty map means no attribute filter.
    return getAvailableObjects(palUserKeys, new Hashtable());
  }
  
  public tcResultSet getAvailableObjects(long[] palUserKeys, Map attributes)
    throws tcUserNotFoundException, tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
    tcDataSet moDataSet = null;
    try
    {
      moDataSet = tcUSR.getAvailableObjects(getDataBase(), palUserKeys, getColumnNameMap(getMapping(attributes)));
    }
    catch (tcDataAccessException e)
    {
      // Code 1054 is reported as an invalid user key. Every other data-access code becomes a
      // generic tcAPIException.
      switch (e.inExceptionCode)
      {
      case 1054: 
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "An invalid user key has been entered into the user list"));
        

        throw new tcUserNotFoundException("An invalid user key has been entered into the user list");
      }
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
      

      throw new tcAPIException("Error occurred while getting available objects");
    }
    catch (Exception e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
      


      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting available objects");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
    return new tcMetaDataSet(moDataSet, getDataBase());
  }
  
  public tcResultSet getSelfProfile()
    throws tcAPIException
  {
    return getSelfProfileData();
  }
  
  /**
   * All three ways the logged-in user lookup can fail give the same message.
   */
  public tcResultSet getSelfProfileFiltered(String[] pasFieldList)
    throws tcAPIException
  {
    String userKey = null;
    try {
      userKey = getDataBase().getUser();
    } catch (tcDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcClientDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcDataSetException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } 
    return findSelfProfile(
      userKey, 
      pasFieldList);
  }
  
  /**
   * Fetches only the attributes derived from pasFieldList. If no profile comes back, the result is
   * an empty data set with those columns rather than null.
   */
  private tcResultSet findSelfProfile(String userKey, String[] pasFieldList)
    throws tcAPIException
  {
    try
    {
      List<Identity> users = new ArrayList();
      tcDataSet moDataSet = null;
      Set<String> searchAttr = getSearchEntityAttributes(
        pasFieldList, 
        tcBaseUtility.Entities.USER);
      AuthenticatedSelfService authSelfService = 
        (AuthenticatedSelfService)Platform.getService(AuthenticatedSelfService.class);
      User user = null;
      try {
        user = authSelfService.getProfileDetails(searchAttr);
      }
      catch (UserLookupException e) {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findSelfProfile", e.getMessage()), e);
        throw new tcAPIException("Error while viewing self profile. " + e.getMessage());
      }
      if (user != null)
      {
        users.add(user);
        moDataSet = getDataSet(
          users, 
          pasFieldList, 
          tcBaseUtility.Entities.USER);
      }
      if (moDataSet != null) {
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
      }
      moDataSet = getEmptyDataSet(searchAttr, pasFieldList, 
        tcBaseUtility.Entities.USER);
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcAPIException e) {
      e.printStackTrace(); }
    
    throw new tcAPIException("Error occurred while find users");
  }
  
  private tcResultSet getSelfProfileData()
    throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getSelfProfileData"));
    Map moAttributeList = new Hashtable();
    tcDataSet moDataSet = null;
    try
    {
      moAttributeList.put("Users.Key", getDataBase().getUser());
      AuthenticatedSelfService ath = null;
      ath = 
        (AuthenticatedSelfService)Platform.getService(AuthenticatedSelfService.class);
      



      User user = null;
      try {
        user = ath.getProfileDetails(null);
      }
      catch (UserLookupException e)
      {
        throw new tcAPIException("Error occurred while getting logged in user ");
      }
      List<User> userList = new ArrayList();
      userList.add(user);
      
      if ((userList != null) && (userList.size() > 0)) {
        moDataSet = 
          getDataSet(new ArrayList(userList), null, 
          tcBaseUtility.Entities.USER);
      }
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    } catch (tcDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcClientDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcDataSetException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    }
  }
  
  public tcResultSet findUsers(Map phAttributeList)
    throws tcAPIException
  {
    return findUsers(phAttributeList, null, null);
  }
  
  public tcResultSet findUsers(Map phAttributeList, String permission)
    throws tcAPIException
  {
    return findUsers(phAttributeList, permission, null);
  }
  
  /**
   * Searches users through UserManager using criteria mapped from the legacy attribute map. When
   * no criteria can be built or nothing matches, the result is an empty data set, not null.
   */
  public tcResultSet findUsers(Map phAttributeList, String permission, String[] status)
    throws tcAPIException
  {
    try
    {
      tcDataSet moDataSet = null;
      
      HashMap<String, Object> entityMap = 
        get11gMapping(phAttributeList, tcBaseUtility.Entities.USER);
      SearchCriteria search = 
        get_11g_SearchCriteria(entityMap, status);
      if (search != null)
      {
        UserManager userManager = 
          (UserManager)Platform.getService(UserManager.class);
        List<User> searchResult = null;
        try {
          searchResult = userManager.search(search, 
            null, null);
        }
        catch (AccessDeniedException e) {
          // An access denial is reported as a wrong permission value.
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
          throw new tcAPIException("Wrong permission value while finding users");
        }
        catch (UserSearchException e)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
          throw new tcAPIException(e.getMessage());
        }
        if ((searchResult != null) && (searchResult.size() > 0)) {
          moDataSet = getDataSet(new ArrayList(searchResult), 
            null, tcBaseUtility.Entities.USER);
        }
      }
      if (moDataSet != null) {
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
      }
      moDataSet = getEmptyDataSet(null, null, 
        tcBaseUtility.Entities.USER);
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcAPIException e) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
    }
    
    throw new tcAPIException("Error occurred while find users");
  }
}

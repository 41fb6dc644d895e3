package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcUtilityFactoryInternal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.RecursiveProxyException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserUnlockException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf
{


  // A Logger object used to log messages
  private static Logger AccountMgmtLogger;


  /**
   * One shared logger for all instances, created once when the class loads.
   */
  static
  {
    AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
  }


  /**
   * Returns true when at least the configured number of the caller's stored challenge questions
   * are answered correctly in paoQuestionAnswer.
   */
  private boolean compareChallengeValuesForSelfData(tcMapping[] paoQuestionAnswer)
    throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData"));

    boolean mbChallengeAccepted = false;
    tcDataSet moDataSet = new tcDataSet();
    Map moQandA = getMap(paoQuestionAnswer);
    Object moUtilObj = null;
    tcPropertyOperationsIntf moProperty = null;
    // Used when the PCQ.NO_OF_CORRECT_ANSWERS property is missing; the lookup error is only
    // logged.
    int miNeedCorrectAnswers = 3;
    int miCorrectAnswers = 0;

    try {

      moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcPropertyOperationsIntf");
      moProperty = (tcPropertyOperationsIntf)moUtilObj;

      try {
        miNeedCorrectAnswers = Integer.parseInt(moProperty.getPropertyValue("PCQ.NO_OF_CORRECT_ANSWERS"));
      }
      catch (tcPropertyNotFoundException e) {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      }

      // The property utility is only needed for the threshold, so it is closed before the question
      // query runs.
      moProperty.close();


      // Matches every stored question for the calling user; the user key is taken from the current
      // database session, not from the argument.
      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " + getDataBase().getUser();
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      for (int i = 0; i < moDataSet.getRowCount(); i++) {

        moDataSet.goToRow(i);

        try {

          // A stored question counts only if the caller supplied an answer for it and that answer
          // equals the stored one, ignoring case. Example: 4 stored questions, 3 matching answers
          // and a threshold of 3 gives acceptance.
          if (((String)moQandA.get(moDataSet.getString("pcq_question"))).equalsIgnoreCase(moDataSet.getString("pcq_answer")))
            miCorrectAnswers++;

        }
		catch(NullPointerException e) {
          //NullPointerException will occur if request user didn't have answer for all
          //his challenge questions at the time of responding to challenge questions
          continue;
        }
      }

      // With no stored questions the count stays 0, so the challenge is refused unless the
      // threshold is 0 or less.
      if (miCorrectAnswers >= miNeedCorrectAnswers)
        mbChallengeAccepted = true;
    }
    catch (tcClientDataAccessException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error getting current user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error getting current user.");
    }
    catch (tcDataAccessException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.isDescription);
    }
    catch (tcDataSetException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting PCQ for user.");
    }
    catch (tcDuplicatePropertyException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error getting current user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error getting current user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData"));
    return mbChallengeAccepted;
  }


  /**
   * Returns true if the calling user has at least one challenge question row.
   */
  public boolean isChallengeQuestionsSetForSelf()
    throws tcAPIException
  {
    tcDataSet moDataSet = null;
    String msQuery = null;

    try {

      msQuery = "select pcq.pcq_key from pcq pcq, usr usr where pcq.usr_key=usr.usr_key and usr.usr_key=" + getDataBase().getUser();
      moDataSet = new tcDataSet();
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (!moDataSet.isEmpty())
        return true;

      return false;
    }
    catch (tcDataSetException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
    catch (tcDataAccessException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
    catch (tcClientDataAccessException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
  }


  public void unlockUsers(long[] paUserKeys)
    throws tcAPIException, tcUserNotFoundException, tcBulkException
  {
    UserManagerResult umResult = null;
    // An empty key array is rejected before the user manager is contacted.
    if (paUserKeys.length == 0)
      throw new tcUserNotFoundException("Did not specify any user keys to unlock");
    else {
      ArrayList<String> usersKey = getListFromLongArray(paUserKeys);

      UserManager userManager = (UserManager)Platform.getService(UserManager.class);
      try {
        umResult = userManager.unlock(usersKey, false);
      }
      catch (NoSuchUserException e) {
        throw new tcUserNotFoundException("One or many user keys do not exist.");
      }
      catch (AccessDeniedException e) {
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      catch (ValidationFailedException e){
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      catch (UserUnlockException e) {
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      // The unlock call can succeed overall while some users fail; those failures are reported
      // together as one tcBulkException.
      if ((umResult != null) && (umResult.getFailedResults().size() > 0)) {
        int size = umResult.getFailedResults().size();
        // Both arrays are read from the same failed-results map and sized to its entry count, so
        // each user key is passed with its failure message.
        String[] keyArray = (String[])umResult.getFailedResults().keySet().toArray(new String[size]);
        String[] keyMessage = (String[])umResult.getFailedResults().values().toArray(new String[size]);
        throw new tcBulkException("Error occurred while unlocking one or more users", keyArray, keyMessage);
      }
    }
  }


  /**
   * Builds a comma-separated list of group keys: each group named by "Groups.Group Name", followed
   * by its member groups. Example: group 5 with members 7 and 9 gives "5,7,9".
   */
  private String getSubGroupList(String asLdapQuery, Map parentGroupAttributeMap)
    throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getSubGroupList"));

    String msTemp = null;
    try
    {
      msTemp = (String)parentGroupAttributeMap.get("Groups.Group Name");
      // The group name entry is removed from the caller's map, so the caller sees this change
      // after the call.
      parentGroupAttributeMap.remove("Groups.Group Name");
	  HashMap queryMap = new HashMap();
        // Restricts the group query to rows whose ugp_name equals the requested name; more than
        // one matching group adds more segments.
        queryMap.put("ugp_name", msTemp);
        tcDataSet groupSet = new tcDataSet();
        String groupQuery = "select ugp_key, ugp_name from ugp";
        groupSet.setQuery(getDataBase(), groupQuery.toString(), queryMap);
        groupSet.executeQuery();
      String stringGroupKey = null;

      tcGroupOperationsIntf moGroup = null;
      Object moUtilObj = null;
      tcResultSet subGroupSet = null;


      moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcGroupOperationsIntf");
      moGroup = (tcGroupOperationsIntf)moUtilObj;

      StringBuffer groupList = new StringBuffer();
      StringBuffer individualGroupList = null;
      int groupSetSize = groupSet.getRowCount();

      for(int j = 0; j < groupSetSize; j++)
      {
		  groupSet.goToRow(j);
		  long groupKey = groupSet.getLong("ugp_key");
		  individualGroupList = new StringBuffer();
          // The base group comes before its members in each segment. Keys are not deduplicated
          // across segments.
          individualGroupList.append(groupKey+","); // append base group first
          subGroupSet = moGroup.getAllMemberGroups(groupKey);
          moGroup.close();
		  int resultSetSize = subGroupSet.getRowCount();

		  for (int i=0;i<resultSetSize;i++)
		  {
					  subGroupSet.goToRow(i);
					  stringGroupKey = subGroupSet.getStringValue("Groups.Key");
					  individualGroupList.append(stringGroupKey+",");
		  }
		  groupList.append(individualGroupList.toString());
      }

      String returnValue = groupList.toString();

      // When no group matches, the list stays empty and no trailing comma is removed.
      if (returnValue.length()>0)
        returnValue = returnValue.substring(0, returnValue.length() - 1); // removing the trailing ','

      AccountMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcUserOperationsBean/getSubGroupList", "Comma separated sub group list:", returnValue));

      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getSubGroupList"));

      return returnValue;
    }
    catch (Exception e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getSubGroupList", "Error occurred while finding users."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getSubGroupList", e.getMessage()), e);
      throw new tcAPIException("Error occurred while finding users.");
    }
  }


  /**
   * Returns the proxies currently set for a user, with each proxy's login and name, ordered by
   * login.
   */
  public tcResultSet getProxyDetails(long paUserKey)
    throws tcAPIException, tcUserNotFoundException
  {

    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxyDetails"));

    try {

      // Checks that the user exists first, so an unknown key raises tcUserNotFoundException
      // instead of returning an empty result.
      String userQuery = "select usr_key from usr where usr_key = " + paUserKey;
      tcDataSet dataset = new tcDataSet();
      dataset.setQuery(getDataBase(), userQuery);
      dataset.executeQuery();

      if (dataset.getRowCount() == 0) {

        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "User with key '" + paUserKey + "' does not exist."));
        throw new tcUserNotFoundException("User with key '" + paUserKey + "' does not exist.");
      }
    }
    catch (tcDataSetException e) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while validating if user exists in database."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e.getMessage()), e);
      throw new tcAPIException("Error while validating if user exists in database.");
    }

    StringBuffer query = new StringBuffer();
    String msDateSqlString = null;

    Date today = new Date();
    // The current time is formatted for the database session; the Oracle branch below parses it
    // with the pattern 'MM/DD/YY HH24:MI:SS', so the two must agree.
    String now = tcDateFormatter.format(today, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());

    try {

      // Keeps proxies whose end date is later than now or is unset. The start date is not
      // filtered, so proxies that have not started yet are included.
      if (getDataBase().getDatabaseProductName().equals("Oracle"))
        msDateSqlString = " and (pxd_end_date > to_date('" + now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
      else
        msDateSqlString = " and (pxd_end_date > '" + now + "' or pxd_end_date is null)";

      query.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
      query.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
      query.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
      query.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
      // The usr columns describe the proxy user, because usr is joined on pxd_proxy_key; the
      // original user only filters the rows.
      query.append("where pxd_proxy_key=usr_key and pxd_orig_usr_key=");
      query.append(paUserKey);
      query.append(msDateSqlString);
      query.append(" order by usr_login");

      tcDataSet proxyInfo = new tcDataSet();
      proxyInfo.setQuery(getDataBase(), query.toString());
      proxyInfo.executeQuery();

      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxyDetails"));
      return new tcMetaDataSet(proxyInfo.getDataSetData(), getDataBase());

    }
    catch (tcDataAccessException e1) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e1.getMessage()), e1);
      throw new tcAPIException("Error while getting the database product name.");
    }
    catch (tcClientDataAccessException e1) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e1.getMessage()), e1);
      throw new tcAPIException("Error while getting the database product name.");
    }
    catch (tcDataSetException e) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting proxy information about the user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e.getMessage()), e);
      throw new tcAPIException("Error while getting proxy information about the user.");
    }
  }


  /**
   * Removes every proxy set for the given user through the user manager.
   */
  public void deleteProxies(long paUserKey)
    throws tcAPIException, tcUserNotFoundException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxies"));


	try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		// The user manager takes the user key as a string.
		userManager.removeAllProxiesForUser((new Long(paUserKey).toString()), false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while deleting proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxies"));
  }


  /**
   * Removes the single proxy paProxyUserKey from user paUserKey.
   */
  public void deleteProxy(long paUserKey, long paProxyUserKey)
    throws tcAPIException, tcUserNotFoundException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxy"));


	try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		userManager.removeProxy((new Long(paUserKey).toString()), paProxyUserKey, false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while deleting proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxy"));
  }


  /**
   * Adds paProxyUserKey as a proxy for paUserKey over the given period and returns the new proxy
   * record key.
   */
  public long setProxyForUser(long paUserKey, long paProxyUserKey, Date paStartDate, Date paEndDate)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException
  {

    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setProxyForUser"));
    // Never returned as 0 after a failure, because every caught failure is rethrown.
    long pxdKey = 0L;
    try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		pxdKey = userManager.addProxyForUser(Long.toString(paUserKey), paProxyUserKey, paStartDate, paEndDate, false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while adding proxy for user." + e.getMessage());
	}
	catch(RecursiveProxyException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcRecursiveProxyException("Error occurred while adding proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while adding proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while adding proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/setProxyForUser"));
		return pxdKey;
  }


}

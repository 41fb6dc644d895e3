/*
 * Declares the contract for user management: creating, deleting, enabling, disabling and unlocking
 * users, searching them, provisioning and revoking objects, and managing proxies, challenge
 * questions and service accounts. Only signatures are declared, so any state and call order belong
 * to the implementations. Tabular results come back as tcResultSet, and failures are signalled
 * through the checked exceptions from Thor.API.Exceptions. Many single-key methods have an
 * array-key counterpart whose throws clause adds tcBulkException. Because the interface extends
 * tcUtilityOperationsIntf, implementers must also supply that interface's methods.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.ResourceData;

import java.util.Date;
import java.util.Map;

/**
 * The tcUserOperationsIntf interface defines a collection of utility API's for
 * performing various user management operations: disabling a user, enabling a
 * user, revoking an object from a user, provisioning an object to a user and so
 * on.
 * 
 */
public abstract interface tcUserOperationsIntf
  extends tcUtilityOperationsIntf
{  
  
  /**
   * Takes the new user's attributes as a raw Map and returns a long key. The declared exceptions
   * keep a duplicate user, a missing attribute and an invalid attribute apart from the general
   * tcAPIException.
   */
  public long createUser(Map userMap)
    throws tcAPIException, tcDuplicateUserException,
    tcAttributeMissingException, tcInvalidAttributeException, tcAPIException;  

  /**
   * The key is a primitive long, so a null key cannot be passed. tcUserNotFoundException is
   * declared for a key that matches no user.
   */
  public void deleteUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;  

  /**
   * Array form of deleteUser. Besides tcUserNotFoundException it declares tcBulkException, the
   * exception type these array-taking methods add for batches.
   */
  public void deleteUsers(long[] userKeys)
    throws tcAPIException, tcUserNotFoundException,tcBulkException, tcAPIException;

  public void disableUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Array counterpart of disableUser, and it declares tcBulkException as well.
   */
  public void disableUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException,
  tcBulkException, tcAPIException;
   
  /**
   * Mirror of disableUser, with the same parameter and exceptions.
   */
  public void enableUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * The parameter is named userKey but is an array, following the same pattern as disableUsers.
   */
  public void enableUsers(long[] userKey) throws tcAPIException, tcUserNotFoundException, 
  tcBulkException, tcAPIException;
  
  /**
   * Takes the old password, the new one and its confirmation. The exception types are named for a
   * wrong old password, a mismatch and a policy breach.
   */
  public void changePasswordforSelf(String oldPassword, String newPassword, String confirmation)
    throws tcAPIException, tcPasswordIncorrectException,
    tcPasswordMismatchException, tcPasswordPolicyException, tcAPIException;

  /**
   * Has the same parameters and exceptions as changePasswordforSelf and differs only in the case
   * of one letter in its name. An implementer must therefore provide both.
   */
  public void changePasswordForSelf(String oldPassword, String newPassword, String confirmation)
    throws tcAPIException, tcPasswordIncorrectException,
    tcPasswordMismatchException, tcPasswordPolicyException, tcAPIException;
  
  /**
   * The ForSelf methods take no user key, so the user they act on is not passed in as an argument.
   */
  public tcResultSet getAvailableObjectsForSelf()
    throws tcAPIException, tcAPIException;  

  public tcResultSet getAvailableObjectsForUser(long[] userKeys)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;
  /**
   * Has the same signature as getAvailableObjectsForUser. The next overload adds a parameters Map.
   */
  public tcResultSet getAvailableObjects(long[] userKeys)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public tcResultSet getAvailableObjects(long[] userKeys, Map parameters)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;  

  public tcResultSet getSelfProfile()
    throws tcAPIException, tcAPIException;  

  /**
   * Takes the wanted column names as an array, whereas getSelfProfile takes no arguments.
   */
  public tcResultSet getSelfProfileFiltered(String[] columns)
    throws tcAPIException, tcAPIException;  

  public tcResultSet findUsers(Map searchCriteria)
    throws tcAPIException, tcAPIException;
  
  /**
   * Here columns is a single String, unlike the String array in the next overload, which also
   * takes an ordering column.
   */
  public tcResultSet findUsers(Map searchCriteria, String columns)
    throws tcAPIException, tcAPIException;

  public tcResultSet findUsers(Map searchCriteria, String orderByColumn, String columns[])
    throws tcAPIException, tcAPIException;

  /**
   * The paged form takes startRow and recordCount for the window, sortColumns and a boolean
   * orderBy alongside the criteria and filters.
   */
  public tcResultSet findUsersFiltered(Map searchCriteria, String[] filters, 
  int startRow, int recordCount, String[] sortColumns, boolean orderBy)
    throws tcAPIException, tcAPIException;

  public tcResultSet findUsersFiltered(Map searchCriteria, String[] filters)
    throws tcAPIException, tcAPIException;

  /**
   * Takes the same two arguments as the two-argument findUsersFiltered but returns an int rather
   * than a result set.
   */
  public int findUsersFilteredCount(Map searchCriteria, String[] filters)
    throws tcAPIException, tcAPIException;

  /**
   * This getGroups keys on one user; the overload at the end of the interface takes a query Map
   * instead.
   */
  public tcResultSet getGroups(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public tcResultSet getObjectAuthorizationPermissions(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public tcResultSet getObjects(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException; 

  public tcResultSet getObjectsByType(long userKey, String objType)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Narrows getObjectsByType further by a status string.
   */
  public tcResultSet getObjectsByTypeStatus(long userKey, String objType, String status)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;  

  /**
   * Returns a String array rather than a tcResultSet. The lookup is given as an object name plus
   * one attribute and value pair.
   */
  public String[] getUserFromObjectInfo(String objectName, String searchCriteriaAttribute, 
  String searchCriteriaValue)
    throws tcAPIException, tcAPIException;

  /**
   * Returns a long key for the provisioning. The overload with serviceAccount takes
   * an extra flag.
   */
  public long provisionObject(long userKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException,
    tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException;

  public long provisionObject(long userKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcObjectNotFoundException,
    tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException;

  /**
   * Takes the same arguments and declares the same exceptions as provisionObject, but returns a
   * ResourceData object instead of a long key.
   */
  public ResourceData provisionResource(long userKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException,
    tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException;

  public ResourceData provisionResource(long userKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcObjectNotFoundException,
    tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException;
  
  public void revokeObject(long userKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException,
    tcRevocationNotAllowedException, tcUserNotFoundException, tcAPIException;  

  /**
   * Array form of revokeObject for one user, adding tcBulkException.
   */
  public void revokeObjects(long userKey, long[] objectKeys) throws tcAPIException, tcObjectNotFoundException,
  tcRevocationNotAllowedException, tcUserNotFoundException, tcBulkException, tcAPIException;

  /**
   * Identifies the user by a tcResultSet rather than a key, and declares
   * tcStaleDataUpdateException. The isPasswordChange flag is absent from the two-argument overload
   * below.
   */
  public void updateUser(tcResultSet user, Map userData, boolean isPasswordChange)
    throws tcAPIException, tcUserNotFoundException,
    tcStaleDataUpdateException, tcAPIException;

  
  public void updateUser(tcResultSet user, Map userData)
    throws tcAPIException, tcUserNotFoundException,
    tcStaleDataUpdateException, tcAPIException;  

  /**
   * The first argument is named accountKey, yet tcUserNotFoundException is declared for it. The
   * array form below adds tcBulkException.
   */
  public void enableAppForUser(long accountKey, long applicationKey)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcAPIException;
  
  public void enableAppsForUser(long accountKey, long[] applicationKeys) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
  tcBulkException, tcAPIException;
  
  public void disableAppForUser(long accountKey, long applicationKey)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcAPIException;
  
  public void disableAppsForUser(long accountKey, long[] applicationKeys)
  throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
  tcBulkException, tcAPIException;

  public tcResultSet getMenuListForSelf()
    throws tcAPIException, tcAPIException;  

  public tcResultSet getMenuList(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public tcResultSet findAllUsers(Map searchCriteria)
    throws tcAPIException, tcAPIException;

  /**
   * Declares tcNumberOfChallengesMismatchException and tcInvalidQuestionException for the supplied
   * name-value Map.
   */
  public void setChallengeValuesForSelf(Map nameValueMap) 
    throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException, tcAPIException;

  public tcResultSet getChallengeValuesForSelf()
    throws tcAPIException, tcQuestionsNotDefinedException, tcAPIException;

  public tcResultSet getChallengeValuesForUser(long userKey)
    throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException, tcAPIException;

  /**
   * Returns a boolean for the supplied Map and declares the same count-mismatch exception as
   * setChallengeValuesForSelf.
   */
  public boolean compareChallengeValuesForSelf(Map valueMap)
    throws tcNumberOfChallengesMismatchException, tcAPIException, tcAPIException;

  public boolean isChallengeQuestionsSetForSelf()
    throws tcAPIException, tcAPIException;

  public void unlockUsers(long[] userKeys) 
    throws tcAPIException, tcUserNotFoundException, tcBulkException, tcAPIException;

  public tcResultSet getProxyDetails(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public void deleteProxies(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Takes two user keys and a Date range and returns a long. tcRecursiveProxyException is
   * declared, as it also is for updateProxyForUser.
   */
  public long setProxyForUser(long proxyForKey, long proxyByKey, Date startDate, Date endDate)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException, tcAPIException;

  public void updateProxyForUser(long proxyByKey, Map userData)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException, tcAPIException;

  public tcResultSet getProxiedUser(long proxyByKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * The three service-account methods declare only tcAPIException, with no not-found exception.
   */
  public void moveServiceAccount(long serviceKey, long userKey)
    throws tcAPIException, tcAPIException;

  public void changeToServiceAccount(long serviceKey)
    throws tcAPIException, tcAPIException;

  public void changeFromServiceAccount(long serviceKey)
    throws tcAPIException, tcAPIException;

  public tcResultSet getUnAssignedGroups(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Returns a boolean and declares not-found exceptions for both the user and the resource key.
   */
  public boolean canResourceBeProvisioned(long userKey, long resourceKey) 
    throws tcAPIException, tcUserNotFoundException, tcObjectNotFoundException, tcAPIException;

  /**
   * Takes two strings and returns a tcResultSet rather than a String.
   */
  public tcResultSet getEncodedValue(String strValue, String strKey)
    throws tcAPIException, tcAPIException;

  public tcResultSet getActiveUsers(Map activeUsersQuery)
    throws tcAPIException, tcAPIException;

  public tcResultSet getProxyList(Map proxyListQuery, String[] sortColumns)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public tcResultSet findAllUsersFiltered(Map allUsersQuery, String[] searchAttributes)
    throws tcAPIException, tcAPIException;

  public void lockSelf(String strAccountStatus)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public void evalutePoliciesForUser(long userKey)
    throws tcAPIException, tcAPIException;

  /**
   * Overload of getGroups keyed by a query Map, yet it still declares tcUserNotFoundException.
   */
  public tcResultSet getGroups(Map groupRequestQuery)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

 
}

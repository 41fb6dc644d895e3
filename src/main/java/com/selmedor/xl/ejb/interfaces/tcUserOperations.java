/*
 * Declares the remote business interface of a user-operations EJB. It covers creating, finding,
 * enabling, disabling and deleting users, password changes, provisioning and revoking objects and
 * resources, app access, proxies, challenge questions and service accounts. Every method declares
 * both tcAPIException and RemoteException. Query methods return a tcResultSet, and users, objects,
 * instances and resources are passed as long keys.
 */
package com.selmedor.xl.ejb.interfaces;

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

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJBObject;

public interface tcUserOperations extends EJBObject {
	/**
	 * Attributes arrive as an untyped Map, and a duplicate user, a missing attribute and an
	 * invalid attribute each have their own checked exception.
	 */
	long createUser(Map val) throws tcAPIException, tcDuplicateUserException,
		tcAttributeMissingException, tcInvalidAttributeException, RemoteException;
	void deleteUser(long userKey) throws tcAPIException, tcUserNotFoundException, 
		RemoteException;
	/**
	 * The array forms of delete, disable and enable add tcBulkException to what their single-key
	 * forms declare, so callers of the array forms must also catch or declare it.
	 */
	void deleteUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException,
		tcBulkException, RemoteException;
	void disableUser(long userKey) throws tcAPIException, tcUserNotFoundException, 
		RemoteException;
	void disableUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException,
		tcBulkException, RemoteException;
	void enableUser(long userKey) throws tcAPIException, tcUserNotFoundException, 
		RemoteException;
	void enableUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException,
		tcBulkException, RemoteException;
	/**
	 * changePasswordforSelf and changePasswordForSelf differ only in the case of one letter and
	 * declare the same parameters and exceptions.
	 */
	void changePasswordforSelf(String oldPwd, String newPwd, String confirmPwd) throws tcAPIException,
		tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException,
		RemoteException;
	void changePasswordForSelf(String oldPwd, String newPwd, String confirmPwd) throws tcAPIException,
		tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException,
		RemoteException;
	tcResultSet getAvailableObjectsForSelf() throws tcAPIException,
		RemoteException;
	/**
	 * getAvailableObjectsForUser and both getAvailableObjects forms take an array of keys, and the
	 * Map overload adds parameters without changing the declared exceptions.
	 */
	tcResultSet getAvailableObjectsForUser(long[] userKeys) throws tcUserNotFoundException, 
		tcAPIException, RemoteException;
	tcResultSet getAvailableObjects(long[] keys) throws tcUserNotFoundException, 
		tcAPIException, RemoteException;
	tcResultSet getAvailableObjects(long[] keys, Map mapParams) throws tcUserNotFoundException, 
		tcAPIException, RemoteException;
	tcResultSet getSelfProfile() throws tcAPIException,
		RemoteException;
	tcResultSet getSelfProfileFiltered(String[] attrs) throws tcAPIException,
		RemoteException;
	/**
	 * The findUsers overloads widen from criteria alone, to criteria plus a String, to criteria, a
	 * String and an attribute array; none of them declares a not-found exception.
	 */
	tcResultSet findUsers(Map val) throws tcAPIException,
		RemoteException;
	tcResultSet findUsers(Map val, String name) throws tcAPIException,
		RemoteException;
	tcResultSet findUsers(Map val, String name, String[] attrs) throws tcAPIException,
		RemoteException;
	/**
	 * This form takes a sort specification as an int index of the primary sort key, an int sort
	 * type, further sort keys and a range flag, beside the criteria and attribute flags.
	 */
	tcResultSet findUsersFiltered(Map val, String[] flaggedAttributes,
									int indexOfPrimarySortKey, int primarySortType,
									String[] additionalSortKeys, boolean betweenRange) 
									throws tcAPIException, RemoteException;
	tcResultSet findUsersFiltered(Map val, String[] attrs) 
										throws tcAPIException, RemoteException;
	/**
	 * Takes the same parameters as the two-argument findUsersFiltered but returns an int instead
	 * of a tcResultSet.
	 */
	int findUsersFilteredCount(Map val, String[] attrs) 
										throws tcAPIException, RemoteException;
	/**
	 * getGroups is overloaded on a long key and on a Map of criteria, and both forms declare
	 * tcUserNotFoundException.
	 */
	tcResultSet getGroups(long key) throws tcAPIException, tcUserNotFoundException, 
		RemoteException;
	tcResultSet getObjectAuthorizationPermissions(long key) throws tcAPIException, tcUserNotFoundException,
        RemoteException;
    tcResultSet getObjects(long key) throws tcAPIException,	tcUserNotFoundException,
		RemoteException;
	tcResultSet getObjectsByType(long key, String type) throws tcAPIException, tcUserNotFoundException,
		RemoteException;
	tcResultSet getObjectsByTypeStatus(long key, String type, String status) throws tcAPIException,
		tcUserNotFoundException, RemoteException;
	/**
	 * Unlike the other lookups, this returns a String array, and it takes its lookup as three
	 * strings.
	 */
	String[] getUserFromObjectInfo(String type, String objAttr, String attrVal) throws tcAPIException,
		RemoteException;
	/**
	 * The overloads with serviceAccount are separate methods. The object forms return a long, and
	 * the resource forms return ResourceData, which must be serializable to cross the remote call.
	 */
	long provisionObject(long userKey, long objectKey) throws tcAPIException, tcObjectNotFoundException,
		tcProvisioningNotAllowedException, tcUserNotFoundException, RemoteException;
	long provisionObject(long userKey, long objectKey, boolean serviceAccount) throws tcAPIException, tcObjectNotFoundException,
		tcProvisioningNotAllowedException, tcUserNotFoundException, RemoteException;
	ResourceData provisionResource(long userKey, long resourceKey) throws tcAPIException, tcObjectNotFoundException,
		tcProvisioningNotAllowedException, tcUserNotFoundException, RemoteException;
	ResourceData provisionResource(long userKey, long resourceKey, boolean serviceAccount) throws tcAPIException, tcObjectNotFoundException,
		tcProvisioningNotAllowedException, tcUserNotFoundException, RemoteException;
	/**
	 * revokeObject takes one instance key and revokeObjects an array for the same user, and only
	 * the array form declares tcBulkException.
	 */
	void revokeObject(long userKey, long instanceKey) throws tcAPIException, tcObjectNotFoundException,
		tcRevocationNotAllowedException, tcUserNotFoundException, RemoteException;
	void revokeObjects(long userKey, long[] instanceKeys) throws tcAPIException, tcObjectNotFoundException,
		tcRevocationNotAllowedException, tcUserNotFoundException, tcBulkException, RemoteException;
	/**
	 * Both forms take an existing tcResultSet as well as a Map of values and declare
	 * tcStaleDataUpdateException; this one adds an explicit password-change flag.
	 */
	void updateUser(tcResultSet dbSet, Map val, boolean isPasswordChange) throws tcAPIException,
		tcUserNotFoundException, tcStaleDataUpdateException, RemoteException;
	void updateUser(tcResultSet dbSet, Map val) throws tcAPIException,
		tcUserNotFoundException, tcStaleDataUpdateException, RemoteException;
	/**
	 * Each app method pairs a leading key with one app key or an array of them, and only the array
	 * forms declare tcBulkException.
	 */
	void enableAppForUser(long instanceKey, long appKey) throws tcObjectNotFoundException,
		tcUserNotFoundException, tcAPIException, RemoteException;
	void enableAppsForUser(long instanceKey, long[] appKeys) throws tcObjectNotFoundException,
		tcUserNotFoundException, tcAPIException, tcBulkException, RemoteException;
	void disableAppForUser(long usrKey, long appKey) throws tcObjectNotFoundException,
		tcUserNotFoundException, tcAPIException, RemoteException;
	void disableAppsForUser(long instanceKey, long[] appKeys) throws tcObjectNotFoundException,
		tcUserNotFoundException, tcAPIException, tcBulkException, RemoteException;
	/**
	 * getMenuListForSelf takes no key, while getMenuList takes a user key and so also declares
	 * tcUserNotFoundException.
	 */
	tcResultSet getMenuListForSelf() throws tcAPIException, RemoteException;
	tcResultSet getMenuList(long userKey) throws tcUserNotFoundException, tcAPIException, RemoteException;
	tcResultSet findAllUsers(Map val) throws tcAPIException, RemoteException;
	/**
	 * setChallengeValuesForSelf and compareChallengeValuesForSelf take the challenges as a Map and
	 * declare tcNumberOfChallengesMismatchException, and only the set form declares
	 * tcInvalidQuestionException.
	 */
	void setChallengeValuesForSelf(Map mapChallenge) throws tcNumberOfChallengesMismatchException,
		 tcAPIException, tcInvalidQuestionException, RemoteException;
	/**
	 * The read forms declare tcQuestionsNotDefinedException, and the one taking a user key also
	 * declares tcUserNotFoundException.
	 */
	tcResultSet getChallengeValuesForSelf() throws tcAPIException,
		tcQuestionsNotDefinedException, RemoteException;
	tcResultSet getChallengeValuesForUser(long userKey) throws tcAPIException,
		tcQuestionsNotDefinedException, tcUserNotFoundException, RemoteException;
	boolean compareChallengeValuesForSelf(Map mapChallenge)
		throws tcNumberOfChallengesMismatchException, tcAPIException, RemoteException;
	boolean isChallengeQuestionsSetForSelf() throws tcAPIException,
		RemoteException;
	/**
	 * Has no single-key form in this interface and declares tcBulkException.
	 */
	void unlockUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException,
		tcBulkException, RemoteException;
	tcResultSet getProxyDetails(long userKey) throws tcAPIException, tcUserNotFoundException,
		RemoteException;
	void deleteProxies(long userKey) throws tcAPIException, tcUserNotFoundException, RemoteException;
	/**
	 * Returns a long and takes the proxy period as two Date values; this method and
	 * updateProxyForUser declare tcRecursiveProxyException.
	 */
	long setProxyForUser(long userKey, long proxyTo, Date fromDate, Date toDate) throws tcAPIException,
		tcUserNotFoundException, tcRecursiveProxyException, RemoteException;
	void updateProxyForUser(long userKey, Map mapParams) throws tcAPIException,
		tcUserNotFoundException, tcRecursiveProxyException, RemoteException;
	tcResultSet getProxiedUser(long userKey) throws tcAPIException, tcUserNotFoundException,
		RemoteException;
	/**
	 * The three service-account methods declare only tcAPIException and RemoteException.
	 */
	void moveServiceAccount(long userKey, long destination) throws tcAPIException, RemoteException;
	void changeToServiceAccount(long key) throws tcAPIException, RemoteException;
	void changeFromServiceAccount(long key) throws tcAPIException, RemoteException;
	public tcResultSet getUnAssignedGroups(long userKey) throws tcAPIException,
		tcUserNotFoundException, RemoteException;
	public boolean canResourceBeProvisioned(long userKey, long resKey) throws tcAPIException,
		tcUserNotFoundException, tcObjectNotFoundException, RemoteException;
	/**
	 * Takes a question key and an answer as plain strings and returns the result in a tcResultSet.
	 */
	public tcResultSet getEncodedValue(String questionKey, String answer) 
		throws tcAPIException, RemoteException;
	public tcResultSet getActiveUsers(Map mapCriteria) throws tcAPIException, 
		RemoteException;
	public tcResultSet getProxyList(Map mapCriteria, String[] proxyApps) throws 
		tcUserNotFoundException, tcAPIException, RemoteException;
	public tcResultSet findAllUsersFiltered(Map mapCriteria, String[] attrFlags) 
		throws tcAPIException, RemoteException;
	/**
	 * Takes the answers as one String and returns nothing.
	 */
	public void lockSelf(String answers) throws tcAPIException, tcUserNotFoundException, RemoteException;
	public void evalutePoliciesForUser(long userKey) throws tcAPIException, RemoteException;
	public tcResultSet getGroups(Map mapCriteria) throws tcAPIException, tcUserNotFoundException, RemoteException;
}

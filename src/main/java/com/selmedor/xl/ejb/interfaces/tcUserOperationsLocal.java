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

import java.util.Date;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local interface of the user operations EJB.
 */
public interface tcUserOperationsLocal extends EJBLocalObject {
    /** To create a new user, call createUser(Map)
     * @return long
     * @param parameters - A map that contains attributes data of a new user.
     * @exception tcAPIException 
     * @exception tcDuplicateUserException - The user specified in parameters already exists.
     * @exception tcAttributeMissingException - One of the required attributes specified in the parameters is missing.
     * @exception tcInvalidAttributeException - An attribute specified in the map is not a valid user attribute.
     */
    
    long createUser(Map parameters) throws tcAPIException,
        tcDuplicateUserException, tcAttributeMissingException,
        tcInvalidAttributeException;

    /** To delete a user, call deleteUser(long)
     * @param key - The key of the user to be deleted.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    void deleteUser(long key) throws tcAPIException,
        tcUserNotFoundException;

    /** To delete multiple users, call deleteUsers(long[])
     * @param userKeys - The keys of the users to be deleted.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - A user specified in parameters does not exist.
     * @exception tcBulkException - Thrown when the bulk operation fails.
     */
    void deleteUsers(long[] userKeys) throws tcAPIException,
        tcUserNotFoundException, tcBulkException;

    /** To disable a user, call disableUser(long)
     * @param userKey - The key of the user you want to disable.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    void disableUser(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** To disable multiple users, call disableUsers(long[])
     * @param userKeys - The keys of the users you want to disable.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - A user specified in parameters does not exist.
     * @exception tcBulkException - Thrown when the bulk operation fails.
     */
    void disableUsers(long[] userKeys) throws tcAPIException,
        tcUserNotFoundException, tcBulkException;

    /** To enable a user, call enableUser(long)
     * @param userKey - The key of the user you want to enable.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    void enableUser(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** To enable multiple users, call enableUsers(long[])
     * @param userKeys - The keys of the users you want to enable.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - A user specified in parameters does not exist.
     * @exception tcBulkException - Thrown when the bulk operation fails.
     */
    void enableUsers(long[] userKeys) throws tcAPIException,
        tcUserNotFoundException, tcBulkException;

    /** To change a user's password for self, use changePasswordforSelf(String,String,String) or changePasswordForSelf(String,String,String)
     * @param oldPassword - The current password of the user.
     * @param newPassword - The new password of the user.
     * @param confirmPassword - Confirmation of the new password.
     * @exception tcAPIException 
     * @exception tcPasswordIncorrectException -  The user's current password is incorrect.
     * @exception tcPasswordMismatchException - The new password specified does not match the confirm password
     * @exception tcPasswordPolicyException - The new password specified does not meet password policy
     */
    void changePasswordforSelf(String oldPassword, String newPassword,
        String confirmPassword)
        throws tcAPIException, tcPasswordIncorrectException,
        tcPasswordMismatchException, tcPasswordPolicyException;

    /** To change a user's password for self, use changePasswordforSelf(String,String,String) or changePasswordForSelf(String,String,String)
     * @param oldPassword - The current password of the user.
     * @param newPassword - The new password of the user.
     * @param confirmPassword - Confirmation of the new password.
     * @exception tcAPIException 
     * @exception tcPasswordIncorrectException -  The user's current password is incorrect.
     * @exception tcPasswordMismatchException - The new password specified does not match the confirm password
     * @exception tcPasswordPolicyException - The new password specified does not meet password policy
     */
    void changePasswordForSelf(String oldPassword, String newPassword,
        String confirmPassword) throws tcAPIException,
        tcPasswordIncorrectException, tcPasswordMismatchException,
        tcPasswordPolicyException;

    /** To view list of resources for self, call getAvailableObjectsForSelf()
     * @return tcResultSet
     * @exception tcAPIException 
     */
    tcResultSet getAvailableObjectsForSelf() throws tcAPIException;

    /** To view list of resources that specific users can request, call getAvailableObjectsForUser(long[])
     * @return tcResultSet
     * @param userKeys - The keys of the users.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException  - A user specified in parameters does not exist.
     */
    tcResultSet getAvailableObjectsForUser(long[] userKeys)
        throws tcUserNotFoundException, tcAPIException;

    /** To view list of resources that are available to be provisioned to a user, use getAvailableObjects(long[])
     * @return tcResultSet
     * @param userKeys - The keys of the users.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - A user specified in parameters does not exist.
     */
    tcResultSet getAvailableObjects(long[] userKeys)
        throws tcUserNotFoundException, tcAPIException;

    /** To view list of resources that are available to be provisioned to a user, use getAvailableObjects(long[],Map)
     * @return tcResultSet
     * @param userKeys - The keys of the users.
     * @param parameters
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - A user specified in parameters does not exist.
     */
    tcResultSet getAvailableObjects(long[] userKeys, Map parameters)
        throws tcUserNotFoundException, tcAPIException;

    
	/** getSelfProfile()
	 * @return tcResultSet
	 * @exception tcAPIException 
	 */
	tcResultSet getSelfProfile() throws tcAPIException;
    
    /** getSelfProfileFiltered(String[])
     * @return tcResultSet
     * @param objectAttributes
     * @exception tcAPIException 
     */
    tcResultSet getSelfProfileFiltered(String[] objectAttributes) 
    	throws tcAPIException;
    
    /** findUsers(Map)
     * @param parameters
     * @return tcResultSet
	 * @exception tcAPIException 
     */
    
    tcResultSet findUsers(Map parameters) throws tcAPIException;

    /** findUsers(Map,String)
     * @param parameters
     * @param orderBy 
     * @return tcResultSet
	 * @exception tcAPIException 
     */
    
    tcResultSet findUsers(Map parameters, String orderBy)
        throws tcAPIException;

    /** findUsers(Map,String,String[])
     * @param parameters
     * @param orderBy 
     * @param getAttributes 
     * @return tcResultSet
	 * @exception tcAPIException 
     */
    
    tcResultSet findUsers(Map parameters, String orderBy,
        String[] getAttributes) throws tcAPIException;

    /** findUsersFiltered(Map,String[],int,int,String[],boolean)
     * @return tcResultSet
	 * @exception tcAPIException 
     */
    
    tcResultSet findUsersFiltered(Map parameters, String[] getAttributes,
        int startRow, int pageSize, String[] columnNames,
        boolean ascendingOrder) throws tcAPIException;

    /** findUsersFiltered(Map,String[])
     * @return tcResultSet
	 * @exception tcAPIException 
     */
    
    tcResultSet findUsersFiltered(Map parameters, String[] getAttributes)
        throws tcAPIException;

    /** findUsersFilteredCount(Map,String[])
     * @return int
	 * @exception tcAPIException 
     */
    
    int findUsersFilteredCount(Map parameters, String[] getAttributes)
        throws tcAPIException;

    /** getGroups(long)
     * @return tcResultSet
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    
    tcResultSet getGroups(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** getObjectAuthorizationPermissions(long)
     * @param userKey
     * @return tcResultSet
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    tcResultSet getObjectAuthorizationPermissions(long userKey)
        throws tcAPIException, tcUserNotFoundException;

    /** getObjects(long)
     * @return tcResultSet
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    tcResultSet getObjects(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** getObjectsByType(long,String)
     * @return tcResultSet
     * @param userKey
     * @param objectType - The type of object.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    tcResultSet getObjectsByType(long userKey, String objectType)
        throws tcAPIException, tcUserNotFoundException;

    /** getObjectsByTypeStatus(long,String,String)
     * @return tcResultSet
     * @param userKey
     * @param objectType - The type of object.
     * @param objectStatus - The status of the object.
     * @exception tcAPIException 
     * @exception tcUserNotFoundException - The user specified in parameters does not exist.
     */
    tcResultSet getObjectsByTypeStatus(long userKey, String objectType,
        String objectStatus) throws tcAPIException, tcUserNotFoundException;

    /** getUserFromObjectInfo(String,String,String)
     * @return String[]
     * @param objectName - The name of the object.
     * @param identifierHeader - The column used to identify the user.
     * @param identifierValue - The value of the identifying column.
     * @exception tcAPIException 
     */
    String[] getUserFromObjectInfo(String objectName, String identifierHeader,
        String identifierValue) throws tcAPIException;

    /** provisionObject(long,long)
     * @param userKey
     * @param objectKey 
	 * @exception tcAPIException 
     * @exception tcUserNotFoundException 
	 * @exception tcObjectNotFoundException 
     * @return long
     * @exception tcProvisioningNotAllowedException 
     */
    long provisionObject(long userKey, long objectKey)
        throws tcAPIException, tcObjectNotFoundException,
        tcProvisioningNotAllowedException, tcUserNotFoundException;

    /** provisionObject(long,long,boolean)
     * @param userKey
     * @param objectKey
     * @param serviceAccount whether the new account is a service account
     * @return long
     * @exception tcAPIException 
     * @exception tcUserNotFoundException
     * @exception tcObjectNotFoundException 
     * @exception tcProvisioningNotAllowedException
     */
    long provisionObject(long userKey, long objectKey,
        boolean serviceAccount) throws tcAPIException,
        tcObjectNotFoundException, tcProvisioningNotAllowedException,
        tcUserNotFoundException;

    /** provisionResource(long,long)
     *  @return ResourceData
     *  @param userKey
     *  @param objectKey 
     *  @exception tcAPIException 
     *  @exception tcUserNotFoundException 
     * 	@exception tcObjectNotFoundException 
     *  @exception tcProvisioningNotAllowedException
     */
    ResourceData provisionResource(long userKey, long objectKey)
        throws tcAPIException, tcObjectNotFoundException,
        tcProvisioningNotAllowedException, tcUserNotFoundException;

    /** provisionResource(long,long,boolean)
     * @return ResourceData
     * @param userKey
     * @param objectKey 
     * @param serviceAccount whether the new account is a service account
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException 
     * @exception tcProvisioningNotAllowedException 
     */
    ResourceData provisionResource(long userKey, long objectKey,
        boolean serviceAccount) throws tcAPIException,
        tcObjectNotFoundException, tcProvisioningNotAllowedException,
        tcUserNotFoundException;

    /** revokeObject(long,long)
     * @param userKey
     * @param processKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException 
     * @exception tcRevocationNotAllowedException  
     */
    void revokeObject(long userKey, long processKey) 
    	throws tcAPIException,
        tcObjectNotFoundException, tcRevocationNotAllowedException,
        tcUserNotFoundException;

    /** revokeObjects(long,long[])
     * @param userKey
     * @param processKeys
     * @exception tcAPIException 
     * @exception tcObjectNotFoundException
     * @exception tcRevocationNotAllowedException 
     * @exception tcUserNotFoundException 
     * @exception tcBulkException  
     */
    void revokeObjects(long userKey, long[] processKeys)
        throws tcAPIException, tcObjectNotFoundException,
        tcRevocationNotAllowedException, tcUserNotFoundException,
        tcBulkException;

    /** updateUser(tcResultSet,Map,boolean)
     * @param dataSet 
     * @param parameters
     * @param isPasswordChange whether the update changes the password, so that the password policy is checked
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcStaleDataUpdateException
     */
    void updateUser(tcResultSet dataSet, Map parameters, boolean isPasswordChange)
        throws tcAPIException, tcUserNotFoundException,
        tcStaleDataUpdateException;

    /** updateUser(tcResultSet,Map)
     * @param dataSet 
     * @param parameters
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcStaleDataUpdateException
     */
    void updateUser(tcResultSet dataSet, Map parameters)
        throws tcAPIException, tcUserNotFoundException,
        tcStaleDataUpdateException;

    /** enableAppForUser(long,long)
     * @param userKey
     * @param appInstanceKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException  
     */
    void enableAppForUser(long userKey, long appInstanceKey)
        throws tcObjectNotFoundException, tcUserNotFoundException,
        tcAPIException;

    /** enableAppsForUser(long,long[])
     * @param userKey
     * @param appInstanceKeys 
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException
     * @exception tcBulkException  
     */
    void enableAppsForUser(long userKey, long[] appInstanceKeys)
        throws tcObjectNotFoundException, tcUserNotFoundException,
        tcAPIException, tcBulkException;

    /** disableAppForUser(long,long)
     * @param userKey
     * @param appInstanceKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException  
     */
    void disableAppForUser(long userKey, long appInstanceKey)
        throws tcObjectNotFoundException, tcUserNotFoundException,
        tcAPIException;

    /** disableAppsForUser(long,long[])
     * @param userKey
     * @param appInstanceKeys
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcObjectNotFoundException
     * @exception tcBulkException  
     */
    void disableAppsForUser(long userKey, long[] appInstanceKeys)
        throws tcObjectNotFoundException, tcUserNotFoundException,
        tcAPIException, tcBulkException;

    /** getMenuListForSelf()
     * @return tcResultSet
     * @exception tcAPIException 
     */
    tcResultSet getMenuListForSelf() throws tcAPIException;

    /** getMenuList(long)
     * @param userKey
     * @return tcResultSet
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     */
    tcResultSet getMenuList(long userKey) throws tcUserNotFoundException,
        tcAPIException;

    /** findAllUsers(Map)
     * @param parameters
     * @return tcResultSet
     * @exception tcAPIException 
     */
    tcResultSet findAllUsers(Map parameters) 
    	throws tcAPIException;

    /** setChallengeValuesForSelf(Map)
     * @param answers
     * @exception tcNumberOfChallengesMismatchException  
     * @exception tcAPIException 
     * @exception tcInvalidQuestionException 
     */
    void setChallengeValuesForSelf(Map answers)
        throws tcNumberOfChallengesMismatchException, tcAPIException,
        tcInvalidQuestionException;

    /** getChallengeValuesForSelf()
     *  @return tcResultSet
     *  @exception tcAPIException 
     *  @exception tcQuestionsNotDefinedException 
     */
    tcResultSet getChallengeValuesForSelf() throws tcAPIException,
        tcQuestionsNotDefinedException;

    /** getChallengeValuesForUser(long)
     * @param userKey
     * @return tcResultSet
     * @exception tcAPIException 
     * @exception tcQuestionsNotDefinedException
     * @exception tcUserNotFoundException 
     */
    tcResultSet getChallengeValuesForUser(long userKey)
        throws tcAPIException, tcQuestionsNotDefinedException,
        tcUserNotFoundException;

    /** compareChallengeValuesForSelf(Map)
     * @param answers
     * @return boolean
     * @exception tcNumberOfChallengesMismatchException  
     * @exception tcAPIException 
     */
    boolean compareChallengeValuesForSelf(Map answers)
        throws tcNumberOfChallengesMismatchException, tcAPIException;

    /** isChallengeQuestionsSetForSelf()
     * @return boolean
     * @exception tcAPIException 
     */
    boolean isChallengeQuestionsSetForSelf() 
    	throws tcAPIException;

    /** unlockUsers(long[])
     * @param userKeys
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     * @exception tcBulkException  
     */
    void unlockUsers(long[] userKeys) throws tcAPIException,
        tcUserNotFoundException, tcBulkException;

    /** getProxyDetails(long)
     * @return tcResultSet
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     */
    tcResultSet getProxyDetails(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** deleteProxies(long)
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException   
     */
    void deleteProxies(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /**
     * @return long
     * @param userKey
     * @param proxyKey
     * @param startDate
     * @param endDate
     * @exception tcAPIException 
     * @exception tcUserNotFoundException
     * @exception tcRecursiveProxyException  
     */
    long setProxyForUser(long userKey, long proxyKey, Date startDate,
        Date endDate) throws tcAPIException, tcUserNotFoundException,
        tcRecursiveProxyException;

    /**
     * Updates an existing proxy entry identified by proxyKey with the values in parameters. It can
     * fail with tcRecursiveProxyException, as setProxyForUser can, so an update may be refused
     * when it would make the proxy chain loop back on itself. It can also fail with
     * tcUserNotFoundException when a user it refers to does not exist.
     */
    void updateProxyForUser(long proxyKey, Map parameters)
        throws tcAPIException, tcUserNotFoundException,
        tcRecursiveProxyException;
    
    /** getProxiedUser(long)
     * @return tcResultSet
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException  
     */
    tcResultSet getProxiedUser(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /**
     * @param resourceKey
     * @param assigneeKey 
     * @exception tcAPIException  
     */
    void moveServiceAccount(long resourceKey, long assigneeKey)
        throws tcAPIException;

    /**
     * @param userKey 
     * @exception tcAPIException  
     */
    void changeToServiceAccount(long userKey) throws tcAPIException;

    /**
     * @param userKey 
     * @exception tcAPIException  
     */
    void changeFromServiceAccount(long userKey) throws tcAPIException;

    /** getUnAssignedGroups(long)
     * @return tcResultSet
     * @param userKey
     * @exception tcAPIException 
     * @exception tcUserNotFoundException 
     */
    tcResultSet getUnAssignedGroups(long userKey) throws tcAPIException,
        tcUserNotFoundException;

    /** canResourceBeProvisioned(long,long)
     * @param userKey
     * @param objectKey
     * @return boolean
     * @exception tcAPIException 
     * @exception tcObjectNotFoundException 
     * @exception tcUserNotFoundException 
     */
    boolean canResourceBeProvisioned(long userKey, long objectKey)
        throws tcAPIException, tcUserNotFoundException, tcObjectNotFoundException;

    /**
     * @param value
     * @param encoding
     * @return tcResultSet
     * @exception tcAPIException 
     */
    tcResultSet getEncodedValue(String value, String encoding)
        throws tcAPIException;

    
    /**
     * Returns a tcResultSet of users selected by the filter values in parameters. Any failure is
     * reported only as tcAPIException; there is no separate not-found exception for this query.
     */
    tcResultSet getActiveUsers(Map parameters)
        throws tcAPIException;

    /**
     * @param parameters
     * @param proxyAttributes
     * @return tcResultSet
     * @exception tcUserNotFoundException
     * @exception tcAPIException 
     */
    tcResultSet getProxyList(Map parameters, String[] proxyAttributes)
            throws tcUserNotFoundException, tcAPIException;

    /**
     * Filtered lookup over all users, with result ordering taken from the orderfield names. Like
     * findAllUsers(Map), it declares only tcAPIException.
     */
    tcResultSet findAllUsersFiltered(Map parameters, String[] orderfield)
    throws tcAPIException;

    /**
     * Locks the calling user's own account and records reason with it. This throws
     * tcUserNotFoundException when the caller cannot be resolved to a user.
     */
    void lockSelf(String reason) throws tcAPIException,tcUserNotFoundException;

    /**
     * Evaluates policies for the user with key userKey. The name is spelled
     * evalutePoliciesForUser, and callers must use that exact spelling.
     */
    void evalutePoliciesForUser(long userKey) throws tcAPIException;

    /**
     * Overloads getGroups(long) with a map of filter parameters. Like the key-based form, it can
     * throw tcUserNotFoundException.
     */
    tcResultSet getGroups(Map parameters) throws tcAPIException, tcUserNotFoundException;
}

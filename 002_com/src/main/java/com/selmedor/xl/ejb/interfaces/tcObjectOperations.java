package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcCycleDetectedException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for EJB for common operations for all types of
 * objects. EJB allows clients to find objects, to find the users or Organizations
 * to which a given object is provisioned, to manage administrators, authorizers,
 * audit objectives and dependencies of an object, and to disable, enable or
 * revoke applications for users or organizations.
 *
 * To access the EJB from a Java application, use the following code:
 * <code>
 *    String      Provider = "your_server_IP_or_name";
 *    String      JNDI_Port = "your_server_JNDI_port";
 *    Hashtable   EnvironmentHashTable = new Hashtable();
 *    EnvironmentHashTable.put(Context.INITIAL_CONTEXT_FACTORY,
 *                             "weblogic.jndi.WLIntialContextFactory");
 *    EnvironmentHashTable.put(Context.PROVIDER_URL,
 *                             "t3://" + Provider + ":" + JNDI_Port);
 *    Context ctx = new InitialContext(EnvironmentHashTable);
 *    tcObjectOperationsHome objOperationsHome = (tcObjectOperationsHome)javax.rmi.PortableRemoteObject.narrow(ctx.lookup(tcObjectOperationsHome.JNDI_NAME), tcObjectOperationsHome.class);
 *    tcObjectOperations objOpsRemote = (tcObjectOperations)javax.rmi.PortableRemoteObject.narrow(objOperationsHome.create(), tcObjectOperations.class);
 * </code>
 *
 * The ctx.lookup(JNDI_NAME) statement returns a reference to the EJB home from which
 * we can create an instance of the EJB in the next line.
 *
 * The tcObjectOperationsHome.create() method returns an instance of the EJB.
 *
 * @see com.selmedor.xl.ejb.interfaces.tcObjectOperationsLocal
 * @see Thor.API.Exceptions.tcAdminNotFoundException
 * @see Thor.API.Exceptions.tcAPIException
 * @see Thor.API.Exceptions.tcBulkException
 * @see Thor.API.Exceptions.tcCycleDetectedException
 * @see Thor.API.Exceptions.tcGroupNotFoundException
 * @see Thor.API.Exceptions.tcObjectNotFoundException
 * @see Thor.API.Exceptions.tcOrganizationNotFoundException
 * @see Thor.API.Exceptions.tcUserNotFoundException
 */
public interface tcObjectOperations extends EJBObject
{
	/**
	 * Finds all objects in the database that match the specified search criteria
	 *
	 * @param searchCriteria Map of attribute/attribute value pairs, rows that
	 *        match the specified attributes and attribute values are returned
	 * @return tcResultSet containing all objects that meet the specified
	 *          criteria
	 */
	public tcResultSet findObjects(Map searchCriteria)
		throws tcAPIException, RemoteException;

	/**
	 * Returns the list of objectives associated with the specified object definition.
	 *
	 * @param ObjectKey ID of the object whose audit objective list you want to
	 *         obtain
	 * @return tcResultSet containing list of objectives associated with the object
	 */
	public tcResultSet getAuditObjectives(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Returns the users or groups who are authorized to perform approvals
	 * against the specified object definition.
	 *
	 * @param ObjectKey ID of the object whose authorizer list you want to
	 *         obtain
	 * @return tcResultSet containing list of users and groups who are authorized
	 *         to perform approvals against the object
	 */
	public tcResultSet getAuthorizers(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Assigns the specified user or group to be authorized to perform approvals
	 * against this object definition.
	 *
	 * @param ObjectKey ID of the object to which you want to add the authorizer
	 * @param UserKey ID of the user or group you want to add as an authorizer to
	 *        the object
	 */
	public void addAuthorizer(long ObjectKey, long UserKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Removes the specified user or group as authorized to perform approvals
	 * against this object definition.
	 *
	 * @param ObjectKey Object ID from which you want to remove the user or group
	 *        as authorizer
	 * @param UserKey User ID or group ID that you want to remove as authorized
	 *        to perform approvals for this object
	 */
	public void removeAuthorizer(long ObjectKey, long UserKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Gets the list of administrators for the specified object.
	 *
	 * @param ObjectKey ID of the object whose administrator list you want to
	 *        obtain
	 * @return tcResultSet containing users and groups that can administer the
	 *         specified object
	 */
	public tcResultSet getAdministrators(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Adds the specified user or group as an administrator to the specified
	 * object definition.
	 *
	 * @param ObjectKey ID of the object you want to add the user or group to
	 *        as an administrator
	 * @param UserKey ID of the user or group you want to designate as an
	 *        administrator for the object
	 * @param CanAdminUpdate whether the administrator can manage updates to
	 *        object properties
	 * @param CanAdminDelete whether the administrator may delete the object
	 * @throws tcGroupNotFoundException is a group with the specified
	 *         key does not exist
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 * @throws tcAPIException if an error occurs while processing the request.
	 */
	public void addAdministrator(long ObjectKey, long UserKey, boolean CanAdminUpdate, boolean CanAdminDelete)
		throws tcAdminNotFoundException, tcAPIException,
		       tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Updates the entry in the Object table that defines the user's or group's
	 * privileges to modify and/or delete the specified object.
	 *
	 * @param ObjectKey ID of the object whose administrator list you want to
	 *        modify
	 * @param UserKey ID of the user whose entry you want to edit
	 * @param CanAdminUpdate whether the designated user or group can modify
	 *        object definitions
	 * @param CanAdminDelete whether the designated user or group can delete the
	 *        object
	 * @throws tcAdminNotFoundException if the user or group is not an
	 *         administrator for the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void updateAdministrator(long ObjectKey, long UserKey, boolean CanAdminUpdate, boolean CanAdminDelete)
		throws tcAdminNotFoundException, tcAPIException,
		       tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Removes the specified user or group as an administrator for the
	 * specified object.
	 *
	 * @param ObjectKey ID of the object you want to remove the user or group as
	 *        an administrator for
	 * @param UserKey User or group whose administrator privileges you want to
	 *        remove
	 * @throws tcAdminNotFoundException if the user or group whose key is
	 *         UserKey is not currently an administrator for the object in
	 *         the system
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void removeAdministrator(long ObjectKey, long UserKey)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Gets the dependencies of the specified object.
	 *
	 * @param ObjectKey ID of the object whose dependency list you want
	 *        to obtain
	 * @return tcResultSet containing the dependencies of the specified object
	 */
	public tcResultSet getDependencies(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Sets a dependency relationship between two objects in the system.
	 *
	 * @param ObjectKey ID of the parent in the dependency relationship
	 * @param ChildObjectKey ID of the child (the object that depends on the
	 *        parent)
	 * @throws tcCycleDetectedException if the operation would generate
	 *         a cycle in the object hierarchy of object dependencies
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs while adding the
	 *         dependency
	 */
	public void addDependency(long ObjectKey, long ChildObjectKey)
		throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException, RemoteException;

	/**
	 * Removes a dependency relationship between two objects.
	 *
	 * @param ParentObjectKey ID of the object key where the dependency is
	 *        defined
	 * @param ChildObjectKey ID of the child in the dependency definition
	 * @throws tcObjectNotFoundException is an object with the specified key
	 *         ParentObjectKey does not exist
	 * @throws tcAPIException if an error occurs while remove the dependency
	 */
	public void removeDependency(long ParentObjectKey, long ChildObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Gets a list of all object types used in the system.
	 *
	 * @return array of the names of the object types used in the system
	 * @throws tcAPIException if an error occurs while running the request
	 */
	public String[] getObjectTypes()
		throws tcAPIException, RemoteException;

	/**
	 * Increase the priority of the specified object type for the specified group.
	 *
	 * @param uGroupKey ID of the group
	 * @param uObjectKey ID of the object type whose priority needs to be changed
	 * @throws tcAPIException if the group key or the object key cannot be found, or
	 *         if an error occurs while setting the priority
	 */
	public void increaseGroupPriority(long uGroupKey, long uObjectKey)
		throws tcAPIException, RemoteException;

	/**
	 * Decreases the priority the specified object type for the specified group.
	 *
	 * @param uGroupKey ID of the group
	 * @param uObjectKey ID of the object type whose priority needs to be changed
	 * @throws tcAPIException if the group key or the object key cannot be found, or
	 *         if an error occurs while setting the priority
	 */
	public void decreaseGroupPriority(long uGroupKey, long uObjectKey)
		throws tcAPIException, RemoteException;

	/**
	 * Returns the information of the users or groups assigned to the
	 * specified object
	 *
	 * @param uObjectKey Object key of the object
	 * @param SearchCriteria The search criteria to use
	 * @return tcResultSet containing the real user name, user key, instance name
	 *         and instance key
	 */
	public tcResultSet getAssociatedUsers(long uObjectKey, Map SearchCriteria)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Returns the information of the organizations assigned to the
	 * specified object
	 *
	 * @param uObjectKey Object key of the object
	 * @param SearchCriteria The search criteria to use
	 * @return tcResultSet containing the real organization name, organization
	 *         key,instance name, and instance key
	 */
	public tcResultSet getAssociatedOrganizations(long uObjectKey, Map SearchCriteria)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Returns all objects that can be provisioned to the specified user.
	 *
	 * @param UserKey User for whom you want to find provisionable objects
	 * @param SearchCriteria Map containing the attribute/attribute value pairs
	 *        to be used in the search
	 * @return tcResultSet containing the objects that can be provisioned to the
	 *         user
	 * @throws tcAPIException if an error occurs looking up the objects that
	 *         can be provisioned to the user
	 */
	public tcResultSet findProvisionableObjectsForUser(long UserKey, Map SearchCriteria)
		throws tcAPIException, RemoteException;

	/**
	 * Find all objects that may be provisioned to users or organizations who are in the
	 * specified organizations
	 *
	 * @param Keys Organization keys of the organizations whose user or organization
	 *        membership is to be considered in the search
	 * @return tcResultSet containing the objects that may be provisioned to the
	 *      specified users or organizations
	 * @throws tcOrganizationNotFoundException if none of the organizations
	 *         specified in the Keys parameter can be found in the database
	 * @throws tcBulkException if one or more exceptions occurs during
	 *         the operation
	 * @throws tcAPIException if an error occurs while running the request
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] Keys)
		throws tcOrganizationNotFoundException,
		tcBulkException, tcAPIException, RemoteException;

	/**
	 * Find all objects that may be provisioned to users or organizations who are in
	 * the specified organizations
	 *
	 * @param Keys Organization keys of the organizations whose user or organization
	 *        membership is to be considered in the search
	 * @param SearchCriteria Map object of search terms, containing attribute/attribute
	 *        value pairs
	 * @return tcResultSet containing the objects that may be provisioned to the
	 *      specified users or organizations
	 * @throws tcOrganizationNotFoundException if none of the organizations
	 *         specified in the Keys parameter can be found in the database
	 * @throws tcBulkException if one or more exceptions occurs during the
	 *      operation
	 * @throws tcAPIException if an error occurs while running the request
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] Keys, Map SearchCriteria)
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, RemoteException;

	/**
	 * Removes the specified users or groups as administrators of the specified
	 * object
	 *
	 * @param ObjectKey Object ID from which you want to remove the users or
	 *        groups
	 * @param Keys Array of user or group IDs you want to remove as
	 *        administrators for the object
	 * @throws tcAdminNotFoundException if a user or group whose key is
	 *         in Keys is not currently an administrator for the object in
	 *         the system
	 * @throws tcObjectNotFoundException is an object with the specified key
	 *         ObjectKey does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void removeAdministrators(long ObjectKey, long[] Keys)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Updates the entries in the Object table that define users or groups
	 * privileges to modify and/or delete an object.
	 *
	 * @param ObjectKey ID of Object table entry you want to edit
	 * @param ObjectKeys array of user keys that correspond to the
	 *        canAdminUpdate or canAdminDelete iterators of the same index
	 * @param ObjectsCanUpdate Array of Booleans indicating if the corresponding
	 *        administrator in the ObjectKeys list may update the object.
	 * @param ObjectsCanDelete Array of Booleans indicating if the corresponding
	 *        administrator in the ObjectKeys list may delete the object.
	 * @throws tcAdminNotFoundException if the user or group is not an
	 *         administrator for the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if any other error occurs
	 */
	public void updateAdministrators(long ObjectKey, long ObjectKeys[], boolean ObjectsCanUpdate[], boolean ObjectsCanDelete[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Adds multiple administrators to the specified object definition.
	 *
	 * @param ObjectKey ID of the object to which you want add the administrators
	 * @param Keys Array of IDs of users or groups you specifically want to add
	 *        as Administrators for the object
	 * @param adminUpdate Array of Booleans indicating whether administrators
	 *        with IDs that match those in the Keys parameter specifically
	 *        can update the object. This is parallel to the Keys parameter.
	 * @param adminDelete Array of Booleans indicating whether administrators
	 *        with IDs that match those in the Keys parameter specifically
	 *        can delete the object. This is parallel to the Keys parameter.
	 * @throws tcGroupNotFoundException is a group with the specified
	 *         key does not exist
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 * @throws tcAPIException if an error occurs while processing the request.
	 */
	public void addAdministrators(long ObjectKey, long[] Keys, boolean[] adminUpdate, boolean[] adminDelete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Assigns the specified users or groups as authorized operators of the specified
	 * object
	 *
	 * @param ObjectKey ID of the object to which you want add the authorizers
	 * @param Keys array of user or group IDs you want to add as authorized
	 *             operators for the object
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *             ObjectKey does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void addAuthorizers(long ObjectKey, long[] Keys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Assigns multiple objectives to the specified object
	 *
	 * @param ObjectKey ID of the object to which you want to add the
	 *          objectives
	 * @param Keys Array of objective IDs
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while adding the audit
	 *          objectives to the object.
	 */
	public void addAuditObjectives(long ObjectKey, long[] Keys)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Assigns an objective to the specified object
	 *
	 * @param ObjectKey Key of the object to which the objective is assigned
	 * @param Key Key of the objective you want to add
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while adding the objective
	 *         to the object
	 */
	public void addAuditObjective(long ObjectKey, long Key)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Un-assigns the specified objectives from the specified object
	 *
	 * @param ObjectKey ID of the object from which you want to remove the
	 *        objectives
	 * @param Keys Array of objective IDs
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while removing the audit
	 *          objective from the object
	 */
	public void removeAuditObjectives(long ObjectKey, long[] Keys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Un-assigns an objective from the specified object
	 *
	 * @param ObjectKey Key of you object from which you want to remove the
	 *        objective
	 * @param Key Key of the objective you want to remove
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while removing the audit
	 *          rule from the object
	 */
	public void removeAuditObjective(long ObjectKey, long Key)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Removes more than one user or group as authorized to perform approvals
	 * against this object definition.
	 *
	 * @param ObjectKey ID of the object from which you want remove
	 *        authorizers
	 * @param Keys Array of user or group IDs you want to remove as authorizer
	 *             for the object
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 */
	public void removeAuthorizers(long ObjectKey, long[] Keys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Obtains the list of users or groups who are not defined as administrators
	 * for the specified object
	 *
	 * @param ObjectKey Key of the object whose unassigned administrative users
	 *        and groups you want to obtain
	 * @return tcResultSet containing the users and groups who are not defined
	 *         as administrators of the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAdministrators(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains the list of users or groups who are not defined as administrators
	 * for the specified object
	 *
	 * @param ObjectKey Key of the object whose unassigned administrative users
	 *        and groups you want to obtain
	 * @param Term Search expression to use to filter the users and groups
	 * @return tcResultSet containing the users and groups who are not defined
	 *         as administrators of the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAdministrators(long ObjectKey, String Term)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains a list of users or groups who are not authorized to operate
	 * against the specified object
	 *
	 * @param ObjectKey Key of the object whose unassigned authorizers you
	 *        want to obtain
	 * @return tcResultSet of users or groups who are not authorized to perform
	 *             actions against the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAuthorizers(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains a list of users or groups who are not authorized to operate
	 * against the specified object
	 *
	 * @param ObjectKey Key of the object whose unassigned authorizers you
	 *        want to obtain
	 * @param Term Search expression to use to filter the users and groups
	 * @return tcResultSet of the users or groups who are not authorized
	 *         to perform actions against the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAuthorizers(long ObjectKey, String Term)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains the list of audit objectives that have not been assigned to
	 * the specified object
	 *
	 * @param ObjectKey Key of the object whose unassigned objectives you
	 *             want to obtain
	 * @return tcResultSet containing the objectives that are not assigned
	 *          to the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 */
	public tcResultSet getUnassignedAuditObjectives(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Disable application instances for the specified users
	 *
	 * @param AppIDs Array of application IDs for which you want to disable
	 *        accounts. AppIDs[i] represents a single account.
	 * @param UserIDs Array of user keys for which the account of
	 *        corresponding index in AppIDs should be disabled. UserIDs[i]
	 *        and AppIDs[i] work in conjunction to disable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void disableAppsForUsers(long AppIDs[], long UserIDs[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Disables application instances for the specified organizations
	 *
	 * @param AppIDs Array of application IDs for which you want to disable accounts. 
	 *        AppIDs[i] represents a single account.
	 * @param GroupKeys Array of organization keys for which the account of
	 *        corresponding index in AppIDs should be disabled. GroupKeys[i]
	 *        and AppIDs[i] work in conjunction to disable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void disableAppsForOrganizations(long AppIDs[], long GroupKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Enables application instances for the specified users
	 *
	 * @param AppIDs Array of application IDs for which you want to enable
	 *        accounts. AppIDs[i] represents a single account.
	 * @param UserIDs Array of user keys for which the account of the
	 *        corresponding index in AppIDs should be enabled. UserIDs[i]
	 *        and AppIDs[i] work in conjunction to enable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void enableAppsForUsers(long AppIDs[], long UserIDs[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Enables application instances for the specified organizations
	 *
	 * @param AppIDs Array of application IDs for which you want to enable
	 *        accounts. AppIDs[i] represents a single account.
	 * @param GroupKeys Array of organization keys for which the account of
	 *        corresponding index in AppIDs should be enabled. GroupKeys[i]
	 *        and AppIDs[i] work in conjunction to enable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void enableAppsForOrganizations(long AppIDs[], long GroupKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException,
		     tcAPIException, tcBulkException, RemoteException;

	/**
	 * Revokes accounts for application instances for the specified users
	 *
	 * @param AppIDs Array of application IDs for which you want to revoke
	 *        accounts. AppIDs[i] represents a single account.
	 * @param UserIDs Array of user keys for which the account of
	 *        corresponding index in AppIDs should be revoked. UserIDs[i]
	 *        and AppIDs[i] work in conjunction to revoke an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void revokeAppsForUsers(long AppIDs[], long UserIDs[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Revokes accounts for application instances for the specified organizations
	 *
	 * @param AppIDs Array of application IDs for which you want to revoke
	 *        accounts. AppIDs[i] represents a single account.
	 * @param GroupKeys Array of organization keys for which the account of
	 *        corresponding index in AppIDs should be revoked. GroupKeys[i]
	 *        and AppIDs[i] work in conjunction to revoke an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void revokeAppsForOrganizations(long AppIDs[], long GroupKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException,
		       tcAPIException, tcBulkException, RemoteException;

	/**
	 * Gets definitional information for all processes currently receiving
	 * events from the specified object type.
	 *
	 * @param ObjectKey Object key of the object for which you want to obtain a list
	 *        of processes that are receiving events from the
	 *        object specified by this parameter
	 * @return tcResultSet describing the processes that receive events from the
	 *         specified object type
	 * @exception tcObjectNotFoundException Indicates the specified object
	 *         type doesn't exist in the database.
	 * @exception tcAPIException if an error occurs while running the request
	 */
	public tcResultSet getProcessesForObject(long ObjectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Gets the list of service accounts associated with the specified key.
	 *
	 * @param uGroupKey Key whose service accounts you want to obtain
	 * @param SearchCriteria Map object containing attribute/value pairs
	 *        that define your search criteria
	 * @return tcResultSet object containing the list of service accounts
	 *         associated with the specified key
	 */
	public tcResultSet getServiceAccountList(long uGroupKey, Map SearchCriteria)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Finds provisionable objects that match the specified search criteria.
	 *
	 * @param Criteria Map of search expression/value pairs
	 * @return tcResultSet object containing all provisionable objects that
	 *         match the specified search criteria
	 */
	public tcResultSet findProvisionableObjects(Map Criteria)
		throws tcAPIException, RemoteException;

	/**
	 * Checks the specified password policy.
	 *
	 * @param sPasswordPolicyName Name of the password policy you want to test
	 * @return result of the password policy check
	 */
	public boolean getPwdPolicy(String sPasswordPolicyName)
		throws tcAPIException, RemoteException;

	/**
	 * Gets fields that are in the reconciliation profile of the specified object.
	 *
	 * @param ObjectKey Object to for which you want to obtain reconciliation
	 *        information
	 * @return tcResultSet containing the reconciliation fields currently
	 *        defined for the object
	 * @throws tcObjectNotFoundException If the specified object cannot be found
	 *         in the database.
	 * @throws tcAPIException if some other error occurs.
	 */
	public tcResultSet getReconciliationFields(long ObjectKey)
		throws tcAPIException,
			   tcObjectNotFoundException,
			   RemoteException;

	/**
	 * Retrieves a list of administrators for an object based on the search
	 * criteria.
	 *
	 * @param SearchCriteria Map object of attribute / search expression pairs
	 * @return tcResultSet containing the administrators that matched the
	 *         specified search criteria
	 */
	public tcResultSet getAdministrators(Map SearchCriteria)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Retrieves a list of authorizers for an object based on the search
	 * criteria.
	 *
	 * @param SearchCriteria Map object of attribute / search expression pairs
	 * @return tcResultSet containing the authorizers that matched the specified
	 *         search criteria
	 */
	public tcResultSet getAuthorizers(Map SearchCriteria)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;
		
}

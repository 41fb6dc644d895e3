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
	 * @param objectKey ID of the object whose audit objective list you want to
	 *         obtain
	 * @return tcResultSet containing list of objectives associated with the object
	 */
	public tcResultSet getAuditObjectives(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Returns the users or groups who are authorized to perform approvals
	 * against the specified object definition.
	 *
	 * @param objectKey ID of the object whose authorizer list you want to
	 *         obtain
	 * @return tcResultSet containing list of users and groups who are authorized
	 *         to perform approvals against the object
	 */
	public tcResultSet getAuthorizers(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Assigns the specified user or group to be authorized to perform approvals
	 * against this object definition.
	 *
	 * @param objectKey ID of the object to which you want to add the authorizer
	 * @param groupKey ID of the user or group you want to add as an authorizer to
	 *        the object
	 */
	public void addAuthorizer(long objectKey, long groupKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Removes the specified user or group as authorized to perform approvals
	 * against this object definition.
	 *
	 * @param objectKey Object ID from which you want to remove the user or group
	 *        as authorizer
	 * @param groupKey User ID or group ID that you want to remove as authorized
	 *        to perform approvals for this object
	 */
	public void removeAuthorizer(long objectKey, long groupKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Gets the list of administrators for the specified object.
	 *
	 * @param objectKey ID of the object whose administrator list you want to
	 *        obtain
	 * @return tcResultSet containing users and groups that can administer the
	 *         specified object
	 */
	public tcResultSet getAdministrators(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Adds the specified user or group as an administrator to the specified
	 * object definition.
	 *
	 * @param objectKey ID of the object you want to add the user or group to
	 *        as an administrator
	 * @param groupKey ID of the user or group you want to designate as an
	 *        administrator for the object
	 * @param write whether the administrator can manage updates to
	 *        object properties
	 * @param delete whether the administrator may delete the object
	 * @throws tcGroupNotFoundException is a group with the specified
	 *         key does not exist
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 * @throws tcAPIException if an error occurs while processing the request.
	 */
	public void addAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
		throws tcAdminNotFoundException, tcAPIException,
		       tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Updates the entry in the Object table that defines the user's or group's
	 * privileges to modify and/or delete the specified object.
	 *
	 * @param objectKey ID of the object whose administrator list you want to
	 *        modify
	 * @param groupKey ID of the user whose entry you want to edit
	 * @param write whether the designated user or group can modify
	 *        object definitions
	 * @param delete whether the designated user or group can delete the
	 *        object
	 * @throws tcAdminNotFoundException if the user or group is not an
	 *         administrator for the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void updateAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
		throws tcAdminNotFoundException, tcAPIException,
		       tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Removes the specified user or group as an administrator for the
	 * specified object.
	 *
	 * @param objectKey ID of the object you want to remove the user or group as
	 *        an administrator for
	 * @param groupKey User or group whose administrator privileges you want to
	 *        remove
	 * @throws tcAdminNotFoundException if the user or group whose key is
	 *         groupKey is not currently an administrator for the object in
	 *         the system
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void removeAdministrator(long objectKey, long groupKey)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Gets the dependencies of the specified object.
	 *
	 * @param objectKey ID of the object whose dependency list you want
	 *        to obtain
	 * @return tcResultSet containing the dependencies of the specified object
	 */
	public tcResultSet getDependencies(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Sets a dependency relationship between two objects in the system.
	 *
	 * @param objectKey ID of the child in the dependency relationship (the object
	 *        that depends on the other)
	 * @param dependsOnObjectKey ID of the parent (the object depended on)
	 * @throws tcCycleDetectedException if the operation would generate
	 *         a cycle in the object hierarchy of object dependencies
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if some other error occurs while adding the
	 *         dependency
	 */
	public void addDependency(long objectKey, long dependsOnObjectKey)
		throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException, RemoteException;

	/**
	 * Removes a dependency relationship between two objects.
	 *
	 * @param objectKey ID of the object key where the dependency is
	 *        defined
	 * @param dependsOnObjectKey ID of the parent in the dependency definition
	 * @throws tcObjectNotFoundException is an object with the specified key
	 *         objectKey does not exist
	 * @throws tcAPIException if an error occurs while remove the dependency
	 */
	public void removeDependency(long objectKey, long dependsOnObjectKey)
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
	 * @param objectKey ID of the group
	 * @param groupKey ID of the object type whose priority needs to be changed
	 * @throws tcAPIException if the group key or the object key cannot be found, or
	 *         if an error occurs while setting the priority
	 */
	public void increaseGroupPriority(long objectKey, long groupKey)
		throws tcAPIException, RemoteException;

	/**
	 * Decreases the priority the specified object type for the specified group.
	 *
	 * @param objectKey ID of the group
	 * @param groupKey ID of the object type whose priority needs to be changed
	 * @throws tcAPIException if the group key or the object key cannot be found, or
	 *         if an error occurs while setting the priority
	 */
	public void decreaseGroupPriority(long objectKey, long groupKey)
		throws tcAPIException, RemoteException;

	/**
	 * Returns the information of the users or groups assigned to the
	 * specified object
	 *
	 * @param objectKey Object key of the object
	 * @param searchCriteria The search criteria to use
	 * @return tcResultSet containing the real user name, user key, instance name
	 *         and instance key
	 */
	public tcResultSet getAssociatedUsers(long objectKey, Map searchCriteria)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Returns the information of the organizations assigned to the
	 * specified object
	 *
	 * @param objectKey Object key of the object
	 * @param searchCriteria The search criteria to use
	 * @return tcResultSet containing the real organization name, organization
	 *         key,instance name, and instance key
	 */
	public tcResultSet getAssociatedOrganizations(long objectKey, Map searchCriteria)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Returns all objects that can be provisioned to the specified user.
	 *
	 * @param userKey User for whom you want to find provisionable objects
	 * @param searchCriteria Map containing the attribute/attribute value pairs
	 *        to be used in the search
	 * @return tcResultSet containing the objects that can be provisioned to the
	 *         user
	 * @throws tcAPIException if an error occurs looking up the objects that
	 *         can be provisioned to the user
	 */
	public tcResultSet findProvisionableObjectsForUser(long userKey, Map searchCriteria)
		throws tcAPIException, RemoteException;

	/**
	 * Find all objects that may be provisioned to users or organizations who are in the
	 * specified organizations
	 *
	 * @param orgKeys Organization keys of the organizations whose user or organization
	 *        membership is to be considered in the search
	 * @return tcResultSet containing the objects that may be provisioned to the
	 *      specified users or organizations
	 * @throws tcOrganizationNotFoundException if none of the organizations
	 *         specified in the Keys parameter can be found in the database
	 * @throws tcBulkException if one or more exceptions occurs during
	 *         the operation
	 * @throws tcAPIException if an error occurs while running the request
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys)
		throws tcOrganizationNotFoundException,
		tcBulkException, tcAPIException, RemoteException;

	/**
	 * Find all objects that may be provisioned to users or organizations who are in
	 * the specified organizations
	 *
	 * @param orgKeys Organization keys of the organizations whose user or organization
	 *        membership is to be considered in the search
	 * @param searchCriteria Map object of search terms, containing attribute/attribute
	 *        value pairs
	 * @return tcResultSet containing the objects that may be provisioned to the
	 *      specified users or organizations
	 * @throws tcOrganizationNotFoundException if none of the organizations
	 *         specified in the Keys parameter can be found in the database
	 * @throws tcBulkException if one or more exceptions occurs during the
	 *      operation
	 * @throws tcAPIException if an error occurs while running the request
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys, Map searchCriteria)
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, RemoteException;

	/**
	 * Removes the specified users or groups as administrators of the specified
	 * object
	 *
	 * @param objectKey Object ID from which you want to remove the users or
	 *        groups
	 * @param groupKeys Array of user or group IDs you want to remove as
	 *        administrators for the object
	 * @throws tcAdminNotFoundException if a user or group whose key is
	 *         in Keys is not currently an administrator for the object in
	 *         the system
	 * @throws tcObjectNotFoundException is an object with the specified key
	 *         objectKey does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void removeAdministrators(long objectKey, long[] groupKeys)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Updates the entries in the Object table that define users or groups
	 * privileges to modify and/or delete an object.
	 *
	 * @param objectKey ID of Object table entry you want to edit
	 * @param groupKeys array of user keys that correspond to the
	 *        canAdminUpdate or canAdminDelete iterators of the same index
	 * @param writes Array of Booleans indicating if the corresponding
	 *        administrator in the groupKeys list may update the object.
	 * @param deletes Array of Booleans indicating if the corresponding
	 *        administrator in the groupKeys list may delete the object.
	 * @throws tcAdminNotFoundException if the user or group is not an
	 *         administrator for the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 * @throws tcAPIException if any other error occurs
	 */
	public void updateAdministrators(long objectKey, long groupKeys[], boolean writes[], boolean deletes[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Adds multiple administrators to the specified object definition.
	 *
	 * @param objectKey ID of the object to which you want add the administrators
	 * @param groupKeys Array of IDs of users or groups you specifically want to add
	 *        as Administrators for the object
	 * @param writes Array of Booleans indicating whether administrators
	 *        with IDs that match those in the Keys parameter specifically
	 *        can update the object. This is parallel to the Keys parameter.
	 * @param deletes Array of Booleans indicating whether administrators
	 *        with IDs that match those in the Keys parameter specifically
	 *        can delete the object. This is parallel to the Keys parameter.
	 * @throws tcGroupNotFoundException is a group with the specified
	 *         key does not exist
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 * @throws tcAPIException if an error occurs while processing the request.
	 */
	public void addAdministrators(long objectKey, long[] groupKeys, boolean[] writes, boolean[] deletes)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		       tcGroupNotFoundException, RemoteException;

	/**
	 * Assigns the specified users or groups as authorized operators of the specified
	 * object
	 *
	 * @param objectKey ID of the object to which you want add the authorizers
	 * @param groupKeys array of user or group IDs you want to add as authorized
	 *             operators for the object
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *             objectKey does not exist
	 * @throws tcAPIException if some other error occurs
	 */
	public void addAuthorizers(long objectKey, long[] groupKeys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Assigns multiple objectives to the specified object
	 *
	 * @param objectKey ID of the object to which you want to add the
	 *          objectives
	 * @param lkvKeys Array of objective IDs
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while adding the audit
	 *          objectives to the object.
	 */
	public void addAuditObjectives(long objectKey, long[] lkvKeys)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Assigns an objective to the specified object
	 *
	 * @param objectKey Key of the object to which the objective is assigned
	 * @param lkvKey Key of the objective you want to add
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while adding the objective
	 *         to the object
	 */
	public void addAuditObjective(long objectKey, long lkvKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Un-assigns the specified objectives from the specified object
	 *
	 * @param objectKey ID of the object from which you want to remove the
	 *        objectives
	 * @param lkvKeys Array of objective IDs
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while removing the audit
	 *          objective from the object
	 */
	public void removeAuditObjectives(long objectKey, long[] lkvKeys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Un-assigns an objective from the specified object
	 *
	 * @param objectKey Key of you object from which you want to remove the
	 *        objective
	 * @param lkvKey Key of the objective you want to remove
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 * @throws tcAPIException if an error occurs while removing the audit
	 *          rule from the object
	 */
	public void removeAuditObjective(long objectKey, long lkvKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Removes more than one user or group as authorized to perform approvals
	 * against this object definition.
	 *
	 * @param objectKey ID of the object from which you want remove
	 *        authorizers
	 * @param groupKeys Array of user or group IDs you want to remove as authorizer
	 *             for the object
	 * @throws tcObjectNotFoundException if an object with the specified key
	 *         does not exist
	 */
	public void removeAuthorizers(long objectKey, long[] groupKeys)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, RemoteException;

	/**
	 * Obtains the list of users or groups who are not defined as administrators
	 * for the specified object
	 *
	 * @param objectKey Key of the object whose unassigned administrative users
	 *        and groups you want to obtain
	 * @return tcResultSet containing the users and groups who are not defined
	 *         as administrators of the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAdministrators(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains the list of users or groups who are not defined as administrators
	 * for the specified object
	 *
	 * @param objectKey Key of the object whose unassigned administrative users
	 *        and groups you want to obtain
	 * @param groupName Search expression to use to filter the users and groups
	 * @return tcResultSet containing the users and groups who are not defined
	 *         as administrators of the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAdministrators(long objectKey, String groupName)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains a list of users or groups who are not authorized to operate
	 * against the specified object
	 *
	 * @param objectKey Key of the object whose unassigned authorizers you
	 *        want to obtain
	 * @return tcResultSet of users or groups who are not authorized to perform
	 *             actions against the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAuthorizers(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains a list of users or groups who are not authorized to operate
	 * against the specified object
	 *
	 * @param objectKey Key of the object whose unassigned authorizers you
	 *        want to obtain
	 * @param groupName Search expression to use to filter the users and groups
	 * @return tcResultSet of the users or groups who are not authorized
	 *         to perform actions against the specified object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist
	 */
	public tcResultSet getUnassignedAuthorizers(long objectKey, String groupName)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Obtains the list of audit objectives that have not been assigned to
	 * the specified object
	 *
	 * @param objectKey Key of the object whose unassigned objectives you
	 *             want to obtain
	 * @return tcResultSet containing the objectives that are not assigned
	 *          to the object
	 * @throws tcObjectNotFoundException if an object with the specified
	 *          key does not exist
	 */
	public tcResultSet getUnassignedAuditObjectives(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Disable application instances for the specified users
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to disable
	 *        accounts. objectInstanceKeys[i] represents a single account.
	 * @param userKeys Array of user keys for which the account of
	 *        corresponding index in objectInstanceKeys should be disabled. userKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to disable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void disableAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Disables application instances for the specified organizations
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to disable accounts. 
	 *        objectInstanceKeys[i] represents a single account.
	 * @param organizationKeys Array of organization keys for which the account of
	 *        corresponding index in objectInstanceKeys should be disabled. organizationKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to disable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void disableAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Enables application instances for the specified users
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to enable
	 *        accounts. objectInstanceKeys[i] represents a single account.
	 * @param userKeys Array of user keys for which the account of the
	 *        corresponding index in objectInstanceKeys should be enabled. userKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to enable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void enableAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Enables application instances for the specified organizations
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to enable
	 *        accounts. objectInstanceKeys[i] represents a single account.
	 * @param organizationKeys Array of organization keys for which the account of
	 *        corresponding index in objectInstanceKeys should be enabled. organizationKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to enable an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void enableAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException,
		     tcAPIException, tcBulkException, RemoteException;

	/**
	 * Revokes accounts for application instances for the specified users
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to revoke
	 *        accounts. objectInstanceKeys[i] represents a single account.
	 * @param userKeys Array of user keys for which the account of
	 *        corresponding index in objectInstanceKeys should be revoked. userKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to revoke an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcUserNotFoundException if a user definition with the specified
	 *         key does not exist.
	 */
	public void revokeAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,
		       tcBulkException, RemoteException;

	/**
	 * Revokes accounts for application instances for the specified organizations
	 *
	 * @param objectInstanceKeys Array of application IDs for which you want to revoke
	 *        accounts. objectInstanceKeys[i] represents a single account.
	 * @param organizationKeys Array of organization keys for which the account of
	 *        corresponding index in objectInstanceKeys should be revoked. organizationKeys[i]
	 *        and objectInstanceKeys[i] work in conjunction to revoke an account.
	 * @throws tcObjectNotFoundException if an object with the specified
	 *         key does not exist.
	 * @throws tcOrganizationNotFoundException if an organization definition
	 *         with the specified key does not exist.
	 */
	public void revokeAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException,
		       tcAPIException, tcBulkException, RemoteException;

	/**
	 * Gets definitional information for all processes currently receiving
	 * events from the specified object type.
	 *
	 * @param objectKey Object key of the object for which you want to obtain a list
	 *        of processes that are receiving events from the
	 *        object specified by this parameter
	 * @return tcResultSet describing the processes that receive events from the
	 *         specified object type
	 * @exception tcObjectNotFoundException Indicates the specified object
	 *         type doesn't exist in the database.
	 * @exception tcAPIException if an error occurs while running the request
	 */
	public tcResultSet getProcessesForObject(long objectKey)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Gets the list of service accounts associated with the specified key.
	 *
	 * @param objectKey Key whose service accounts you want to obtain
	 * @param filterMap Map object containing attribute/value pairs
	 *        that define your search criteria
	 * @return tcResultSet object containing the list of service accounts
	 *         associated with the specified key
	 */
	public tcResultSet getServiceAccountList(long objectKey, Map filterMap)
		throws tcObjectNotFoundException, tcAPIException, RemoteException;

	/**
	 * Finds provisionable objects that match the specified search criteria.
	 *
	 * @param searchCriteria Map of search expression/value pairs
	 * @return tcResultSet object containing all provisionable objects that
	 *         match the specified search criteria
	 */
	public tcResultSet findProvisionableObjects(Map searchCriteria)
		throws tcAPIException, RemoteException;

	/**
	 * Checks the specified password policy.
	 *
	 * @param objectKey Name of the password policy you want to test
	 * @return result of the password policy check
	 */
	public boolean getPwdPolicy(String objectKey)
		throws tcAPIException, RemoteException;

	/**
	 * Gets fields that are in the reconciliation profile of the specified object.
	 *
	 * @param objectKey Object to for which you want to obtain reconciliation
	 *        information
	 * @return tcResultSet containing the reconciliation fields currently
	 *        defined for the object
	 * @throws tcObjectNotFoundException If the specified object cannot be found
	 *         in the database.
	 * @throws tcAPIException if some other error occurs.
	 */
	public tcResultSet getReconciliationFields(long objectKey)
		throws tcAPIException,
			   tcObjectNotFoundException,
			   RemoteException;

	/**
	 * Retrieves a list of administrators for an object based on the search
	 * criteria.
	 *
	 * @param searchCriteria Map object of attribute / search expression pairs
	 * @return tcResultSet containing the administrators that matched the
	 *         specified search criteria
	 */
	public tcResultSet getAdministrators(Map searchCriteria)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;

	/**
	 * Retrieves a list of authorizers for an object based on the search
	 * criteria.
	 *
	 * @param searchCriteria Map object of attribute / search expression pairs
	 * @return tcResultSet containing the authorizers that matched the specified
	 *         search criteria
	 */
	public tcResultSet getAuthorizers(Map searchCriteria)
		throws tcAPIException, tcObjectNotFoundException, RemoteException;
		
}

/*
 * Local, same-JVM view of the object-operations bean. It declares the same methods as the remote
 * tcObjectOperations, in the same order and with the same checked exceptions, except that none
 * throws RemoteException. A caller gets an instance from tcObjectOperationsLocalHome.create(),
 * found under that home's JNDI_NAME, and then calls these methods directly. Queries return
 * tcResultSet rows, and the bulk variants take arrays whose entries are matched by index. Every
 * method can throw tcAPIException as the general failure, besides the more specific
 * Thor.API.Exceptions types.
 */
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

import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface tcObjectOperationsLocal extends EJBLocalObject
{
	/**
	 * The Map holds attribute/value pairs, and per the remote contract only rows matching those
	 * pairs are returned.
	 */
	public tcResultSet findObjects(Map searchCriteria)
		throws tcAPIException;

	public tcResultSet getAuditObjectives(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getAuthorizers(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public void addAuthorizer(long objectKey, long groupKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void removeAuthorizer(long objectKey, long groupKey)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getAdministrators(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * write and delete set whether the new administrator may update and delete the object. Per the
	 * remote contract, an unknown group key raises tcGroupNotFoundException and an unknown object
	 * key raises tcObjectNotFoundException.
	 */
	public void addAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	/**
	 * Only changes the rights of an existing administrator. If groupKey is not already an
	 * administrator of the object, the call raises tcAdminNotFoundException, so a new one goes
	 * through addAdministrator.
	 */
	public void updateAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	/**
	 * Raises tcAdminNotFoundException when groupKey is not currently an administrator of the
	 * object.
	 */
	public void removeAdministrator(long objectKey, long groupKey)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getDependencies(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The first key is the child and the second is the parent it depends on. Throws tcCycleDetectedException if
	 * the link would create a dependency cycle.
	 */
	public void addDependency(long objectKey, long dependsOnObjectKey)
		throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException;

	/**
	 * Keys are given in the same child-then-parent order as addDependency.
	 */
	public void removeDependency(long objectKey, long dependsOnObjectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public String[] getObjectTypes()
		throws tcAPIException;

	/**
	 * Its only checked exception is tcAPIException, so an unknown object or group key is reported
	 * through it rather than through a not-found type. decreaseGroupPriority behaves the same way.
	 */
	public void increaseGroupPriority(long objectKey, long groupKey)
		throws tcAPIException;

	public void decreaseGroupPriority(long objectKey, long groupKey)
		throws tcAPIException;

	public tcResultSet getAssociatedUsers(long objectKey, Map searchCriteria)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet getAssociatedOrganizations(long objectKey, Map searchCriteria)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet findProvisionableObjectsForUser(long userKey, Map searchCriteria)
		throws tcAPIException;

	/**
	 * Per the remote contract, tcOrganizationNotFoundException means none of the given
	 * organizations exists, while tcBulkException reports failures that occur during the
	 * operation.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long orgKeys[])
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Same search as the one-argument form, further narrowed by the attribute/value pairs in
	 * searchCriteria.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long orgKeys[], Map searchCriteria)
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException;

	public void removeAdministrators(long objectKey, long groupKeys[])
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException;

	/**
	 * groupKeys, writes and deletes are parallel, so writes[i] and deletes[i] apply to
	 * groupKeys[i]. For example, groupKeys {5, 9}, writes {true, false} and deletes {false, false}
	 * let 5 update the object, give 9 no update right, and give neither of them delete rights.
	 */
	public void updateAdministrators(long objectKey, long groupKeys[], boolean writes[], boolean deletes[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	/**
	 * Uses the same parallel-array layout as updateAdministrators, but adds new administrators
	 * instead of changing existing ones.
	 */
	public void addAdministrators(long objectKey, long groupKeys[], boolean writes[], boolean deletes[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void addAuthorizers(long objectKey, long groupKeys[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void addAuditObjectives(long objectKey, long lkvKeys[])
		throws tcAPIException, tcObjectNotFoundException;

	public void addAuditObjective(long objectKey, long lkvKey)
		throws tcAPIException, tcObjectNotFoundException;

	public void removeAuditObjectives(long objectKey, long lkvKeys[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void removeAuditObjective(long objectKey, long lkvKey)
		throws tcAPIException, tcObjectNotFoundException;

	public void removeAuthorizers(long objectKey, long groupKeys[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getUnassignedAdministrators(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * groupName is a search expression that filters the returned users and groups; the
	 * one-argument form takes no such filter.
	 */
	public tcResultSet getUnassignedAdministrators(long objectKey, String groupName)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuthorizers(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuthorizers(long objectKey, String groupName)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuditObjectives(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The two arrays are parallel, with al[i] as the application key and userKeys[i] as the user or
	 * organization key for the same account. The enable and revoke methods follow the same rule.
	 */
	public void disableAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	/**
	 * Follows the parallel-array rule of disableAppsForUsers, with organizationKeys[i] as the
	 * owner of the account for objectInstanceKeys[i]. An unknown organization raises
	 * tcOrganizationNotFoundException.
	 */
	public void disableAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	public void enableAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	public void enableAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	/**
	 * Revokes the paired accounts rather than disabling them, and reports errors during the
	 * operation through tcBulkException.
	 */
	public void revokeAppsForUsers(long objectInstanceKeys[], long userKeys[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	public void revokeAppsForOrganizations(long objectInstanceKeys[], long organizationKeys[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	public tcResultSet getProcessesForObject(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getServiceAccountList(long objectKey, Map filterMap)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet findProvisionableObjects(Map searchCriteria)
		throws tcAPIException;

	/**
	 * Takes the policy name as a String and returns the boolean outcome of checking that policy;
	 * its only checked exception is tcAPIException.
	 */
	public boolean getPwdPolicy(String objectKey)
		throws tcAPIException;

	public tcResultSet getReconciliationFields(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * Selects administrators by attribute/search-expression pairs instead of by one object key.
	 * getAuthorizers(Map) does the same for authorizers.
	 */
	public tcResultSet getAdministrators(Map searchCriteria)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getAuthorizers(Map searchCriteria)
		throws tcAPIException, tcObjectNotFoundException;
}

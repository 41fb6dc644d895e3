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

/**
 * Local view of tcObjectOperations, with the same methods but no RemoteException. The parameter
 * names l, l1, al, al1 and map correspond in order to those in tcObjectOperations.
 */
public interface tcObjectOperationsLocal extends EJBLocalObject
{
	public tcResultSet findObjects(Map map)
		throws tcAPIException;

	public tcResultSet getAuditObjectives(long l)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getAuthorizers(long l)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The first argument is the object key, and the second is the user or group key.
	 */
	public void addAuthorizer(long l, long l1)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void removeAuthorizer(long l, long l1)
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getAdministrators(long l)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The two flags grant update rights and then delete rights, in that order.
	 */
	public void addAdministrator(long l, long l1, boolean flag, boolean flag1)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void updateAdministrator(long l, long l1, boolean flag, boolean flag1)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void removeAdministrator(long l, long l1)
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getDependencies(long l)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The first key is the parent and the second is the child. Throws tcCycleDetectedException if
	 * the link would create a dependency cycle.
	 */
	public void addDependency(long l, long l1)
		throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException;

	public void removeDependency(long l, long l1)
		throws tcAPIException, tcObjectNotFoundException;

	public String[] getObjectTypes()
		throws tcAPIException;

	public void increaseGroupPriority(long l, long l1)
		throws tcAPIException;

	public void decreaseGroupPriority(long l, long l1)
		throws tcAPIException;

	public tcResultSet getAssociatedUsers(long l, Map map)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet getAssociatedOrganizations(long l, Map map)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet findProvisionableObjectsForUser(long l, Map map)
		throws tcAPIException;

	/**
	 * Throws tcOrganizationNotFoundException only when none of the keys are found. Failures on
	 * individual keys are reported through tcBulkException.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long al[])
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException;

	public tcResultSet findProvisionableObjectsForOrganizations(long al[], Map map)
		throws tcOrganizationNotFoundException, tcBulkException, tcAPIException;

	public void removeAdministrators(long l, long al[])
		throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException;

	/**
	 * The key array and the two flag arrays are parallel: entry i of each applies to the same
	 * administrator.
	 */
	public void updateAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void addAdministrators(long l, long al[], boolean aflag[], boolean aflag1[])
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void addAuthorizers(long l, long al[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void addAuditObjectives(long l, long al[])
		throws tcAPIException, tcObjectNotFoundException;

	public void addAuditObjective(long l, long l1)
		throws tcAPIException, tcObjectNotFoundException;

	public void removeAuditObjectives(long l, long al[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public void removeAuditObjective(long l, long l1)
		throws tcAPIException, tcObjectNotFoundException;

	public void removeAuthorizers(long l, long al[])
		throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException;

	public tcResultSet getUnassignedAdministrators(long l)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAdministrators(long l, String s)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuthorizers(long l)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuthorizers(long l, String s)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getUnassignedAuditObjectives(long l)
		throws tcAPIException, tcObjectNotFoundException;

	/**
	 * The two arrays are parallel, with al[i] as the application key and al1[i] as the user or
	 * organization key for the same account. The enable and revoke methods follow the same rule.
	 */
	public void disableAppsForUsers(long al[], long al1[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	public void disableAppsForOrganizations(long al[], long al1[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	public void enableAppsForUsers(long al[], long al1[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	public void enableAppsForOrganizations(long al[], long al1[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	public void revokeAppsForUsers(long al[], long al1[])
		throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException;

	public void revokeAppsForOrganizations(long al[], long al1[])
		throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

	public tcResultSet getProcessesForObject(long l)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getServiceAccountList(long l, Map map)
		throws tcObjectNotFoundException, tcAPIException;

	public tcResultSet findProvisionableObjects(Map map)
		throws tcAPIException;

	public boolean getPwdPolicy(String s)
		throws tcAPIException;

	public tcResultSet getReconciliationFields(long l)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getAdministrators(Map map)
		throws tcAPIException, tcObjectNotFoundException;

	public tcResultSet getAuthorizers(Map map)
		throws tcAPIException, tcObjectNotFoundException;
}

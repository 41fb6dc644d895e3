/*
 * Declares the remote business interface of an organization-management bean. Searches and listings
 * return tcResultSet rows, and createOrganization returns the new organization's long key, which
 * most other methods take to update, enable, disable, delete, move or provision. Bulk variants
 * take key arrays and add tcBulkException to the single-key exceptions. Administrators are groups
 * with separate write and delete flags, and allowed objects pair an organization key with an
 * object key. Every method declares RemoteException because the interface extends EJBObject, and
 * callers get an instance from tcOrganizationOperationsHome.create().
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.ResourceData;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface tcOrganizationOperations
    extends EJBObject
{

    /**
     * Takes search criteria as a map and offers no way to choose the returned attributes, unlike
     * findOrganizationsFiltered below, which also takes an array of return attribute names.
     */
    public abstract tcResultSet findOrganizations(Map searchAttributes)
        throws tcAPIException, RemoteException;

    public abstract tcResultSet findOrganizationsFiltered(Map searchAttributes, String returnAttributes[])
        throws tcAPIException, RemoteException;

    /**
     * Lists administrators for one organization key and declares tcOrganizationNotFoundException,
     * as do the other per-key listings that follow.
     */
    public abstract tcResultSet getAdministrators(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getListOfUsers(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getSubOrganizations(long parentOrgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    /**
     * Returns a long key that the key-taking methods below accept; duplicate, missing-attribute,
     * invalid-attribute and invalid-name failures each have their own declared exception.
     */
    public abstract long createOrganization(Map attributes)
        throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException, RemoteException;

    /**
     * The write and delete flags are given per group; updateAdministrator takes the same four
     * arguments in the same order, and removeAdministrator takes only the two keys.
     */
    public abstract void addAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException, RemoteException;

    /**
     * Two overloads pair an object with an organization: this one takes a self-service flag, the
     * next takes an attribute map and so also declares tcInvalidAttributeException.
     */
    public abstract void addObjectAllowed(long orgKey, long objKey, boolean selfServiceable)
        throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException, RemoteException;

    public abstract void addObjectAllowed(long orgKey, long objKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException, RemoteException;

    /**
     * The result-set overload declares tcStaleDataUpdateException, which the key overload below
     * does not.
     */
    public abstract void updateOrganization(tcResultSet organization, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException, RemoteException;

    public abstract void updateOrganization(long orgKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract void enableOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, RemoteException;

    /**
     * Bulk form of enableOrganization that adds tcBulkException; the disable and delete pairs
     * follow the same single/array pattern.
     */
    public abstract void enableOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, RemoteException;

    public abstract void disableOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, RemoteException;

    public abstract void disableOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, RemoteException;

    public abstract void deleteOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, RemoteException;

    public abstract void deleteOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, RemoteException;

    /**
     * Counts come back as long values rather than result sets, unlike getListOfUsers and
     * getSubOrganizations.
     */
    public abstract long getNumberOfUsers(long orgKey)
        throws tcOrganizationNotFoundException, tcAPIException, RemoteException;

    public abstract long getNumberOfSubOrgs(long orgKey)
        throws tcOrganizationNotFoundException, tcAPIException, RemoteException;

    public abstract void removeObjectAllowed(long orgKey, long objKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, RemoteException;

    public abstract void updateObjectAllowed(long orgKey, long objKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException, RemoteException;

    public abstract tcResultSet getObjectsAllowed(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract void removeAdministrator(long orgKey, long groupKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException, RemoteException;

    public abstract void updateAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
        throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException, RemoteException;

    /**
     * Moves every listed user into orgKey; per-item failures are gathered into tcBulkException.
     */
    public abstract void moveUsers(long userKeys[], long orgKey)
        throws tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException, RemoteException;

    /**
     * Takes the organization keys to move and the target parent key, and declares tcBulkException
     * like moveUsers.
     */
    public abstract void moveOrganizations(long orgKeys[], long parentOrgKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcBulkException, RemoteException;

    /**
     * Four getUnassigned queries cover administrators, resources, sub-organizations and users,
     * each for one organization key.
     */
    public abstract tcResultSet getUnassignedAdministrators(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getUnassignedResources(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getUnassignedSubOrganizations(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getUnassignedUsers(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    /**
     * The parameter is the organization key, as the
     * organization-not-found exception shows.
     */
    public abstract tcResultSet getObjects(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    /**
     * provisionObject returns a long while provisionResource returns a ResourceData for the same
     * two keys; both declare tcProvisioningNotAllowedException, which canResourceBeProvisioned,
     * returning a boolean, does not.
     */
    public abstract long provisionObject(long orgKey, long objKey)
        throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException, RemoteException;

    public abstract ResourceData provisionResource(long orgKey, long objKey)
        throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException, RemoteException;

    public abstract boolean canResourceBeProvisioned(long orgKey, long objKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, RemoteException;

    /**
     * Takes a lookup type name and a decoded value instead of any organization key, and declares
     * only tcAPIException and RemoteException.
     */
    public abstract tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
        throws tcAPIException, RemoteException;

    /**
     * Map-based overloads of getAdministrators and getUnassignedAdministrators select by search
     * attributes instead of a key, yet still declare tcOrganizationNotFoundException.
     */
    public abstract tcResultSet getAdministrators(Map searchAttributes)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

    public abstract tcResultSet getUnassignedAdministrators(Map searchAttributes)
        throws tcAPIException, tcOrganizationNotFoundException, RemoteException;
}

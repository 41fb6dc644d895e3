/*
 * Local client view of the organization operations: searches, administrator groups, allowed
 * objects, enable, disable and delete (single and bulk), moves, counts and provisioning. Business
 * failures arrive as the declared Thor API exceptions, so callers can handle not-found,
 * invalid-operation and bulk failures separately. The stale-checked updateOrganization needs a
 * tcResultSet the caller read earlier, so a find call must come first.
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

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Extending EJBLocalObject makes this a local interface, so only callers inside the same container
 * can use it.
 */
public interface tcOrganizationOperationsLocal
    extends EJBLocalObject
{

    /**
     * In-container view of the same operations; calls skip RMI, so no RemoteException is declared
     * and arguments pass by reference.
     */
    public abstract tcResultSet findOrganizations(Map searchAttributes)
        throws tcAPIException;

    /**
     * returnAttributes names the columns to return, and searchAttributes picks the rows, as in
     * findOrganizations.
     */
    public abstract tcResultSet findOrganizationsFiltered(Map searchAttributes, String returnAttributes[])
        throws tcAPIException;

    /**
     * Looks up a single organization by key; tcOrganizationNotFoundException means the key matched
     * no organization.
     */
    public abstract tcResultSet getAdministrators(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract tcResultSet getListOfUsers(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract tcResultSet getSubOrganizations(long parentOrgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    /**
     * The returned long is the new organization's key, which is what the key-based methods below
     * take as orgKey.
     */
    public abstract long createOrganization(Map attributes)
        throws tcDuplicateOrganizationException, tcAttributeMissingException, tcInvalidAttributeException, tcInvalidNameException, tcAPIException;

    /**
     * The write and delete flags set the administrator group's rights on this organization;
     * updateAdministrator takes the same pair to change them later, and removeAdministrator drops
     * the group.
     */
    public abstract void addAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
        throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException;

    /**
     * The boolean overload only sets self-service; the Map overload below takes more attributes
     * and can fail with tcInvalidAttributeException.
     */
    public abstract void addObjectAllowed(long orgKey, long objKey, boolean selfServiceable)
        throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException;

    public abstract void addObjectAllowed(long orgKey, long objKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException;

    /**
     * Stale-data variant; the result set must be the one originally read so concurrent changes can
     * be detected.
     */
    public abstract void updateOrganization(tcResultSet organization, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException;

    /**
     * No tcStaleDataUpdateException is declared here, so this form never reports a conflict with a
     * concurrent change.
     */
    public abstract void updateOrganization(long orgKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException;

    /**
     * tcInvalidOperationException is separate from not-found, so a request on an existing
     * organization can still be refused.
     */
    public abstract void enableOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException;

    /**
     * Bulk operations here mirror the remote view, reporting per-item failures through
     * tcBulkException.
     */
    public abstract void enableOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

    public abstract void disableOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException;

    public abstract void disableOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

    /**
     * Declares the same exceptions as enableOrganization and disableOrganization; use
     * deleteOrganizations for several keys.
     */
    public abstract void deleteOrganization(long orgKey)
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException;

    public abstract void deleteOrganizations(long organizationKeys[])
        throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException;

    /**
     * Returns only a count; getListOfUsers returns the user rows themselves.
     */
    public abstract long getNumberOfUsers(long orgKey)
        throws tcOrganizationNotFoundException, tcAPIException;

    /**
     * Counts sub-organizations; getSubOrganizations returns their rows.
     */
    public abstract long getNumberOfSubOrgs(long orgKey)
        throws tcOrganizationNotFoundException, tcAPIException;

    /**
     * Undoes addObjectAllowed for one object on this organization.
     */
    public abstract void removeObjectAllowed(long orgKey, long objKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException;

    /**
     * Identical contract to the remote updateObjectAllowed; only the parameter name differs.
     */
    public abstract void updateObjectAllowed(long orgKey, long objKey, Map attributes)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException;

    public abstract tcResultSet getObjectsAllowed(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract void removeAdministrator(long orgKey, long groupKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException;

    public abstract void updateAdministrator(long orgKey, long groupKey, boolean write, boolean delete)
        throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException;

    /**
     * The target organization key comes after the user array; a bad user key surfaces as
     * tcUserNotFoundException.
     */
    public abstract void moveUsers(long userKeys[], long orgKey)
        throws tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException;

    /**
     * Every listed organization gets parentOrgKey as its new parent.
     */
    public abstract void moveOrganizations(long orgKeys[], long parentOrgKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcBulkException;

    /**
     * The getUnassigned methods take the organization key and return rows not yet linked to it.
     */
    public abstract tcResultSet getUnassignedAdministrators(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract tcResultSet getUnassignedResources(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract tcResultSet getUnassignedSubOrganizations(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    public abstract tcResultSet getUnassignedUsers(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    /**
     * Parameter is orgKey here, matching the organization-not-found exception, whereas the remote
     * view names it userKey.
     */
    public abstract tcResultSet getObjects(long orgKey)
        throws tcAPIException, tcOrganizationNotFoundException;

    /**
     * Unlike canResourceBeProvisioned, this throws tcProvisioningNotAllowedException when
     * provisioning is refused.
     */
    public abstract long provisionObject(long orgKey, long objKey)
        throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException;

    /**
     * Same request as provisionObject, but returns a ResourceData instead of a long.
     */
    public abstract ResourceData provisionResource(long orgKey, long objKey)
        throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException;

    /**
     * Call this first to test whether provisionResource or provisionObject would be refused.
     */
    public abstract boolean canResourceBeProvisioned(long orgKey, long objKey)
        throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException;

    /**
     * Looks up decodedValue within the lookup type named by lookupTypeName and returns the
     * matching encoded value as a result set.
     */
    public abstract tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
        throws tcAPIException;

    /**
     * Search-attribute overload; keep it in step with the remote interface so both views behave
     * the same.
     */
    public abstract tcResultSet getAdministrators(Map searchAttributes)
        throws tcAPIException, tcOrganizationNotFoundException;

    /**
     * Map form of getUnassignedAdministrators, choosing organizations by search attributes rather
     * than one key.
     */
    public abstract tcResultSet getUnassignedAdministrators(Map searchAttributes)
        throws tcAPIException, tcOrganizationNotFoundException;
}

/*
 * Declares the operations on objects: searching them, managing their authorizer and administrator
 * groups, audit objectives and dependencies, and listing associated users and organizations. It
 * also covers enabling, disabling or revoking objects for users and organizations. Keys are passed
 * as long values, and many single-key operations have an array twin for bulk calls. Every method
 * declares tcAPIException, and the array calls that take user or organization keys also declare
 * tcBulkException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

/**
 * Like the lookup interface, this extends tcUtilityOperationsIntf, so implementations owe its
 * methods too.
 */
public interface tcObjectOperationsIntf
    extends tcUtilityOperationsIntf
{

    /**
     * The search criteria arrive as an untyped Map, so the accepted keys are fixed by the
     * implementation, not by this signature.
     */
    public abstract tcResultSet findObjects(Map attributes)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getAuditObjectives(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getAuthorizers(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * Authorizers and administrators are both named by a group key on an object. Declaring both
     * tcObjectNotFoundException and tcGroupNotFoundException lets either key be rejected
     * separately.
     */
    public abstract void addAuthorizer(long objectKey, long groupKey)
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void removeAuthorizer(long objectKey, long groupKey)
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract tcResultSet getAdministrators(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * The two booleans carry the write and delete rights. Only the methods that add, update or
     * remove administrators declare tcAdminNotFoundException.
     */
    public abstract void addAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void updateAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void removeAdministrator(long objectKey, long groupKey)
        throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract tcResultSet getDependencies(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * Only addDependency declares tcCycleDetectedException; removeDependency declares no such
     * case.
     */
    public abstract void addDependency(long objectKey, long dependsOnObjectKey)
        throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException, tcAPIException;

    public abstract void removeDependency(long objectKey, long dependsOnObjectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract String[] getObjectTypes()
        throws tcAPIException, tcAPIException;

    /**
     * The priority methods declare only tcAPIException, so a missing object or group has no
     * dedicated exception in these signatures.
     */
    public abstract void increaseGroupPriority(long objectKey, long groupKey)
        throws tcAPIException, tcAPIException;

    public abstract void decreaseGroupPriority(long objectKey, long groupKey)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getAssociatedUsers(long objectKey, Map filter)
        throws tcObjectNotFoundException, tcAPIException, tcAPIException;

    public abstract tcResultSet getAssociatedOrganizations(long objectKey, Map filter)
        throws tcObjectNotFoundException, tcAPIException, tcAPIException;

    public abstract tcResultSet findProvisionableObjectsForUser(long userKey, Map filter)
        throws tcAPIException, tcAPIException;

    /**
     * The one-argument form passes no filter. Both forms declare tcOrganizationNotFoundException
     * and tcBulkException for the key array.
     */
    public abstract tcResultSet findProvisionableObjectsForOrganizations(long organizationKeys[])
        throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, tcAPIException;

    public abstract tcResultSet findProvisionableObjectsForOrganizations(long organizationKeys[], Map filter)
        throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, tcAPIException;

    public abstract void removeAdministrators(long objectKey, long groupKeys[])
        throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    /**
     * Takes the group key array with two boolean arrays, the bulk counterpart of
     * updateAdministrator's two flags. The signature itself does not tie the three lengths
     * together.
     */
    public abstract void updateAdministrators(long objectKey, long groupKeys[], boolean write[], boolean delete[])
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void addAdministrators(long objectKey, long groupKeys[], boolean write[], boolean delete[])
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void addAuthorizers(long objectKey, long groupKeys[])
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void addAuditObjectives(long objectKey, long auditObjectiveKeys[])
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract void addAuditObjective(long objectKey, long auditObjectiveKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * removeAuditObjectives declares tcGroupNotFoundException, which its single-key form
     * removeAuditObjective and both add forms do not.
     */
    public abstract void removeAuditObjectives(long objectKey, long auditObjectiveKeys[])
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract void removeAuditObjective(long objectKey, long auditObjectiveKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract void removeAuthorizers(long objectKey, long groupKeys[])
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException;

    public abstract tcResultSet getUnassignedAdministrators(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * The String overloads of getUnassignedAdministrators and getUnassignedAuthorizers add a group
     * name; getUnassignedAuditObjectives has only the key form.
     */
    public abstract tcResultSet getUnassignedAdministrators(long objectKey, String groupName)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getUnassignedAuthorizers(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getUnassignedAuthorizers(long objectKey, String groupName)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getUnassignedAuditObjectives(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * Takes an object key array and a user key array, and declares a not-found exception for each
     * plus tcBulkException. The enable and revoke methods and the organization variants follow the
     * same shape.
     */
    public abstract void disableAppsForUsers(long objectKeys[], long userKeys[])
        throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract void disableAppsForOrganizations(long objectKeys[], long organizationKeys[])
        throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract void enableAppsForUsers(long objectKeys[], long userKeys[])
        throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract void enableAppsForOrganizations(long objectKeys[], long organizationKeys[])
        throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract void revokeAppsForUsers(long objectKeys[], long userKeys[])
        throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract void revokeAppsForOrganizations(long objectKeys[], long organizationKeys[])
        throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    public abstract tcResultSet getProcessesForObject(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getServiceAccountList(long objectKey, Map filter)
        throws tcObjectNotFoundException, tcAPIException, tcAPIException;

    public abstract tcResultSet findProvisionableObjects(Map filter)
        throws tcAPIException, tcAPIException;

    /**
     * The only method that identifies the object by a name string instead of a key; it returns a
     * plain boolean.
     */
    public abstract boolean getPwdPolicy(String objectName)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getReconciliationFields(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    /**
     * These overload getAdministrators and getAuthorizers with a Map in place of the object key,
     * so a caller passing a Map reaches these versions rather than the long forms above.
     */
    public abstract tcResultSet getAdministrators(Map attributes)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;

    public abstract tcResultSet getAuthorizers(Map attributes)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException;
}

/*
 * Contract for attestation definition operations that adds create, enable, disable, delete, update
 * and find calls, plus administrator management, to tcUtilityOperationsIntf.
 * AttestationDefinitionOperationsClient implements it by forwarding each call to a remote or local
 * interface. No method declares RemoteException, so remote failures reach callers only through the
 * declared types or the IllegalInputException that the client raises.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.util.Map;

public interface AttestationDefinitionOperationsIntf
    extends tcUtilityOperationsIntf
{

    /**
     * Returns a long that the other methods take as attestationDefinitionKey.
     * DuplicateAttestationProcessException is the declared signal for a clash with an existing
     * definition.
     */
    public abstract long createAttestationDefinition(AttestationProcessDefinitionVO processDefinition)
        throws DuplicateAttestationProcessException, tcAPIException, tcAPIException;

    public abstract void enableAttestationDefinition(long attestationDefinitionKey)
        throws tcInvalidPermissionsException, tcAPIException, tcAPIException;

    public abstract void disableAttestationDefinition(long attestationDefinitionKey)
        throws tcInvalidPermissionsException, tcAPIException, tcAPIException;

    public abstract void deleteAttestationDefinition(long attestationDefinitionKey)
        throws tcInvalidPermissionsException, tcAPIException, tcAPIException;

    public abstract tcResultSet getAdministrators(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException;

    public abstract tcResultSet getUnassignedAdministrators(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException;

    /**
     * Takes the definition key and an array of AdminPermissions. tcBulkException is declared
     * alongside the single-admin exception for failures across the array.
     */
    public abstract void addAdministrators(long attestationDefinitionKey, AdminPermissions adminPermissions[])
        throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, tcAPIException;

    public abstract void updateAdministrators(long attestationDefinitionKey, AdminPermissions adminPermissions[])
        throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, tcAPIException;

    public abstract void updateAttestationDefinition(long attestationDefinitionKey, AttestationProcessDefinitionVO processDefinition)
        throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException, tcAPIException;

    /**
     * Removes administrators by raw key array rather than by AdminPermissions, unlike the add and
     * update methods above.
     */
    public abstract void removeAdministrators(long attestationDefinitionKey, long adminKeys[])
        throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException, tcAPIException;

    /**
     * The only lookup that takes a Map of arguments rather than a definition key, and it returns
     * the matches as a tcResultSet.
     */
    public abstract tcResultSet findAttestationProcesses(Map arguments)
        throws tcAPIException, tcAPIException;

    public abstract AttestationProcessDefinitionVO getAttestationProcessDefinition(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException;
}

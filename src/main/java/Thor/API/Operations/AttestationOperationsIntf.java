/*
 * Declares the attestation operations that AttestationOperationsClient implements by forwarding
 * each call, unchanged, to a local or remote bean. Extending tcUtilityOperationsIntf lets callers
 * hold the client through this type whichever path it takes.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.AttestationRecordNotDelegatedException;
import Thor.API.Exceptions.MissingResponsesException;
import Thor.API.Exceptions.TaskAlreadyAttestedException;
import Thor.API.Exceptions.UnknownAttestationRecordResponse;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.UDFormData;

import java.util.List;
import java.util.Map;

/**
 * Each method here has a matching method in AttestationOperationsClient with the same parameter
 * order, and that client relays the arguments positionally.
 */
public interface AttestationOperationsIntf
    extends tcUtilityOperationsIntf
{
    public abstract void initiateAttestationProcess(String strAttestationprocessName)
        throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException, tcAPIException;

    /**
     * The name submitReponses is shared with the client and with the bean interfaces it forwards
     * to; changing it here alone leaves AttestationOperationsClient no longer implementing this
     * method.
     */
    public abstract void submitReponses(long lTaskId, AttestationItemResponse attestationItemResponse[], String strItemName, String strRejectionRemark)
        throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse, tcAPIException;

    public abstract void attestTask(long lTaskId)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, tcAPIException;

    /**
     * The key array comes before the task id, and implementations pass both on in that order.
     */
    public abstract void attestSpecificTask(String strTask_keys[], long lTaskId)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, tcAPIException;

    public abstract tcResultSet getPendingAttestationTasks(long lUserKey)
        throws tcAPIException, tcAPIException;

    /**
     * The pending attestation tasks of the reviewer, as getPendingAttestationTasks(long); the
     * criteria map is passed on unchanged.
     */
    public abstract tcResultSet getPendingAttestationTasks(long lUserKey, Map criteria)
        throws tcAPIException;

    /** The number of records the attestation request (its tasks) holds. */
    public abstract int getAttestationRequestTasksCount(long lRequestKey)
        throws tcAPIException;

    public abstract UDFormData getEntitlementRecordDetails(long lTaskId)
        throws tcAPIException, tcAPIException;

    /**
     * In the shown implementation, startRow and pageSize reach the bean without any range check.
     */
    public abstract tcResultSet getAttestationRequestDetails(long lProcessInstanceKey, Map filter, int startRow, int pageSize)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getRequestDetailsForDashBoard(long lProcessInstanceKey, Map filter, int startRow, int pageSize)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getAttestationProcessExecutionHistory(long lProcInstKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException;

    public abstract tcResultSet getAttestationRecordDelegatedPath(long lRecordKey)
        throws tcAPIException, AttestationRecordNotDelegatedException, tcAPIException;

    public abstract tcResultSet getOwnerAttestationProcesses()
        throws tcAPIException, tcAPIException;

    public abstract tcDataSet getAttestationTaskDetailKeys(long lTaskKey)
        throws tcAPIException, tcAPIException;

    /**
     * The parameter names differ from those in AttestationOperationsClient (updateData,
     * stringData), but only the position matters: the second argument is passed second and the
     * third is passed third.
     */
    public abstract void updateResponses(String strTask_keys[], String strUpdateData, String strRemarks)
        throws tcDataAccessException, tcAPIException, tcDataSetException, tcAPIException;

    /**
     * The list is relayed as given; its element type is not fixed by this signature.
     */
    public abstract void sendWarningEmails(List emailList)
        throws tcAPIException, tcAPIException;
}

/*
 * Gives callers one attestation API that works either in-process or across a remote boundary. Each
 * public method asks the inherited isRemote() which path to take, then passes its arguments
 * unchanged to the method of the same name on either the remote AttestationOperations interface or
 * the local AttestationOperationsLocal interface, both obtained from tcBaseUtilityClient. The
 * class keeps no state of its own, and no method has to be called before another. Results come
 * back untouched. The only work done here is turning a RemoteException on the remote path into
 * IllegalInputException or tcAPIException, so callers never have to handle RemoteException
 * themselves.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.AttestationRecordNotDelegatedException;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.MissingResponsesException;
import Thor.API.Exceptions.TaskAlreadyAttestedException;
import Thor.API.Exceptions.UnknownAttestationRecordResponse;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.AttestationOperations;
import com.selmedor.xl.ejb.interfaces.AttestationOperationsLocal;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.UDFormData;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Every method follows one template: a local branch and a remote branch, with the same catch block
 * on the remote side. A new method should copy all three parts so that local and remote callers
 * see the same exceptions.
 */
public class AttestationOperationsClient extends tcBaseUtilityClient
    implements AttestationOperationsIntf
{
    /**
     * Hands the provider and a fixed label to tcBaseUtilityClient and sets nothing else, so any
     * setup that isRemote(), getRemoteInterface() and getLocalInterface() rely on happens in the
     * superclass.
     */
    public AttestationOperationsClient(tcDataProvider dataprovider)
    {
        super(dataprovider, "User Management API Class");
    }

    /**
     * Same as the provider constructor, but passes an environment table to the superclass instead;
     * both constructors use the same label string.
     */
    public AttestationOperationsClient(Hashtable environment)
    {
        super(environment, "User Management API Class");
    }

    /**
     * Passes the process name on as given; this method does no null or blank check of its own.
     */
    public void initiateAttestationProcess(String name)
        throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException, tcAPIException
    {
        // The cast to AttestationOperations or AttestationOperationsLocal must match what the
        // superclass returns for the current mode, or a ClassCastException escapes from here.
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).initiateAttestationProcess(name);
            }
            catch(RemoteException exception)
            {
                // The exception is recognised by substring search in the text of the wrapped
                // detail. For example, a detail whose toString() starts with
                // "Thor.API.Exceptions.IllegalInputException: bad name" gives indexOf 0, so a
                // message-less IllegalInputException is thrown. A null detail, or any other text,
                // gives a tcAPIException. That tcAPIException carries only the RemoteException
                // message, which by RemoteException's own rules includes the nested detail's
                // message, and the original exception is not attached as a cause.
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).initiateAttestationProcess(name);
        }
    }

    /**
     * The response array, item name and rejection remark go to the bean exactly as given, so a
     * null or empty array reaches it unchanged.
     */
    public void submitReponses(long lTaskId, AttestationItemResponse attestationitemresponse[], String strItemName, String strRejectionRemark)
        throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).submitReponses(lTaskId, attestationitemresponse, strItemName, strRejectionRemark);
            }
            catch(RemoteException exception)
            {
                // Only RemoteException is caught here. Any declared checked exception the bean
                // throws, such as TaskAlreadyAttestedException, passes straight through to the
                // caller.
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).submitReponses(lTaskId, attestationitemresponse, strItemName, strRejectionRemark);
        }
    }

    /**
     * Forwards the single task id; no check is made here that responses were submitted first.
     */
    public void attestTask(long lTaskId)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).attestTask(lTaskId);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).attestTask(lTaskId);
        }
    }

    /**
     * The key array comes first and the task id second, in the same order on both paths.
     */
    public void attestSpecificTask(String strTask_keys[], long lTaskId)
        throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).attestSpecificTask(strTask_keys, lTaskId);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).attestSpecificTask(strTask_keys, lTaskId);
        }
    }

    /**
     * Unlike the void methods, this if/else has no braces. The whole try/catch is the body of the
     * if, and the following else belongs to isRemote(), so a statement inserted between them would
     * break the pairing.
     */
    public tcResultSet getPendingAttestationTasks(long lUserKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                // The result set is returned as the remote bean built it, with no copying or
                // filtering here.
                return ((AttestationOperations)getRemoteInterface()).getPendingAttestationTasks(lUserKey);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getPendingAttestationTasks(lUserKey);
    }

    /**
     * The criteria map is handed on as the same object, so its keys and meaning are defined
     * entirely by the bean.
     */
    public tcResultSet getPendingAttestationTasks(long lUserKey, Map criteria)
        throws tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getPendingAttestationTasks(lUserKey, criteria);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getPendingAttestationTasks(lUserKey, criteria);
    }

    /**
     * There is no fallback count: a failed remote call throws rather than returning 0, so a
     * returned 0 always comes from the bean.
     */
    public int getAttestationRequestTasksCount(long lRequestKey)
        throws tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getAttestationRequestTasksCount(lRequestKey);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getAttestationRequestTasksCount(lRequestKey);
    }

    /**
     * Returns the form data object as produced by whichever bean served the call.
     */
    public UDFormData getEntitlementRecordDetails(long lTaskId)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getEntitlementRecordDetails(lTaskId);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getEntitlementRecordDetails(lTaskId);
    }

    /**
     * startRow and pageSize are not range-checked here. A call with startRow 0 and pageSize 25
     * reaches the bean as exactly 0 and 25, and negative values pass through too.
     */
    public tcResultSet getAttestationRequestDetails(long lProcessInstanceKey, Map filter, int startRow, int pageSize)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getAttestationRequestDetails(lProcessInstanceKey, filter, startRow, pageSize);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getAttestationRequestDetails(lProcessInstanceKey, filter, startRow, pageSize);
    }

    /**
     * Has the same paging contract as getAttestationRequestDetails; the filter map and both
     * integers are forwarded unchanged.
     */
    public tcResultSet getRequestDetailsForDashBoard(long lprocessId, Map filter, int startRow, int pageSize)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getRequestDetailsForDashBoard(lprocessId, filter, startRow, pageSize);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getRequestDetailsForDashBoard(lprocessId, filter, startRow, pageSize);
    }

    /**
     * AttestationProcessNotFoundException is not produced by this class; if the bean throws it, it
     * propagates because only RemoteException is intercepted.
     */
    public tcResultSet getAttestationProcessExecutionHistory(long processId)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getAttestationProcessExecutionHistory(processId);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getAttestationProcessExecutionHistory(processId);
    }

    /**
     * AttestationRecordNotDelegatedException, when thrown, comes from the bean and is not wrapped.
     */
    public tcResultSet getAttestationRecordDelegatedPath(long lRecordKey)
        throws tcAPIException, AttestationRecordNotDelegatedException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getAttestationRecordDelegatedPath(lRecordKey);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getAttestationRecordDelegatedPath(lRecordKey);
    }

    /**
     * Takes no arguments, so any restriction on which processes are returned rests with the bean
     * and its caller context.
     */
    public tcResultSet getOwnerAttestationProcesses()
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getOwnerAttestationProcesses();
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getOwnerAttestationProcesses();
    }

    /**
     * Returns a tcDataSet rather than a tcResultSet, so callers read this one through a different
     * API from the other query methods.
     */
    public tcDataSet getAttestationTaskDetailKeys(long taskKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((AttestationOperations)getRemoteInterface()).getAttestationTaskDetailKeys(taskKey);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        else
            return ((AttestationOperationsLocal)getLocalInterface()).getAttestationTaskDetailKeys(taskKey);
    }

    /**
     * All three arguments are forwarded in order. tcDataAccessException and tcDataSetException
     * raised by the bean reach the caller unchanged on both paths.
     */
    public void updateResponses(String strTask_keys[], String updateData, String stringData)
        throws tcDataAccessException, tcAPIException, tcDataSetException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).updateResponses(strTask_keys, updateData, stringData);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).updateResponses(strTask_keys, updateData, stringData);
        }
    }

    /**
     * The recipient list goes to the bean as the same object; this method does nothing about an
     * empty or null list.
     */
    public void sendWarningEmails(List recipients)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                ((AttestationOperations)getRemoteInterface()).sendWarningEmails(recipients);
            }
            catch(RemoteException exception)
            {
                if(exception.detail != null && exception.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(exception.getMessage());
            }
        } else
        {
            ((AttestationOperationsLocal)getLocalInterface()).sendWarningEmails(recipients);
        }
    }
}

/*
 * Routes each provisioning operation (process and approval lookups, task retries and updates,
 * reassignment, task counts and searches, object-instance creation) to one of two backing
 * interfaces, chosen per call by the inherited isRemote() check. On the remote path, the object
 * from getRemoteInterface() is cast to tcProvisioningOperations, and a RemoteException is rethrown
 * as IllegalInputException or tcAPIException. On the local path, the object from
 * getLocalInterface() is cast to tcProvisioningOperationsLocal and called with no try block.
 * Arguments and results pass through unchanged, and the class holds no fields of its own.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcNoApprovalException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcNotProvisionedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcProvisioningOperations;
import com.selmedor.xl.ejb.interfaces.tcProvisioningOperationsLocal;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Implements tcProvisioningOperationsIntf purely by delegation. Each method repeats the same
 * remote/local branch, so a new operation needs both casts and the matching catch block copied in.
 */
public class tcProvisioningOperationsClient extends tcBaseUtilityClient
	implements tcProvisioningOperationsIntf{
	
    /**
     * Builds the client over an existing tcDataProvider. The only logic is handing that provider
     * and a fixed label string to the base constructor.
     */
    public tcProvisioningOperationsClient(tcDataProvider dataProvider)
        
    {
    	// Both constructors pass the same label, so the label does not tell the two construction
    	// paths apart.
    	super(dataProvider, "User Management API Class");
    }
    
    
    /**
     * Builds the client from a Hashtable of environment settings instead of a data provider; the
     * table is handed to the base constructor as given.
     */
    public tcProvisioningOperationsClient(Hashtable environment)
    {
    	super(environment, "User Management API Class");
    }
    
    
    /**
     * Fetches the result set for one user provisioning process. processKey is not checked here, so
     * a missing or zero key is reported only by the target, as tcNotProvisionedException or
     * through the translation in the catch block.
     */
    public tcResultSet getUserProvisioningProcessInformation(long processKey)
    throws tcAPIException,
       tcNotProvisionedException, tcAPIException
						
    {
    	// The mode is read on every call and nothing here caches it, so one client instance
    	// follows whatever isRemote() reports at the moment of the call.
    	if(isRemote())
    	{
    		try {
				// The cast assumes the remote interface object is a tcProvisioningOperations. Any
				// other type raises ClassCastException, which this catch block does not handle.
				return ((tcProvisioningOperations) getRemoteInterface())
					.getUserProvisioningProcessInformation(processKey);
			} catch (RemoteException rme) {
				// The null test must come first: && short-circuits, so a RemoteException without a
				// nested detail skips toString() and goes to the else branch. Example: a detail
				// whose toString() is "Thor.API.Exceptions.IllegalInputException: bad key" gives
				// indexOf 0, which passes >= 0; any other nested type gives -1.
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					// The replacement is built with no arguments, so the remote message and the
					// nested cause are not carried into it.
					throw new IllegalInputException();
				} else {
					// RemoteException.getMessage() appends the nested exception's text when detail
					// is set, so the caller still sees the server-side reason inside this
					// tcAPIException.
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getUserProvisioningProcessInformation(processKey);
    }
	
    /**
     * Same lookup as the user variant, but for an organization's provisioning process. It shares
     * the same key handling and the same RemoteException translation.
     */
    public tcResultSet getOrganizationProvisioningProcessInformation(long processKey)
    throws tcAPIException,
           tcNotProvisionedException, tcAPIException 
    	
    {
    	// On the local branch there is no try, so exceptions from the local interface reach the
    	// caller exactly as thrown, without the string match used on the remote branch.
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getOrganizationProvisioningProcessInformation(processKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getOrganizationProvisioningProcessInformation(processKey);
    }
	
    /**
     * Looks up approval process data by task instance key. tcNoApprovalException is declared for a
     * task with no approval, and it passes straight through on both paths because only
     * RemoteException is caught.
     */
    public tcResultSet getApprovalProcessInformation(long taskInstanceKey)
    	throws tcAPIException,
               tcNoApprovalException, tcAPIException
		
    {
    	// Only RemoteException is intercepted, so checked domain exceptions from the remote
    	// interface keep their own type.
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getApprovalProcessInformation(taskInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else	
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getApprovalProcessInformation(taskInstanceKey);
    }
	
    /**
     * Returns process detail for a task instance. The declared tcNotAtomicProcessException
     * propagates untouched from either interface.
     */
    public tcResultSet getProcessDetail(long taskInstanceKey)
    	throws tcAPIException,
               tcNotAtomicProcessException, tcAPIException
	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getProcessDetail(taskInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getProcessDetail(taskInstanceKey);
    }

    /**
     * Adds a task instance to a process instance and returns the long produced by the target
     * unchanged. Neither key is validated here.
     */
    public long addProcessTaskInstance(long processInstanceKey, long taskKey)
    	throws tcTaskNotFoundException,
               tcAPIException, tcAPIException
					
    {
    	// A failed remote call never returns a value; it always ends in one of the two thrown
    	// exceptions below.
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.addProcessTaskInstance(processInstanceKey, taskKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.addProcessTaskInstance(processInstanceKey, taskKey);
    }

    /**
     * Retries one task instance and returns the target's String result as is, including null if
     * the target returns null.
     */
    public String retryTask(long taskInstanceKey)
    	throws tcTaskNotFoundException,
               tcAPIException, tcAPIException
					
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.retryTask(taskInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
    			.retryTask(taskInstanceKey);
    }

    /**
     * Updates a task with the given map of values. The map is forwarded without null or emptiness
     * checks, and the awaiting-data exceptions come only from the target.
     */
    public void updateTask(long taskInstanceKey, Map updateData)
    	throws tcTaskNotFoundException,
               tcAPIException,
               tcAwaitingObjectDataCompletionException,
               tcAwaitingApprovalDataCompletionException, tcAPIException
    	
    {
    	// This method returns nothing, so a remote call that throws no RemoteException is the only
    	// success signal the caller gets.
    	if(isRemote())
    	{
    		try {
				((tcProvisioningOperations) getRemoteInterface())
					.updateTask(taskInstanceKey, updateData);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
			((tcProvisioningOperationsLocal) getLocalInterface())
					.updateTask(taskInstanceKey, updateData);
    }
	
    /**
     * Asks whether the given user may update the given task instance. The boolean comes straight
     * from the target, and the client adds no rule of its own.
     */
    public boolean isTaskUpdatable(long taskInstanceKey, long userKey)
    	throws tcTaskNotFoundException,
               tcAPIException, tcAPIException
		
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.isTaskUpdatable(taskInstanceKey, userKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.isTaskUpdatable(taskInstanceKey, userKey);
    }
	
    /**
     * Fetches detail rows for one task instance. Only tcAPIException is declared, so an unknown
     * key surfaces either as that or as IllegalInputException on the remote path.
     */
    public tcResultSet getProvisioningTaskDetails(long taskInstanceKey)
		throws tcAPIException, tcAPIException
	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getProvisioningTaskDetails(taskInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getProvisioningTaskDetails(taskInstanceKey);
    }
    
    /**
     * Searches tasks assigned to userKey. searchParams filters and requiredFields selects columns;
     * both go to the target as given, and an unknown field name surfaces as
     * tcAttributeNotFoundException.
     */
    public tcResultSet getAssignedProvisioningTasks(long userKey, Map searchParams, String[] requiredFields)
    throws tcAPIException,
           tcUserNotFoundException,
           tcAttributeNotFoundException, tcAPIException
	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getAssignedProvisioningTasks(userKey, searchParams, requiredFields);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getAssignedProvisioningTasks(userKey, searchParams, requiredFields);
    }
	
    /**
     * Same search shape as getAssignedProvisioningTasks, but over tasks of users managed by
     * userKey. Filtering and column selection happen entirely in the target.
     */
    public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey, Map searchParams, String[] requiredFields)
    throws tcAPIException,
           tcUserNotFoundException,
           tcAttributeNotFoundException, tcAPIException
		
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getProvisioningTasksAssignedToManagedUsers(userKey, searchParams, requiredFields);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getProvisioningTasksAssignedToManagedUsers(userKey, searchParams, requiredFields);
	}
	
    /**
     * Bulk reassigns task instances to one user. The array is forwarded whole, not split per key,
     * so partial failures come back from the target as tcBulkException rather than being collected
     * here.
     */
    public void reassignTasksToUser(long[] taskInstanceKeys, long userKey)
    	throws tcAPIException,
		       tcUserNotFoundException,
			   tcTaskNotFoundException,
               tcBulkException, tcAPIException
	
    {
    	// An empty or null taskInstanceKeys array is not intercepted; the target decides what it
    	// means.
    	if(isRemote())
    	{
    		try {
				((tcProvisioningOperations) getRemoteInterface())
					.reassignTasksToUser(taskInstanceKeys, userKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else	
    		((tcProvisioningOperationsLocal) getLocalInterface())
				.reassignTasksToUser(taskInstanceKeys, userKey);

    }

    /**
     * Group counterpart of reassignTasksToUser(long[], long). It takes a group key, declares
     * tcGroupNotFoundException instead of tcUserNotFoundException, and otherwise uses the same
     * bulk handling.
     */
    public void reassignTasksToGroup(long[] taskInstanceKeys, long groupKey)
    	throws tcAPIException,
    		   tcGroupNotFoundException,
               tcTaskNotFoundException,
               tcBulkException, tcAPIException
	
    {
    	if(isRemote())
    	{
    		try {
				((tcProvisioningOperations) getRemoteInterface())
					.reassignTasksToGroup(taskInstanceKeys, groupKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		((tcProvisioningOperationsLocal) getLocalInterface())
			.reassignTasksToGroup(taskInstanceKeys, groupKey);
	}
	
    /**
     * Retries several task instances in one call and returns the target's Map unchanged. No
     * entries are added, removed or inspected here.
     */
    public Map retryTasks(long[] taskInstanceKeys)
    	throws tcTaskNotFoundException,
               tcBulkException,
               tcAPIException, tcAPIException
			
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.retryTasks(taskInstanceKeys);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
    			.retryTasks(taskInstanceKeys);
    }
	
    /**
     * Returns the target's count of tasks assigned to a user. requiredFields is forwarded even
     * though the result is a single int.
     */
    public int getNumberOfProvisioningTasksAssignedToUser(long userKey, String[] requiredFields)
    throws tcUserNotFoundException,
           tcAPIException, tcAPIException
		
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getNumberOfProvisioningTasksAssignedToUser(userKey, requiredFields);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
			.getNumberOfProvisioningTasksAssignedToUser(userKey, requiredFields);
    }
	
    /**
     * Marks a batch of tasks as manually completed. Missing tasks and per-item failures are
     * signalled by the declared tcTaskNotFoundException and tcBulkException from the target.
     */
    public void setTasksCompletedManually(long[] taskInstanceKeys)
    	throws tcTaskNotFoundException,
		       tcBulkException,
               tcAPIException, tcAPIException
    	
    {
    	if(isRemote())
    	{
    		try {
				((tcProvisioningOperations) getRemoteInterface())
					.setTasksCompletedManually(taskInstanceKeys);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		((tcProvisioningOperationsLocal) getLocalInterface())
			.setTasksCompletedManually(taskInstanceKeys);
    }

    /**
     * Creates an object instance for objectKey owned by ownerKey, filled from formData, and
     * returns the new instance's key as computed by the target.
     */
    public long createObjectInstanceWithObjectFormData(long objectKey, long ownerKey, Map formData)
    	throws tcAPIException, tcAPIException
    	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.createObjectInstanceWithObjectFormData(objectKey, ownerKey, formData);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.createObjectInstanceWithObjectFormData(objectKey, ownerKey, formData);
	}

    /**
     * Like createObjectInstanceWithObjectFormData, but also forwards childMap. The client does not
     * check that the two maps are consistent.
     */
    public long createObjectInstanceWithObjectAndChildFormData(long objectKey, long ownerKey, Map formData, Map childMap)
    	throws tcAPIException, tcAPIException
    	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.createObjectInstanceWithObjectAndChildFormData(objectKey, ownerKey, formData, childMap);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
			.createObjectInstanceWithObjectAndChildFormData(objectKey, ownerKey, formData, childMap);
	}

    /**
     * Returns the response rows recorded for one task instance. tcTaskNotFoundException passes
     * through directly on both paths.
     */
    public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
    	throws tcAPIException,
               tcTaskNotFoundException, tcAPIException
			
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getResponsesForInstanceTask(taskInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getResponsesForInstanceTask(taskInstanceKey);
	}

    /**
     * Returns the Date reported by the target for a provisioning process instance. The method name
     * is used exactly as the interfaces declare it.
     */
    public Date getProvisioingProcessOfflinedDate(long processInstanceKey)
    	throws tcAPIException, tcAPIException
			
    {
    	// A null Date from the target is returned as null; nothing here substitutes a default.
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getProvisioingProcessOfflinedDate(processInstanceKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getProvisioingProcessOfflinedDate(processInstanceKey);
	}
    
    
    /**
     * Timestamp-aware overload of the user reassignment. timestamps is not checked against
     * taskInstanceKeys for length or order, and both arrays reach the target as given.
     */
    public void reassignTasksToUser(long[] taskInstanceKeys,
			byte[][] timestamps, long userKey)
    throws
	tcAPIException,
	tcUserNotFoundException,
	tcTaskNotFoundException,
	tcStaleDataUpdateException,
	tcBulkException, tcAPIException
	
	{
	// tcStaleDataUpdateException is declared here and, being a checked domain exception, passes
	// through unchanged on both paths.
	if(isRemote())
	{
		try {
			(
					(tcProvisioningOperations) getRemoteInterface())
					.reassignTasksToUser(taskInstanceKeys, timestamps, userKey);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else	
		((tcProvisioningOperationsLocal) getLocalInterface())
		.reassignTasksToUser(taskInstanceKeys, timestamps, userKey);

	}
    
    /**
     * Group counterpart of the timestamped user reassignment, with the same pass-through of both
     * arrays and the same stale-data exception.
     */
    public void reassignTasksToGroup(long[] taskInstanceKeys,
			byte[][] timestamps, long groupKey)
    throws
	tcAPIException,
	tcGroupNotFoundException,
	tcTaskNotFoundException,
	tcStaleDataUpdateException,
	tcBulkException, tcAPIException
	
	{
	// The branch and translation match the other methods, so switching modes does not change which
	// exceptions a caller must handle, apart from RemoteException handling.
	if(isRemote())
	{
		try {
			(
					(tcProvisioningOperations) getRemoteInterface())
					.reassignTasksToGroup(taskInstanceKeys, timestamps, groupKey);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else	
	    ((tcProvisioningOperationsLocal) getLocalInterface())
		.reassignTasksToGroup(taskInstanceKeys, timestamps, groupKey);

	}
    
    
    /**
     * Timestamp-aware overload of updateTask. The single timestamp byte array and the form-data
     * map are forwarded untouched alongside tiKey.
     */
    public void updateTask(long tiKey, byte[] timestamp, Map updateProcessFormData)
	throws tcTaskNotFoundException,
	tcAPIException,
	tcAwaitingObjectDataCompletionException,
	tcAwaitingApprovalDataCompletionException,
	tcStaleDataUpdateException, tcAPIException
	
	{
	// A stale-data rejection reaches the caller as tcStaleDataUpdateException, not through the
	// RemoteException translation.
	if(isRemote())
	{
		try {
			((tcProvisioningOperations) getRemoteInterface())
					.updateTask(tiKey, timestamp, updateProcessFormData);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
		((tcProvisioningOperationsLocal) getLocalInterface())
		.updateTask(tiKey, timestamp, updateProcessFormData);
	}
    
    
    /**
     * Searches tasks across subgroups of provisioningManagerKey. The includeDirectAssignments flag
     * is forwarded untouched, so its effect lives entirely in the target.
     */
    public tcResultSet getProvisioningTasksAssignedToSubgroups(long provisioningManagerKey,
			Map paramsMap, String[] requiredFields, boolean includeDirectAssignments)
    throws
	tcAPIException,
	tcUserNotFoundException,
	tcAttributeNotFoundException, tcAPIException
	
	{
	if(isRemote())
	{
		try {
			return ((tcProvisioningOperations) getRemoteInterface())
			.getProvisioningTasksAssignedToSubgroups
			(provisioningManagerKey, paramsMap, requiredFields, includeDirectAssignments);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
	return ((tcProvisioningOperationsLocal) getLocalInterface())
		.getProvisioningTasksAssignedToSubgroups
		(provisioningManagerKey, paramsMap, requiredFields, includeDirectAssignments);
	}
    
    /**
     * Returns the history rows of one task instance as the target builds them.
     */
    public tcResultSet getTaskHistory(long taskInstanceKey)
    throws tcAPIException, tcAPIException
	
	{
	if(isRemote())
	{
		try {
			return ((tcProvisioningOperations) getRemoteInterface())
			.getTaskHistory(taskInstanceKey);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
		return ((tcProvisioningOperationsLocal) getLocalInterface())
		.getTaskHistory(taskInstanceKey);
	}
    
    /**
     * Lists the tasks the given user can update, as determined by the target.
     */
    public tcResultSet getTasksAvailableForUpdate(long userKey)
    throws tcAPIException, tcAPIException {
	if(isRemote())
	{
		try {
			return ((tcProvisioningOperations) getRemoteInterface())
			.getTasksAvailableForUpdate(userKey);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
		return ((tcProvisioningOperationsLocal) getLocalInterface())
		.getTasksAvailableForUpdate(userKey);
    }
    
    
    
    
    
    /**
     * Open-task counterpart of getAssignedProvisioningTasks, with the same parameters, the same
     * declared exceptions and the same pass-through.
     */
    public tcResultSet getAssignedOpenProvisioningTasks(long userKey, Map searchParams, String[] requiredFields)
    throws tcAPIException,
           tcUserNotFoundException,
           tcAttributeNotFoundException, tcAPIException
	
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getAssignedOpenProvisioningTasks(userKey, searchParams, requiredFields);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getAssignedOpenProvisioningTasks(userKey, searchParams, requiredFields);
    }

    /**
     * Paged search of open tasks for a user. startRow, endRow, orderBy, ascending and
     * includeGroups are forwarded unchecked; for example, startRow 10 with endRow 5 reaches the
     * target unchanged.
     */
    public tcResultSet getAssignedOpenProvisioningTasksPaged(long userKey, Map filter, String[] statuses, int startRow, int endRow, String[] orderBy, boolean ascending, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getAssignedOpenProvisioningTasksPaged(userKey, filter, statuses, startRow, endRow, orderBy, ascending, includeGroups);
			} catch (RemoteException rme) {
				// Unlike the other methods, this catch makes no string match, so every
				// RemoteException becomes a tcAPIException, including one whose detail is an
				// IllegalInputException.
				throw new tcAPIException(rme.getMessage());
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getAssignedOpenProvisioningTasksPaged(userKey, filter, statuses, startRow, endRow, orderBy, ascending, includeGroups);
    }
	
    /**
     * Open-task counterpart of getProvisioningTasksAssignedToManagedUsers, using the same
     * managed-user search over the given userKey.
     */
    public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey, Map searchParams, String[] requiredFields)
    throws tcAPIException,
           tcUserNotFoundException,
           tcAttributeNotFoundException, tcAPIException
		
    {
    	if(isRemote())
    	{
    		try {
				return ((tcProvisioningOperations) getRemoteInterface())
					.getOpenProvisioningTasksAssignedToManagedUsers(userKey, searchParams, requiredFields);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
    	}
    	else
    		return ((tcProvisioningOperationsLocal) getLocalInterface())
				.getOpenProvisioningTasksAssignedToManagedUsers(userKey, searchParams, requiredFields);
	}
	
	/**
	 * Returns the target's count of open tasks for a user. Unlike
	 * getNumberOfProvisioningTasksAssignedToUser, it takes no requiredFields.
	 */
	public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey) 
	throws tcUserNotFoundException,
	tcAPIException, tcAPIException
	
	{
		// A count of zero comes back as a normal return value. An unknown user is reported through
		// tcUserNotFoundException, not through the count.
		if(isRemote())
		{
			try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getNumberOfOpenProvisioningTasksAssignedToUser(userKey);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
		}
		else
			return ((tcProvisioningOperationsLocal) getLocalInterface())
			.getNumberOfOpenProvisioningTasksAssignedToUser(userKey);
	}
    
    /**
     * Open-task search across subgroups of userKey. The listAllRoles flag sits in the position
     * where getProvisioningTasksAssignedToSubgroups takes includeDirectAssignments.
     */
    public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long userKey,
    		Map requestParams, String[] requiredFields, boolean listAllRoles)
    throws
	tcAPIException,
	tcUserNotFoundException,
	tcAttributeNotFoundException, tcAPIException{
		if(isRemote())
		{
			try {
				return ((tcProvisioningOperations) getRemoteInterface())
				.getOpenProvisioningTasksAssignedToSubgroups
				(userKey, requestParams, requiredFields, listAllRoles);
			} catch (RemoteException rme) {
				if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
					throw new IllegalInputException();
				} else {
					throw new tcAPIException(rme.getMessage());
				}
			}
		}
		else
			return ((tcProvisioningOperationsLocal) getLocalInterface())
			.getOpenProvisioningTasksAssignedToSubgroups
			(userKey, requestParams, requiredFields, listAllRoles);
	}
    
    
	/**
	 * Searches all open tasks by attribute map and status array, with no user key. Only
	 * tcAPIException is declared.
	 */
	public tcResultSet findAllOpenProvisioningTasks(Map attributes, String[] statuses)
	throws tcAPIException
	{
	if(isRemote())
	{
		try {
			return ((tcProvisioningOperations) getRemoteInterface())
			.findAllOpenProvisioningTasks(attributes, statuses);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
		return ((tcProvisioningOperationsLocal) getLocalInterface())
		.findAllOpenProvisioningTasks(attributes, statuses);
	}

	/**
	 * Forwards a String objectKey and returns the target's long result. tcUserNotFoundException is
	 * declared even though no user key is passed.
	 */
	public long getTasksArchived(String objectKey)
	throws
	tcUserNotFoundException,
	tcAPIException, tcAPIException 
	{
	if(isRemote())
	{
		try {
			return ((tcProvisioningOperations) getRemoteInterface())
			.getTasksArchived(objectKey);
		} catch (RemoteException rme) {
			if (rme.detail != null && rme.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0){
				throw new IllegalInputException();
			} else {
				throw new tcAPIException(rme.getMessage());
			}
		}
	}
	else
		return ((tcProvisioningOperationsLocal) getLocalInterface())
		.getTasksArchived(objectKey);
	}

}

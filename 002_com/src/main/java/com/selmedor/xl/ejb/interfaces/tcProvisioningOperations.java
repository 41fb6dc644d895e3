package com.selmedor.xl.ejb.interfaces;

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

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for provisioning operations; each method mirrors one in
 * tcProvisioningOperationsLocal with RemoteException added.
 */
public interface tcProvisioningOperations extends EJBObject
{

   public tcResultSet getUserProvisioningProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNotProvisionedException, RemoteException;

   public tcResultSet getOrganizationProvisioningProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNotProvisionedException, RemoteException;

   public tcResultSet getApprovalProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNoApprovalException, RemoteException;

   public tcResultSet getProcessDetail(long processInstanceKey)
            throws tcAPIException, tcNotAtomicProcessException, RemoteException;

   public long addProcessTaskInstance(long processInstanceKey, long taskKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   public java.lang.String retryTask(long taskKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   public void updateTask(long taskKey, Map data)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException, RemoteException;

   public boolean isTaskUpdatable(long taskKey, long userKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   public tcResultSet getProvisioningTaskDetails(long taskInstanceKey)
            throws tcAPIException, RemoteException;

   public tcResultSet getAssignedProvisioningTasks(long userKey, Map filter,
            String[] attrList) throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   /**
    * Bulk reassignment can report failures for individual tasks through tcBulkException.
    */
   public void reassignTasksToUser(long[] taskKeys, long userKey)
            throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcBulkException, RemoteException;

   public void reassignTasksToGroup(long[] taskKeys, long grpKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcBulkException, RemoteException;

   public java.util.Map retryTasks(long[] keys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException,
            RemoteException;

   public int getNumberOfProvisioningTasksAssignedToUser(long userKey,
            String[] assignedRoleKeys) throws tcUserNotFoundException,
            tcAPIException, RemoteException;

   public void setTasksCompletedManually(long[] taskKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException,
            RemoteException;

   public long createObjectInstanceWithObjectFormData(long orgKey,
            long formKey, Map formData) throws tcAPIException, RemoteException;

   public long createObjectInstanceWithObjectAndChildFormData(long orgKey,
            long formKey, Map formData, Map childFormData) throws tcAPIException,
            RemoteException;

   public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
            throws tcAPIException, tcTaskNotFoundException, RemoteException;

   public java.util.Date getProvisioingProcessOfflinedDate(long processInstanceKey)
            throws tcAPIException, RemoteException;

   /**
    * These overloads pass one update timestamp per task key, in the same order, and a task whose
    * stored timestamp no longer matches is rejected with tcStaleDataUpdateException.
    */
   public void reassignTasksToUser(long[] taskKeys, byte[][] updateTimestamps,
            long userKey) throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException, 
            tcBulkException, RemoteException;

   public void reassignTasksToGroup(long[] taskKeys, byte[][] updateTimestamps,
            long grpKey) throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException, RemoteException;

   /**
    * Same as updateTask(long, Map), with the timestamp check that raises
    * tcStaleDataUpdateException when the task changed since it was read.
    */
   public void updateTask(long taskKey, byte[] updateTimestamp, Map data)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException,
            tcStaleDataUpdateException, RemoteException;

   /**
    * The includeUnassignedMembers flag also pulls in tasks for members that have no assignment of
    * their own.
    */
   public tcResultSet getProvisioningTasksAssignedToSubgroups(long grpKey,
            Map filter, String[] attrList, boolean includeUnassignedMembers)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   public tcResultSet getTaskHistory(long taskInstanceKey) throws tcAPIException,
            RemoteException;

   public tcResultSet getTasksAvailableForUpdate(long userKey)
            throws tcAPIException, RemoteException;

   public tcResultSet getAssignedOpenProvisioningTasks(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
            throws tcUserNotFoundException, tcAPIException, RemoteException;

   public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long grpKey,
            Map filter, String[] attrList, boolean includeUnassignedMembers)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   public tcResultSet findAllOpenProvisioningTasks(Map filter, String[] statuses)
            throws tcAPIException, RemoteException;

   public long getTasksArchived(java.lang.String userId)
            throws tcUserNotFoundException, tcAPIException, RemoteException;

}

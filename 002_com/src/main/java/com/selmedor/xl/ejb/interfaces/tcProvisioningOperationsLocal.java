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

import java.util.Date;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Local provisioning interface; it must keep the same method set as the remote
 * tcProvisioningOperations, minus RemoteException.
 */
public interface tcProvisioningOperationsLocal extends EJBLocalObject
{

   public tcResultSet getUserProvisioningProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNotProvisionedException;

   public tcResultSet getOrganizationProvisioningProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNotProvisionedException;

   public tcResultSet getApprovalProcessInformation(long processInstanceKey)
            throws tcAPIException, tcNoApprovalException;

   public tcResultSet getProcessDetail(long processInstanceKey)
            throws tcAPIException, tcNotAtomicProcessException;

   public long addProcessTaskInstance(long processInstanceKey, long taskKey)
            throws tcTaskNotFoundException, tcAPIException;

   public java.lang.String retryTask(long taskInstanceKey)
            throws tcTaskNotFoundException, tcAPIException;

   public void updateTask(long taskInstanceKey, Map data)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException;

   public boolean isTaskUpdatable(long taskInstanceKey, long userKey)
            throws tcTaskNotFoundException, tcAPIException;

   public tcResultSet getProvisioningTaskDetails(long instaceKey)
            throws tcAPIException;

   public tcResultSet getAssignedProvisioningTasks(long userKey, Map filter,
            String[] attrList) throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   /**
    * Bulk reassignment can report failures for individual tasks through tcBulkException.
    */
   public void reassignTasksToUser(long[] taskKeys, long userKey)
            throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcBulkException;

   public void reassignTasksToGroup(long[] taskKeys, long grpKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcBulkException;

   public java.util.Map retryTasks(long[] keys) throws tcTaskNotFoundException,
            tcBulkException, tcAPIException;

   public int getNumberOfProvisioningTasksAssignedToUser(long userKey,
            String[] assignedRoleKeys) throws tcUserNotFoundException,
            tcAPIException;

   public void setTasksCompletedManually(long[] taskKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException;

   public long createObjectInstanceWithObjectFormData(long orgKey,
            long formKey, Map formData) throws tcAPIException;

   public long createObjectInstanceWithObjectAndChildFormData(long orgKey,
            long formKey, Map formData, Map childFormData) throws tcAPIException;

   public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
            throws tcAPIException, tcTaskNotFoundException;

   public java.util.Date getProvisioingProcessOfflinedDate(long processInstanceKey)
            throws tcAPIException;

   /**
    * One update timestamp per task key, in the same order; a mismatch raises
    * tcStaleDataUpdateException.
    */
   public void reassignTasksToUser(long[] taskKeys, byte[][] updateTimestamps,
            long userKey) throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException, 
            tcBulkException;

   public void reassignTasksToGroup(long[] taskKeys, byte[][] updateTimestamps,
            long grpKey) throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException;

   /**
    * The timestamp check rejects the update if the task changed after it was read.
    */
   public void updateTask(long taskKey, byte[] updateTimestamp, Map data)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException,
            tcStaleDataUpdateException;

   /**
    * The includeUnassignedMembers flag also pulls in tasks for members that have no assignment of
    * their own.
    */
   public tcResultSet getProvisioningTasksAssignedToSubgroups(long grpKey,
            Map filter, String[] attrList, boolean includeUnassignedMembers)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   public tcResultSet getTaskHistory(long taskInstanceKey) throws tcAPIException;

   public tcResultSet getTasksAvailableForUpdate(long userKey)
            throws tcAPIException;

   public tcResultSet getAssignedOpenProvisioningTasks(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] attrList) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
            throws tcUserNotFoundException, tcAPIException;

   public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long grpKey,
            Map filter, String[] attrList, boolean includeUnassignedMembers)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   public tcResultSet findAllOpenProvisioningTasks(Map filter, String[] statuses)
            throws tcAPIException;

   public long getTasksArchived(java.lang.String userId)
            throws tcUserNotFoundException, tcAPIException;

}

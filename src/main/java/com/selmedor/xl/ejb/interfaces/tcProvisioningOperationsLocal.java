/*
 * Declares the in-container EJB view of provisioning work, with the same operations as the remote
 * interface and no RemoteException on any of them, so callers handle only the Thor API checked
 * exceptions. Results come back as tcResultSet tables, raw Maps, counts, a Date or long keys. Bulk
 * methods take arrays of task instance keys and declare tcBulkException, and the rowversion
 * overloads pair each key with a byte array.
 */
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

   /**
    * tcNotProvisionedException is declared separately from tcAPIException, both for this
    * user-keyed read and for the organization-keyed read below.
    */
   public tcResultSet getUserProvisioningProcessInformation(long userKey)
            throws tcAPIException, tcNotProvisionedException;

   public tcResultSet getOrganizationProvisioningProcessInformation(long organizationKey)
            throws tcAPIException, tcNotProvisionedException;

   /**
    * Keyed by approval process instance, with tcNoApprovalException as its own failure type.
    */
   public tcResultSet getApprovalProcessInformation(long approvalProcessInstanceKey)
            throws tcAPIException, tcNoApprovalException;

   /**
    * getProcessDetail is the only method that declares tcNotAtomicProcessException.
    */
   public tcResultSet getProcessDetail(long processInstanceKey)
            throws tcAPIException, tcNotAtomicProcessException;

   /**
    * Returns a long from a process instance key and a task key, and only tcTaskNotFoundException
    * is declared as a lookup failure.
    */
   public long addProcessTaskInstance(long processInstanceKey, long taskKey)
            throws tcTaskNotFoundException, tcAPIException;

   /**
    * A single-key retry returns a String, while retryTasks returns a Map for a key array.
    */
   public java.lang.String retryTask(long taskInstanceKey)
            throws tcTaskNotFoundException, tcAPIException;

   /**
    * Besides tcTaskNotFoundException, the update declares two awaiting-data-completion exceptions,
    * one for object data and one for approval data.
    */
   public void updateTask(long taskInstanceKey, Map attributes)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException;

   /**
    * Returns a boolean that depends on both the task instance key and the user key.
    */
   public boolean isTaskUpdatable(long taskInstanceKey, long userKey)
            throws tcTaskNotFoundException, tcAPIException;

   public tcResultSet getProvisioningTaskDetails(long processInstanceKey)
            throws tcAPIException;

   /**
    * The filter Map and statuses array recur, with the same user and attribute not-found
    * exceptions, across the managed-user, subgroup and open-task queries.
    */
   public tcResultSet getAssignedProvisioningTasks(long userKey, Map filter,
            String[] statuses) throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   /**
    * Bulk reassignment can report failures for individual tasks through tcBulkException.
    */
   public void reassignTasksToUser(long[] taskInstanceKeys, long toUserKey)
            throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcBulkException;

   /**
    * Group form of bulk reassignment, where tcGroupNotFoundException takes the place of
    * tcUserNotFoundException.
    */
   public void reassignTasksToGroup(long[] taskInstanceKeys, long toGroupKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcBulkException;

   public java.util.Map retryTasks(long[] taskInstanceKeys) throws tcTaskNotFoundException,
            tcBulkException, tcAPIException;

   /**
    * This count uses statuses but no filter, while getNumberOfOpenProvisioningTasksAssignedToUser
    * takes only userKey.
    */
   public int getNumberOfProvisioningTasksAssignedToUser(long userKey,
            String[] statuses) throws tcUserNotFoundException,
            tcAPIException;

   public void setTasksCompletedManually(long[] taskInstanceKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException;

   /**
    * Returns a long, and no exception beyond tcAPIException is declared for bad object or owner
    * keys.
    */
   public long createObjectInstanceWithObjectFormData(long objectKey,
            long ownerKey, Map formData) throws tcAPIException;

   /**
    * Child form data goes in a second Map, separate from formData.
    */
   public long createObjectInstanceWithObjectAndChildFormData(long objectKey,
            long ownerKey, Map formData, Map childFormData) throws tcAPIException;

   /**
    * Declares tcTaskNotFoundException, unlike the task-keyed getTaskHistory and
    * getTasksAvailableForUpdate.
    */
   public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
            throws tcAPIException, tcTaskNotFoundException;

   public java.util.Date getProvisioingProcessOfflinedDate(long processInstanceKey)
            throws tcAPIException;

   /**
    * One update timestamp per task key, in the same order; a mismatch raises
    * tcStaleDataUpdateException.
    */
   public void reassignTasksToUser(long[] taskInstanceKeys, byte[][] taskInstanceRowversions,
            long toUserKey) throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException, 
            tcBulkException;

   /**
    * Group form of the rowversion reassignment, with tcGroupNotFoundException in place of
    * tcUserNotFoundException.
    */
   public void reassignTasksToGroup(long[] taskInstanceKeys, byte[][] taskInstanceRowversions,
            long toGroupKey) throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException;

   /**
    * The timestamp check rejects the update if the task changed after it was read.
    */
   public void updateTask(long taskInstanceKey, byte[] taskInstanceRowversion, Map attributes)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException,
            tcStaleDataUpdateException;

   /**
    * The includeSubgroups flag also pulls in tasks for members that have no assignment of
    * their own.
    */
   public tcResultSet getProvisioningTasksAssignedToSubgroups(long userKey,
            Map filter, String[] statuses, boolean includeSubgroups)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   /**
    * Declares only tcAPIException, with no not-found type for the task key.
    */
   public tcResultSet getTaskHistory(long taskInstanceKey) throws tcAPIException;

   public tcResultSet getTasksAvailableForUpdate(long taskInstanceKey)
            throws tcAPIException;

   public tcResultSet getAssignedOpenProvisioningTasks(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   /**
    * Paged query where startRow and endRow are int bounds, orderBy is a String array paired with
    * the ascending flag, and includeGroups is a flag the unpaged form lacks.
    */
   public tcResultSet getAssignedOpenProvisioningTasksPaged(long userKey, Map filter, String[] statuses, int startRow, int endRow, String[] orderBy, boolean ascending, boolean includeGroups)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException;

   public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException;

   public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
            throws tcUserNotFoundException, tcAPIException;

   public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long userKey,
            Map filter, String[] statuses, boolean includeSubgroups)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException;

   /**
    * No user key is taken, so tcUserNotFoundException is absent, and filter and statuses alone
    * shape the result.
    */
   public tcResultSet findAllOpenProvisioningTasks(Map filter, String[] statuses)
            throws tcAPIException;

   /**
    * Takes a String userId rather than a long key, and returns a long.
    */
   public long getTasksArchived(java.lang.String userId)
            throws tcUserNotFoundException, tcAPIException;

}

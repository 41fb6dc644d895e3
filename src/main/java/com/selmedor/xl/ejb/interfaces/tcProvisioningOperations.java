/*
 * Declares the remote EJB view of provisioning work, so every method here, like those inherited
 * from EJBObject, can fail with RemoteException as well as with its Thor API exceptions. Read
 * methods return tcResultSet tables keyed by user, organization, process instance or task
 * instance. Write methods act on task instances one at a time or through arrays of keys, and two
 * methods create object instances from form data maps and return a long.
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

   /**
    * This read is keyed by user, and tcNotProvisionedException is declared apart from
    * tcAPIException, so callers can handle that case on its own.
    */
   public tcResultSet getUserProvisioningProcessInformation(long userKey)
            throws tcAPIException, tcNotProvisionedException, RemoteException;

   public tcResultSet getOrganizationProvisioningProcessInformation(long organizationKey)
            throws tcAPIException, tcNotProvisionedException, RemoteException;

   /**
    * Takes an approval process instance key, not a user key, and declares tcNoApprovalException
    * for its own failure case.
    */
   public tcResultSet getApprovalProcessInformation(long approvalProcessInstanceKey)
            throws tcAPIException, tcNoApprovalException, RemoteException;

   /**
    * This is the only method here that declares tcNotAtomicProcessException.
    */
   public tcResultSet getProcessDetail(long processInstanceKey)
            throws tcAPIException, tcNotAtomicProcessException, RemoteException;

   /**
    * Combines a process instance key with a task key and returns a long; tcTaskNotFoundException
    * is the only lookup failure declared, and none is declared for the process key.
    */
   public long addProcessTaskInstance(long processInstanceKey, long taskKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   /**
    * The single-task retry returns a String; the bulk form retryTasks returns a Map instead and
    * adds tcBulkException.
    */
   public java.lang.String retryTask(long taskInstanceKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   /**
    * Attributes travel as an untyped Map, and the two awaiting-data-completion exceptions are
    * declared beside tcTaskNotFoundException and tcAPIException.
    */
   public void updateTask(long taskInstanceKey, Map attributes)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException, RemoteException;

   /**
    * The boolean answer depends on both a task instance key and a user key.
    */
   public boolean isTaskUpdatable(long taskInstanceKey, long userKey)
            throws tcTaskNotFoundException, tcAPIException, RemoteException;

   public tcResultSet getProvisioningTaskDetails(long processInstanceKey)
            throws tcAPIException, RemoteException;

   /**
    * Besides the user key it takes a raw filter Map and a statuses array, and it declares
    * tcAttributeNotFoundException as well as tcUserNotFoundException; the managed-user, subgroup
    * and open-task queries below share this pattern.
    */
   public tcResultSet getAssignedProvisioningTasks(long userKey, Map filter,
            String[] statuses) throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   /**
    * Bulk reassignment can report failures for individual tasks through tcBulkException.
    */
   public void reassignTasksToUser(long[] taskInstanceKeys, long toUserKey)
            throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcBulkException, RemoteException;

   /**
    * Group counterpart of the bulk user reassignment, with tcGroupNotFoundException replacing
    * tcUserNotFoundException.
    */
   public void reassignTasksToGroup(long[] taskInstanceKeys, long toGroupKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcBulkException, RemoteException;

   /**
    * Returns a raw java.util.Map for the whole key array and declares tcBulkException.
    */
   public java.util.Map retryTasks(long[] taskInstanceKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException,
            RemoteException;

   /**
    * This count takes statuses but no filter map, while
    * getNumberOfOpenProvisioningTasksAssignedToUser takes only the user key.
    */
   public int getNumberOfProvisioningTasksAssignedToUser(long userKey,
            String[] statuses) throws tcUserNotFoundException,
            tcAPIException, RemoteException;

   public void setTasksCompletedManually(long[] taskInstanceKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException,
            RemoteException;

   /**
    * Returns a long and declares only tcAPIException besides RemoteException, with no not-found
    * exception for objectKey or ownerKey.
    */
   public long createObjectInstanceWithObjectFormData(long objectKey,
            long ownerKey, Map formData) throws tcAPIException, RemoteException;

   public long createObjectInstanceWithObjectAndChildFormData(long objectKey,
            long ownerKey, Map formData, Map childFormData) throws tcAPIException,
            RemoteException;

   /**
    * Unlike getTaskHistory and getTasksAvailableForUpdate, this task-keyed read declares
    * tcTaskNotFoundException.
    */
   public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
            throws tcAPIException, tcTaskNotFoundException, RemoteException;

   public java.util.Date getProvisioingProcessOfflinedDate(long processInstanceKey)
            throws tcAPIException, RemoteException;

   /**
    * These overloads pass one update timestamp per task key, in the same order, and a task whose
    * stored timestamp no longer matches is rejected with tcStaleDataUpdateException.
    */
   public void reassignTasksToUser(long[] taskInstanceKeys, byte[][] taskInstanceRowversions,
            long toUserKey) throws tcAPIException, tcUserNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException, 
            tcBulkException, RemoteException;

   /**
    * Group form of the preceding overload; it declares tcGroupNotFoundException where that one
    * declares tcUserNotFoundException.
    */
   public void reassignTasksToGroup(long[] taskInstanceKeys, byte[][] taskInstanceRowversions,
            long toGroupKey) throws tcAPIException, tcGroupNotFoundException,
            tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException, RemoteException;

   /**
    * Same as updateTask(taskInstanceKey, attributes), with the timestamp check that raises
    * tcStaleDataUpdateException when the task changed since it was read.
    */
   public void updateTask(long taskInstanceKey, byte[] taskInstanceRowversion, Map attributes)
            throws tcTaskNotFoundException, tcAPIException,
            tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException,
            tcStaleDataUpdateException, RemoteException;

   /**
    * The includeSubgroups flag also pulls in tasks for members that have no assignment of
    * their own.
    */
   public tcResultSet getProvisioningTasksAssignedToSubgroups(long userKey,
            Map filter, String[] statuses, boolean includeSubgroups)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   /**
    * This task-keyed read declares no not-found exception, so tcAPIException and RemoteException
    * are its only checked failures.
    */
   public tcResultSet getTaskHistory(long taskInstanceKey) throws tcAPIException,
            RemoteException;

   public tcResultSet getTasksAvailableForUpdate(long taskInstanceKey)
            throws tcAPIException, RemoteException;

   public tcResultSet getAssignedOpenProvisioningTasks(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   /**
    * Paged form of getAssignedOpenProvisioningTasks. startRow and endRow are int bounds, orderBy
    * is a String array paired with the ascending flag, and includeGroups is a flag the unpaged
    * form lacks.
    */
   public tcResultSet getAssignedOpenProvisioningTasksPaged(long userKey, Map filter, String[] statuses, int startRow, int endRow, String[] orderBy, boolean ascending, boolean includeGroups)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, RemoteException;

   public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey,
            Map filter, String[] statuses) throws tcAPIException,
            tcUserNotFoundException, tcAttributeNotFoundException,
            RemoteException;

   public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
            throws tcUserNotFoundException, tcAPIException, RemoteException;

   public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long userKey,
            Map filter, String[] statuses, boolean includeSubgroups)
            throws tcAPIException, tcUserNotFoundException,
            tcAttributeNotFoundException, RemoteException;

   /**
    * Takes no user key, so tcUserNotFoundException is not declared, and only filter and statuses
    * narrow the result.
    */
   public tcResultSet findAllOpenProvisioningTasks(Map filter, String[] statuses)
            throws tcAPIException, RemoteException;

   /**
    * Identifies the user by a String userId instead of a long key, and returns a long.
    */
   public long getTasksArchived(java.lang.String userId)
            throws tcUserNotFoundException, tcAPIException, RemoteException;

}

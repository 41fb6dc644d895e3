/*
 * Declares the provisioning operations contract on top of tcUtilityOperationsIntf. It has two
 * kinds of method: queries that return tcResultSet rows about provisioning, approval and process
 * details, and actions on task instances identified by long keys. Single-task calls take one
 * taskInstanceKey, while bulk calls take a long[] of keys and also declare tcBulkException. Task
 * reassignment and task update also come in a second overload that adds row-version byte arrays
 * and declares tcStaleDataUpdateException. Listing methods share a Map order and a String[]
 * attributes pair, with tcAttributeNotFoundException declared for the attribute names.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

/**
 * The <code>tcProvisioningOperationsIntf</code>
 *  interface is used to represent the Provisioning Operations Interface.  It defines
 *   provisioning process and task methods.
 */
public interface tcProvisioningOperationsIntf
  extends tcUtilityOperationsIntf
{
  /**
   * Keyed by user key; the organization variant below takes an organization key instead, and both
   * declare tcNotProvisionedException.
   */
  public abstract tcResultSet getUserProvisioningProcessInformation(long userKey)
    throws tcAPIException, tcNotProvisionedException, tcAPIException;

  public abstract tcResultSet getOrganizationProvisioningProcessInformation(long organizationKey)
    throws tcAPIException, tcNotProvisionedException, tcAPIException;

  /**
   * Takes an approval process instance key rather than a user or organization key, and declares
   * tcNoApprovalException instead of tcNotProvisionedException.
   */
  public abstract tcResultSet getApprovalProcessInformation(long approvalProcessInstanceKey)
    throws tcAPIException, tcNoApprovalException, tcAPIException;

  public abstract tcResultSet getProcessDetail(long processInstanceKey)
    throws tcAPIException, tcNotAtomicProcessException, tcAPIException;

  /**
   * Takes both a process instance key and a task key, returns a long, and declares
   * tcTaskNotFoundException.
   */
  public abstract long addProcessTaskInstance(long processInstanceKey, long taskKey)
    throws tcTaskNotFoundException, tcAPIException, tcAPIException;

  /**
   * Returns a String for one task instance; the bulk retryTasks further down takes an array of
   * keys and returns a Map instead.
   */
  public abstract String retryTask(long taskInstanceKey)
    throws tcTaskNotFoundException, tcAPIException, tcAPIException;

  /**
   * attributes is a raw Map, and the two awaiting-data exceptions are declared next to
   * tcTaskNotFoundException; a later overload adds a byte[] row version and
   * tcStaleDataUpdateException.
   */
  public abstract void updateTask(long taskInstanceKey, Map attributes)
    throws tcTaskNotFoundException, tcAPIException, tcAwaitingObjectDataCompletionException, 
      tcAwaitingApprovalDataCompletionException, tcAPIException;

  public abstract boolean isTaskUpdatable(long taskInstanceKey, long userKey)
    throws tcTaskNotFoundException, tcAPIException, tcAPIException;

  public abstract tcResultSet getProvisioningTaskDetails(long processInstanceKey)
    throws tcAPIException, tcAPIException;

  /**
   * The managed-users, subgroup and open-task listings below take the same order Map and String[]
   * attributes pair; the subgroup forms swap the user key for a groupKey and an includeSubgroups
   * flag.
   */
  public abstract tcResultSet getAssignedProvisioningTasks(long managerKey, Map order, String[] attributes)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  public abstract tcResultSet getProvisioningTasksAssignedToManagedUsers(long managerKey, Map order, String[] attributes)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  /**
   * Takes an array of task instance keys and a single target user key; the overload further down
   * adds a byte[][] of row versions for the same call.
   */
  public abstract void reassignTasksToUser(long[] taskInstanceKeys, long toUserKey)
    throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcBulkException, 
      tcAPIException;

  public abstract void reassignTasksToGroup(long[] taskInstanceKeys, long toGroupKey)
    throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, 
      tcBulkException, tcAPIException;

  /**
   * Bulk counterpart of retryTask: it takes a long[] of keys, declares tcBulkException and returns
   * a Map where the single form returns a String.
   */
  public abstract Map retryTasks(long[] taskInstanceKeys)
    throws tcTaskNotFoundException, tcBulkException, tcAPIException, tcAPIException;

  public abstract int getNumberOfProvisioningTasksAssignedToUser(long userKey, String[] attributes)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Takes an array of task instance keys and, like the other bulk calls, declares tcBulkException.
   */
  public abstract void setTasksCompletedManually(long[] taskInstanceKeys)
    throws tcTaskNotFoundException, tcBulkException, tcAPIException, tcAPIException;

  public abstract long createObjectInstanceWithObjectFormData(long processInstanceKey, long objectKey, Map formDataValues)
    throws tcAPIException, tcAPIException;

  /**
   * Same parameters as the method above plus a second Map, childFormData, passed next to the
   * top-level formDataValues.
   */
  public abstract long createObjectInstanceWithObjectAndChildFormData(long processInstanceKey, long objectKey, Map formDataValues, Map childFormData)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
    throws tcAPIException, tcTaskNotFoundException, tcAPIException;

  public abstract Date getProvisioingProcessOfflinedDate(long processInstanceKey)
    throws tcAPIException, tcAPIException;

  /**
   * taskInstanceRowversions is passed next to taskInstanceKeys, and tcStaleDataUpdateException is
   * added to the exceptions of the plain overload.
   */
  public abstract void reassignTasksToUser(long[] taskInstanceKeys, byte[][] taskInstanceRowversions, long toUserKey)
    throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcStaleDataUpdateException, 
      tcBulkException, tcAPIException;

  public abstract void reassignTasksToGroup(long[] taskInstanceKeys, byte[][] taskInstanceRowversions, long toGroupKey)
    throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcStaleDataUpdateException, 
      tcBulkException, tcAPIException;

  /**
   * Row-version form of updateTask: same attributes Map, with tcStaleDataUpdateException added.
   */
  public abstract void updateTask(long taskInstanceKey, byte[] taskInstanceRowversion, Map attributes)
    throws tcTaskNotFoundException, tcAPIException, tcAwaitingObjectDataCompletionException, 
      tcAwaitingApprovalDataCompletionException, tcStaleDataUpdateException, tcAPIException;

  public abstract tcResultSet getProvisioningTasksAssignedToSubgroups(long groupKey, Map order, String[] attributes, boolean includeSubgroups)
      throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  public abstract tcResultSet getTaskHistory(long taskInstanceKey)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet getTasksAvailableForUpdate(long managerKey)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet getAssignedOpenProvisioningTasks(long managerKey, Map order, String[] attributes)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  /** One page (rows startRow to endRow, from 1) of the open tasks assigned to the user (and, with includeGroups, to the user's groups), sorted by the task attributes orderBy. */
  public abstract tcResultSet getAssignedOpenProvisioningTasksPaged(long userKey, Map filter, String[] statuses, int startRow, int endRow, String[] orderBy, boolean ascending, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException;

  public abstract tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long managerKey, Map order, String[] attributes)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  /**
   * Unlike getNumberOfProvisioningTasksAssignedToUser, this count takes no attribute array, only
   * the user key.
   */
  public abstract int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public abstract tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long groupKey, Map order, String[] attributes, boolean includeSubgroups)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, 
      tcAPIException;

  public abstract long getTasksArchived(String resourceName)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Open provisioning tasks of all users whose attributes match (a value may end in *) and whose
   * status is in one of the given status buckets.
   */
  public abstract tcResultSet findAllOpenProvisioningTasks(Map attributes, String[] statuses)
    throws tcAPIException;
}

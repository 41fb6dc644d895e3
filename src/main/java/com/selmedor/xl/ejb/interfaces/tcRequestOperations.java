/*
 * Declares the remote EJB business interface for working with requests: searching them, counting
 * them, creating and changing them, attaching related items, and recording responses and
 * reassignments. Most lookups return tcResultSet rows, and the rest return arrays, counts or
 * booleans. Most mutators take the long request key that createRequest returns, and a few take a
 * String requestId instead. The queries reuse a small set of argument shapes: a raw filter Map, a
 * status array, optional date bounds, and paging by start row, page size and sort columns. Each
 * method declares RemoteException, since every call goes through the container's remote stub.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcInvalidStatusException;
import Thor.API.Exceptions.tcInvalidUpdateException;
import Thor.API.Exceptions.tcInvalidUserException;
import Thor.API.Exceptions.tcObjectNotApprovedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcRequestApprovedException;
import Thor.API.Exceptions.tcRequestCommentInvalidException;
import Thor.API.Exceptions.tcRequestGroupInvalidException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.tcResultSet;

import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.vo.RequestDetail;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Because this extends EJBObject, clients do not implement or construct it. They obtain it from
 * tcRequestOperationsHome.create(), and arguments and results travel by RMI serialization.
 */
public abstract interface tcRequestOperations
  extends EJBObject
{
  /**
   * This is the widest paged search. startRow and pageSize choose the window, and sortOrder names
   * the sort columns. The single ascending flag covers every column in sortOrder, so the type
   * cannot express mixed directions.
   */
  public abstract tcResultSet findRequests(Map filter, int startRow, int pageSize, String[] sortOrder, boolean ascending)
    throws tcAPIException, RemoteException;

  /**
   * Same paged search, also bounded by fromDate and toDate. The filter Map is raw, so its key
   * names and value types get no compile-time checking.
   */
  public abstract tcResultSet findRequests(Map filter, int startRow, int pageSize, String[] sortOrder, boolean ascending, Date fromDate, Date toDate)
    throws tcAPIException, RemoteException;

  /**
   * Unpaged form of the search: no row window, sort columns or direction are passed.
   */
  public abstract tcResultSet findRequests(Map filter)
    throws tcAPIException, RemoteException;

  /**
   * Unpaged search with both a filter and a from/to date range.
   */
  public abstract tcResultSet findRequests(Map filter, Date fromDate, Date toDate)
    throws tcAPIException, RemoteException;

  /**
   * Looks requests up by an explicit array of keys instead of by a filter Map.
   */
  public abstract tcResultSet findRequests(long[] requestKeys)
    throws tcAPIException, RemoteException;

  /**
   * Date-only search taking both bounds. The next two methods take only the lower bound or only
   * the upper bound.
   */
  public abstract tcResultSet findRequestsByDate(Date fromDate, Date toDate)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findRequestsAfterDate(Date fromDate)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findRequestsBeforeDate(Date toDate)
    throws tcAPIException, RemoteException;

  /**
   * Status-restricted versions of the three date searches. Because statuses is an array, one call
   * can match several statuses.
   */
  public abstract tcResultSet findRequestsByStatusDate(String[] statuses, Date fromDate, Date toDate)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findRequestsByStatusAfterDate(String[] statuses, Date fromDate)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findRequestsByStatusBeforeDate(String[] statuses, Date toDate)
    throws tcAPIException, RemoteException;

  /**
   * Takes an object name rather than a key, and declares tcObjectNotFoundException alongside the
   * general API failure.
   */
  public abstract tcResultSet getRequestsForObject(String objectName, String[] statuses)
    throws tcAPIException, tcObjectNotFoundException, RemoteException;

  /**
   * First of three overloads for requests that target userKey. It uses a single beforeDate
   * cut-off; the next takes a filter with a from/to range, and the last takes the filter alone.
   * All three declare tcUserNotFoundException.
   */
  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Date beforeDate)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map filter, Date fromDate, Date toDate)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map filter)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  /**
   * Returns an int count built from the filter Map alone. A later overload takes a userKey and a
   * pendingOnly flag instead.
   */
  public abstract int getNumberOfRequestsCreatedByUser(Map filter)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  /**
   * Counts requests whose target is the given user, declaring tcUserNotFoundException for userKey.
   */
  public abstract int getNumberOfRequestsForTargetUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  /**
   * Organization-target counterpart of getRequestsForUserTarget, declaring
   * tcOrganizationNotFoundException.
   */
  public abstract tcResultSet getRequestsForOrganizationTarget(long organizationKey, String[] statuses)
    throws tcAPIException, tcOrganizationNotFoundException, RemoteException;

  /**
   * Widest of three overloads over an includeGroups flag. It adds an endDate plus the same paging
   * and sorting arguments as findRequests. The next overload drops paging, and the one after drops
   * endDate as well.
   */
  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups, Date endDate, int startRow, int pageSize, String[] sortOrder, boolean ascending)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups, Date endDate)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  /**
   * Same key and exceptions as getRequestTargets, plus a raw List of fields whose element type is
   * unchecked at compile time.
   */
  public abstract tcResultSet getRequestTargetsForAdditionalFeilds(long requestKey, List fields)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  /**
   * Declares tcRequestNotFoundException for requestKey, as do the objects, comments, groups and
   * status-history lookups that follow.
   */
  public abstract tcResultSet getRequestTargets(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  public abstract tcResultSet getRequestObjects(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  /**
   * Returns a boolean for one object key within one request, and declares only the general API
   * failure.
   */
  public abstract boolean isResourceApprovable(long requestKey, long objectKey)
    throws tcAPIException, RemoteException;

  /**
   * The type String is passed along with the request key to narrow which comments come back.
   */
  public abstract tcResultSet getRequestComments(long requestKey, String type)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  public abstract tcResultSet getRequestAdministrativeGroups(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  public abstract tcResultSet getRequestStatusHistory(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  /**
   * Takes a requestKey/objectKey pair and adds tcRequestObjectInvalidException for the object key.
   * The next method has the same shape.
   */
  public abstract tcResultSet getRequestObjectStatusHistory(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  public abstract tcResultSet getRequestObjectTargetInstanceKeys(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  /**
   * Returns a String, not the long key that createRequest returns. Beyond the user-data exceptions
   * it declares tcDataAccessException from the data access package.
   */
  public abstract String createProfileModifyRequest(Map attributes)
    throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, RemoteException;

  /**
   * Returns the new request's long key, which the key-taking methods below accept. The attributes
   * Map is raw, so it is checked only at run time.
   */
  public abstract long createRequest(Map attributes)
    throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException, RemoteException;

  /**
   * A separate call from createRequest that takes the key createRequest returned.
   */
  public abstract void completeRequestCreation(long requestKey)
    throws tcAPIException, tcRequestInvalidException, RemoteException;

  /**
   * Replaces attributes on an existing request. tcInvalidUpdateException is declared only here
   * among the request mutators.
   */
  public abstract void updateRequest(long requestKey, Map attributes)
    throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException, RemoteException;

  /**
   * Two cancel overloads, one taking the long key and one taking a String requestId, with
   * identical declared exceptions.
   */
  public abstract void cancelRequest(long requestKey)
    throws tcAPIException, tcRequestInvalidException, RemoteException;

  public abstract void cancelRequest(String requestId)
    throws tcAPIException, tcRequestInvalidException, RemoteException;

  /**
   * Declares the same exceptions as the cancel overloads.
   */
  public abstract void closeRequest(long requestKey)
    throws tcAPIException, tcRequestInvalidException, RemoteException;

  /**
   * Bulk form returning a long array. The single-object forms below return one long, and the last
   * of them adds a serviceAccount flag.
   */
  public abstract long[] addRequestObjects(long requestKey, long[] objectKeys)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  public abstract long addRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  public abstract long addRequestObject(long requestKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  /**
   * Sets the serviceAccount flag for a requestKey/objectKey pair, separately from
   * addRequestObject.
   */
  public abstract void setRequestObjectAsServiceAccountFlag(long requestKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  public abstract void removeRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  /**
   * Boolean check paired with triggerRequestObject below. Both declare
   * tcObjectNotApprovedException, so callers can test before triggering.
   */
  public abstract boolean canTriggerObject(long requestKey, long objectKey)
    throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException, RemoteException;

  public abstract void triggerRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException, RemoteException;

  /**
   * Add/remove pair for users. Each pair from here on declares its own invalid-member exception
   * type.
   */
  public abstract void addRequestUser(long requestKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException, RemoteException;

  public abstract void removeRequestUser(long requestKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException, RemoteException;

  /**
   * Organization pair, declaring tcRequestOrganizationInvalidException.
   */
  public abstract void addRequestOrganization(long requestKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException, RemoteException;

  public abstract void removeRequestOrganization(long requestKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException, RemoteException;

  /**
   * Takes two Strings, action and comment, and declares tcRequestCommentInvalidException.
   */
  public abstract void addRequestComment(long requestKey, String action, String comment)
    throws tcAPIException, tcRequestNotFoundException, tcRequestCommentInvalidException, RemoteException;

  /**
   * Takes a groupKey and read/write flags. The update form below also declares
   * tcAdminNotFoundException, and removal adds tcRequestGroupInvalidException.
   */
  public abstract void addAdministrativeGroup(long requestKey, long groupKey, boolean read, boolean write)
    throws tcAPIException, tcGroupNotFoundException, tcRequestNotFoundException, RemoteException;

  public abstract void updateAdministrativeGroup(long requestKey, long groupKey, boolean read, boolean write)
    throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, RemoteException;

  public abstract void removeAdministrativeGroup(long requestKey, long groupKey)
    throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException, RemoteException;

  /**
   * Declares tcAdministratorAlreadyAssignedException in addition to the user and request lookup
   * failures.
   */
  public abstract void assignRequestToUser(long requestKey, long userKey)
    throws tcAdministratorAlreadyAssignedException, tcAPIException, tcInvalidUserException, tcRequestNotFoundException, tcUserNotFoundException, RemoteException;

  /**
   * One of three boolean checks per requestKey/userKey pair, each declaring only the general API
   * failure.
   */
  public abstract boolean isRequestCancellable(long requestKey, long userKey)
    throws tcAPIException, RemoteException;

  public abstract boolean isRequestUpdatable(long requestKey, long userKey)
    throws tcAPIException, RemoteException;

  public abstract boolean isRequestApprovable(long requestKey, long userKey)
    throws tcAPIException, RemoteException;

  /**
   * Returns a String array for the requestKey/userKey pair, as does getRequestResponses below.
   */
  public abstract String[] getRequestRoles(long requestKey, long userKey)
    throws tcAPIException, RemoteException;

  public abstract String[] getRequestResponses(long requestKey, long userKey)
    throws tcAPIException, RemoteException;

  /**
   * Takes a free-form response String. Beyond tcInvalidResponseException it declares two
   * awaiting-data-completion exceptions.
   */
  public abstract void setRequestResponse(long requestKey, long userKey, String response)
    throws tcAPIException, tcInvalidResponseException, tcAwaitingObjectDataCompletionException, tcAwaitingApprovalDataCompletionException, RemoteException;

  /**
   * First of six requestMoreInfo methods. They vary the recipient (user or group), add an optional
   * comment, and for users add an optional objectKey. All six declare tcRequestApprovedException.
   */
  public abstract void requestMoreInfoFromUser(long requestKey, long userKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  public abstract void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  public abstract void requestMoreInfoFromUserForResource(long requestKey, long userKey, long objectKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  public abstract void requestMoreInfoFromUserWithCommentForResource(long requestKey, long userKey, long objectKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  /**
   * Group-recipient versions: these take a groupKey and have no objectKey form.
   */
  public abstract void requestMoreInfoFromGroup(long requestKey, long groupKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  public abstract void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, RemoteException;

  /**
   * Takes no arguments, so the result does not depend on any request.
   */
  public abstract String[] getRequestTypes()
    throws tcAPIException, RemoteException;

  /**
   * Returns a two-dimensional String array. Row and column counts are not fixed by the type.
   */
  public abstract String[][] getRequestStages(long requestKey)
    throws tcAPIException, RemoteException;

  /**
   * Queue lookups in both directions: requests for a queue, optionally by status, and queues for a
   * request.
   */
  public abstract tcResultSet getRequestsForQueue(long queueKey)
    throws tcQueueNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getRequestsForQueueByStatus(long queueKey, String[] statuses)
    throws tcQueueNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getQueuesForRequest(long requestKey)
    throws tcRequestNotFoundException, tcAPIException, RemoteException;

  /**
   * Assign/remove pair at request level, each declaring not-found exceptions for both keys.
   */
  public abstract void assignQueue(long requestKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcAPIException, RemoteException;

  public abstract void removeQueue(long requestKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcAPIException, RemoteException;

  /**
   * Object-level queue assignment. assignRequestObjectToQueueAdmin below takes a userKey where
   * this one takes a queueKey.
   */
  public abstract void assignRequestObjectToQueue(long requestKey, long objectKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcRequestObjectInvalidException, tcAPIException, RemoteException;

  public abstract void removeRequestObjectFromQueue(long requestKey, long objectKey)
    throws tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException, RemoteException;

  public abstract void assignRequestObjectToQueueAdmin(long requestKey, long objectKey, long userKey)
    throws tcRequestNotFoundException, tcUserNotFoundException, tcRequestObjectInvalidException, tcAPIException, RemoteException;

  /**
   * Same argument shape as the three-argument getRequestsAssignedForApproval.
   */
  public abstract tcResultSet getRequestsForAuthorization(long userKey, String[] statuses, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, RemoteException;

  /**
   * Boolean check per request. The following list, option and selection methods each come in user
   * and organization forms.
   */
  public abstract boolean requiresInstanceResolution(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, RemoteException;

  public abstract tcResultSet getInstanceResolutionListForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, RemoteException;

  public abstract tcResultSet getInstanceResolutionListForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, RemoteException;

  /**
   * The options and selected-instance forms also declare tcWrongRequestActionException, which the
   * list forms do not.
   */
  public abstract tcResultSet getInstanceResolutionOptionsForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException, RemoteException;

  public abstract tcResultSet getInstanceResolutionOptionsForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException, RemoteException;

  public abstract tcResultSet getSelectedInstancesForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException, RemoteException;

  public abstract tcResultSet getSelectedInstancesForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException, RemoteException;

  /**
   * Select and deselect take only the request key and an array of instance keys, with no object,
   * user or organization key.
   */
  public abstract void selectInstancesForUser(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, RemoteException;

  public abstract void selectInstancesForOrganization(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, RemoteException;

  public abstract void deselectInstancesForUser(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, RemoteException;

  public abstract void deselectInstancesForOrganization(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, RemoteException;

  /**
   * Response for a single object within a request, declaring tcInvalidResponseException.
   */
  public abstract void setResourceResponse(long requestKey, long objectKey, String response)
    throws tcAPIException, tcInvalidResponseException, RemoteException;

  /**
   * Takes a String requestId and returns a two-dimensional String array.
   */
  public abstract String[][] getRequestHistory(String requestId)
    throws tcRequestInvalidException, tcAPIException, RemoteException;

  /**
   * Reads registration user data by request key, declaring tcRequestInvalidException.
   */
  public abstract tcResultSet getRegistrationUserDetails(long requestKey)
    throws tcRequestInvalidException, tcAPIException, RemoteException;

  public abstract boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey)
    throws tcRequestInvalidException, tcAPIException, RemoteException;

  /**
   * Two overloads: a raw Map or a tcMapping array. Only the array form declares
   * tcDataAccessException.
   */
  public abstract void updateRegistrationUserDetails(long requestKey, Map attributes)
    throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, RemoteException;

  public abstract void updateRegistrationUserDetails(long requestKey, tcMapping[] attributes)
    throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, RemoteException;

  /**
   * Returns an int count of approval tasks for a user, restricted by a statuses array.
   */
  public abstract int getNumberOfApprovalTasksAssignedToUser(long userKey, String[] statuses)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  /**
   * Task listings for a user, for all users, and for managed users. Each declares
   * tcAttributeNotFoundException.
   */
  public abstract tcResultSet getApprovalTasksAssignedToUser(long userKey, Map filter)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, RemoteException;

  public abstract tcResultSet getApprovalTasksAssigned(Map filter)
    throws tcAPIException, tcAttributeNotFoundException, RemoteException;

  public abstract tcResultSet getApprovalTasksAssignedToManagedUsers(long userKey, Map filter)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, RemoteException;

  /**
   * Bulk reassignment by an array of task keys. It declares tcBulkException alongside
   * tcTaskNotFoundException, and the group form mirrors it.
   */
  public abstract void reassignApprovalTasksToUser(long[] taskKeys, long userKey)
    throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcBulkException, RemoteException;

  public abstract void reassignApprovalTasksToGroup(long[] taskKeys, long groupKey)
    throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcBulkException, RemoteException;

  /**
   * int counts keyed by user with a pendingOnly flag. getNumberOfPendingRequests below returns a
   * long.
   */
  public abstract int getNumberOfRequestsCreatedForUser(long userKey, boolean pendingOnly)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  public abstract int getNumberOfRequestsCreatedByUser(long userKey, boolean pendingOnly)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  public abstract long getNumberOfPendingRequests(long userKey)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  /**
   * Declares tcInvalidStatusException, the only place that exception appears.
   */
  public abstract void initiateRequestApproval(long requestKey)
    throws tcInvalidStatusException, tcAPIException, RemoteException;

  /**
   * Per-request lookups that declare only the general API failure.
   */
  public abstract tcResultSet getProvisioningDetail(long requestKey)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getPendingApprovals(long requestKey)
    throws tcAPIException, RemoteException;

  /**
   * Object search with included and excluded keys passed as String arrays. The overload below
   * omits both arrays.
   */
  public abstract tcResultSet findObjects(String requestId, String[] objectTypes, String search, String[] includedKeys, String[] excludedKeys, Map filter)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet findObjects(String requestId, String[] objectTypes, String search, Map filter)
    throws tcAPIException, RemoteException;

  /**
   * String-keyed counterpart of removeRequestObject(long, long), with the same declared
   * exceptions.
   */
  public abstract void removeRequestObject(String requestId, String objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, RemoteException;

  /**
   * Also keyed by String ids rather than longs.
   */
  public abstract tcResultSet getSelectedResolutionInstances(String requestId, String objectKey)
    throws tcAPIException, RemoteException;

  /**
   * The recursive flag is passed alongside the user key and filter.
   */
  public abstract tcResultSet getApprovalTasksAssignedToSubgroups(long userKey, Map filter, boolean recursive)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, RemoteException;

  /**
   * Declares no checked exception other than RemoteException, so server-side failures cannot
   * arrive as the API's checked exceptions.
   */
  public abstract RequestDetail getRequestDetail(String requestId, String userId)
    throws RemoteException;

  /**
   * Pending-only counterparts of the approval task listings, with matching arguments and
   * exceptions.
   */
  public abstract tcResultSet getPendingApprovalTasksAssignedToUser(long userKey, Map filter)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, RemoteException;

  public abstract tcResultSet getPendingApprovalTasksAssigned(Map filter)
    throws tcAPIException, tcAttributeNotFoundException, RemoteException;

  public abstract tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long userKey, Map filter)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, RemoteException;

  /**
   * Returns a long, while the pending approval-task count below returns an int.
   */
  public abstract long getNumberOfPendingRequestsAssignedToUser(long userKey)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  public abstract int getNumberOfPendingApprovalTasksAssignedToUser(long userKey)
    throws tcUserNotFoundException, tcAPIException, RemoteException;

  /**
   * Pending counterpart of getApprovalTasksAssignedToSubgroups, with the same recursive flag.
   */
  public abstract tcResultSet getPendingApprovalTasksAssignedToSubgroups(long userKey, Map filter, boolean recursive)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, RemoteException;
}

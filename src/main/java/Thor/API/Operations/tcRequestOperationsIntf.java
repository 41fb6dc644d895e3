/*
 * Declares the contract for working with requests: searching and counting them, building and
 * changing a request's objects, targets, comments, groups and queues, recording approval
 * responses, resolving instances, and handling approval tasks and registration details. Requests
 * are identified by a long key in most methods and by a String key in a few, and the long returned
 * by createRequest has the same type as the requestKey taken everywhere else. Filters arrive as
 * raw Map criteria or attributes, String[] statuses, Date bounds and paging arguments, so their
 * accepted keys and values are not checked by the compiler. Results come back as tcResultSet rows,
 * counts, booleans, string arrays or a RequestDetail. The interface keeps no state and fixes no
 * call order itself; both belong to implementations.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An implementing class must supply every method below as well as those inherited from
 * tcUtilityOperationsIntf, because none of them has a body here.
 */
public abstract interface tcRequestOperationsIntf
  extends tcUtilityOperationsIntf
{
  /**
   * The fullest search form: criteria narrows the rows, startRow and pageSize select one page, and
   * orderBy with ascending sets the sort. The shorter overloads drop paging, sorting or both.
   */
  public abstract tcResultSet findRequests(Map criteria, int startRow, int pageSize, String[] orderBy, boolean ascending)
    throws tcAPIException, tcAPIException;

  /**
   * Same as the paged search but adds a fromDate and toDate window. Because Date is an object, a
   * caller can pass null, and what null means is left to the implementation.
   */
  public abstract tcResultSet findRequests(Map criteria, int startRow, int pageSize, String[] orderBy, boolean ascending, Date fromDate, Date toDate)
    throws tcAPIException, tcAPIException;

  /**
   * Takes only criteria, so there are no paging or sorting arguments.
   */
  public abstract tcResultSet findRequests(Map criteria)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findRequests(Map criteria, Date fromDate, Date toDate)
    throws tcAPIException, tcAPIException;

  /**
   * Selects by an explicit array of keys instead of a criteria map.
   */
  public abstract tcResultSet findRequests(long[] requestKeys)
    throws tcAPIException, tcAPIException;

  /**
   * Bounded on both sides. The two methods that follow each keep one bound only: after fromDate or
   * before toDate.
   */
  public abstract tcResultSet findRequestsByDate(Date fromDate, Date toDate)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findRequestsAfterDate(Date fromDate)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findRequestsBeforeDate(Date toDate)
    throws tcAPIException, tcAPIException;

  /**
   * Combines a status filter with a date window. Its two siblings below keep only the lower or
   * only the upper bound.
   */
  public abstract tcResultSet findRequestsByStatusDate(String[] statuses, Date fromDate, Date toDate)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findRequestsByStatusAfterDate(String[] statuses, Date fromDate)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findRequestsByStatusBeforeDate(String[] statuses, Date toDate)
    throws tcAPIException, tcAPIException;

  /**
   * Identifies the object by name rather than by key, and declares tcObjectNotFoundException for
   * that lookup.
   */
  public abstract tcResultSet getRequestsForObject(String objectName, String[] statuses)
    throws tcAPIException, tcObjectNotFoundException, tcAPIException;

  /**
   * Three overloads share userKey and statuses: this one adds one date, the next adds criteria
   * with a date window, and the third adds criteria only. All three declare
   * tcUserNotFoundException.
   */
  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Date date)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map criteria, Date fromDate, Date toDate)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map criteria)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Counts from a criteria map and returns an int. A second overload further down takes userKey
   * and an openOnly flag instead.
   */
  public abstract int getNumberOfRequestsCreatedByUser(Map criteria)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Returns an int count for one user key, not the rows themselves.
   */
  public abstract int getNumberOfRequestsForTargetUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestsForOrganizationTarget(long organizationKey, String[] statuses)
    throws tcAPIException, tcOrganizationNotFoundException, tcAPIException;

  /**
   * Paged form of the approval listing. includeGroups is passed through as a flag, and date,
   * startRow, pageSize, orderBy and ascending follow the same pattern as findRequests.
   */
  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups, Date date, int startRow, int pageSize, String[] orderBy, boolean ascending)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups, Date date)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * fields is a raw List, so the element type is not checked at compile time. The name is used
   * exactly as declared, and callers must spell it that way.
   */
  public abstract tcResultSet getRequestTargetsForAdditionalFeilds(long requestKey, List fields)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestTargets(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestObjects(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  /**
   * Answers for one object within one request, returning a boolean rather than throwing a
   * request-specific exception.
   */
  public abstract boolean isResourceApprovable(long requestKey, long objectKey)
    throws tcAPIException, tcAPIException;

  /**
   * orderBy here is a single String, unlike the String[] taken by the search methods.
   */
  public abstract tcResultSet getRequestComments(long requestKey, String orderBy)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestAdministrativeGroups(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  public abstract tcResultSet getRequestStatusHistory(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  /**
   * Takes both a request key and an object key, and declares tcRequestObjectInvalidException as
   * well as tcRequestNotFoundException.
   */
  public abstract tcResultSet getRequestObjectStatusHistory(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  public abstract tcResultSet getRequestObjectTargetInstanceKeys(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  /**
   * Returns a String, not the long that createRequest returns. It is one of two methods here that
   * declare tcDataAccessException from the dataaccess package.
   */
  public abstract String createProfileModifyRequest(Map attributes)
    throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, tcAPIException;

  /**
   * Returns a long key, which is the type completeRequestCreation, updateRequest and the add and
   * remove methods take as requestKey.
   */
  public abstract long createRequest(Map attributes)
    throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException, tcAPIException;

  /**
   * Takes the long key alone and returns nothing, so any failure reaches the caller only through
   * the declared exceptions.
   */
  public abstract void completeRequestCreation(long requestKey)
    throws tcAPIException, tcRequestInvalidException, tcAPIException;

  /**
   * attributes is a raw Map of changes. tcInvalidUpdateException is declared in addition to
   * tcRequestInvalidException.
   */
  public abstract void updateRequest(long requestKey, Map attributes)
    throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException, tcAPIException;

  public abstract void cancelRequest(long requestKey)
    throws tcAPIException, tcRequestInvalidException, tcAPIException;

  /**
   * Overload that takes the key as a String. Converting that text to a key is left to the
   * implementation.
   */
  public abstract void cancelRequest(String requestKey)
    throws tcAPIException, tcRequestInvalidException, tcAPIException;

  public abstract void closeRequest(long requestKey)
    throws tcAPIException, tcRequestInvalidException, tcAPIException;

  /**
   * Adds several objects in one call and returns a long[]. The next two methods add one object and
   * return a single long.
   */
  public abstract long[] addRequestObjects(long requestKey, long[] objectKeys)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  public abstract long addRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  /**
   * The serviceAccount flag is given when the object is added. The method after it changes that
   * same flag for an object already on the request.
   */
  public abstract long addRequestObject(long requestKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  public abstract void setRequestObjectAsServiceAccountFlag(long requestKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  /**
   * Paired with a String overload near the end that declares the same exceptions.
   */
  public abstract void removeRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  /**
   * A boolean check that declares tcObjectNotApprovedException, the same exception
   * triggerRequestObject declares.
   */
  public abstract boolean canTriggerObject(long requestKey, long objectKey)
    throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException, tcAPIException;

  public abstract void triggerRequestObject(long requestKey, long objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException, tcAPIException;

  /**
   * The user and organization add/remove methods come in pairs. Each declares its own
   * invalid-target exception: tcRequestUserInvalidException or
   * tcRequestOrganizationInvalidException.
   */
  public abstract void addRequestUser(long requestKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException, tcAPIException;

  public abstract void removeRequestUser(long requestKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException, tcAPIException;

  public abstract void addRequestOrganization(long requestKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException, tcAPIException;

  public abstract void removeRequestOrganization(long requestKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException, tcAPIException;

  /**
   * Takes an action string together with the comment text. tcRequestCommentInvalidException is
   * declared for rejected input.
   */
  public abstract void addRequestComment(long requestKey, String action, String comment)
    throws tcAPIException, tcRequestNotFoundException, tcRequestCommentInvalidException, tcAPIException;

  /**
   * write and delete are two independent booleans given for the group. updateAdministrativeGroup
   * takes the same pair.
   */
  public abstract void addAdministrativeGroup(long requestKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcGroupNotFoundException, tcRequestNotFoundException, tcAPIException;

  public abstract void updateAdministrativeGroup(long requestKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, tcAPIException;

  /**
   * Besides not-found cases, this method alone declares tcRequestGroupInvalidException.
   */
  public abstract void removeAdministrativeGroup(long requestKey, long groupKey)
    throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException, tcAPIException;

  /**
   * Declares tcAdministratorAlreadyAssignedException separately from the invalid-user and
   * not-found cases.
   */
  public abstract void assignRequestToUser(long requestKey, long userKey)
    throws tcAdministratorAlreadyAssignedException, tcAPIException, tcInvalidUserException, tcRequestNotFoundException, tcUserNotFoundException, tcAPIException;

  /**
   * This check and the two that follow take a request key and a user key and return a boolean.
   * Each declares only tcAPIException.
   */
  public abstract boolean isRequestCancellable(long requestKey, long userKey)
    throws tcAPIException, tcAPIException;

  public abstract boolean isRequestUpdatable(long requestKey, long userKey)
    throws tcAPIException, tcAPIException;

  public abstract boolean isRequestApprovable(long requestKey, long userKey)
    throws tcAPIException, tcAPIException;

  /**
   * Returns String arrays for the given request and user. The same is true of getRequestResponses
   * below.
   */
  public abstract String[] getRequestRoles(long requestKey, long userKey)
    throws tcAPIException, tcAPIException;

  public abstract String[] getRequestResponses(long requestKey, long userKey)
    throws tcAPIException, tcAPIException;

  /**
   * response is a String, the element type getRequestResponses returns. Besides
   * tcInvalidResponseException, it declares two exceptions for data not yet complete.
   */
  public abstract void setRequestResponse(long requestKey, long userKey, String response)
    throws tcAPIException, tcInvalidResponseException, tcAwaitingObjectDataCompletionException, tcAwaitingApprovalDataCompletionException, tcAPIException;

  /**
   * The six requestMoreInfo methods vary along two lines: user or group, and with or without a
   * comment string. The two ForResource forms add an object key. All six declare
   * tcRequestApprovedException.
   */
  public abstract void requestMoreInfoFromUser(long requestKey, long userKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  public abstract void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  public abstract void requestMoreInfoFromUserForResource(long requestKey, long userKey, long objectKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  public abstract void requestMoreInfoFromUserWithCommentForResource(long requestKey, long userKey, long objectKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  public abstract void requestMoreInfoFromGroup(long requestKey, long groupKey)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  public abstract void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
    throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException, tcAPIException;

  /**
   * Takes no arguments and returns a flat String array.
   */
  public abstract String[] getRequestTypes()
    throws tcAPIException, tcAPIException;

  /**
   * Returns a two-dimensional String array for one request.
   */
  public abstract String[][] getRequestStages(long requestKey)
    throws tcAPIException, tcAPIException;

  /**
   * The status-filtered variant below adds String[] statuses. Both declare
   * tcQueueNotFoundException.
   */
  public abstract tcResultSet getRequestsForQueue(long queueKey)
    throws tcQueueNotFoundException, tcAPIException, tcAPIException;

  public abstract tcResultSet getRequestsForQueueByStatus(long queueKey, String[] statuses)
    throws tcQueueNotFoundException, tcAPIException, tcAPIException;

  public abstract tcResultSet getQueuesForRequest(long requestKey)
    throws tcRequestNotFoundException, tcAPIException, tcAPIException;

  /**
   * assignQueue and removeQueue both take a request key and a queue key, and both declare
   * not-found exceptions for each.
   */
  public abstract void assignQueue(long requestKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcAPIException, tcAPIException;

  public abstract void removeQueue(long requestKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcAPIException, tcAPIException;

  /**
   * Works on one object within a request. The two methods that follow remove that object from its
   * queue, or assign it to a user by key.
   */
  public abstract void assignRequestObjectToQueue(long requestKey, long objectKey, long queueKey)
    throws tcRequestNotFoundException, tcQueueNotFoundException, tcRequestObjectInvalidException, tcAPIException, tcAPIException;

  public abstract void removeRequestObjectFromQueue(long requestKey, long objectKey)
    throws tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException, tcAPIException;

  public abstract void assignRequestObjectToQueueAdmin(long requestKey, long objectKey, long userKey)
    throws tcRequestNotFoundException, tcUserNotFoundException, tcRequestObjectInvalidException, tcAPIException, tcAPIException;

  /**
   * Same parameter shape as the non-dated getRequestsAssignedForApproval: userKey, statuses and
   * includeGroups.
   */
  public abstract tcResultSet getRequestsForAuthorization(long userKey, String[] statuses, boolean includeGroups)
    throws tcAPIException, tcUserNotFoundException, tcAPIException;

  /**
   * Returns a boolean for a single request key.
   */
  public abstract boolean requiresInstanceResolution(long requestKey)
    throws tcAPIException, tcRequestNotFoundException, tcAPIException;

  /**
   * The list, options and selected-instance methods come in ForUser and ForOrg pairs. Each takes
   * the request key, the object key and a user or organization key. The options and selected forms
   * also declare tcWrongRequestActionException.
   */
  public abstract tcResultSet getInstanceResolutionListForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcAPIException;

  public abstract tcResultSet getInstanceResolutionListForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcAPIException;

  public abstract tcResultSet getInstanceResolutionOptionsForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException, tcAPIException;

  public abstract tcResultSet getInstanceResolutionOptionsForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException, tcAPIException;

  public abstract tcResultSet getSelectedInstancesForUser(long requestKey, long objectKey, long userKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException, tcAPIException;

  public abstract tcResultSet getSelectedInstancesForOrg(long requestKey, long objectKey, long organizationKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException, tcAPIException;

  /**
   * The select and deselect methods take only the request key and a long[] of instance keys, with
   * no object or target key. They come in user and organization forms.
   */
  public abstract void selectInstancesForUser(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, tcAPIException;

  public abstract void selectInstancesForOrganization(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, tcAPIException;

  public abstract void deselectInstancesForUser(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, tcAPIException;

  public abstract void deselectInstancesForOrganization(long requestKey, long[] instanceKeys)
    throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException, tcAPIException;

  /**
   * Records a String response for one object in a request. It declares tcInvalidResponseException
   * for responses the implementation rejects.
   */
  public abstract void setResourceResponse(long requestKey, long objectKey, String response)
    throws tcAPIException, tcInvalidResponseException, tcAPIException;

  /**
   * Takes the key as a String and returns a two-dimensional String array.
   */
  public abstract String[][] getRequestHistory(String requestKey)
    throws tcRequestInvalidException, tcAPIException, tcAPIException;

  public abstract tcResultSet getRegistrationUserDetails(long requestKey)
    throws tcRequestInvalidException, tcAPIException, tcAPIException;

  /**
   * Returns a boolean for one request key and declares tcRequestInvalidException.
   */
  public abstract boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey)
    throws tcRequestInvalidException, tcAPIException, tcAPIException;

  /**
   * Details arrive as a raw Map of attributes. The overload below takes a tcMapping array instead
   * and additionally declares tcDataAccessException.
   */
  public abstract void updateRegistrationUserDetails(long requestKey, Map attributes)
    throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, tcAPIException;

  public abstract void updateRegistrationUserDetails(long requestKey, tcMapping[] attributes)
    throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, tcAPIException;

  /**
   * Returns an int count for one user, filtered by statuses.
   */
  public abstract int getNumberOfApprovalTasksAssignedToUser(long userKey, String[] statuses)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * The three approval-task listings take a criteria map and declare tcAttributeNotFoundException.
   * They differ in their target: one user, no user key at all, or the users managed by userKey.
   */
  public abstract tcResultSet getApprovalTasksAssignedToUser(long userKey, Map criteria)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException;

  public abstract tcResultSet getApprovalTasksAssigned(Map criteria)
    throws tcAPIException, tcAttributeNotFoundException, tcAPIException;

  public abstract tcResultSet getApprovalTasksAssignedToManagedUsers(long userKey, Map criteria)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException;

  /**
   * Reassigns a batch by task key. tcBulkException is declared alongside tcTaskNotFoundException,
   * and the group form below mirrors it with tcGroupNotFoundException.
   */
  public abstract void reassignApprovalTasksToUser(long[] taskKeys, long userKey)
    throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcBulkException, tcAPIException;

  public abstract void reassignApprovalTasksToGroup(long[] taskKeys, long groupKey)
    throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcBulkException, tcAPIException;

  /**
   * openOnly is a boolean flag passed through to the implementation. The created-by overload after
   * it has the same shape.
   */
  public abstract int getNumberOfRequestsCreatedForUser(long userKey, boolean openOnly)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public abstract int getNumberOfRequestsCreatedByUser(long userKey, boolean openOnly)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Returns a long count, unlike the int returned by most of the counting methods here.
   */
  public abstract long getNumberOfPendingRequests(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Declares tcInvalidStatusException, so the request's current status can cause the call to fail.
   */
  public abstract void initiateRequestApproval(long requestKey)
    throws tcInvalidStatusException, tcAPIException, tcAPIException;

  public abstract tcResultSet getProvisioningDetail(long requestKey)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet getPendingApprovals(long requestKey)
    throws tcAPIException, tcAPIException;

  /**
   * objectType, fields, filter, orderBy, columns and criteria are all caller-supplied. The
   * overload below omits orderBy and columns.
   */
  public abstract tcResultSet findObjects(String objectType, String[] fields, String filter, String[] orderBy, String[] columns, Map criteria)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet findObjects(String objectType, String[] fields, String filter, Map criteria)
    throws tcAPIException, tcAPIException;

  public abstract void removeRequestObject(String requestKey, String objectKey)
    throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcAPIException;

  /**
   * Both keys are Strings here, unlike getSelectedInstancesForUser and getSelectedInstancesForOrg,
   * which take longs.
   */
  public abstract tcResultSet getSelectedResolutionInstances(String requestKey, String objectKey)
    throws tcAPIException, tcAPIException;

  /**
   * Like getApprovalTasksAssigned with a user key, but adds a recursive flag for subgroups.
   */
  public abstract tcResultSet getApprovalTasksAssignedToSubgroups(long userKey, Map criteria, boolean recursive)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, tcAPIException;

  /**
   * The only method returning a RequestDetail value object. It takes String keys and declares only
   * tcAPIException.
   */
  public abstract RequestDetail getRequestDetail(String requestKey, String userKey)
    throws tcAPIException;

  /**
   * The pending variants mirror the approval-task listings above with the same parameters and
   * exceptions.
   */
  public abstract tcResultSet getPendingApprovalTasksAssignedToUser(long userKey, Map criteria)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException;

  public abstract tcResultSet getPendingApprovalTasksAssigned(Map criteria)
    throws tcAPIException, tcAttributeNotFoundException, tcAPIException;

  public abstract tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long userKey, Map criteria)
    throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException;

  /**
   * Returns a long, while the pending-task count just below returns an int.
   */
  public abstract long getNumberOfPendingRequestsAssignedToUser(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  public abstract int getNumberOfPendingApprovalTasksAssignedToUser(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException;

  /**
   * Pending counterpart of the subgroup listing, also taking the recursive flag.
   */
  public abstract tcResultSet getPendingApprovalTasksAssignedToSubgroups(long userKey, Map criteria, boolean recursive)
    throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, tcAPIException;
}

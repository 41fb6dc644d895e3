/*
 * Declares the request operations an implementer must supply alongside the inherited utility
 * operations: searches and per-target listings that return tcDataSetData, creation and lifecycle
 * calls keyed by a long request key, add/remove pairs for objects, users, organizations, groups
 * and queues, approval and response calls, and instance selection for user and organization
 * targets. Attribute input arrives as tcMapping name/value arrays. Every method declares
 * tcAPIException, and most add narrower checked exceptions that callers must catch or redeclare,
 * so adding one to a signature breaks both callers and implementers.
 */
package com.selmedor.xl.orb.api.operations;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidResponseException;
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
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcWrongRequestActionException;

import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;

/**
 * The abstract modifiers on this interface and its methods are implicit in Java, so removing them
 * changes nothing; an implementing class must cover these methods plus those of
 * _tcUtilityIntfOperations.
 */
public abstract interface _tcRequestIntfOperations extends com.selmedor.xl.orb.api.operations._tcUtilityIntfOperations
{


	/**
	 * Criteria come as tcMapping name/value pairs; how names map to stored fields and how several
	 * pairs combine is left to the implementation.
	 */
	public abstract tcDataSetData findRequests(tcMapping[] attributes)
			throws tcAPIException;


	/**
	 * The dates are plain longs; their unit and whether the bounds are inclusive are not fixed by
	 * these signatures, so callers and implementers must agree on them.
	 */
	public abstract tcDataSetData findRequestsByDate(long startDate, long endDate)
			throws tcAPIException;


	public abstract tcDataSetData findRequestsAfterDate(long date)
			throws tcAPIException;


	public abstract tcDataSetData findRequestsBeforeDate(long date)
			throws tcAPIException;


	/**
	 * These three mirror the date searches above, each adding a String array of statuses in front;
	 * what an empty or null array means is up to the implementation.
	 */
	public abstract tcDataSetData findRequestsByStatusDate(String[] statuses, long startDate, long endDate)
			throws tcAPIException;


	public abstract tcDataSetData findRequestsByStatusAfterDate(String[] statuses, long date)
			throws tcAPIException;


	public abstract tcDataSetData findRequestsByStatusBeforeDate(String[] statuses, long date)
			throws tcAPIException;


	/**
	 * Each per-target listing adds a not-found exception for its target type, so callers can tell
	 * a missing object, user or organization apart from a general tcAPIException.
	 */
	public abstract tcDataSetData getRequestsForObjectData(String objectName, String[] statuses)
			throws tcAPIException, tcObjectNotFoundException;


	public abstract tcDataSetData getRequestsForUserTargetData(long userKey, String[] statuses)
			throws tcAPIException, tcUserNotFoundException;


	public abstract tcDataSetData getRequestsForUserTargetBeforeDateData(long userKey, String[] statuses, long date)
			throws tcAPIException, tcUserNotFoundException;


	public abstract tcDataSetData getRequestsForOrganizationTargetData(long organizationKey, String[] statuses)
			throws tcAPIException, tcOrganizationNotFoundException;


	/**
	 * includeGroups is a single flag interpreted by the implementation; the BeforeDate variant
	 * below takes the same arguments plus one cutoff date.
	 */
	public abstract tcDataSetData getRequestsAssignedForApprovalData(long userKey, String[] statuses, boolean includeGroups)
			throws tcAPIException, tcUserNotFoundException;


	public abstract tcDataSetData getRequestsAssignedForApprovalBeforeDateData(long userKey, String[] statuses, boolean includeGroups, long date)
			throws tcAPIException, tcUserNotFoundException;


	/**
	 * These per-request readers take only the request key and declare tcRequestNotFoundException
	 * for an unknown key.
	 */
	public abstract tcDataSetData getRequestTargetsData(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract tcDataSetData getRequestObjectsData(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract tcDataSetData getRequestCommentsData(long requestKey, String commentType)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract tcDataSetData getRequestAdministrativeGroupsData(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract tcDataSetData getRequestStatusHistoryData(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	/**
	 * Object-level readers also take an object key and add tcRequestObjectInvalidException, so an
	 * existing request paired with an object it does not hold can be reported separately.
	 */
	public abstract tcDataSetData getRequestObjectStatusHistoryData(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;


	public abstract tcDataSetData getRequestObjectTargetInstanceKeysData(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;


	/**
	 * Unlike createRequest, this returns a String rather than a long key and declares user-profile
	 * exceptions (organization, manager, duplicate user) instead of request-attribute ones.
	 */
	public abstract String createProfileModifyRequest(tcMapping[] attributes)
			throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException;


	/**
	 * Returns the new request's long key, which completeRequestCreation and the calls below take
	 * as their first argument, so creating and completing a request are two separate calls.
	 */
	public abstract long createRequest(tcMapping[] attributes)
			throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException;


	public abstract void completeRequestCreation(long requestKey)
			throws tcAPIException, tcRequestInvalidException;


	public abstract void updateRequest(long requestKey, tcMapping[] attributes)
			throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException;


	public abstract void cancelRequest(long requestKey)
			throws tcAPIException, tcRequestInvalidException;


	public abstract void closeRequest(long requestKey)
			throws tcAPIException, tcRequestInvalidException;


	/**
	 * Each add call below has a remove counterpart with the same parameters; objects, users and
	 * organizations each have their own invalid-member exception.
	 */
	public abstract void addRequestObject(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;


	public abstract void removeRequestObject(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;


	/**
	 * Although this only answers with a boolean, it still declares tcObjectNotApprovedException,
	 * so callers must handle that exception even when just asking.
	 */
	public abstract boolean canTriggerObject(long requestKey, long objectKey)
			throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException;


	public abstract void triggerRequestObject(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException;


	public abstract void addRequestUser(long requestKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException;


	public abstract void removeRequestUser(long requestKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException;


	public abstract void addRequestOrganization(long requestKey, long organizationKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException;


	public abstract void removeRequestOrganization(long requestKey, long organizationKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException;


	public abstract void addRequestComment(long requestKey, String subject, String comment)
			throws tcAPIException, tcRequestNotFoundException, tcRequestCommentInvalidException;


	/**
	 * writeAccess and deleteAccess are separate flags; the update takes the same four arguments
	 * and adds tcAdminNotFoundException, and removal further declares
	 * tcRequestGroupInvalidException.
	 */
	public abstract void addAdministrativeGroup(long requestKey, long groupKey, boolean writeAccess, boolean deleteAccess)
			throws tcAPIException, tcGroupNotFoundException, tcRequestNotFoundException;


	public abstract void updateAdministrativeGroup(long requestKey, long groupKey, boolean writeAccess, boolean deleteAccess)
			throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException;


	public abstract void removeAdministrativeGroup(long requestKey, long groupKey)
			throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException;


	public abstract void assignRequestToUser(long requestKey, long userKey)
			throws tcAdministratorAlreadyAssignedException, tcAPIException, tcInvalidUserException, tcRequestNotFoundException, tcUserNotFoundException;


	/**
	 * These checks take a request key and a user key and declare only tcAPIException, so an
	 * unknown request or user has no dedicated exception here.
	 */
	public abstract boolean isRequestUpdatable(long requestKey, long userKey)
			throws tcAPIException;


	public abstract boolean isRequestCancellable(long requestKey, long userKey)
			throws tcAPIException;


	public abstract boolean isRequestApprovable(long requestKey, long userKey)
			throws tcAPIException;


	public abstract String[] getRequestRoles(long requestKey, long userKey)
			throws tcAPIException;


	/**
	 * The signatures do not link the strings returned here to the response accepted by
	 * setRequestResponse; any rule that one must come from the other lives in the implementation
	 * and surfaces as tcInvalidResponseException.
	 */
	public abstract String[] getRequestResponses(long requestKey, long userKey)
			throws tcAPIException;


	public abstract void setRequestResponse(long requestKey, long userKey, String response)
			throws tcAPIException, tcInvalidResponseException;


	/**
	 * The six requestMoreInfo methods combine a user or group target with an optional comment and,
	 * for users only, an optional object key; all six declare the same three exceptions, including
	 * tcRequestApprovedException.
	 */
	public abstract void requestMoreInfoFromUser(long requestKey, long userKey)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract void requestMoreInfoFromUserForResource(long requestKey, long userKey, long objectKey)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract void requestMoreInfoFromUserWithCommentForResource(long requestKey, long userKey, long objectKey, String comment)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract void requestMoreInfoFromGroup(long requestKey, long groupKey)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
			throws tcAPIException, tcInvalidResponseException, tcRequestApprovedException;


	public abstract String[] getRequestTypes()
			throws tcAPIException;


	/**
	 * Returns tcMapping pairs instead of a tcDataSetData and declares no not-found exception for
	 * the request key.
	 */
	public abstract tcMapping[] getRequestStagesData(long requestKey)
			throws tcAPIException;


	/**
	 * Queue methods declare tcQueueNotFoundException; the by-status variant lists it before
	 * tcAPIException, which has no effect since the order of a throws clause does not matter.
	 */
	public abstract tcDataSetData getRequestsForQueueData(long queueKey)
			throws tcAPIException, tcQueueNotFoundException;


	public abstract tcDataSetData getRequestsForQueueByStatusData(long queueKey, String[] statuses)
			throws tcQueueNotFoundException, tcAPIException;


	public abstract tcDataSetData getQueuesForRequestData(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract void assignQueue(long requestKey, long queueKey)
			throws tcAPIException, tcRequestNotFoundException, tcQueueNotFoundException;


	public abstract void removeQueue(long requestKey, long queueKey)
			throws tcAPIException, tcRequestNotFoundException, tcQueueNotFoundException;


	/**
	 * Assignment to a queue takes a queue key, while assignRequestObjectToQueueAdmin takes a user
	 * key in that slot and declares tcUserNotFoundException instead of tcQueueNotFoundException.
	 */
	public abstract void assignRequestObjectToQueue(long requestKey, long objectKey, long queueKey)
			throws tcAPIException, tcRequestNotFoundException, tcQueueNotFoundException, tcRequestObjectInvalidException;


	public abstract void removeRequestObjectFromQueue(long requestKey, long objectKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;


	public abstract void assignRequestObjectToQueueAdmin(long requestKey, long objectKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcUserNotFoundException, tcRequestObjectInvalidException;


	public abstract tcDataSetData getRequestsForAuthorizationData(long userKey, String[] statuses, boolean includeGroups)
			throws tcAPIException, tcUserNotFoundException;


	/**
	 * The instance-resolution methods below come in user and organization forms with the same
	 * argument order: request key, object key, then target key.
	 */
	public abstract boolean requiresInstanceResolution(long requestKey)
			throws tcAPIException, tcRequestNotFoundException;


	public abstract tcDataSetData getInstanceResolutionListForUserData(long requestKey, long objectKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException;


	public abstract tcDataSetData getInstanceResolutionListForOrgData(long requestKey, long objectKey, long organizationKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException;


	/**
	 * Option and selected-instance readers add tcWrongRequestActionException, which the list
	 * readers just above do not declare.
	 */
	public abstract tcDataSetData getInstanceResolutionOptionsForUserData(long requestKey, long objectKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException;


	public abstract tcDataSetData getInstanceResolutionOptionsForOrgData(long requestKey, long objectKey, long organizationKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException;


	public abstract tcDataSetData getSelectedInstancesForUserData(long requestKey, long objectKey, long userKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException;


	public abstract tcDataSetData getSelectedInstancesForOrgData(long requestKey, long objectKey, long organizationKey)
			throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException;


	/**
	 * Selection calls take only the request key and an array of instance keys, with no object or
	 * target key; select and deselect declare the same exceptions for user and organization forms.
	 */
	public abstract void selectInstancesForUser(long requestKey, long[] instanceKeys)
			throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException;


	public abstract void selectInstancesForOrganization(long requestKey, long[] instanceKeys)
			throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException;


	public abstract void deselectInstancesForUser(long requestKey, long[] instanceKeys)
			throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException;


	public abstract void deselectInstancesForOrganization(long requestKey, long[] instanceKeys)
			throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException;


	/**
	 * Unlike the request-level approval calls, these take a request object key in place of a
	 * request key, together with a user key.
	 */
	public abstract boolean isResourceApprovable(long requestObjectKey, long userKey)
			throws tcAPIException;


	public abstract void setResourceResponse(long requestObjectKey, long userKey, String response)
			throws tcAPIException, tcInvalidResponseException;


	/**
	 * Identified by a String request id rather than the long key used elsewhere; the result is a
	 * two-dimensional string array whose row and column layout this signature does not fix.
	 */
	public abstract String[][] getRequestHistory(String requestId)
			throws tcAPIException, tcRequestInvalidException;


	public abstract tcDataSetData getRegistrationUserDetailsData(long requestKey)
			throws tcAPIException, tcRequestInvalidException;


	/**
	 * Registration methods declare tcRequestInvalidException rather than
	 * tcRequestNotFoundException; the update also declares the same user-profile exceptions as
	 * createProfileModifyRequest.
	 */
	public abstract boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey)
			throws tcAPIException, tcRequestInvalidException;


	public abstract void updateRegistrationUserDetails(long requestKey, tcMapping[] attributes)
			throws tcAPIException, tcRequestInvalidException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException;
}

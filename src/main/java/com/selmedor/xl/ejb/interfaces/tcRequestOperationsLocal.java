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

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Interface implemented by Request Management Operations
 * 
 */
public interface tcRequestOperationsLocal extends EJBLocalObject {

	/*
	 * <p>Request attributes available for use in the <b>sortAttributes</b> argument when calling 
	 * {@link #findRequests(Map, int, int, String[], boolean) findRequests} methods:</p>
	 * <ul>
     * <li><i>Requests.Key:</i>  Request key</li>
     * <li><i>Requests.Request Number:</i>  Request Number</li>
     * <li><i>Requests.Name:</i>  Request Name</li>
     * <li><i>Requests.Request Description:</i>  Request Description</li>
     * <li><i>Requests.Status:</i>  Request Status, possible values are:<p>
     *     <i>ORC</i> or "Request Created." This is the initial status when request is created and is waiting for data completion.<p>
     *     <i>APR</i> or "Waiting for Approval" Request is waiting for other users to approve.<p>
     *     <i>PND</i> or "Pending" Request is waiting for an action.<p>
     *     <i>EXE</i> or "Executed" All resources included in request are provisioned.<p>
     *     <i>QUE</i> or "Queued for Add" Process Task was "Queued for Add" by Custom Logic.<p>
     *     <i>FUL</i> or "Fulfillment in Progress" This status persists from past action. For instance it will be set to "Fulfillment in Progress" for "Closed" request.<p>
     *     <i>INP</i> or "Provision in Progress" Request is being processed.<p>
     *     <i>PRV</i> or "Requested For Provisioning" Resource is marked as requested for provisioning.<p>
     *     <i>FLD</i> or "Failed" Request is failed</li>
     * <li><i>Requests.Status Date:</i>  Request Status Date</li>
     * <li><i>Requests.Created By User:</i>  UserId Requester</li>
     * <li><i>Requests.Request Owner:</i>  UserId Requester</li>
	 * <li><i>Requests.Target User ID:</i>  UserId Target User</li>
     * <li><i>Requests.Reason:</i>  Request Reason</li>
     * <li><i>Requests.Create Date:</i>  Request Create Date</li>
     * <li><i>Requests.Last Updated Date:</i>  Request Update Date</li>     
     * </ul>
    */
    public tcResultSet findRequests(Map searchCriteria, int pageNumber,
        int pageSize, String[] sortAttributes, boolean ascendingOrder)
        throws tcAPIException;

    /**
     * Overloaded method of {@link #findRequests(Map searchCriteria, int pageNumber, int pageSize, String[] sortAttributes, boolean ascendingOrder)}
     *
     * @param createDateStart
     * @param createDateEnd
     * @return
     * @throws tcAPIException
     */
    public tcResultSet findRequests(Map searchCriteria, int pageNumber,
        int pageSize, String[] sortAttributes, boolean ascendingOrder,
        Date createDateStart, Date createDateEnd) throws tcAPIException;
    
    /**
     * Unlike the paged overloads, this form takes no page number, page size or sort attributes, so
     * whatever matches the criteria map comes back in one result set.
     */
    public tcResultSet findRequests(Map searchCriteria)
        throws tcAPIException;

    /**
     * Overloaded method of {@link #findRequests(Map searchCriteria)}
     *
     * @param createDateStart
     * @param createDateEnd
     * @return
     * @throws tcAPIException
     */
    public tcResultSet findRequests(Map searchCriteria, Date createDateStart,
        Date createDateEnd) throws tcAPIException;
 
    /**
     * Looks up requests by key rather than by criteria map. Each element of the array names one
     * request, so a caller holding keys from another result set can fetch their full rows in one
     * call.
     */
    public tcResultSet findRequests(long[] requestKeys)
        throws tcAPIException;
    
    /**
     * Filters on the request create date at both ends. The After and Before variants below set
     * only one bound, so pick the variant that matches the bounds the caller actually has.
     */
    public tcResultSet findRequestsByDate(Date createDateStart,Date createDateEnd)
        throws tcAPIException;
    
    /**
     * Bounds the create date from below only; the end of the range is left open.
     */
    public tcResultSet findRequestsAfterDate(Date createDateStart)
        throws tcAPIException;
    
    /**
     * Bounds the create date from above only; the start of the range is left open.
     */
    public tcResultSet findRequestsBeforeDate(Date createDateEnd)
        throws tcAPIException;
    
    /**
     * Filters on status date, not create date, and limits results to the given status codes. The
     * codes are the short forms listed above findRequests, such as APR or PND.
     */
    public tcResultSet findRequestsByStatusDate(String[] status,Date statusDateStart,Date statusDateEnd)
        throws tcAPIException;
    
    /**
     * Same status filter as findRequestsByStatusDate, but the status date is bounded from below
     * only.
     */
    public tcResultSet findRequestsByStatusAfterDate(String[] status,Date statusDateStart)
        throws tcAPIException;
    
    /**
     * Same status filter as findRequestsByStatusDate, but the status date is bounded from above
     * only.
     */
    public tcResultSet findRequestsByStatusBeforeDate(String[] status,Date statusDateEnd)
        throws tcAPIException;

    /**
     * Identifies the object by name rather than by key, so tcObjectNotFoundException can be raised
     * by the name lookup itself. requestAttributes selects which request columns come back.
     */
    public tcResultSet getRequestsForObject(String objectName,
        String[] requestAttributes)
        throws tcAPIException, 
        		tcObjectNotFoundException;

    /**
     * The declared tcUserNotFoundException is for a target user key that does not resolve.
     * completionDate is a further filter alongside the selected requestAttributes.
     */
    public tcResultSet getRequestsForUserTarget(long targetUserKey,
        String[] requestAttributes, Date completionDate)
        throws tcAPIException, tcUserNotFoundException;

    /**
     * Overloaded method of {@link #getRequestsForUserTarget(long targetUserKey, String[] requestAttributes, Date completionDate)}
     *
     * @param createDateStart
     * @param createDateEnd
     * @return
     * @throws tcAPIException
     */
    public tcResultSet getRequestsForUserTarget(long targetUserKey,
        String[] requestAttributes, Map searchCriteria,
        Date createDateStart, Date createDateEnd) throws tcAPIException , tcUserNotFoundException ;

    /**
     * Overloaded method of {@link #getRequestsForUserTarget(long targetUserKey, String[] requestAttributes, Date completionDate)}
     *
     * @param searchCriteria
     * @return
     * @throws tcAPIException
     */
    public tcResultSet getRequestsForUserTarget(long targetUserKey,
        String[] requestAttributes, Map searchCriteria)
        throws tcAPIException, tcUserNotFoundException;

    /**
     * Unlike the overload that takes a user key, this count takes its user from the criteria map,
     * and it still declares tcUserNotFoundException.
     */
    int getNumberOfRequestsCreatedByUser(Map searchCriteria)
    throws tcUserNotFoundException, tcAPIException;

  /**
   * Counts requests whose target is this user, which is not the same as requests the user created;
   * the creator counts are the separate methods further down.
   */
  int getNumberOfRequestsForTargetUser(long targetUserKey)
      throws tcAPIException, tcUserNotFoundException;

    /**
     * The organization counterpart of getRequestsForUserTarget. An unknown organization key is
     * reported through tcOrganizationNotFoundException.
     */
    public tcResultSet getRequestsForOrganizationTarget(
        long organizationKey, String[] requestAttributes)
        throws tcAPIException, tcOrganizationNotFoundException;

    /*
     * getRequestsAssignedForApproval() - This method returns a list of
     * requests that are assigned to the current user for approval.  You
     * can include requests that have been approved and / or include
     * requests that are in a pending state.
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey,
        String[] requestAttributes, boolean isPending, Date completionDate,
        int pageNumber, int pageSize, String[] sortAttributes,
        boolean ascendingOrder)
        throws tcAPIException, tcUserNotFoundException;

    /**
     * Overloaded method of {@link #getRequestsAssignedForApproval(long userKey, String[] requestAttributes, boolean isPending, Date completionDate)}
     *
     * @param isPending
     * @param completionDate
     * @return
     * @throws tcAPIException
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey,
        String[] requestAttributes, boolean isPending,
        Date completionDate) throws tcAPIException,
        tcUserNotFoundException;

    /**
     * Overloaded method of {@link #getRequestsAssignedForApproval(long userKey, String[] requestAttributes, boolean isPending, Date completionDate)}
     *
     * @param isPending
     * @return
     * @throws tcAPIException
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey,
        String[] requestAttributes, boolean isPending)
        throws tcAPIException, tcUserNotFoundException;

    /**
     * The method name is spelled this way in the interface, and callers must use that exact
     * spelling. columns names extra fields to return beyond what getRequestTargets gives.
     */
    public tcResultSet getRequestTargetsForAdditionalFeilds(long requestKey, List<String> columns)
                    throws tcAPIException, tcRequestNotFoundException;
    
    /**
     * Returns the targets attached to one request. tcRequestNotFoundException is declared for a
     * request key that does not resolve.
     */
    public tcResultSet getRequestTargets(long requestKey)
        throws tcAPIException, tcRequestNotFoundException;

    /**
     * The keys returned here are request-object keys. Methods that take requestObjectKey, such as
     * removeRequestObject and triggerRequestObject, expect these keys and not object definition
     * keys.
     */
    public tcResultSet getRequestObjects(long requestKey)
        throws tcAPIException, tcRequestNotFoundException;

    /**
     * Declares only tcAPIException, so a missing request or object cannot be reported through a
     * not-found exception here.
     */
    public boolean isResourceApprovable(long requestKey, long objectKey)
        throws tcAPIException;

    /**
     * commentType narrows the result to one kind of comment; it is the same type string that
     * addRequestComment stores.
     */
    public tcResultSet getRequestComments(long requestKey,
        String commentType)
        throws tcAPIException, tcRequestNotFoundException;

    /**
     * Lists the administrative groups on a request. The keys in the result are the requestGroupKey
     * values that updateAdministrativeGroup and removeAdministrativeGroup take.
     */
    public tcResultSet getRequestAdministrativeGroups(long requestKey)
        throws tcAPIException, tcRequestNotFoundException;

    /**
     * Reports the status history of the request as a whole. Status changes of a single resource on
     * the request come from getRequestObjectStatusHistory.
     */
    public tcResultSet getRequestStatusHistory(long requestKey)
        throws tcAPIException, tcRequestNotFoundException;

    /**
     * Reports the status history of one object on the request. tcRequestObjectInvalidException is
     * declared for an object that is not part of the given request.
     */
    public tcResultSet getRequestObjectStatusHistory(long requestKey,
        long objectKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;

    /**
     * Returns the instance keys created for one object on the request. The same request-object
     * check applies as in getRequestObjectStatusHistory.
     */
    public tcResultSet getRequestObjectTargetInstanceKeys(long requestKey,
        long objectKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;

      /*
     * Users can be added to a request via a Request Template or multiple APIs.
     * If using a Request Template or Request Dataset, pass the appropriate attribute name / value
     * of the OIM fields as underlying DB column names of out of the box fields are used which can
     * be found from DataDictionary API.
     * NOTE: When using Dataset, be sure to pass the Type Name as it is being used for data completion.
     */
      public long createRequest(Map baseAttributes)
          throws tcAttributeMissingException, tcInvalidAttributeException,
          tcRequestInvalidException, tcAPIException;


      /**
       * Unlike createRequest, this returns a String rather than a long key. Its declared
       * exceptions are the same ones user updates raise, such as tcDuplicateUserException and
       * tcInvalidManagerException.
       */
      public String createProfileModifyRequest(Map additionalAttributes)
          throws tcRequiredDataMissingException, tcAPIException,
          tcOrganizationNotFoundException, tcInvalidManagerException,
          tcDuplicateUserException, tcDataAccessException;

      /**
       * Marks creation of the request as finished. tcRequestInvalidException is declared for a
       * request key that cannot be used.
       */
      public void completeRequestCreation(long requestKey)
          throws tcAPIException, tcRequestInvalidException;

      /**
       * tcInvalidUpdateException is declared for attribute changes that are rejected.
       * initiateRequestApproval notes that a status value can also be passed through this method.
       */
      public void updateRequest(long requestKey, Map attributes)
          throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException;

      /**
       * Cancels the request with the given numeric key.
       */
      public void cancelRequest(long requestKey)
          throws tcAPIException, tcRequestInvalidException;

      /**
       * Overload that takes the request key as a String; it declares the same exceptions as the
       * long form.
       */
      public void cancelRequest(String requestKey)
          throws tcAPIException, tcRequestInvalidException;

      /**
       * Closing is a separate call from cancelRequest, and it declares the same exceptions.
       */
      public void closeRequest(long requestKey)
          throws tcAPIException, tcRequestInvalidException;

      /**
       * Bulk form of addRequestObject. It returns one key per added object, which callers need for
       * later request-object calls.
       */
      public long[] addRequestObjects(long requestKey, long[] objectKeys)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException;

      /**
       * Returns the request-object key for the added object. Later calls such as
       * removeRequestObject and triggerRequestObject take that key, not objectKey.
       */
      public long addRequestObject(long requestKey, long objectKey)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException;

      /**
       * bValidate lets the caller choose whether validation runs; the two-argument overload has no
       * such choice.
       */
      public long addRequestObject(long requestKey, long objectKey, boolean bValidate)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException;

      /**
       * requestObjectKey is a key returned by addRequestObject, not an object definition key.
       */
      public void setRequestObjectAsServiceAccountFlag(long requestKey, long requestObjectKey,
          boolean isServiceAccount)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException;

      /**
       * Takes a request-object key. A mismatched pair of request and object is reported through
       * tcRequestObjectInvalidException.
       */
      public void removeRequestObject(long requestKey, long requestObjectKey)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestObjectInvalidException;

      /**
       * Works as a pre-check for triggerRequestObject: it can raise tcObjectNotApprovedException
       * rather than returning false.
       */
      public boolean canTriggerObject(long requestKey, long requestObjectKey)
          throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException,
          tcObjectNotApprovedException;

      /**
       * Can raise tcObjectNotApprovedException, so calling canTriggerObject first lets a caller
       * avoid that failure.
       */
      public void triggerRequestObject(long requestKey, long requestObjectKey)
          throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
          tcObjectNotApprovedException;

      /**
       * Both not-found request and invalid user cases are declared as exceptions.
       */
      public void addRequestUser(long requestKey, long userKey)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestUserInvalidException;

      /**
       * The userKey must already be on the request; otherwise tcRequestUserInvalidException is
       * declared.
       */
      public void removeRequestUser(long requestKey, long userKey)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestUserInvalidException;

      /**
       * Takes an organization key, while removeRequestOrganization takes a request organization
       * key.
       */
      public void addRequestOrganization(
          long requestKey, long organizationKey)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestOrganizationInvalidException;

      /**
       * The second argument is the key of the organization on the request, not the organization
       * key itself.
       */
      public void removeRequestOrganization(
          long requestKey, long requestOrganizationKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestOrganizationInvalidException;

      /**
       * commentType is stored with the comment and filters results in getRequestComments.
       */
      public void addRequestComment(long requestKey,
          String comment, String commentType)
          throws tcAPIException, tcRequestNotFoundException,
          tcRequestCommentInvalidException;

      /**
       * canAdd and canCommit are independent flags on the group for this request.
       */
      public void addAdministrativeGroup(long requestKey,
          long groupKey, boolean canAdd, boolean canCommit)
          throws tcAPIException, tcGroupNotFoundException,
                tcRequestNotFoundException;

      /**
       * Addresses the group by its key on the request, as returned from
       * getRequestAdministrativeGroups.
       */
      public void updateAdministrativeGroup(long requestKey,
          long requestGroupKey, boolean canAdd, boolean canCommit)
          throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException,
          tcRequestNotFoundException;

      /**
       * tcRequestGroupInvalidException is declared in addition to the exceptions of
       * updateAdministrativeGroup.
       */
      public void removeAdministrativeGroup(long requestKey,
          long requestGroupKey)
          throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException,
          tcRequestNotFoundException, tcRequestGroupInvalidException;

      /**
       * tcAdministratorAlreadyAssignedException is declared for a request that already has an
       * assigned administrator.
       */
      public void assignRequestToUser(long requestKey, long userKey)
      throws tcAdministratorAlreadyAssignedException, tcAPIException,
      tcInvalidUserException, tcRequestNotFoundException,
      tcUserNotFoundException;

      /**
       * The answer depends on both the request and the user, and a failed lookup surfaces only as
       * tcAPIException.
       */
      public boolean isRequestCancellable(long requestKey, long userKey)
          throws tcAPIException;

      /**
       * Per-user check that works the same way as isRequestCancellable.
       */
      public boolean isRequestUpdatable(long requestKey, long userKey)
          throws tcAPIException;

      /**
       * Per-user check that works the same way as isRequestCancellable.
       */
      public boolean isRequestApprovable(long requestKey, long userKey)
          throws tcAPIException;

      /**
       * Returns the roles the user holds on this request, one entry per role.
       */
      public String[] getRequestRoles(long requestKey, long userKey)
          throws tcAPIException;

      /**
       * Returns the response codes available to this user; these are the values setRequestResponse
       * takes.
       */
      public String[] getRequestResponses(long requestKey, long userKey)
          throws tcAPIException;

      /**
       * tcAwaitingObjectDataCompletionException and tcAwaitingApprovalDataCompletionException are
       * declared for requests whose data is not yet complete.
       */
      public void setRequestResponse(long requestKey,
          long taskKey, String responseCode)
          throws tcAPIException, tcInvalidResponseException,
          tcAwaitingObjectDataCompletionException,
          tcAwaitingApprovalDataCompletionException;

      /**
       * tcRequestApprovedException is declared for requests already approved, where asking for
       * more info no longer applies.
       */
      public void requestMoreInfoFromUser(long requestKey,
          long targetUserKey)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * The same as requestMoreInfoFromUser, with a comment attached.
       */
      public void requestMoreInfoFromUserWithComment(
          long requestKey,
          long targetUserKey, String comment)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * Also takes an organization key, which tells it which resource target the request for more
       * info is about.
       */
      public void requestMoreInfoFromUserForResource(
          long requestKey, long targetUserKey,
          long targetOrganizationKey)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * Combines the organization target with a comment.
       */
      public void requestMoreInfoFromUserWithCommentForResource(
          long requestKey, long targetUserKey,
          long targetOrganizationKey, String comment)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * Takes a task key instead of a user key; the group comes from that task.
       */
      public void requestMoreInfoFromGroup(long requestKey,
          long taskKey)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * The same as requestMoreInfoFromGroup, with a comment attached.
       */
      public void requestMoreInfoFromGroupWithComment(
          long requestKey,
          long taskKey, String comment)
          throws tcAPIException, tcInvalidResponseException,
          tcRequestApprovedException;

      /**
       * Returns the request types as plain names.
       */
      public String[] getRequestTypes()
          throws tcAPIException;

      /**
       * Each row of the result is one stage of the request.
       */
      public String[][] getRequestStages(long requestKey)
          throws tcAPIException;

      /**
       * tcQueueNotFoundException is declared for an unknown queue key.
       */
      public tcResultSet getRequestsForQueue(long queueKey)
          throws tcQueueNotFoundException, tcAPIException;

      /**
       * statusCodes filters on the short status codes listed above findRequests.
       */
      public tcResultSet getRequestsForQueueByStatus(long queueKey,
          String[] statusCodes)
          throws tcQueueNotFoundException, tcAPIException;

      /**
       * The reverse of getRequestsForQueue: it lists the queues for one request.
       */
      public tcResultSet getQueuesForRequest(long requestKey)
          throws tcRequestNotFoundException, tcAPIException;

      /**
       * Both request and queue must exist, or the matching not-found exception is declared.
       */
      public void assignQueue(long requestKey, long queueKey)
          throws tcRequestNotFoundException,
          tcQueueNotFoundException, tcAPIException;

      /**
       * The reverse of assignQueue, with the same exceptions.
       */
      public void removeQueue(long requestKey, long queueKey)
          throws tcRequestNotFoundException,
          tcQueueNotFoundException, tcAPIException;

      /**
       * Queues one object on the request instead of the whole request.
       */
      public void assignRequestObjectToQueue(long requestKey,
          long objectKey, long queueKey)
          throws tcRequestNotFoundException,
          tcQueueNotFoundException,
          tcRequestObjectInvalidException,
          tcAPIException;

      /**
       * Takes no queue key, so it clears whatever queue the object is in.
       */
      public void removeRequestObjectFromQueue(long requestKey,
          long objectKey)
          throws tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcAPIException;

      /**
       * adminKey is a user key, so an unknown key raises tcUserNotFoundException.
       */
      public void assignRequestObjectToQueueAdmin(long requestKey,
          long objectKey, long adminKey)
          throws tcRequestNotFoundException,
          tcUserNotFoundException,
          tcRequestObjectInvalidException,
          tcAPIException;

      /**
       * showAll widens the result beyond the default set for this user.
       */
      public tcResultSet getRequestsForAuthorization(long userKey,
          String[] columns, boolean showAll)
          throws tcAPIException, tcUserNotFoundException;

      /**
       * Call this before the instance selection methods, as the comments on them say.
       */
      public boolean requiresInstanceResolution(long requestKey)
          throws tcAPIException, tcRequestNotFoundException;

      /*
       * getInstanceResolutionListForUser() - Returns a list of available instances
       * that the specified user can be assigned for a given request-object provision.
       *
       * The list returned is based on the set of instance choices that have been
       * defined for this provision operation.  It may return an empty list (0 rows)
       * if an error occurred.
       *
       * If a valid list is returned, the users can be used to populate instance
       * choices either automatically or by user-interaction.
       *
       * It may then select an instance choice and call the selectInstancesForUser() method
       * or cause a custom rules action to occur to automatically apply processing.
       *
       * This is a wrapper method for getApplicationInstances(rqdKey, appUserKey) in
       * the Request Manager class.
       *
       */
      public tcResultSet getInstanceResolutionListForUser(long requestKey,
          long requestObjectKey, long targetUserKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestUserInvalidException;

      /**
       * The organization counterpart of getInstanceResolutionListForUser.
       */
      public tcResultSet getInstanceResolutionListForOrg(long requestKey,
          long requestObjectKey, long targetOrganizationKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestOrganizationInvalidException;

      /*
       * getInstanceResolutionOptionsForUser() - Returns a list of available instances
       * that the specified user can be assigned for a given request-object provision
       * for the specified search criteria.
       *
       * The list returned is based on searching the existing list of defined instances
       * for the provission operation matching on the instance key codes and instance
       * key values provided in the search parameters.
       *
       * The method may return an empty list (0 rows) if an error occurred or the specified
       * search conditions do not match any values.
       *
       * If a valid list is returned, the users can be used to populate instance choices
       * either automatically or by user-interaction to match the search results with a
       * selected choice.
       *
       * The method then select an instance choice that was found and call the
       * selectInstancesForUser() method or cause a custom rules action to occur to
       * automatically apply processing.
       *
       */
      public tcResultSet getInstanceResolutionOptionsForUser(long requestKey,
          long requestObjectKey, long targetUserKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestUserInvalidException,
          tcWrongRequestActionException;

      /**
       * The organization counterpart of getInstanceResolutionOptionsForUser.
       */
      public tcResultSet getInstanceResolutionOptionsForOrg(long requestKey,
          long requestObjectKey, long targetOrganizationKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestOrganizationInvalidException,
          tcWrongRequestActionException;

      /*
       * getSelectedInstancesForUser() - Returns a list of the instances currently selected
       * for the specified user on the specified request-object.  This method can be used to
       * preview the instance-information that will be provisioned for the selected user.
       * This list can also be used to determine if this selection list is valid to operate
       * on with the quoted operation - "initiateRequestApproval", "initiateProfileRequest" or
       * "initiateRequestForProvisioning".
       *
       * The method may return an empty list (0 rows) if no items have been selected or
       * an error occurs.
       *
       * A return list of 1 row and 2 columns indicates that there is no instance choice that
       * should be made for the operation.  To ensure this is the case, a call to
       * requiresInstanceResolution() should be made first.
       *
       */
      public tcResultSet getSelectedInstancesForUser(long requestKey,
          long requestObjectKey, long targetUserKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestUserInvalidException,
          tcWrongRequestActionException;

      /**
       * The organization counterpart of getSelectedInstancesForUser.
       */
      public tcResultSet getSelectedInstancesForOrg(long requestKey,
          long requestObjectKey, long targetOrganizationKey)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcRequestObjectInvalidException,
          tcRequestOrganizationInvalidException,
          tcWrongRequestActionException;

      /*
       * selectInstancesForUser() - Selects the specified instances to be assigned to the user
       * when the request-object provisioning operation is invoked.  To ensure this is the case,
       * a call to requiresInstanceResolution() should be made first.
       *
       */
      public void selectInstancesForUser(long requestKey,
          long[] instanceKeys)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcWrongRequestActionException;

      /**
       * The organization counterpart of selectInstancesForUser.
       */
      public void selectInstancesForOrganization(long requestKey,
          long[] instanceKeys)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcWrongRequestActionException;

      /*
       * deselectInstancesForUser() - Deselects the specified instances to be assigned to the user
       * when the request-object provisioning operation is invoked.  If the last item is deselected,
       * then this method acts like deleteInstancesForUser() method and deletes all instance
       * definitions for that user after deselecting the instance.  The reason for this behavior
       * is to ensure that all "deselected" items do not cause provisioning operation to schedule.
       *
       */
      public void deselectInstancesForUser(long requestKey,
          long[] instanceKeys)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcWrongRequestActionException;

      /**
       * The organization counterpart of deselectInstancesForUser; no matching rule about deleting
       * on the last deselection is stated for it.
       */
      public void deselectInstancesForOrganization(long requestKey,
          long[] instanceKeys)
          throws tcAPIException,
          tcRequestNotFoundException,
          tcWrongRequestActionException;

      /**
       * Takes the same arguments as setRequestResponse but declares no data-completion exceptions.
       */
      public void setResourceResponse(long requestKey, long taskKey,
          String responseCode)
          throws tcAPIException, tcInvalidResponseException;

      /**
       * The key is a String here, and each result row is a String array.
       */
      public String[][] getRequestHistory(String requestKey)
          throws tcRequestInvalidException, tcAPIException;

      /*
       * getRegistrationUserDetails() - This method retrieves the set of User Registration (User Creation) data
       * associated with the specified User Registration (Create User) request for use in prompting the specified user.
       *
       * This method requires the user-login and password data to be provided.  This should have been provided
       * using the methods for the password policy settings.
       *
       * This method reuses the User Creation, User Self-Registration process to set the password and then
       * passthrough the call to the method getRequestUserDetails() to retrieve the values to the calling method.
       *
       * Therefore, the method returns approximately 30 columns of information to be prompted to the user.
       * If the user requires other information, then a call to the getUserDetails(userKey) method must be
       * made after the user has completed self-registration.
       *
       * After the User Creation request has been completed, the assigned password will be in the THT_USR table.
       *
       */
      public tcResultSet getRegistrationUserDetails(long targetUserKey)
          throws tcRequestInvalidException, tcAPIException;

      /**
       * Returns true if user self-registration challenge values have been provided
       *
       * @param targetUserKey
       * @return
       * @throws tcRequestInvalidException
       * @throws tcAPIException
       */
      public boolean isUserSelfRegistrationChallengeValuesProvided(long targetUserKey)
          throws tcRequestInvalidException, tcAPIException;

      /*
       * updateRegistrationUserDetails() - This method updates the set of User Registration (User Creation)
       * data associated with the specified User Registration (Create User) request that has been filled out
       * by the specified user.
       *
       * This method requires the user-login and password data to be provided.  This should have been provided
       * using the methods for the password policy settings.
       *
       * This method reuses the User Creation, User Self-Registration process to retrieve the password
       * information from the user and then passthrough the call to the method updateRequestUserDetails() to
       * update the values in the calling method.
       *
       * Therefore, the method updates approximately 30 columns of information as entered by the user.
       * If the user changed other information, then the attributes will not be updated.
       *
       * After the User Creation request has been completed, the assigned password will be in the THT_USR table.
       * Other User Data fields will also be in the table.
       *
       */
      public void updateRegistrationUserDetails(long targetUserKey, Map attributes)
          throws tcRequestInvalidException, tcOrganizationNotFoundException,
          tcAPIException, tcInvalidManagerException, tcDuplicateUserException;

   
      /*
       * updateRequestUserDetails() - This method updates the set of User Registration (User Creation)
       * data associated with the specified User Registration (Create User) request that has been filled out
       * by the specified user.
       * The catalog values are allowed per column when user submits the request for Create user with data completion.
       * The Catalog key provided in mapping should have code key as THT_FOP._ProvField__Key.
       */ 
      public void updateRegistrationUserDetails(long reqKey, tcMapping [] attrNameValueMap)
          throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
          tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException;

      /*
       * getNumberOfApprovalTasksAssignedToUser() - to get the number of approval tasks (Request Tasks)
       * which are assigned to the user as per the request Attributes.
       */
    int getNumberOfApprovalTasksAssignedToUser(long userKey, String[] requestAttributes)
      throws tcUserNotFoundException, tcAPIException;

    /*
       * getApprovalTasksAssignedToUser() - to get the list of approval tasks (Request Tasks)
       * which are assigned to the user as per the searchCriteria.
       */
      public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map searchCriteria)
              throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException;

      /*
       * getApprovalTasksAssigned() - to get the list of approval tasks (Request Tasks)
       * which are assigned as per the Approval Task Criteria.
       */
      tcResultSet getApprovalTasksAssigned(Map searchCriteria) throws tcAPIException, tcAttributeNotFoundException;


      /*
       * getApprovalTasksAssignedToManagedUsers() - to get the list of approval tasks (Request Tasks)
       * which are assigned to the user's Reports as per the Approval Task Criteria.
       */
      public tcResultSet getApprovalTasksAssignedToManagedUsers(long userKey, Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException;


      /*
       * getApprovalTasksAssignedToSubgroups() - to get the list of approval tasks (Request Tasks)
       * which are assigned to the user's Subgroups as per the Approval Task Criteria.
       */
      public tcResultSet getApprovalTasksAssignedToSubgroups(long userKey, Map criteria, boolean includeRootGroup)
              throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException;


      /*
       * reassignApprovalTasksToUser() - Approval Task Reassignment method for Users
       *
       * The method can be used to reassign tasks for processing to another user to perform the approval
       * operation.  The method Catch Level 1 Exception and Acquires the Error information.  The
       * getErrorCode() and getErrorMessage() methods of the Exception can be used for reporting the task
       * specific status and the getErrorReason() method for reporting on the overall status.  Exceptions
       * that occur at this stage would prevent the processing from beginning.
       *
       * If a Catch Level 2 BULK EXCEPTION occurred, the getSubExceptions() method of the Bulk Exception
       * can be used for reporting the task specific status and the getErrorMessage() method for reporting
       * on the overall status.  Exceptions that occur at this stage would prevent the processing from
       * reassignating the indivual task.
       *
       */
      public void reassignApprovalTasksToUser(long[] taskKeys, long userKey)
              throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcBulkException;


      /*
       * reassignApprovalTasksToGroup() - Approval Task Reassignment method for User Groups
       *
       * The method can be used to reassign tasks for processing to another group to perform the approval
       * operation.  The method Catch Level 1 Exception and Acquires the Error information.  The
       * getErrorCode() and getErrorMessage() methods of the Exception can be used for reporting the group
       * specific status and the getErrorReason() method for reporting on the overall status.  Exceptions
       * that occur at this stage would prevent the processing from beginning.
       *
       * If a Catch Level 2 BULK EXCEPTION occurred, the getSubExceptions() method of the Bulk Exception
       * can be used for reporting the task specific status and the getErrorMessage() method for reporting
       * on the overall status.  Exceptions that occur at this stage would prevent the processing from
       * reassignating the indivual task.
       *
       */
      public void reassignApprovalTasksToGroup(long[] taskKeys, long groupKey)
              throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcBulkException;

      /**
       * Counts requests whose target is this user. includeIndicativeUsers widens the count.
       */
      public int getNumberOfRequestsCreatedForUser(long userKey, boolean includeIndicativeUsers)
          throws tcUserNotFoundException, tcAPIException;

      /**
       * Counts requests this user created. Compare the count method that takes a criteria map.
       */
      public int getNumberOfRequestsCreatedByUser(long userKey, boolean includeIndicativeUsers)
          throws tcUserNotFoundException, tcAPIException;

      /**
       * The argument is named requestKey, yet the method declares tcUserNotFoundException.
       */
      public long getNumberOfPendingRequests(long requestKey)
          throws tcUserNotFoundException, tcAPIException;

      /*
       * initiateRequestApproval() - The below method will move the request to "Waiting for Approval" status.
       * Note: To move request to "Waiting for Approval" status, you can either use this method or
       * directly call updateRequest() passing the status as "ApR"
       **/
      void initiateRequestApproval(long requestKey) throws tcInvalidStatusException, tcAPIException;

      /**
       * Keyed by process instance, not by request.
       */
      public  tcResultSet getProvisioningDetail(long processInstanceKey) throws tcAPIException;

      /**
       * Keyed by process instance, like getProvisioningDetail.
       */
      public tcResultSet getPendingApprovals(long processInstanceKey) throws tcAPIException;

    /**
     * encryptedAttributes lists the attributes that are handled as encrypted in the output.
     */
    public tcResultSet findObjects(String objectName, String[] objAttributes, String outputType, String[] reqAttributes, String[] encryptedAttributes, Map reqCriteria) throws tcAPIException;

    /**
     * Used to search request based on passed in entity attribute values
     * @param objectName
     * @param inputAttributes
     * @param outputType
     * @param searchCriteria
     * @return returns either comma seperated string or hash map based on outputtype
     * @throws tcAPIException
     */
    public tcResultSet findObjects(String objectName, String[] inputAttributes, String outputType, Map searchCriteria) throws tcAPIException;

    /**
     * String overload of removeRequestObject(long, long).
     */
    public void removeRequestObject(String requestKey, String requestObjectKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException;

    /**
     * Both keys are passed as Strings.
     */
    public tcResultSet getSelectedResolutionInstances(String requestKey, String targetUserKey) throws tcAPIException;

    /**
     * Returns an instance of RequestDetail populated with data from a JSON representation for the request.
     * <p/>
     * The request status fails to create if additional request creation fails at child process.
     * Do not assume request is created since status value is set.
     * Similarly, do not assume request is not created since there is some error message.
     *
     * @param jsonReq Its parameters should contain all information required to create a request and
     *                all relevant inputs in data set type names.
     * @param jsonResp                  response status determines if the request is created or not,
     *                    jsonResp contains the response data.
     * @return instance of RequestDetail for a request.
     */
    RequestDetail getRequestDetail(String jsonReq, String jsonResp);

    /**
     * Retrieve pending approval tasks assigned to specified user, including tasks assigned to any Indirect Groups to which user belongs
     *
     * @param targetUserKey
     * @param criteria
     * @return
     */
	public tcResultSet getPendingApprovalTasksAssignedToUser(long targetUserKey, Map criteria)
			throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException;

	/**
     * Retrieve pending approval tasks assigned to any user
     *
     * @param criteria
     * @return
     */
	public tcResultSet getPendingApprovalTasksAssigned(Map criteria) throws tcAPIException, tcAttributeNotFoundException;

	/**
     * Retrieve pending approval tasks assigned to Reports of specified user
     *
     * @param targetUserKey
     * @param criteria
     * @return
     */
	public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long targetUserKey, Map criteria)
			throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException;

	/**
     * Count open requests assigned to specified user
     *
     * @param targetUserKey
     * @return
     */
	public long getNumberOfPendingRequestsAssignedToUser(long targetUserKey) throws tcUserNotFoundException, tcAPIException;

	/**
     * Count pending approval tasks assigned to specified user, including tasks assigned to any Indirect Groups to which user belongs
     *
     * @param targetUserKey
     * @return
     */
	public int getNumberOfPendingApprovalTasksAssignedToUser(long targetUserKey)
			throws tcUserNotFoundException, tcAPIException;

	/**
     * Retrieve pending approval tasks assigned to specified user, including specified levels of Indirect Group Membership
     *
     * @param targetUserKey
     * @param criteria
     * @param includeRootGroup
     * @return
     */
	public tcResultSet getPendingApprovalTasksAssignedToSubgroups(long targetUserKey, Map criteria,
			boolean includeRootGroup) throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException;

}

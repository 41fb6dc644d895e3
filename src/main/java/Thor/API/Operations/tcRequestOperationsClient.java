/*
 * Gives callers a single request-operations object that works both in-process and across a remote
 * connection. Each method first asks the inherited isRemote(). When it is true, the method casts
 * getRemoteInterface() to tcRequestOperations and calls the same-named method with the same
 * arguments. Otherwise it casts getLocalInterface() to tcRequestOperationsLocal and makes the same
 * call. Only the remote branch catches RemoteException: a nested detail whose text names
 * Thor.API.Exceptions.IllegalInputException becomes a new IllegalInputException, and any other
 * remote failure becomes a tcAPIException carrying the RemoteException message. Results and all
 * other exceptions pass through untouched, and the class keeps no state of its own beyond what the
 * constructors hand to the base class.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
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

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcRequestOperations;
import com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocal;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.vo.RequestDetail;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/*

    Client class for the request operations.  This class implements the methods of
    tcRequestOperationsIntf.

*/

public class tcRequestOperationsClient extends tcBaseUtilityClient implements tcRequestOperationsIntf
{

    /**
     * Builds the client around an existing data provider and hands it, with a fixed label string,
     * to tcBaseUtilityClient. Every method below relies only on the isRemote(),
     * getRemoteInterface() and getLocalInterface() members inherited from that base.
     */
    public tcRequestOperationsClient(tcDataProvider dataProvider)
    {
        // Both constructors pass this same label text, so a client built from a provider and one
        // built from connection settings are labelled alike in the base class.
        super(dataProvider, "User Management API Class");
    }


    /**
     * Alternative construction from a Hashtable of connection settings. Which entries the table
     * needs, and how it becomes a remote or local link, is settled in the base class and not here.
     */
    public tcRequestOperationsClient(Hashtable conInfo)
    {
        // The table is passed through untouched; no key is read or validated here before the base
        // constructor runs.
        super(conInfo, "User Management API Class");
    }


    /**
     * Paged and sorted search. The criteria map, start record number, number of records wanted,
     * sort column names and direction flag go to the delegate in exactly this order. None of them
     * is checked first, so a null map or a zero or negative count reaches the delegate as given.
     */
    public tcResultSet findRequests(Map searchCriteria,
                                    int startRecordNumber, int totalRecordsNeeded,
                                    String[] sortOrder, boolean ascendingOrder)
        throws tcAPIException, tcAPIException
    {
        // isRemote() is asked on every call rather than cached, so each invocation takes whichever
        // branch the base class reports at that moment.
        if(isRemote())
            try
            {
                // The cast presumes the remote object implements tcRequestOperations. If it does
                // not, a ClassCastException escapes, because the handler below catches only
                // RemoteException.
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequests(searchCriteria,
                            startRecordNumber,
                            totalRecordsNeeded,
                            sortOrder,
                            ascendingOrder);
            }
            catch(RemoteException re)
            {
                // detail is the nested-cause field of RemoteException, and it is tested for null
                // first so toString() is never called on null. Example: a detail printing as
                // Thor.API.Exceptions.IllegalInputException: bad range contains the searched name,
                // so a fresh IllegalInputException with no message is thrown and the cause is not
                // attached. A null detail, or one printing as another class, leads to a
                // tcAPIException built from re.getMessage().
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequests(searchCriteria,
                        startRecordNumber,
                        totalRecordsNeeded,
                        sortOrder,
                        ascendingOrder);
    }


    /**
     * Same paged search as the five-argument overload, with the form target start and end dates
     * appended last. This method reads neither date, so a null or reversed pair is passed on
     * exactly as received.
     */
    public tcResultSet findRequests(Map searchCriteria,
                                    int startRecordNumber, int totalRecordsNeeded,
                                    String[] sortOrder, boolean ascendingOrder,
                                    Date formTargetStartDate, Date formTargetEndDate)
        throws tcAPIException, tcAPIException
    {
        // No braces surround the try, so the whole try-catch is the then-branch and the else below
        // pairs with this if. Putting any statement between the catch block and that else would
        // leave the else unmatched, which is a syntax error.
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequests(searchCriteria,
                            startRecordNumber,
                            totalRecordsNeeded,
                            sortOrder,
                            ascendingOrder,
                            formTargetStartDate,
                            formTargetEndDate);
            }
            catch(RemoteException re)
            {
                // The test is a plain substring search. It matches whether the class name appears
                // as the leading type in detail.toString() or anywhere inside the nested message
                // text.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequests(searchCriteria,
                        startRecordNumber,
                        totalRecordsNeeded,
                        sortOrder,
                        ascendingOrder,
                        formTargetStartDate,
                        formTargetEndDate);
    }


    /**
     * Unpaged search driven only by the criteria map. It passes no paging, sorting or date values,
     * so whatever the delegate does without them applies.
     */
    public tcResultSet findRequests(Map searchCriteria)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequests(searchCriteria);
            }
            catch(RemoteException re)
            {
                // Only the remote branch has a handler. On the local branch every exception from
                // the delegate, checked or unchecked, leaves this method unchanged and unwrapped.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequests(searchCriteria);
    }


    /**
     * Criteria map plus a form target date window, without paging. The fully qualified
     * java.util.Date here is the same type as the imported Date in the other overloads, so callers
     * pass identical objects to either form.
     */
    public tcResultSet findRequests(Map searchCriteria,
                                    java.util.Date formTargetStartDate,
                                    java.util.Date formTargetEndDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequests(searchCriteria, formTargetStartDate, formTargetEndDate);
            }
            catch(RemoteException re)
            {
                // RemoteException.getMessage() appends the nested detail's text when detail is
                // non-null. The tcAPIException message therefore still describes the cause, even
                // though the cause object itself is not chained.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequests(searchCriteria, formTargetStartDate, formTargetEndDate);
    }


    /**
     * Lookup by request keys. The long array goes over as is, so a null or empty array and any
     * repeated keys are handled by the delegate and not filtered here.
     */
    public tcResultSet findRequests(long[] requestKeys)
        throws tcAPIException, tcAPIException
    {
        // getRemoteInterface() is called inside the try as well, so the mapping covers any
        // RemoteException raised while obtaining or calling the remote object.
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequests(requestKeys);
            }
            catch(RemoteException re)
            {
                // A RemoteException with a null detail, for instance one built only from the text
                // connection refused, skips the name test and becomes tcAPIException with message
                // connection refused.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequests(requestKeys);
    }


    /**
     * Window search with both bounds. startDate and then endDate are forwarded in that order, with
     * no check here that the start lies before the end or that either is non-null.
     */
    public tcResultSet findRequestsByDate(Date startDate, Date endDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsByDate(startDate, endDate);
            }
            catch(RemoteException re)
            {
                // The searched name is fully qualified, so an exception class called
                // IllegalInputException in any other package does not match and ends up as
                // tcAPIException.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsByDate(startDate, endDate);
    }


    /**
     * Open-ended variant of findRequestsByDate with only a lower bound. No end date is supplied at
     * all, rather than a null one.
     */
    public tcResultSet findRequestsAfterDate(Date startDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsAfterDate(startDate);
            }
            catch(RemoteException re)
            {
                // The new IllegalInputException carries neither message nor cause, so the
                // original's text and stack trace cannot be read from it.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsAfterDate(startDate);
    }


    /**
     * Counterpart to findRequestsAfterDate carrying only an upper bound. Its single Date argument
     * is the end of the range, not a start.
     */
    public tcResultSet findRequestsBeforeDate(Date endDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsBeforeDate(endDate);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsBeforeDate(endDate);
    }


    /**
     * Status-filtered window search. The statuses array comes first, then the start and end dates,
     * mirroring findRequestsByDate with an extra leading filter. An empty array is forwarded like
     * any other.
     */
    public tcResultSet findRequestsByStatusDate(String[] statuses,
                                                Date startDate, Date endDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsByStatusDate(statuses, startDate, endDate);
            }
            catch(RemoteException re)
            {
                // Declared exceptions that the remote call throws directly, rather than wrapped in
                // a RemoteException, are not caught here and keep their own type.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsByStatusDate(statuses, startDate, endDate);
    }


    /**
     * Status filter with only a lower date bound; the status counterpart of findRequestsAfterDate.
     */
    public tcResultSet findRequestsByStatusAfterDate(String[] statuses,
                                                     Date startDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsByStatusAfterDate(statuses, startDate);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsByStatusAfterDate(statuses, startDate);
    }


    /**
     * Status filter with only an upper date bound. As in every method here, a remote failure never
     * returns an empty result; it always ends in a thrown exception.
     */
    public tcResultSet findRequestsByStatusBeforeDate(String[] statuses,
                                                      Date endDate)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findRequestsByStatusBeforeDate(statuses, endDate);
            }
            catch(RemoteException re)
            {
                // The same two outcomes apply whatever statuses were passed; the arguments play no
                // part in how a RemoteException is classified.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findRequestsByStatusBeforeDate(statuses, endDate);
    }


    /**
     * Requests for a named object, filtered by status. tcObjectNotFoundException is declared, but
     * this method never raises it itself; it can only come from the delegate call on either
     * branch.
     */
    public tcResultSet getRequestsForObject(String objectName, String[] statuses)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForObject(objectName, statuses);
            }
            catch(RemoteException re)
            {
                // Order matters in this condition: && stops at the null test, so a RemoteException
                // without detail never reaches toString().
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForObject(objectName, statuses);
    }


    /**
     * Requests whose target is the given user, filtered by statuses and a single form target date.
     * The user key is a primitive long and can never be null, but 0 or negative values are
     * forwarded unchecked.
     */
    public tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Date formTargetDate)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForUserTarget(userKey, statuses, formTargetDate);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForUserTarget(userKey, statuses, formTargetDate);
    }


    /**
     * Widest user-target query. User key, statuses, criteria map, target start date and target end
     * date are forwarded in that order to the same-named delegate method.
     */
    public tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map searchCriteria,
                                                Date targetStartDate, Date targetEndDate)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForUserTarget(userKey, statuses, searchCriteria, targetStartDate, targetEndDate);
            }
            catch(RemoteException re)
            {
                // Every remote failure ends in a throw, so no path returns a result after a
                // RemoteException.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForUserTarget(userKey, statuses, searchCriteria, targetStartDate, targetEndDate);
    }


    /**
     * User-target query with a criteria map but no dates. Java picks this overload over the
     * five-argument one purely by argument count.
     */
    public tcResultSet getRequestsForUserTarget(long userKey, String[] statuses, Map searchCriteria)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForUserTarget(userKey, statuses, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForUserTarget(userKey, statuses, searchCriteria);
    }


    /**
     * Count query that takes only a criteria map. The int comes straight from the delegate; a
     * failed remote call never yields a fallback such as 0 and always ends in one of the two
     * thrown exception types.
     */
    public int getNumberOfRequestsCreatedByUser(Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfRequestsCreatedByUser(searchCriteria);
            }
            catch(RemoteException re)
            {
                // Because the result is an int, a remote failure cannot be mistaken for a count of
                // 0; the caller sees an exception instead.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfRequestsCreatedByUser(searchCriteria);
    }


    /**
     * Counts requests aimed at one user key. The int result is returned unchanged from whichever
     * interface handled the call.
     */
    public int getNumberOfRequestsForTargetUser(long userKey)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfRequestsForTargetUser(userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfRequestsForTargetUser(userKey);
    }


    /**
     * Requests whose target is an organization key, filtered by statuses.
     * tcOrganizationNotFoundException can surface only from the delegate.
     */
    public tcResultSet getRequestsForOrganizationTarget(long orgKey, String[] statuses)
        throws tcAPIException, tcOrganizationNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForOrganizationTarget(orgKey, statuses);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForOrganizationTarget(orgKey, statuses);
    }


    /**
     * Fullest approval query. User key, statuses, parent-group flag, start date, start index,
     * fetch count, filter column names and the all-dates flag are forwarded in this order. Neither
     * paging number is bounded here, so a fetchCount of 0 or a negative startIndex reaches the
     * delegate unchanged.
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses,
                                                      boolean includeParentGroups, Date startDate,
                                                      int startIndex, int fetchCount,
                                                      String[] filterColumns, boolean allDatesIncluded)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsAssignedForApproval(userKey, statuses, includeParentGroups,
                                                           startDate, startIndex, fetchCount,
                                                           filterColumns, allDatesIncluded);
            }
            catch(RemoteException re)
            {
                // Example: a detail printing as java.net.ConnectException: Connection refused
                // contains no match. The caller gets a tcAPIException whose message, through
                // RemoteException.getMessage(), includes that nested text.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsAssignedForApproval(userKey, statuses, includeParentGroups,
                                                       startDate, startIndex, fetchCount,
                                                       filterColumns, allDatesIncluded);
    }


    /**
     * Approval query without paging or column filters: only user key, statuses, parent-group flag
     * and start date are passed.
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses,
                                                      boolean includeParentGroups, Date startDate)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsAssignedForApproval(userKey, statuses, includeParentGroups, startDate);
            }
            catch(RemoteException re)
            {
                // The boolean flag and the date have no bearing on the mapping; only the detail
                // text decides between the two thrown types.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsAssignedForApproval(userKey, statuses, includeParentGroups, startDate);
    }


    /**
     * Shortest approval query, which also drops the start date. The three overloads differ only in
     * how many trailing arguments they pass on.
     */
    public tcResultSet getRequestsAssignedForApproval(long userKey, String[] statuses,
                                                      boolean includeParentGroups)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsAssignedForApproval(userKey, statuses, includeParentGroups);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsAssignedForApproval(userKey, statuses, includeParentGroups);
    }


    /**
     * Forwards a request key and a list of additional field names. The list is not inspected, so a
     * null or empty list goes over as given.
     */
    public tcResultSet getRequestTargetsForAdditionalFeilds(long requestKey, List additionalFields)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestTargetsForAdditionalFeilds(requestKey, additionalFields);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestTargetsForAdditionalFeilds(requestKey, additionalFields);
    }


    /**
     * Target rows of one request key. tcRequestNotFoundException is declared but is raised only by
     * the delegate, never by this wrapper.
     */
    public tcResultSet getRequestTargets(long requestKey)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestTargets(requestKey);
            }
            catch(RemoteException re)
            {
                // Only the remote call is guarded. The local call below has no try, so anything it
                // throws, including unchecked exceptions, reaches the caller directly.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestTargets(requestKey);
    }


    /**
     * Objects attached to one request key. Like the other single-key getters, it is a one-call
     * delegation on each branch.
     */
    public tcResultSet getRequestObjects(long requestKey)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestObjects(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestObjects(requestKey);
    }


    /**
     * Yes/no check for a request key and resource key pair. A false result can only come from the
     * delegate; a failing remote call throws instead of answering false.
     */
    public boolean isResourceApprovable(long requestKey, long resourceKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            isResourceApprovable(requestKey, resourceKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        isResourceApprovable(requestKey, resourceKey);
    }


    /**
     * Comments on a request, narrowed by the commentType string, which is forwarded without any
     * check against known types.
     */
    public tcResultSet getRequestComments(long requestKey, String commentType)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestComments(requestKey, commentType);
            }
            catch(RemoteException re)
            {
                // Returned result sets are neither wrapped nor inspected; the caller receives the
                // delegate's tcResultSet directly on both branches.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestComments(requestKey, commentType);
    }


    /**
     * Administrative groups linked to a request key. This class keeps no record of them between
     * calls; every read goes to the delegate.
     */
    public tcResultSet getRequestAdministrativeGroups(long requestKey)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestAdministrativeGroups(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestAdministrativeGroups(requestKey);
    }


    /**
     * Status history of a whole request. The next method addresses one request object by taking an
     * extra key.
     */
    public tcResultSet getRequestStatusHistory(long requestKey)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestStatusHistory(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestStatusHistory(requestKey);
    }


    /**
     * Status history for one request object, addressed by the request key and then the request
     * object key, forwarded in that order.
     */
    public tcResultSet getRequestObjectStatusHistory(long requestKey, long requestObjectKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestObjectStatusHistory(requestKey, requestObjectKey);
            }
            catch(RemoteException re)
            {
                // detail.toString() on a typical Throwable is the class name followed by its
                // message, for example Thor.API.Exceptions.IllegalInputException: bad key. That
                // leading class name is what the search finds.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestObjectStatusHistory(requestKey, requestObjectKey);
    }


    /**
     * Target instance keys for a request object. It uses the same two-key addressing as
     * getRequestObjectStatusHistory.
     */
    public tcResultSet getRequestObjectTargetInstanceKeys(long requestKey, long requestObjectKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestObjectTargetInstanceKeys(requestKey, requestObjectKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestObjectTargetInstanceKeys(requestKey, requestObjectKey);
    }


    /**
     * Creates a profile-modify request from an attribute map and returns the delegate's String
     * unchanged. This wrapper throws none of the declared types such as tcDataAccessException or
     * tcDuplicateUserException itself; they can only propagate from the delegate.
     */
    public String createProfileModifyRequest(Map attributes)
        throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException,
               tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            createProfileModifyRequest(attributes);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        createProfileModifyRequest(attributes);
    }


    /**
     * Creates a request from an attribute map and returns the delegate's long as is. Nothing here
     * ties this call to completeRequestCreation; any order the server requires between them is not
     * enforced by this class.
     */
    public long createRequest(Map attributes)
        throws tcAttributeMissingException, tcInvalidAttributeException,
               tcRequestInvalidException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            createRequest(attributes);
            }
            catch(RemoteException re)
            {
                // A failure returns no key at all and no sentinel such as -1; the caller gets one
                // of the two mapped exceptions.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        createRequest(attributes);
    }


    /**
     * Void delegation. The method returns normally only when the delegated call returns, so
     * callers learn of a failure solely through an exception.
     */
    public void completeRequestCreation(long requestKey)
        throws tcAPIException, tcRequestInvalidException, tcAPIException
    {
        // The local call in the else branch runs outside any try, so its exceptions reach the
        // caller exactly as thrown.
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    completeRequestCreation(requestKey);
            }
            catch(RemoteException re)
            {
                // On the remote branch this translation is the caller's only signal of failure; a
                // normal return means the delegate call returned without throwing.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                completeRequestCreation(requestKey);
    }


    /**
     * Applies an attribute map to an existing request key. The map is passed on without being read
     * here, so a null or empty map reaches the delegate as is.
     */
    public void updateRequest(long requestKey, Map attributes)
        throws tcAPIException, tcRequestInvalidException,
               tcInvalidUpdateException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    updateRequest(requestKey, attributes);
            }
            catch(RemoteException re)
            {
                // An update rejected remotely with a detail naming IllegalInputException surfaces
                // as IllegalInputException. One rejected for any other wrapped reason surfaces as
                // tcAPIException.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                updateRequest(requestKey, attributes);
    }


    /**
     * Cancels by numeric key. Overload resolution picks this version for a long argument and the
     * next one for a String ID, and each calls the matching delegate overload.
     */
    public void cancelRequest(long requestKey)
        throws tcAPIException, tcRequestInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    cancelRequest(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                cancelRequest(requestKey);
    }


    /**
     * Cancels by request ID string. A bare null literal selects this overload, since null cannot
     * convert to the primitive long of the other one.
     */
    public void cancelRequest(String requestID)
        throws tcAPIException, tcRequestInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    cancelRequest(requestID);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                cancelRequest(requestID);
    }


    /**
     * Closes a request by key, with the same remote-or-local dispatch and no state kept here.
     */
    public void closeRequest(long requestKey)
        throws tcAPIException, tcRequestInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    closeRequest(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                closeRequest(requestKey);
    }


    /**
     * Adds several objects at once and returns the long array the delegate produces. Its length
     * and its order relative to objectKeys are set by the delegate.
     */
    public long[] addRequestObjects(long requestKey, long[] objectKeys)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            addRequestObjects(requestKey, objectKeys);
            }
            catch(RemoteException re)
            {
                // No partial result is built here; a failure means the caller receives no array at
                // all.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        addRequestObjects(requestKey, objectKeys);
    }


    /**
     * Single-object add returning one long. It differs from the next overload only by leaving out
     * the service-account flag, so this class does not decide what value applies for it.
     */
    public long addRequestObject(long requestKey, long objectKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            addRequestObject(requestKey, objectKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        addRequestObject(requestKey, objectKey);
    }


    /**
     * Three-argument add that carries the isServiceAccount flag through to the delegate unchanged.
     */
    public long addRequestObject(long requestKey, long objectKey, boolean isServiceAccount)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            addRequestObject(requestKey, objectKey, isServiceAccount);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        addRequestObject(requestKey, objectKey, isServiceAccount);
    }


    /**
     * Sets the service-account flag on an object already in the request. Unlike addRequestObject,
     * it returns nothing.
     */
    public void setRequestObjectAsServiceAccountFlag(long requestKey, long objectKey,
                                                     boolean isServiceAccount)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    setRequestObjectAsServiceAccountFlag(requestKey, objectKey, isServiceAccount);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                setRequestObjectAsServiceAccountFlag(requestKey, objectKey, isServiceAccount);
    }


    /**
     * Removes an object by numeric keys. The String overload near the end of the class removes by
     * request ID and object name instead.
     */
    public void removeRequestObject(long requestKey, long objectKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeRequestObject(requestKey, objectKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeRequestObject(requestKey, objectKey);
    }


    /**
     * Asks whether an object in the request can be triggered. tcObjectNotApprovedException and the
     * other declared types pass through from the delegate, and the boolean is returned unchanged.
     */
    public boolean canTriggerObject(long requestKey, long objectKey)
        throws tcAPIException, tcUserNotFoundException,
               tcRequestObjectInvalidException, tcObjectNotApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            canTriggerObject(requestKey, objectKey);
            }
            catch(RemoteException re)
            {
                // A wrapped remote error never turns into false here; it always becomes one of the
                // two thrown types.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        canTriggerObject(requestKey, objectKey);
    }


    /**
     * Triggers one request object. If a RemoteException's detail is, say, a
     * tcObjectNotApprovedException, the caller gets tcAPIException instead of that type; only
     * exceptions thrown directly by the delegate keep their own type.
     */
    public void triggerRequestObject(long requestKey, long objectKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcObjectNotApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    triggerRequestObject(requestKey, objectKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                triggerRequestObject(requestKey, objectKey);
    }


    /**
     * Adds a user key to a request. tcRequestUserInvalidException can only come back from the
     * delegate.
     */
    public void addRequestUser(long requestKey, long userKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestUserInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    addRequestUser(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                addRequestUser(requestKey, userKey);
    }


    /**
     * Mirror of addRequestUser, taking the same two keys in the same order.
     */
    public void removeRequestUser(long requestKey, long userKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestUserInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeRequestUser(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeRequestUser(requestKey, userKey);
    }


    /**
     * Adds an organization key to a request, following the same pattern as addRequestUser.
     */
    public void addRequestOrganization(long requestKey, long orgKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestOrganizationInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    addRequestOrganization(requestKey, orgKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                addRequestOrganization(requestKey, orgKey);
    }


    /**
     * Removes an organization key. Like the other void mutators it keeps nothing locally, so
     * repeating the call simply repeats the delegate call.
     */
    public void removeRequestOrganization(long requestKey, long orgKey)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestOrganizationInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeRequestOrganization(requestKey, orgKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeRequestOrganization(requestKey, orgKey);
    }


    /**
     * Adds a comment, taking the request key, then the message type, then the text. Empty or null
     * strings are not filtered here, and tcRequestCommentInvalidException can only come from the
     * delegate.
     */
    public void addRequestComment(long requestKey, String messageType, String comment)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestCommentInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    addRequestComment(requestKey, messageType, comment);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                addRequestComment(requestKey, messageType, comment);
    }


    /**
     * Links a group to a request. The read and write flags are forwarded as given, so all four
     * combinations of the two booleans pass through.
     */
    public void addAdministrativeGroup(long requestKey, long groupKey,
                                       boolean readAccess, boolean writeAccess)
        throws tcAPIException, tcGroupNotFoundException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    addAdministrativeGroup(requestKey, groupKey, readAccess, writeAccess);
            }
            catch(RemoteException re)
            {
                // The access flags take no part in error handling; a RemoteException is classified
                // only by its detail text.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                addAdministrativeGroup(requestKey, groupKey, readAccess, writeAccess);
    }


    /**
     * Takes the same four arguments as addAdministrativeGroup. tcAdminNotFoundException is also
     * declared and can only arise in the delegate.
     */
    public void updateAdministrativeGroup(long requestKey, long groupKey,
                                          boolean readAccess, boolean writeAccess)
        throws tcAPIException, tcAdminNotFoundException,
               tcGroupNotFoundException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    updateAdministrativeGroup(requestKey, groupKey, readAccess, writeAccess);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                updateAdministrativeGroup(requestKey, groupKey, readAccess, writeAccess);
    }


    /**
     * Unlinks a group. It takes no access flags and declares the longest exception list of the
     * three group methods, all of which propagate from the delegate.
     */
    public void removeAdministrativeGroup(long requestKey, long groupKey)
        throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException,
               tcRequestNotFoundException, tcRequestGroupInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeAdministrativeGroup(requestKey, groupKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeAdministrativeGroup(requestKey, groupKey);
    }


    /**
     * Assigns a request key to a user key. The declared tcAdministratorAlreadyAssignedException
     * keeps its type only when the delegate throws it directly rather than inside a
     * RemoteException.
     */
    public void assignRequestToUser(long requestKey, long userKey)
        throws tcAdministratorAlreadyAssignedException, tcAPIException,
               tcInvalidUserException, tcRequestNotFoundException,
               tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    assignRequestToUser(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                assignRequestToUser(requestKey, userKey);
    }


    /**
     * Permission check for a request and user pair. The two checks that follow share this
     * signature, and each calls its own delegate method.
     */
    public boolean isRequestCancellable(long requestKey, long userKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            isRequestCancellable(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        isRequestCancellable(requestKey, userKey);
    }


    /**
     * Same shape as isRequestCancellable; only the delegated method differs, and no result is
     * combined with the other checks.
     */
    public boolean isRequestUpdatable(long requestKey, long userKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            isRequestUpdatable(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        isRequestUpdatable(requestKey, userKey);
    }


    /**
     * Third of the request and user checks. Nothing is cached, so asking twice makes two delegate
     * calls.
     */
    public boolean isRequestApprovable(long requestKey, long userKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            isRequestApprovable(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        isRequestApprovable(requestKey, userKey);
    }


    /**
     * Returns the delegate's String array unchanged. An empty array, or null if the delegate
     * returns one, reaches the caller as is.
     */
    public String[] getRequestRoles(long requestKey, long userKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestRoles(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestRoles(requestKey, userKey);
    }


    /**
     * Lists responses for a request and user pair. setRequestResponse takes a response String, but
     * nothing here checks that String against this list.
     */
    public String[] getRequestResponses(long requestKey, long userKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestResponses(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestResponses(requestKey, userKey);
    }


    /**
     * Records a response string for a request and user. The two awaiting-completion exceptions and
     * tcInvalidResponseException are declared and, like every checked type here, can only come
     * from the delegate.
     */
    public void setRequestResponse(long requestKey, long userKey, String response)
        throws tcAPIException, tcInvalidResponseException,
               tcAwaitingObjectDataCompletionException, tcAwaitingApprovalDataCompletionException,
               tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    setRequestResponse(requestKey, userKey, response);
            }
            catch(RemoteException re)
            {
                // The response text does not appear in the mapped exception; only the
                // RemoteException message is kept.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                setRequestResponse(requestKey, userKey, response);
    }


    /**
     * Asks a user for more information on a request. The four variants that follow add a comment,
     * a resource key, or both.
     */
    public void requestMoreInfoFromUser(long requestKey, long userKey)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromUser(requestKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromUser(requestKey, userKey);
    }


    /**
     * Comment-carrying variant, with the comment placed last after the two keys.
     */
    public void requestMoreInfoFromUserWithComment(long requestKey, long userKey, String comment)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromUserWithComment(requestKey, userKey, comment);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromUserWithComment(requestKey, userKey, comment);
    }


    /**
     * Resource-specific variant taking request key, user key and resource key in that order. All
     * three are longs, so swapping them still type-checks and nothing here detects it.
     */
    public void requestMoreInfoFromUserForResource(long requestKey,
                                                   long userKey, long resourceKey)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromUserForResource(requestKey, userKey, resourceKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromUserForResource(requestKey, userKey, resourceKey);
    }


    /**
     * Fullest user variant: three keys followed by the comment.
     */
    public void requestMoreInfoFromUserWithCommentForResource(long requestKey,
                                                              long userKey,
                                                              long resourceKey,
                                                              String comment)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromUserWithCommentForResource(requestKey, userKey, resourceKey, comment);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromUserWithCommentForResource(requestKey, userKey, resourceKey, comment);
    }


    /**
     * Group counterpart of requestMoreInfoFromUser. The second long is a group key, not a user
     * key, although the types are the same.
     */
    public void requestMoreInfoFromGroup(long requestKey, long groupKey)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromGroup(requestKey, groupKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromGroup(requestKey, groupKey);
    }


    /**
     * Group variant with a comment appended after the group key.
     */
    public void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
        throws tcAPIException, tcInvalidResponseException,
               tcRequestApprovedException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    requestMoreInfoFromGroupWithComment(requestKey, groupKey, comment);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                requestMoreInfoFromGroupWithComment(requestKey, groupKey, comment);
    }


    /**
     * Takes no arguments and returns the delegate's String array, so only the branch taken and the
     * delegate's answer vary between calls.
     */
    public String[] getRequestTypes()
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestTypes();
            }
            catch(RemoteException re)
            {
                // With no arguments to blame, an IllegalInputException here can only reflect what
                // the remote side put into the RemoteException detail.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestTypes();
    }


    /**
     * Returns a two-dimensional String array whose row and column layout is defined by the
     * delegate, not here.
     */
    public String[][] getRequestStages(long requestKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestStages(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestStages(requestKey);
    }


    /**
     * Requests for one queue key. tcQueueNotFoundException is declared first but, as elsewhere,
     * this wrapper never throws it itself.
     */
    public tcResultSet getRequestsForQueue(long queueKey)
        throws tcQueueNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForQueue(queueKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForQueue(queueKey);
    }


    /**
     * Queue requests narrowed by a statuses array, forwarded without checks.
     */
    public tcResultSet getRequestsForQueueByStatus(long queueKey, String[] statuses)
        throws tcQueueNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForQueueByStatus(queueKey, statuses);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForQueueByStatus(queueKey, statuses);
    }


    /**
     * Reverse lookup from a request key to its queues.
     */
    public tcResultSet getQueuesForRequest(long requestKey)
        throws tcRequestNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getQueuesForRequest(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getQueuesForRequest(requestKey);
    }


    /**
     * Assigns a request key to a queue key. removeQueue below takes the same two keys in the same
     * order.
     */
    public void assignQueue(long requestKey, long queueKey)
        throws tcRequestNotFoundException, tcQueueNotFoundException,
               tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    assignQueue(requestKey, queueKey);
            }
            catch(RemoteException re)
            {
                // A failed assignment is reported only by exception; nothing is recorded locally
                // that would need undoing.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                assignQueue(requestKey, queueKey);
    }


    /**
     * Removes the request-queue link. Repeating it just repeats the delegate call.
     */
    public void removeQueue(long requestKey, long queueKey)
        throws tcRequestNotFoundException, tcQueueNotFoundException,
               tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeQueue(requestKey, queueKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeQueue(requestKey, queueKey);
    }


    /**
     * Puts one request object into a queue, taking request key, request object key and queue key.
     * All three are longs, so their order is not type-checked.
     */
    public void assignRequestObjectToQueue(long requestKey, long requestObjectKey, long queueKey)
        throws tcRequestNotFoundException, tcQueueNotFoundException,
               tcRequestObjectInvalidException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    assignRequestObjectToQueue(requestKey, requestObjectKey, queueKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                assignRequestObjectToQueue(requestKey, requestObjectKey, queueKey);
    }


    /**
     * Takes the object out of its queue using only the request key and request object key; no
     * queue key is passed.
     */
    public void removeRequestObjectFromQueue(long requestKey, long requestObjectKey)
        throws tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeRequestObjectFromQueue(requestKey, requestObjectKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeRequestObjectFromQueue(requestKey, requestObjectKey);
    }


    /**
     * Assigns a request object to a user key. Here the third long is a user key, unlike the queue
     * key of assignRequestObjectToQueue.
     */
    public void assignRequestObjectToQueueAdmin(long requestKey, long requestObjectKey, long userKey)
        throws tcRequestNotFoundException, tcUserNotFoundException,
               tcRequestObjectInvalidException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    assignRequestObjectToQueueAdmin(requestKey, requestObjectKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                assignRequestObjectToQueueAdmin(requestKey, requestObjectKey, userKey);
    }


    /**
     * Requests for authorization by a user, filtered by statuses, with the parent-group flag
     * passed through.
     */
    public tcResultSet getRequestsForAuthorization(long userKey, String[] statuses, boolean includeParentGroups)
        throws tcAPIException, tcUserNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestsForAuthorization(userKey, statuses, includeParentGroups);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestsForAuthorization(userKey, statuses, includeParentGroups);
    }


    /**
     * Returns the delegate's boolean for one request key. The instance-resolution methods below
     * take this request key plus further keys.
     */
    public boolean requiresInstanceResolution(long requestKey)
        throws tcAPIException, tcRequestNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            requiresInstanceResolution(requestKey);
            }
            catch(RemoteException re)
            {
                // A RemoteException here never becomes false; the caller gets an exception, not an
                // answer.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        requiresInstanceResolution(requestKey);
    }


    /**
     * Instance-resolution list for a user, addressed by request key, request object key and user
     * key.
     */
    public tcResultSet getInstanceResolutionListForUser(long requestKey, long requestObjectKey, long userKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestUserInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getInstanceResolutionListForUser(requestKey, requestObjectKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getInstanceResolutionListForUser(requestKey, requestObjectKey, userKey);
    }


    /**
     * Organization counterpart of the user list, identical in shape but with an org key last.
     */
    public tcResultSet getInstanceResolutionListForOrg(long requestKey, long requestObjectKey, long orgKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestOrganizationInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getInstanceResolutionListForOrg(requestKey, requestObjectKey, orgKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getInstanceResolutionListForOrg(requestKey, requestObjectKey, orgKey);
    }


    /**
     * Resolution options for a user. tcWrongRequestActionException joins the declared list and
     * propagates only from the delegate.
     */
    public tcResultSet getInstanceResolutionOptionsForUser(long requestKey, long requestObjectKey, long userKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestUserInvalidException, tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getInstanceResolutionOptionsForUser(requestKey, requestObjectKey, userKey);
            }
            catch(RemoteException re)
            {
                // The remote message kept in tcAPIException is the only trace of a non-matching
                // wrapped error; the original detail object is not attached.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getInstanceResolutionOptionsForUser(requestKey, requestObjectKey, userKey);
    }


    /**
     * Organization counterpart of getInstanceResolutionOptionsForUser.
     */
    public tcResultSet getInstanceResolutionOptionsForOrg(long requestKey, long requestObjectKey, long orgKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestOrganizationInvalidException, tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getInstanceResolutionOptionsForOrg(requestKey, requestObjectKey, orgKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getInstanceResolutionOptionsForOrg(requestKey, requestObjectKey, orgKey);
    }


    /**
     * Instances already selected for a user on a request object.
     */
    public tcResultSet getSelectedInstancesForUser(long requestKey, long requestObjectKey, long userKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestUserInvalidException, tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getSelectedInstancesForUser(requestKey, requestObjectKey, userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getSelectedInstancesForUser(requestKey, requestObjectKey, userKey);
    }


    /**
     * Organization counterpart of getSelectedInstancesForUser.
     */
    public tcResultSet getSelectedInstancesForOrg(long requestKey, long requestObjectKey, long orgKey)
        throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException,
               tcRequestOrganizationInvalidException, tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getSelectedInstancesForOrg(requestKey, requestObjectKey, orgKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getSelectedInstancesForOrg(requestKey, requestObjectKey, orgKey);
    }


    /**
     * Selects instance keys for a user on a request. The array is passed on with no check for
     * null, empty or repeated entries.
     */
    public void selectInstancesForUser(long requestKey, long[] instanceKeys)
        throws tcAPIException, tcRequestNotFoundException,
               tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    selectInstancesForUser(requestKey, instanceKeys);
            }
            catch(RemoteException re)
            {
                // The instance keys play no part in the mapping; only the detail text decides
                // which exception is thrown.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                selectInstancesForUser(requestKey, instanceKeys);
    }


    /**
     * Organization counterpart of selectInstancesForUser, with the same argument shape.
     */
    public void selectInstancesForOrganization(long requestKey, long[] instanceKeys)
        throws tcAPIException, tcRequestNotFoundException,
               tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    selectInstancesForOrganization(requestKey, instanceKeys);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                selectInstancesForOrganization(requestKey, instanceKeys);
    }


    /**
     * Undoes selectInstancesForUser and takes the same argument shape.
     */
    public void deselectInstancesForUser(long requestKey, long[] instanceKeys)
        throws tcAPIException, tcRequestNotFoundException,
               tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    deselectInstancesForUser(requestKey, instanceKeys);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                deselectInstancesForUser(requestKey, instanceKeys);
    }


    /**
     * Organization counterpart of deselectInstancesForUser.
     */
    public void deselectInstancesForOrganization(long requestKey, long[] instanceKeys)
        throws tcAPIException, tcRequestNotFoundException,
               tcWrongRequestActionException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    deselectInstancesForOrganization(requestKey, instanceKeys);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                deselectInstancesForOrganization(requestKey, instanceKeys);
    }


    /**
     * Records a response for one resource key of a request. setRequestResponse takes a user key in
     * that same position.
     */
    public void setResourceResponse(long requestKey, long resourceKey, String response)
        throws tcAPIException, tcInvalidResponseException, tcAPIException
    {
        if(isRemote())
            try
            {
               ((tcRequestOperations)getRemoteInterface()).
                    setResourceResponse(requestKey, resourceKey, response);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                setResourceResponse(requestKey, resourceKey, response);
    }


    /**
     * History by request ID string, returned as a two-dimensional String array whose shape the
     * delegate defines. tcRequestInvalidException comes only from the delegate.
     */
    public String[][] getRequestHistory(String requestID)
        throws tcRequestInvalidException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestHistory(requestID);
            }
            catch(RemoteException re)
            {
                // A null or blank requestID is not screened here, so any complaint about it
                // arrives through the delegate or this mapping.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestHistory(requestID);
    }


    /**
     * Registration user details for a request key, returned as a result set.
     */
    public tcResultSet getRegistrationUserDetails(long requestKey)
        throws tcRequestInvalidException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRegistrationUserDetails(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRegistrationUserDetails(requestKey);
    }


    /**
     * Returns the delegate's boolean for a request key; failures throw rather than answering
     * false.
     */
    public boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey)
            throws tcRequestInvalidException,tcAPIException, tcAPIException
     {
         if(isRemote())
             try
             {
                 return ((tcRequestOperations)getRemoteInterface()).
                             isUserSelfRegistrationChallengeValuesProvided(requestKey);
             }
             catch(RemoteException re)
             {
                 if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                     throw new IllegalInputException();
                 else
                     throw new tcAPIException(re.getMessage());
             }
         else
             return ((tcRequestOperationsLocal)getLocalInterface()).
                         isUserSelfRegistrationChallengeValuesProvided(requestKey);
     }


    /**
     * Updates registration details from a Map. The next overload takes a tcMapping array instead
     * and also declares tcDataAccessException.
     */
    public void updateRegistrationUserDetails(long requestKey, Map attributes)
        throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
               tcInvalidManagerException, tcDuplicateUserException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    updateRegistrationUserDetails(requestKey, attributes);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                updateRegistrationUserDetails(requestKey, attributes);
    }


    /**
     * Array form of updateRegistrationUserDetails. Java picks it when the second argument's static
     * type is tcMapping[]; a bare null matches both forms and needs a cast to choose one.
     */
    public void updateRegistrationUserDetails(long requestKey, tcMapping[] values)
        throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
               tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    updateRegistrationUserDetails(requestKey, values);
            }
            catch(RemoteException re)
            {
                // tcDataAccessException is not caught anywhere here; if the delegate throws it
                // directly it reaches the caller unchanged.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                updateRegistrationUserDetails(requestKey, values);
    }


    /**
     * Count of approval tasks for a user, filtered by statuses and returned as an int.
     */
    public int getNumberOfApprovalTasksAssignedToUser(long userKey, String[] statuses)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfApprovalTasksAssignedToUser(userKey, statuses);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfApprovalTasksAssignedToUser(userKey, statuses);
    }


    /**
     * Approval tasks for a user, filtered by a criteria map. tcAttributeNotFoundException can only
     * come from the delegate.
     */
    public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getApprovalTasksAssignedToUser(userKey, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getApprovalTasksAssignedToUser(userKey, searchCriteria);
    }


    /**
     * Same kind of query without a user key; only the criteria map is forwarded.
     */
    public tcResultSet getApprovalTasksAssigned(Map searchCriteria)
        throws tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getApprovalTasksAssigned(searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getApprovalTasksAssigned(searchCriteria);
    }


    /**
     * Approval tasks tied to a manager key, with a criteria map.
     */
    public tcResultSet getApprovalTasksAssignedToManagedUsers(long mgrKey, Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getApprovalTasksAssignedToManagedUsers(mgrKey, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getApprovalTasksAssignedToManagedUsers(mgrKey, searchCriteria);
    }


    /**
     * Reassigns a batch of task keys to one user. This wrapper does not split the array, so the
     * delegate sees all keys in a single call, and tcBulkException can only come from it.
     */
    public void reassignApprovalTasksToUser(long[] taskKeys, long userKey)
        throws tcAPIException, tcUserNotFoundException,
               tcTaskNotFoundException, tcBulkException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    reassignApprovalTasksToUser(taskKeys, userKey);
            }
            catch(RemoteException re)
            {
                // A bulk failure wrapped in a RemoteException surfaces as tcAPIException, not
                // tcBulkException, unless its detail text names IllegalInputException.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                reassignApprovalTasksToUser(taskKeys, userKey);
    }


    /**
     * Group counterpart of reassignApprovalTasksToUser, taking a group key in place of the user
     * key.
     */
    public void reassignApprovalTasksToGroup(long[] taskKeys, long grpKey)
        throws tcAPIException, tcGroupNotFoundException,
               tcTaskNotFoundException, tcBulkException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    reassignApprovalTasksToGroup(taskKeys, grpKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                reassignApprovalTasksToGroup(taskKeys, grpKey);
    }


    /**
     * Count for a user with a membership flag, returned as an int.
     */
    public int getNumberOfRequestsCreatedForUser(long userKey, boolean includeIndirectMembershipThroughUsergroups)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfRequestsCreatedForUser(userKey, includeIndirectMembershipThroughUsergroups);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfRequestsCreatedForUser(userKey, includeIndirectMembershipThroughUsergroups);
    }


    /**
     * Overload of the Map-based getNumberOfRequestsCreatedByUser; a long plus a boolean selects
     * this one.
     */
    public int getNumberOfRequestsCreatedByUser(long userKey, boolean includeIndirectReports)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfRequestsCreatedByUser(userKey, includeIndirectReports);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfRequestsCreatedByUser(userKey, includeIndirectReports);
    }


    /**
     * Returns a long count, unlike the int counts elsewhere in the class.
     */
    public long getNumberOfPendingRequests(long userKey)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfPendingRequests(userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfPendingRequests(userKey);
    }


    /**
     * Starts approval for a request key. tcInvalidStatusException propagates from the delegate
     * only.
     */
    public void initiateRequestApproval(long requestKey)
        throws tcInvalidStatusException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    initiateRequestApproval(requestKey);
            }
            catch(RemoteException re)
            {
                // A void call that fails remotely leaves the caller only the mapped exception to
                // go on.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                initiateRequestApproval(requestKey);
    }


    /**
     * Takes a task key rather than a request key and returns the delegate's result set.
     */
    public tcResultSet getProvisioningDetail(long taskKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getProvisioningDetail(taskKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getProvisioningDetail(taskKey);
    }


    /**
     * Pending approvals for one request key.
     */
    public tcResultSet getPendingApprovals(long requestKey)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getPendingApprovals(requestKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getPendingApprovals(requestKey);
    }


    /**
     * Six-argument object search taking object name, its attribute names, object type name, that
     * type's attribute names, request-type attribute names, then the criteria map. The three
     * String arrays share a type, so swapping them still type-checks.
     */
    public tcResultSet findObjects(String objectName, String[] attributeNames,
                                   String objectTypeName, String[] objectTypeAttributeNames,
                                   String[] requestTypeAttributeNames, Map searchCriteria)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findObjects(objectName, attributeNames,
                                        objectTypeName, objectTypeAttributeNames,
                                        requestTypeAttributeNames, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findObjects(objectName, attributeNames,
                                    objectTypeName, objectTypeAttributeNames,
                                    requestTypeAttributeNames, searchCriteria);
    }


    /**
     * Shorter object search, with no type or request-type attribute lists.
     */
    public tcResultSet findObjects(String objectName, String[] attributeNames,
                                   String objectTypeName, Map searchCriteria)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            findObjects(objectName, attributeNames,
                                        objectTypeName, searchCriteria);
            }
            catch(RemoteException re)
            {
                // The mapping is the same for both findObjects overloads; neither looks at its
                // arguments when classifying a RemoteException.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        findObjects(objectName, attributeNames,
                                    objectTypeName, searchCriteria);
    }


    /**
     * String-keyed removal by request ID and object name. The removeRequestObject overloads are
     * told apart by String versus long arguments.
     */
    public void removeRequestObject(String requestID, String objectName)
        throws tcAPIException, tcRequestNotFoundException,
               tcRequestObjectInvalidException, tcAPIException
    {
        if(isRemote())
            try
            {
                ((tcRequestOperations)getRemoteInterface()).
                    removeRequestObject(requestID, objectName);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            ((tcRequestOperationsLocal)getLocalInterface()).
                removeRequestObject(requestID, objectName);
    }


    /**
     * Selected resolution instances, addressed by request ID and object name.
     */
    public tcResultSet getSelectedResolutionInstances(String requestID, String objectName)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getSelectedResolutionInstances(requestID, objectName);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getSelectedResolutionInstances(requestID, objectName);
    }


    /**
     * Approval tasks for subgroups of a user group key, with a criteria map and a membership flag.
     */
    public tcResultSet getApprovalTasksAssignedToSubgroups(long userGroupKey, Map searchCriteria,
                                                           boolean includeIndirectMembershipThroughUsergroups)
        throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getApprovalTasksAssignedToSubgroups(userGroupKey, searchCriteria, includeIndirectMembershipThroughUsergroups);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getApprovalTasksAssignedToSubgroups(userGroupKey, searchCriteria, includeIndirectMembershipThroughUsergroups);
    }


    /**
     * Returns a RequestDetail for a request ID and object name. Only tcAPIException is declared,
     * so any checked exception the delegate calls can throw must fit that declaration.
     */
    public RequestDetail getRequestDetail(String requestID, String objectName)
        throws tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getRequestDetail(requestID, objectName);
            }
            catch(RemoteException re)
            {
                // The RequestDetail is returned only on success; a failure never yields a null
                // detail, only a thrown exception.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getRequestDetail(requestID, objectName);
    }


    /**
     * Pending approval tasks for a user, filtered by a criteria map.
     */
    public tcResultSet getPendingApprovalTasksAssignedToUser(long userKey, Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getPendingApprovalTasksAssignedToUser(userKey, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getPendingApprovalTasksAssignedToUser(userKey, searchCriteria);
    }


    /**
     * Pending approval tasks with no user key; only the criteria map is forwarded.
     */
    public tcResultSet getPendingApprovalTasksAssigned(Map searchCriteria)
        throws tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getPendingApprovalTasksAssigned(searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getPendingApprovalTasksAssigned(searchCriteria);
    }


    /**
     * Pending approval tasks tied to a manager user key, with a criteria map.
     */
    public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(long managerUserKey, Map searchCriteria)
        throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getPendingApprovalTasksAssignedToManagedUsers(managerUserKey, searchCriteria);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getPendingApprovalTasksAssignedToManagedUsers(managerUserKey, searchCriteria);
    }


    /**
     * Pending-request count for a user, returned as a long.
     */
    public long getNumberOfPendingRequestsAssignedToUser(long userKey)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfPendingRequestsAssignedToUser(userKey);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfPendingRequestsAssignedToUser(userKey);
    }


    /**
     * Pending approval-task count for a user, returned as an int.
     */
    public int getNumberOfPendingApprovalTasksAssignedToUser(long userKey)
        throws tcUserNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getNumberOfPendingApprovalTasksAssignedToUser(userKey);
            }
            catch(RemoteException re)
            {
                // As with the other counts, a remote failure is never reported as 0; it is always
                // thrown.
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getNumberOfPendingApprovalTasksAssignedToUser(userKey);
    }


    /**
     * Subgroup query with the multiLevel flag passed in third position, after the user key and
     * criteria map.
     */
    public tcResultSet getPendingApprovalTasksAssignedToSubgroups(long userKey, Map searchCriteria, boolean multiLevel)
        throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((tcRequestOperations)getRemoteInterface()).
                            getPendingApprovalTasksAssignedToSubgroups(userKey, searchCriteria, multiLevel);
            }
            catch(RemoteException re)
            {
                if(re.detail != null && re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(re.getMessage());
            }
        else
            return ((tcRequestOperationsLocal)getLocalInterface()).
                        getPendingApprovalTasksAssignedToSubgroups(userKey, searchCriteria, multiLevel);
    }
}

/*
 * Wraps another group-operations object so that a chosen set of its calls is retried with growing
 * waits, while every other interface method refuses the call outright. Each supported method
 * builds a fresh anonymous RetryHandler whose doRealOperation makes the same call on the delegate
 * with the caller's arguments, then calls invoke. invoke repeats that call after each Exception
 * until one attempt returns, and its Object result is cast back to the method's return type. If
 * every attempt fails, rethrow hands the last attempt's exception to the caller unchanged. The
 * only state that calls share is the delegate and the logger; each call keeps its own attempt
 * counter and wait in its own handler.
 */
package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.vo.DataObjectPermissions;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Delegates to another tcGroupOperationsIntf and runs the calls it supports through RetryHandler.
 * Every other interface method throws UnsupportedOperationException and never reaches the
 * delegate.
 */
public class GroupOperationsWrapper implements tcGroupOperationsIntf {
    /**
     * Total number of attempts, counting the first call, not only the retries.
     */
    private static final int MAX_TRY_COUNT = 10;
    /**
     * Wait in milliseconds after the first failure. Each later wait is the previous one times
     * RETRY_ESCALATION_FACTOR, truncated to a whole millisecond.
     */
    private static final long INIT_RETRY_SLEEP = 132;
    /**
     * Waits grow as 132, 213, 344, 556, 899, 1454, 2352, 3805, 6156 and 9960 ms, about 26 s in all
     * when every one of the ten attempts fails.
     */
    private static final double RETRY_ESCALATION_FACTOR = 1.618; //golden ratio
    
    /**
     * Holds the delegate as given. Every supported call fails on each attempt if this is null,
     * because the resulting exception is caught and retried like any other.
     */
    private final tcGroupOperationsIntf wrapped;
    /**
     * Only RetryHandler writes to this logger, and only at debug level, so retries leave no trace
     * when debug logging is off.
     */
    private static Log LOG = LogFactory.getLog(GroupOperationsWrapper.class);    
    

    /**
     * Any implementation of the interface can be passed in, including another wrapper, in which
     * case the retries multiply.
     */
    public GroupOperationsWrapper(tcGroupOperationsIntf tcgo) {
        // Stored without a check, so a null delegate is not noticed here, only when a supported
        // method runs.
        wrapped = tcgo;
        
    }



    /**
     * Fields and parameters used inside RetryHandler bodies must be final because the anonymous
     * subclass captures them.
     */
    public void addAdministrator(final long groupKey, final long adminKey, final boolean flagOne, final boolean flagTwo) throws tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException,
        tcAPIException {
        // A new handler per call means concurrent calls on one wrapper do not share an attempt
        // count or a wait time.
        new RetryHandler("addAdministrator"){
            protected Object doRealOperation() throws Exception {
                // Both flags are forwarded as given. If a failed attempt had already added the
                // administrator, the next attempt adds it again, and whatever that throws is
                // retried like any other failure.
                wrapped.addAdministrator(groupKey, adminKey, flagOne, flagTwo);
                // A void operation returns null, and the caller of invoke ignores it.
                return null;
            }
        }.invoke();
    }

    /**
     * Throws at once, without retry and without touching the delegate, so callers get an unchecked
     * exception rather than any of the declared checked ones.
     */
    public void addAdministrators(long groupKey, long[] adminKeys, boolean[] flagOnes, boolean[] flagTwos) throws tcAdminNotFoundException, tcAdminGroupInvalidException,
        tcGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * The member-group operations all throw here, unlike the member-user operations, several of
     * which are forwarded.
     */
    public void addMemberGroup(long groupKey, long memberGroupKey) throws tcGroupNotFoundException,
        tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMemberGroups(long groupKey, long[] memberGroupKeys) throws tcGroupNotFoundException,
        tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * Only this two-argument form is retried. The overload that also takes isPrimary throws
     * UnsupportedOperationException.
     */
    public void addMemberUser(final long groupKey, final long userKey) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
        new RetryHandler("addMemberUser"){
            protected Object doRealOperation() throws Exception {
                // The keys are forwarded as primitives captured when the handler was built, so
                // every attempt uses the same pair.
                wrapped.addMemberUser(groupKey, userKey);
                return null;
            }
        }.invoke();
        
    }

    /**
     * The array itself is captured, not a copy of it, so every attempt passes the same array
     * object to the delegate.
     */
    public void addMemberUsers(final long groupKey, final long[] userKeys) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
        new RetryHandler("addMemberUsers"){
            protected Object doRealOperation() throws Exception {
                // The array is forwarded without a null or length check; whatever the delegate
                // throws for it is retried like any other failure.
                wrapped.addMemberUsers(groupKey, userKeys);
                return null;
            }
        }.invoke();
        
    }

    /**
     * The delegate's primitive result is boxed here because doRealOperation has to return an
     * Object.
     */
    public long createGroup(final Map attributes) throws tcDuplicateGroupException, tcInvalidAttributeException, tcAPIException {
        // The cast to Long matches the boxing done inside doRealOperation, so both must change
        // together.
        Long retval = (Long) new RetryHandler("createGroup"){
            // The anonymous body runs inside invoke, so every createGroup attempt asks the
            // delegate to create the group again with the same attribute map.
            protected Object doRealOperation() throws Exception {
                // Boxing the returned key is what lets the cast in the caller succeed; a primitive
                // cannot travel through the Object return of doRealOperation.
                return new Long(wrapped.createGroup(attributes));
            }
        }.invoke();
        
        // The value is never null here, because doRealOperation can only return a newly built Long
        // and a failing attempt returns nothing.
        return retval.longValue();
    }

    /**
     * Priority changes for member groups and member users are both refused here and in the
     * increase and set variants further down.
     */
    public void decreaseMemberGroupPriority(long groupKey, long memberGroupKey) throws tcGroupNotFoundException,
        tcMemberGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void decreaseMemberUserPriority(long groupKey, long userKey) throws tcUserNotFoundException, tcGroupNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * A null result from the delegate counts as a success and is returned as null without another
     * attempt.
     */
    public tcResultSet findGroups(final Map criteria) throws tcAPIException {
        // The overloads share the label "findGroups" in log messages, so the retry logs do not
        // show which overload ran.
        tcResultSet retVal = (tcResultSet) new RetryHandler("findGroups"){
            protected Object doRealOperation() throws Exception {
                // The criteria map is captured by reference, so a change the caller makes to it
                // while waits are in progress is seen by the next attempt.
                return wrapped.findGroups(criteria);
            }
        }.invoke();
        
        // The cast above already fixed the type, so a delegate that returned something other than
        // a tcResultSet would raise ClassCastException here, outside the retry loop.
        return retVal;
    }

    /**
     * The option string is forwarded unchanged on every attempt, along with the same criteria map.
     */
    public tcResultSet findGroups(final Map criteria, final String option) throws tcAPIException {
        tcResultSet retVal = (tcResultSet) new RetryHandler("findGroups"){
            protected Object doRealOperation() throws Exception {
                return wrapped.findGroups(criteria, option);
            }
        }.invoke();
        
        return retVal;
    }

    /**
     * The administrator queries are refused, in both the key form and the criteria-map form
     * further down.
     */
    public tcResultSet getAdministrators(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedMemberUsers(long groupKey, Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedMemberGroups(long groupKey, Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedAdministrators(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * Returns the invoke result directly; the cast is the only conversion, and a null from the
     * delegate passes through unchanged.
     */
    public tcResultSet getAllMemberUsers(final long groupKey) throws tcGroupNotFoundException, tcAPIException {
        return (tcResultSet) new RetryHandler("getAllMemberUsers"){
            protected Object doRealOperation() throws Exception {
                return wrapped.getAllMemberUsers(groupKey);
            }
        }.invoke();
    }

    /**
     * Paging and sort arguments go to the delegate unchanged; every retry repeats the same page
     * request.
     */
    public tcResultSet getAllMemberUsers(final long groupKey, final int pageStart, final int pageSize, final String sortBy, final boolean ascending)
        throws tcGroupNotFoundException, tcAPIException {
        // The five arguments are captured once, so a retry cannot move on to another page or
        // change the sort order.
        return (tcResultSet) new RetryHandler("getAllMemberUsers"){
            protected Object doRealOperation() throws Exception {
                return wrapped.getAllMemberUsers(groupKey,pageStart, pageSize, sortBy, ascending);
            }
        }.invoke();
    }

    public tcResultSet getMemberGroups(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMemberGroups(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcDataSetData getAllMemberGroupsData(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllParentGroups(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * This membership check returns a boxed Boolean in the interface, but it is refused here and
     * never reaches the delegate.
     */
    public Boolean isUserGroupMember(long groupKey, long userKey) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getMemberUsers(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void increaseMemberGroupPriority(long groupKey, long memberGroupKey) throws tcGroupNotFoundException,
        tcMemberGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void increaseMemberUserPriority(long groupKey, long userKey) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeAdministrator(long groupKey, long adminKey) throws tcGroupNotFoundException, tcAdminNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeAdministrators(long groupKey, long[] adminKeys) throws tcAdminNotFoundException, tcGroupNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMemberGroup(long groupKey, long memberGroupKey) throws tcGroupNotFoundException, tcMemberGroupNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMemberGroups(long groupKey, long[] memberGroupKeys) throws tcGroupNotFoundException,
        tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMemberUser(long groupKey, long userKey) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * The same key array is passed again on every attempt, so any change the caller makes to it
     * between attempts is seen by the delegate.
     */
    public void removeMemberUsers(final long groupKey, final long[] userKeys) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
        // This is the only removal operation that is forwarded. The single-user removeMemberUser
        // throws UnsupportedOperationException.
        new RetryHandler("removeMemberUsers"){
            protected Object doRealOperation() throws Exception {
                // If an earlier attempt had already removed some of the users, the repeated call
                // is made with the full array again.
                wrapped.removeMemberUsers(groupKey, userKeys);
                return null;
            }
        }.invoke();
        
    }

    public void setMemberGroupPriority(long groupKey, long memberGroupKey, int priority) throws tcGroupNotFoundException,
        tcMemberGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void setMemberUserPriority(long groupKey, long userKey, int priority) throws tcGroupNotFoundException, tcUserNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void updateAdministrator(long groupKey, long adminKey, boolean flagOne, boolean flagTwo) throws tcGroupNotFoundException,
        tcAdminNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void updateAdministrators(long groupKey, long[] adminKeys, boolean[] flagOnes, boolean[] flagTwos)
        throws tcAdminNotFoundException, tcGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * Updates take a result set plus a map. Like every other refused method, this one throws
     * before reading either argument.
     */
    public void updateGroup(tcResultSet groups, Map attributes) throws tcGroupNotFoundException, tcStaleDataUpdateException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * The form, menu item, provision policy, membership rule, object permission and report
     * operations below are all refused, with one exception: getAssignedProvisionPolicies.
     */
    public void addForm(long groupKey, long formKey, long extraKey, int rank, int sequence) throws tcGroupNotFoundException,
        tcFormNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addForms(long groupKey, long[] formKeys, long[] extraKeys, int[] ranks, int[] sequences) throws tcGroupNotFoundException,
        tcFormNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeForm(long groupKey, long formKey) throws tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeForms(long groupKey, long[] formKeys) throws tcGroupNotFoundException, tcFormNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedForms(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedForms(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllForms() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMenuItem(long groupKey, long menuItemKey) throws tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMenuItems(long groupKey, long[] menuItemKeys) throws tcGroupNotFoundException, tcFormNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMenuItem(long groupKey, long menuItemKey) throws tcGroupNotFoundException, tcFormNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMenuItems(long groupKey, long[] menuItemKeys) throws tcGroupNotFoundException, tcFormNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedMenuItems(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedMenuItems(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMenuItems() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addProvisionPolicy(long groupKey, long policyKey) throws tcGroupNotFoundException, tcPolicyNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addProvisionPolicies(long groupKey, long[] policyKeys) throws tcGroupNotFoundException, tcPolicyNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeProvisionPolicy(long groupKey, long policyKey) throws tcGroupNotFoundException, tcPolicyNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeProvisionPolicies(long groupKey, long[] policyKeys) throws tcGroupNotFoundException,
        tcPolicyNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * The only provision-policy operation that is forwarded, and it is read-only; assigning,
     * unassigning and listing all policies throw.
     */
    public tcResultSet getAssignedProvisionPolicies(final long groupKey) throws tcGroupNotFoundException, tcAPIException {
        return (tcResultSet) new RetryHandler("getAssignedProvisionPolicies"){
            protected Object doRealOperation() throws Exception {
                // groupKey is a captured final primitive, so each attempt queries the same group.
                return wrapped.getAssignedProvisionPolicies(groupKey);
            }
        }.invoke();
    }

    public tcResultSet getUnassignedProvisionPolicies(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllProvisionPolicies() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMembershipRule(long groupKey, long ruleKey) throws tcGroupNotFoundException, tcRuleNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMembershipRules(long groupKey, long[] ruleKeys) throws tcGroupNotFoundException, tcRuleNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMembershipRule(long groupKey, long ruleKey) throws tcGroupNotFoundException, tcRuleNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeMembershipRules(long groupKey, long[] ruleKeys) throws tcGroupNotFoundException, tcRuleNotFoundException,
        tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedMembershipRules(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedMembershipRules(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMembershipRules() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addObjectPermission(long groupKey, long objectKey, boolean flagOne, boolean flagTwo, boolean flagThree)
        throws tcGroupNotFoundException, tcDataObjectNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addObjectPermissions(long groupKey, long[] objectKeys, boolean[] flagOnes, boolean[] flagTwos, boolean[] flagThrees)
        throws tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeObjectPermission(long groupKey, long objectKey) throws tcGroupNotFoundException, tcDataObjectNotFoundException,
        tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeObjectPermissions(long groupKey, long[] objectKeys) throws tcGroupNotFoundException,
        tcDataObjectNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedObjectPermissions(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedObjectPermissions(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * Overloads with isPrimary are refused even though their two-argument forms are retried, so
     * the choice of overload decides whether the call reaches the delegate.
     */
    public void addMemberUser(long groupKey, long userKey, boolean isPrimary) throws tcGroupNotFoundException,
        tcUserNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addMemberUsers(long groupKey, long[] userKeys, boolean isPrimary) throws tcGroupNotFoundException,
        tcUserNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAdministrators(Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedAdministrators(Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedObjectPermissions(Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedObjectPermissions(Map criteria) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllObjectPermissions() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void updateObjectPermission(long groupKey, long objectKey, Map attributes) throws tcGroupNotFoundException,
        tcDataObjectNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * Retried like the rest. If the first attempt deleted the group and then failed, the next
     * attempt asks the delegate to delete it again, and that failure is retried too.
     */
    public void deleteGroup(final long groupKey) throws tcGroupNotFoundException, tcAPIException {
        new RetryHandler("deleteGroup"){
            protected Object doRealOperation() throws Exception {
                wrapped.deleteGroup(groupKey);
                return null;
            }
        }.invoke();
        
    }

    /**
     * A retry repeats the whole batch call with the same keys.
     */
    public void deleteGroups(final long[] groupKeys) throws tcGroupNotFoundException, tcAPIException {
        new RetryHandler("deleteGroups"){
            protected Object doRealOperation() throws Exception {
                // The array reference is forwarded unchanged; the wrapper neither checks for null
                // nor splits the batch across attempts.
                wrapped.deleteGroups(groupKeys);
                return null;
            }
        }.invoke();
    }

    /**
     * Both forms of getAllMembers are refused, although getAllMemberUsers with the same paging
     * arguments is forwarded.
     */
    public tcResultSet getAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMembers(long groupKey, int pageStart, int pageSize, String sortBy, boolean ascending)
        throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void updateObjectPermissions(long groupKey, DataObjectPermissions[] objectsPermissions) throws tcGroupNotFoundException,
        tcDataObjectNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet findUnAssignedGroups(Map criteria, long groupKey) throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAssignedReports(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getUnassignedReports(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void addReports(long groupKey, long[] reportKeys) throws tcGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public void removeReports(long groupKey, long[] reportKeys) throws tcGroupNotFoundException, tcBulkException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMemberUsersAndGroups(long groupKey) throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    public tcResultSet getAllMemberUsersAndGroups(long groupKey, int pageStart, int pageSize, String sortBy, boolean ascending)
        throws tcGroupNotFoundException, tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * getName is refused as well, so even descriptive calls on this wrapper fail.
     */
    public String getName() throws tcAPIException {
      throw new UnsupportedOperationException();
      
    }

    /**
     * The locale setters are refused and not forwarded, so the delegate keeps whatever language,
     * country and variant it already had.
     */
    public void setLanguage(String language) {
      throw new UnsupportedOperationException();
      
    }

    public void setCountry(String country) {
      throw new UnsupportedOperationException();
      
    }

    public void setVariant(String variant) {
      throw new UnsupportedOperationException();
      
    }

    /**
     * close is not forwarded, so closing the wrapper leaves the delegate open, and it can only be
     * closed through a reference to the delegate itself.
     */
    public void close() {
      throw new UnsupportedOperationException();
      
    }
    
    /**
     * Runs doRealOperation up to MAX_TRY_COUNT times, sleeping between attempts with a growing
     * delay. It is an inner class so subclasses can reach the enclosing wrapper's delegate.
     */
    private abstract class RetryHandler{
        /**
         * Used only to label debug log messages.
         */
        private final String methodName;

        /**
         * The label is stored once per handler and reused in every log line that handler writes.
         */
        public RetryHandler(String methodName) {
            this.methodName = methodName;
        }
        

        /**
         * Returns the first result that doRealOperation produces without throwing. Any Exception
         * counts as a failure and triggers another attempt, including the checked exceptions the
         * delegate declares. Errors are not caught and pass straight through. When all attempts
         * fail, the last attempt's exception reaches the caller as the delegate threw it.
         */
        public Object invoke() {
            // Counts failures, not attempts. It is still zero when the first attempt succeeds and
            // reaches MAX_TRY_COUNT only when every attempt has failed.
            int retryCount = 0;
            // Each invoke starts again from the first wait, so backoff from one call never carries
            // into the next.
            long sleepTime = INIT_RETRY_SLEEP;
            // Stays null only until the first failure. The loop exits without returning only after
            // MAX_TRY_COUNT failures, so it is non-null when passed to rethrow as long as that
            // constant is above zero.
            Exception lastFailure = null;
            // retryCount counts failed attempts so far, so the loop body runs at most
            // MAX_TRY_COUNT times.
            while(retryCount < MAX_TRY_COUNT){
                // The try covers the delegate call and the success log, so a failure while
                // building the log message would also count as a failed attempt.
                try {
                    // Whatever the subclass returns, null included, is taken as success; only a
                    // thrown Exception leads to a retry.
                    Object result = doRealOperation();
                    // Nothing is logged when the first attempt succeeds. On a later success, the
                    // number shown is the count of earlier failures.
                    if(retryCount > 0){
                        // For example, a call that fails twice and then succeeds on its third
                        // attempt logs "try #2".
                        LOG.debug("Retry success for " + methodName + "() on try #"+retryCount );
                    }
                    // Returning from inside the loop skips the wait, so a success is never
                    // followed by a sleep.
                    return result;                    
                } catch (Exception e) {
                    // Each failure overwrites the previous one, so earlier exceptions are dropped
                    // and never logged; the caller sees only the one from the final attempt.
                    lastFailure = e;
                    // Incremented before logging so the message gives the number of the attempt
                    // that just failed.
                    retryCount ++;
                    // The exception itself is not included in the message, only the method label
                    // and the number of failures so far, for example "Try #1" after the first
                    // failure.
                    LOG.debug("Retrying " + methodName + "()... Try #"+retryCount);
                    // Thread.sleep clears the interrupt status when it throws, and the empty catch
                    // does not restore it. An interrupt therefore cuts the current wait short, the
                    // next attempt runs at once, and later waits in the loop still run in full.
                    try {
                        // The wait also happens after the final failed attempt, before the loop
                        // exits.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ie) {
                        //ignore
                    }
                    // The multiplication happens in double and is truncated by the cast, as in 132
                    // * 1.618 = 213.576, which becomes 213.
                    sleepTime = (long)(sleepTime * RETRY_ESCALATION_FACTOR);
                }
            }
            // all tries failed
            throw rethrow(lastFailure);
        }
        
        /**
         * The actual delegate call. It returns null for void operations and the boxed or plain
         * result otherwise.
         */
        protected abstract Object doRealOperation()  throws Exception;

    }

    /**
     * Rethrows the delegate's exception unchanged through the generic cast; the delegate implements
     * the same interface, so it throws only what the wrapper's method declares.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        // The cast to T is erased at run time, so it never throws ClassCastException and the
        // original exception object is thrown as is. Declaring a RuntimeException return lets
        // invoke write throw rethrow(...) and so end without a return statement.
        throw (T) cause;
    }

}

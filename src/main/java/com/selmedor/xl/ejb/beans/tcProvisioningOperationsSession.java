/*
 * Wraps the provisioning operations inherited from tcProvisioningOperationsBean in a session bean
 * layer that adds input preprocessing, audit transactions and timing around each business call.
 * When InputPreprocessor's static flags are on, a business method first validates its Map,
 * String[] or String arguments and then encodes them, replacing each parameter with its encoded
 * value. It then opens an audit transaction on the bean's database, times the matching superclass
 * method, and logs the elapsed milliseconds at info level. A local commit flag is set only after
 * the superclass call returns, and a finally block closes the audit transaction with that flag, so
 * a thrown exception finishes it with false. Task retry, task update and object-instance creation
 * also create a thread-local cache before the call and release it after.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Container-facing subclass. The lifecycle callbacks pass straight to the superclass. The business
 * methods override superclass methods with the same signatures, so callers that reach this bean
 * get the wrapped behaviour while the real work still runs in tcProvisioningOperationsBean through
 * the super calls.
 */
public class tcProvisioningOperationsSession extends tcProvisioningOperationsBean
    implements SessionBean {

    /**
     * Static, so one logger is shared by all bean instances. The wrappers use it only for
     * info-level timing lines, and each line is guarded by isInfoEnabled so the message string is
     * not built when info logging is off.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * This method gets called by the container when the bean is activated
     * @exception RemoteException - Exception thrown by EJB Container
     */
    public void ejbActivate() throws EJBException, RemoteException{
        // Activation is handed entirely to the superclass; this override adds nothing and keeps no
        // state of its own.
        super.ejbActivate();
    }
    
     /**
     * This method gets called by the container when the bean is passivated
     * @exception RemoteException - Exception thrown by EJB Container
     */    
    public void ejbPassivate() throws EJBException, RemoteException{
        // Passivation is handed to the superclass unchanged; this class holds no instance fields
        // that would need saving first.
        super.ejbPassivate();
    }
    
    /**
     * This method gets called by the container to set the session context
     * @param ctx SessionContext
     * @exception EJBException - Exception thrown by EJB Container
     */
    public void setSessionContext(SessionContext ctx) throws EJBException {
        // Passes the context to the superclass unchanged; this class keeps no reference to it.
        super.setSessionContext(ctx);
    }

    /**
     * This method gets called by the container to unset the session context
     */
    public void unsetSessionContext() {
    }
    
    /**
     * This method gets called by the container when the bean is removed
     * @exception RemoteException - Exception thrown by EJB Container
     */
    public void ejbRemove() throws EJBException, RemoteException {
        // Removal cleanup is left to the superclass. Audit transactions and thread-local caches
        // are opened and closed within each business call, so none is left open here.
        super.ejbRemove();
    }

    /**
     * Returns the superclass's provisioning-process result set for the given user key without
     * changing it. tcNotProvisionedException and tcAPIException from the superclass pass through
     * to the caller, and the finally block still closes the audit transaction with false before
     * they leave.
     */
    public tcResultSet getUserProvisioningProcessInformation(long phUserKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcNotProvisionedException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Stays false unless the superclass call and the log step finish without throwing. The
        // finally block hands it to finishTransaction, so any exception closes the audit
        // transaction as not committed.
        boolean fCommit = false;
        try {
            try {
                // The transaction is named after this method and the implementation class. A
                // failure to start it is printed and swallowed, so the provisioning call still
                // runs, and finishTransaction in the finally block is reached either way.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getUserProvisioningProcessInformation",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only the superclass call is timed; preprocessing and auditing fall outside the
            // measured span. If the call starts at 1000 ms and ends at 1042 ms, the log line ends
            // with 42.
            long xlStart = System.currentTimeMillis();
            tcResultSet xlReturnValue = super.getUserProvisioningProcessInformation(phUserKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getUserProvisioningProcessInformation " +
                        (xlFinish - xlStart));
            }
            // Reached only when nothing above threw, so a commit is signalled only for a completed
            // call.
            fCommit = true;
            // The return value is fixed here, but the finally block still runs finishTransaction
            // before the caller receives it. If finishTransaction throws, that exception replaces
            // this return.
            return xlReturnValue;

        } finally {
            // Runs on success and on failure. The audit engine is looked up again with the same
            // getDataBase() argument rather than reusing the instance from startTransaction.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Same wrapper as the user variant, keyed by organization. The only argument is a primitive
     * long, so the preprocessing flags lead to no work here.
     */
    public tcResultSet getOrganizationProvisioningProcessInformation(long organizationKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcNotProvisionedException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Passed to finishTransaction as the commit decision; it becomes true only after the
        // result has been obtained and logged.
        boolean fCommit = false;
        try {
            try {
                // Audit name and class string must match this method for the audit records to
                // identify the call; a start failure only prints a stack trace.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getOrganizationProvisioningProcessInformation",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Elapsed time is measured with System.currentTimeMillis, so it has millisecond
            // resolution and follows the wall clock.
            long xlStart = System.currentTimeMillis();
            tcResultSet xlReturnValue = super.getOrganizationProvisioningProcessInformation(organizationKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getOrganizationProvisioningProcessInformation " +
                        (xlFinish - xlStart));
            }
            // Marks success; a tcNotProvisionedException thrown by the superclass would skip this
            // line.
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction whatever the outcome, committing only when fCommit was
            // set above.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Fetches approval process information by key. A tcNoApprovalException from the superclass
     * skips the commit flag, so the audit transaction finishes with false and the exception
     * reaches the caller unchanged.
     */
    public tcResultSet getApprovalProcessInformation(long phApprovalProcessKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcNoApprovalException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Commit decision for the audit transaction; false until the superclass call completes.
        boolean fCommit = false;
        try {
            try {
                // Starting the audit transaction may fail without stopping the call; the exception
                // is only printed.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getApprovalProcessInformation",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The result set is returned exactly as the superclass built it; this layer neither
            // copies nor filters it.
            tcResultSet xlReturnValue = super.getApprovalProcessInformation(phApprovalProcessKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getApprovalProcessInformation " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes the audit transaction after the return value or the exception has been
            // decided.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns process detail for a key. tcNotAtomicProcessException from the superclass ends the
     * call with the audit transaction finished as not committed.
     */
    public tcResultSet getProcessDetail(long atProcessKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcNotAtomicProcessException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Local to this call, so concurrent calls on other instances keep separate commit
        // decisions.
        boolean fCommit = false;
        try {
            try {
                // Audit name for this API; a failure here is printed and the call goes on.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProcessDetail",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The measured span covers only this call. A call that takes 7 ms logs the method path
            // followed by 7.
            tcResultSet xlReturnValue = super.getProcessDetail(atProcessKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getProcessDetail " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Always reached, so every audit transaction opened above gets a matching finish call.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Adds a task instance to a process and returns the new long from the superclass unchanged.
     * Both keys are primitives and are not preprocessed. tcTaskNotFoundException from the
     * superclass leaves the commit flag false.
     */
    public long addProcessTaskInstance(long taskKey, long processKey)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Because this call changes data, the flag decides whether the audit transaction is
        // recorded as committed.
        boolean fCommit = false;
        try {
            try {
                // A failed start is printed and ignored, so the task instance can still be added.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "addProcessTaskInstance",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The returned long is produced by the superclass; zero or negative values are passed
            // back as they are.
            long xlReturnValue = super.addProcessTaskInstance(taskKey, processKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/addProcessTaskInstance " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes with true only if addProcessTaskInstance returned and the log step
            // completed.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Retries one task and returns the superclass's String result. Unlike most wrappers here, it
     * brackets the call with a thread-local cache, using nested try blocks so the cache and the
     * audit transaction are closed in a fixed order.
     */
    public java.lang.String retryTask(long taskKey)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Declared before both try blocks so the outer finally can read it after the inner finally
        // has run.
        boolean fCommit = false;
        try {
            try {
                // Created inside the outer try but before the inner one. The inner finally
                // therefore releases the cache only once it exists, and the outer finally closes
                // the audit transaction in either case.
                ThreadLocalCache.createThreadLocalInstance();
                try {
                    // The audit transaction starts after the cache, so any work done during its
                    // start can see this thread's cache.
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                            "retryTask",
                            "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                            getDataBase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                long xlStart = System.currentTimeMillis();
                // Runs while the thread-local cache is live; the cache is released as soon as this
                // call returns or throws.
                java.lang.String xlReturnValue = super.retryTask(taskKey);
                long xlFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/retryTask " +
                            (xlFinish - xlStart));
                }
                fCommit = true;
                // The value is returned only after both finally blocks have run: first the cache
                // release, then finishTransaction.
                return xlReturnValue;
            } finally {
                // Releases the cache before the audit transaction is finished by the outer
                // finally, on success and on failure.
                ThreadLocalCache.releaseThreadLocalInstance();
            }
        } finally {
            // Outer finally: runs after the cache release, closing the audit transaction with the
            // commit flag.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Applies attribute updates to a task. When validation is on, params is checked first; when
     * encoding is on, it is replaced by the encoded map before the superclass sees it. Nothing is
     * returned, so success shows only through the commit flag.
     */
    public void updateTask(long key, java.util.Map params)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAwaitingObjectDataCompletionException, Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException {
        if (InputPreprocessor.validateInput) {
            // Validates the raw map before any encoding, labelled "phAttributeList"; the two
            // trailing arguments are passed as null.
            InputPreprocessor.validate("phAttributeList",
                    "java.util.Map",
                    params,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Reassigns params, so the superclass receives the encoded map rather than the
            // caller's reference. The cast requires encode to return a Map, or a
            // ClassCastException is thrown here.
            params = (Map) InputPreprocessor.encode("phAttributeList",
                    "java.util.Map",
                    params, null, null);
        }
        boolean fCommit = false;
        try {
            // Created inside the try, so the finally below runs releaseThreadLocalInstance even
            // when creation itself throws.
            ThreadLocalCache.createThreadLocalInstance();
            try {
                // Begins auditing once the cache exists; a failure is printed and the update still
                // runs.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "updateTask",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Void call; the two await-completion exceptions and tcTaskNotFoundException from the
            // superclass skip the commit flag below.
            super.updateTask(key, params);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/updateTask " +
                        (xlFinish - xlStart));
            }
            // Reached only when the update and the log step completed, and it tells
            // finishTransaction to commit.
            fCommit = true;

        } finally {
            // In this single finally the cache is released first and the audit transaction is
            // finished second, whether the update succeeded or threw.
            ThreadLocalCache.releaseThreadLocalInstance();
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Asks the superclass whether a task can be updated for an event and returns its boolean as
     * is. Both keys are primitives, so no preprocessing takes place.
     */
    public boolean isTaskUpdatable(long taskKey, long eventKey)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Even a read-only check like this is wrapped in an audit transaction and finishes it with
        // this flag.
        boolean fCommit = false;
        try {
            try {
                // The audit transaction uses the method name isTaskUpdatable; a start failure is
                // only printed.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "isTaskUpdatable",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // True or false comes straight from the superclass; the wrapper adds only timing.
            boolean xlReturnValue = super.isTaskUpdatable(taskKey, eventKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/isTaskUpdatable " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction; a thrown tcTaskNotFoundException reaches the caller
            // after this runs.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns task details for a key. Only tcAPIException is declared, and any exception from the
     * superclass leaves the commit flag false.
     */
    public tcResultSet getProvisioningTaskDetails(long key)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Stays false on any failure of the superclass call.
        boolean fCommit = false;
        try {
            try {
                // Audit start is best effort; failures are printed and not rethrown.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProvisioningTaskDetails",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The timed span is this single call; a 120 ms query logs 120.
            tcResultSet xlReturnValue = super.getProvisioningTaskDetails(key);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getProvisioningTaskDetails " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing with the recorded outcome.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Lists a user's assigned provisioning tasks, filtered by an attribute map and ordered by the
     * given columns. Both the map and the column array go through validation and then encoding
     * when the flags are on, and the superclass receives the encoded values.
     */
    public tcResultSet getAssignedProvisioningTasks(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // Validates the attribute map under the label "attributeList" before anything is
            // encoded.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            // Validates orderByCols, passing the label "statuses" and the type name
            // java.lang.String[]; nulls fill the last two arguments.
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Encoding runs only after both validations, so validation always sees the caller's
            // raw values. The result is cast back to Map.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            // Replaces orderByCols with its encoded form; encode must return a String[] or the
            // cast throws ClassCastException.
            orderByCols = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    orderByCols, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAssignedProvisioningTasks",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The superclass gets the possibly encoded attributes and columns together with the
            // unchanged userKey.
            tcResultSet xlReturnValue = super.getAssignedProvisioningTasks(userKey,
                    attributes, orderByCols);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getAssignedProvisioningTasks " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes the audit transaction; tcUserNotFoundException or
            // tcAttributeNotFoundException from the superclass leave fCommit false.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Same preprocessing and wrapping as getAssignedProvisioningTasks, for tasks assigned to users
     * the given user manages. Attributes and orderByCols are validated, then encoded, then passed
     * on.
     */
    public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // The attribute map is validated first, with labels identical to the other task-list
            // wrappers.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Replaces attributes with the encoded map; validation has already run on the
            // original.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            orderByCols = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    orderByCols, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProvisioningTasksAssignedToManagedUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Receives the preprocessed arguments; its result set is returned unchanged.
            tcResultSet xlReturnValue = super.getProvisioningTasksAssignedToManagedUsers(userKey,
                    attributes, orderByCols);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getProvisioningTasksAssignedToManagedUsers " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes auditing after the result is settled or an exception is thrown.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Reassigns a batch of tasks to a user. The long[] array is neither validated nor encoded,
     * since only Map, String[] and String arguments are preprocessed here. tcBulkException from
     * the superclass leaves the audit transaction uncommitted.
     */
    public void reassignTasksToUser(long[] taskKeys, long userKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // For this void bulk operation the flag is the only record of success handed to the audit
        // engine.
        boolean fCommit = false;
        try {
            try {
                // The audit name reassignTasksToUser is also used by the overload that takes task
                // updates, so audit records do not tell the two apart.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "reassignTasksToUser",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The array is passed by reference; any change the superclass makes to it is visible
            // to the caller.
            super.reassignTasksToUser(taskKeys, userKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/reassignTasksToUser " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Finishes auditing with true only after the whole batch call returned.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Group counterpart of reassignTasksToUser: the task key array and group key go straight to
     * the superclass without preprocessing, with tcGroupNotFoundException passing through.
     */
    public void reassignTasksToGroup(long[] taskKeys, long groupKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // False unless reassignTasksToGroup completes.
        boolean fCommit = false;
        try {
            try {
                // The audit name is shared with the overload that takes task updates.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "reassignTasksToGroup",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Timed on its own, so a large batch shows up as a long elapsed value in the log line.
            super.reassignTasksToGroup(taskKeys, groupKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/reassignTasksToGroup " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Closes the audit transaction in every case.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Retries several tasks and returns the superclass's Map result. Unlike the single-task
     * retryTask, this wrapper creates no thread-local cache around the call.
     */
    public java.util.Map retryTasks(long[] taskKeys)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // The commit decision covers the whole batch; a tcBulkException leaves it false.
        boolean fCommit = false;
        try {
            try {
                // Auditing uses the method name retryTasks; start failures are printed only.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "retryTasks",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The returned map is the superclass's object, passed back without copying.
            java.util.Map xlReturnValue = super.retryTasks(taskKeys);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/retryTasks " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes the audit transaction after the map is ready or the call has failed.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Counts the tasks assigned to a user with the given statuses and returns the superclass's
     * int. The statuses array is validated and then encoded when the flags are on.
     */
    public int getNumberOfProvisioningTasksAssignedToUser(long userKey,
            java.lang.String[] statuses)
            throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Validates the raw statuses array before encoding.
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    statuses,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Replaces statuses with its encoded form, cast back to String[].
            statuses = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    statuses, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getNumberOfProvisioningTasksAssignedToUser",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The count is computed by the superclass from the preprocessed statuses.
            int xlReturnValue = super.getNumberOfProvisioningTasksAssignedToUser(userKey,
                    statuses);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getNumberOfProvisioningTasksAssignedToUser " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing; tcUserNotFoundException from the superclass leaves fCommit false.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Marks a batch of tasks as completed manually. The long[] array is passed through without
     * preprocessing, and failures surface as the declared exceptions after the audit transaction
     * is finished with false.
     */
    public void setTasksCompletedManually(long[] taskKeys)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // The only success signal handed to the audit engine for this void call.
        boolean fCommit = false;
        try {
            try {
                // Audit start failures are printed and the batch update still runs.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "setTasksCompletedManually",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Timing covers the whole batch in one elapsed value.
            super.setTasksCompletedManually(taskKeys);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/setTasksCompletedManually " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Closes the audit transaction whatever happened above.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Creates an object instance from object form data and returns the superclass's long. params
     * is validated and encoded under "mhMap", and the call runs inside a thread-local cache that
     * is released before auditing is finished.
     */
    public long createObjectInstanceWithObjectFormData(long objectKey,
            long formKey, java.util.Map params)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Validates the raw form-data map before encoding.
            InputPreprocessor.validate("mhMap",
                    "java.util.Map",
                    params,
                    null, null);
        }
         if (InputPreprocessor.validateEncode) {
             // Reassigns params to the encoded map; the cast requires encode to return a Map.
             params = (Map) InputPreprocessor.encode("mhMap",
                     "java.util.Map",
                     params, null, null);
         }
         boolean fCommit = false;
         try {
            try {
                // Created before the inner try, so the inner finally releases it once the creation
                // call has returned or thrown.
                ThreadLocalCache.createThreadLocalInstance();
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                            "createObjectInstanceWithObjectFormData",
                            "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                            getDataBase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                long xlStart = System.currentTimeMillis();
                // Runs with the cache live and with the encoded form data.
                long xlReturnValue = super.createObjectInstanceWithObjectFormData(objectKey,
                        formKey, params);
                long xlFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/createObjectInstanceWithObjectFormData " +
                            (xlFinish - xlStart));
                }
                fCommit = true;
                return xlReturnValue;
            } finally {
                // Releases the cache first; the outer finally then finishes the audit transaction.
                ThreadLocalCache.releaseThreadLocalInstance();
            }
         }
         finally {
            // Outer finally: closes auditing after the cache release, committing only when
            // creation succeeded.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
            fCommit, getDataBase());
        }
    }

    /**
     * Same as createObjectInstanceWithObjectFormData but with a second child-form map. Both maps
     * are validated before either is encoded, and both encoded maps reach the superclass inside
     * the thread-local cache.
     */
    public long createObjectInstanceWithObjectAndChildFormData(long objectKey,
            long formKey, java.util.Map params, java.util.Map childParams)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Main form map validated under "mhMap".
            InputPreprocessor.validate("mhMap",
                    "java.util.Map",
                    params,
                    null, null);
            // Child form map validated under "childMap"; it is checked before encoding starts on
            // either map.
            InputPreprocessor.validate("childMap",
                    "java.util.Map",
                    childParams,
                    null, null);
        }
         if (InputPreprocessor.validateEncode) {
             // Replaces params with its encoded form.
             params = (Map) InputPreprocessor.encode("mhMap",
                     "java.util.Map",
                     params, null, null);
             // Replaces childParams with its encoded form; each map is encoded on its own.
             childParams = (Map) InputPreprocessor.encode("childMap",
                     "java.util.Map",
                     childParams, null, null);
         }
         boolean fCommit = false;
         try {
            try {
                // Cache for this thread is created only after preprocessing, so a validation or
                // encoding failure never creates it.
                ThreadLocalCache.createThreadLocalInstance();
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                            "createObjectInstanceWithObjectAndChildFormData",
                            "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                            getDataBase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                long xlStart = System.currentTimeMillis();
                // Receives both preprocessed maps; its long result is returned after both finally
                // blocks have run.
                long xlReturnValue = super.createObjectInstanceWithObjectAndChildFormData(objectKey,
                        formKey, params, childParams);
                long xlFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/createObjectInstanceWithObjectAndChildFormData " +
                            (xlFinish - xlStart));
                }
                fCommit = true;
                return xlReturnValue;
            } finally {
                // Inner finally: releases the cache on success and on failure.
                ThreadLocalCache.releaseThreadLocalInstance();
            }
         }
         finally {
            // Finishes the audit transaction last, after the cache release.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
            fCommit, getDataBase());
        }
    }

    /**
     * Returns the responses for a task instance. The key is a primitive and is not preprocessed;
     * tcTaskNotFoundException leaves the commit flag false.
     */
    public tcResultSet getResponsesForInstanceTask(long taskInstanceKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcTaskNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Commit flag for the audit transaction of this read.
        boolean fCommit = false;
        try {
            try {
                // Audit start is best effort here as in the other wrappers.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getResponsesForInstanceTask",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Result set passed back unchanged from the superclass.
            tcResultSet xlReturnValue = super.getResponsesForInstanceTask(taskInstanceKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getResponsesForInstanceTask " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing with the recorded outcome.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns the date the superclass reports for a process key. The method name is used with this
     * spelling in the audit transaction and in the log line as well.
     */
    public java.util.Date getProvisioingProcessOfflinedDate(long processKey)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // False until the date has been obtained and logged.
        boolean fCommit = false;
        try {
            try {
                // The audit name is this method's name with its spelling, so audit searches must
                // use the same string.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProvisioingProcessOfflinedDate",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The Date object is returned as the superclass produced it, including a null if it
            // gives one.
            java.util.Date xlReturnValue = super.getProvisioingProcessOfflinedDate(processKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getProvisioingProcessOfflinedDate " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction after the return value is settled.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Overload of reassignTasksToUser that also carries one byte array per task. Neither array is
     * preprocessed. tcStaleDataUpdateException from the superclass passes through with the audit
     * transaction finished as not committed.
     */
    public void reassignTasksToUser(long[] taskKeys, byte[][] taskUpdates,
            long userKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcStaleDataUpdateException, Thor.API.Exceptions.tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // For this void call the flag is the only success signal given to the audit engine.
        boolean fCommit = false;
        try {
            try {
                // Uses the same audit name and log label as the two-argument overload, so the two
                // calls look alike in audit records and logs.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "reassignTasksToUser",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Both arrays are handed over by reference together with the user key.
            super.reassignTasksToUser(taskKeys, taskUpdates, userKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/reassignTasksToUser " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Finishes the audit transaction in all cases.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Group form of the overload that takes task update bytes. Both arrays reach the superclass
     * unmodified, with tcStaleDataUpdateException among the exceptions passed through.
     */
    public void reassignTasksToGroup(long[] taskKeys, byte[][] taskUpdates,
            long groupKey)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcStaleDataUpdateException, Thor.API.Exceptions.tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // False until the group reassignment completes.
        boolean fCommit = false;
        try {
            try {
                // Shares its audit name with the two-argument reassignTasksToGroup.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "reassignTasksToGroup",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Timed as one span covering all tasks in the batch.
            super.reassignTasksToGroup(taskKeys, taskUpdates, groupKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/reassignTasksToGroup " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Closes auditing with the commit flag.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Overload of updateTask that also takes a byte array for the task. Only params is
     * preprocessed, under "phAttributeList". The thread-local cache and the audit closing use the
     * same single finally as the two-argument overload.
     */
    public void updateTask(long taskKey, byte[] taskUpdate, java.util.Map params)
            throws Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAwaitingObjectDataCompletionException, Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException, Thor.API.Exceptions.tcStaleDataUpdateException {
        if (InputPreprocessor.validateInput) {
            // Validates params before encoding; taskUpdate is not checked.
            InputPreprocessor.validate("phAttributeList",
                    "java.util.Map",
                    params,
                    null, null);
        }
         if (InputPreprocessor.validateEncode) {
            // Replaces params with the encoded map before the superclass call.
            params = (Map) InputPreprocessor.encode("phAttributeList",
                     "java.util.Map",
                    params, null, null);
         }
         boolean fCommit = false;
         try {
            // Inside the try, so the finally releases the cache even if creating it throws.
            ThreadLocalCache.createThreadLocalInstance();
            try {
                // Audit name updateTask is shared with the two-argument overload.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "updateTask",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // tcStaleDataUpdateException and the await-completion exceptions from the superclass
            // skip the commit flag.
            super.updateTask(taskKey, taskUpdate, params);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/updateTask " +
                        (xlFinish - xlStart));
            }
            fCommit = true;

        } finally {
            // Cache release comes before finishing the audit transaction in this finally.
            ThreadLocalCache.releaseThreadLocalInstance();
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Lists tasks assigned to subgroups of a user. Attributes and orderByCols are preprocessed as
     * in the other list wrappers, while the beetweenDates flag is passed through untouched.
     */
    public tcResultSet getProvisioningTasksAssignedToSubgroups(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols,
            boolean beetweenDates)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // Validates the attribute map before any encoding.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Attribute map replaced by its encoded form.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            // Column array replaced by its encoded form, cast back to String[].
            orderByCols = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    orderByCols, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProvisioningTasksAssignedToSubgroups",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The boolean beetweenDates reaches the superclass as given, beside the preprocessed
            // arguments.
            tcResultSet xlReturnValue = super.getProvisioningTasksAssignedToSubgroups(userKey,
                    attributes, orderByCols, beetweenDates);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getProvisioningTasksAssignedToSubgroups " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction after the result or exception.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns the history of a task instance; the primitive key is not preprocessed.
     */
    public tcResultSet getTaskHistory(long nTaskInstanceKey)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // False until getTaskHistory returns and is logged.
        boolean fCommit = false;
        try {
            try {
                // The audit transaction starts before the history is read; failures are printed
                // only.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getTaskHistory",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Result set passed back from the superclass unchanged.
            tcResultSet xlReturnValue = super.getTaskHistory(nTaskInstanceKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getTaskHistory " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing in every case.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns the tasks available for update from a task instance key, with no preprocessing of
     * the primitive key.
     */
    public tcResultSet getTasksAvailableForUpdate(long taskInstanceKey)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // Commit flag for this read-only call.
        boolean fCommit = false;
        try {
            try {
                // Auditing is best effort; exceptions here do not stop the call.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getTasksAvailableForUpdate",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Timed as a single span from just before this call to just after it returns.
            tcResultSet xlReturnValue = super.getTasksAvailableForUpdate(taskInstanceKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getTasksAvailableForUpdate " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction with the recorded outcome.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Open-task variant of getAssignedProvisioningTasks, with the same validation, then encoding,
     * of attributes and orderByCols.
     */
    public tcResultSet getAssignedOpenProvisioningTasks(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // Validates attributes on the raw value.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
         if (InputPreprocessor.validateEncode) {
            // Encoding runs only after both validations.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                     "java.util.Map",
                    attributes, null, null);
             orderByCols = (String[]) InputPreprocessor.encode("statuses",
                     "java.lang.String[]",
                    orderByCols, null, null);
         }
         boolean fCommit = false;
         try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAssignedOpenProvisioningTasks",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            }
            catch (Exception e)
            {
                // A failed audit start is printed and the task query still runs.
                e.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Superclass call with the preprocessed map and columns.
            tcResultSet xlReturnValue = super.getAssignedOpenProvisioningTasks(userKey,
                    attributes, orderByCols);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getAssignedOpenProvisioningTasks " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing; the declared exceptions leave fCommit false.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Open-task variant for users the given user manages; preprocessing and audit wrapping match
     * the other list wrappers.
     */
    public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // Validates attributes first, then orderByCols below.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Replaces attributes with the encoded map.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            orderByCols = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    orderByCols, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getOpenProvisioningTasksAssignedToManagedUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // Receives the encoded arguments and returns its result set unchanged.
            tcResultSet xlReturnValue = super.getOpenProvisioningTasksAssignedToManagedUsers(userKey,
                    attributes, orderByCols);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToManagedUsers " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction in all cases.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Returns the superclass's count of open tasks for a user. The only argument is a primitive
     * key, so nothing is preprocessed.
     */
    public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey)
            throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        // False unless the count is obtained.
        boolean fCommit = false;
        try {
            try {
                // Audit start failures are printed and ignored.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getNumberOfOpenProvisioningTasksAssignedToUser",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The int count comes straight from the superclass.
            int xlReturnValue = super.getNumberOfOpenProvisioningTasksAssignedToUser(userKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getNumberOfOpenProvisioningTasksAssignedToUser " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes auditing after the count is returned or an exception is thrown.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Open-task variant for subgroups: attributes and orderByCols are preprocessed, and
     * beetweenDates is passed unchanged.
     */
    public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long userKey,
            java.util.Map attributes, java.lang.String[] orderByCols,
            boolean beetweenDates)
            throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAttributeNotFoundException {
        if (InputPreprocessor.validateInput) {
            // Raw attribute map validated before encoding.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    orderByCols,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Attribute map replaced by its encoded form.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            orderByCols = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    orderByCols, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getOpenProvisioningTasksAssignedToSubgroups",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The superclass gets the preprocessed values and the unchanged flag.
            tcResultSet xlReturnValue = super.getOpenProvisioningTasksAssignedToSubgroups(userKey,
                    attributes, orderByCols, beetweenDates);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToSubgroups " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes auditing with the commit flag.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Passes a request key string to the superclass and returns its long result. It is the only
     * wrapper here whose preprocessed argument is a plain String: validated, then encoded and cast
     * back to String.
     */
    public long getTasksArchived(java.lang.String reqKey)
            throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Validates the raw string under the label "reqKey".
            InputPreprocessor.validate("reqKey",
                    "java.lang.String",
                    reqKey,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Replaces reqKey with its encoded form; the cast requires encode to return a String.
            reqKey = (String) InputPreprocessor.encode("reqKey",
                    "java.lang.String",
                    reqKey, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getTasksArchived",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The superclass sees only the encoded key when encoding is enabled.
            long xlReturnValue = super.getTasksArchived(reqKey);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/getTasksArchived " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Finishes the audit transaction; tcUserNotFoundException leaves fCommit false.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }

    /**
     * Searches open tasks by attribute map and status list with no user key. Both arguments are
     * validated, then encoded, before the superclass runs the search.
     */
    public tcResultSet findAllOpenProvisioningTasks(java.util.Map attributes, java.lang.String[] statuses)
            throws Thor.API.Exceptions.tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Validates attributes before the statuses array.
            InputPreprocessor.validate("attributeList",
                    "java.util.Map",
                    attributes,
                    null, null);
            InputPreprocessor.validate("statuses",
                    "java.lang.String[]",
                    statuses,
                    null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Encoding begins only after both validations have passed.
            attributes = (Map) InputPreprocessor.encode("attributeList",
                    "java.util.Map",
                    attributes, null, null);
            // Replaces statuses with its encoded String[].
            statuses = (String[]) InputPreprocessor.encode("statuses",
                    "java.lang.String[]",
                    statuses, null, null);
        }
        boolean fCommit = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findAllOpenProvisioningTasks",
                        "com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean",
                        getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            long xlStart = System.currentTimeMillis();
            // The search runs on the preprocessed arguments; its result set is returned unchanged.
            tcResultSet xlReturnValue = super.findAllOpenProvisioningTasks(attributes, statuses);
            long xlFinish = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcProvisioningOperationsBean/findAllOpenProvisioningTasks " +
                        (xlFinish - xlStart));
            }
            fCommit = true;
            return xlReturnValue;

        } finally {
            // Closes the audit transaction, committing only when the search returned.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    fCommit, getDataBase());
        }
    }
}

/*
 * Each API method here wraps the same-named method of tcUserOperationsBean in one fixed envelope
 * and calls it through super with the same, possibly rewritten, arguments. A call first reads the
 * two static InputPreprocessor switches, which decide whether its object-typed arguments are
 * validated and then replaced by encoded forms. It then starts an audit transaction named after
 * the method, times the delegate call and writes one INFO line to the shared performance logger.
 * In a finally block it finishes the audit transaction with a success flag. Six methods also open
 * a thread-local cache before the audit start and release it before the audit finish, and the
 * container lifecycle callbacks forward to the superclass except unsetSessionContext.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.ResourceData;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean facade over tcUserOperationsBean. Each API call preprocesses its
 * input, runs inside an audit transaction and logs its duration.
 */
public class tcUserOperationsSession
        extends tcUserOperationsBean
        implements SessionBean {

    /**
     * Every API call in this class writes its timing to this shared "Xellerate.Performance"
     * category, not to a logger named after the class.
     */
    private static Logger logger =
            Logger.getLogger("Xellerate.Performance");

    /**
     * The container creates instances through this no-argument constructor. State comes from
     * setSessionContext, which the superclass handles.
     */
    public tcUserOperationsSession() {
    }

    /**
     * The context is passed to the superclass, which owns it. This class keeps no copy.
     */
    public void setSessionContext(SessionContext sc)
            throws EJBException {
        super.setSessionContext(sc);

    }

    /**
     * Removal is handled entirely by the superclass.
     */
    public void ejbRemove()
            throws EJBException, RemoteException {
        super.ejbRemove();
    }

    /**
     * Activation is handled entirely by the superclass.
     */
    public void ejbActivate()
            throws EJBException, RemoteException {
        super.ejbActivate();
    }

    /**
     * Passivation is handled entirely by the superclass.
     */
    public void ejbPassivate()
            throws EJBException, RemoteException {
        super.ejbPassivate();
    }

    /**
     * Unlike setSessionContext, this is not forwarded to the superclass and does nothing.
     */
    public void unsetSessionContext() {
    }

    /**
     * Creates a user from an attribute map and returns the key the delegate produces. The map is
     * validated and encoded under the name "phMapping", and the call runs with a thread-local
     * cache open.
     */
    public long createUser(Map updateAttrs)
            throws tcAPIException,
            tcDuplicateUserException,
            tcAttributeMissingException,
            tcInvalidAttributeException {
        // Validation runs before the audit transaction and before the timer starts. Input that
        // fails validation therefore throws without any audit record or duration log.
        if (InputPreprocessor.validateInput) {
            // validate receives the rule name, the declared type written as a string, and the raw
            // value, and the two trailing nulls are the same in every validate and encode call in
            // this class. Nothing reads a result from validate, so it can stop the call only by
            // throwing. When it throws, no cache, audit or timing work has begun yet.
            InputPreprocessor.validate("phMapping", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded map replaces the caller's argument, so the delegate sees the encoded
            // values, never the raw ones. Encoding happens after validation, which means the
            // validator checks the raw input.
            updateAttrs = (Map) InputPreprocessor.encode("phMapping", "java.util.Map", updateAttrs, null, null);
        }

        long temp_return_value;
        // success starts false and is set only at the very end of the try block. A failure while
        // opening the cache, inside the delegate or while writing the timing line therefore makes
        // finishTransaction record the call as failed.
        boolean success = false;
        // The outer try has no catch clause, so a checked exception declared by this method, or
        // any unchecked one, leaves through the finally block to the caller without being wrapped
        // or logged here.
        try {
            // The cache is created inside the try block, so the finally block releases it even
            // when the audit start or the delegate fails. If this line moved above the try, a
            // failure here would skip the release. Only createUser, changePasswordForSelf and the
            // four enable/disable app methods open this cache.
            ThreadLocalCache.createThreadLocalInstance();
            // This inner try encloses only the audit start, so its catch cannot swallow an
            // exception thrown later by the delegate call.
            try {
                // A failure to start the audit transaction is only printed to standard error and
                // does not stop the call. The operation below still runs, and the finally block
                // still calls finishTransaction for a transaction that may never have started.
                // This same pattern is used by every API method in this class.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "createUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                // Because the catch names Exception, both checked and unchecked failures of the
                // audit start are swallowed here. Only an Error thrown by the audit engine would
                // escape, and it would end the call before the delegate runs.
                ae.printStackTrace();
            }

            // The duration is wall-clock milliseconds around the delegate call only, excluding
            // preprocessing and audit work. For example, a start of 1000 and an end of 1250
            // produce the log line ".../createUser 250".
            long startTime = System.currentTimeMillis();
            // Calling through super reaches the inherited implementation. A plain
            // createUser(updateAttrs) call here would dispatch back into this override and recurse
            // without end. Whenever encoding is switched on, the argument is the encoded map.
            temp_return_value = super.createUser(updateAttrs);
            // endTime is taken before the log level is checked, so the time spent formatting and
            // writing the log line is not part of the reported duration.
            long endTime = System.currentTimeMillis();
            // The duration is logged only when the call succeeds and only at INFO level. A call
            // that throws leaves no timing line.
            if (logger.isInfoEnabled()) {
                // The message joins the class name, a slash, the method name, a space and the
                // elapsed milliseconds, and the isInfoEnabled check keeps that string from being
                // built when INFO is off. A very fast call can report 0. Because currentTimeMillis
                // follows the wall clock, a clock adjustment during the call can make the figure
                // negative.
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "createUser" +
                        " " + (endTime - startTime));
            }
            // This flag is set only after the delegate returns and the timing is logged. If the
            // delegate throws, the audit transaction is finished with false, and the exception
            // still reaches the caller.
            success = true;
        }
        finally {
            // The thread-local cache is released before the audit transaction is finished. It is
            // released on both the success and the failure path, so a pooled thread does not carry
            // this call's cache into the next request.
            ThreadLocalCache.releaseThreadLocalInstance();
            // Because this runs in a finally block, an exception thrown by finishTransaction
            // replaces any exception thrown by the delegate. The caller then sees the audit
            // failure instead of the original error. The same applies to every method here.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // This value is always assigned at this point, because the only path that reaches here is
        // the one where the delegate returned normally.
        return temp_return_value;
    }

    /**
     * Delete, enable, disable and similar methods take only primitive keys, so their preprocessing
     * blocks have nothing to validate or encode. The keys reach the delegate unchanged.
     */
    public void deleteUser(long puUserKey)
            throws tcAPIException, tcUserNotFoundException {
        // Both switches are still read although each branch is empty, so turning validation or
        // encoding on or off has no effect on this method.
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        // The method returns nothing, so the success flag is the only outcome carried into the
        // finally block.
        boolean success = false;
        // Unlike createUser, this method opens no thread-local cache, so the finally block has
        // only the audit transaction to close.
        try {
            try {
                // getDataBase() is evaluated twice in this statement, once to look up the audit
                // engine and once as the database argument, and again in the finally block. No
                // local variable holds the handle, so each use asks the superclass again.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "deleteUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The key is passed exactly as received. This wrapper does no range or existence
            // check, so a zero, negative or unknown key is left for the delegate to handle, for
            // example through the declared tcUserNotFoundException.
            super.deleteUser(puUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "deleteUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            // finishTransaction runs whether the delete succeeded, failed, or ran after a failed
            // audit start, and it is the last statement the method executes.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The array is passed as is. Its contents, and what happens with an empty or null array, are
     * decided by the delegate, which may raise tcBulkException for partial failures.
     */
    public void deleteUsers(long[] paUserKeys)
            throws tcAPIException, tcUserNotFoundException,
            tcBulkException {
        // No array of long keys is passed to InputPreprocessor anywhere in this class, so these
        // empty branches are the norm for every key-array method.
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                // The audit name "deleteUsers" differs from "deleteUser", so bulk deletes and
                // single deletes stay distinguishable in the audit trail.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "deleteUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // One delegate call handles the whole array. The audit transaction and the timing line
            // therefore cover all keys together rather than producing one record per key.
            super.deleteUsers(paUserKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                // The logged figure is for the whole batch. For example, 600 milliseconds for 3
                // keys means about 200 milliseconds per key on average, which matters when this
                // line is compared with deleteUser timings.
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "deleteUsers" +
                        " " + (endTime - startTime));
            }
            // Any exception from the delegate skips this line, including a tcBulkException for a
            // batch where some keys succeeded, so the whole batch is finished with success false.
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The only argument is a primitive key, so the preprocessor has nothing to work on and the
     * method consists of the audit envelope around one super call.
     */
    public void disableUser(long puUserKey)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                // The audit name here and the method name in the log line below are separate
                // string literals. Renaming the method requires changing both, or the audit
                // records and the timing lines will disagree.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "disableUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The key passes to the delegate untouched. Whether disabling an already disabled user
            // fails or is ignored is decided there, not here.
            super.disableUser(puUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "disableUser" +
                        " " + (endTime - startTime));
            }
            // This line is reached only after the delegate returned normally and the log line was
            // written, so any exception before it leaves the audit outcome false.
            success = true;
        }
        finally {
            // This call has no try of its own, so an exception from finishTransaction propagates
            // out of disableUser even when the disable itself completed.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This is the bulk counterpart of disableUser. The key array is handed over unchanged, and a
     * tcBulkException from the delegate passes straight to the caller after the finally block.
     */
    public void disableUsers(long[] paObjectKeys)
            throws tcAPIException, tcUserNotFoundException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                // One transaction audited as "disableUsers" covers the whole array, whatever its
                // length.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "disableUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // A null or empty array is not intercepted here, and the delegate decides what either
            // case means.
            super.disableUsers(paObjectKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "disableUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This mirrors disableUser under the audit name "enableUser". The two methods share no code,
     * so a change to the envelope has to be made in both.
     */
    public void enableUser(long puUserKey)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "enableUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The key reaches the delegate unchanged, and nothing here prevents enabling a user
            // that is already enabled.
            super.enableUser(puUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "enableUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This is the bulk counterpart of enableUser. Unlike enableAppsForUser, it runs without a
     * thread-local cache.
     */
    public void enableUsers(long[] paObjectKeys)
            throws tcAPIException, tcUserNotFoundException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                // A single "enableUsers" audit transaction covers every key in the array, whether
                // the delegate processes all of them, some or none.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "enableUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.enableUsers(paObjectKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "enableUsers" +
                        " " + (endTime - startTime));
            }
            // A partial failure reported as tcBulkException skips this line and leaves success
            // false for the entire batch.
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This lower-case "forSelf" variant opens no thread-local cache, unlike changePasswordForSelf.
     * It is audited under its own spelling. All three password strings are validated, then
     * encoded, before the delegate compares them.
     */
    public void changePasswordforSelf(String psOldPassword, String psNewPassword,
                                      String psConfPassword)
            throws tcAPIException,
            tcPasswordIncorrectException,
            tcPasswordMismatchException,
            tcPasswordPolicyException {
        if (InputPreprocessor.validateInput) {
            // Each password is checked under its own rule name, so the preprocessor can treat the
            // old, new and confirmation values differently even though all three are Strings.
            InputPreprocessor.validate("psOldPwd", "java.lang.String", psOldPassword, null, null);
            InputPreprocessor.validate("psNewPwd", "java.lang.String", psNewPassword, null, null);
            // Validation runs in argument order. If the old password fails, the new and
            // confirmation values are never validated and no audit transaction starts.
            InputPreprocessor.validate("psConfirmPwd", "java.lang.String", psConfPassword, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Each password is replaced by its encoded form, so the delegate's old-password check
            // and new/confirm match run on encoded values.
            psOldPassword = (String) InputPreprocessor.encode("psOldPwd", "java.lang.String", psOldPassword, null, null);
            // The new and confirmation passwords are encoded under different rule names. They
            // compare equal in the delegate only if those two rules turn equal inputs into equal
            // outputs.
            psNewPassword = (String) InputPreprocessor.encode("psNewPwd", "java.lang.String", psNewPassword, null, null);
            psConfPassword = (String) InputPreprocessor.encode("psConfirmPwd", "java.lang.String", psConfPassword, null, null);
        }

        boolean success = false;
        try {
            try {
                // The audit name "changePasswordforSelf" differs from the cached variant's
                // "changePasswordForSelf" only in the case of one letter, so a case-insensitive
                // audit query would merge the two.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "changePasswordforSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The three strings are passed in the order they arrived: old, new, confirmation.
            // Swapping any two here would change which value the delegate treats as the old
            // password.
            super.changePasswordforSelf(psOldPassword, psNewPassword, psConfPassword);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "changePasswordforSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This variant wraps the call in a thread-local cache that is released in the finally block.
     * It is otherwise the same as changePasswordforSelf.
     */
    public void changePasswordForSelf(String psOldPassword, String psNewPassword,
                                      String psConfPassword)
            throws tcAPIException,
            tcPasswordIncorrectException,
            tcPasswordMismatchException,
            tcPasswordPolicyException {
        // Preprocessing is identical to changePasswordforSelf, with the same three rule names in
        // the same order, so the two copies have to be changed together.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psOldPwd", "java.lang.String", psOldPassword, null, null);
            InputPreprocessor.validate("psNewPwd", "java.lang.String", psNewPassword, null, null);
            InputPreprocessor.validate("psConfirmPwd", "java.lang.String", psConfPassword, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Each encoded string replaces its parameter, so once encoding is on the delegate
            // never receives the raw password text.
            psOldPassword = (String) InputPreprocessor.encode("psOldPwd", "java.lang.String", psOldPassword, null, null);
            psNewPassword = (String) InputPreprocessor.encode("psNewPwd", "java.lang.String", psNewPassword, null, null);
            psConfPassword = (String) InputPreprocessor.encode("psConfirmPwd", "java.lang.String", psConfPassword, null, null);
        }

        boolean success = false;
        try {
            // The cache is opened before the audit transaction starts, so the audit work also sees
            // it.
            ThreadLocalCache.createThreadLocalInstance();
            // The inner try starts only after the cache is opened. If opening the cache throws,
            // the audit start is skipped, but the finally block still releases the cache and
            // finishes an audit transaction that never began.
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "changePasswordForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Only this delegate call is timed. Cache creation and the audit start above fall
            // outside the measured interval, so the logged figure is comparable with the uncached
            // variant.
            super.changePasswordForSelf(psOldPassword, psNewPassword, psConfPassword);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "changePasswordForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            // The cache is released before finishTransaction, as in createUser.
            ThreadLocalCache.releaseThreadLocalInstance();
            // releaseThreadLocalInstance and this call share one finally block with no try of
            // their own. If the release throws, finishTransaction is never called for this call.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The method takes no arguments, so both preprocessing branches are empty and the result comes
     * from the delegate alone.
     */
    public tcResultSet getAvailableObjectsForSelf()
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        // The result is handed back without inspection, so a null or empty result set from the
        // delegate reaches the caller unchanged.
        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAvailableObjectsForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The variable is assigned inside the try. On an exception it stays unassigned, which
            // the compiler accepts because the return below is then unreachable.
            temp_return_value = super.getAvailableObjectsForSelf();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getAvailableObjectsForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This method takes an array of user keys but is audited and logged as
     * "getAvailableObjectsForUser", separately from getAvailableObjects, which takes the same kind
     * of argument.
     */
    public tcResultSet getAvailableObjectsForUser(long[] paUserKeys)
            throws tcUserNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAvailableObjectsForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The key array is passed unchanged, so duplicates, zero keys or a null array are not
            // filtered here.
            temp_return_value = super.getAvailableObjectsForUser(paUserKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getAvailableObjectsForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // The delegate's result set is returned as it came, and this wrapper builds nothing of its
        // own.
        return temp_return_value;
    }

    /**
     * This is the single-argument form. Its audit name "getAvailableObjects" is also used by the
     * overload that adds an attribute map.
     */
    public tcResultSet getAvailableObjects(long[] paUserKeys)
            throws tcUserNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAvailableObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Whatever the delegate returns is held in temp_return_value and returned only after
            // finishTransaction has run.
            temp_return_value = super.getAvailableObjects(paUserKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getAvailableObjects" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This overload is audited under the same name "getAvailableObjects" as the single-argument
     * form, so audit records cannot tell the two apart. Only the map is preprocessed; the key
     * array is not.
     */
    public tcResultSet getAvailableObjects(long[] paUserKeys, Map updateAttrs)
            throws tcUserNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput) {
            // The map uses the rule name "attributes", which getActiveUsers also uses, so a change
            // to that rule affects both methods.
            InputPreprocessor.validate("attributes", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded map replaces the parameter, so the filter that reaches the delegate is
            // the encoded one, while paUserKeys is left exactly as given.
            updateAttrs = (Map) InputPreprocessor.encode("attributes", "java.util.Map", updateAttrs, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getAvailableObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // This two-argument delegate call reaches a different inherited method from the
            // single-argument overload above, which passes only the key array.
            temp_return_value = super.getAvailableObjects(paUserKeys, updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getAvailableObjects" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * There are no arguments to preprocess. The wrapper adds only auditing and timing around the
     * inherited profile call.
     */
    public tcResultSet getSelfProfile()
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getSelfProfile",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The result set is returned as the delegate produced it, including a null.
            temp_return_value = super.getSelfProfile();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getSelfProfile" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The field list is checked and encoded under "pasFieldList", the same rule name used by the
     * filtered find methods, so all of them share one field-list rule.
     */
    public tcResultSet getSelfProfileFiltered(String[] paFieldList)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // The whole String array is handed to validate in one call rather than element by
            // element, so how its elements are checked is up to the preprocessor.
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The cast back to String[] throws ClassCastException if encode returns another type,
            // and that happens before the audit transaction has started.
            paFieldList = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getSelfProfileFiltered",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The delegate receives the encoded field names, so a field name that the encoder
            // alters is requested in its altered form.
            temp_return_value = super.getSelfProfileFiltered(paFieldList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getSelfProfileFiltered" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }


    /**
     * This is the single-argument search. Its audit name "findUsers" is shared with the two
     * overloads below.
     */
    public tcResultSet findUsers(Map updateAttrs)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // phAttributeList is the rule name for the attribute maps of findUsers,
            // findUsersFiltered, findUsersFilteredCount, findAllUsers, findAllUsersFiltered and
            // updateUser, while createUser uses phMapping for its map.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Reassigning the parameter does not change the caller's variable. Whether encode
            // alters the map object itself is up to the preprocessor.
            updateAttrs = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.findUsers(updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // The search result is returned only after the audit transaction has been finished, so an
        // audit finish that throws means the caller never receives it.
        return temp_return_value;
    }

    /**
     * All three findUsers overloads share the audit name "findUsers". The permission string is
     * validated and encoded separately from the attribute map.
     */
    public tcResultSet findUsers(Map paAttributes, String permissions)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", paAttributes, null, null);
            // The permission string is checked under its own rule "permission", independently of
            // the map. A failure here stops the call even when the map passed validation.
            InputPreprocessor.validate("permission", "java.lang.String", permissions, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            paAttributes = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", paAttributes, null, null);
            // Encoding follows the same order as validation, map first and then the permission
            // string.
            permissions = (String) InputPreprocessor.encode("permission", "java.lang.String", permissions, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Both possibly encoded arguments go to the two-argument inherited findUsers. The
            // audit name and the log name give no sign of which overload ran.
            temp_return_value = super.findUsers(paAttributes, permissions);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The status array goes through the same validate-then-encode step as the map and the
     * permission string.
     */
    public tcResultSet findUsers(Map paAttributes, String permissions, String[] paStatuses)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", paAttributes, null, null);
            InputPreprocessor.validate("permission", "java.lang.String", permissions, null, null);
            // The status array is validated last, so an invalid map or permission throws before
            // the statuses are examined.
            InputPreprocessor.validate("status", "java.lang.String[]", paStatuses, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            paAttributes = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", paAttributes, null, null);
            permissions = (String) InputPreprocessor.encode("permission", "java.lang.String", permissions, null, null);
            // As with the other arrays, the encoded status list replaces the parameter before the
            // delegate sees it.
            paStatuses = (String[]) InputPreprocessor.encode("status", "java.lang.String[]", paStatuses, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.findUsers(paAttributes, permissions, paStatuses);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The paging and sort-direction arguments are primitives and reach the delegate
     * unpreprocessed. Only the map, the field list and the order array are validated and encoded.
     */
    public tcResultSet findUsersFiltered(Map updateAttrs, String[] paFieldList, int piStartRow, int piRowCount, String[] paOrder, boolean pbAsc)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", updateAttrs, null, null);
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", paFieldList, null, null);
            // paOrder has its own rule "order", distinct from the "pasFieldList" rule that governs
            // the selected fields.
            InputPreprocessor.validate("order", "java.lang.String[]", paOrder, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            updateAttrs = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", updateAttrs, null, null);
            paFieldList = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", paFieldList, null, null);
            paOrder = (String[]) InputPreprocessor.encode("order", "java.lang.String[]", paOrder, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                // Both findUsersFiltered overloads use the audit name "findUsersFiltered", so
                // audit records do not show whether paging and sorting were requested.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsersFiltered",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The paging values reach the delegate exactly as given. A start row of 0 and a count
            // of 50 arrive as 0 and 50, and a negative count is not rejected here.
            temp_return_value = super.findUsersFiltered(updateAttrs, paFieldList, piStartRow, piRowCount, paOrder, pbAsc);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsersFiltered" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This form has no paging or ordering. It preprocesses the same map and field list, under the
     * same rule names, as the six-argument form.
     */
    public tcResultSet findUsersFiltered(Map paAttributes, String[] paFieldList)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", paAttributes, null, null);
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            paAttributes = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", paAttributes, null, null);
            paFieldList = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsersFiltered",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Only the attributes and the field list are passed, and the inherited two-argument
            // method decides how many rows it returns and in what order.
            temp_return_value = super.findUsersFiltered(paAttributes, paFieldList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsersFiltered" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This returns a row count instead of a result set. It preprocesses the same inputs as
     * findUsersFiltered(Map, String[]), so both see identical filters.
     */
    public int findUsersFilteredCount(Map paAttributes, String[] paFieldList)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", paAttributes, null, null);
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            paAttributes = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", paAttributes, null, null);
            paFieldList = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", paFieldList, null, null);
        }


        // An int result cannot be null, so the caller always receives a number when the method
        // returns normally.
        int temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findUsersFilteredCount",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The count is returned after finishTransaction, so an audit finish that throws
            // discards a count that was already computed.
            temp_return_value = super.findUsersFilteredCount(paAttributes, paFieldList);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findUsersFilteredCount" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The user key is the only argument and is passed unchanged. The wrapper adds only auditing
     * and timing.
     */
    public tcResultSet getGroups(long userID)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getGroups",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // No existence check is made here, so how an unknown userID is reported is decided by
            // the delegate.
            temp_return_value = super.getGroups(userID);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getGroups" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The argument is a primitive key, so there is no preprocessing, and the call is audited under
     * the full method name.
     */
    public tcResultSet getObjectAuthorizationPermissions(long plUserKey)
            throws tcAPIException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getObjectAuthorizationPermissions",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The permissions result set is returned unchanged once the audit transaction has been
            // finished.
            temp_return_value = super.getObjectAuthorizationPermissions(plUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getObjectAuthorizationPermissions" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This is the unfiltered object call. getObjectsByType and getObjectsByTypeStatus add string
     * filters that are preprocessed, while this one has nothing to preprocess.
     */
    public tcResultSet getObjects(long plUserKey)
            throws tcAPIException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getObjects(plUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getObjects" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The object-type string is validated and encoded before lookup. The user key passes through
     * unchanged.
     */
    public tcResultSet getObjectsByType(long plUserKey, String puObjectTypeKey)
            throws tcAPIException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
            // The type argument is a String, so unlike the user key it goes through the
            // "psObjectType" rule.
            InputPreprocessor.validate("psObjectType", "java.lang.String", puObjectTypeKey, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded type string replaces the parameter, so the delegate filters by the
            // encoded value.
            puObjectTypeKey = (String) InputPreprocessor.encode("psObjectType", "java.lang.String", puObjectTypeKey, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getObjectsByType",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getObjectsByType(plUserKey, puObjectTypeKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getObjectsByType" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    public tcResultSet getObjectsByTypeStatus(long plUserKey, String puObjectTypeKey, String status)
            throws tcAPIException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
            // The type string uses the same "psObjectType" rule as getObjectsByType, so both
            // methods validate and encode types alike.
            InputPreprocessor.validate("psObjectType", "java.lang.String", puObjectTypeKey, null, null);
            // The status filter has its own rule "psStatus", separate from the "status" rule used
            // for the status array in findUsers.
            InputPreprocessor.validate("psStatus", "java.lang.String", status, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            puObjectTypeKey = (String) InputPreprocessor.encode("psObjectType", "java.lang.String", puObjectTypeKey, null, null);
            status = (String) InputPreprocessor.encode("psStatus", "java.lang.String", status, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getObjectsByTypeStatus",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Both encoded strings and the unchanged user key go to the delegate in their original
            // parameter order.
            temp_return_value = super.getObjectsByTypeStatus(plUserKey, puObjectTypeKey, status);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getObjectsByTypeStatus" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * All three strings are encoded before the lookup, so a column value containing characters the
     * encoder changes is searched in its encoded form.
     */
    public String[] getUserFromObjectInfo(String puObjectKey, String puColumnName, String puColumnValue)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // Validation runs in the order object, column, value. The first failure stops the call
            // before the audit transaction starts.
            InputPreprocessor.validate("psObjName", "java.lang.String", puObjectKey, null, null);
            InputPreprocessor.validate("psColumnName", "java.lang.String", puColumnName, null, null);
            InputPreprocessor.validate("psColumnValue", "java.lang.String", puColumnValue, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            puObjectKey = (String) InputPreprocessor.encode("psObjName", "java.lang.String", puObjectKey, null, null);
            puColumnName = (String) InputPreprocessor.encode("psColumnName", "java.lang.String", puColumnName, null, null);
            puColumnValue = (String) InputPreprocessor.encode("psColumnValue", "java.lang.String", puColumnValue, null, null);
        }


        // The result is a String array rather than a result set. A null or empty array from the
        // delegate is returned unchanged.
        String[] temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getUserFromObjectInfo",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getUserFromObjectInfo(puObjectKey, puColumnName, puColumnValue);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getUserFromObjectInfo" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * Both keys are primitives, so there is nothing to validate or encode, and the returned long
     * comes straight from the delegate.
     */
    public long provisionObject(long plUserKey, long plObjectKey)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcProvisioningNotAllowedException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        long temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "provisionObject",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The long result is assigned only on a normal return. A provisioning refusal leaves
            // it unassigned and skips the return statement.
            temp_return_value = super.provisionObject(plUserKey, plObjectKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "provisionObject" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This overload shares the audit name "provisionObject" with the two-argument form. The
     * serviceAccount flag is passed through as is.
     */
    public long provisionObject(long plUserKey, long plObjectKey, boolean serviceAccount)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcProvisioningNotAllowedException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        long temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "provisionObject",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The serviceAccount flag is the only difference from the two-argument call. The
            // timing line carries the same name, so log lines from the two overloads cannot be
            // told apart.
            temp_return_value = super.provisionObject(plUserKey, plObjectKey, serviceAccount);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "provisionObject" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This returns a ResourceData object instead of a key. Apart from the result type, the
     * envelope is the same as for provisionObject.
     */
    public ResourceData provisionResource(long plUserKey, long plResourceObjectKey)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcProvisioningNotAllowedException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        ResourceData temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "provisionResource",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The ResourceData reference is returned as the delegate produced it, without
            // inspection.
            temp_return_value = super.provisionResource(plUserKey, plResourceObjectKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "provisionResource" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This overload shares the audit name "provisionResource" with the two-argument form.
     */
    public ResourceData provisionResource(long plUserKey, long plObjectKey, boolean serviceAccount)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcProvisioningNotAllowedException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        ResourceData temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "provisionResource",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The serviceAccount flag passes through unchanged alongside both keys, and the log
            // line matches that of the two-argument form.
            temp_return_value = super.provisionResource(plUserKey, plObjectKey, serviceAccount);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "provisionResource" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This has no result, and both keys pass to the delegate unchanged.
     */
    public void revokeObject(long plUserKey, long plObjectKey)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcRevocationNotAllowedException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "revokeObject",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // A refused revocation surfaces as one of the declared exceptions, which skips the
            // success assignment and leaves success false.
            super.revokeObject(plUserKey, plObjectKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "revokeObject" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * Per-object failures may surface as tcBulkException from the delegate. This wrapper just
     * records the whole call as failed.
     */
    public void revokeObjects(long plUserKey, long[] paObjectKeys)
            throws tcAPIException,
            tcObjectNotFoundException,
            tcRevocationNotAllowedException,
            tcUserNotFoundException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                // One audit transaction named "revokeObjects" covers all object keys for the
                // single user key.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "revokeObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // plUserKey and the whole object-key array go to the delegate in one call, and the
            // wrapper does not loop over the keys.
            super.revokeObjects(plUserKey, paObjectKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "revokeObjects" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * Both updateUser overloads are audited as "updateUser". The result set is validated and
     * encoded as well as the map, so the delegate's stale-data check sees the encoded result set.
     */
    public void updateUser(tcResultSet poUserResultSet, Map updateAttrs, boolean isPasswordChange)
            throws tcAPIException,
            tcUserNotFoundException,
            tcStaleDataUpdateException {
        if (InputPreprocessor.validateInput) {
            // The result set is validated under "poUserResultSet" with the type string
            // "Thor.API.tcResultSet". The map is validated only if this check passes.
            InputPreprocessor.validate("poUserResultSet", "Thor.API.tcResultSet", poUserResultSet, null, null);
            InputPreprocessor.validate("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Encoding may return a different tcResultSet object. The cast throws
            // ClassCastException if encode returns something that is not a tcResultSet.
            poUserResultSet = (tcResultSet) InputPreprocessor.encode("poUserResultSet", "Thor.API.tcResultSet", poUserResultSet, null, null);
            updateAttrs = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "updateUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // isPasswordChange is a primitive flag and reaches the delegate unchanged.
            super.updateUser(poUserResultSet, updateAttrs, isPasswordChange);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "updateUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This is the same as the three-argument form but without the isPasswordChange flag. The delegate
     * decides what the default is.
     */
    public void updateUser(tcResultSet poUserResultSet, Map updateAttrs)
            throws tcAPIException,
            tcUserNotFoundException,
            tcStaleDataUpdateException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("poUserResultSet", "Thor.API.tcResultSet", poUserResultSet, null, null);
            // These are the same two rules as in the three-argument form, checked in the same
            // order.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            poUserResultSet = (tcResultSet) InputPreprocessor.encode("poUserResultSet", "Thor.API.tcResultSet", poUserResultSet, null, null);
            updateAttrs = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "updateUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The timing line names "updateUser" just as the three-argument form does, so timings
            // from the two overloads mix in the performance log.
            super.updateUser(poUserResultSet, updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "updateUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This call and the other three app enable/disable methods run with a thread-local cache that
     * is released before the audit transaction finishes.
     */
    public void enableAppForUser(long userKey, long appInstanceKey)
            throws tcObjectNotFoundException,
            tcUserNotFoundException,
            tcAPIException {
        // Both keys are primitives, so only the cache and the audit envelope wrap this call.
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            // The cache is opened inside the try block so that the finally block always releases
            // it.
            ThreadLocalCache.createThreadLocalInstance();
            // If startTransaction fails, the stack trace is printed and the delegate still runs
            // with the cache open.
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "enableAppForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // userKey and appInstanceKey are passed to the delegate in the same order. Nothing
            // here prevents enabling an app instance that is already enabled.
            super.enableAppForUser(userKey, appInstanceKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "enableAppForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            // The release comes first in the finally block. If it throws, finishTransaction below
            // is not reached.
            ThreadLocalCache.releaseThreadLocalInstance();
            // The audit transaction is finished only after the cache release, which is the reverse
            // of the order in which the two were opened.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This is the bulk form of enableAppForUser for one user and many app instances, with the same
     * cache and audit ordering.
     */
    public void enableAppsForUser(long userKey, long[] appInstanceKeys)
            throws tcObjectNotFoundException,
            tcUserNotFoundException,
            tcAPIException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            // The cache is opened inside the outer try, so the finally block releases it on every
            // exit path, including a tcBulkException from the delegate.
            ThreadLocalCache.createThreadLocalInstance();
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "enableAppsForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The whole array of app instance keys goes to the delegate in one call and is timed
            // as a single interval.
            super.enableAppsForUser(userKey, appInstanceKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "enableAppsForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            ThreadLocalCache.releaseThreadLocalInstance();
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This mirrors enableAppForUser under the audit name "disableAppForUser", with the same cache
     * handling.
     */
    public void disableAppForUser(long userKey, long appInstanceKey)
            throws tcObjectNotFoundException,
            tcUserNotFoundException,
            tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            // As in enableAppForUser, a failure here skips the audit start but still runs both
            // finally steps.
            ThreadLocalCache.createThreadLocalInstance();
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "disableAppForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.disableAppForUser(userKey, appInstanceKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "disableAppForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            // The release and the audit finish run in the same order as in the other cached
            // methods.
            ThreadLocalCache.releaseThreadLocalInstance();
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * This is the bulk counterpart of disableAppForUser. A partial failure reported as
     * tcBulkException still passes through the cache release and the audit finish, with success
     * false.
     */
    public void disableAppsForUser(long userKey, long[] appInstanceKeys)
            throws tcObjectNotFoundException,
            tcUserNotFoundException,
            tcAPIException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            ThreadLocalCache.createThreadLocalInstance();
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "disableAppsForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The delegate receives the caller's array as it is, and a null array is not
            // intercepted here.
            super.disableAppsForUser(userKey, appInstanceKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "disableAppsForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            ThreadLocalCache.releaseThreadLocalInstance();
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The method takes no arguments, and the result set comes from the delegate with no
     * preprocessing around it.
     */
    public tcResultSet getMenuListForSelf()
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getMenuListForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getMenuListForSelf();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getMenuListForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This is the user-specific form of getMenuListForSelf, audited separately as "getMenuList".
     */
    public tcResultSet getMenuList(long userKey)
            throws tcUserNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getMenuList",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // userKey is not checked here, so an unknown key is handled by the delegate.
            temp_return_value = super.getMenuList(userKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getMenuList" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    public tcResultSet findAllUsers(Map updateAttrs)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // This uses the same "phAttributeList" rule as findUsers, so criteria that pass
            // validation for one pass for the other.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            updateAttrs = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", updateAttrs, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findAllUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The audit name "findAllUsers" keeps this search separate from findUsers in the audit
            // trail.
            temp_return_value = super.findAllUsers(updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findAllUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The question-and-answer map is validated and encoded under "phQuestionAnswer" before it is
     * stored.
     */
    public void setChallengeValuesForSelf(Map updateAttrs)
            throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException {
        if (InputPreprocessor.validateInput) {
            // The question-and-answer map is validated before anything else, so an invalid map
            // never starts the audit transaction.
            InputPreprocessor.validate("phQuestionAnswer", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            updateAttrs = (Map) InputPreprocessor.encode("phQuestionAnswer", "java.util.Map", updateAttrs, null, null);
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "setChallengeValuesForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // A mismatch in the number of challenges or an unknown question surfaces as one of the
            // declared exceptions and leaves success false.
            super.setChallengeValuesForSelf(updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "setChallengeValuesForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The method takes no arguments, so both preprocessing branches are empty. A
     * tcQuestionsNotDefinedException from the delegate leaves success false and reaches the
     * caller.
     */
    public tcResultSet getChallengeValuesForSelf()
            throws tcAPIException, tcQuestionsNotDefinedException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getChallengeValuesForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getChallengeValuesForSelf();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getChallengeValuesForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * This is the self variant's counterpart for an explicit user key, audited as
     * "getChallengeValuesForUser". The key is passed unchanged.
     */
    public tcResultSet getChallengeValuesForUser(long usrKey)
            throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getChallengeValuesForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getChallengeValuesForUser(usrKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getChallengeValuesForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The supplied answers are encoded with the same "phQuestionAnswer" rule used by
     * setChallengeValuesForSelf, so stored and compared values pass through the same
     * preprocessing.
     */
    public boolean compareChallengeValuesForSelf(Map valueMap)
            throws tcNumberOfChallengesMismatchException, tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phQuestionAnswer", "java.util.Map", valueMap, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            valueMap = (Map) InputPreprocessor.encode("phQuestionAnswer", "java.util.Map", valueMap, null, null);
        }


        boolean temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "compareChallengeValuesForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // A false comparison is a normal return, so a wrong set of answers still finishes the
            // audit transaction with success true. Only a thrown exception marks the call failed.
            temp_return_value = super.compareChallengeValuesForSelf(valueMap);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "compareChallengeValuesForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // The boolean is returned after finishTransaction, so the caller learns the comparison
        // result only once the audit step is done.
        return temp_return_value;
    }

    /**
     * @return whether the challenge questions are set for the current user
     */
    public boolean isChallengeQuestionsSetForSelf()
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        boolean temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "isChallengeQuestionsSetForSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // As with the comparison, a false answer is a normal return and is audited as a
            // success.
            temp_return_value = super.isChallengeQuestionsSetForSelf();
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "isChallengeQuestionsSetForSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }


    /**
     * This takes an array of user keys. Like the other bulk methods, it uses one audit transaction
     * for the whole array.
     */
    public void unlockUsers(long[] paUserKeys)
            throws tcAPIException, tcUserNotFoundException,
            tcBulkException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "unlockUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The array passes through unchanged, and a tcBulkException from the delegate leaves
            // success false for the whole batch.
            super.unlockUsers(paUserKeys);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "unlockUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }


    /**
     * This takes a user key and returns the delegate's result set as produced, with nothing to
     * preprocess.
     */
    public tcResultSet getProxyDetails(long usrKey)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProxyDetails",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getProxyDetails(usrKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getProxyDetails" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * One user key is passed to the inherited deleteProxies inside the audit envelope, and there
     * is nothing to preprocess.
     */
    public void deleteProxies(long usrKey)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "deleteProxies",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.deleteProxies(usrKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "deleteProxies" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * @return the key of the newly created proxy
     */
    public long setProxyForUser(long plUserKey, long plProxyUserKey,
                                Date pdProxyStartDate, Date pdProxyEndDate)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        if (InputPreprocessor.validateInput) {
            // The two dates are validated separately under "startDate" and "endDate". Nothing here
            // compares them, so an end date before the start date is not rejected by this wrapper.
            InputPreprocessor.validate("startDate", "java.util.Date", pdProxyStartDate, null, null);
            InputPreprocessor.validate("endDate", "java.util.Date", pdProxyEndDate, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encode result is cast back to Date. If encode returned another type, the cast
            // would throw before the audit transaction starts.
            pdProxyStartDate = (Date) InputPreprocessor.encode("startDate", "java.util.Date", pdProxyStartDate, null, null);
            pdProxyEndDate = (Date) InputPreprocessor.encode("endDate", "java.util.Date", pdProxyEndDate, null, null);
        }


        long temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "setProxyForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The two user keys pass through unchanged. A recursive proxy is not detected here, so
            // the declared tcRecursiveProxyException can only come from the delegate.
            temp_return_value = super.setProxyForUser(plUserKey, plProxyUserKey,
                    pdProxyStartDate, pdProxyEndDate);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "setProxyForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * Proxy changes arrive as an attribute map under the name "attribute". The proxy key passes
     * through unchanged.
     */
    public void updateProxyForUser(long proxyKey, Map updateAttrs)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attribute", "java.util.Map", updateAttrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded map replaces the parameter, so the delegate applies the encoded proxy
            // attributes while the proxy key stays as given.
            updateAttrs = (Map) InputPreprocessor.encode("attribute", "java.util.Map", updateAttrs, null, null);
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "updateProxyForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.updateProxyForUser(proxyKey, updateAttrs);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "updateProxyForUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }


    /**
     * This takes a proxy key and passes it unchanged to the delegate, and the result set is
     * returned as produced.
     */
    public tcResultSet getProxiedUser(long proxyKey)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "getProxiedUser",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getProxiedUser(proxyKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getProxiedUser" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * Both role keys are primitives and go to the delegate unchanged. This method declares only
     * tcAPIException, so any checked exception from the delegate is a tcAPIException or a subclass
     * of it.
     */
    public void moveServiceAccount(long serRoleKey, long roleKey)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "moveServiceAccount",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.moveServiceAccount(serRoleKey, roleKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "moveServiceAccount" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }


    /**
     * This takes one user key and has no preprocessing. Like moveServiceAccount, it declares only
     * tcAPIException.
     */
    public void changeToServiceAccount(long plUserKey)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "changeToServiceAccount",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.changeToServiceAccount(plUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "changeToServiceAccount" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The envelope is identical to changeToServiceAccount but is audited under
     * "changeFromServiceAccount", so the two have to be kept in step if the envelope changes.
     */
    public void changeFromServiceAccount(long plUserKey)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "changeFromServiceAccount",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            super.changeFromServiceAccount(plUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "changeFromServiceAccount" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }

    /**
     * The user key is passed unchanged, and the result set is returned as the delegate produced
     * it.
     */
    public tcResultSet getUnAssignedGroups(long plUserKey)
            throws tcAPIException,
            tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnAssignedGroups",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getUnAssignedGroups(plUserKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getUnAssignedGroups" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * Returns true if the resource can be provisioned to the user.
     */
    public boolean canResourceBeProvisioned(long usrKey, long ChldFrmKey)
            throws tcAPIException,
            tcUserNotFoundException,
            tcObjectNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }


        boolean temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("canResourceBeProvisioned",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // A false answer is a normal return and is audited as a success. The call counts as
            // failed only when the delegate throws, such as the declared tcUserNotFoundException
            // or tcObjectNotFoundException.
            temp_return_value = super.canResourceBeProvisioned(usrKey, ChldFrmKey);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "canResourceBeProvisioned" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }


    /**
     * Both the key and the field name are validated and encoded before the delegate looks them up.
     */
    public tcResultSet getEncodedValue(String key, String encfieldName)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // key is validated under the rule "strDecodeVal" and the field name under
            // "strFieldName". Both must pass before any audit work starts.
            InputPreprocessor.validate("strDecodeVal", "java.lang.String", key, null, null);
            InputPreprocessor.validate("strFieldName", "java.lang.String", encfieldName, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The key is replaced by its encoded form, so the delegate receives the encoded key
            // rather than the caller's text.
            key = (String) InputPreprocessor.encode("strDecodeVal", "java.lang.String", key, null, null);
            encfieldName = (String) InputPreprocessor.encode("strFieldName", "java.lang.String", encfieldName, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getEncodedValue",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getEncodedValue(key, encfieldName);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getEncodedValue" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    public tcResultSet getActiveUsers(Map attributes)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            // This shares the "attributes" rule with the two-argument getAvailableObjects, not the
            // "phAttributeList" rule used by the find methods.
            InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attributes = (Map) InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getActiveUsers",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            temp_return_value = super.getActiveUsers(attributes);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getActiveUsers" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The map and the where-field array use the names "attributeMap" and "fieldList", which differ
     * from the names used by the find methods.
     */
    public tcResultSet getProxyList(Map attributeMap, String[] powhereFieldsArray)
            throws tcUserNotFoundException, tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeMap", "java.util.Map", attributeMap, null, null);
            InputPreprocessor.validate("fieldList", "java.lang.String[]", powhereFieldsArray, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attributeMap = (Map) InputPreprocessor.encode("attributeMap", "java.util.Map", attributeMap, null, null);
            powhereFieldsArray = (String[]) InputPreprocessor.encode("fieldList", "java.lang.String[]", powhereFieldsArray, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProxyList",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // Both encoded arguments go to the delegate, and the result set is returned unchanged
            // after the audit finish.
            temp_return_value = super.getProxyList(attributeMap, powhereFieldsArray);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "getProxyList" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    public tcResultSet findAllUsersFiltered(Map attrMap, String[] fields)
            throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attrMap, null, null);
            // This uses the same map and field-list rules as findUsersFiltered, so the two accept
            // the same filter shapes.
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", fields, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attrMap = (Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", attrMap, null, null);
            fields = (String[]) InputPreprocessor.encode("pasFieldList", "java.lang.String[]", fields, null, null);
        }


        tcResultSet temp_return_value;
        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findAllUsersFiltered",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The call is audited as "findAllUsersFiltered", separately from both findAllUsers and
            // findUsersFiltered.
            temp_return_value = super.findAllUsersFiltered(attrMap, fields);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "findAllUsersFiltered" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        return temp_return_value;
    }

    /**
     * The login name is validated and encoded under "username" before the delegate locks that
     * account.
     */
    public void lockSelf(String loginUser)
            throws tcAPIException, tcUserNotFoundException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("username", "java.lang.String", loginUser, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            loginUser = (String) InputPreprocessor.encode("username", "java.lang.String", loginUser, null, null);
        }

        boolean success = false;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "lockSelf",
                        "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean",
                        getDataBase());
            }
            catch (Exception ae) {
                ae.printStackTrace();
            }

            long startTime = System.currentTimeMillis();
            // The wrapper does not check that the login name exists, so a tcUserNotFoundException,
            // if raised, comes from the delegate.
            super.lockSelf(loginUser);
            long endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcUserOperationsBean" +
                        "/" + "lockSelf" +
                        " " + (endTime - startTime));
            }
            success = true;
        }
        finally {
            // Like every other audit finish in this class, this call is not wrapped in its own
            // try, so an exception from it reaches the caller of lockSelf.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
    }
}

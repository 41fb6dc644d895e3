package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidUpdateException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import java.util.Map;
import javax.ejb.SessionBean;

// Session-level request operations: each public method validates and encodes its object inputs,
// starts an audit transaction, delegates to the superclass, logs the call timing,
// and finishes the audit transaction.
public class tcRequestOperationsSession extends tcRequestOperationsBean implements SessionBean {
    /**
     * Shared by every method here; the timing lines are written only when INFO is enabled on this
     * logger, so the measured durations can be switched off without code changes.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");
    public tcResultSet getRequestObjects(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                // A failure to start the audit transaction is printed and swallowed, so the API
                // call still runs; the finally block will still try to finish a transaction that
                // may never have started.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjects", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            } catch(Exception e) {
                e.printStackTrace();
            }

            // The timing brackets only the superclass call, not input validation or audit start;
            // the logged figure is wall-clock milliseconds, e.g. before 1000 and after 1042 logs
            // 42.
            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestObjects(lRequestKey);
            after = System.currentTimeMillis();
            if(logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjects " + (after - before));
            }

            // Set only after the delegate and logging complete, so any exception thrown by the
            // superclass leaves success false and the audit transaction is finished as a failure.
            success = true;
            return retVal;
        } finally {
            // Runs on every exit path, including exceptions from the superclass call, so each
            // started audit transaction is finished; success is still false here unless the
            // delegate returned normally.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Read-only check; it still opens and finishes an audit transaction like the mutating methods.
     */
    public boolean isResourceApprovable(long lRequestKey, long lResourceKey) throws tcAPIException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("isResourceApprovable", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            boolean retVal = super.isResourceApprovable(lRequestKey, lResourceKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isResourceApprovable " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    public tcResultSet getRequestComments(long lRequestKey, String psCommentType) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        // Validation runs before the audit transaction starts, so an input rejected here leaves no
        // transaction to finish and the finally block is never entered.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psCommentType", "java.lang.String", psCommentType, null, null);
        }
        // Validation and encoding are switched independently; either, both or neither may apply,
        // and validation always happens first so it sees the unencoded value.
        if (InputPreprocessor.validateEncode) {
            // Encoding replaces the parameter itself, so the superclass receives the encoded form
            // of the comment type, never the raw value, whenever encoding is enabled.
            psCommentType = (String)InputPreprocessor.encode("psCommentType", "java.lang.String", psCommentType, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestComments", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestComments(lRequestKey, psCommentType);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestComments " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Same wrapper pattern as the other lookups; only the request key is passed and no
     * preprocessing applies to primitive inputs.
     */
    public tcResultSet getRequestAdministrativeGroups(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        // variables used for performance measurement
        boolean success = false;
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestAdministrativeGroups", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestAdministrativeGroups(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestAdministrativeGroups " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    public tcResultSet getRequestStatusHistory(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestStatusHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestStatusHistory(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestStatusHistory " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Both keys go to the superclass unchanged; a key that does not match yields one of the
     * declared exceptions from there, recorded as a failed audit transaction.
     */
    public tcResultSet getRequestObjectStatusHistory(long lRequestKey, long lRequestObjectKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjectStatusHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestObjectStatusHistory(lRequestKey, lRequestObjectKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjectStatusHistory " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    public tcResultSet getRequestObjectTargetInstanceKeys(long lRequestKey, long lObjectDetailsKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjectTargetInstanceKeys", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestObjectTargetInstanceKeys(lRequestKey, lObjectDetailsKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjectTargetInstanceKeys " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Besides the API exceptions, tcDataAccessException from the superclass passes straight
     * through this wrapper after the audit transaction is finished as failed.
     */
    public String createProfileModifyRequest(Map attrs) throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            // The whole attribute map is validated and encoded as one value under the name attrs;
            // the superclass then works with whatever map the encoder returns.
            InputPreprocessor.validate("attrs", "java.util.Map", attrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attrs = (Map)InputPreprocessor.encode("attrs", "java.util.Map", attrs, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("createProfileModifyRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            String retVal = super.createProfileModifyRequest(attrs);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/createProfileModifyRequest " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Returns the key of the new request as produced by the superclass; that key is what the
     * key-based methods of this class take.
     */
    public long createRequest(Map attrs) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            // The input is registered as phAttributeList even though the parameter is named attrs,
            // so any preprocessing rules keyed by name apply under phAttributeList.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded map replaces attrs before the audit transaction starts and before the
            // request is created from it.
            attrs = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attrs, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("createRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            long retVal = super.createRequest(attrs);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/createRequest " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Has no return value, so success is set right after logging and the finally block then
     * records the outcome.
     */
    public void completeRequestCreation(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("completeRequestCreation", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            super.completeRequestCreation(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/completeRequestCreation " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Both the request key and the attribute map reach the superclass; only the map is
     * preprocessed, since the key is a primitive.
     */
    public void updateRequest(long lRequestKey, Map phAttributeList) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            // Same preprocessing name as createRequest, so creation and update attributes pass
            // through identical validation and encoding rules.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            super.updateRequest(lRequestKey, phAttributeList);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    public void cancelRequest(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("cancelRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            super.cancelRequest(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/cancelRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Overload that identifies the request by its string identifier rather than its numeric key;
     * the audit transaction name is the same cancelRequest for both overloads.
     */
    public void cancelRequest(String plRequestId) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("plRequestId", "java.lang.String", plRequestId, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The identifier is encoded before it is passed on, so the superclass looks up the
            // encoded string whenever encoding is enabled.
            plRequestId = (String)InputPreprocessor.encode("plRequestId", "java.lang.String", plRequestId, null, null);
        }

        try {
            try {
                // Audit records from both cancelRequest overloads carry the same method name and
                // bean class, so they cannot be told apart by those two fields.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("cancelRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            super.cancelRequest(plRequestId);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/cancelRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Same wrapper pattern; closing, cancelling and completing a request each record their own
     * method name in the audit transaction.
     */
    public void closeRequest(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("closeRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            super.closeRequest(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/closeRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }
}

package com.selmedor.xl.ejb.beans;

import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import java.util.Map;
import javax.ejb.SessionBean;

// Session bean that wraps the request operations bean calls in audit transactions and logs the time each call takes.
public class tcRequestOperationsSession extends tcRequestOperationsBean implements SessionBean {

    /**
     * Shared by all instances of this class. Each method logs its elapsed time in milliseconds
     * here at info level, under the performance category.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");


    /**
     * Counts the approval tasks assigned to the given user, limited to the given request statuses.
     * The work is done by the superclass, inside an audit transaction.
     */
    public int getNumberOfApprovalTasksAssignedToUser(long userKey, String requestStatus[])
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        // Starts at 0 but is always overwritten by the superclass result before the method
        // returns.
        int result = 0;

        // Validation runs before encoding, so checks apply to the caller's raw statuses. Only the
        // encoded array is passed on to the bean.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("statuses", "java.lang.String[]", requestStatus, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The parameter is reassigned, so the superclass sees the encoded array in place of
            // the caller's array.
            requestStatus = (String[])InputPreprocessor.encode("statuses", "java.lang.String[]", requestStatus, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfApprovalTasksAssignedToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                // A failure to start the audit transaction is printed and otherwise ignored. The
                // wrapped call still runs, and finishTransaction in the finally block is still
                // reached.
                ex.printStackTrace();
            }
            // Timing starts after the audit transaction is opened, so audit setup time is not part
            // of the logged duration.
            startTime = System.currentTimeMillis();
            result = super.getNumberOfApprovalTasksAssignedToUser(userKey, requestStatus);
            endTime = System.currentTimeMillis();
            // The level check skips building the message string when info logging is off. The
            // timing itself is always taken.
            if (logger.isInfoEnabled()) {
                // The logged figure is wall-clock milliseconds spent in the superclass call only.
                // For example, a start of 1000 and an end of 1250 logs 250. Validation, encoding
                // and audit work are not counted.
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser " + (endTime - startTime));
            }
            // Set only after the wrapped call returns normally. Any exception leaves it false, and
            // that value is what finishTransaction receives.
            processStatus = true;
            return result;

        } finally {
            // Runs on every exit path, so each startTransaction is matched by a finishTransaction
            // even when the wrapped call throws. processStatus is still false on that path, so the
            // audit transaction is closed as failed.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Looks up the approval tasks assigned to the given user that match the query map. The map is
     * validated and may be encoded under the name "attributeList" before the lookup.
     */
    public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssignedToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getApprovalTasksAssignedToUser(userKey, approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Looks up the approval tasks matching the query map, without naming a user. The map is
     * validated and may be encoded under the name "attributeList".
     */
    public tcResultSet getApprovalTasksAssigned(Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssigned",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getApprovalTasksAssigned(approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssigned " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Looks up the approval tasks for the users managed by the given manager that match the query
     * map. The map goes through the same "attributeList" validation and encoding.
     */
    public tcResultSet getApprovalTasksAssignedToManagedUsers(long managerKey, Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssignedToManagedUsers",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getApprovalTasksAssignedToManagedUsers(managerKey, approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Reassigns every listed approval task to one user. There is no input validation or encoding,
     * so the key array reaches the superclass exactly as passed in.
     */
    public void reassignApprovalTasksToUser(long approvalTaskKeys[], long userKey)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("reassignApprovalTasksToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            super.reassignApprovalTasksToUser(approvalTaskKeys, userKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/reassignApprovalTasksToUser " + (endTime - startTime));
            }
            // This method returns nothing, so success is marked only after the bulk reassignment
            // finishes without an exception. A tcBulkException therefore closes the audit
            // transaction as failed.
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Reassigns every listed approval task to one user group. The array is passed on unchanged,
     * and the audit transaction is closed as failed if the superclass throws.
     */
    public void reassignApprovalTasksToGroup(long approvalTaskKeys[], long userGroupKey)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("reassignApprovalTasksToGroup",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            super.reassignApprovalTasksToGroup(approvalTaskKeys, userGroupKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/reassignApprovalTasksToGroup " + (endTime - startTime));
            }
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Counts the requests created for the given user, forwarding the withAttributes flag
     * unchanged. No preprocessing is done, since every parameter is a primitive.
     */
    public int getNumberOfRequestsCreatedForUser(long attributeUserKey, boolean withAttributes)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        int result = 0;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfRequestsCreatedForUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getNumberOfRequestsCreatedForUser(attributeUserKey, withAttributes);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfRequestsCreatedForUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Counts the requests created by the given requester, forwarding the includeRequester flag
     * unchanged.
     */
    public int getNumberOfRequestsCreatedByUser(long requesterKey, boolean includeRequester)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        int result = 0;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfRequestsCreatedByUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getNumberOfRequestsCreatedByUser(requesterKey, includeRequester);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfRequestsCreatedByUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Returns a long count, unlike the other counting methods, which return int. The default of 0L
     * is always overwritten before the method returns.
     */
    public long getNumberOfPendingRequests(long beneficiaryUserKey)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        long result = 0L;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfPendingRequests",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getNumberOfPendingRequests(beneficiaryUserKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingRequests " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Starts approval for the request with the given key. It is audited and timed like the query
     * methods, and tcInvalidStatusException from the superclass propagates after the audit
     * transaction is closed as failed.
     */
    public void initiateRequestApproval(long requestKey)
    throws Thor.API.Exceptions.tcInvalidStatusException, Thor.API.Exceptions.tcAPIException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("initiateRequestApproval",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            super.initiateRequestApproval(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/initiateRequestApproval " + (endTime - startTime));
            }
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Returns the provisioning detail for one request key. The key is a primitive, so no
     * preprocessing is done.
     */
    public tcResultSet getProvisioningDetail(long requestKey)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProvisioningDetail",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getProvisioningDetail(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getProvisioningDetail " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Returns the approvals still pending for one request key.
     */
    public tcResultSet getPendingApprovals(long requestKey)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getPendingApprovals",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            result = super.getPendingApprovals(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovals " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Each of the six inputs is validated and encoded under its own parameter name. For example,
     * objectStatus is handled as "statusesIn" and targetStatus as "statusesNotIn", so those names,
     * not the Java variable names, identify the inputs to the preprocessor.
     */
    public tcResultSet findObjects(String action, String objects[], String objectType, String objectStatus[], String targetStatus[], Map searchCriteria)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("actionType", "java.lang.String", action, null, null);
            InputPreprocessor.validate("targetKeys", "java.lang.String[]", objects, null, null);
            InputPreprocessor.validate("type", "java.lang.String", objectType, null, null);
            InputPreprocessor.validate("statusesIn", "java.lang.String[]", objectStatus, null, null);
            InputPreprocessor.validate("statusesNotIn", "java.lang.String[]", targetStatus, null, null);
            InputPreprocessor.validate("searchCriteria", "java.util.Map", searchCriteria, null, null);
        }
        // Every argument is reassigned in place, so all six encoded values, not the caller's
        // originals, reach the superclass search.
        if (InputPreprocessor.validateEncode) {
            action = (String)InputPreprocessor.encode("actionType", "java.lang.String", action, null, null);
            objects = (String[])InputPreprocessor.encode("targetKeys", "java.lang.String[]", objects, null, null);
            objectType = (String)InputPreprocessor.encode("type", "java.lang.String", objectType, null, null);
            objectStatus = (String[])InputPreprocessor.encode("statusesIn", "java.lang.String[]", objectStatus, null, null);
            targetStatus = (String[])InputPreprocessor.encode("statusesNotIn", "java.lang.String[]", targetStatus, null, null);
            searchCriteria = (Map)InputPreprocessor.encode("searchCriteria", "java.util.Map", searchCriteria, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findObjects",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Search criteria reach the superclass only after the validation and encoding steps
            // above, whenever those flags are enabled.
            result = super.findObjects(action, objects, objectType, objectStatus, targetStatus, searchCriteria);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findObjects " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }
}

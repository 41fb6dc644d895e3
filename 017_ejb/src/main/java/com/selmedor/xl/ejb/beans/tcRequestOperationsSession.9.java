package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.RequestDetail;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session-bean facade over tcRequestOperationsBean. Each method runs the same steps in a fixed
 * order: validate the inputs, encode them, open an audit transaction, delegate to the superclass,
 * log the elapsed time, then close the audit transaction.
 */
public class tcRequestOperationsSession extends tcRequestOperationsBean implements
        SessionBean {

    /**
     * Timings go to the "Xellerate.Performance" category at info level, so they can be switched on
     * apart from other logging.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * Validation always runs on the caller's raw values, before encoding replaces them. The
     * superclass receives only the values after encoding.
     */
    public tcResultSet findObjects(String actionType, String targetKeys[],
            String type, Map searchCriteria) throws tcAPIException {
        // Both preprocessor flags are static and are read on every call, so a change takes effect
        // on the next call without restarting the bean.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("actionType", "java.lang.String",
                    actionType, null, null);
            InputPreprocessor.validate("targetKeys",
                    "java.lang.String[]", targetKeys, null, null);
            InputPreprocessor.validate("type", "java.lang.String", type,
                    null, null);
            InputPreprocessor.validate("searchCriteria", "java.util.Map",
                    searchCriteria, null, null);
        }

        if(InputPreprocessor.validateEncode) {
            // encode returns a value that is cast back to the parameter's declared type. It must
            // return a String here, or the cast throws ClassCastException before any audit work
            // starts.
            actionType = (String) InputPreprocessor.encode("actionType",
                    "java.lang.String", actionType, null, null);
            targetKeys = (String[]) InputPreprocessor.encode("targetKeys",
                    "java.lang.String[]", targetKeys, null, null);
            type = (String) InputPreprocessor.encode("type",
                    "java.lang.String", type, null, null);
            searchCriteria = (Map) InputPreprocessor.encode("searchCriteria",
                    "java.util.Map", searchCriteria, null, null);
        }
        // success turns true only after the delegate call and the timing log both finish without
        // throwing. Any exception leaves it false for finishTransaction and still propagates to
        // the caller.
        boolean success = false;
        tcResultSet localResultSetObj;
        try {
            try {
                // If startTransaction fails, the trace is printed and the API call still runs. The
                // finally block still calls finishTransaction even though no transaction was
                // started.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
                        getDataBase());
            }
            catch(Exception ae) {
                ae.printStackTrace();
            }
            // Wall-clock milliseconds. For example, a start of 1000 and an end of 1250 logs the
            // method path followed by 250.
            long startTime = System.currentTimeMillis();
            localResultSetObj = super.findObjects(actionType,
                    targetKeys, type, searchCriteria);
            long endTime = System.currentTimeMillis();
            // The guard skips building the message when info is off. Because it sits inside the
            // try, a logging failure would leave success false.
            if(logger.isInfoEnabled()) {
                logger
                        .info((new StringBuffer())
                                .append(
                                        "API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findObjects ")
                                .append(endTime - startTime).toString());
            }
            success = true;
        }
        finally {
            // The audit engine is looked up again here rather than reused from the start call.
            // Both lookups take the same getDataBase() value.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // localResultSetObj is definitely assigned at this point, because any path that skips the
        // assignment ends by throwing.
        return localResultSetObj;
    }

    public void removeRequestObject(String requestKey,
			String objectInstanceKey) throws tcAPIException,
			tcRequestNotFoundException,
			tcRequestObjectInvalidException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Only the String parameters pass through the preprocessor. Both keys are checked
			// before either one is encoded.
			InputPreprocessor.validate("requestKey", "java.lang.String",
					requestKey, null, null);
			InputPreprocessor.validate("objectInstanceKey", "java.lang.String",
					objectInstanceKey, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			objectInstanceKey = (String) InputPreprocessor.encode(
					"objectInstanceKey", "java.lang.String", objectInstanceKey,
					null, null);
		}

		boolean success = false;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"removeRequestObject",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The method returns nothing, so a completed call is the only success signal. Checked
			// exceptions from the superclass pass through after the audit records a failure.
			super.removeRequestObject(requestKey, objectInstanceKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestObject ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}
	}

	public tcResultSet getSelectedResolutionInstances(String requestKey,
			String type) throws tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// type is validated and encoded in the same way as requestKey, and only after
			// requestKey.
			InputPreprocessor.validate("requestKey", "java.lang.String",
					requestKey, null, null);
			InputPreprocessor
					.validate("type", "java.lang.String", type, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			type = (String) InputPreprocessor.encode("type",
					"java.lang.String", type, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getSelectedResolutionInstances",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			ret = super.getSelectedResolutionInstances(requestKey, type);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedResolutionInstances ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	public tcResultSet getApprovalTasksAssignedToSubgroups(long loginUserKey,
			Map searchCriteria, boolean loginUserAsManager) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Only the map is preprocessed. The long key and the boolean flag reach the superclass
			// unchanged.
			InputPreprocessor.validate("attributeMap", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			// The label given to the preprocessor is "attributeMap", not the parameter name. Any
			// preprocessor rules keyed by label must use that string.
			searchCriteria = (Map) InputPreprocessor.encode("attributeMap",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getApprovalTasksAssignedToSubgroups",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// loginUserAsManager is passed straight through, and its meaning is decided only by
			// the superclass.
			ret = super.getApprovalTasksAssignedToSubgroups(
					loginUserKey, searchCriteria, loginUserAsManager);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * No checked exceptions are declared here, so only unchecked exceptions can leave this method.
	 * The audit still records them as a failure.
	 */
	public RequestDetail getRequestDetail(String requestKey, String requestID) {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Both identifiers are validated. This method does not decide which of the two the
			// superclass uses when both are given.
			InputPreprocessor.validate("requestKey", "java.lang.String", requestKey, null, null);
			InputPreprocessor.validate("requestID", "java.lang.String", requestID, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			requestID = (String) InputPreprocessor.encode("requestID",
					"java.lang.String", requestID, null, null);
		}

		boolean success = false;
		RequestDetail ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestDetail",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The returned RequestDetail goes back to the caller as is, after the audit
			// transaction has closed.
			ret = super.getRequestDetail(requestKey, requestID);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestDetail ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	public tcResultSet getPendingApprovalTasksAssignedToUser(long userKey, Map searchCriteria)
			throws tcUserNotFoundException, tcAPIException,
			tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// The label here is "attributeList", which differs from the label used by the subgroup
			// methods for the same map.
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// userKey is a primitive and cannot be null, so the preprocessor handles only
			// searchCriteria.
			ret = super.getPendingApprovalTasksAssignedToUser(userKey, searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	public tcResultSet getPendingApprovalTasksAssigned(Map searchCriteria)
			throws tcAPIException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssigned",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// This variant takes no user key, so the search criteria are the only input sent to
			// the preprocessor.
			ret = super.getPendingApprovalTasksAssigned(searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssigned ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(
			long loginUserKey, Map searchCriteria) throws tcUserNotFoundException,
			tcAPIException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToManagedUsers",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The argument order follows the superclass signature: the key first, then the
			// criteria.
			ret = super.getPendingApprovalTasksAssignedToManagedUsers(
					loginUserKey, searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * The validation and encoding blocks are empty because the only parameter is a primitive long.
	 * They stay in place so every method keeps the same layout.
	 */
	public long getNumberOfPendingRequestsAssignedToUser(long userKey)
			throws tcUserNotFoundException, tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
		}

		if (InputPreprocessor.validateEncode) {
		}

		boolean success = false;
		long ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getNumberOfPendingRequestsAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The count comes back as a long, while the approval-task count below returns an int.
			// Callers must use the matching type.
			ret = super.getNumberOfPendingRequestsAssignedToUser(userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Structured the same way as the method above. Only the return type and the audited method
	 * name differ.
	 */
	public int getNumberOfPendingApprovalTasksAssignedToUser(long userKey)
			throws tcUserNotFoundException, tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
		}

		if (InputPreprocessor.validateEncode) {
		}

		boolean success = false;
		int ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getNumberOfPendingApprovalTasksAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The int result is returned without widening or any range check.
			ret = super.getNumberOfPendingApprovalTasksAssignedToUser(userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * The audit name must match this method's name so that audit entries can be told apart from
	 * getApprovalTasksAssignedToSubgroups.
	 */
	public tcResultSet getPendingApprovalTasksAssignedToSubgroups(long loginUserKey,
			Map searchCriteria, boolean loginUserAsManager) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeMap", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeMap",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToSubgroups",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The arguments are passed in the same order as in the approval-tasks-to-subgroups
			// method: key, criteria, then flag.
			ret = super.getPendingApprovalTasksAssignedToSubgroups(loginUserKey,
					searchCriteria,loginUserAsManager);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			// This runs on every path, including when startTransaction failed earlier, so the
			// audit engine must accept a finish call without a matching start.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}
}

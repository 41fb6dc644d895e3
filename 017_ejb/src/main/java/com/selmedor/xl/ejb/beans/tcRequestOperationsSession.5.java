package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcInvalidUserException;
import Thor.API.Exceptions.tcRequestApprovedException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import javax.ejb.SessionBean;

/**
 * <p><strong>Description:</strong>Provides request session operations API features.</p>
 */
public class tcRequestOperationsSession extends tcRequestOperationsBean
		implements SessionBean {
	/**
	 * Shared by all methods for per-call timing lines. These are written only at info level and
	 * only when the call succeeds.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	public void assignRequestToUser(long requestKey, long userKey)
			throws tcAdministratorAlreadyAssignedException, tcAPIException,
			tcInvalidUserException, tcRequestNotFoundException,
			tcUserNotFoundException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		// Same audit bracket as setRequestResponse: the flag is reported as true only when the
		// inherited call returns normally.
		boolean success = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"assignRequestToUser",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Any of the declared exceptions from the inherited call passes through the catch
			// block below, which records a failed audit transaction and rethrows it.
			super.assignRequestToUser(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestToUser ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public boolean isRequestCancellable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		// The result is assigned only on the normal path, so it is returned only after the audit
		// transaction is recorded as successful.
		boolean success = false;
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestCancellable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			result = super.isRequestCancellable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestCancellable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	public boolean isRequestUpdatable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestUpdatable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			result = super.isRequestUpdatable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestUpdatable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	public boolean isRequestApprovable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestApprovable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			result = super.isRequestApprovable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestApprovable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	public String[] getRequestRoles(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		String result[];
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestRoles",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The returned array goes back to the caller without being copied or checked here.
			result = super.getRequestRoles(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestRoles ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	public String[] getRequestResponses(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		String result[];
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestResponses",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Returned unchanged once the audit transaction has been closed as successful.
			result = super.getRequestResponses(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestResponses ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	public void setRequestResponse(long requestKey, long userKey, String response)
			throws tcAPIException, tcInvalidResponseException,
			tcAwaitingObjectDataCompletionException,
			tcAwaitingApprovalDataCompletionException {
		// Validation runs on the raw response before encoding, so the rules under "psResponse" see
		// the caller's text. Encoding afterwards replaces the value that reaches the inherited
		// call.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psResponse", "java.lang.String", response,
					null, null);
		// The encoded string, not the original, is what the inherited call receives. Swapping this
		// with the validate step would validate already-encoded text.
		if (InputPreprocessor.validateEncode)
			response = (String) InputPreprocessor.encode("psResponse",
					"java.lang.String", response, null, null);
		// Stays false until the inherited call has returned, so the catch block always reports
		// failure to the audit engine and only the normal path reports success.
		boolean success = false;
		try {
			// A failure to open the audit transaction is printed and swallowed, so the request
			// operation still runs. The finishTransaction call is still made afterwards, without a
			// matching start.
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"setRequestResponse",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// Timing covers only the inherited call. Audit start and finish are excluded, so the
			// logged figure is the business call's own duration in milliseconds. For example, a
			// start of 1000 and an end of 1042 logs 42.
			long startTime = System.currentTimeMillis();
			super.setRequestResponse(requestKey, userKey, response);
			long endTime = System.currentTimeMillis();
			// The message is built only when info logging is enabled, so the string concatenation
			// costs nothing otherwise. The "Xellerate.Performance" logger receives the class and
			// method name followed by the elapsed milliseconds.
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setRequestResponse ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			// Runs on any Throwable from the inherited call or the timing log, closing the audit
			// transaction as failed before the same throwable is propagated unchanged. The
			// normal-path finishTransaction below is then never reached, so the transaction is
			// closed only once.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		// Set only after the try block completes, so a logging failure after a successful
		// inherited call still counts as a failed transaction.
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromUser(long requestKey, long userKey) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.requestMoreInfoFromUser(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUser ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromUserWithComment(long requestKey, long userKey,
			String comment) throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		// The comment is validated in raw form under the "psComment" rules, then replaced by its
		// encoded form before the inherited call sees it.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserWithComment",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.requestMoreInfoFromUserWithComment(requestKey, userKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserWithComment ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromUserForResource(long requestKey, long userKey,
			long objectKey) throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserForResource",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Only the numeric keys are passed here, and none of them is preprocessed.
			super.requestMoreInfoFromUserForResource(requestKey, userKey, objectKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserForResource ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromUserWithCommentForResource(long requestKey,
			long userKey, long objectKey, String comment) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		// Same order as the other comment-taking methods: validate the raw comment first, then
		// pass the encoded value on. The objectKey is passed through without preprocessing.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserWithCommentForResource",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.requestMoreInfoFromUserWithCommentForResource(requestKey, userKey, objectKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromGroup(long requestKey, long groupKey) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"requestMoreInfoFromGroup",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The group key takes the place of the user key. It is forwarded exactly as received.
			super.requestMoreInfoFromGroup(requestKey, groupKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromGroup ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	public void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
			throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		// The comment goes through validation and then encoding. The groupKey is passed through
		// without preprocessing.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromGroupWithComment",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.requestMoreInfoFromGroupWithComment(requestKey, groupKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromGroupWithComment ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * Takes no arguments but still runs inside its own audit transaction and is timed like the
	 * other calls.
	 */
	public String[] getRequestTypes() throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		String result[];
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getRequestTypes",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Whatever array the inherited call returns is passed back as is. It is returned only
			// after finishTransaction succeeds on the normal path.
			result = super.getRequestTypes();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestTypes ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}
}

/*
 * Wraps each attestation operation inherited from AttestationOperationsBean in the same sequence:
 * optionally validate and then encode selected arguments according to InputPreprocessor's static
 * flags, open an audit transaction named after the operation, time the superclass call, log the
 * elapsed milliseconds, and close the audit transaction with a commit flag. The flag becomes true
 * only after the superclass call and its log line complete, so any exception they throw makes
 * finishTransaction receive false. A failure to open the audit transaction is printed and
 * swallowed, so the business call still runs. The EJB lifecycle callbacks delegate to the
 * superclass, except unsetSessionContext.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.AttestationRecordNotDelegatedException;
import Thor.API.Exceptions.MissingResponsesException;
import Thor.API.Exceptions.TaskAlreadyAttestedException;
import Thor.API.Exceptions.UnknownAttestationRecordResponse;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.UDFormData;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * This class implements javax.ejb.SessionBean interface.
 * Each business call runs inside an audit transaction that is committed
 * only when the underlying bean call completes without an exception.
 */
public class AttestationOperationsSession extends AttestationOperationsBean implements SessionBean {
    /**
     * Receives one info line per business call, holding the fully qualified operation name and its
     * wall-clock duration in milliseconds.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    public void ejbActivate() throws EJBException, RemoteException {
        super.ejbActivate();
    }

    public void ejbPassivate() throws EJBException, RemoteException {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext context) throws EJBException {
        super.setSessionContext(context);
    }

    /**
     * The body is empty and does not call the superclass, unlike the other lifecycle callbacks
     * here.
     */
    public void unsetSessionContext() {
    }

    public void ejbRemove() throws EJBException, RemoteException {
        super.ejbRemove();
    }

    /**
     * Every business method below repeats the pattern shown here, varying only which arguments
     * reach InputPreprocessor and whether a result is returned.
     */
    public void initiateAttestationProcess(String processName) throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException {
        // Validation runs outside the try block, so anything validate throws reaches the caller
        // before an audit transaction is opened and before finishTransaction can run.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("processName", "java.lang.String", processName, null, null);
        }
        // Validation sees the caller's raw value; encoding runs afterwards, and its cast result
        // replaces the parameter, so the superclass receives the encoded value.
        if (InputPreprocessor.validateEncode) {
            processName = ((String)InputPreprocessor.encode("processName", "java.lang.String", processName, null, null));
        }

        // Starts false so that any exception from the superclass call leaves the transaction
        // marked as not committed.
        boolean committed = false;

        try {
			// The inner catch keeps audit start-up failures from blocking the operation; the outer
			// finally still calls finishTransaction even when startTransaction failed.
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("initiateAttestationProcess", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Brackets only the superclass call, so preprocessing and audit start-up are excluded
			// from the logged time; for example st = 1000 and et = 1042 logs a duration of 42.
			long st = System.currentTimeMillis();
			super.initiateAttestationProcess(processName);
			long et = System.currentTimeMillis();
            // The isInfoEnabled guard skips building the message string when info logging is off.
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/initiateAttestationProcess " + (et - st));}

            // Reached only when the superclass call and the log statement both complete normally.
            committed = true;
        } finally {
			// Runs on both the normal and the exceptional path, passing the committed flag so the
			// audit engine can distinguish success from failure.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * The long atdKey is passed through untouched; only the array and the two strings go through
     * validation and encoding.
     */
    public void submitReponses(long atdKey, AttestationItemResponse[] responses, String defaultDelegate, String defaultComment) throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("responses", "com.selmedor.xl.vo.AttestationItemResponse[]", responses, null, null);
            InputPreprocessor.validate("defaultDelegate", "java.lang.String", defaultDelegate, null, null);
            // The label string is given as written and differs from the parameter name; it is only
            // a name handed to InputPreprocessor.
            InputPreprocessor.validate("defalutComment", "java.lang.String", defaultComment, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The encoded array replaces the caller's reference, so the superclass works on
            // whatever encode returns, not necessarily on the caller's original array.
            responses = ((AttestationItemResponse[])InputPreprocessor.encode("responses", "com.selmedor.xl.vo.AttestationItemResponse[]", responses, null, null));
            defaultDelegate = ((String)InputPreprocessor.encode("defaultDelegate", "java.lang.String", defaultDelegate, null, null));
            defaultComment = ((String)InputPreprocessor.encode("defalutComment", "java.lang.String", defaultComment, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("submitReponses", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			super.submitReponses(atdKey, responses, defaultDelegate, defaultComment);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/submitReponses " + (et - st));}

            committed = true;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * The only argument is a primitive long, so the preprocessing blocks are empty and the flag
     * checks have no effect.
     */
    public void attestTask(long atdKey) throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("attestTask", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			super.attestTask(atdKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/attestTask " + (et - st));}

            committed = true;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * The array is validated under the label attestationTaskKeys rather than its parameter name;
     * the long aprKey is not preprocessed.
     */
    public void attestSpecificTask(String[] atdKeys, long aprKey) throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attestationTaskKeys", "java.lang.String[]", atdKeys, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            atdKeys = ((String[])InputPreprocessor.encode("attestationTaskKeys", "java.lang.String[]", atdKeys, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("attestSpecificTask", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			super.attestSpecificTask(atdKeys, aprKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/attestSpecificTask " + (et - st));}

            committed = true;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Only a primitive key is taken, so no input is validated or encoded.
     */
    public tcResultSet getPendingAttestationTasks(long recipientKey) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getPendingAttestationTasks", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			// The result is captured before logging so it can be returned after committed is set.
			tcResultSet resultVar = super.getPendingAttestationTasks(recipientKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getPendingAttestationTasks " + (et - st));}

            committed = true;
            // The return value is computed first, then the finally block closes the audit
            // transaction with committed true, and only then does the caller receive the result
            // set.
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Returns the superclass's UDFormData unchanged; the primitive key needs no preprocessing.
     */
    public UDFormData getEntitlementRecordDetails(long atdKey) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getEntitlementRecordDetails", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			UDFormData resultVar = super.getEntitlementRecordDetails(atdKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getEntitlementRecordDetails " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Only searchMap is preprocessed, under the label attributes; recipientKey, startRow and
     * numRows reach the superclass unchanged, so this layer applies no range check to the paging
     * values.
     */
    public tcResultSet getAttestationRequestDetails(long recipientKey, Map searchMap, int startRow, int numRows) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributes", "java.util.Map", searchMap, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // The raw Map type means encode can return any map contents; the cast only checks that
            // the result is a Map.
            searchMap = ((Map)InputPreprocessor.encode("attributes", "java.util.Map", searchMap, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAttestationRequestDetails", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcResultSet resultVar = super.getAttestationRequestDetails(recipientKey, searchMap, startRow, numRows);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getAttestationRequestDetails " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Same preprocessing and paging pass-through as getAttestationRequestDetails, but delegates to
     * the superclass dashboard query.
     */
    public tcResultSet getRequestDetailsForDashBoard(long recipientKey, Map searchMap, int startRow, int numRows) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributes", "java.util.Map", searchMap, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            searchMap = ((Map)InputPreprocessor.encode("attributes", "java.util.Map", searchMap, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestDetailsForDashBoard", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcResultSet resultVar = super.getRequestDetailsForDashBoard(recipientKey, searchMap, startRow, numRows);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getRequestDetailsForDashBoard " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * AttestationProcessNotFoundException from the superclass propagates unchanged, after
     * finishTransaction has run with committed false.
     */
    public tcResultSet getAttestationProcessExecutionHistory(long recipientKey) throws tcAPIException, AttestationProcessNotFoundException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAttestationProcessExecutionHistory", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcResultSet resultVar = super.getAttestationProcessExecutionHistory(recipientKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getAttestationProcessExecutionHistory " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * AttestationRecordNotDelegatedException from the superclass propagates the same way, so the
     * audit transaction is always closed before the caller sees it.
     */
    public tcResultSet getAttestationRecordDelegatedPath(long atdKey) throws tcAPIException, AttestationRecordNotDelegatedException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAttestationRecordDelegatedPath", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcResultSet resultVar = super.getAttestationRecordDelegatedPath(atdKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getAttestationRecordDelegatedPath " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Takes no arguments, so both preprocessing checks are empty and only the audit and timing
     * wrapper applies.
     */
    public tcResultSet getOwnerAttestationProcesses() throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getOwnerAttestationProcesses", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcResultSet resultVar = super.getOwnerAttestationProcesses();
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getOwnerAttestationProcesses " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * Returns a tcDataSet rather than a tcResultSet, passing on whatever the superclass produces
     * for the given key.
     */
    public tcDataSet getAttestationTaskDetailKeys(long ateKey) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAttestationTaskDetailKeys", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			tcDataSet resultVar = super.getAttestationTaskDetailKeys(ateKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/getAttestationTaskDetailKeys " + (et - st));}

            committed = true;
            return resultVar;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * All three keys arrive as strings and are validated and encoded under underscore-style
     * labels; the data-access and data-set exceptions declared here propagate from the superclass
     * call through the finally block.
     */
    public void updateResponses(String[] atdKeys, String apdKey, String aptKey) throws tcDataAccessException, tcAPIException, tcDataSetException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("atd_keys", "java.lang.String[]", atdKeys, null, null);
            InputPreprocessor.validate("apd_key", "java.lang.String", apdKey, null, null);
            InputPreprocessor.validate("apt_key", "java.lang.String", aptKey, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            // Each encoded value replaces its parameter in turn, so the superclass receives the
            // encoded array and both encoded keys.
            atdKeys = ((String[])InputPreprocessor.encode("atd_keys", "java.lang.String[]", atdKeys, null, null));
            apdKey = ((String)InputPreprocessor.encode("apd_key", "java.lang.String", apdKey, null, null));
            aptKey = ((String)InputPreprocessor.encode("apt_key", "java.lang.String", aptKey, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateResponses", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			super.updateResponses(atdKeys, apdKey, aptKey);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/updateResponses " + (et - st));}

            committed = true;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }

    /**
     * The list is untyped, so validate and encode get it as a plain java.util.List and the
     * superclass receives whatever encode returns.
     */
    public void sendWarningEmails(List lstKeys) throws tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("lstKeys", "java.util.List", lstKeys, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            lstKeys = ((List)InputPreprocessor.encode("lstKeys", "java.util.List", lstKeys, null, null));
        }

        boolean committed = false;

        try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("sendWarningEmails", "com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long st = System.currentTimeMillis();
			super.sendWarningEmails(lstKeys);
			long et = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {logger.info("API Call: com.selmedor.xl.ejb.beansimpl.AttestationOperationsBean/sendWarningEmails " + (et - st));}

            committed = true;
        } finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(committed, getDataBase());
		}
    }
}

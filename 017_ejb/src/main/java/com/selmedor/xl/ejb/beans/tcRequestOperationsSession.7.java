package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import java.util.Map;
import javax.ejb.SessionBean;

/*
 * Wrapper methods that run each request operation inside an audit transaction
 * and log the time the call took.
 */
public class tcRequestOperationsSession extends tcRequestOperationsBean implements
        SessionBean {
    /**
     * Timing lines go to the "Xellerate.Performance" category, so they can be switched on or off
     * apart from other logging.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * Each wrapper follows the same order: preprocess arguments, start the audit transaction, call
	 * the bean method, log the elapsed time, mark success, and finish the transaction in the outer
	 * finally.
	 */
	public tcResultSet getInstanceResolutionOptionsForOrg(long reqKey, long objectKey, long orgKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        // This flag stays false unless the bean call returns normally. Any exception thrown by the
        // superclass reaches the finally block with false, so the audit transaction is finished as
        // a failure.
        boolean isSuccess = false;
		try {
			try {
                try {
                    // The transaction is named after the operation and the implementing bean
                    // class. An exception from starting it is printed and the call still goes
                    // ahead, so finishTransaction below may run without a started transaction.
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionOptionsForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The times are wall-clock milliseconds. For example, start 1000 and end 1250 log
                // 250. If the call throws, nothing is logged, so the log shows only successful
                // calls.
                long pStartTime = System.currentTimeMillis();
				tcResultSet pResult = super.getInstanceResolutionOptionsForOrg(reqKey, objectKey, orgKey);
                long pEndTime = System.currentTimeMillis();
                // This guard skips building the message string when info logging is off.
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionOptionsForOrg " + (pEndTime - pStartTime));
                }
				// This must stay after the logging line. If logging throws, the flag is still
				// false and the transaction is recorded as failed even though the bean call
				// worked.
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            // This runs on every exit path, including exceptions, so each call ends the
            // transaction it opened. It is placed outside the empty inner finally, so it runs
            // last.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public tcResultSet getSelectedInstancesForUser(long reqKey, long objKey, long userKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getSelectedInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				tcResultSet pResult = super.getSelectedInstancesForUser(reqKey, objKey, userKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public tcResultSet getSelectedInstancesForOrg(long reqKey, long objKey, long orgKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getSelectedInstancesForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				tcResultSet pResult = super.getSelectedInstancesForOrg(reqKey, objKey, orgKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedInstancesForOrg " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * There is no return value. Success means only that the bean call finished without throwing.
	 * The instKeys array is passed unchanged to the bean.
	 */
	public void selectInstancesForUser(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("selectInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.selectInstancesForUser(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/selectInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public void selectInstancesForOrganization(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("selectInstancesForOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.selectInstancesForOrganization(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/selectInstancesForOrganization " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public void deselectInstancesForUser(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("deselectInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.deselectInstancesForUser(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/deselectInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public void deselectInstancesForOrganization(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("deselectInstancesForOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.deselectInstancesForOrganization(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/deselectInstancesForOrganization " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * This is one of the few wrappers that preprocesses an argument. Only the String response is
	 * validated and encoded. The two keys are passed through unchanged.
	 */
	public void setResourceResponse(long reqKey, long resObjKey, String psResponse) throws tcAPIException, tcInvalidResponseException {
        if (InputPreprocessor.validateInput) {
            // Validation runs on the raw value before encoding. Reversing these two steps would
            // validate the encoded form instead of what the caller sent.
            InputPreprocessor.validate("psResponse", "java.lang.String", psResponse, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            // The encoded value replaces the parameter, so the bean and the audit transaction see
            // the encoded response, not the caller's original.
            psResponse = (String)InputPreprocessor.encode("psResponse", "java.lang.String", psResponse, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("setResourceResponse", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.setResourceResponse(reqKey, resObjKey, psResponse);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setResourceResponse " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * The request id is preprocessed under the name "reqID", not the parameter name, so rules
	 * keyed by name must use "reqID".
	 */
	public String[][] getRequestHistory(String pRequestId) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("reqID", "java.lang.String", pRequestId, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            // The superclass receives the encoded id. Lookups therefore match stored ids in their
            // encoded form whenever encoding is on.
            pRequestId = (String)InputPreprocessor.encode("reqID", "java.lang.String", pRequestId, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				String[][] pResult = super.getRequestHistory(pRequestId);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestHistory " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	public tcResultSet getRegistrationUserDetails(long requestKey) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				tcResultSet pResult = super.getRegistrationUserDetails(requestKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * The boolean result is returned only after the timing is logged and the success flag is set.
	 * A thrown exception gives no result and a failed audit transaction.
	 */
	public boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("isUserSelfRegistrationChallengeValuesProvided", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				boolean pResult = super.isUserSelfRegistrationChallengeValuesProvided(requestKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * This is the Map form. Validation and encoding both run before the transaction starts, so
	 * preprocessing errors never open or finish a transaction.
	 */
	public void updateRegistrationUserDetails(long requestId, Map poAttributes) throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("poAttributes", "java.util.Map", poAttributes, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            // The encoded Map replaces the caller's reference, and the bean method receives the
            // encoded Map.
            poAttributes = (Map)InputPreprocessor.encode("poAttributes", "java.util.Map", poAttributes, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				super.updateRegistrationUserDetails(requestId, poAttributes);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * The tcMapping[] overload is preprocessed under the name "poAttributes", the same as the Map
	 * form, so both share any rules keyed on that name.
	 */
	public void updateRegistrationUserDetails(long requestId, tcMapping[] moAttributes) throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        if (InputPreprocessor.validateInput) {
            // The type string is the array type name, which keeps array rules apart from the Map
            // rules even though the name is the same.
            InputPreprocessor.validate("poAttributes", "com.selmedor.xl.orb.api.tcMapping[]", moAttributes, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            moAttributes = (tcMapping[])InputPreprocessor.encode("poAttributes", "com.selmedor.xl.orb.api.tcMapping[]", moAttributes, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    // Both overloads start a transaction with the same name and class, so audit
                    // entries and timing lines cannot tell which overload ran.
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// This overload can also throw tcDataAccessException. The exception escapes with
				// the success flag false, so the finally block records a failed transaction.
				super.updateRegistrationUserDetails(requestId, moAttributes);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}
}

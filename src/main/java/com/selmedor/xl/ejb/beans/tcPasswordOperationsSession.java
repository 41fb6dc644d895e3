/*
 * Wraps each password and password-policy operation of tcPasswordOperationsBean in the same
 * sequence. It first optionally validates and encodes the password argument, then starts an audit
 * transaction and makes a timed call to the superclass method. It then logs the elapsed
 * milliseconds at info level and closes the audit transaction with finishTransaction. The two
 * preprocessor flags are static fields read on every call, so changing them affects every session
 * at once. The success flag passed to finishTransaction is true only when both the superclass call
 * and the log step returned; any Throwable closes the transaction with false and is rethrown
 * unchanged.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session facade over tcPasswordOperationsBean. Each API method validates and encodes its input
 * when the preprocessor flags are set, opens an audit transaction, times the call to the
 * superclass, then closes the audit transaction.
 */
public class tcPasswordOperationsSession extends tcPasswordOperationsBean implements SessionBean {
	
	/**
	 * Shared performance logger; the elapsed time of each API call is written here at info level.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * Activation and passivation are left entirely to the superclass; this class declares no
	 * instance fields of its own that would need saving or restoring.
	 */
	public void ejbActivate() throws EJBException, RemoteException {
		super.ejbActivate();
	}

	public void ejbPassivate() throws EJBException, RemoteException {
		super.ejbPassivate();
	}

	/**
	 * The context is handed to the superclass only; this class keeps no reference to it.
	 */
	public void setSessionContext(SessionContext ctx) throws EJBException {
		super.setSessionContext(ctx);
	}

	/**
	 * Left empty, so the superclass is not notified when the context is dropped.
	 */
	public void unsetSessionContext() {
	}

	/**
	 * Removal is forwarded unchanged, so any cleanup happens in the superclass.
	 */
	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}

	/**
	 * Validation runs before encoding, so the check sees the password exactly as the caller sent
	 * it.
	 */
	public void setXelleratePassword(long tokey, String optxtPassword) throws tcAPIException, tcPolicyFailedException {
		// If validate throws, it does so before startTransaction is reached, so a rejected
		// password opens and closes no audit transaction in this method.
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("psPassword", "java.lang.String", optxtPassword, null, null);
		// The encoded value replaces the parameter, so the superclass receives the encoded
		// password rather than the raw one whenever validateEncode is set.
		if(InputPreprocessor.validateEncode)
			optxtPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", optxtPassword, null, null);
		long starttime, endtime;
		// isSuccess is set only after the outer try completes, so the catch path always reports
		// failure to the audit engine.
		boolean isSuccess = false;
		try {
			try {
				// A failure to start the audit transaction is printed and ignored, so the password
				// change still runs.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("setXelleratePassword","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The elapsed time covers only the superclass call, not validation or auditing.
			starttime = System.currentTimeMillis();
			super.setXelleratePassword(tokey, optxtPassword);
			endtime = System.currentTimeMillis();
			// Example: a starttime of 1000 and an endtime of 1042 log the message ending in
			// "setXelleratePassword 42". The isInfoEnabled check avoids building the message
			// string when info logging is off.
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/setXelleratePassword " +  (endtime - starttime));

		} catch (Throwable e) {
			// Any Throwable is caught here, including runtime exceptions and errors from the
			// superclass or the logger. A throw from the logger also lands here, so the
			// transaction is closed as failed even though the superclass call already returned.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			// Rethrowing a Throwable compiles because Java's precise rethrow limits it to the
			// checked exceptions the try block can raise, which match the throws clause.
			throw e;
		}
		
		// Reached only when the superclass call and timing log completed without throwing.
		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
	}

	/**
	 * Same wrapper as setXelleratePassword; the object key array is passed through without
	 * validation, and only the password is checked.
	 */
	public void setObjectPasswords(long tokey, long toObjectKeys[], String optxtPassword) throws tcAPIException, tcPolicyFailedException {
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("psPassword", "java.lang.String", optxtPassword, null, null);
		if(InputPreprocessor.validateEncode)
			optxtPassword = (String)InputPreprocessor.encode("psPassword", "java.lang.String", optxtPassword, null, null);
		long starttime, endtime;
		boolean isSuccess = false;
		try {
			try {
				// The audit transaction is named after this method together with the bean class
				// name, the same pair used in the performance log label.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("setObjectPasswords","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			// The whole key array goes to the superclass in one call, so the audit transaction and
			// the timing entry cover all keys together rather than one entry per key.
			super.setObjectPasswords(tokey, toObjectKeys, optxtPassword);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/setObjectPasswords " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			// The caller sees the original exception from the superclass or the logger, after the
			// audit transaction has been closed as failed.
			throw e;
		}
		
		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
	}

	public tcResultSet getObjectPasswordPolicy(long tokey) throws tcAPIException {
		// These checks have empty bodies, so no validation or encoding is done on the key
		// argument.
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		// passwordPolicy is assigned only inside the try, but the catch always rethrows, so the
		// variable is definitely assigned when control reaches the code after the try.
		tcResultSet passwordPolicy;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjectPasswordPolicy","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			// The key goes to the superclass exactly as received, because the preprocessor checks
			// above do nothing.
			passwordPolicy = super.getObjectPasswordPolicy(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getObjectPasswordPolicy " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		// The result is kept before the audit transaction is closed, so it can be returned
		// afterwards.
		tcResultSet policyToReturn = passwordPolicy;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyToReturn;
	}

	/**
	 * Follows the same steps as getObjectPasswordPolicy, differing only in the superclass method
	 * called and the names used for the audit and log entries.
	 */
	public tcResultSet getUserPasswordPolicy(long tokey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		tcResultSet passwordPolicy;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUserPasswordPolicy","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			// Any exception from the superclass skips the timing log and goes straight to the
			// catch, which records failure.
			passwordPolicy = super.getUserPasswordPolicy(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getUserPasswordPolicy " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		tcResultSet policyToReturn = passwordPolicy;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyToReturn;
	}

	/**
	 * Same audit and timing wrapper, returning the description map from the superclass.
	 */
	public HashMap getUserPasswordPolicyDescription(long tokey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		HashMap policyDescription;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUserPasswordPolicyDescription","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			// The map is returned as the superclass produced it; this method neither copies it nor
			// inspects it.
			policyDescription = super.getUserPasswordPolicyDescription(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getUserPasswordPolicyDescription " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyDescription;
	}

	/**
	 * Same sequence as getUserPasswordPolicyDescription, under its own audit transaction name and
	 * log label.
	 */
	public HashMap getObjectInstancePasswordPolicyDescription(long tokey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		HashMap policyDescription;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjectInstancePasswordPolicyDescription","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			policyDescription = super.getObjectInstancePasswordPolicyDescription(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getObjectInstancePasswordPolicyDescription " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyDescription;
	}

	/**
	 * Single-key overload; the two-key overload below uses the same names for both its audit
	 * transaction and its log label.
	 */
	public HashMap getObjectPasswordPolicyDescription(long tokey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		HashMap policyDescription;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjectPasswordPolicyDescription","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			policyDescription = super.getObjectPasswordPolicyDescription(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getObjectPasswordPolicyDescription " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyDescription;
	}

	/**
	 * Uses the same audit transaction name as the single-key overload, so audit records do not
	 * tell the two apart.
	 */
	public HashMap getObjectPasswordPolicyDescription(long tokey, long toObjectKey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		HashMap policyDescription;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getObjectPasswordPolicyDescription","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			policyDescription = super.getObjectPasswordPolicyDescription(tokey, toObjectKey);
			endtime = System.currentTimeMillis();
			// The performance log label is also shared with the single-key overload, so timings of
			// both overloads appear under one name.
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getObjectPasswordPolicyDescription " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyDescription;
	}

	/**
	 * Same sequence as the other description getters, with its own audit transaction name and log
	 * label.
	 */
	public HashMap getProcessPasswordPolicyDescription(long tokey) throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		long starttime, endtime;
		boolean isSuccess = false;
		HashMap policyDescription;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProcessPasswordPolicyDescription","com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			policyDescription = super.getProcessPasswordPolicyDescription(tokey);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPasswordOperationsBean/getProcessPasswordPolicyDescription " +  (endtime - starttime));

		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw e;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return policyDescription;
	}

}

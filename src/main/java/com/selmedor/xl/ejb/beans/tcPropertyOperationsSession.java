/*
 * Exposes a single property lookup from tcPropertyOperationsBean as a session bean. It optionally
 * validates and encodes the keyword, then wraps a timed superclass call in an audit transaction.
 * finishTransaction receives true only when both the lookup and the timing log complete. Lifecycle
 * callbacks forward to the superclass, except unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcPropertyOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session facade over tcPropertyOperationsBean, adding input checks, audit transaction handling
 * and call timing.
 */
public class tcPropertyOperationsSession extends tcPropertyOperationsBean implements SessionBean {
	
	/**
	 * Uses the same logger name as tcPasswordOperationsSession, so timings from both classes are
	 * written to one performance log.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	public void ejbActivate() throws EJBException, RemoteException {
		super.ejbActivate();
	}

	public void ejbPassivate() throws EJBException, RemoteException {
		super.ejbPassivate();
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		super.setSessionContext(ctx);
	}

	/**
	 * Empty, so the superclass is not notified when the context is dropped.
	 */
	public void unsetSessionContext() {
	}

	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}

	/**
	 * The lookup uses the encoded keyword when encoding is enabled, so stored keys must match that
	 * form.
	 */
	public String getPropertyValue(String pskeyword) throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException {
		// Validation sees the keyword exactly as the caller sent it, and runs before any audit
		// transaction is started.
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("psKeyword", "java.lang.String", pskeyword, null, null);
		if(InputPreprocessor.validateEncode)
			pskeyword = (String)InputPreprocessor.encode("psKeyword", "java.lang.String", pskeyword, null, null);
		long starttime, endtime;
		boolean isSuccess = false;
		String propertyValue;
		try {
			// A failure to start the audit transaction is printed and ignored, so the lookup still
			// runs.
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getPropertyValue","com.selmedor.xl.ejb.beansimpl.tcPropertyOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			starttime = System.currentTimeMillis();
			propertyValue = super.getPropertyValue(pskeyword);
			endtime = System.currentTimeMillis();
			// Example: a lookup taking 5 ms logs a message ending in "getPropertyValue 5". A
			// not-found or duplicate-property exception skips this log and goes to the catch
			// instead.
			if(logger.isInfoEnabled())
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPropertyOperationsBean/getPropertyValue " +  (endtime - starttime));

		} catch (Throwable throwable) {
			// The transaction is closed as failed before the original Throwable propagates;
			// precise rethrow keeps it within the declared checked exceptions.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw throwable;
		}

		isSuccess = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return propertyValue;
	}

}

/*
 * Runs the superclass error-details lookup inside the same envelope as the other session wrappers.
 * The code argument is optionally validated and encoded, an audit transaction is opened, the
 * inherited call is timed and logged, and the transaction is finished with a success flag.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.ErrorOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ErrorOperationsSession extends ErrorOperationsBean implements SessionBean {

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

	public void unsetSessionContext() {
	}

	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();

	}

	public tcResultSet getErrorDetails(String error_code)throws tcAPIException {
	
		// When encoding is enabled, the encoded string, not the caller's value, is passed to the
		// lookup.
		if (InputPreprocessor.validateInput) InputPreprocessor.validate("error_code", "java.lang.String", error_code, null, null); 
		if (InputPreprocessor.validateEncode) error_code = (java.lang.String) InputPreprocessor.encode("error_code", "java.lang.String", error_code, null, null);
		boolean ret = false;
		try {
			try {
				// Errors here are printed and ignored, so the lookup runs even without a started
				// audit transaction.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getErrorDetails","com.selmedor.xl.ejb.beansimpl.ErrorOperationsBean", this.getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long stm = System.currentTimeMillis();
			Thor.API.tcResultSet val = super.getErrorDetails(error_code);
			long etm = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.ErrorOperationsBean" + "/" + "getErrorDetails"+" " +(etm - stm));
			// Reached only when the lookup returns; an exception leaves ret false so the finally
			// block reports failure.
			ret = true;
			return val;
	} finally {
		// Runs on both return and exception; its own exceptions are not caught.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(ret, this.getDataBase());
	}
	}

}

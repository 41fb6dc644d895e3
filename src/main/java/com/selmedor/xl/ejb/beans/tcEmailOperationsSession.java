/*
 * Wraps the inherited email lookup operations so each runs inside an audit transaction and has its
 * elapsed time logged. Every business method follows one sequence: optional input preprocessing,
 * AuditEngine.startTransaction on getDataBase() under the method name, the superclass call and an
 * info log of the duration in milliseconds. It ends with finishTransaction in a finally block,
 * using a flag set only after the superclass returned. Only findEmailDefinition sends its argument
 * through InputPreprocessor; the key-based methods pass their long arguments straight through.
 * Lifecycle callbacks forward to the superclass, and unsetSessionContext does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcEmailOperationsSession extends tcEmailOperationsBean implements SessionBean {
	
	/**
	 * Shared by every instance. The timing messages go to the Xellerate.Performance category and
	 * are only built when info logging is enabled.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	public void ejbActivate()
	throws EJBException,
	RemoteException {
		super.ejbActivate();
	}

	public void ejbPassivate()
	throws EJBException,
	RemoteException {
		super.ejbPassivate();
	}

	public void setSessionContext(SessionContext context)
	throws EJBException {
		super.setSessionContext(context);
	}

	public void unsetSessionContext() {
	}

	public void ejbRemove()
	throws EJBException,
	RemoteException {
		super.ejbRemove();
	}

	public tcResultSet findEmailDefinition(Map searchCriteria)
	throws tcAPIException {
		// The map is validated first under the name phAttributeList. If encoding is on, the
		// encoded object replaces searchCriteria and is what the search receives.
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("phAttributeList", "java.util.Map", searchCriteria, null, null);
		if(InputPreprocessor.validateEncode)
			searchCriteria = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", searchCriteria, null, null);
		// Stays false if the search throws tcAPIException or a runtime exception, so
		// finishTransaction is told not to commit.
		boolean commit = false;
		try{
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("findEmailDefinition", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				// A failed transaction start is printed and swallowed, so the search still runs
				// and the finally block still calls finishTransaction.
				e.printStackTrace();
			}
		long perfStart = System.currentTimeMillis();
		tcResultSet toBeReturned;
		toBeReturned = super.findEmailDefinition(searchCriteria);
		long perfEnd = System.currentTimeMillis();
		// The elapsed time is logged only when the superclass returns normally; for example,
		// perfStart 5000 and perfEnd 5042 append 42 to the method path.
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/findEmailDefinition ").append(perfEnd - perfStart).toString());
		commit = true; tcResultSet result = toBeReturned; return result;
		}finally {
			// Reached on both the return and the exception path, with commit true only when the
			// search returned.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
		}

	}

	public String getRequestEmailBody(long firstKey, long secondKey)
	throws tcAPIException,
	tcInvalidEmailTypeException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// The two keys are passed unchanged to the superclass. A tcInvalidEmailTypeException from
		// it propagates to the caller with commit left false.
		boolean commit = false;
		try {
			try{
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestEmailBody", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
			e.printStackTrace();
		}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getRequestEmailBody(firstKey, secondKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getRequestEmailBody ").append(perfEnd - perfStart).toString());
		// Setting commit just before the return ties the flag to the whole sequence; an exception
		// from the superclass or the logger leaves it false.
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}

	public String getProvisioningEmailBody(long firstKey, long secondKey)
	throws tcAPIException,
	tcInvalidEmailTypeException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// Same sequence as getRequestEmailBody, with getProvisioningEmailBody passed as the
		// transaction name and both keys forwarded unchanged.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProvisioningEmailBody", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getProvisioningEmailBody(firstKey, secondKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getProvisioningEmailBody ").append(perfEnd - perfStart).toString());
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}

	public String getEmailSubject(long emailDefinitionKey)
	throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// The single definition key goes through without preprocessing, and the transaction is
		// labelled getEmailSubject.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getEmailSubject", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getEmailSubject(emailDefinitionKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getEmailSubject ").append(perfEnd - perfStart).toString());
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}

	public String getRequestEmailFrom(long firstKey, long secondKey)
	throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// Both keys reach the superclass as given, and a tcAPIException from it leaves with commit
		// still false.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestEmailFrom", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getRequestEmailFrom(firstKey, secondKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getRequestEmailFrom ").append(perfEnd - perfStart).toString());
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}

	public String getProvisioningEmailFrom(long firstKey, long secondKey)
	throws tcAPIException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// Mirrors getRequestEmailFrom, with getProvisioningEmailFrom passed as the transaction
		// name.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProvisioningEmailFrom", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getProvisioningEmailFrom(firstKey, secondKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getProvisioningEmailFrom ").append(perfEnd - perfStart).toString());
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}

	public String getEmailAddressForGroup(long groupKey)
	throws tcAPIException,
	tcNoEmailAddressException {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// A tcNoEmailAddressException from the superclass passes through the finally block, which
		// finishes the transaction with commit false.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getEmailAddressForGroup", "com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean", getDataBase());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			String toBeReturned;
		toBeReturned = super.getEmailAddressForGroup(groupKey);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcEmailOperationsBean/getEmailAddressForGroup ").append(perfEnd - perfStart).toString());
		// The flag is set only here, so the transaction is committed only when an address string
		// came back without an exception.
		commit = true; String result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}
}
}

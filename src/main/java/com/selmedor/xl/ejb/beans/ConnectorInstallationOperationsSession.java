/*
 * Wraps each connector-installation history operation of the superclass in one envelope:
 * optionally validate and encode the map argument through InputPreprocessor, open an audit
 * transaction on the bean's database, time the inherited call and log the elapsed milliseconds,
 * then close the audit transaction in a finally block. Within each method the local ret flag tells
 * finishTransaction whether the inherited call returned normally. Lifecycle callbacks forward to
 * the superclass, except unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ConnectorInstallationOperationsSession extends ConnectorInstallationOperationsBean implements SessionBean {

	/**
	 * Shared by all instances; info messages take the form "API Call: <bean class>/<method>
	 * <elapsed ms>".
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

	public void unsetSessionContext() {
	}

	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();

	}

	public long createConnectorInstallationHistory(java.util.Map phAttributes)throws tcAPIException, tcInvalidAttributeException {
		
		// Validation runs before encoding, so it checks the caller's raw map; when validateEncode
		// is set, the encoded map replaces the parameter and is what the superclass receives.
		if (InputPreprocessor.validateInput) InputPreprocessor.validate("phAttributes", "java.util.Map", phAttributes, null, null); 
		if (InputPreprocessor.validateEncode) phAttributes = (java.util.Map) InputPreprocessor.encode("phAttributes", "java.util.Map", phAttributes, null, null);
		boolean ret = false;
		try {
			try {
		// A failure to start the audit transaction is only printed, so the operation still runs
		// and finishTransaction is still called in the finally block.
		AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("createConnectorInstallationHistory","com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean", this.getDataBase());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Times only the inherited call, not validation or auditing; for example stm 1000 and etm
		// 1042 log 42.
		long stm = System.currentTimeMillis();
		long val = super.createConnectorInstallationHistory(phAttributes);
		long etm = System.currentTimeMillis();
		if (logger.isInfoEnabled()) logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean" + "/" + "createConnectorInstallationHistory"+" " +(etm - stm));
		// Set only after the call returns, so an exception reaches the finally block with ret
		// false and the audit transaction is finished as failed.
		ret = true;
		return val;
	} finally {
		// Not guarded, so an exception thrown here replaces the returned value or any exception
		// from the call.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(ret, this.getDataBase());
	}
	}	

	public void updateConnectorInstallationHistory(long historyKey, java.util.Map attributes)throws tcAPIException {
		
		if (InputPreprocessor.validateInput) InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null); 
		if (InputPreprocessor.validateEncode) attributes = (java.util.Map) InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
	
		boolean ret = false;
		try {
			try {
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateConnectorInstallationHistory","com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean", this.getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long stm = System.currentTimeMillis();
			// The history row is chosen by historyKey; validation and encoding apply only to the
			// attribute map, not to the key.
			super.updateConnectorInstallationHistory(historyKey, attributes);
			long etm = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean" + "/" + "updateConnectorInstallationHistory"+" " +(etm - stm));
			ret = true;
	} finally {
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(ret, this.getDataBase());
	}
	}
	
	public tcResultSet getConnectorInstallationHistory( Map phAttributeList) throws tcAPIException {
		
		if (InputPreprocessor.validateInput) InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null); 
		if (InputPreprocessor.validateEncode) phAttributeList = (java.util.Map) InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		boolean ret = false;
		try {
			try {
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getConnectorInstallationHistory","com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean",this.getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long stm = System.currentTimeMillis();
			// The result set from the superclass is returned unchanged once the audit transaction
			// has been finished.
			Thor.API.tcResultSet val = super.getConnectorInstallationHistory(phAttributeList);
			long etm = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.ConnectorInstallationOperationsBean" + "/" + "getConnectorInstallationHistory"+" " +(etm - stm));
			ret = true;
		return val;		
	} finally {
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(ret, this.getDataBase());
	}
	}	

}

/*
 * Wraps the inherited deployment import calls so each runs inside an audit transaction and reports
 * its elapsed time. Each importFromFile overload starts an AuditEngine transaction on
 * getDataBase(), calls the superclass, logs the duration on the Xellerate.Performance logger, and
 * then finishes the transaction in a finally block. The commit flag passed to finishTransaction is
 * true only when the superclass returned normally. When its static flags are set, the String
 * overload also passes the file name through InputPreprocessor. The lifecycle callbacks forward to
 * the superclass, except unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcDeploymentUtilityOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcDeploymentUtilityOperationsSession extends tcDeploymentUtilityOperationsBean implements SessionBean {
	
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

	public boolean importFromFile(String fileName)
	throws FileNotFoundException,
	IOException {
		// Validation runs before encoding, so the check sees the name as given. When encoding is
		// on, the encoded value replaces fileName and is what the import receives.
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("psFileName", "java.lang.String", fileName, null, null);
		if(InputPreprocessor.validateEncode)
			fileName = (String)InputPreprocessor.encode("psFileName", "java.lang.String", fileName, null, null);
		// Stays false until the superclass returns, so an IOException or runtime failure from the
		// import reaches finishTransaction with false.
		boolean commit = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("importFromFile", "com.selmedor.xl.ejb.beansimpl.tcDeploymentUtilityOperationsBean", getDataBase());
			}
			catch(Exception e) {
				// A failure to start the audit transaction is only printed, and the import still
				// proceeds.
				e.printStackTrace();
			}
			long perfStart = System.currentTimeMillis();
			boolean toBeReturned;
		toBeReturned=super.importFromFile(fileName);
		long perfEnd = System.currentTimeMillis();
		// The duration is logged only after a normal return; for example, perfStart 1000 and
		// perfEnd 1250 append 250 to the method path.
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcDeploymentUtilityOperationsBean/importFromFile ").append(perfEnd - perfStart).toString());
		commit = true; boolean result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
		}
		 
	}

	public boolean importFromFile(byte bytes[]) {
		if(InputPreprocessor.validateInput);
		if(InputPreprocessor.validateEncode);
		// Same flag rule as the String overload: it becomes true only after
		// super.importFromFile(bytes) returns.
		boolean commit = false;
		try{
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("importFromFile", "com.selmedor.xl.ejb.beansimpl.tcDeploymentUtilityOperationsBean", getDataBase());
			}
			catch(Exception e) {
			e.printStackTrace();
		}
			long perfStart = System.currentTimeMillis();
			boolean toBeReturned;
		toBeReturned = super.importFromFile(bytes);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcDeploymentUtilityOperationsBean/importFromFile ").append(perfEnd - perfStart).toString());
		commit = true; boolean result = toBeReturned; return result;
		}finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(commit, getDataBase());
	}

	}
}

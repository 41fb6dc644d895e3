/*
 * Lets the permission operations bean run as a session bean, and wraps its permission check with
 * input handling, an audit transaction and timing. The lifecycle callbacks pass straight to the
 * inherited implementation. In hasPermission the operations array may first be validated and then
 * swapped for its encoded form. An audit transaction is then opened, the inherited check runs and
 * is timed, and the transaction is closed with a success flag before the result is returned or the
 * error is rethrown.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcPermissionOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcPermissionOperationsSession extends tcPermissionOperationsBean implements SessionBean {
	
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

	public void unsetSessionContext() {
	}

	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}

	public OperationPermissions hasPermission(Operation operations[]) throws tcAPIException {
		if(InputPreprocessor.validateInput)
			InputPreprocessor.validate("operations", "com.selmedor.xl.vo.Operation[]", operations, null, null);
        if(InputPreprocessor.validateEncode)
            operations = (Operation[]) InputPreprocessor.encode("operations", "com.selmedor.xl.vo.Operation[]", operations, null, null);
		long starttime, endtime;
		boolean isSuccess = false;
		OperationPermissions operationspermissions;
        try {
			try {
				// A failure to open the audit transaction is only printed, so the permission check
				// still runs.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("hasPermission","com.selmedor.xl.ejb.beansimpl.tcPermissionOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the inherited call is timed. For example, a start of 1000 and an end of 1042
			// logs 42 milliseconds.
			starttime = System.currentTimeMillis();
            operationspermissions = super.hasPermission(operations);
			endtime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcPermissionOperationsBean/hasPermission " +  (endtime - starttime));
		   }
		} catch (Throwable throwable) {
			// isSuccess is still false here, so a failed call is recorded before the throwable is
			// rethrown.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
			throw throwable;
		}
		isSuccess = true;
		OperationPermissions operationspermissions1 = operationspermissions;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		return operationspermissions1;
	}

}

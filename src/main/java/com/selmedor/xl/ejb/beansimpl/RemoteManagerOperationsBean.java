/*
 * Session bean that reports whether a remote manager can be reached. isRMRunning tries to obtain
 * the remote manager from the URL and service name in RMSData and answers true when that lookup
 * returns normally. The lifecycle callbacks do nothing except store the session context.
 */
package com.selmedor.xl.ejb.beansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.remotemanager.RMRemoteException;
import com.selmedor.xl.remotemanager.RMSData;
import com.selmedor.xl.remotemanager.RemoteManagerSupport;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class RemoteManagerOperationsBean implements SessionBean {
	private SessionContext cntx;
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
	/**
	 * @ejb:create-method
	 * @throws CreateException 
	 */
	public void ejbCreate() throws CreateException{
		
	}
	
	public boolean isRMRunning(RMSData data) {
		apiLogger.debug(LoggerMessages.getMessage(
						"RMStartMethod", "RemoteManagerOperationsBean,isRMRunning"));
		// Starts true, so only the two caught exception types below turn the answer false; any
		// other exception from the lookup reaches the caller.
		boolean isRunning = true;
		try {
			// The returned object is not kept, because only whether the lookup succeeds matters.
			RemoteManagerSupport.getRemoteManager(data.getUrl(), data.getServiceName());
			apiLogger.debug(LoggerMessages.getMessage(
					"RMEndMethod", "RemoteManagerOperationsBean,isRMRunning"));
		} catch (RemoteException e) {
			// Both failure branches log the exception with its stack trace before reporting false.
			isRunning = false;
			apiLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"RemoteManagerOperationsBean/isRMRunning",
								e.getMessage()), e);
		} catch (RMRemoteException e) {
			isRunning = false;
			apiLogger.error(LoggerMessages
					.getMessage("ErrorMethodDebug",
							"RemoteManagerOperationsBean/isRMRunning",
							e.getMessage()), e);
		}
		return isRunning;
	}

	

	@Override
	public void ejbActivate() throws EJBException {
	}

	@Override
	public void ejbPassivate() throws EJBException {
	}

	@Override
	public void ejbRemove() throws EJBException {
	}

	@Override
	public void setSessionContext(SessionContext context) throws EJBException {
		this.cntx = context;

	}

}

/*
 * Adapts the tcQUMBean data bean into an EJB session bean, where each container lifecycle callback
 * is handed straight to the inherited implementation, except unsetSessionContext.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcQUMBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcQUMSession extends tcQUMBean implements SessionBean {
	
	private static Logger logger = Logger.getLogger("Xellerate.Performance");
	
	public tcQUMSession() {
	}

	public void ejbActivate() throws EJBException {
		super.ejbActivate();
		
	}
	
	public void ejbRemove() throws EJBException {
		super.ejbRemove();
	}

	public void ejbPassivate() throws EJBException {
		super.ejbPassivate();
	}
	public void setSessionContext( SessionContext sc ) throws EJBException {
		super.setSessionContext(sc);

	}

	/**
	 * Has an empty body and makes no superclass call, so unsetting the context does nothing here.
	 */
	public void unsetSessionContext() {
	}
}

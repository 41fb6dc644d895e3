/*
 * Exposes the inherited deployment utility bean as a session bean. Each container lifecycle
 * callback forwards to the superclass, except unsetSessionContext, which has an empty body and
 * does not call it.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcDeploymentUtilityBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcDeploymentUtilitySession extends tcDeploymentUtilityBean implements SessionBean {
	
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	public void ejbActivate()
	throws EJBException {
		super.ejbActivate();
	}

	public void ejbPassivate()
	throws EJBException {
		super.ejbPassivate();
	}

	public void setSessionContext(SessionContext context)
	throws EJBException {
		super.setSessionContext(context);
	}

	public void unsetSessionContext() {

	}

	public void ejbRemove()
	throws EJBException {
		super.ejbRemove();
	}
}

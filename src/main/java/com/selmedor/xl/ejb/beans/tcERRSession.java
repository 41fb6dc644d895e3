/*
 * Exposes the inherited tcERRBean as a session bean. Its lifecycle callbacks forward to the
 * superclass, while unsetSessionContext has an empty body and never reaches the superclass.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcERRBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcERRSession extends tcERRBean implements SessionBean {
	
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

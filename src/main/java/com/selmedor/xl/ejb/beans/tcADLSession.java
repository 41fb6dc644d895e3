/*
 * Adapts tcADLBean to the EJB SessionBean contract: ejbActivate, ejbPassivate, setSessionContext
 * and ejbRemove each forward directly to the same-named superclass method.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcADLBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcADLSession extends tcADLBean implements SessionBean
{
	static private Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * The container instantiates the bean through this public no-argument constructor, before any
	 * context is set.
	 */
	public tcADLSession()
	{
	}

	public void ejbActivate()
		throws EJBException
	{
		super.ejbActivate();
	}
	
	public void ejbPassivate()
		throws EJBException
	{
		super.ejbPassivate();
	}
	
	public void setSessionContext(SessionContext ctx)
		throws EJBException
	{
		super.setSessionContext(ctx);
	}
	
	public void unsetSessionContext()
	{
	}
	
	public void ejbRemove() throws EJBException
	{
		super.ejbRemove();
	}
}

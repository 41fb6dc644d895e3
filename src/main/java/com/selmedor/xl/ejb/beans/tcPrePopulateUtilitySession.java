/*
 * Lets the pre-populate utility bean run as a session bean. The activation, passivation, context
 * and removal callbacks are each handed straight to the inherited implementation, and
 * unsetSessionContext does nothing.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcPrePopulateUtilityBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcPrePopulateUtilitySession extends tcPrePopulateUtilityBean
	implements SessionBean
{

	private static Logger logger = Logger.getLogger("Xellerate.Performance");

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

	/**
	 * The body is empty, so unsetting the context runs no inherited code.
	 */
	public void unsetSessionContext()
	{
	}

	public void ejbRemove()
		throws EJBException
	{
		super.ejbRemove();
	}

}

/*
 * Adapts tcGPYBean to the EJB SessionBean contract. Four lifecycle callbacks hand straight to the
 * inherited implementation, and unsetSessionContext does nothing. No business methods are added
 * here, so callers get tcGPYBean's behaviour unchanged.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcGPYBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcGPYSession extends tcGPYBean implements SessionBean
{
	private static Logger logger = Logger.getLogger("Xellerate.Performance");
  
	public void ejbActivate()
		  throws EJBException
  {
    super.ejbActivate();
  }

  public void ejbPassivate()
    throws	EJBException
  {
    super.ejbPassivate();
  }

  public void setSessionContext(SessionContext ctx)
    throws EJBException
  {
    super.setSessionContext(ctx);
  }

  /**
   * Empty body: it does not call the superclass, so any cleanup for the context must happen
   * elsewhere.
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

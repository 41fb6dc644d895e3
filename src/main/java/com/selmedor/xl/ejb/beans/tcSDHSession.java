/*
 * Turns the inherited tcSDHBean into an EJB session bean by forwarding the container's activate,
 * passivate, context and remove callbacks to the superclass, so its own handling runs unchanged.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcSDHBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcSDHSession extends tcSDHBean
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

  public void setSessionContext(SessionContext context)
    throws EJBException
  {
    // Keeps no copy of the context here; only the superclass receives it.
    super.setSessionContext(context);
  }

  public void unsetSessionContext()
  {
  }

  public void ejbRemove()
    throws EJBException
  {
    super.ejbRemove();
  }
}

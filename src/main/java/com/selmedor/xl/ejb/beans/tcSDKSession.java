/*
 * Wraps the inherited tcSDKBean as an EJB session bean whose lifecycle callbacks go straight to
 * the superclass. The save call is timed and logged to the performance logger.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcSDKBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcSDKSession extends tcSDKBean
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

  public boolean save()
  {
    try
    {
      // Only super.save is timed. An exception skips the log line, and the returned boolean is the
      // superclass's result unchanged.
      long tStart = System.currentTimeMillis();
      boolean result = super.save();
      long tEnd = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcSDKBean/save " + (tEnd - tStart));
      boolean returnValue = result;
      return returnValue;
    }
    finally
    {
    }
  }
}

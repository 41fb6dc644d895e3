/*
 * Wraps the inherited tcSDCBean as an EJB session bean whose lifecycle callbacks go straight to
 * the superclass. The save and delete calls are timed and logged to the performance logger, and
 * each returns the superclass's boolean unchanged.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcSDCBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcSDCSession extends tcSDCBean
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
      // The elapsed time covers only super.save; if that call throws, the exception propagates and
      // nothing is logged.
      long tStart = System.currentTimeMillis();
      boolean result = super.save();
      long tEnd = System.currentTimeMillis();
      // With info enabled, a save running from 5000 to 5013 ms logs a message ending in 13.
      if (logger.isInfoEnabled())
        logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcSDCBean/save " + (tEnd - tStart));
      boolean returnValue = result;
      return returnValue;
    }
    finally
    {
    }
  }

  public boolean delete()
  {
    try
    {
      // Timed like save; the boolean from super.delete is returned as-is, whether true or false.
      long tStart = System.currentTimeMillis();
      boolean result = super.delete();
      long tEnd = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcSDCBean/delete " + (tEnd - tStart));
      boolean returnValue = result;
      return returnValue;
    }
    finally
    {
    }
  }
}

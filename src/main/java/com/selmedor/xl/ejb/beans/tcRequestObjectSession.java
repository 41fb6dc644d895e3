/*
 * Wraps the inherited tcRequestObjectBean as an EJB session bean. Container lifecycle callbacks go
 * straight to the superclass. The approve and daemonTriggerObject calls are timed, and their
 * durations go to the performance logger.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcRequestObjectBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcRequestObjectSession extends tcRequestObjectBean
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

  public void approve()
  {
    try
    {
      // Wall-clock milliseconds bracket only the superclass call; if that call throws, the
      // exception propagates and no line is logged.
      long tStart = System.currentTimeMillis();
      super.approve();
      long tEnd = System.currentTimeMillis();
      // Checking the level first avoids building the message when info is off; a start of 1000 and
      // end of 1042 appends 42.
      if (logger.isInfoEnabled())
        logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcRequestObjectBean/approve " + (tEnd - tStart));
    }
    finally
    {
    }
  }

  public void daemonTriggerObject()
  {
    try
    {
      // Timed the same way as approve, with this method's own name in the logged message.
      long tStart = System.currentTimeMillis();
      super.daemonTriggerObject();
      long tEnd = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcRequestObjectBean/daemonTriggerObject " + (tEnd - tStart));
    }
    finally
    {
    }
  }
}

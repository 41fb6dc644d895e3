/*
 * Exposes tcScheduleItemBean as a session bean: lifecycle callbacks go straight to the superclass,
 * and escalate wraps the inherited call with a timing log line when info logging is on.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.xl.ejb.databeansimpl.tcScheduleItemBean;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public class tcScheduleItemSession extends tcScheduleItemBean
   implements javax.ejb.SessionBean
{
   private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Performance");

   public void ejbActivate() throws EJBException
   {
      super.ejbActivate();
   }

   public void ejbPassivate() throws EJBException
   {
      super.ejbPassivate();
   }

   public void setSessionContext(SessionContext ctx) throws EJBException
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

   public void escalate()
   {
      try
      {
         // The clock is read only when info is enabled; either branch runs super.escalate exactly
         // once, so logging changes only the output, not the work done.
         if (logger.isInfoEnabled())
         {
            long start_time = System.currentTimeMillis();
            super.escalate();
            long end_time = System.currentTimeMillis();

            logger.info("API Call: com.selmedor.xl.ejb.databeansimpl.tcScheduleItemBean/escalate " + (end_time - start_time));
         }
         else
         {
            super.escalate();
         }
      }
      catch (Throwable t)
      {
         // Whatever the inherited call throws reaches the caller unchanged, and no timing line is
         // written for a failed call.
         throw t;
      }
   }
}

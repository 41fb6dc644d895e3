/*
 * Exposes tcSUGBean as a session bean; ejbActivate, ejbPassivate, setSessionContext and ejbRemove
 * each pass straight to the superclass, so all lifecycle behaviour comes from it.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.xl.ejb.databeansimpl.tcSUGBean;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public class tcSUGSession extends tcSUGBean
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

   /**
    * Not one of the SessionBean callbacks; it does nothing and does not reach the superclass.
    */
   public void unsetSessionContext()
   {
   }

   public void ejbRemove() throws EJBException
   {
      super.ejbRemove();
   }
}

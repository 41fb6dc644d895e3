/*
 * Session bean that only passes the name tcQUM to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcQUMBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcQUMBean() 
   {
       super("tcQUM");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

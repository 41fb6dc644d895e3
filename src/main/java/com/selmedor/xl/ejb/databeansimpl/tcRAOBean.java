/*
 * Session bean that only passes the name tcRAO to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcRAOBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcRAOBean() 
   {
       super("tcRAO");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

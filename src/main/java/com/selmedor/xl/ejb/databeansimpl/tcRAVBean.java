/*
 * Session bean that only passes the name tcRAV to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcRAVBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcRAVBean() 
   {
       super("tcRAV");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

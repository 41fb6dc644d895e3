/*
 * Session bean that only passes the name tcOUD to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcOUDBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcOUDBean() 
   {
       super("tcOUD");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

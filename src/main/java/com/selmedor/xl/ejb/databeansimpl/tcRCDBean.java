/*
 * Session bean that only passes the name tcRCD to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcRCDBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcRCDBean() 
   {
       super("tcRCD");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

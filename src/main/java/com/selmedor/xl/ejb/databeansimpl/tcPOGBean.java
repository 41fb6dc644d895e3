/*
 * Session bean that only passes the name tcPOG to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPOGBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcPOGBean() 
   {
       super("tcPOG");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean that only passes the name tcPWP to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPWPBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcPWPBean() 
   {
       super("tcPWP");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

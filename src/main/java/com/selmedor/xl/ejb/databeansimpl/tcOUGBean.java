/*
 * Session bean that only passes the name tcOUG to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcOUGBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcOUGBean() 
   {
       super("tcOUG");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

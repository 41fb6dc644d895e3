/*
 * Session bean that only passes the name tcQUG to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcQUGBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcQUGBean() 
   {
       super("tcQUG");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean that only passes the name tcPUG to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPUGBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcPUGBean() 
   {
       super("tcPUG");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

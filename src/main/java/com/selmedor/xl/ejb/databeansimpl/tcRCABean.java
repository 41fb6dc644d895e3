/*
 * Session bean that only passes the name tcRCA to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcRCABean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcRCABean() 
   {
       super("tcRCA");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

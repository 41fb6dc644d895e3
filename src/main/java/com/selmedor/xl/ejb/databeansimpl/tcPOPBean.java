/*
 * Session bean that only passes the name tcPOP to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPOPBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcPOPBean() 
   {
       super("tcPOP");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

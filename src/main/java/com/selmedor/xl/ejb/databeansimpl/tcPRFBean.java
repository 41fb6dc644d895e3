/*
 * Session bean that only passes the name tcPRF to the link data object base class, deferring
 * creation to it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPRFBean extends tcLinkDataObjectBase implements SessionBean 
{
   public tcPRFBean() 
   {
       super("tcPRF");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

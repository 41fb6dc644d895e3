/*
 * Session bean that only passes the name tcPTY to the table-data base class, deferring creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPTYBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPTYBean() 
   {
       super("tcPTY");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean that only passes the name tcPWR to the table-data base class, deferring creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPWRBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPWRBean() 
   {
       super("tcPWR");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

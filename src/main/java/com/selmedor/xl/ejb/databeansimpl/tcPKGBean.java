/*
 * Session bean that only passes the name tcPKG to the table-data base class, deferring creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPKGBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPKGBean() 
   {
       super("tcPKG");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean that only passes the name tcQUE to the table-data base class, deferring creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcQUEBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcQUEBean() 
   {
       super("tcQUE");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean that only passes the name tcPOL to the table-data base class, deferring creation to
 * it.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.SessionBean;

public class tcPOLBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPOLBean() 
   {
       super("tcPOL");
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

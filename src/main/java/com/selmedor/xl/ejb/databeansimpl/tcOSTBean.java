/*
 * Session bean on the table-data base class, named tcOST, whose initializer forwards a statement
 * name and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOST;

import javax.ejb.SessionBean;

public class tcOSTBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcOSTBean() 
   {
       super("tcOST");
   }

 public  void OST_initialize(String  OSTStatementName  , byte[] OSTOperation  )
   {
   	((tcOST)getTableDataobj()).OST_initialize(OSTStatementName  ,OSTOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

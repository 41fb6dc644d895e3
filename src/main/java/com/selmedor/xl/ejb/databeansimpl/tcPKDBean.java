/*
 * Session bean on the table-data base class, named tcPKD, whose initializer forwards an object
 * name, a process name, a flag and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPKD;

import javax.ejb.SessionBean;

public class tcPKDBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPKDBean() 
   {
       super("tcPKD");
   }

 public  void PKD_initialize(String  PKDObjectName  , String  PKDProcessName  , String  PKDFlag  , byte[] PKDOperation  )
   {
   	((tcPKD)getTableDataobj()).PKD_initialize(PKDObjectName  ,PKDProcessName  ,PKDFlag  ,PKDOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

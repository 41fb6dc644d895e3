/*
 * Session bean on the table-data base class, named tcPKH, whose initializer forwards a key, a
 * description, an object name and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPKH;

import javax.ejb.SessionBean;

public class tcPKHBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPKHBean() 
   {
       super("tcPKH");
   }

 public  void PKH_initialize(String  PKHKey  , String  PKHDescription  , String  PKHObjectName  , byte[] PKHOperation  )
   {
   	((tcPKH)getTableDataobj()).PKH_initialize(PKHKey  ,PKHDescription  ,PKHObjectName  ,PKHOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the table-data base class, named tcORD, with one initializer that forwards a
 * place name, a code and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcORD;

import javax.ejb.SessionBean;

public class tcORDBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcORDBean() 
   {
       super("tcORD");
   }

 public  void ORD_initialize(String  ORDPlaceName  , String  ORDCode  , byte[] ORDOperation  )
   {
   	((tcORD)getTableDataobj()).ORD_initialize(ORDPlaceName  ,ORDCode  ,ORDOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

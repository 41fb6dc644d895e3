/*
 * Session bean on the table-data base class, named tcRCB, whose initializer forwards a catalog
 * code, a password policy and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRCB;

import javax.ejb.SessionBean;

public class tcRCBBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcRCBBean() 
   {
       super("tcRCB");
   }

 public  void RCB_initialize(String  RCBCatalogCode  , String  RCBPasswordPolicy  , byte[] RCBOperation  )
   {
   	((tcRCB)getTableDataobj()).RCB_initialize(RCBCatalogCode  ,RCBPasswordPolicy  ,RCBOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

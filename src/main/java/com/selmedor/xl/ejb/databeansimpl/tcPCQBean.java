/*
 * Session bean on the table-data base class, named tcPCQ, whose initializer forwards a question, a
 * password policy and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPCQ;

import javax.ejb.SessionBean;

public class tcPCQBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPCQBean() 
   {
       super("tcPCQ");
   }

 public  void PCQ_initialize(String  PCQQuestion  , String  PCQPasswordPolicy  , byte[] PCQOperation  )
   {
   	((tcPCQ)getTableDataobj()).PCQ_initialize(PCQQuestion  ,PCQPasswordPolicy  ,PCQOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

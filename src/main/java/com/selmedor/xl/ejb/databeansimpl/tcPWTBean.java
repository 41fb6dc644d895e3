/*
 * Session bean on the table-data base class, named tcPWT, whose initializer forwards a category
 * name, a password policy and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPWT;

import javax.ejb.SessionBean;

public class tcPWTBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPWTBean() 
   {
       super("tcPWT");
   }

 public  void PWT_initialize(String  PWTCategoryName  , String  PWTPasswordPolicy  , byte[] PWTOperation  )
   {
   	((tcPWT)getTableDataobj()).PWT_initialize(PWTCategoryName  ,PWTPasswordPolicy  ,PWTOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

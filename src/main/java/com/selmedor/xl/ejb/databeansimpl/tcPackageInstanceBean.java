/*
 * Session bean on the table-data base class, named tcPackageInstance, that returns whatever string
 * the tcPackageInstance data object produces for a new package instance.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPackageInstance;

import javax.ejb.SessionBean;

public class tcPackageInstanceBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPackageInstanceBean() 
   {
       super("tcPackageInstance");
   }

 public  String getNewPackageInstance( )
   {
   	return  ((tcPackageInstance)getTableDataobj()).getNewPackageInstance();
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the table-data base class, named tcOSH, whose initializer passes a place name
 * and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOSH;

import javax.ejb.SessionBean;

public class tcOSHBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcOSHBean() 
   {
       super("tcOSH");
   }

 public  void OSH_initialize(String  OSHPlaceName  , byte[] OSHOperation  )
   {
   	((tcOSH)getTableDataobj()).OSH_initialize(OSHPlaceName  ,OSHOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the keyless data object base class, not the table-data one, named tcOSI; its
 * initializer forwards four values to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOSI;

import javax.ejb.SessionBean;

public class tcOSIBean extends tcKeylessDataObjectBase implements SessionBean 
{
   public tcOSIBean() 
   {
       super("tcOSI");
   }

 public  void OSI_initialize(String  OSIOBJ_KEY  , String  OSIParentType  , String  OSIChildType  , byte[] OSIOperation  )
   {
   	((tcOSI)getKeylessDataobj()).OSI_initialize(OSIOBJ_KEY  ,OSIParentType  ,OSIChildType  ,OSIOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the table-data base class, named tcPHO, whose initializer forwards a phone
 * country, a phone number and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPHO;

import javax.ejb.SessionBean;

public class tcPHOBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPHOBean() 
   {
       super("tcPHO");
   }

 public  void PHO_initialize(String  PHOPhoneCountry  , String  PHOPhoneNumber  , byte[] PHOOperation  )
   {
   	((tcPHO)getTableDataobj()).PHO_initialize(PHOPhoneCountry  ,PHOPhoneNumber  ,PHOOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the table-data base class, named tcObject, whose initializer forwards a name, a
 * description and operation bytes to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcObject;

import javax.ejb.SessionBean;

public class tcObjectBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcObjectBean() 
   {
       super("tcObject");
   }

 public  void Object_initialize(String  OBJName  , String  OBJDescription  , byte[] OBJOperation  )
   {
   	((tcObject)getTableDataobj()).Object_initialize(OBJName  ,OBJDescription  ,OBJOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

/*
 * Session bean on the table-data base class, named tcPOF, whose initializer forwards a form's
 * name, description, hint and version, plus operation bytes, to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcPOF;

import javax.ejb.SessionBean;

public class tcPOFBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcPOFBean() 
   {
       super("tcPOF");
   }

 public  void POF_initialize(String  POFFormName  , String  POFFormDescription  , String  POFFormHint  , String  POFFormVersion  , byte[] POFOperation  )
   {
   	((tcPOF)getTableDataobj()).POF_initialize(POFFormName  ,POFFormDescription  ,POFFormHint  ,POFFormVersion  ,POFOperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

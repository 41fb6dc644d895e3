/*
 * Session bean on the table-data base class, named tcORR, with an initializer that forwards five
 * values unchanged to the base class's data object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcORR;

import javax.ejb.SessionBean;

public class tcORRBean extends tcTableDataObjectBase implements SessionBean 
{
   public tcORRBean() 
   {
       super("tcORR");
   }

 public  void ORR_initialize(String  ORRCode  , String  ORRRuleName  , String  ORRPart1  , String  ORRPart2  , byte[] ORROperation  )
   {
   	((tcORR)getTableDataobj()).ORR_initialize(ORRCode  ,ORRRuleName  ,ORRPart1  ,ORRPart2  ,ORROperation  );
   	return  ;
   }

   public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }

}

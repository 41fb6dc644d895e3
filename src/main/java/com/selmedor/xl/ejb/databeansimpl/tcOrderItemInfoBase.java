/*
 * Abstract table-data base: subclasses either pass their own name or take the default name
 * tcOrderItemInfo.
 */
package com.selmedor.xl.ejb.databeansimpl;

public  abstract class tcOrderItemInfoBase extends tcTableDataObjectBase   {

public  tcOrderItemInfoBase (String itemInfoType)
 {
  super(itemInfoType);
 }
public tcOrderItemInfoBase() 
{
       super("tcOrderItemInfo");
}
 
 public void ejbCreate() throws javax.ejb.CreateException
  {
        super.ejbCreate();
  }

}

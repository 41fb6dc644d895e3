/*
 * Abstract table-data base that fixes the name tcObjectItemInfo for its subclasses and defers
 * creation upward.
 */
package com.selmedor.xl.ejb.databeansimpl;

public abstract class tcObjectItemInfoBase extends tcTableDataObjectBase   {

   public tcObjectItemInfoBase()
   {
       super("tcObjectItemInfo");
   }

public void ejbCreate() throws javax.ejb.CreateException
    {
        super.ejbCreate();
    }
}

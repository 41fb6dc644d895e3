/*
 * Session bean over tcTableDataObjectBase for tcADT that forwards an initializer and an ATP-entry
 * deletion to the underlying object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADT;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADTBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADTBean()
  {
    super("tcADT");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcADT.
   */
  public void ADT_initialize(String ADT_ADM_ID, String ADT_Parent_Table_Key, byte[] xlChangeRecord)
  {
    tcADT pdADT = (tcADT)getTableDataobj();
    pdADT.ADT_initialize(ADT_ADM_ID, ADT_Parent_Table_Key, xlChangeRecord);
  }

  /**
   * Passes the key straight to the tcADT's own deletion method, so any rules about which rows go
   * are enforced there.
   */
  public void ADT_deleteATPEntries(String ADT_Key)
  {
    tcADT pdADT = (tcADT)getTableDataobj();
    pdADT.ADT_deleteATPEntries(ADT_Key);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

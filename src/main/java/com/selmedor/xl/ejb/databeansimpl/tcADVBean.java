/*
 * Session bean over tcTableDataObjectBase for tcADV that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADV;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADVBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADVBean()
  {
    super("tcADV");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcADV.
   */
  public void ADV_initialize(String ADV_ADR_Key, String ADV_Name, byte[] xlChangeRecord)
  {
    tcADV pdADV = (tcADV)getTableDataobj();
    pdADV.ADV_initialize(ADV_ADR_Key, ADV_Name, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean over tcTableDataObjectBase for tcADU that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADU;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADUBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADUBean()
  {
    super("tcADU");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcADU.
   */
  public void ADU_initialize(String ADU_ADM_ID, String ADU_ClassVariable, byte[] xlChangeRecord)
  {
    tcADU pdADU = (tcADU)getTableDataobj();
    pdADU.ADU_initialize(ADU_ADM_ID, ADU_ClassVariable, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

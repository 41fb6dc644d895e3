/*
 * Session bean over tcTableDataObjectBase for tcADM that forwards an initializer and a
 * status-update switch to the underlying object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADM;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADMBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADMBean()
  {
    super("tcADM");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcADM.
   */
  public void ADM_initialize(String ADM_ClassName, String ADM_Status, byte[] xlChangeRecord)
  {
    tcADM pdADM = (tcADM)getTableDataobj();
    pdADM.ADM_initialize(ADM_ClassName, ADM_Status, xlChangeRecord);
  }

  /**
   * Passes the flag straight to the tcADM held by the base class.
   */
  public void allowAdpStatusUpdate(boolean allow)
  {
    tcADM pdADM = (tcADM)getTableDataobj();
    pdADM.allowAdpStatusUpdate(allow);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

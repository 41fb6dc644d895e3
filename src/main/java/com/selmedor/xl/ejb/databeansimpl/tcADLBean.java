/*
 * Session bean over tcTableDataObjectBase for tcADL that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADL;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADLBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADLBean()
  {
    super("tcADL");
  }

  /**
   * Forwards location, type and change record unchanged. The cast throws ClassCastException if the
   * base object is not a tcADL.
   */
  public void ADL_initialize(String ADL_Location, String ADL_Type, byte[] xlChangeRecord)
  {
    tcADL pdADL = (tcADL)getTableDataobj();
    pdADL.ADL_initialize(ADL_Location, ADL_Type, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean over tcTableDataObjectBase for tcADJ that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADJ;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADJBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADJBean()
  {
    super("tcADJ");
  }

  /**
   * Forwards the class name, child table key and change record unchanged. The cast throws
   * ClassCastException if the base object is not a tcADJ.
   */
  public void ADJ_initialize(String ADJ_ClassName, String ADJ_ChildTable_Key, byte[] xlChangeRecord)
  {
    tcADJ pdADJ = (tcADJ)getTableDataobj();
    pdADJ.ADJ_initialize(ADJ_ClassName, ADJ_ChildTable_Key, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

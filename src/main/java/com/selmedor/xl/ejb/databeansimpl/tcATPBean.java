/*
 * Session bean over tcTableDataObjectBase for tcATP that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcATP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcATPBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcATPBean()
  {
    super("tcATP");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcATP.
   */
  public void ATP_initialize(String ATP_ADT_ID, String ATP_Adapter_Key, byte[] xlChangeRecord)
  {
    tcATP pdATP = (tcATP)getTableDataobj();
    pdATP.ATP_initialize(ATP_ADT_ID, ATP_Adapter_Key, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

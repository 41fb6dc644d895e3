/*
 * Session bean over tcTableDataObjectBase for tcARS that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcARS;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcARSBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcARSBean()
  {
    super("tcARS");
  }

  /**
   * Forwards arguments unchanged. The cast throws ClassCastException if the base object is not a
   * tcARS.
   */
  public void ARS_initialize(String ARS_ADS_Key_Name, String ARS_Type, byte[] xlChangeRecord)
  {
    tcARS pdARS = (tcARS)getTableDataobj();
    pdARS.ARS_initialize(ARS_ADS_Key_Name, ARS_Type, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

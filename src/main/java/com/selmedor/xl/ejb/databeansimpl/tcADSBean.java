/*
 * Session bean over tcTableDataObjectBase for tcADS that adds one pass-through initializer.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADS;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcADSBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADSBean()
  {
    super("tcADS");
  }

  /**
   * Forwards name, type and change record unchanged. The cast throws ClassCastException if the
   * base object is not a tcADS.
   */
  public void ADS_initialize(String ADS_Name, String ADS_Type, byte[] xlChangeRecord)
  {
    tcADS pdADS = (tcADS)getTableDataobj();
    pdADS.ADS_initialize(ADS_Name, ADS_Type, xlChangeRecord);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

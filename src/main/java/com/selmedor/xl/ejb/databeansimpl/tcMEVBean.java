/*
 * Session bean that passes "tcMEV" to tcTableDataObjectBase and adds MEV_initialize.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcMEV;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMEVBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcMEVBean()
  {
    super("tcMEV");
  }

  /**
   * Casts the table data object to tcMEV and forwards all four keys in the same order.
   */
  public void MEV_initialize(String key1, String key2, String key3, byte[] key4)
  {
    ((tcMEV)getTableDataobj()).MEV_initialize(key1, key2, key3, key4);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

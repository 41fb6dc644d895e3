/*
 * Session bean that passes "tcLKV" to tcTableDataObjectBase and adds LKV_initialize.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcLKV;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcLKVBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcLKVBean()
  {
    super("tcLKV");
  }

  /**
   * Casts the table data object to tcLKV and forwards both keys unchanged.
   */
  public void LKV_initialize(String key1, byte[] key2)
  {
    ((tcLKV)getTableDataobj()).LKV_initialize(key1, key2);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

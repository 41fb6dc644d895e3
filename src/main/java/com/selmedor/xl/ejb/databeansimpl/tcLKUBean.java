/*
 * Session bean that passes "tcLKU" to tcTableDataObjectBase and adds LKU_initialize.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcLKU;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcLKUBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcLKUBean()
  {
    super("tcLKU");
  }

  /**
   * Casts the table data object to tcLKU and forwards both keys unchanged.
   */
  public void LKU_initialize(String key1, byte[] key2)
  {
    ((tcLKU)getTableDataobj()).LKU_initialize(key1, key2);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

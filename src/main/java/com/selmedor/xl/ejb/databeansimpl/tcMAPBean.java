/*
 * Session bean that passes "tcMAP" to tcTableDataObjectBase and adds MAP_initialize.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcMAP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMAPBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcMAPBean()
  {
    super("tcMAP");
  }

  /**
   * Casts the table data object to tcMAP and forwards both keys unchanged.
   */
  public void MAP_initialize(String key1, byte[] key2)
  {
    ((tcMAP)getTableDataobj()).MAP_initialize(key1, key2);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcOBI" to tcTableDataObjectBase and adds OBI_initialize.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOBI;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOBIBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcOBIBean()
  {
    super("tcOBI");
  }

  /**
   * Casts the table data object to tcOBI and forwards both keys unchanged.
   */
  public void OBI_initialize(String key1, byte[] key2)
  {
    ((tcOBI)getTableDataobj()).OBI_initialize(key1, key2);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

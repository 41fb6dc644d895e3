/*
 * Session bean that passes "tcOIO" to tcTableDataObjectBase. It adds OIO_initialize and enable,
 * disable and revoke operations, each casting the table data object to tcOIO and forwarding.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOIO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOIOBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcOIOBean()
  {
    super("tcOIO");
  }

  public void OIO_initialize(String key1, byte[] key2)
  {
    ((tcOIO)getTableDataobj()).OIO_initialize(key1, key2);
  }

  /**
   * The three state operations return the tcOIO's boolean result unchanged, so the caller sees
   * exactly what the data object reports.
   */
  public boolean enableObjectInstance()
  {
    return ((tcOIO)getTableDataobj()).enableObjectInstance();
  }

  public boolean disableObjectInstance()
  {
    return ((tcOIO)getTableDataobj()).disableObjectInstance();
  }

  public boolean revokeObjectInstance()
  {
    return ((tcOIO)getTableDataobj()).revokeObjectInstance();
  }


  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

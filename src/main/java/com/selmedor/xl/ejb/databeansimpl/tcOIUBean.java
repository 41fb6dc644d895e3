/*
 * Session bean that passes "tcOIU" to tcTableDataObjectBase. It adds OIU_initialize and enable,
 * disable and revoke operations, each casting the table data object to tcOIU and forwarding.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOIU;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOIUBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcOIUBean()
  {
    super("tcOIU");
  }

  public void OIU_initialize(String key1, byte[] key2)
  {
    ((tcOIU)getTableDataobj()).OIU_initialize(key1, key2);
  }

  /**
   * The three state operations return the tcOIU's boolean result unchanged, so the caller sees
   * exactly what the data object reports.
   */
  public boolean enableObjectInstance()
  {
    return ((tcOIU)getTableDataobj()).enableObjectInstance();
  }

  public boolean disableObjectInstance()
  {
    return ((tcOIU)getTableDataobj()).disableObjectInstance();
  }

  public boolean revokeObjectInstance()
  {
    return ((tcOIU)getTableDataobj()).revokeObjectInstance();
  }


  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

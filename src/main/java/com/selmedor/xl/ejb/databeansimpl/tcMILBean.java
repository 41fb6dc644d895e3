/*
 * Session bean that passes "tcMIL" to tcTableDataObjectBase. It adds MIL_initialize and a getter
 * and setter for a create-default-statuses flag, all forwarded to the data object cast to tcMIL.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcMIL;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMILBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcMILBean()
  {
    super("tcMIL");
  }

  public void MIL_initialize(String key1, String key2, byte[] key3)
  {
    ((tcMIL)getTableDataobj()).MIL_initialize(key1, key2, key3);
  }

  /**
   * The bean has no field for this flag; the value is read from and written to the tcMIL instance.
   */
  public boolean isCreateDefaultStatuses()
  {
    return ((tcMIL)getTableDataobj()).isCreateDefaultStatuses();
  }

  public void setCreateDefaultStatuses(boolean value)
  {
    ((tcMIL)getTableDataobj()).setCreateDefaultStatuses(value);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

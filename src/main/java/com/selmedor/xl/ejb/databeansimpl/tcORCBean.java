/*
 * Session bean that passes "tcORC" to tcTableDataObjectBase. It adds an initializer taking five
 * keys, several boolean operations on child records and status, and a setter. Each casts the table
 * data object to tcORC and forwards, and the bean holds no state of its own.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcORC;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcORCBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcORCBean()
  {
    super("tcORC");
  }

  /**
   * Keys are forwarded in the order given; four strings come first and the byte array last.
   */
  public void ORC_initialize(String key1, String key2, String key3, String key4, byte[] key5)
  {
    ((tcORC)getTableDataobj()).ORC_initialize(key1, key2, key3, key4, key5);
  }

  /**
   * The five boolean methods from here on return the tcORC's result unchanged.
   */
  public boolean setOrderContentItemStatus(String key1)
  {
    return ((tcORC)getTableDataobj()).setOrderContentItemStatus(key1);
  }

  public boolean suspendChildOrcs()
  {
    return ((tcORC)getTableDataobj()).suspendChildOrcs();
  }

  public boolean autoDOBSave()
  {
    return ((tcORC)getTableDataobj()).autoDOBSave();
  }

  public boolean cancelChildOrcs()
  {
    return ((tcORC)getTableDataobj()).cancelChildOrcs();
  }

  /**
   * The string is passed straight through to the tcORC; the bean does not inspect it.
   */
  public boolean reactivateChildOrcs(String value)
  {
    return ((tcORC)getTableDataobj()).reactivateChildOrcs(value);
  }

  /**
   * The value is stored on the tcORC instance, not in the bean.
   */
  public void setTosInstanceKey(String value)
  {
    ((tcORC)getTableDataobj()).setTosInstanceKey(value);
  }

  public void ejbCreate() throws CreateException {
    super.ejbCreate();
  }
}

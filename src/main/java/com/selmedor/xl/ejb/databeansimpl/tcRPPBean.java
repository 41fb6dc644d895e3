/*
 * Session bean bound to "tcRPP" that adds RPP_initialize. It forwards the key, the int priority
 * and the byte array to tcRPP unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRPP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRPPBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRPPBean()
  {
    super("tcRPP");
  }

  /**
   * No range check on priority here; any int, including zero or a negative value, reaches tcRPP.
   */
  public void RPP_initialize(String connKey, int priority, byte[] payload)
  {
    ((tcRPP)getTableDataobj()).RPP_initialize(connKey, priority, payload);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean bound to "tcRQZ" that adds RQZ_initialize, forwarding six values to the tcRQZ data
 * object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRQZ;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQZBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRQZBean()
  {
    super("tcRQZ");
  }

  /**
   * Five String values are passed by position, so swapping two of them still compiles but fills
   * the wrong fields.
   */
  public void RQZ_initialize(String ruleType, String objectType, String recordKey, String security, String processBeanName, byte[] certificate)
  {
    ((tcRQZ)getTableDataobj()).RQZ_initialize(ruleType, objectType, recordKey, security, processBeanName, certificate);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

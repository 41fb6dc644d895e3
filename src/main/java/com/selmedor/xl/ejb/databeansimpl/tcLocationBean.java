/*
 * Session bean that passes "tcLocation" to tcBusinessObjectBase. Location_initialize casts
 * getBusinessobj's result to tcLocation and forwards its four keys unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcLocation;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcLocationBean extends tcBusinessObjectBase
  implements SessionBean
{
  public tcLocationBean()
  {
    super("tcLocation");
  }

  public void Location_initialize(String key1, String key2, byte[] key3, byte[] key4)
  {
    ((tcLocation)getBusinessobj()).Location_initialize(key1, key2, key3, key4);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean with no methods of its own that binds the base link data object to "tcRVM".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRVMBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRVMBean()
  {
    super("tcRVM");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

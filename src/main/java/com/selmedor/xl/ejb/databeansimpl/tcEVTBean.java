/*
 * Session bean that passes "tcEVT" to tcTableDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcEVTBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcEVTBean()
  {
    super("tcEVT");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcOQE" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOQEBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcOQEBean()
  {
    super("tcOQE");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

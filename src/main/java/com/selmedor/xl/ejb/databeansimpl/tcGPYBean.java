/*
 * Session bean that passes "tcGPY" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcGPYBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcGPYBean()
  {
    super("tcGPY");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcFUG" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcFUGBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcFUGBean()
  {
    super("tcFUG");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

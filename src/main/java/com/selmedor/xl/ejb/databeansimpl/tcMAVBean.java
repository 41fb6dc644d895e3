/*
 * Session bean that passes "tcMAV" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMAVBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcMAVBean()
  {
    super("tcMAV");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

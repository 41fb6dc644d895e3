/*
 * Session bean that passes "tcOBD" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOBDBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcOBDBean()
  {
    super("tcOBD");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

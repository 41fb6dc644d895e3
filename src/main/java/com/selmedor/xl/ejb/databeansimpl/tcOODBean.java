/*
 * Session bean that passes "tcOOD" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOODBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcOODBean()
  {
    super("tcOOD");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

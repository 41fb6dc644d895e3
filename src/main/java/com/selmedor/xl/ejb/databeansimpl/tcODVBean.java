/*
 * Session bean that passes "tcODV" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcODVBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcODVBean()
  {
    super("tcODV");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

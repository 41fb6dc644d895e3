/*
 * Session bean with no methods of its own that binds the base link data object to "tcRQE".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQEBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRQEBean()
  {
    super("tcRQE");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

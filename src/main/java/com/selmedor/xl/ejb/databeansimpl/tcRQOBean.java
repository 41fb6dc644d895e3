/*
 * Session bean with no methods of its own that binds the base link data object to "tcRQO".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQOBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRQOBean()
  {
    super("tcRQO");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

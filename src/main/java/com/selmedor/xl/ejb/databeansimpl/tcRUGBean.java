/*
 * Session bean with no methods of its own that binds the base link data object to "tcRUG".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRUGBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRUGBean()
  {
    super("tcRUG");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

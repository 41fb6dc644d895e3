/*
 * Session bean that passes the data object name tcDAV up to tcLinkDataObjectBase.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcDAVBean extends tcLinkDataObjectBase
    implements SessionBean
{

  public tcDAVBean()
  {
    super("tcDAV");
  }

  public void ejbCreate()
      throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes the data object name tcDVT up to tcLinkDataObjectBase.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcDVTBean extends tcLinkDataObjectBase
    implements SessionBean
{

  public tcDVTBean()
  {
    super("tcDVT");
  }

  public void ejbCreate()
      throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes the data object name tcDEP up to tcLinkDataObjectBase.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcDEPBean extends tcLinkDataObjectBase
    implements SessionBean
{

  public tcDEPBean()
  {
    super("tcDEP");
  }

  public void ejbCreate()
      throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes the data object name tcDOB up to tcTableDataObjectBase.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcDOBBean extends tcTableDataObjectBase
    implements SessionBean
{

  public tcDOBBean()
  {
    super("tcDOB");
  }

  public void ejbCreate()
      throws CreateException
  {
    super.ejbCreate();
  }
}

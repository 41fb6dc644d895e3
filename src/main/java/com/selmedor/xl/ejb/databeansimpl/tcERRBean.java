/*
 * Session bean that passes "tcERR" to tcTableDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcERRBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcERRBean()
  {
    super("tcERR");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

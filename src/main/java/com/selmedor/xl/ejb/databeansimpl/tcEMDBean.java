/*
 * Session bean that passes "tcEMD" to tcTableDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcEMDBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcEMDBean()
  {
    super("tcEMD");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

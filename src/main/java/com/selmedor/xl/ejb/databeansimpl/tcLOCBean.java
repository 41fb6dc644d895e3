/*
 * Session bean that passes "tcLOC" to tcTableDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcLOCBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcLOCBean()
  {
    super("tcLOC");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

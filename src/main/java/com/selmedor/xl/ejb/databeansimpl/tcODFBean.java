/*
 * Session bean that passes "tcODF" to tcTableDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcODFBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcODFBean()
  {
    super("tcODF");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

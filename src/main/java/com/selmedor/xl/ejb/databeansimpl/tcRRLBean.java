/*
 * Session bean with no methods of its own that binds the base table data object to "tcRRL".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRRLBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRRLBean()
  {
    super("tcRRL");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

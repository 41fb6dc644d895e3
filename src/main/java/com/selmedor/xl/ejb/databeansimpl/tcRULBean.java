/*
 * Session bean with no methods of its own that binds the base table data object to "tcRUL".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRULBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRULBean()
  {
    super("tcRUL");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

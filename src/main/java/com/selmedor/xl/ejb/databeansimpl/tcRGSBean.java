/*
 * Session bean with no methods of its own that binds the base table data object to "tcRGS".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRGSBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRGSBean()
  {
    super("tcRGS");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean with no methods of its own that binds the base table data object to "tcRCH".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRCHBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRCHBean()
  {
    super("tcRCH");
  }
  public void ejbCreate() throws CreateException {
    super.ejbCreate();
  }
}

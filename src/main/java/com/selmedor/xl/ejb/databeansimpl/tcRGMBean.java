/*
 * Session bean with no methods of its own that binds the base link data object to "tcRGM".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRGMBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRGMBean()
  {
    super("tcRGM");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

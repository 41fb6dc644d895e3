/*
 * Session bean with no methods of its own that binds the base keyless data object to "tcRPT".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRPTBean extends tcKeylessDataObjectBase
  implements SessionBean
{
  public tcRPTBean()
  {
    super("tcRPT");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcGPP" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcGPPBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcGPPBean()
  {
    super("tcGPP");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcMST" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMSTBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcMSTBean()
  {
    super("tcMST");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean that passes "tcMSG" to tcLinkDataObjectBase; its ejbCreate only calls the base.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcMSGBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcMSGBean()
  {
    super("tcMSG");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

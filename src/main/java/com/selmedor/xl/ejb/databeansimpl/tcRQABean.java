/*
 * Session bean with no methods of its own that binds the base link data object to "tcRQA".
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQABean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRQABean()
  {
    super("tcRQA");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

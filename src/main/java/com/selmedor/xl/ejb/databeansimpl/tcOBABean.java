/*
 * Session bean that passes "tcOBA" to tcLinkDataObjectBase and adds priority operations. Each
 * casts the object from getLinkDataobj to tcOBA and forwards the call.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcOBA;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOBABean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcOBABean()
  {
    super("tcOBA");
  }

  public void increasePriority()
  {
    ((tcOBA)getLinkDataobj()).increasePriority();
  }

  public void decreasePriority()
  {
    ((tcOBA)getLinkDataobj()).decreasePriority();
  }

  /**
   * The int is passed through untouched; the bean checks no range.
   */
  public void setPriority(int value)
  {
    ((tcOBA)getLinkDataobj()).setPriority(value);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

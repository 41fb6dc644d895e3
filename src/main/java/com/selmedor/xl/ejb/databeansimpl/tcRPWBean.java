/*
 * Session bean bound to the link data object "tcRPW". It adds three priority calls, each of which
 * casts getLinkDataobj() to tcRPW and forwards.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRPW;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRPWBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRPWBean()
  {
    super("tcRPW");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  public void increasePriority()
  {
    ((tcRPW)getLinkDataobj()).increasePriority();
  }

  public void decreasePriority()
  {
    ((tcRPW)getLinkDataobj()).decreasePriority();
  }

  /**
   * No range check here; any int, including a negative value, is passed straight to
   * tcRPW.setPriority.
   */
  public void setPriority(int priority)
  {
    ((tcRPW)getLinkDataobj()).setPriority(priority);
  }
}

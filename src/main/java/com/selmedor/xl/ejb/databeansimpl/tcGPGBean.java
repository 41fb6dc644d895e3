/*
 * Session bean that passes "tcGPG" to tcLinkDataObjectBase and adds priority operations. Each
 * operation casts the object from getLinkDataobj to tcGPG and forwards the call; the bean keeps no
 * priority state of its own.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcGPG;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcGPGBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcGPGBean()
  {
    super("tcGPG");
  }

  public void increasePriority()
  {
    ((tcGPG)getLinkDataobj()).increasePriority();
  }

  public void decreasePriority()
  {
    ((tcGPG)getLinkDataobj()).decreasePriority();
  }

  public void setPriority(int value)
  {
    ((tcGPG)getLinkDataobj()).setPriority(value);
  }

  /**
   * Forwards with no arguments; whatever this changes lives on the tcGPG instance, not in the
   * bean.
   */
  public void dontUpdatePriorities()
  {
    ((tcGPG)getLinkDataobj()).dontUpdatePriorities();
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

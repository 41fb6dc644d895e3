/*
 * Session bean bound to the link data object "tcRML". It adds two priority calls, each of which
 * casts getLinkDataobj() to tcRML and forwards with no arguments.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRML;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRMLBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcRMLBean()
  {
    super("tcRML");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  public void increasePriority()
  {
    ((tcRML)getLinkDataobj()).increasePriority();
  }

  public void decreasePriority()
  {
    ((tcRML)getLinkDataobj()).decreasePriority();
  }
}

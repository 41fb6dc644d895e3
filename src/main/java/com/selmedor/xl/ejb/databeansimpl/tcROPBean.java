/*
 * Session bean bound to the link data object "tcROP". It adds two priority calls, each of which
 * casts getLinkDataobj() to tcROP and forwards with no arguments.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcROP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcROPBean extends tcLinkDataObjectBase
  implements SessionBean
{
  public tcROPBean()
  {
    super("tcROP");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  public void increasePriority()
  {
    ((tcROP)getLinkDataobj()).increasePriority();
  }

  public void decreasePriority()
  {
    ((tcROP)getLinkDataobj()).decreasePriority();
  }
}

/*
 * Session bean bound to "tcSCH" that adds two getters, each reading a String from the tcSCH data
 * object.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcSCH;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcSCHBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcSCHBean()
  {
    super("tcSCH");
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * Returns whatever tcSCH returns, null included, with no checking or conversion in this bean.
   */
  public String getOriginalSchData()
  {
    return ((tcSCH)getTableDataobj()).getOriginalSchData();
  }

  public String getOriginalSchStatus()
  {
    return ((tcSCH)getTableDataobj()).getOriginalSchStatus();
  }
}

/*
 * Session bean bound to "tcRRT" that adds RRT_initialize. It casts the base object to tcRRT and
 * forwards the rule type, the class bean name and the byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRRT;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRRTBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRRTBean()
  {
    super("tcRRT");
  }

  public void RRT_initialize(String ruleType, String classBeanName, byte[] certificate)
  {
    ((tcRRT)getTableDataobj()).RRT_initialize(ruleType, classBeanName, certificate);
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

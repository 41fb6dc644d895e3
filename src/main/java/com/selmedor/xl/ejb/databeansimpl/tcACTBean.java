/*
 * Session bean whose constructor hands the name tcACT to tcTableDataObjectBase, leaving creation
 * to the base class.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcACTBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcACTBean()
  {
    super("tcACT");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean bound to "tcRQH" that adds RQH_initialize. It casts the base object to tcRQH and
 * forwards the String and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRQH;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQHBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRQHBean()
  {
    super("tcRQH");
  }

  public void RQH_initialize(String string, byte[] data)
  {
    ((tcRQH)getTableDataobj()).RQH_initialize(string, data);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean bound to "tcRLO" that adds RLO_initialize. It casts the base object to tcRLO and
 * forwards the type and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRLO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRLOBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRLOBean()
  {
    super("tcRLO");
  }

  public void RLO_initialize(String type, byte[] data)
  {
    ((tcRLO)getTableDataobj()).RLO_initialize(type, data);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean bound to "tcRQC" that adds RQC_initialize. It casts the base object to tcRQC and
 * forwards the stage and byte array unchanged.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRQC;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRQCBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRQCBean()
  {
    super("tcRQC");
  }

  public void RQC_initialize(String stage, byte[] data)
  {
    ((tcRQC)getTableDataobj()).RQC_initialize(stage, data);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

/*
 * Session bean bound to "tcRUE" that adds three calls to the tcRUE data object: one initialization
 * call and two sequence calls.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRUE;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRUEBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRUEBean()
  {
    super("tcRUE");
  }

  public void ejbCreate()
    throws CreateException
  {
    super.ejbCreate();
  }

  public void RUE_initialize(String tableName, String rowKey, byte[] changes)
  {
    ((tcRUE)getTableDataobj()).RUE_initialize(tableName, rowKey, changes);
  }

  /**
   * Neither sequence call takes a step size or returns the new value, so a caller learns the
   * result only through the data object.
   */
  public void increaseSequence()
  {
    ((tcRUE)getTableDataobj()).increaseSequence();
  }

  public void decreaseSequence()
  {
    ((tcRUE)getTableDataobj()).decreaseSequence();
  }
}

/*
 * Abstract session-bean base that adds only getKeylessDataobj, a narrowed view of
 * tcTableDataObjectBase's data object for subclasses.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcKeylessDataObj;

import javax.ejb.CreateException;

public abstract class tcKeylessDataObjectBase extends tcTableDataObjectBase
{
  public tcKeylessDataObjectBase(String tableName)
  {
    super(tableName);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * Cast of getDataobj's result; it throws ClassCastException if that object is not a
   * tcKeylessDataObj.
   */
  protected tcKeylessDataObj getKeylessDataobj()
  {
    return (tcKeylessDataObj)super.getDataobj();
  }
}

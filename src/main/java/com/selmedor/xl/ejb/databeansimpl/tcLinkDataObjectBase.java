/*
 * Abstract base for the link beans here, such as tcFUGBean and tcGPGBean. It forwards setKeyNames
 * and LinkDataObj_initialize to the data object, cast to tcLinkDataObj.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcLinkDataObj;

import javax.ejb.CreateException;

public abstract class tcLinkDataObjectBase extends tcTableDataObjectBase
{
  public tcLinkDataObjectBase(String tableName)
  {
    super(tableName);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  public void setKeyNames(String[] value)
  {
    getLinkDataobj().setKeyNames(value);
  }

  /**
   * Renamed on the bean side: the caller's LinkDataObj_initialize becomes initialize on the
   * tcLinkDataObj.
   */
  public void LinkDataObj_initialize(String[] keys, byte[] extra)
  {
    getLinkDataobj().initialize(keys, extra);
  }

  /**
   * Protected so subclasses such as tcGPGBean and tcOBABean can cast the result further to their
   * own type.
   */
  protected tcLinkDataObj getLinkDataobj()
  {
    return (tcLinkDataObj)super.getDataobj();
  }
}

/*
 * Session bean that passes "tcOBJ" to tcTableDataObjectBase and adds OBJ_initialize and
 * configureReconProfile. Both forward to the data object cast to tcOBJ. Only configureReconProfile
 * declares a checked exception, tcAPIException, which reaches the caller as thrown.
 */
package com.selmedor.xl.ejb.databeansimpl;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataobj.tcOBJ;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcOBJBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcOBJBean()
  {
    super("tcOBJ");
  }

  /**
   * Forwards both keys unchanged to the tcOBJ.
   */
  public void OBJ_initialize(String key1, byte[] key2)
  {
    ((tcOBJ)getTableDataobj()).OBJ_initialize(key1, key2);
  }

  /**
   * Builds and stores the object's reconciliation profile through the underlying tcOBJ.
   */
  public void configureReconProfile() throws tcAPIException
  {
    ((tcOBJ)getTableDataobj()).configureReconProfile();
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }
}

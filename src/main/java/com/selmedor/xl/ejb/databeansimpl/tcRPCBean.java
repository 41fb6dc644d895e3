/*
 * Session bean bound to "tcRPC" that adds two calls to the tcRPC data object. RPC_initialize
 * forwards five values unchanged, and selectForUpdate forwards with no arguments.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcRPC;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcRPCBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcRPCBean()
  {
    super("tcRPC");
  }

  public void RPC_initialize(String poolKey, String resourceKey, String status, String reservedBy, byte[] data)
  {
    ((tcRPC)getTableDataobj()).RPC_initialize(poolKey, resourceKey, status, reservedBy, data);
  }

  public void ejbCreate() throws CreateException
  {
    super.ejbCreate();
  }

  /**
   * Takes no arguments and returns nothing, so any result stays inside the tcRPC data object.
   */
  public void selectForUpdate()
  {
    ((tcRPC)getTableDataobj()).selectForUpdate();
  }
}

/*
 * Remote view that adds the two link-object methods to tcTableDataObjectIntf, each declaring
 * RemoteException.
 */
package com.selmedor.xl.ejb.databeansimpl;

import java.rmi.RemoteException;

public interface tcLinkDataObjectIntf extends tcTableDataObjectIntf
{
  public void setKeyNames(String[] value) throws RemoteException;
  public void LinkDataObj_initialize(String[] keys, byte[] extra) throws RemoteException;
}

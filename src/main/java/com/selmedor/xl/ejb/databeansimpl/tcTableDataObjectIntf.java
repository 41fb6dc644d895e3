/*
 * Remote view of the table data bean: each method repeats a tcTableDataObjectBase member but
 * declares RemoteException, as calls may cross the network.
 */
package com.selmedor.xl.ejb.databeansimpl;

import java.rmi.RemoteException;

public interface tcTableDataObjectIntf extends com.selmedor.xl.ejb.databeansimpl.tcDataObjectIntf {

    public void setTableName(String argName) throws RemoteException;

    public String getTableName() throws RemoteException;

    public void setKeyName(String aKeyName) throws RemoteException;

    public String getKeyName() throws RemoteException;

    public void initialize(String keyName, byte[] tableck) throws RemoteException;

}

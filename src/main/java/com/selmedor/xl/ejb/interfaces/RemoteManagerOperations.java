/*
 * Remote business interface with one call taking an RMSData that may fail with RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.remotemanager.RMSData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface RemoteManagerOperations extends EJBObject
{
  public abstract boolean isRMRunning(RMSData rmsData)
    throws RemoteException;
}

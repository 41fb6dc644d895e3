/*
 * Local counterpart of RemoteManagerOperations: the same isRMRunning call, declaring no
 * RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.remotemanager.RMSData;

import javax.ejb.EJBLocalObject;

public abstract interface RemoteManagerOperationsLocal extends EJBLocalObject
{
  public abstract boolean isRMRunning(RMSData rmsData);
}

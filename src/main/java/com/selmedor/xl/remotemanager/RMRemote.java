/*
 * Declares the single operation a remote manager serves over RMI. As a java.rmi.Remote method,
 * invokeMethodReturnObject must declare RemoteException for transport failures; RMRemoteException
 * carries errors from the call itself.
 */
package com.selmedor.xl.remotemanager;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote manager as its callers use it (SchedulerBaseTask.invokeMethodOnRemoteManager, the
 * adapter code tcAdpUtils generates): it makes an object of a class on its own host and calls one
 * of its methods there, returning what the method returned. The type and value arrays describe the
 * constructor's and the method's arguments.
 */
public interface RMRemote extends Remote {

    public Object invokeMethodReturnObject(String className, String methodName,
            String[] constructorArgValues, int[] constructorArgTypes,
            String[] methodArgValues, int[] methodArgTypes) throws RemoteException, RMRemoteException;
}

package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Each operation takes a process name and returns a boolean result; all may throw RemoteException.
 */
public abstract interface tcProcessUtilities extends EJBObject {

	public abstract boolean cancelProcess(String processName)
	throws RemoteException;

	public abstract boolean suspendProcess(String processName)
	throws RemoteException;

	public abstract boolean reactivateProcess(String processName)
	throws RemoteException;

	public abstract boolean enableProcess(String processName)
	throws RemoteException;

	public abstract boolean disableProcess(String processName)
	throws RemoteException;
}

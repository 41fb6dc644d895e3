/*
 * Remote interface of a process-utilities EJB with five operations, each taking an orcKey string
 * and returning a boolean, throwing RemoteException on call failures.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface tcProcessUtilities extends EJBObject {

	public abstract boolean cancelProcess(String orcKey)
	throws RemoteException;

	public abstract boolean suspendProcess(String orcKey)
	throws RemoteException;

	public abstract boolean reactivateProcess(String orcKey)
	throws RemoteException;

	public abstract boolean enableProcess(String orcKey)
	throws RemoteException;

	public abstract boolean disableProcess(String orcKey)
	throws RemoteException;
}

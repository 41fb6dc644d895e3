/*
 * Adds a remote call returning table names to tcDataObjectIntf.
 */
package com.selmedor.xl.ejb.databeansimpl;

import java.rmi.RemoteException;

public interface tcBusinessObjectIntf extends tcDataObjectIntf {

	String[] getTableNames( ) throws RemoteException;

}

/*
 * A client gets this interface from DataCollectionOperationsHome.create; the call goes over RMI,
 * so it can also fail with RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote EJB view of data collection operations.
 */
public interface DataCollectionOperations extends EJBObject
{
    public void performDataCollectionForSession(String sessionID)
        throws tcAPIException, RemoteException;
}

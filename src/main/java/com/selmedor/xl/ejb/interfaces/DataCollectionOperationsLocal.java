/*
 * Interface for callers in the same container, obtained from
 * DataCollectionOperationsLocalHome.create; arguments pass by reference instead of over RMI.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import javax.ejb.EJBLocalObject;

/**
 * Local view with the same methods as DataCollectionOperations but without RemoteException.
 */
public interface DataCollectionOperationsLocal extends EJBLocalObject
{
    public void performDataCollectionForSession(String sessionID)
        throws tcAPIException;
}

/*
 * Remote EJB view of connector installation history: a record is created from an attribute map,
 * then updated by the returned long key, and records are queried with a filter map.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ConnectorInstallationOperations extends EJBObject {
    public long createConnectorInstallationHistory(java.util.Map attributes)
            throws tcAPIException,
            tcInvalidAttributeException,
            RemoteException;

    /**
     * The installationKey is the value that createConnectorInstallationHistory returned.
     */
    public void updateConnectorInstallationHistory(long installationKey, java.util.Map attributes)
            throws tcAPIException,
            RemoteException;

    public tcResultSet getConnectorInstallationHistory(java.util.Map filter)
            throws tcAPIException,
            RemoteException;
}

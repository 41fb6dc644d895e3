/*
 * Local, in-JVM view of the same connector installation history operations as the remote
 * interface, with no RemoteException on any method.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;

import javax.ejb.EJBLocalObject;

public interface ConnectorInstallationOperationsLocal extends EJBLocalObject {
    /**
     * Returns the long key that updateConnectorInstallationHistory later takes.
     */
    public long createConnectorInstallationHistory(java.util.Map attributes)
            throws tcAPIException,
            tcInvalidAttributeException;

    public void updateConnectorInstallationHistory(long installationKey, java.util.Map attributes)
            throws tcAPIException;

    public tcResultSet getConnectorInstallationHistory(java.util.Map filter)
            throws tcAPIException;
}

/*
 * Remote home whose create() yields the remote connector installation view.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ConnectorInstallationOperationsHome extends javax.ejb.EJBHome {
    public static final String COMP_NAME = "java:comp/env/ejb/ConnectorInstallationOperations";
    /**
     * ConnectorInstallationOperationsUtil.getHome repeats this text as a literal, so editing it
     * here alone changes no lookup.
     */
    public static final String JNDI_NAME = "ejb/ConnectorInstallationOperations";

    public ConnectorInstallationOperations create() throws
            CreateException,
            RemoteException;
}

/*
 * Local home whose create() yields the local connector installation view.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;

public interface ConnectorInstallationOperationsLocalHome extends javax.ejb.EJBLocalHome {
    /**
     * ConnectorInstallationOperationsUtil.getLocalHome() looks up this name, while
     * getLocalHome(Hashtable) uses the JNDI_NAME text.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/ConnectorInstallationOperationsLocal";
    public static final String JNDI_NAME = "ejb/ConnectorInstallationOperationsLocal";

    public ConnectorInstallationOperationsLocal create() throws
            CreateException;
}

/*
 * Remote home whose create() yields the GCOperations view, named by the component-environment
 * COMP_NAME or the plain JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface GCOperationsHome extends javax.ejb.EJBHome {
    public static final String COMP_NAME = "java:comp/env/ejb/GCOperations";
    public static final String JNDI_NAME = "ejb/GCOperations";

    public GCOperations create() throws
            CreateException,
            RemoteException;
}

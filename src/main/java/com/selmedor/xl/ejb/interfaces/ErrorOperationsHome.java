/*
 * Remote home whose create() yields the ErrorOperations view; both getHome variants in
 * ErrorOperationsUtil look up the JNDI_NAME text.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ErrorOperationsHome extends javax.ejb.EJBHome {
    public static final String COMP_NAME = "java:comp/env/ejb/ErrorOperations";
    public static final String JNDI_NAME = "ejb/ErrorOperations";

    public ErrorOperations create() throws
            CreateException,
            RemoteException;
}

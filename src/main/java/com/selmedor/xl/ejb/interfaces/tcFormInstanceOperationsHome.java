/*
 * Remote home for tcFormInstanceOperations: a client finds it under JNDI_NAME, narrows it, and
 * calls create to get the remote business object.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public abstract interface tcFormInstanceOperationsHome
    extends javax.ejb.EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcFormInstanceOperations";
    public static final String JNDI_NAME = "ejb/tcFormInstanceOperations";

    public abstract tcFormInstanceOperations create()
        throws CreateException, RemoteException;
}

package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the EJB for common operations for all types
 * of objects.
 */
public interface tcObjectOperationsHome extends EJBHome {
    /**
     * COMP_NAME is used for lookups through a component's environment. JNDI_NAME is used for
     * direct global lookups, as in the remote interface example.
     */
    public static final String COMP_NAME =
        "java:comp/env/ejb/tcObjectOperations";
    public static final String JNDI_NAME =
        "ejb/tcObjectOperations";

    public tcObjectOperations create()
        throws CreateException, RemoteException;
}

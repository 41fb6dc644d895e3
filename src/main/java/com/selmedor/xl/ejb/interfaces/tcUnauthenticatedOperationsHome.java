package com.selmedor.xl.ejb.interfaces;

/**
 * Defines the home interface for tcUnauthenticatedOperations. This
 * interface exposes APIs that can be used remotely to log in and also to
 * obtain necessary information for self registeration and reset forgotten
 * password. Note that users are NOT login into an AUSR context in this
 * case - they just have access to supporting APIs for authenticating with Thor.
 */

public interface tcUnauthenticatedOperationsHome extends javax.ejb.EJBHome {

    /**
     * Name in the caller's java:comp/env namespace. It only resolves where a matching ejb-ref is
     * declared.
     */
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/tcUnauthenticatedOperations";
    /**
     * Global JNDI name for the remote home.
     */
    public static final java.lang.String JNDI_NAME =  "ejb/tcUnauthenticatedOperations";

    /**
     * Creates an instance of session bean.
     * @throws javax.ejb.CreateException
     * @throws java.rmi.RemoteException
     */
    public com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations create()
            throws javax.ejb.CreateException, java.rmi.RemoteException;
}

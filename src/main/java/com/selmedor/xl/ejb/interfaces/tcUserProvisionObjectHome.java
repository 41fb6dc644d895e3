package com.selmedor.xl.ejb.interfaces;

/**
 * The Home interface for the tcUserProvisionObject EJB.
 *
 */
public interface tcUserProvisionObjectHome extends javax.ejb.EJBHome {
    /**
     * This is the name under the component environment. tcUserProvisionObjectUtil looks up only
     * JNDI_NAME.
     */
    final java.lang.String COMP_NAME = "java:comp/env/ejb/tcUserProvisionObject";

    /**
     * This is the bare name that both getHome overloads look up.
     */
    final java.lang.String JNDI_NAME = "ejb/tcUserProvisionObject";

    /**
     * This method creates this EJB and returns a remote interface to the
     * tcUserProvisionObject EJB being created.
     *
     * @return A remote interface for the tcUserProvisionObject EJB which we are creating.
     *
     */
    tcUserProvisionObject create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
}

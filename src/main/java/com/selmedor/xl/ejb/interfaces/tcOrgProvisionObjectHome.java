/*
 * Remote EJB home whose create() returns a new tcOrgProvisionObject, published under the JNDI and
 * component-environment names held in its two constants.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcOrgProvisionObjectHome
    extends javax.ejb.EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcOrgProvisionObject";
    public static final String JNDI_NAME="ejb/tcOrgProvisionObject";

    public abstract tcOrgProvisionObject create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
}

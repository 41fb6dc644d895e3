/*
 * Remote EJB home for tcQUG: create() yields a tcQUG, and two constants give its JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcQUGHome
    extends javax.ejb.EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcQUG";
    public static final String JNDI_NAME="ejb/tcQUG";

    com.selmedor.xl.ejb.interfaces.tcQUG create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
}

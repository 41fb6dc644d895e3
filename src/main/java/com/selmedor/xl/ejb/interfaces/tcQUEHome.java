/*
 * Remote EJB home for tcQUE: create() yields a tcQUE, and two constants give its JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcQUEHome
    extends javax.ejb.EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcQUE";
    public static final String JNDI_NAME="ejb/tcQUE";

    com.selmedor.xl.ejb.interfaces.tcQUE create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
}

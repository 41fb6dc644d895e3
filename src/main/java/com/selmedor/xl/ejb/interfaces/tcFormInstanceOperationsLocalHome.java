/*
 * Local home for in-container callers; create returns tcFormInstanceOperationsLocal and, unlike
 * the remote home, declares no RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;

public interface tcFormInstanceOperationsLocalHome
    extends javax.ejb.EJBLocalHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcFormInstanceOperationsLocal";
    public static final String JNDI_NAME = "ejb/tcFormInstanceOperationsLocal";

    public abstract tcFormInstanceOperationsLocal create()
        throws CreateException;
}

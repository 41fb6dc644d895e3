/*
 * Remote home of the entitlements bean: a client finds it under JNDI_NAME and calls create to get
 * a tcEntitlementsOperations reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcEntitlementsOperationsHome extends EJBHome
{
    public static final String COMP_NAME="java:comp/env/ejb/tcEntitlementsOperations";
    public static final String JNDI_NAME="ejb/tcEntitlementsOperations";

    public tcEntitlementsOperations create()
        throws CreateException, RemoteException;
}

/*
 * Remote home for tcLKU, with its naming constants and a create() that can throw CreateException
 * or RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcLKUHome extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcLKU";
    public static final String JNDI_NAME = "ejb/tcLKU";

    public abstract tcLKU create()
            throws CreateException, RemoteException;
}

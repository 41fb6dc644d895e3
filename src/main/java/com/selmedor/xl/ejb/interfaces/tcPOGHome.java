/*
 * Remote home for tcPOG: create() returns a new tcPOG, and JNDI_NAME equals the "ejb/tcPOG" name
 * that tcPOGUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPOGHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcPOG";
    public static final String JNDI_NAME = "ejb/tcPOG";

    public abstract tcPOG create()
            throws CreateException, RemoteException;
}

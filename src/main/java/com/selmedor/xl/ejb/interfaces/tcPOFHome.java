/*
 * Remote home for tcPOF: create() returns a new tcPOF, and JNDI_NAME equals the "ejb/tcPOF" name
 * that tcPOFUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcPOFHome extends EJBHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/tcPOF";
    public static final String JNDI_NAME = "ejb/tcPOF";

    public abstract tcPOF create()
            throws CreateException, RemoteException;
}

/*
 * Remote EJB home for tcUPT, named ejb/tcUPT by JNDI_NAME; create() returns a new remote tcUPT
 * reference.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUPTHome extends EJBHome {
    public static final String COMP_NAME="java:comp/env/ejb/tcUPT";
    public static final String JNDI_NAME="ejb/tcUPT";

    public tcUPT create() throws CreateException, RemoteException;
}

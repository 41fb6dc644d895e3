/*
 * Remote EJB home for tcUPP; create() returns a new remote tcUPP, and tcUPPUtil looks it up under
 * ejb/tcUPP.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUPPHome extends EJBHome {
    public static final String COMP_NAME="java:comp/env/ejb/tcUPP";
    public static final String JNDI_NAME="ejb/tcUPP";

    public tcUPP create() throws CreateException, RemoteException;
}

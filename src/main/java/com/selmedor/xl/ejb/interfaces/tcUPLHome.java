/*
 * Remote EJB home for tcUPL; create() returns a new remote tcUPL, and tcUPLUtil looks it up under
 * ejb/tcUPL.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUPLHome extends EJBHome {
    public static final String COMP_NAME="java:comp/env/ejb/tcUPL";
    public static final String JNDI_NAME="ejb/tcUPL";

    public tcUPL create() throws CreateException, RemoteException;
}

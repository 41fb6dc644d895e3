package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the tcTDV object.
 */
public interface tcTDVHome extends EJBHome {

    /**
     * COMP_NAME is the component-scoped name and JNDI_NAME the global one; tcTDVUtil looks up the
     * global name.
     */
    public static final String COMP_NAME="java:comp/env/ejb/tcTDV";
    public static final String JNDI_NAME="ejb/tcTDV";

    /**
    * Creates the data object.
    * @return tcTDV The data object.
    * @exception CreateException If the data object can not be
    *            created.
    * @exception RemoteException If there is a remote exception.
    */
    public tcTDV create()
                    throws CreateException, RemoteException ;
}

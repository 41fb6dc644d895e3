package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the tcTEC object.
 */
public interface tcTECHome extends EJBHome {

    /**
     * COMP_NAME is the component-scoped name and JNDI_NAME the global one; tcTECUtil looks up the
     * global name.
     */
    public static final String COMP_NAME="java:comp/env/ejb/tcTEC";
    public static final String JNDI_NAME="ejb/tcTEC";

    /**
    * Creates the data object.
    * @return tcTEC The data object.
    * @exception CreateException If the data object can not be
    *            created.
    * @exception RemoteException If there is a remote exception.
    */
    public tcTEC create()
                    throws CreateException, RemoteException ;
}

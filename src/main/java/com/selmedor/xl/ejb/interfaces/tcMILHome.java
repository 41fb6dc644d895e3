package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote Home interface for the tcMIL Enterprise Bean.
 */
public interface tcMILHome extends EJBHome {
    /**
     * Environment entry name
     */
    public static final String COMP_NAME = "java:comp/env/ejb/tcMIL"; 

    /**
     * Remote JNDI name
     */
    public static final String JNDI_NAME = "ejb/tcMIL";

    /**
     * Every call makes a new bean instance; the caller must initialize it before use.
     */
    public tcMIL create()
        throws CreateException, RemoteException;
}

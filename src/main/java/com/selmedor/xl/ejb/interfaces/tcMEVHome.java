package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote Home interface for the tcMEV Enterprise Bean.
 */
public interface tcMEVHome extends EJBHome {
    /**
     * Environment entry name
     */
    public static final String COMP_NAME = "java:comp/env/ejb/tcMEV"; 

    /**
     * Remote JNDI name
     */
    public static final String JNDI_NAME = "ejb/tcMEV";

    /**
     * Every call makes a new bean instance; the caller must initialize it before use.
     */
    public tcMEV create()
        throws CreateException, RemoteException;
}

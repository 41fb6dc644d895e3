package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote Home interface for the tcMSG Enterprise Bean.
 */
public interface tcMSGHome extends EJBHome {
    /**
     * Environment entry name
     */
    public static final String COMP_NAME = "java:comp/env/ejb/tcMSG"; 

    /**
     * Remote JNDI name
     */
    public static final String JNDI_NAME = "ejb/tcMSG";

    /**
     * Every call makes a new bean instance; the caller must initialize it before use.
     */
    public tcMSG create()
        throws CreateException, RemoteException;
}

/*
 * Remote EJB home whose create() yields a tcLKV, with JNDI names ejb/tcLKV and
 * java:comp/env/ejb/tcLKV.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcLKVHome
    extends EJBHome
{

    public abstract tcLKV create()
        throws CreateException, RemoteException;

    public static final String COMP_NAME = "java:comp/env/ejb/tcLKV";
    public static final String JNDI_NAME = "ejb/tcLKV";
}

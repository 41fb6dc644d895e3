/*
 * EJB home for tcGPY, naming its environment and global JNDI entries and a no-argument create.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcGPYHome
        extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcGPY";
    public static final String JNDI_NAME = "ejb/tcGPY";

    public abstract tcGPY create()
            throws CreateException, RemoteException;
}

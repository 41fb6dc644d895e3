/*
 * EJB home for tcGPP, naming its environment and global JNDI entries and a no-argument create.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcGPPHome
        extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcGPP";
    public static final String JNDI_NAME = "ejb/tcGPP";

    public abstract tcGPP create()
            throws CreateException, RemoteException;
}

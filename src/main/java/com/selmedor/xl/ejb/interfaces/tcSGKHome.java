/*
 * Home interface for creating tcSGK beans, carrying the environment-relative and global names
 * under which clients look it up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSGKHome extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcSGK";
    public static final String JNDI_NAME = "ejb/tcSGK";

    public abstract tcSGK create()
        throws CreateException, RemoteException;
}

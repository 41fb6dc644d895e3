/*
 * Home interface for creating tcSIT beans, carrying the environment-relative and global names used
 * to look it up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSITHome extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcSIT";
    public static final String JNDI_NAME = "ejb/tcSIT";

    public abstract tcSIT create()
        throws CreateException, RemoteException;
}

/*
 * Remote home for the tcPUG bean: create() returns a tcPUG, and the constants hold its component
 * and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPUGHome extends EJBHome
{

    public static final String COMP_NAME = "java:comp/env/ejb/tcPUG";
    public static final String JNDI_NAME = "ejb/tcPUG";

    public abstract tcPUG create()
        throws CreateException, RemoteException;
}

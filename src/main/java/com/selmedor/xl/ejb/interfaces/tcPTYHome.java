/*
 * Remote home for the tcPTY bean: create() returns a tcPTY, and the constants hold its component
 * and global JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcPTYHome extends EJBHome
{

	public static final String COMP_NAME = "java:comp/env/ejb/tcPTY";
	public static final String JNDI_NAME = "ejb/tcPTY";
	
	
    public abstract tcPTY create()
        throws CreateException, RemoteException;
}

/*
 * Declares the EJB home for tcRQE: create returns a tcRQE, and JNDI_NAME and COMP_NAME hold its
 * global and java:comp/env lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRQEHome
	extends EJBHome
{
	public static final String JNDI_NAME = "ejb/tcRQE";
	public static final String COMP_NAME = "java:comp/env/ejb/tcRQE"; 

	public abstract tcRQE create()
		throws CreateException, RemoteException;
}

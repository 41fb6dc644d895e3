/*
 * Declares the remote home for tcUserOperations, with its component-environment and global JNDI
 * names as constants and a no-argument create method.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcUserOperationsHome extends EJBHome {

	public final static String COMP_NAME="java:comp/env/ejb/tcUserOperations";
	public final static String JNDI_NAME="ejb/tcUserOperations";

	public tcUserOperations create()
		throws CreateException, RemoteException;
}

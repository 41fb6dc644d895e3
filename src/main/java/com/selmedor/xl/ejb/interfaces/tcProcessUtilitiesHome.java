/*
 * Remote home of the process-utilities EJB; tcProcessUtilitiesUtil looks up the name equal to
 * JNDI_NAME, and create() returns a tcProcessUtilities.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcProcessUtilitiesHome extends EJBHome {
	static final String COMP_NAME = "java:comp/env/ejb/tcProcessUtilities";
	static final String JNDI_NAME = "ejb/tcProcessUtilities";

	public abstract tcProcessUtilities create() throws CreateException,
	RemoteException;
}

/*
 * Remote home for tcOST: COMP_NAME is the component-environment JNDI name, JNDI_NAME the global
 * one, and create() returns a new tcOST.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcOSTHome extends EJBHome {
	public final static String COMP_NAME = "java:comp/env/ejb/tcOST";

	public final static String JNDI_NAME = "ejb/tcOST";

	public tcOST create() throws CreateException, RemoteException;

}

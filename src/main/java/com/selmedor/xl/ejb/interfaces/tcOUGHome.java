/*
 * Remote home for tcOUG: COMP_NAME is the component-environment JNDI name, JNDI_NAME the global
 * one, and create() returns a new tcOUG.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcOUGHome extends EJBHome {
	public final static String COMP_NAME = "java:comp/env/ejb/tcOUG";

	public final static String JNDI_NAME = "ejb/tcOUG";

	public tcOUG create() throws CreateException, RemoteException;

}

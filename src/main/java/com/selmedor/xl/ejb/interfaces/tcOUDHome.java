/*
 * Remote home for tcOUD: COMP_NAME is the component-environment JNDI name, JNDI_NAME the global
 * one, and create() returns a new tcOUD.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcOUDHome extends EJBHome {
	public final static String COMP_NAME = "java:comp/env/ejb/tcOUD";

	public final static String JNDI_NAME = "ejb/tcOUD";

	public tcOUD create() throws CreateException, RemoteException;

}

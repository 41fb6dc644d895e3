/*
 * Home whose create yields tcDVT; tcDVTUtil looks it up under JNDI_NAME, COMP_NAME being the
 * java:comp/env form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcDVTHome extends EJBHome {
	final static String COMP_NAME = "java:comp/env/ejb/tcDVT";

	final static String JNDI_NAME = "ejb/tcDVT";

	public tcDVT create() throws CreateException, RemoteException;
}

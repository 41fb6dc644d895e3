/*
 * Home whose create yields tcDOB; tcDOBUtil looks it up under JNDI_NAME, COMP_NAME being the
 * java:comp/env form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcDOBHome extends EJBHome {
	final static String COMP_NAME = "java:comp/env/ejb/tcDOB";

	final static String JNDI_NAME = "ejb/tcDOB";

	public tcDOB create() throws CreateException, RemoteException;
}

/*
 * Remote home for tcSVD beans: create() returns a new tcSVD, and the two constants give its JNDI
 * names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSVDHome extends EJBHome {

	static String COMP_NAME = "java:comp/env/ejb/tcSVD";

	static String JNDI_NAME = "ejb/tcSVD";

	tcSVD create() throws CreateException, RemoteException;

}

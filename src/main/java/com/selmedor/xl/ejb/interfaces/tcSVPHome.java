/*
 * Remote home for tcSVP beans: create() returns a new tcSVP, and the two constants give its JNDI
 * names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSVPHome extends EJBHome {

	static String COMP_NAME = "java:comp/env/ejb/tcSVP";

	static String JNDI_NAME = "ejb/tcSVP";

	tcSVP create() throws CreateException, RemoteException;
}

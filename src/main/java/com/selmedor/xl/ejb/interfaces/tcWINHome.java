/*
 * Remote home for the tcWIN bean: create() returns a new remote tcWIN, and tcWINUtil looks this
 * home up under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcWINHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/tcWIN";
	public static final String JNDI_NAME = "ejb/tcWIN";

	public tcWIN create() throws CreateException, RemoteException;

}

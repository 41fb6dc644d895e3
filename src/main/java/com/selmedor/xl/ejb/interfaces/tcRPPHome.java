/*
 * Remote home for the tcRPP bean: create() returns a new tcRPP reference, bound under JNDI_NAME
 * or, in the component environment, COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRPPHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/tcRPP";
	public static final String JNDI_NAME = "ejb/tcRPP";

	public abstract tcRPP create()
		throws CreateException, RemoteException;
}

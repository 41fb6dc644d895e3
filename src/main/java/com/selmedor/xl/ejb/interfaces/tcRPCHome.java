/*
 * Remote home for the tcRPC bean: create() returns a new tcRPC reference, found under JNDI_NAME
 * or, in the component environment, COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRPCHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/tcRPC";
	public static final String JNDI_NAME = "ejb/tcRPC";

	public abstract tcRPC create()
		throws CreateException, RemoteException;
}

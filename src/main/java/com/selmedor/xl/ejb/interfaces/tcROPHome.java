/*
 * Remote home for the tcROP bean: create() returns a new tcROP reference, with the home bound
 * under JNDI_NAME or, in the component environment, COMP_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcROPHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/ejb/tcROP";
	public static final String JNDI_NAME = "ejb/tcROP";

	public abstract tcROP create()
		throws CreateException, RemoteException;
}

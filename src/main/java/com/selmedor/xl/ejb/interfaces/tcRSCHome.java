/*
 * Home interface whose create() returns a new tcRSC bean; COMP_NAME is JNDI_NAME under the
 * java:comp/env prefix.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRSCHome extends EJBHome
{

	public static final String COMP_NAME = "java:comp/env/ejb/tcRSC";
	public static final String JNDI_NAME = "ejb/tcRSC";

	public abstract tcRSC create()
		throws CreateException, RemoteException;

}

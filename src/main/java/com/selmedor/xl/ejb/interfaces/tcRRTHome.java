/*
 * Home interface whose create() returns a new tcRRT bean; COMP_NAME is JNDI_NAME under the
 * java:comp/env prefix.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRRTHome extends EJBHome
{

	public static final String COMP_NAME = "java:comp/env/ejb/tcRRT";
	public static final String JNDI_NAME = "ejb/tcRRT";

	public abstract tcRRT create()
		throws CreateException, RemoteException;

}

/*
 * Home interface that hands out new tcRRL beans through create(); COMP_NAME is JNDI_NAME under the
 * java:comp/env prefix.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRRLHome extends EJBHome
{

	public static final String COMP_NAME = "java:comp/env/ejb/tcRRL";
	public static final String JNDI_NAME = "ejb/tcRRL";

	public abstract tcRRL create()
		throws CreateException, RemoteException;

}

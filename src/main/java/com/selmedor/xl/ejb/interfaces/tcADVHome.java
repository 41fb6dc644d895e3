/*
 * Remote home for tcADV: create returns a new remote instance, and JNDI_NAME is the name that
 * tcADVUtil.getHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for tcADV.
 */
public interface tcADVHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/"  + tcADVHome.JNDI_NAME;

	public static final String JNDI_NAME="ejb/tcADV";

	public tcADV create() throws CreateException,RemoteException;
}

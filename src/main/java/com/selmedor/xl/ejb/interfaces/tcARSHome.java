/*
 * Remote home for tcARS: create returns a new remote instance, and tcARSUtil.getHome looks this
 * home up under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for tcARS.
 */
public interface tcARSHome extends EJBHome
{
	public static final String COMP_NAME = "java:comp/env/"  + tcARSHome.JNDI_NAME;

	public static final String JNDI_NAME="ejb/tcARS";

	public tcARS create() throws CreateException,RemoteException;
}

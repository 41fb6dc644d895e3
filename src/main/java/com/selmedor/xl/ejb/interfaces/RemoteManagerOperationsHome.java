/*
 * Remote home for RemoteManagerOperations; JNDI_NAME equals the name
 * RemoteManagerOperationsUtil.getHome() looks up, and create() may throw CreateException or
 * RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface RemoteManagerOperationsHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/RemoteManagerOperations";
  public static final String JNDI_NAME = "ejb/RemoteManagerOperations";

  public abstract RemoteManagerOperations create()
    throws CreateException, RemoteException;
}

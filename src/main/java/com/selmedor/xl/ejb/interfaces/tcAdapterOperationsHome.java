/*
 * Remote home for tcAdapterOperations: create() yields the remote bean, and the two names give its
 * component-environment and global JNDI lookup paths.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcAdapterOperationsHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAdapterOperations";
  public static final String JNDI_NAME = "ejb/tcAdapterOperations";
  
  public abstract tcAdapterOperations create()
    throws CreateException, RemoteException;
}

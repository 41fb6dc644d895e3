/*
 * Clients look up this home under JNDI_NAME, or under COMP_NAME inside a component's environment,
 * then call create() to get a remote tcGroupOperations.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcGroupOperationsHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcGroupOperations";
  public static final String COMP_NAME = "java:comp/env/ejb/tcGroupOperations";

  public abstract tcGroupOperations create()
    throws CreateException, RemoteException;
}

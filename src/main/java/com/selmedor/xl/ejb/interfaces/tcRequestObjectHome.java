/*
 * Remote home for the tcRequestObject bean; because it extends EJBHome, create() declares
 * RemoteException alongside CreateException, and the constants give its names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRequestObjectHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcRequestObject";
  public static final String JNDI_NAME = "ejb/tcRequestObject";

  public abstract tcRequestObject create()
    throws CreateException, RemoteException;
}

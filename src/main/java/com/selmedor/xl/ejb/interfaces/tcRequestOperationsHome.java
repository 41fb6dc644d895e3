/*
 * Remote EJB home whose create() returns a tcRequestOperations stub; COMP_NAME and JNDI_NAME are
 * the names for looking this home up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRequestOperationsHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcRequestOperations";
  public static final String JNDI_NAME = "ejb/tcRequestOperations";

  public abstract tcRequestOperations create()
    throws CreateException, RemoteException;
}

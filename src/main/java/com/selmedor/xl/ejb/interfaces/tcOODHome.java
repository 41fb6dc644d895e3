/*
 * Home through which a tcOOD is created; COMP_NAME is the component-environment path and JNDI_NAME
 * the plain lookup name.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcOODHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcOOD";
  public static final String JNDI_NAME = "ejb/tcOOD";

  public abstract tcOOD create()
    throws CreateException, RemoteException;
}

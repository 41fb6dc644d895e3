/*
 * Home through which a tcOIO is created; COMP_NAME is the component-environment path, and
 * JNDI_NAME is the name tcOIOUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcOIOHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcOIO";
  public static final String JNDI_NAME = "ejb/tcOIO";

  public abstract tcOIO create()
    throws CreateException, RemoteException;
}

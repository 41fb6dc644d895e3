/*
 * Home through which a tcOIU is created; COMP_NAME is the component-environment path, and
 * JNDI_NAME is the name tcOIUUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcOIUHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcOIU";
  public static final String JNDI_NAME = "ejb/tcOIU";

  public abstract tcOIU create()
    throws CreateException, RemoteException;
}

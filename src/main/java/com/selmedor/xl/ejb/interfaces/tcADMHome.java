/*
 * Home whose create() returns a tcADM; JNDI_NAME is the exact name tcADMUtil looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcADMHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADM";
  public static final String JNDI_NAME = "ejb/tcADM";

  public abstract tcADM create()
    throws CreateException, RemoteException;
}

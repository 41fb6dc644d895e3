/*
 * Declares the EJB home whose create returns a tcRIU, found under JNDI_NAME globally or COMP_NAME
 * in the component environment.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRIUHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcRIU";
  public static final String COMP_NAME = "java:comp/env/ejb/tcRIU";

  public abstract tcRIU create()
    throws CreateException, RemoteException;
}

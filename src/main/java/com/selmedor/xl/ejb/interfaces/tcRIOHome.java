/*
 * Declares the EJB home that creates tcRIO instances, found under JNDI_NAME globally or COMP_NAME
 * in the component environment.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRIOHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcRIO";
  public static final String COMP_NAME = "java:comp/env/ejb/tcRIO";

  public abstract tcRIO create()
    throws CreateException, RemoteException;
}

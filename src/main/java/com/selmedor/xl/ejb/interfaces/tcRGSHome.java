/*
 * Declares the EJB home that creates tcRGS instances, found under JNDI_NAME globally or COMP_NAME
 * in the component environment.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRGSHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcRGS";
  public static final String COMP_NAME = "java:comp/env/ejb/tcRGS";

  public abstract tcRGS create()
    throws CreateException, RemoteException;
}

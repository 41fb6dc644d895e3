/*
 * Declares the EJB home for tcADU: clients look it up under ejb/tcADU and call create to get a
 * remote tcADU.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcADUHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADU";
  public static final String JNDI_NAME = "ejb/tcADU";

  public abstract tcADU create()
    throws CreateException, RemoteException;
}

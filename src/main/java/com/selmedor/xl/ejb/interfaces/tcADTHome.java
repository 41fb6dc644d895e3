/*
 * Declares the EJB home for tcADT: clients look it up under ejb/tcADT and call create to get a
 * remote tcADT.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcADTHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADT";
  public static final String JNDI_NAME = "ejb/tcADT";

  public abstract tcADT create()
    throws CreateException, RemoteException;
}

/*
 * Declares the EJB home for tcADS: clients look it up under ejb/tcADS and call create to get a
 * remote tcADS.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcADSHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADS";
  public static final String JNDI_NAME = "ejb/tcADS";

  public abstract tcADS create()
    throws CreateException, RemoteException;
}

/*
 * EJB remote home for tcODV: create() returns a new tcODV stub; the constants hold its environment
 * and JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcODVHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcODV";
  public static final String JNDI_NAME = "ejb/tcODV";

  public abstract tcODV create()
    throws CreateException, RemoteException;
}

/*
 * Remote home for tcATP: clients find it under JNDI_NAME and call create to get a tcATP instance.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcATPHome extends EJBHome
{
  public static final String JNDI_NAME = "ejb/tcATP";
  public static final String COMP_NAME = "java:comp/env/ejb/tcATP";

  public abstract tcATP create()
    throws CreateException, RemoteException;
}

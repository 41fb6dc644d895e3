/*
 * Home whose create() returns a tcADP; JNDI_NAME is the name tcADPUtil looks up, and COMP_NAME is
 * its java:comp/env form.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcADPHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcADP";
  public static final String JNDI_NAME = "ejb/tcADP";

  public abstract tcADP create()
    throws CreateException, RemoteException;
}

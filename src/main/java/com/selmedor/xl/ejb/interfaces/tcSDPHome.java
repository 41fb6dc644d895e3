/*
 * Home interface whose create returns a tcSDP; tcSDPUtil looks up the same string as JNDI_NAME,
 * "ejb/tcSDP".
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcSDPHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcSDP";
  public static final String JNDI_NAME = "ejb/tcSDP";

  public abstract tcSDP create()
    throws CreateException, RemoteException;
}

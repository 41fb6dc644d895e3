/*
 * Home interface whose create returns a tcSEC; tcSECUtil looks up the same string as JNDI_NAME,
 * "ejb/tcSEC".
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcSECHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcSEC";
  public static final String JNDI_NAME = "ejb/tcSEC";

  public abstract tcSEC create()
    throws CreateException, RemoteException;
}

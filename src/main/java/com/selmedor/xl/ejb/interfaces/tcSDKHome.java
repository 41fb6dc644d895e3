/*
 * Home interface for tcSDK: create yields a remote tcSDK, and the constants give its JNDI and
 * component-environment lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcSDKHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcSDK";
  public static final String JNDI_NAME = "ejb/tcSDK";
  
  public abstract tcSDK create()
    throws CreateException, RemoteException;
}

/*
 * Remote home for tcUDP; create() hands out instances, and JNDI_NAME is the global name while
 * COMP_NAME is the component-environment one.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcUDPHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcUDP";
  public static final String JNDI_NAME = "ejb/tcUDP";
  
  public abstract tcUDP create()
    throws CreateException, RemoteException;
}

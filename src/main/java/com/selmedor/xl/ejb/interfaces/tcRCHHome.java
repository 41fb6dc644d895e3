/*
 * EJB remote home for tcRCH: create() returns a new tcRCH reference, and tcRCHUtil looks up the
 * string held in JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRCHHome extends EJBHome {

  public static final String COMP_NAME = "java:comp/env/ejb/tcRCH";

  public static final String JNDI_NAME = "ejb/tcRCH";

  public abstract tcRCH create() throws CreateException, RemoteException;
}

/*
 * EJB remote home for tcRCE: create() returns a new tcRCE reference, and tcRCEUtil looks up the
 * same string as JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRCEHome extends EJBHome {

  public static final String COMP_NAME = "java:comp/env/ejb/tcRCE";

  public static final String JNDI_NAME = "ejb/tcRCE";

  public abstract tcRCE create() throws CreateException, RemoteException;
}

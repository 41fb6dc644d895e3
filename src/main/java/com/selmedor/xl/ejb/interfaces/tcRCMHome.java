/*
 * EJB remote home for tcRCM: create() returns a new tcRCM reference; JNDI_NAME and COMP_NAME name
 * its two lookup forms.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcRCMHome extends EJBHome {

  public static final String COMP_NAME = "java:comp/env/ejb/tcRCM";

  public static final String JNDI_NAME = "ejb/tcRCM";

  public abstract tcRCM create() throws CreateException, RemoteException;
}

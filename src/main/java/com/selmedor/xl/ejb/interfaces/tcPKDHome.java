/*
 * Remote home for tcPKD; JNDI_NAME matches the literal that tcPKDUtil.getHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface tcPKDHome extends javax.ejb.EJBHome
{

  static String COMP_NAME = "java:comp/env/ejb/tcPKD";
  static String JNDI_NAME = "ejb/tcPKD";

  public tcPKD create() throws CreateException, RemoteException;
}

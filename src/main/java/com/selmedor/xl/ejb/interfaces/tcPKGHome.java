/*
 * Remote home for tcPKG; JNDI_NAME matches the literal that tcPKGUtil.getHome looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface tcPKGHome extends javax.ejb.EJBHome
{

  static String COMP_NAME = "java:comp/env/ejb/tcPKG";
  static String JNDI_NAME = "ejb/tcPKG";

  public tcPKG create() throws CreateException, RemoteException;
}

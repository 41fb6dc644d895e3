/*
 * Remote home whose create returns a tcPKH; COMP_NAME is JNDI_NAME under the java:comp/env prefix.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface tcPKHHome extends javax.ejb.EJBHome
{

  static String COMP_NAME = "java:comp/env/ejb/tcPKH";
  static String JNDI_NAME = "ejb/tcPKH";

  public tcPKH create() throws CreateException, RemoteException;
}

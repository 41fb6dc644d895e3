/*
 * Remote home for ReportOperations; JNDI_NAME equals the name ReportOperationsUtil.getHome() looks
 * up, and create() may throw CreateException or RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface ReportOperationsHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/ReportOperations";
  public static final String JNDI_NAME = "ejb/ReportOperations";

  public abstract ReportOperations create()
    throws CreateException, RemoteException;
}

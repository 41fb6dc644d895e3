/*
 * Local home returning RemoteManagerOperationsLocal; COMP_NAME equals the name
 * RemoteManagerOperationsUtil.getLocalHome() uses without an environment.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface RemoteManagerOperationsLocalHome extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/RemoteManagerOperationsLocal";
  public static final String JNDI_NAME = "ejb/RemoteManagerOperationsLocal";

  public abstract RemoteManagerOperationsLocal create()
    throws CreateException;
}

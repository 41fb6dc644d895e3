/*
 * Remote home for tcDeploymentUtility; tcDeploymentUtilityUtil.getHome looks it up under
 * JNDI_NAME, narrows it and caches it, and create then yields the bean.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtilityHome
  extends javax.ejb.EJBHome
{
  public abstract tcDeploymentUtility create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
  public static final String COMP_NAME = "java:comp/env/ejb/tcDeploymentUtility";
  public static final String JNDI_NAME = "ejb/tcDeploymentUtility";
}

/*
 * Remote home for tcDeploymentUtilityOperations; tcDeploymentUtilityOperationsUtil.getHome looks
 * it up under JNDI_NAME, narrows it and caches the result before create is called.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtilityOperationsHome
  extends javax.ejb.EJBHome
{
  public abstract tcDeploymentUtilityOperations create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;
  public static final String COMP_NAME = "java:comp/env/ejb/tcDeploymentUtilityOperations";
  public static final String JNDI_NAME = "ejb/tcDeploymentUtilityOperations";
}

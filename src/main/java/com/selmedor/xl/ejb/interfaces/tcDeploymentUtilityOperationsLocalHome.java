/*
 * Local home for tcDeploymentUtilityOperationsLocal; getLocalHome() in the Util class looks it up
 * by COMP_NAME and getLocalHome(env) by JNDI_NAME, and neither narrows it.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtilityOperationsLocalHome
  extends javax.ejb.EJBLocalHome
{
  public abstract tcDeploymentUtilityOperationsLocal create()
        throws javax.ejb.CreateException;
  public static final String COMP_NAME = "java:comp/env/ejb/tcDeploymentUtilityOperationsLocal";
  public static final String JNDI_NAME = "ejb/tcDeploymentUtilityOperationsLocal";
}

/*
 * Local home for GCOperationsLocal; COMP_NAME equals the name GCOperationsUtil.getLocalHome()
 * looks up.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface GCOperationsLocalHome extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/GCOperationsLocal";
  public static final String JNDI_NAME = "ejb/GCOperationsLocal";

  public abstract GCOperationsLocal create()
    throws CreateException;
}

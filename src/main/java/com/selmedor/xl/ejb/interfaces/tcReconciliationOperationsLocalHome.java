/*
 * Local home that in-container clients call create() on to obtain a
 * tcReconciliationOperationsLocal; the constants hold its component-environment and JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcReconciliationOperationsLocalHome
  extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcReconciliationOperationsLocal";
  public static final String JNDI_NAME = "ejb/tcReconciliationOperationsLocal";

  public abstract tcReconciliationOperationsLocal create() throws CreateException;
}

/*
 * Remote home for tcReconciliationOperations: create() returns the bean, whose JNDI and
 * java:comp/env names are declared as constants here.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcReconciliationOperationsHome extends
    EJBHome
{
  public static final String JNDI_NAME = "ejb/tcReconciliationOperations";

  public static final String COMP_NAME = "java:comp/env/ejb/tcReconciliationOperations";

  public abstract tcReconciliationOperations create()
      throws CreateException, java.rmi.RemoteException;
}

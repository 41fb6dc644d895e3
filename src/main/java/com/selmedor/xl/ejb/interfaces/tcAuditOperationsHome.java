/*
 * Remote home for tcAuditOperations: create() returns the remote bean, and JNDI_NAME and COMP_NAME
 * give its global and component-environment names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcAuditOperationsHome
  extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAuditOperations";
  public static final String JNDI_NAME = "ejb/tcAuditOperations";
  
  public abstract tcAuditOperations create()
    throws CreateException, RemoteException;
}

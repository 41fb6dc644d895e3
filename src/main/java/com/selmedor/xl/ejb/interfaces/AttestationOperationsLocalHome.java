/*
 * Local home whose create() yields AttestationOperationsLocal; COMP_NAME is the java:comp/env form
 * of JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface AttestationOperationsLocalHome extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/AttestationOperationsLocal";
  public static final String JNDI_NAME = "ejb/AttestationOperationsLocal";

  public abstract AttestationOperationsLocal create()
    throws CreateException;
}

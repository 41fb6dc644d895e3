/*
 * Local home that creates tcAuditOperationsLocal; COMP_NAME is the java:comp/env path and
 * JNDI_NAME is the plain name for the same bean.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcAuditOperationsLocalHome
  extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAuditOperationsLocal";
  public static final String JNDI_NAME = "ejb/tcAuditOperationsLocal";
  
  public abstract tcAuditOperationsLocal create()
    throws CreateException;
}

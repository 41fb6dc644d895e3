/*
 * Local home returning ReportOperationsLocal; COMP_NAME equals the name
 * ReportOperationsUtil.getLocalHome() uses by default.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface ReportOperationsLocalHome extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/ReportOperationsLocal";
  public static final String JNDI_NAME = "ejb/ReportOperationsLocal";

  public abstract ReportOperationsLocal create()
    throws CreateException;
}

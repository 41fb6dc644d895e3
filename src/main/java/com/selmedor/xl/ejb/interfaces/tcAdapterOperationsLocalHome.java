/*
 * Local home that creates tcAdapterOperationsLocal; tcAdapterOperationsUtil.getLocalHome() looks
 * it up under COMP_NAME, and the Hashtable overload looks it up under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public abstract interface tcAdapterOperationsLocalHome
  extends EJBLocalHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAdapterOperationsLocal";
  public static final String JNDI_NAME = "ejb/tcAdapterOperationsLocal";
  
  public abstract tcAdapterOperationsLocal create()
    throws CreateException;
}

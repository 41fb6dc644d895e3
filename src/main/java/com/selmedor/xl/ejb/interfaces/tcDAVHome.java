/*
 * Remote home for the tcDAV bean: create() returns a tcDAV reference, and JNDI_NAME is the name
 * tcDAVUtil uses in its lookups.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The Home Interface for the tcDAV EJB.
 *      
 */
public interface tcDAVHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcDAV";
  public static final String JNDI_NAME = "ejb/tcDAV";

  public abstract tcDAV create()
    throws CreateException, RemoteException;
}

/*
 * Remote home for the tcDEP bean: create() returns a tcDEP reference, and JNDI_NAME is the name
 * tcDEPUtil uses in its lookups.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The Home Interface for the tcDEP EJB.
 *      
 */
public interface tcDEPHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcDEP";
  public static final String JNDI_NAME = "ejb/tcDEP";

  public abstract tcDEP create()
    throws CreateException, RemoteException;
}

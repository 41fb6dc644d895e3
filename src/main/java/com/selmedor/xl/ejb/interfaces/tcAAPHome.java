/*
 * Remote EJB home whose create() returns a tcAAP, named ejb/tcAAP globally and by COMP_NAME in the
 * component environment.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcAAPHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAAP";
  public static final String JNDI_NAME = "ejb/tcAAP";

  public abstract tcAAP create() throws CreateException, RemoteException;
}

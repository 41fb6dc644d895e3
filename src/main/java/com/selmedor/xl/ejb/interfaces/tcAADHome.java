/*
 * Remote EJB home whose create() returns a tcAAD; tcAADUtil looks it up under the literal
 * "ejb/tcAAD", equal to JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcAADHome extends EJBHome
{
  public static final String COMP_NAME = "java:comp/env/ejb/tcAAD";
  public static final String JNDI_NAME = "ejb/tcAAD";

  public abstract tcAAD create() throws CreateException, RemoteException;
}

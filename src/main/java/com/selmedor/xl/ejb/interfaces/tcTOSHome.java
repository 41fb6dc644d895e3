/*
 * Home interface for tcTOS: create() returns a remote tcTOS, and COMP_NAME and JNDI_NAME hold its
 * lookup names.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface tcTOSHome extends EJBHome{
   public static final String COMP_NAME = "java:comp/env/ejb/tcTOS";
   public static final String JNDI_NAME = "ejb/tcTOS";
   public abstract tcTOS create()
     throws CreateException, RemoteException;
 }

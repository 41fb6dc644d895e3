/*
 * EJB home whose create() returns a remote tcRQD; COMP_NAME is JNDI_NAME under java:comp/env.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRQDHome extends EJBHome {
   String COMP_NAME = "java:comp/env/ejb/tcRQD";
   String JNDI_NAME = "ejb/tcRQD";

   tcRQD create() throws CreateException, RemoteException;
}

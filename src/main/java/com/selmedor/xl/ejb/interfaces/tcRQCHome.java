/*
 * EJB home for tcRQC: create() returns a remote tcRQC, and tcRQCUtil looks up JNDI_NAME's string.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRQCHome extends EJBHome {
   String COMP_NAME = "java:comp/env/ejb/tcRQC";
   String JNDI_NAME = "ejb/tcRQC";

   tcRQC create() throws CreateException, RemoteException;
}

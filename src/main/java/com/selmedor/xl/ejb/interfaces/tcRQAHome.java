/*
 * EJB home for tcRQA: create() returns a remote tcRQA, and tcRQAUtil looks up JNDI_NAME's string.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcRQAHome extends EJBHome {
   String COMP_NAME = "java:comp/env/ejb/tcRQA";
   String JNDI_NAME = "ejb/tcRQA";

   tcRQA create() throws CreateException, RemoteException;
}

/*
 * Declares the remote EJB home bound at ejb/tcEmailOperations; create() returns tcEmailOperations
 * or throws CreateException or RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcEmailOperationsHome extends javax.ejb.EJBHome  {

   static final String JNDI_NAME = "ejb/tcEmailOperations";
   static final String COMP_NAME = "java:comp/env/ejb/tcEmailOperations";

   public tcEmailOperations create() throws javax.ejb.CreateException, java.rmi.RemoteException;
   }

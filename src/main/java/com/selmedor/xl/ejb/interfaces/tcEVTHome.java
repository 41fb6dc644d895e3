/*
 * Declares the EJB home for tcEVT, bound at ejb/tcEVT, whose create() returns tcEVT.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcEVTHome extends javax.ejb.EJBHome  {

   static final String JNDI_NAME = "ejb/tcEVT";
   static final String COMP_NAME = "java:comp/env/ejb/tcEVT";

   public tcEVT create() throws javax.ejb.CreateException, java.rmi.RemoteException;
   }

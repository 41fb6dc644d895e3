/*
 * Declares the EJB home for tcERR, bound at ejb/tcERR, whose create() returns tcERR.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcERRHome extends javax.ejb.EJBHome  {

   static final String JNDI_NAME = "ejb/tcERR";
   static final String COMP_NAME = "java:comp/env/ejb/tcERR";

   public tcERR create() throws javax.ejb.CreateException, java.rmi.RemoteException;
   }

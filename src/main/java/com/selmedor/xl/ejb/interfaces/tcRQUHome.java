/*
 * Factory interface for tcRQU beans: create is its only method, and tcRQUUtil looks the home up
 * under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * Home interface for Enterprise Bean: tcRQU
 */
public interface tcRQUHome  extends javax.ejb.EJBHome
{
  public com.selmedor.xl.ejb.interfaces.tcRQU create()
    throws javax.ejb.CreateException
         , java.rmi.RemoteException;
  static public final String COMP_NAME="java:comp/env/ejb/tcRQU";
  static public final String JNDI_NAME="ejb/tcRQU";
}

/*
 * Factory interface for tcRQO beans: create is its only method, and tcRQOUtil looks the home up
 * under JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * Home interface for Enterprise Bean: tcRQO
 */
public interface tcRQOHome  extends javax.ejb.EJBHome
{
  public com.selmedor.xl.ejb.interfaces.tcRQO create()
    throws javax.ejb.CreateException
         , java.rmi.RemoteException;
  static public final String COMP_NAME="java:comp/env/ejb/tcRQO";
  static public final String JNDI_NAME="ejb/tcRQO";
}

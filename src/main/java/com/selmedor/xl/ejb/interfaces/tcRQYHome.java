/*
 * Factory interface for tcRQY beans, with create as its only method and the two lookup names
 * declared below.
 */
package com.selmedor.xl.ejb.interfaces;

/**
 * Home interface for Enterprise Bean: tcRQY
 */
public interface tcRQYHome  extends javax.ejb.EJBHome
{
  public com.selmedor.xl.ejb.interfaces.tcRQY create()
    throws javax.ejb.CreateException
         , java.rmi.RemoteException;
  static public final String COMP_NAME="java:comp/env/ejb/tcRQY";
  static public final String JNDI_NAME="ejb/tcRQY";
}

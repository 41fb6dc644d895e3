package com.selmedor.xl.ejb.interfaces;

/*
 * Home Interface Description for the "tcUGP" EJB.
 *
 */

public interface tcUGPHome extends javax.ejb.EJBHome
{
   /** This is the bean's entry in the J2EE ENC.
     */
  public static final String COMP_NAME = "java:comp/env/ejb/tcUGP";

   /** This is the bean's entry in JNDI.
     */
  public static final String JNDI_NAME = "ejb/tcUGP";

  /**
   * The container creates the bean with no arguments. A CreateException is thrown on failure.
   */
  public tcUGP create()
    throws javax.ejb.CreateException,
           java.rmi.RemoteException;
}

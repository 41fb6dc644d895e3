package com.selmedor.xl.ejb.interfaces;

/*
 * Home Interface Description for the "tcUDProcess" EJB.
 *
 */

public interface tcUDProcessHome extends javax.ejb.EJBHome
{
   /** This is the bean's entry in the J2EE ENC.
     */
  public static final String COMP_NAME = "java:comp/env/ejb/tcUDProcess";

   /** This is the bean's entry in JNDI.
     */
  public static final String JNDI_NAME = "ejb/tcUDProcess";

  /**
   * Takes no arguments. A CreateException signals that the container could not create the bean.
   */
  public tcUDProcess create()
    throws javax.ejb.CreateException,
           java.rmi.RemoteException;
}

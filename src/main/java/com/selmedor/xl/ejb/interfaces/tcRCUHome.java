/*
 * EJB home whose create() returns a tcRCU, with its two JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcRCUHome extends javax.ejb.EJBHome
{

    String COMP_NAME = "java:comp/env/ejb/tcRCU";
    String JNDI_NAME = "ejb/tcRCU";

    public tcRCU create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}

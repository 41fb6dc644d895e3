/*
 * EJB home whose create() returns a tcRCP, with its two JNDI names.
 */
package com.selmedor.xl.ejb.interfaces;

public interface tcRCPHome extends javax.ejb.EJBHome
{
    String COMP_NAME = "java:comp/env/ejb/tcRCP";
    String JNDI_NAME = "ejb/tcRCP";

    public tcRCP create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}

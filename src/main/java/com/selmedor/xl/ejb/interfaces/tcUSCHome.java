package com.selmedor.xl.ejb.interfaces;

/**
 * Home interface for the EJB.
 *
 */
public interface tcUSCHome extends javax.ejb.EJBHome {

    /**
     * Reserved variable for the tcUSCBean composite name.
     */
    final static String COMP_NAME="java:comp/env/ejb/tcUSC";

    /**
     * Reserved variable for the tcUSCBean JNDI name.
     */
    final static String JNDI_NAME="ejb/tcUSC";

    /**
     * Returns a reference to the created bean.
     *
     * @return EJB remote interface.
     * @throws javax.ejb.CreateException Thrown if unable to create an instance of the EJB.
     * @throws java.rmi.RemoteException Thrown if a RMI error occurs.
     */
    public tcUSC create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}

package com.selmedor.xl.ejb.interfaces;

/**
 * Home interface for the EJB.
 *
 */
public interface tcUPYHome extends javax.ejb.EJBHome {

    /**
     * Reserved variable for the tcUPYBean composite name.
     */
    final static String COMP_NAME="java:comp/env/ejb/tcUPY";

    /**
     * Reserved variable for the tcUPYBean JNDI name.
     */
    final static String JNDI_NAME="ejb/tcUPY";

    /**
     * Returns a reference to the created bean.
     *
     * @return EJB remote interface.
     * @throws javax.ejb.CreateException Thrown if unable to create an instance of the EJB.
     * @throws java.rmi.RemoteException Thrown if a RMI error occurs.
     */
    public tcUPY create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}

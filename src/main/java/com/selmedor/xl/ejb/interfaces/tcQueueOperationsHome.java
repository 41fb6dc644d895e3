package com.selmedor.xl.ejb.interfaces;

/**
  * Home interface for tcQueueOperations operations.
  */

public interface tcQueueOperationsHome
    extends javax.ejb.EJBHome {
  /**
    * The JNDI name associated with the tcQueueOperations
    */
  public final static java.lang.String COMP_NAME = "java:comp/env/ejb/tcQueueOperations";

  /**
    * The JNDI name associated with the tcQueueOperations
    */
  public final static java.lang.String JNDI_NAME = "ejb/tcQueueOperations";

  /**
    * This is a create method for a remote interface of the tcQueueOperationsBean.
    * @return the tcQueueOperations remote interface
    */
  public tcQueueOperations create()
              throws
              javax.ejb.CreateException,
              java.rmi.RemoteException;
}

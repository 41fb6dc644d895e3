package com.selmedor.xl.ejb.interfaces;

/**
  * Local home interface for tcQueueOperations operations.
  */

public interface tcQueueOperationsLocalHome
    extends javax.ejb.EJBLocalHome {
  /**
    * The JNDI name associated with the tcQueueOperations
    */
  public final static java.lang.String COMP_NAME = "java:comp/env/ejb/tcQueueOperationsLocal";

  /**
    * The JNDI name associated with the tcQueueOperations
    */
  public final static java.lang.String JNDI_NAME = "ejb/tcQueueOperationsLocal";

  /**
    * This is a create method for a local interface of the tcQueueOperationsBean.
    * @return the tcQueueOperationsLocal local interface
    */
  public tcQueueOperationsLocal create()
              throws
              javax.ejb.CreateException;
}

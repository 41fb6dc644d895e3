package com.selmedor.xl.ejb.interfaces;

/**
  Home interface for Queue Update Manager (QUM).
  Use this interface when performing any <code> Create</code>, <code> Update</code>, or <code>Delete</code> x-elerate data objects.
*/
public interface tcQUMHome
    extends javax.ejb.EJBHome {
  /**
    * The JNDI name associated with the tcQUM
    */
  public final static java.lang.String COMP_NAME = "java:comp/env/ejb/tcQUM";

  /**
    * The JNDI name associated with the tcQUM
    */
  public final static java.lang.String JNDI_NAME = "ejb/tcQUM";

  /**
    * This is a create method for a remote interface of the tcQUMBean.
    * @return the tcQUM remote interface
    */
  public tcQUM create()
              throws
              javax.ejb.CreateException,
              java.rmi.RemoteException;
}

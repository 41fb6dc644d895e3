package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtility
  extends javax.ejb.EJBObject
{
  /**
   * Both methods pass a deployment manager id; exportDB takes a table of ids and returns the
   * export as bytes.
   */
  public abstract byte[] exportDB(String pDeploymentManagerId, String[][] xIdList)
        throws java.rmi.RemoteException;
  public abstract int importDB(String pDeploymentManagerId, byte[] xObjectBytes)
        throws java.rmi.RemoteException;
}

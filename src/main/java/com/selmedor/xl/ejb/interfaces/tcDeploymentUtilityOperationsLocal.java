/*
 * Local counterpart of tcDeploymentUtilityOperations with the same two importFromFile forms, which
 * drop RemoteException because local calls are not remote invocations.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtilityOperationsLocal
  extends javax.ejb.EJBLocalObject
{
  public abstract boolean importFromFile(String fileName)
        throws java.io.IOException, java.io.FileNotFoundException;
  public abstract boolean importFromFile(byte[] fileContent);
}

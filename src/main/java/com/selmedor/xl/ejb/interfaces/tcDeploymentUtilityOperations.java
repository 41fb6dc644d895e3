/*
 * Remote interface with two importFromFile forms, one taking a file name and one taking raw file
 * content, each returning a boolean.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtilityOperations
  extends javax.ejb.EJBObject
{
  public abstract boolean importFromFile(String fileName)
        throws java.io.IOException, java.io.FileNotFoundException, java.rmi.RemoteException;
  public abstract boolean importFromFile(byte[] fileContent)
        throws java.rmi.RemoteException;
}

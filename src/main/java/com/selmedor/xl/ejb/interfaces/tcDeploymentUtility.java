/*
 * Remote bean interface: exportDB takes a map name and a two-dimensional string array and returns
 * bytes, while importDB takes a map name and bytes and returns an int.
 */
package com.selmedor.xl.ejb.interfaces;

public abstract interface tcDeploymentUtility
  extends javax.ejb.EJBObject
{
  public abstract byte[] exportDB(String mapName, String[][] entries)
        throws java.rmi.RemoteException;
  public abstract int importDB(String mapName, byte[] data)
        throws java.rmi.RemoteException;
}

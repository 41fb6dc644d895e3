/*
 * Remote EJB view of adapter compilation: one call compiles a named adapter, the other compiles
 * every adapter, and both can fail over RMI.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface tcAdapterOperations
  extends EJBObject
{
  public abstract void compileAdapter(String adapterName)
    throws tcAPIException, tcNoAdapterException, RemoteException;
  
  public abstract void compileAll()
    throws tcBulkException, RemoteException;
}

/*
 * In-process view of the same two compile operations as tcAdapterOperations, without
 * RemoteException, because calls on an EJBLocalObject do not go over RMI.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;

import javax.ejb.EJBLocalObject;

public abstract interface tcAdapterOperationsLocal
  extends EJBLocalObject
{
  public abstract void compileAdapter(String adapterName)
    throws tcAPIException, tcNoAdapterException;
  
  public abstract void compileAll()
    throws tcBulkException;
}

/*
 * In-JVM view of the permission-operations EJB, offering the same hasPermission call as
 * tcPermissionOperations without RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import javax.ejb.EJBLocalObject;

public abstract interface tcPermissionOperationsLocal 
extends EJBLocalObject { 
	public abstract OperationPermissions hasPermission(Operation[] operations) 
	throws tcAPIException;	
}

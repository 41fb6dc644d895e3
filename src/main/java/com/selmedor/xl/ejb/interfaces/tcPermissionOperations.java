/*
 * Remote view of the permission-operations EJB: hasPermission checks an array of Operation values
 * and returns one OperationPermissions result.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface tcPermissionOperations extends EJBObject {
	public abstract OperationPermissions hasPermission(Operation[] operations) 
	throws tcAPIException, RemoteException;
}

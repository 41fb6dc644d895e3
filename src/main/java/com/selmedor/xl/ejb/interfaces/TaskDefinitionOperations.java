/*
 * Remote EJB interface with one call that returns a tcResultSet for a process instance key and an
 * options map.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface TaskDefinitionOperations extends EJBObject {
	public tcResultSet getTaskDetail(long processInstanceKey, Map options) throws tcAPIException, RemoteException;

}

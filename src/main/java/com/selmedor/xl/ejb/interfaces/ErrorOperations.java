/*
 * Remote EJB view that returns the details held for an error code as a tcResultSet.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ErrorOperations extends EJBObject {
    public tcResultSet getErrorDetails(java.lang.String errorCode)
            throws tcAPIException,
            RemoteException;
}

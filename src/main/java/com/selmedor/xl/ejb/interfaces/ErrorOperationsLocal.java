/*
 * Declares the one in-JVM bean call, which returns a tcResultSet for a given string.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import javax.ejb.EJBLocalObject;

/**
 * Local form of ErrorOperations, without RemoteException.
 */
public interface ErrorOperationsLocal extends EJBLocalObject {
    /**
     * Same name and argument as ErrorOperations.getErrorDetails, so callers switch views easily.
     */
    public tcResultSet getErrorDetails(java.lang.String errorCode)
            throws tcAPIException;
}

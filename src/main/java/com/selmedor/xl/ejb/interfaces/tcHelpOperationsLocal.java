/*
 * Offers the same two queries as tcHelpOperations to callers in the same JVM, so neither declares
 * RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface tcHelpOperationsLocal extends EJBLocalObject
{
    public Map getHelpAbout()
        throws tcAPIException;    

    public String getSortValue()
        throws tcAPIException;    
}

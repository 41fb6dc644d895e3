/*
 * Remote view of the help bean with two no-argument queries; extending EJBObject makes each of
 * them declare RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface tcHelpOperations extends EJBObject
{
    public Map getHelpAbout()
        throws tcAPIException, RemoteException;    

    public String getSortValue()
        throws tcAPIException, RemoteException;    
}

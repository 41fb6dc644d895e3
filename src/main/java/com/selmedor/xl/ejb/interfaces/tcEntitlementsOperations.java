/*
 * Remote interface of the entitlements bean, reached through tcEntitlementsOperationsHome.create:
 * one call creates entitlements from a list and returns a long array, the other modifies them
 * using a tcDataSet of selected data.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;

import com.selmedor.xl.dataobj.tcDataSet;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote EJB view of entitlement operations.
 */
public interface tcEntitlementsOperations extends EJBObject
{
    public long[] createEntitlementList(List entitlements)
        throws tcAPIException, tcInvalidAttributeException, RemoteException;

    public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData)
        throws tcAPIException, tcInvalidAttributeException, RemoteException;
}

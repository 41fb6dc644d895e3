/*
 * Same-container view of the entitlements bean from tcEntitlementsOperationsLocalHome.create; the
 * List and tcDataSet arguments are passed by reference, so any change the bean makes to them is
 * visible to the caller.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;

import com.selmedor.xl.dataobj.tcDataSet;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Local view with the same methods as tcEntitlementsOperations but without RemoteException.
 */
public interface tcEntitlementsOperationsLocal extends EJBLocalObject
{
    public long[] createEntitlementList(List entitlements)
        throws tcAPIException, tcInvalidAttributeException;

    public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData)
        throws tcAPIException, tcInvalidAttributeException;
}

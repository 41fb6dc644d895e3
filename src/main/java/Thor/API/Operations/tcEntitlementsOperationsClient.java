/*
 * Forwards entitlement list creation and change requests to the interface from
 * tcBaseUtilityClient, cast to the remote type when isRemote() is true and to the local type
 * otherwise, and returns whatever that interface returns. Remote transport errors become
 * tcAPIException, while tcInvalidAttributeException is not caught and propagates from either path.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcEntitlementsOperations;
import com.selmedor.xl.ejb.interfaces.tcEntitlementsOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

/**
 * Client for entitlement operations that sends each call to the remote interface when isRemote()
 * is true, otherwise to the local interface.
 */
public class tcEntitlementsOperationsClient
	extends tcBaseUtilityClient
	implements tcEntitlementsOperationsIntf
{
	public tcEntitlementsOperationsClient(tcDataProvider dataProvider)
	{
		super(dataProvider, "Entitlements API Class");
	}

	public tcEntitlementsOperationsClient(Hashtable environment)
	{
		super(environment, "Entitlements API Class");
	}

	public long[] createEntitlementList(List entitlements)
		throws tcAPIException, tcInvalidAttributeException
	{
		if ( isRemote() == true ) {
			try {
				// The key array comes straight from the remote interface and is returned
				// unchanged.
				return ((tcEntitlementsOperations)getRemoteInterface()).createEntitlementList(entitlements);
			}
			catch (RemoteException e) {
				// Only the RemoteException's message text is kept in the tcAPIException.
				throw new tcAPIException(e.getMessage());
			}
		}
		return ((tcEntitlementsOperationsLocal)getLocalInterface()).createEntitlementList(entitlements);
	}

	public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData)
		throws tcAPIException, tcInvalidAttributeException
	{
		if ( isRemote() == true ) {
			try {
				((tcEntitlementsOperations)getRemoteInterface()).modfiyEntitlementlist(entitlements, selectedData);
				// This return is needed so a successful remote change is not repeated on the local
				// interface.
				return;
			}
			catch (RemoteException e) {
				// Uses the same mapping as createEntitlementList.
				throw new tcAPIException(e.getMessage());
			}
		}
		((tcEntitlementsOperationsLocal)getLocalInterface()).modfiyEntitlementlist(entitlements, selectedData);
	}
}

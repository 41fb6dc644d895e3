/*
 * Gives help data, an about-information map and a sort value, by forwarding each call to a bean
 * interface. Each call checks isRemote() on the base client, then uses either the remote
 * interface, where a RemoteException is mapped into this API's exceptions, or the local interface,
 * whose result or exception passes straight through.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcHelpOperations;
import com.selmedor.xl.ejb.interfaces.tcHelpOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class tcHelpOperationsClient
	extends tcBaseUtilityClient
	implements tcHelpOperationsIntf
{  


	public tcHelpOperationsClient(tcDataProvider dataProvider)
	{
		super(dataProvider, "User Management API Class");
	}

	public tcHelpOperationsClient(Hashtable environment) 
	{
		super(environment, "User Management API Class");
	}

	public Map getHelpAbout() 
		throws tcAPIException, tcAPIException
	{
		if ( isRemote() == true ) {
			try {
				return ((tcHelpOperations)getRemoteInterface()).getHelpAbout();
			}
			catch (RemoteException e) {
				// A server-side IllegalInputException is recognised only by its class name
				// appearing in detail's text, and is rethrown without its message; any other
				// failure, or a null detail, becomes a tcAPIException with the remote message.
				if ( e.detail != null ) {
					if ( e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0 ) {
						throw new IllegalInputException();
					}
				}
				throw new tcAPIException(e.getMessage());
			}
		}
		// The local path has no RemoteException to map.
		return ((tcHelpOperationsLocal)getLocalInterface()).getHelpAbout();
	}

	public String getSortValue() 
		throws tcAPIException, tcAPIException
	{
		if ( isRemote() == true ) {
			try {
				return ((tcHelpOperations)getRemoteInterface()).getSortValue();
			}
			catch (RemoteException e) {
				// Same cause mapping as getHelpAbout.
				if ( e.detail != null ) {
					if ( e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0 ) {
						throw new IllegalInputException();
					}
				}
				throw new tcAPIException(e.getMessage());
			}
		}
		return ((tcHelpOperationsLocal)getLocalInterface()).getSortValue();
	}


}

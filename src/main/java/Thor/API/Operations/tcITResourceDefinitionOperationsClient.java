/*
 * Searches IT resource definitions by a criteria map and lists the parameters of one definition by
 * key. Each method checks isRemote() on the base client and calls either the remote bean
 * interface, mapping RemoteException into this API's exceptions, or the local bean interface with
 * no mapping.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcITResourceDefinitionOperations;
import com.selmedor.xl.ejb.interfaces.tcITResourceDefinitionOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class tcITResourceDefinitionOperationsClient
	extends tcBaseUtilityClient
	implements tcITResourceDefinitionOperationsIntf
	
{

	public tcITResourceDefinitionOperationsClient(tcDataProvider dataProvider)
    {
       super(dataProvider, "User Management API Class");
     }

     public tcITResourceDefinitionOperationsClient(Hashtable environment)
     {
         super(environment, "User Management API Class");
      }


   	 public tcResultSet getITResourceDefinition(Map criteria)
   		 throws tcAPIException, tcAPIException 
   	 {
			if ( isRemote() == true ) {
				try {
					return ((tcITResourceDefinitionOperations)getRemoteInterface()).getITResourceDefinition(criteria);
				}
				catch (RemoteException e) { 
					// A server-side IllegalInputException is recognised only by its class name in
					// detail's text, and is rethrown without the original message; any other
					// failure, or a null detail, becomes a tcAPIException with the remote message.
					if ( e.detail != null ) {
						if ( e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0 ) {
							throw new IllegalInputException();
						}
					}
					throw new tcAPIException(e.getMessage());
				}
			}
			// The local bean's result is returned as is, and any exception it throws propagates
			// unchanged.
			return ((tcITResourceDefinitionOperationsLocal)getLocalInterface()).getITResourceDefinition(criteria);
    	 }

   	 public tcResultSet getITResourceDefinitionParameters(long key)
   		 throws tcITResourceDefinitionNotFoundException, tcAPIException, tcAPIException 
   	 {
			if ( isRemote() == true ) {
				try {
					return ((tcITResourceDefinitionOperations)getRemoteInterface()).getITResourceDefinitionParameters(key);
				}
				catch (RemoteException e) { 
					// Same mapping as getITResourceDefinition; this catch takes only
					// RemoteException, so other exceptions from the remote call pass through
					// untouched.
					if ( e.detail != null ) {
						if ( e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0 ) {
							throw new IllegalInputException();
						}
					}
					throw new tcAPIException(e.getMessage());
				}
			}
			return ((tcITResourceDefinitionOperationsLocal)getLocalInterface()).getITResourceDefinitionParameters(key);
    	 }
}

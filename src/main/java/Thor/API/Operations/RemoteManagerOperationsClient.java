/*
 * Asks whether RM is running for a given RMSData value, sending the call to the remote bean when
 * isRemote() holds and to the local bean otherwise. Remote failures become IllegalInputException
 * when the nested cause's text names that class and tcAPIException in every other case, including
 * a null cause; local failures pass through unchanged.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.RemoteManagerOperations;
import com.selmedor.xl.ejb.interfaces.RemoteManagerOperationsLocal;
import com.selmedor.xl.remotemanager.RMSData;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class RemoteManagerOperationsClient extends tcBaseUtilityClient
		implements RemoteManagerOperationsIntf {

	public RemoteManagerOperationsClient(tcDataProvider provider) {
		super(provider, "User Management API Class");
	}

	public RemoteManagerOperationsClient(Hashtable environment) {
		super(environment, "User Management API Class");
	}

	public boolean isRMRunning(RMSData rmsData) throws tcAPIException {
		// The false default never escapes: each branch either assigns the bean's answer or throws.
		boolean running = false;
		if (isRemote()) {
			try {
				running = ((RemoteManagerOperations) getRemoteInterface())
						.isRMRunning(rmsData);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			running = ((RemoteManagerOperationsLocal) getLocalInterface())
					.isRMRunning(rmsData);
		}
		return running;
	}
}

/*
 * Forwards performDataCollectionForSession to the interface object that the base class supplies,
 * cast to the remote or local type, and turns remote transport failures into tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.DataCollectionOperations;
import com.selmedor.xl.ejb.interfaces.DataCollectionOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Client for data collection operations that sends each call to the remote interface when
 * isRemote() is true, otherwise to the local interface.
 */
public class DataCollectionOperationsClient
	extends tcBaseUtilityClient
	implements DataCollectionOperationsIntf
{
	public DataCollectionOperationsClient(tcDataProvider dataProvider)
	{
		super(dataProvider, "Data Collection API Class");
	}

	public DataCollectionOperationsClient(Hashtable environment)
	{
		super(environment, "Data Collection API Class");
	}

	public void performDataCollectionForSession(String sessionID)
		throws tcAPIException
	{
		if ( isRemote() == true ) {
			try {
				((DataCollectionOperations)getRemoteInterface()).performDataCollectionForSession(sessionID);
				// Without this return, the call would also run on the local interface after
				// succeeding remotely.
				return;
			}
			catch (RemoteException e) {
				// Only the RemoteException's message text carries over; the local call below is
				// not wrapped.
				throw new tcAPIException(e.getMessage());
			}
		}
		((DataCollectionOperationsLocal)getLocalInterface()).performDataCollectionForSession(sessionID);
	}
}

/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and queue key as a
 * two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcQUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcQUGClient extends tcLinkDataObjClient
{
	protected tcQUG ioServerQUG;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcQUGClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcQUGClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iQueueKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerQUG; the protected
		// constructor leaves it unset.
		setInterface((tcQUG)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iQueueKeyString == null)
			iQueueKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then queue key.
			ioServerQUG.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString, iQueueKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcQUGClient/tcQUGClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcQUG ioQUG)
	{
		ioServerQUG = ioQUG;
		super.setInterface(ioServerQUG);

		return;
	}
}

/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and message key as a
 * two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcQUM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcQUMClient extends tcLinkDataObjClient
{
	protected tcQUM ioServerQUM;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcQUMClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcQUMClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iMessageKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerQUM; the protected
		// constructor leaves it unset.
		setInterface((tcQUM)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iMessageKeyString == null)
			iMessageKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then message key.
			ioServerQUM.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString, iMessageKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcQUMClient/tcQUMClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcQUM ioQUM)
	{
		ioServerQUM = ioQUM;
		super.setInterface(ioServerQUM);

		return;
	}
}

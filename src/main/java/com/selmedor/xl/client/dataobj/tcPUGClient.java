/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and user key as a
 * two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPUGClient extends tcLinkDataObjClient
{
	protected tcPUG ioServerPUG;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPUGClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPUGClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iUserKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerPUG; the protected
		// constructor leaves it unset.
		setInterface((tcPUG)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iUserKeyString == null)
			iUserKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then user key.
			ioServerPUG.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString, iUserKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPUGClient/tcPUGClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPUG ioPUG)
	{
		ioServerPUG = ioPUG;
		super.setInterface(ioServerPUG);

		return;
	}
}

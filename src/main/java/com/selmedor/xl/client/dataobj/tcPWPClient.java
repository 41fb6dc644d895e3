/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and process key as a
 * two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPWP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPWPClient extends tcLinkDataObjClient
{
	protected tcPWP ioServerPWP;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPWPClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPWPClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iProcessKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerPWP; the protected
		// constructor leaves it unset.
		setInterface((tcPWP)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iProcessKeyString == null)
			iProcessKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then process key.
			ioServerPWP.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString, iProcessKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPWPClient/tcPWPClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPWP ioPWP)
	{
		ioServerPWP = ioPWP;
		super.setInterface(ioServerPWP);

		return;
	}
}

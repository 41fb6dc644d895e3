/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and process task key
 * as a two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException
 * there is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPRF;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPRFClient extends tcLinkDataObjClient
{
	protected tcPRF ioServerPRF;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPRFClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPRFClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iProcessTaskKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerPRF; the protected
		// constructor leaves it unset.
		setInterface((tcPRF)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iProcessTaskKeyString == null)
			iProcessTaskKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then process task key.
			ioServerPRF.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString, iProcessTaskKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPRFClient/tcPRFClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPRF ioPRF)
	{
		ioServerPRF = ioPRF;
		super.setInterface(ioServerPRF);

		return;
	}
}

/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and sends the organization key and object key to
 * LinkDataObj_initialize as a two-element array with the long-text bytes. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPOG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPOGClient extends tcLinkDataObjClient
{
	protected tcPOG ioServerPOG;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPOGClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPOGClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iObjectKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerPOG; the protected
		// constructor skips both steps.
		setInterface((tcPOG)bindToServer());

		if (iOrganizationKeyString == null)
			iOrganizationKeyString = ""; 
		if (iObjectKeyString == null)
			iObjectKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			// The array order is organization key first, then object key.
			ioServerPOG.LinkDataObj_initialize(new String[] {
											  iOrganizationKeyString,
											  iObjectKeyString},
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPOGClient/tcPOGClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPOG ioPOG)
	{
		ioServerPOG = ioPOG;
		super.setInterface(ioServerPOG);

		return;
	}
}

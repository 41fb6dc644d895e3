/*
 * Client-side link data object. The constructor binds a typed server reference, replaces null
 * inputs with an empty string or empty array, and passes the organization key and process key as a
 * two-element array, with the long-text bytes, to LinkDataObj_initialize. A RemoteException there
 * is logged, and the object is still returned.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPOP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPOPClient extends tcLinkDataObjClient
{
	protected tcPOP ioServerPOP;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPOPClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPOPClient(tcDataSet ioDataSet, String iOrganizationKeyString,
					   String iProcessKeyString, byte[] idLongTextData)
	{
		super(ioDataSet);
		// This must run before the initialize call, which goes through ioServerPOP; the protected
		// constructor leaves it unset.
		setInterface((tcPOP)bindToServer());

		if (iOrganizationKeyString == null)
		{
			iOrganizationKeyString = ""; 
		}
		if (iProcessKeyString == null)
		{
			iProcessKeyString = ""; 
		}
		if (idLongTextData == null)
		{
			idLongTextData = new byte[0]; 
		}
		try
		{
			// The array order is organization key first, then process key.
			ioServerPOP.LinkDataObj_initialize(new String[] {
						iOrganizationKeyString, iProcessKeyString
											  },
											  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPOPClient/tcPOPClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPOP ioPOP)
	{
		ioServerPOP = ioPOP;
		super.setInterface(ioServerPOP);

		return;
	}
}

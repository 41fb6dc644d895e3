/*
 * Client-side table data object that is bound to a typed server reference at construction and
 * initialized remotely with one object key plus long-text bytes. Null inputs become an empty
 * string and an empty array first, and a RemoteException from initialize is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPOL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPOLClient extends tcTableDataObjClient
{
	protected tcPOL ioServerPOL;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPOLClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPOLClient(tcDataSet ioDataSet, String iObjectKeyString,
					   byte[] idLongTextData)
	{
		super(ioDataSet);
		// This is set before initialize runs because that call goes through ioServerPOL; the
		// protected constructor skips both steps.
		setInterface((tcPOL)bindToServer());

		if (iObjectKeyString == null)
			iObjectKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			ioServerPOL.initialize(iObjectKeyString, idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPOLClient/tcPOLClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPOL ioPOL)
	{
		ioServerPOL = ioPOL;
		super.setInterface(ioServerPOL);

		return;
	}
}

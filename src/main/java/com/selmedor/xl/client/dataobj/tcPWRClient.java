/*
 * Client-side table data object that is bound to a typed server reference at construction and
 * initialized remotely with one object key plus long-text bytes. Null inputs become an empty
 * string and an empty array first, and a RemoteException from initialize is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPWR;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPWRClient extends tcTableDataObjClient
{
	protected tcPWR ioServerPWR;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPWRClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPWRClient(tcDataSet ioDataSet, String iObjectKeyString,
					   byte[] idLongTextData)
	{
		super(ioDataSet);
		// This is set before initialize runs because that call goes through ioServerPWR; the
		// protected constructor skips both steps.
		setInterface((tcPWR)bindToServer());

		if (iObjectKeyString == null)
			iObjectKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			ioServerPWR.initialize(iObjectKeyString, idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPWRClient/tcPWRClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPWR ioPWR)
	{
		ioServerPWR = ioPWR;
		super.setInterface(ioServerPWR);

		return;
	}
}

/*
 * Client-side table data object that is bound to a typed server reference at construction and
 * initialized remotely with one object key plus long-text bytes. Null inputs become an empty
 * string and an empty array first, and a RemoteException from initialize is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPTY;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPTYClient extends tcTableDataObjClient
{
	private tcPTY ioServerPTY;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPTYClient(tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPTYClient(tcDataSet ioDataSet, String iObjectKeyString,
					   byte[] idLongTextData)
	{
		super(ioDataSet);
		// This is set before initialize runs because that call goes through ioServerPTY; the
		// protected constructor skips both steps.
		setInterface((tcPTY)bindToServer());

		if (iObjectKeyString == null)
			iObjectKeyString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			ioServerPTY.initialize(iObjectKeyString, idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPTYClient/tcPTYClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPTY ioPTY)
	{
		ioServerPTY = ioPTY;
		super.setInterface(ioServerPTY);

		return;
	}
}

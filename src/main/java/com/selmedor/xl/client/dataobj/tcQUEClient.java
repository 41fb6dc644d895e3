/*
 * Client-side table data object that is bound to a typed server reference at construction and
 * initialized remotely with a queue string and long-text bytes. Null inputs are replaced with an
 * empty string or empty array, and a RemoteException from initialize is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcQUE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcQUEClient extends tcTableDataObjClient
{
	protected tcQUE ioServerQUE;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcQUEClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcQUEClient(tcDataSet ioDataSet, String iObjectKeyString)
	{
		// Delegates with an empty long-text array, so callers that have no long text follow the
		// same binding and initialize path.
		this (ioDataSet, iObjectKeyString, new byte[0]);
	}

	public tcQUEClient(tcDataSet ioDataSet, String iQueueString,
					   byte[] idLongTextData)
	{
		super(ioDataSet);
		setInterface((tcQUE)bindToServer());

		if (iQueueString == null)
			iQueueString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		try
		{
			ioServerQUE.initialize(iQueueString, idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcQUEClient/tcQUEClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcQUE ioQUE)
	{
		ioServerQUE = ioQUE;
		super.setInterface(ioServerQUE);

		return;
	}
}

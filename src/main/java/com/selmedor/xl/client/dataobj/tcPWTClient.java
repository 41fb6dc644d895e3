/*
 * Client-side table data object. It binds a typed server reference, writes the key into the data
 * set's pwr_key column, and then calls PWT_initialize with the name, key and long-text bytes. Null
 * inputs are replaced first, so the column and the server both get an empty string rather than
 * null. A RemoteException from the server call is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPWT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPWTClient extends tcTableDataObjClient
{
	protected tcPWT ioServerPWT;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPWTClient(tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPWTClient(tcDataSet ioDataSet, String iNameString, 
					   String iKeyString ,  byte[] idLongTextData)
	{
		super(ioDataSet);
		// Binding must come before PWT_initialize, which goes through ioServerPWT.
		setInterface((tcPWT)bindToServer());

		if (iNameString == null)
			iNameString = ""; 
		if (iKeyString == null)
			iKeyString = ""; //$NON-NLS-1$
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		// A failure writing pwr_key is logged at both info and error level, but the server
		// initialize below still runs.
		try
		{
			ioDataSet.setString("pwr_key", iKeyString);
		}
		catch (Exception ioException)
		{
			logger.info("tcPWTClient. Error setting pwr_key");
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcPWTClient/tcPWTClient", ioException.getMessage()), ioException);
		}

		try
		{
			ioServerPWT.PWT_initialize(iNameString, iKeyString,  idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPWTClient/tcPWTClient",
												rex.getMessage()), rex);
		}
	}


	protected void setInterface(tcPWT ioPWT)
	{
		ioServerPWT = ioPWT;
		super.setInterface(ioServerPWT);

		return;
	}
}

/*
 * Client wrapper for a remote tcObject data object, on the tcObjectItemInfoClient base. The public
 * constructor binds, stores the stub and normalizes nulls. It then calls Object_initialize with
 * the object key, an output formatting template string and a row version.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcObjectClient extends tcObjectItemInfoClient
{
	protected tcObject ioServerObject;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcObjectClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcObjectClient(tcDataSet iDataSet, String anObjectKey, String anObjectOutputFormattingTemplate, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcObject)bindToServer());
		if (anObjectKey == null)
			anObjectKey = "";
		// A null template is sent as an empty string, the same way as a null key.
		if (anObjectOutputFormattingTemplate == null)
			anObjectOutputFormattingTemplate = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerObject.Object_initialize(anObjectKey, anObjectOutputFormattingTemplate, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcObjectClient/tcObjectClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcObject iServerObject)
	{
		ioServerObject = iServerObject;
		super.setInterface(ioServerObject);
	}
}

/*
 * Wraps a remote tcOBI table data object. The public constructor binds to the server, stores the
 * stub and calls OBI_initialize with the field name and byte payload, after replacing null with an
 * empty string or empty array. A remote failure during initialization is only logged, which leaves
 * the client bound but not initialized.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOBI;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOBIClient extends tcTableDataObjClient
{

	protected tcOBIClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOBIClient(tcDataSet parentDataSet, String strFieldName, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOBI)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOBI.OBI_initialize(strFieldName, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBIClient/tcOBIClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOBI ioServerOBI)
	{
		this.ioServerOBI = ioServerOBI;
		super.setInterface(ioServerOBI);
	}

	private tcOBI ioServerOBI;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

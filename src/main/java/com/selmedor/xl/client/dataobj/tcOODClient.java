/*
 * Wraps a remote tcOOD link data object for a parent data set. The constructor binds, stores the
 * stub, defaults null arguments to empty values and initializes the object. A RemoteException
 * during initialization is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOOD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOODClient extends tcLinkDataObjClient
{

	protected tcOODClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOODClient(tcDataSet parentDataSet, String fieldName, String strOrderContentItemKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOOD)bindToServer());
		if(strOrderContentItemKey == null)
			strOrderContentItemKey = "";
		if(fieldName == null)
			fieldName = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			// The null checks above run in a different order from the parameters, but the array
			// always sends fieldName first and the key second.
			ioServerOOD.LinkDataObj_initialize(new String[] {
				fieldName, strOrderContentItemKey
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOODClient/tcOODClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOOD ioServerOOD)
	{
		this.ioServerOOD = ioServerOOD;
		super.setInterface(this.ioServerOOD);
	}

	protected tcOOD ioServerOOD;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

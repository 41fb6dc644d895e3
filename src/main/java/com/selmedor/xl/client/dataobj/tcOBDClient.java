/*
 * Wraps a remote tcOBD link data object for a parent data set. It is initialized with a field name
 * and strOrderContentItemKey, both defaulting to empty strings, plus a byte payload. A remote
 * failure there is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOBD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOBDClient extends tcLinkDataObjClient
{

	protected tcOBDClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOBDClient(tcDataSet parentDataSet, String strFieldName, String strOrderContentItemKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOBD)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strOrderContentItemKey == null)
			strOrderContentItemKey = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOBD.LinkDataObj_initialize(new String[] {
				strFieldName, strOrderContentItemKey
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBDClient/tcOBDClient", e.getMessage()), e);
		}
	}

	/**
	 * Keeps the typed stub for this class and hands the same reference to the superclass, so both
	 * levels talk to one remote object.
	 */
	protected void setInterface(tcOBD ioServerOBD)
	{
		this.ioServerOBD = ioServerOBD;
		super.setInterface(this.ioServerOBD);
	}

	protected tcOBD ioServerOBD;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

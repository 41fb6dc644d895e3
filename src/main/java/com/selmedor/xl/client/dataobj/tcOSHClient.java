/*
 * Client wrapper for a remote tcOSH table data object. The public constructor binds, stores the
 * typed stub and initializes one row through OSH_initialize from its key and row version.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOSH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOSHClient extends tcTableDataObjClient
{
	protected tcOSH ioServerOSH;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOSHClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOSHClient(tcDataSet iDataSet, String anObjectSupportedHierarchyKey, byte[] aRowVersion)
	{
		super(iDataSet);
		// setInterface must run before the try block, because OSH_initialize is called through the
		// field it assigns.
		setInterface((tcOSH)bindToServer());
		if (anObjectSupportedHierarchyKey == null)
			anObjectSupportedHierarchyKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerOSH.OSH_initialize(anObjectSupportedHierarchyKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOSHClient/tcOSHClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOSH iServerOSH)
	{
		ioServerOSH = iServerOSH;
		super.setInterface(ioServerOSH);
	}
}

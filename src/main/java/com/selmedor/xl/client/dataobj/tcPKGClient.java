/*
 * Client wrapper for a remote tcPKG table data object. The public constructor binds and stores the
 * stub. It replaces a null key with an empty string and a null row version with an empty array,
 * then calls initialize on the server, logging any RemoteException.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPKG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPKGClient extends tcTableDataObjClient
{
	protected tcPKG ioServerPKG;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	/**
	 * Does not bind or call setInterface, so a subclass must set the stub itself.
	 */
	protected tcPKGClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPKGClient(tcDataSet iDataSet, String aPackageKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcPKG)bindToServer());
		if (aPackageKey == null)
			aPackageKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerPKG.initialize(aPackageKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPKGClient/tcPKGClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPKG iServerPKG)
	{
		ioServerPKG = iServerPKG;
		super.setInterface(ioServerPKG);
	}
}

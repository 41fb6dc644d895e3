/*
 * Client wrapper for a remote tcOST table data object. The public constructor binds, keeps the
 * stub and initializes one row from its key and row version through OST_initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOST;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOSTClient extends tcTableDataObjClient
{
	/**
	 * Private, unlike the stub fields of the sibling clients, so subclasses cannot read it
	 * directly.
	 */
	private tcOST ioServerOST;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOSTClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOSTClient(tcDataSet iDataSet, String anObjectSupportedHierarchyTypeCodeKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcOST)bindToServer());
		if (anObjectSupportedHierarchyTypeCodeKey == null)
			anObjectSupportedHierarchyTypeCodeKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerOST.OST_initialize(anObjectSupportedHierarchyTypeCodeKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOSTClient/tcOSTClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOST iServerOST)
	{
		ioServerOST = iServerOST;
		// Passes the parameter rather than the field; both hold the same reference at this point.
		super.setInterface(iServerOST);
	}
}

/*
 * Client wrapper for a remote tcOUD link data object, a row identified by a pair of keys. The
 * public constructor binds and normalizes nulls. It then hands the keys to LinkDataObj_initialize
 * as a two-element array together with the row version.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOUD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOUDClient extends tcLinkDataObjClient
{
	protected tcOUD ioServerOUD;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOUDClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOUDClient(tcDataSet iDataSet, String anObjectUDFKey, String anOrganizationUDFKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcOUD)bindToServer());
		if (anOrganizationUDFKey == null)
			anOrganizationUDFKey = "";
		if (anObjectUDFKey == null)
			anObjectUDFKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			// The array holds the object UDF key at index 0 and the organization UDF key at index
			// 1. This matches the constructor's parameter order, not the order of the null checks
			// above.
			ioServerOUD.LinkDataObj_initialize(new String[] { anObjectUDFKey, anOrganizationUDFKey }, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOUDClient/tcOUDClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOUD iServerOUD)
	{
		ioServerOUD = iServerOUD;
		super.setInterface(ioServerOUD);
	}
}

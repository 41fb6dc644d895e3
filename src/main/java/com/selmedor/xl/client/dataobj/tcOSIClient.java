/*
 * Client wrapper for a remote tcOSI object, built on the keyless base rather than the table base.
 * Its row is identified by three keys (organization, object and supported hierarchy). After
 * binding, the public constructor passes these with a row version to OSI_initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOSI;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOSIClient extends tcKeylessDataObjClient
{
	protected tcOSI ioServerOSI;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOSIClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOSIClient(tcDataSet iDataSet, String anOrganizationKey, String anObjectKey, String anObjectSupportedHierarchyKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcOSI)bindToServer());
		// Nulls are replaced before the call: each key by an empty string and the row version by
		// an empty array.
		if (anOrganizationKey == null)
			anOrganizationKey = "";
		if (anObjectKey == null)
			anObjectKey = "";
		if (anObjectSupportedHierarchyKey == null)
			anObjectSupportedHierarchyKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerOSI.OSI_initialize(anOrganizationKey, anObjectKey, anObjectSupportedHierarchyKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOSIClient/tcOSIClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOSI iServerOSI)
	{
		ioServerOSI = iServerOSI;
		super.setInterface(ioServerOSI);
	}
}

/*
 * Client wrapper for a remote tcOUG link data object identified by two keys. The public
 * constructor binds and stores the stub. It replaces null keys with empty strings and a null row
 * version with an empty array, then calls LinkDataObj_initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOUGClient extends tcLinkDataObjClient
{
	protected tcOUG ioServerOUG;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcOUGClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcOUGClient(tcDataSet iDataSet, String anObjectUserGroupKey, String anOrganizationUserGroupKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcOUG)bindToServer());
		if (anObjectUserGroupKey == null)
			anObjectUserGroupKey = "";
		if (anOrganizationUserGroupKey == null)
			anOrganizationUserGroupKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			// Keys travel as a two-element array: the object user group key at index 0 and the
			// organization user group key at index 1.
			ioServerOUG.LinkDataObj_initialize(new String[] { anObjectUserGroupKey, anOrganizationUserGroupKey }, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcOUGClient/tcOUGClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcOUG iServerOUG)
	{
		ioServerOUG = iServerOUG;
		super.setInterface(ioServerOUG);
	}
}

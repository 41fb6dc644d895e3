/*
 * Client wrapper for a remote tcPHO table data object keyed by a process type child form key and a
 * package data handler key. The public constructor binds, stores the stub, substitutes empty
 * values for nulls and calls PHO_initialize. A RemoteException there is logged and not rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPHO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPHOClient extends tcTableDataObjClient
{
	protected tcPHO ioServerPHO;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcPHOClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPHOClient(tcDataSet iDataSet, String aProcessTypeChildFormKey, String aPackageDataHandlerKey, byte[] aRowVersion)
	{
		super(iDataSet);
		// Binding comes first so that ioServerPHO is set before PHO_initialize is called through
		// it.
		setInterface((tcPHO)bindToServer());
		if (aProcessTypeChildFormKey == null)
			aProcessTypeChildFormKey = "";
		if (aPackageDataHandlerKey == null)
			aPackageDataHandlerKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerPHO.PHO_initialize(aProcessTypeChildFormKey, aPackageDataHandlerKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPHOClient/tcPHOClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPHO iServerPHO)
	{
		ioServerPHO = iServerPHO;
		super.setInterface(iServerPHO);
	}
}

/*
 * Client wrapper for a remote tcPKD table data object. The public constructor first copies the
 * normalized keys and row version into the local data set, then passes the same values to
 * PKD_initialize. The two steps have separate try blocks, so a local setter failure is logged and
 * the remote call still runs.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPKD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPKDClient extends tcTableDataObjClient
{
	protected tcPKD ioServerPKD;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcPKDClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPKDClient(tcDataSet iDataSet, String aPackageDependencyKey, String aPackageDataHandlerKey, String anObjectVersionPackageDataHandlerKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcPKD)bindToServer());
		// An exception from one setter skips the rest of this block, including the remaining null
		// checks.
		try
		{
			if (aPackageDependencyKey == null)
				aPackageDependencyKey = "";
			iDataSet.setString("pkd_key", aPackageDependencyKey);
			if (aPackageDataHandlerKey == null)
				aPackageDataHandlerKey = "";
			iDataSet.setString("pkh_key", aPackageDataHandlerKey);
			if (anObjectVersionPackageDataHandlerKey == null)
				anObjectVersionPackageDataHandlerKey = "";
			// The third parameter is stored in the pkd_predecessor_pkh_key column and is also the
			// third argument to PKD_initialize.
			iDataSet.setString("pkd_predecessor_pkh_key", anObjectVersionPackageDataHandlerKey);
			if (aRowVersion == null)
				aRowVersion = new byte[0];
			iDataSet.setByteArray("pkd_rowver", aRowVersion);
		}
		catch (Exception E)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPKDClient/tcPKDClient", E.getMessage() }), E);
		}
		try
		{
			ioServerPKD.PKD_initialize(aPackageDependencyKey, aPackageDataHandlerKey, anObjectVersionPackageDataHandlerKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPKDClient/tcPKDClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPKD iServerPKD)
	{
		ioServerPKD = iServerPKD;
		super.setInterface(ioServerPKD);
	}
}

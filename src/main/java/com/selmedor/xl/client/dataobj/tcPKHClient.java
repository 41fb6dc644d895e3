/*
 * Client wrapper for a remote tcPKH table data object. The public constructor binds, then writes
 * its three key parameters and row version into the columns pkh_key, pkg_key, pkh_child_pkg_key
 * and pkh_rowver, in that order. It then sends the same values to PKH_initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPKH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPKHClient extends tcTableDataObjClient
{
	protected tcPKH ioServerPKH;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcPKHClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPKHClient(tcDataSet iDataSet, String aPackageDataHandlerKey, String aPackageKey, String anObjectVersionPackageKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcPKH)bindToServer());
		// An exception from one setter skips the rest of this block, including the remaining null
		// checks.
		try
		{
			if (aPackageDataHandlerKey == null)
				aPackageDataHandlerKey = "";
			iDataSet.setString("pkh_key", aPackageDataHandlerKey);
			if (aPackageKey == null)
				aPackageKey = "";
			iDataSet.setString("pkg_key", aPackageKey);
			if (anObjectVersionPackageKey == null)
				anObjectVersionPackageKey = "";
			// anObjectVersionPackageKey is stored under pkh_child_pkg_key, and PKH_initialize
			// receives it as its third argument.
			iDataSet.setString("pkh_child_pkg_key", anObjectVersionPackageKey);
			if (aRowVersion == null)
				aRowVersion = new byte[0];
			iDataSet.setByteArray("pkh_rowver", aRowVersion);
		}
		catch (Exception E)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPKHClient/tcPKHClient", E.getMessage() }), E);
		}
		// Runs even if a setter above failed, since the local copy and the remote call have
		// separate try blocks.
		try
		{
			ioServerPKH.PKH_initialize(aPackageDataHandlerKey, aPackageKey, anObjectVersionPackageKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPKHClient/tcPKHClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPKH iServerPKH)
	{
		ioServerPKH = iServerPKH;
		super.setInterface(ioServerPKH);
	}
}

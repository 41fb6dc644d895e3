/*
 * Wraps a remote tcORF table data object on the client. The public constructor binds to the
 * server, keeps the typed stub and has the server initialize one row from its key and row version.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcORF;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcORFClient extends tcTableDataObjClient
{
	protected tcORF ioServerORF;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	/**
	 * Does not bind or call setInterface, so a subclass using this constructor must set the stub
	 * before any remote call.
	 */
	protected tcORFClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcORFClient(tcDataSet iDataSet, String aReconciliationObjectFieldKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcORF)bindToServer());
		if (aReconciliationObjectFieldKey == null)
			aReconciliationObjectFieldKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerORF.initialize(aReconciliationObjectFieldKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcORFClient/tcORFClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcORF iServerORF)
	{
		ioServerORF = iServerORF;
		super.setInterface(ioServerORF);
	}
}

/*
 * Client wrapper for a remote tcORR table data object. The public constructor binds to the server
 * and stores the stub through setInterface. It then replaces null keys and a null row version with
 * empty values and calls ORR_initialize with the four keys in constructor-parameter order.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcORR;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcORRClient extends tcTableDataObjClient
{
	protected tcORR ioServer;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcORRClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcORRClient(tcDataSet iDataSet, String aReconciliationObjectReconciliationRuleKey, String aRuleElementKey, String anObjectFieldKey, String aReconciliationObjectFieldKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcORR)bindToServer());
		// Each of the four keys becomes an empty string when null, and a null row version becomes
		// an empty array, so the remote call never gets a null argument.
		if (aReconciliationObjectReconciliationRuleKey == null)
			aReconciliationObjectReconciliationRuleKey = "";
		if (aRuleElementKey == null)
			aRuleElementKey = "";
		if (anObjectFieldKey == null)
			anObjectFieldKey = "";
		if (aReconciliationObjectFieldKey == null)
			aReconciliationObjectFieldKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServer.ORR_initialize(aReconciliationObjectReconciliationRuleKey, aRuleElementKey, anObjectFieldKey, aReconciliationObjectFieldKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcORRClient/tcORRClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcORR iServer)
	{
		ioServer = iServer;
		super.setInterface(ioServer);
	}
}

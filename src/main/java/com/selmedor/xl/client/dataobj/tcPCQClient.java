/*
 * Client wrapper for a remote tcPCQ table data object keyed by a process type child form key and a
 * process definition child form key. The public constructor binds, stores the stub and turns nulls
 * into empty values. It then calls PCQ_initialize with both keys and a row version.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPCQ;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPCQClient extends tcTableDataObjClient
{
	protected tcPCQ ioServerPCQ;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	protected tcPCQClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}

	public tcPCQClient(tcDataSet iDataSet, String aProcessTypeChildFormKey, String aProcessDefinitionChildFormKey, byte[] aRowVersion)
	{
		super(iDataSet);
		setInterface((tcPCQ)bindToServer());
		if (aProcessTypeChildFormKey == null)
			aProcessTypeChildFormKey = "";
		if (aProcessDefinitionChildFormKey == null)
			aProcessDefinitionChildFormKey = "";
		if (aRowVersion == null)
			aRowVersion = new byte[0];
		try
		{
			ioServerPCQ.PCQ_initialize(aProcessTypeChildFormKey, aProcessDefinitionChildFormKey, aRowVersion);
		} catch (RemoteException RE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] { "tcPCQClient/tcPCQClient", RE.getMessage() }), RE);
		}
	}

	protected void setInterface(tcPCQ iServerPCQ)
	{
		ioServerPCQ = iServerPCQ;
		super.setInterface(iServerPCQ);
	}
}

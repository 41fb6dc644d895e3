/*
 * Wraps a remote tcOQE link data object. It is initialized with a field name and strExtension,
 * each defaulting to an empty string, plus a byte payload, with remote failures logged instead of
 * thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOQE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOQEClient extends tcLinkDataObjClient
{

	protected tcOQEClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOQEClient(tcDataSet parentDataSet, String strFieldName, String strExtension, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOQE)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strExtension == null)
			strExtension = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOQE.LinkDataObj_initialize(new String[] {
				strFieldName, strExtension
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOQEClient/tcOQEClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOQE ioServerOQE)
	{
		this.ioServerOQE = ioServerOQE;
		super.setInterface(this.ioServerOQE);
	}

	/**
	 * Protected, so subclasses can call the remote object directly. It holds the same stub that
	 * setInterface passed to the superclass.
	 */
	protected tcOQE ioServerOQE;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

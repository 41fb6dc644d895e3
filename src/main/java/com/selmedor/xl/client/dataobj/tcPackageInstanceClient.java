/*
 * Client for package instances. Its only constructor binds the typed server reference at once, and
 * getNewPackageInstance forwards the request to that server object.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPackageInstance;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPackageInstanceClient extends tcTableDataObjClient
{
	protected tcPackageInstance ioServerPackageInstance;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	public tcPackageInstanceClient(tcDataSet ioDataSet)
	{
		super(ioDataSet);
		setInterface((tcPackageInstance)bindToServer());
	}

	/**
	 * Returns the server's value, or null when the remote call throws RemoteException, so callers
	 * must check for null.
	 */
	public String getNewPackageInstance()
		{
		try
		{
			return ioServerPackageInstance.getNewPackageInstance();
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPackageInstanceClient/tcPackageInstanceClient",
														rex.getMessage()), rex);
			return null;
		}
	}
	
	/**
	 * Keeps the typed reference and hands the same object to the superclass.
	 */
	protected void setInterface(tcPackageInstance ioPOTInterface)
	{
		ioServerPackageInstance = ioPOTInterface;
		super.setInterface(ioServerPackageInstance);

		return;
	}
}

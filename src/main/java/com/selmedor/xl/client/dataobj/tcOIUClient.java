/*
 * Wraps a remote tcOIU table data object, initialized by OIU_initialize with an object instance
 * key and byte payload, where null becomes empty. The enable, disable and revoke methods forward
 * to the same stub. Each one returns false whenever the remote call throws, after logging the
 * exception, so false alone does not show whether the server refused or the call failed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOIU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOIUClient extends tcTableDataObjClient
{

	/**
	 * Skips binding. setInterface must be called before any action method runs, or ioServerOIU is
	 * still null.
	 */
	protected tcOIUClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOIUClient(tcDataSet parentDataSet, String objectInstanceKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOIU)bindToServer());
		if(objectInstanceKey == null)
			objectInstanceKey = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOIU.OIU_initialize(objectInstanceKey, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIUClient/tcOIUClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOIU ioServerOIU)
	{
		this.ioServerOIU = ioServerOIU;
		super.setInterface(ioServerOIU);
	}

	public boolean enableObjectInstance()
	{
		try
		{
			return ioServerOIU.enableObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIUClient/enableObjectInstance", e.getMessage()), e);
		}
		return false;
	}

	public boolean disableObjectInstance()
	{
		try
		{
			return ioServerOIU.disableObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIUClient/disableObjectInstance", e.getMessage()), e);
		}
		// Only a caught RemoteException gets here. A normal call has already returned the server's
		// value.
		return false;
	}

	public boolean revokeObjectInstance()
	{
		try
		{
			return ioServerOIU.revokeObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIUClient/revokeObjectInstance", e.getMessage()), e);
		}
		return false;
	}

	private tcOIU ioServerOIU;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Wraps a remote tcOIO table data object identified by an object instance key. After the
 * constructor binds and runs OIO_initialize, the enable, disable and revoke methods each forward
 * to the stub and return its boolean. On a RemoteException they log and return false, so a false
 * result covers both a false from the server and a failed call.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOIO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOIOClient extends tcTableDataObjClient
{

	/**
	 * Does not bind. ioServerOIO stays null until setInterface is called, and the action methods
	 * would throw NullPointerException before then.
	 */
	protected tcOIOClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOIOClient(tcDataSet parentDataSet, String objectInstanceKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOIO)bindToServer());
		if(objectInstanceKey == null)
			objectInstanceKey = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOIO.OIO_initialize(objectInstanceKey, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIOClient/tcOIOClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOIO ioServerOIO)
	{
		this.ioServerOIO = ioServerOIO;
		super.setInterface(ioServerOIO);
	}

	public boolean enableObjectInstance()
	{
		try
		{
			return ioServerOIO.enableObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIOClient/enableObjectInstance", e.getMessage()), e);
		}
		// Reached only after a caught RemoteException, since a successful call returns from inside
		// the try.
		return false;
	}

	public boolean disableObjectInstance()
	{
		try
		{
			return ioServerOIO.disableObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIOClient/disableObjectInstance", e.getMessage()), e);
		}
		return false;
	}

	public boolean revokeObjectInstance()
	{
		try
		{
			return ioServerOIO.revokeObjectInstance();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOIOClient/revokeObjectInstance", e.getMessage()), e);
		}
		return false;
	}

	private tcOIO ioServerOIO;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

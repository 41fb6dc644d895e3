/*
 * Wraps a remote tcORC table data object. It is initialized with a field name, strOrderKey,
 * strTOSKey, strTOSInstanceKey and a byte payload. After construction it forwards a TOS instance
 * key change, a status change, autoDOBSave and the suspendChildOrcs, cancelChildOrcs and
 * reactivateChildOrcs calls to the stub. Nulls become empty strings before any remote call, and
 * every RemoteException is logged and swallowed, with the boolean methods reporting false.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcORC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcORCClient extends tcTableDataObjClient
{

	protected tcORCClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcORCClient(tcDataSet parentDataSet, String strFieldName, String strOrderKey, String strTOSKey, String strTOSInstanceKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcORC)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strOrderKey == null)
			strOrderKey = "";
		if(strTOSKey == null)
			strTOSKey = "";
		if(strTOSInstanceKey == null)
			strTOSInstanceKey = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			// The arguments go in parameter order, and none of them is null by this point.
			ioServerORC.ORC_initialize(strFieldName, strOrderKey, strTOSKey, strTOSInstanceKey, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/tcORCClient", e.getMessage()), e);
		}
	}

	/**
	 * Null is sent as an empty string, so the remote call never receives null from here.
	 */
	public void setTosInstanceKey(String strTOSInstanceKey)
	{
		if(strTOSInstanceKey == null)
			strTOSInstanceKey = "";
		try
		{
			ioServerORC.setTosInstanceKey(strTOSInstanceKey);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/setTosInstanceKey", e.getMessage()), e);
		}
	}

	/**
	 * Returns the server's answer. False also comes back when the call fails remotely, so the two
	 * cases cannot be told apart here.
	 */
	public boolean setOrderContentItemStatus(String strStatus)
	{
		if(strStatus == null)
			strStatus = "";
		try
		{
			return ioServerORC.setOrderContentItemStatus(strStatus);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/setOrderContentItemStatus", e.getMessage()), e);
			return false;
		}
	}

	public boolean autoDOBSave()
	{
		try
		{
			return ioServerORC.autoDOBSave();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/autoDOBSave", e.getMessage()), e);
		}
		// Reached only when autoDOBSave threw a RemoteException.
		return false;
	}

	protected void setInterface(tcORC ioServerORC)
	{
		this.ioServerORC = ioServerORC;
		super.setInterface(this.ioServerORC);
	}

	public void suspendChildOrcs()
	{
		try
		{
			ioServerORC.suspendChildOrcs();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/suspendChildOrcs", e.getMessage()), e);
		}
	}

	public void cancelChildOrcs()
	{
		try
		{
			ioServerORC.cancelChildOrcs();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/cancelChildOrcs", e.getMessage()), e);
		}
	}

	/**
	 * Always passes the fixed value "P" to the server, so callers cannot choose another.
	 */
	public void reactivateChildOrcs()
	{
		try
		{
			ioServerORC.reactivateChildOrcs("P");
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORCClient/reactivateChildOrcs", e.getMessage()), e);
		}
	}

	protected tcORC ioServerORC;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

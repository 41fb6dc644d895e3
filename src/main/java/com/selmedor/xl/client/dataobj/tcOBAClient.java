/*
 * Wraps a remote tcOBA link data object and adds priority changes on top of the base link
 * behaviour. The constructor binds, stores the stub, replaces null arguments with empty values and
 * initializes with the field name and extension. The three priority methods then forward straight
 * to the stub. Every remote call here logs a RemoteException and returns normally, so a caller is
 * never told that a call failed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOBA;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOBAClient extends tcLinkDataObjClient
{

	protected tcOBAClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcOBAClient(tcDataSet parentDataSet, String strFieldName, String strOAExtension, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOBA)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strOAExtension == null)
			strOAExtension = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerOBA.LinkDataObj_initialize(new String[] {
				strFieldName, strOAExtension
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBAClient/tcOBAClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcOBA ioServerOBA)
	{
		this.ioServerOBA = ioServerOBA;
		super.setInterface(this.ioServerOBA);
	}

	public void increasePriority()
	{
		try
		{
			ioServerOBA.increasePriority();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBAClient/increasePriority", e.getMessage()), e);
		}
	}

	public void decreasePriority()
	{
		try
		{
			ioServerOBA.decreasePriority();
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBAClient/decreasePriority", e.getMessage()), e);
		}
	}

	/**
	 * No range check is made here, and i is sent to the server exactly as given.
	 */
	public void setPriority(int i)
	{
		try
		{
			ioServerOBA.setPriority(i);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBAClient/setPriority", e.getMessage()), e);
		}
	}

	protected tcOBA ioServerOBA;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

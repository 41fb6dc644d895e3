/*
 * Wraps a remote tcMSG object for one parent data set. The constructor binds to the server, stores
 * the typed stub through setInterface, replaces any null argument with an empty string or empty
 * array, and then calls LinkDataObj_initialize. A RemoteException from that call is logged and not
 * rethrown, so the object is built even when the server was not initialized.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMSG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcMSGClient extends tcLinkDataObjClient
{

	/**
	 * Does not bind, so ioServerMSG stays null until a subclass or caller invokes setInterface.
	 */
	protected tcMSGClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcMSGClient(tcDataSet parentDataSet, String strFieldName, String strMessageContent, String strMessageExtension, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcMSG)bindToServer());
		if(strMessageContent == null)
			strMessageContent = "";
		if(strFieldName == null)
			strFieldName = "";
		if(strMessageExtension == null)
			strMessageExtension = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerMSG.LinkDataObj_initialize(new String[] {
				strFieldName, strMessageContent, strMessageExtension
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMSGClient/tcMSGClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcMSG ioServerMSG)
	{
		this.ioServerMSG = ioServerMSG;
		super.setInterface(ioServerMSG);
	}

	protected tcMSG ioServerMSG;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

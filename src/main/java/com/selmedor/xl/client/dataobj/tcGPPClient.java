/*
 * Wraps a remote tcGPP link object that is initialized with a key value, a key name and a byte
 * payload. These are packed into a two-element key array with the value first. Null arguments
 * become empty values before the remote call, and a RemoteException is logged rather than thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcGPP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcLinkDataObjClient

public class tcGPPClient extends tcLinkDataObjClient
{

	public tcGPPClient(tcDataSet ioDataSet, String ioKeyFieldValue, String ioKeyFieldName, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcGPP)bindToServer());
		if(ioKeyFieldValue == null)
			ioKeyFieldValue = "";
		if(ioKeyFieldName == null)
			ioKeyFieldName = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			String keyValues[] = {
					ioKeyFieldValue, ioKeyFieldName
			};
			ioServerGPP.LinkDataObj_initialize(keyValues, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPPClient/tcGPPClient", re.getMessage()), re);
		}
	}

	/**
	 * Keeps the reference here and hands the same reference to the superclass setInterface, so
	 * both levels call the same remote object.
	 */
	protected void setInterface(tcGPP ioServer)
	{
		ioServerGPP = ioServer;
		super.setInterface(ioServerGPP);
	}

	protected tcGPP ioServerGPP;

 protected tcGPPClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

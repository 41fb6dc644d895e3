/*
 * Wraps a remote tcGPY link object that is initialized from a key value, a key name and a byte
 * payload. The public constructor works in a fixed order: parent setup, binding and storing the
 * interface, replacing nulls with empty values, then calling LinkDataObj_initialize and logging
 * any RemoteException.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcGPY;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcLinkDataObjClient

public class tcGPYClient extends tcLinkDataObjClient
{

	public tcGPYClient(tcDataSet ioDataSet, String koKeyValue, String koKeyName, byte koData[])
	{
		super(ioDataSet);
		setInterface((tcGPY)bindToServer());
		if(koKeyValue == null)
			koKeyValue = "";
		if(koKeyName == null)
			koKeyName = "";
		if(koData == null)
			koData = new byte[0];
		try
		{
			String keyValues[] = {
					koKeyValue, koKeyName
			};
			ioServerGPY.LinkDataObj_initialize(keyValues, koData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPYClient/tcGPYClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcGPY ioServer)
	{
		ioServerGPY = ioServer;
		super.setInterface(ioServerGPY);
	}

	/**
	 * Private, unlike the matching field in most peer classes, so a subclass cannot read it
	 * directly.
	 */
	private tcGPY ioServerGPY;

 protected tcGPYClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

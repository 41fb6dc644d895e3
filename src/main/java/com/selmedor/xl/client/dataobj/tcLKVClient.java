/*
 * Wraps a remote tcLKV object and initializes it through LKV_initialize with one key value and a
 * byte payload. Null inputs are replaced with an empty string or empty array first. A
 * RemoteException is logged and not propagated, so construction completes either way.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcLKV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcLKVClient extends tcTableDataObjClient
{

	public tcLKVClient(tcDataSet ioDataSet, String ioKeyValue, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcLKV)bindToServer());
		if(ioKeyValue == null)
			ioKeyValue = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerLKV.LKV_initialize(ioKeyValue, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLKVClient/tcLKVClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcLKV intf)
	{
		ioServerLKV = intf;
		super.setInterface(ioServerLKV);
	}

	/**
	 * Private, so a subclass cannot read this reference directly.
	 */
	private tcLKV ioServerLKV;

 protected tcLKVClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

/*
 * Wraps a remote tcLOC object and initializes it with one key value and a byte payload through
 * initialize. Nulls become an empty string or empty array before the call. A RemoteException is
 * logged and not propagated, so the constructor always returns normally after that step.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcLOC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcLOCClient extends tcTableDataObjClient
{

	public tcLOCClient(tcDataSet ioDataSet, String ioKeyValue, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcLOC)bindToServer());
		if(ioKeyValue == null)
			ioKeyValue = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerLOC.initialize(ioKeyValue, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLOCClient/tcLOCClient", re.getMessage()), re);
		}
	}

	/**
	 * Keeps the typed reference for this class and passes the same object up to the superclass
	 * setInterface.
	 */
	protected void setInterface(tcLOC intf)
	{
		ioServerLOC = intf;
		super.setInterface(ioServerLOC);
	}

	protected tcLOC ioServerLOC;

 protected tcLOCClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

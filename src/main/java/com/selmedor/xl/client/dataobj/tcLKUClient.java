/*
 * Wraps a remote tcLKU object and initializes it through LKU_initialize with one key value and a
 * byte payload, using an empty string or empty array in place of null. A RemoteException during
 * initialization is logged and not rethrown, so the client is still constructed even if the remote
 * initialization failed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcLKU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcLKUClient extends tcTableDataObjClient
{

	public tcLKUClient(tcDataSet ioDataSet, String ioKeyValue, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcLKU)bindToServer());
		if(ioKeyValue == null)
			ioKeyValue = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerLKU.LKU_initialize(ioKeyValue, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLKUClient/tcLKUClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcLKU intf)
	{
		ioServerLKU = intf;
		super.setInterface(ioServerLKU);
	}

	protected tcLKU ioServerLKU;

 protected tcLKUClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

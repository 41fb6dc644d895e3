/*
 * Wraps a remote tcEVT object that is initialized with one key name and a byte payload. The public
 * constructor binds to the server, stores the interface here and in the parent through
 * setInterface, then calls initialize. A RemoteException from that call is only logged, so
 * construction still completes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcEVT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcEVTClient extends tcTableDataObjClient
{

	public tcEVTClient(tcDataSet ds, String keyName, byte keyValue[])
	{
		super(ds);
		setInterface((tcEVT)bindToServer());
		// A null key name or null data is replaced with an empty string or empty array, so the
		// remote initialize never receives null.
		if(keyName == null)
			keyName = "";
		if(keyValue == null)
			keyValue = new byte[0];
		try
		{
			ioServerEVT.initialize(keyName, keyValue);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVTClient/tcEVTClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcEVT ioServer)
	{
		ioServerEVT = ioServer;
		super.setInterface(ioServerEVT);
	}

	protected tcEVT ioServerEVT;

	 protected tcEVTClient(tcDataSet ioDataSet)
	 {
	     super(ioDataSet);
	 }
	  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
	
}

/*
 * Wraps a remote tcLocation business object and initializes it through Location_initialize with
 * two keys and two separate byte payloads. Each of the four arguments is replaced with an empty
 * string or empty array when null, and a RemoteException is logged instead of thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcLocation;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcBusinessObjClient

public class tcLocationClient extends tcBusinessObjClient
{

	public tcLocationClient(tcDataSet ioDataSet, String ioKey1, String ioKey2, byte ioData1[], byte ioData2[])
	{
		super(ioDataSet);
		setInterface((tcLocation)bindToServer());
		if(ioKey1 == null)
			ioKey1 = "";
		if(ioKey2 == null)
			ioKey2 = "";
		if(ioData1 == null)
			ioData1 = new byte[0];
		if(ioData2 == null)
			ioData2 = new byte[0];
		try
		{
			// Arguments are passed as key1, key2, data1, data2; nothing is packed into an array,
			// unlike the link clients.
			ioServerLocation.Location_initialize(ioKey1, ioKey2, ioData1, ioData2);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLocationClient/tcLocationClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcLocation ioServer)
	{
		ioServerLocation = ioServer;
		super.setInterface(ioServerLocation);
	}

	protected tcLocation ioServerLocation;

 protected tcLocationClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

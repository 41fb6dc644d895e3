/*
 * Wraps a remote tcMEV object and initializes it through MEV_initialize with three separate string
 * keys and a byte payload. Null keys first become empty strings and null data an empty array. A
 * RemoteException is logged, not propagated.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMEV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcMEVClient extends tcTableDataObjClient
{

	public tcMEVClient(tcDataSet ioDataSet, String ioKey1, String ioKey2, String ioKey3, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcMEV)bindToServer());
		if(ioKey1 == null)
			ioKey1 = "";
		if(ioKey3 == null)
			ioKey3 = "";
		if(ioKey2 == null)
			ioKey2 = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			// The keys are passed as individual arguments in the order 1, 2, 3, whatever order the
			// null checks ran in.
			ioServerMEV.MEV_initialize(ioKey1, ioKey2, ioKey3, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMEVClient/tcMEVClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcMEV intf)
	{
		ioServerMEV = intf;
		super.setInterface(ioServerMEV);
	}

	private tcMEV ioServerMEV;

	 protected tcMEVClient(tcDataSet ioDataSet)
	 {
	     super(ioDataSet);
	 }
	  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

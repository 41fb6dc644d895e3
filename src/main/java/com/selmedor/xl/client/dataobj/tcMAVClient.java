/*
 * Wraps a remote tcMAV link object that is initialized with three string keys and a byte payload.
 * The keys are set to empty strings when null and packed into a three-element array in argument
 * order before LinkDataObj_initialize. Remote errors are only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMAV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcLinkDataObjClient

public class tcMAVClient extends tcLinkDataObjClient
{

	public tcMAVClient(tcDataSet ioDataSet, String ioKey1, String ioKey2, String ioKey3, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcMAV)bindToServer());
		// The null checks run in reverse key order, which does not change the result, because the
		// array is built afterward from key1, key2, key3.
		if(ioKey3 == null)
			ioKey3 = "";
		if(ioKey2 == null)
			ioKey2 = "";
		if(ioKey1 == null)
			ioKey1 = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			String ioKeyValues[] = {
					ioKey1, ioKey2, ioKey3
			};
			ioServerMAV.LinkDataObj_initialize(ioKeyValues, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMAVClient/tcMAVClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcMAV intf)
	{
		ioServerMAV = intf;
		super.setInterface(ioServerMAV);
	}

	protected tcMAV ioServerMAV;

 protected tcMAVClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

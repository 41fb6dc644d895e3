/*
 * Wraps a remote tcFUG link object that is initialized with two string keys and a byte payload.
 * The keys are packed in argument order into a two-element array for LinkDataObj_initialize, and
 * remote failures are logged rather than rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcFUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcLinkDataObjClient

public class tcFUGClient extends tcLinkDataObjClient
{

	public tcFUGClient(tcDataSet ioDataSet, String ioKey1, String ioKey2, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcFUG)bindToServer());
		if(ioKey1 == null)
			ioKey1 = "";
		if(ioKey2 == null)
			ioKey2 = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			String ioKeyValues[] = {
					ioKey1, ioKey2
			};
			ioServerFUG.LinkDataObj_initialize(ioKeyValues, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFUGClient/tcFUGClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcFUG intf)
	{
		ioServerFUG = intf;
		super.setInterface(ioServerFUG);
	}

	protected tcFUG ioServerFUG;

 /**
  * Runs only the parent setup, with no binding or initialization, so a subclass can bind its own
  * interface type.
  */
 protected tcFUGClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

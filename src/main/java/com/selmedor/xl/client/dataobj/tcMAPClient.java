/*
 * Wraps a remote tcMAP object and initializes it through MAP_initialize with one key value and a
 * byte payload. Null inputs become an empty string or empty array first. A RemoteException is
 * logged and not rethrown, so the object is constructed even if initialization failed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMAP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcMAPClient extends tcTableDataObjClient
{

	public tcMAPClient(tcDataSet ioDataSet, String ioKeyValue, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcMAP)bindToServer());
		if(ioKeyValue == null)
			ioKeyValue = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerMAP.MAP_initialize(ioKeyValue, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMAPClient/tcMAPClient", re.getMessage()), re);
		}
	}

	/**
	 * Keeps the typed reference here and passes the same object to the superclass setInterface.
	 */
	protected void setInterface(tcMAP intf)
	{
		ioServerMAP = intf;
		super.setInterface(ioServerMAP);
	}

	protected tcMAP ioServerMAP;

	 protected tcMAPClient(tcDataSet ioDataSet)
	 {
	     super(ioDataSet);
	 }
	  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

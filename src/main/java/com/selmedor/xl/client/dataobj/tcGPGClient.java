/*
 * Wraps a remote tcGPG link object, initializes it from a key value, a key name and a byte
 * payload, and forwards priority operations to it. Every method catches RemoteException, logs it
 * under its own class/method label and returns normally, so callers get no signal that a remote
 * call failed. A constructor must set the interface before any priority method is used, because
 * each one dereferences ioServerGPG.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcGPG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcLinkDataObjClient

public class tcGPGClient extends tcLinkDataObjClient
{

	public tcGPGClient(tcDataSet ioDataSet, String ioKeyFieldValue, String ioKeyFieldName, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcGPG)bindToServer());
		if(ioKeyFieldValue == null)
			ioKeyFieldValue = "";
		if(ioKeyFieldName == null)
			ioKeyFieldName = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			// The array holds the value first and the name second, following the parameter order.
			String keyValues[] = {
					ioKeyFieldValue, ioKeyFieldName
			};
			ioServerGPG.LinkDataObj_initialize(keyValues, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPGClient/tcGPGClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcGPG ioServer)
	{
		ioServerGPG = ioServer;
		super.setInterface(ioServerGPG);
	}

	public void increasePriority()
	{
		try
		{
			ioServerGPG.increasePriority();
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPGClient/increasePriority", re.getMessage()), re);
		}
	}

	public void decreasePriority()
	{
		try
		{
			ioServerGPG.decreasePriority();
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPGClient/decreasePriority", re.getMessage()), re);
		}
	}

	/**
	 * No range check is done here; the int is passed on exactly as given.
	 */
	public void setPriority(int ioNewPriority)
	{
		try
		{
			ioServerGPG.setPriority(ioNewPriority);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPGClient/setPriority", re.getMessage()), re);
		}
	}

	public void dontUpdatePriorities()
	{
		try
		{
			ioServerGPG.dontUpdatePriorities();
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGPGClient/dontUpdatePriorities", re.getMessage()), re);
		}
	}

	protected tcGPG ioServerGPG;

 /**
  * Skips binding and initialization, so ioServerGPG stays null until a subclass calls
  * setInterface.
  */
 protected tcGPGClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

/*
 * Wraps a remote tcMIL object, initializes it with two keys and a byte payload, and exposes the
 * remote create-default-statuses flag. The two-key constructor delegates with an empty payload.
 * Every remote call logs a RemoteException and returns normally instead of throwing.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMIL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// Referenced classes of package com.selmedor.xl.client.dataobj:
//            tcTableDataObjClient

public class tcMILClient extends tcTableDataObjClient
{

	public tcMILClient(tcDataSet ioDataSet, String ioKey1, String ioKey2)
	{
		// An empty payload is passed in, so this path initializes with keys only.
		this(ioDataSet, ioKey1, ioKey2, new byte[0]);
	}

	public tcMILClient(tcDataSet ioDataSet, String ioKey1, String ioKey2, byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcMIL)bindToServer());
		if(ioKey1 == null)
			ioKey1 = "";
		if(ioKey2 == null)
			ioKey2 = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerMIL.MIL_initialize(ioKey1, ioKey2, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMILClient/tcMILClient", re.getMessage()), re);
		}
	}

	public boolean isCreateDefaultStatuses()
	{
		try
		{
			return ioServerMIL.isCreateDefaultStatuses();
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMILClient/isCreateDefaultStatuses", re.getMessage()), re);
		}
		// Reached only when the remote call threw, so a false result can mean either that the flag
		// is off or that the server could not be read.
		return false;
	}

	public void setCreateDefaultStatuses(boolean ioCreateDefaultStatuses)
	{
		try
		{
			// A failed set is only logged, so the remote flag may keep its old value and the
			// caller gets no error.
			ioServerMIL.setCreateDefaultStatuses(ioCreateDefaultStatuses);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMILClient/setCreateDefaultStatuses", re.getMessage()), re);
		}
	}

	protected void setInterface(tcMIL intf)
	{
		ioServerMIL = intf;
		super.setInterface(ioServerMIL);
	}

	protected tcMIL ioServerMIL;

 protected tcMILClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

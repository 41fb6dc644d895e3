/*
 * Base client for remote link objects that are keyed by an array of values instead of a single
 * key. Its constructors bind to a tcLinkDataObjectIntf and call LinkDataObj_initialize, and
 * setKeyNames forwards a name array to the same remote object. The subclasses shown here use the
 * protected one-argument constructor and then bind their own interface type.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.databeansimpl.tcLinkDataObjectIntf;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcLinkDataObjClient extends tcTableDataObjClient
{

	public tcLinkDataObjClient(tcDataSet ioDataSet, String ioKeyValues[])
	{
		this(ioDataSet, ioKeyValues, new byte[0]);
	}

	public tcLinkDataObjClient(tcDataSet ioDataSet, String ioKeyValues[], byte ioData[])
	{
		super(ioDataSet);
		setInterface((tcLinkDataObjectIntf)bindToServer());
		// A null key array becomes an empty array, so initialization still runs, with no keys.
		if(ioKeyValues == null)
			ioKeyValues = new String[0];
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerLinkDataObj.LinkDataObj_initialize(ioKeyValues, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLinkDataObjClient/tcLinkDataObjClient", re.getMessage()), re);
		}
	}

	public void setKeyNames(String ikeyNames[])
	{
		// A null name array is sent as an empty array, and a remote failure is only logged.
		if(ikeyNames == null)
			ikeyNames = new String[0];
		try
		{
			ioServerLinkDataObj.setKeyNames(ikeyNames);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLinkDataObjClient/setKeyNames", re.getMessage()), re);
		}
	}

	protected void setInterface(tcLinkDataObjectIntf intf)
	{
		ioServerLinkDataObj = intf;
		super.setInterface(ioServerLinkDataObj);
	}

	protected tcLinkDataObjectIntf ioServerLinkDataObj;

 protected tcLinkDataObjClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

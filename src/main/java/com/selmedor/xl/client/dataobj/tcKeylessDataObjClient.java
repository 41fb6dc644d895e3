/*
 * Wraps a remote tcKeylessDataObjectIntf that is initialized with a single key value and a byte
 * payload. The two-argument constructor delegates with an empty payload. The three-argument
 * constructor binds, replaces null inputs with empty values and calls initialize, logging a
 * RemoteException rather than rethrowing it.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.databeansimpl.tcKeylessDataObjectIntf;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcKeylessDataObjClient extends tcTableDataObjClient
{

	public tcKeylessDataObjClient(tcDataSet ioDataSet, String ioKeyValue)
	{
		this(ioDataSet, ioKeyValue, new byte[0]);
	}

	public tcKeylessDataObjClient(tcDataSet ioDataSet, String ioKeyValue, byte ioData[])
	{
		super(ioDataSet);
		// The cast throws ClassCastException if the bound object does not implement
		// tcKeylessDataObjectIntf.
		setInterface((tcKeylessDataObjectIntf)bindToServer());
		if(ioKeyValue == null)
			ioKeyValue = "";
		if(ioData == null)
			ioData = new byte[0];
		try
		{
			ioServerKeylessDataObj.initialize(ioKeyValue, ioData);
		}
		catch(RemoteException re)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcKeylessDataObjClient/tcKeylessDataObjClient", re.getMessage()), re);
		}
	}

	protected void setInterface(tcKeylessDataObjectIntf ioServer)
	{
		ioServerKeylessDataObj = ioServer;
		super.setInterface(ioServerKeylessDataObj);
	}

	protected tcKeylessDataObjectIntf ioServerKeylessDataObj;

 protected tcKeylessDataObjClient(tcDataSet ioDataSet)
 {
     super(ioDataSet);
 }
  	private static Logger logger 	= Logger.getLogger("Xellerate.JavaClient");
}

/*
 * Binds a client to a remote tcTLG object and initializes it with a log event string and XML
 * bytes. Two public constructors exist, and the four-string one delegates to the two-argument one
 * with an empty byte array. A RemoteException during initialization is logged and the object is
 * still built.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTLG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTLGClient extends tcTableDataObjClient
{

	public tcTLGClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
							String isLogEvent, String isTXStatus, 
							String isServer, String isTXRoute)
    {
		// An empty array is passed rather than null, though the target constructor would map null
		// to an empty array anyway.
		this(ioTcDataSet, isLogEvent, new byte[0]);
    }

    public tcTLGClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
							String isLogEvent, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTLG)bindToServer());
		if (isLogEvent == null)
			isLogEvent = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTLG.initialize(isLogEvent, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTLGClient/tcTLGClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcTLGClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTLG tlg)
    {
        ioServerTLG = tlg;
        super.setInterface(ioServerTLG);
    }

    protected tcTLG ioServerTLG;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

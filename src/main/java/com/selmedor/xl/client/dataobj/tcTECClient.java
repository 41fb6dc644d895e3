/*
 * Binds a client to a remote tcTEC object, under tcOrderItemInfoClient, and initializes it with a
 * property XML file name, a name and XML bytes. Nulls become empty values before the call, and a
 * RemoteException is logged and swallowed, so the constructor returns normally after a remote
 * failure.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTEC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTECClient extends tcOrderItemInfoClient
{

	public tcTECClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
							String isTECPropertyXmlFile,
							String isTECName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTEC)bindToServer());
		if (isTECPropertyXmlFile == null)
			isTECPropertyXmlFile = "";
		if (isTECName == null)
			isTECName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTEC.TEC_initialize(isTECPropertyXmlFile, 
										isTECName, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTECClient/tcTECClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcTECClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTEC tec)
    {
        // Stored before delegating upward so TEC_initialize in the constructor can reach the
        // server through this field.
        ioServerTEC = tec;
        super.setInterface(ioServerTEC);
    }

    protected tcTEC ioServerTEC;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Client for a remote tcTOS object: the public constructor binds, stores the typed reference via
 * setInterface, then sends a name and XML bytes to initialize, with nulls replaced by "" and an
 * empty array. A RemoteException is logged with the method tag and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTOS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTOSClient extends tcTableDataObjClient
{

	public tcTOSClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isTOSName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        // Must precede initialize because that call uses ioServerTOS, which setInterface fills.
        setInterface((tcTOS)bindToServer());
		if (isTOSName == null)
			isTOSName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTOS.initialize(isTOSName, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTOSClient/tcTOSClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcTOSClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTOS tos)
    {
        ioServerTOS = tos;
        super.setInterface(ioServerTOS);
    }

    protected tcTOS ioServerTOS;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

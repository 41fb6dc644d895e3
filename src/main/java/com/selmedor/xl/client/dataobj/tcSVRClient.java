/*
 * Wraps a remote tcSVR server object for client use: the public constructor binds to the server,
 * records the typed reference through setInterface, then sends the process object name and XML
 * bytes to SVR_initialize. A RemoteException during that call is logged and swallowed, so
 * construction still completes without the caller learning of the failure.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcSVR;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSVRClient extends tcTableDataObjClient
{

	public tcSVRClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
					   String isProcessObjName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        // Must run before SVR_initialize, since that call goes through the ioServerSVR field set
        // here.
        setInterface((tcSVR)bindToServer());
		if (isProcessObjName == null)
			isProcessObjName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerSVR.SVR_initialize(isProcessObjName, aobXmlData);
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcSVRClient/tcSVRClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcSVRClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcSVR serversvr)
    {
        ioServerSVR = serversvr;
        super.setInterface(serversvr);
    }

    private tcSVR ioServerSVR;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");
}

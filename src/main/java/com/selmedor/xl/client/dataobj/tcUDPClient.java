/*
 * Client wrapper for a remote tcUDP object initialized as a link data object from a property XML
 * file name, a value XML file name and XML bytes. The constructor binds, stores the reference
 * through setInterface, normalizes nulls and logs any RemoteException instead of passing it on.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcUDP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUDPClient extends tcLinkDataObjClient
{

	public tcUDPClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isUDPropertyXmlFile, 
									String isValueXmlFile, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcUDP)bindToServer());
		if (isUDPropertyXmlFile == null)
			isUDPropertyXmlFile = "";
		if (isValueXmlFile == null)
			isValueXmlFile = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            // Two-slot array, property file then value file, each non-null after the checks above.
            ioServerUDP.LinkDataObj_initialize(new String[]{
						isUDPropertyXmlFile, isValueXmlFile}, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUDPClient/tcUDPClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcUDPClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcUDP udp)
    {
        ioServerUDP = udp;
        super.setInterface(ioServerUDP);
    }

    protected tcUDP ioServerUDP;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

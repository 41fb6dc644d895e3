/*
 * Client wrapper that binds to a remote tcTDV object and initializes it as a link data object from
 * property and value XML file names, a description and XML bytes. setInterface keeps the typed
 * reference and passes it up to the parent; a RemoteException from initialization is logged, not
 * rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTDV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTDVClient extends tcLinkDataObjClient
{

    public tcTDVClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isTDVPropertyXmlFile, 
									String isTDVValueXmlFile,
									String isDesc, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTDV)bindToServer());
		if (isTDVPropertyXmlFile == null)
			isTDVPropertyXmlFile = "";
		if (isTDVValueXmlFile == null)
			isTDVValueXmlFile = "";
		if (isDesc == null)
			isDesc = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            // Slots are property file, value file, then description, each already non-null after
            // the checks above.
            ioServerTDV.LinkDataObj_initialize(new String[]{
						isTDVPropertyXmlFile, isTDVValueXmlFile,
						isDesc}, aobXmlData);
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTDVClient/tcTDVClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	/**
	 * Makes no bind and no initialize call; ioServerTDV stays null until setInterface is called.
	 */
	protected tcTDVClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTDV tdv)
    {
        ioServerTDV = tdv;
        super.setInterface(ioServerTDV);
    }

    protected tcTDV ioServerTDV;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Client for a remote tcTIM object: the constructor binds, keeps the typed reference and calls
 * TIM_initialize with a test XML file name, an entity event XML file name, a name and XML bytes.
 * Nulls are replaced by empty strings or an empty array first, and remote failures only produce a
 * log entry.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTIM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTIMClient extends tcTableDataObjClient
{

	public tcTIMClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isTestXmlFile, 
									String isEntityEventXmlFile,
									String isTIMName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTIM)bindToServer());
		if (isTestXmlFile == null)
			isTestXmlFile = "";
		if (isEntityEventXmlFile == null)
			isEntityEventXmlFile = "";
		if (isTIMName == null)
			isTIMName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTIM.TIM_initialize(isTestXmlFile, isEntityEventXmlFile,
										isTIMName, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTIMClient/tcTIMClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	/**
	 * Makes no bind and no TIM_initialize call; ioServerTIM stays null until setInterface is
	 * called.
	 */
	protected tcTIMClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTIM tim)
    {
        ioServerTIM = tim;
        super.setInterface(ioServerTIM);
    }

    protected tcTIM ioServerTIM;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Client for a remote tcTSK object, initialized with a task name and XML bytes through
 * TSK_initialize. The constructor binds first, stores the reference with setInterface, replaces
 * nulls with empty values, and logs rather than rethrows a RemoteException, leaving a constructed
 * client whether or not initialization reached the server.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTSK;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTSKClient extends tcTableDataObjClient
{

	public tcTSKClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isTaskName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTSK)bindToServer());
		if (isTaskName == null)
			isTaskName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTSK.TSK_initialize(isTaskName, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTSKClient/tcTSKClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	/**
	 * No bind or initialize here; ioServerTSK stays null until setInterface is called.
	 */
	protected tcTSKClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTSK tsk)
    {
        ioServerTSK = tsk;
        super.setInterface(ioServerTSK);
    }

    protected tcTSK ioServerTSK;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Client for a remote tcTaskInstance object whose only public operation fetches a new task
 * instance string from the server. Construction binds and stores the typed reference but makes no
 * initialize call, unlike the clients built from a name or XML data.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTaskInstance;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTaskInstanceClient extends tcTableDataObjClient
{

    public tcTaskInstanceClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
        setInterface((tcTaskInstance)bindToServer());
    }

    public String getNewTaskInstance()
    {
        String newTaskInstance;
        try
        {
            newTaskInstance = ioServerTaskInstance.getNewTaskInstance();
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTaskInstanceClient/getNewTaskInstance",
					aoRemoteException.getMessage()), aoRemoteException);
            // Null is the failure signal after the RemoteException is logged.
            return null;
        }
        return newTaskInstance;
    }

    protected void setInterface(tcTaskInstance taskinstance)
    {
        ioServerTaskInstance = taskinstance;
        super.setInterface(ioServerTaskInstance);
    }

    protected tcTaskInstance ioServerTaskInstance;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

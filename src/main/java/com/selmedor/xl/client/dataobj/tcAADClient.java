/*
 * Binds a tcAAD server object, then initializes it with a task name, an action adapter and
 * parameter bytes, with nulls replaced first. The constructor must bind before it initializes,
 * because the initialize call goes through the reference that setInterface stores.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcAAD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcLinkDataObjClient

public class tcAADClient extends tcLinkDataObjClient
{

    protected tcAADClient(tcDataSet i)
    {
        super(i);
    }

    public tcAADClient(tcDataSet i, String taskName, String actionAdapter, byte parameters[])
    {
        super(i);
        // Must come before LinkDataObj_initialize, since ioServerAAD is only assigned inside
        // setInterface and would still be null otherwise.
        setInterface((tcAAD)bindToServer());
        // Null strings become "" and null bytes an empty array, so the server never gets null; a
        // null taskName arrives as "".
        if(taskName == null)
            taskName = "";
        if(actionAdapter == null)
            actionAdapter = "";
        if(parameters == null)
            parameters = new byte[0];
        try
        {
            ioServerAAD.LinkDataObj_initialize(new String[] {
                taskName, actionAdapter
            }, parameters);
        }
        catch(RemoteException re)
        {
            // A remote failure is only logged, so the object is built bound but not initialized.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAADClient/tcAADClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcAAD iServer)
    {
        ioServerAAD = iServer;
        super.setInterface(ioServerAAD);
    }

    protected tcAAD ioServerAAD;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

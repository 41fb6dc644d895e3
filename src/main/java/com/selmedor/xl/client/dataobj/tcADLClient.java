/*
 * Binds a tcADL server object and initializes it with an adapter name, a task ID and parameter
 * bytes, with nulls replaced first. The bind has to come first, because ADL_initialize uses the
 * reference that setInterface stores.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcADLClient extends tcTableDataObjClient
{

    protected tcADLClient(tcDataSet i)
    {
        super(i);
    }

    public tcADLClient(tcDataSet i, String adapterName, String taskID, byte parameters[])
    {
        super(i);
        // Runs first, because ioServerADL stays null until setInterface assigns it.
        setInterface((tcADL)bindToServer());
        // Null strings become "" and null parameters an empty array before the remote call.
        if(adapterName == null)
            adapterName = "";
        if(taskID == null)
            taskID = "";
        if(parameters == null)
            parameters = new byte[0];
        try
        {
            ioServerADL.ADL_initialize(adapterName, taskID, parameters);
        }
        catch(RemoteException re)
        {
            // The remote failure is swallowed after logging, with no exception reaching the
            // caller.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADLClient/tcADLClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcADL iADL)
    {
        ioServerADL = iADL;
        super.setInterface(ioServerADL);
    }

    protected tcADL ioServerADL;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Binds a tcAAP server object and initializes it with folder, task name, application, object type
 * and subkey bytes, replacing nulls first. The typed reference is kept in ioServerAAP, and the
 * same object is also handed to the base class's setInterface.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcAAP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcAAPClient extends tcTableDataObjClient
{

    protected tcAAPClient(tcDataSet i)
    {
        // This constructor neither binds nor initializes, so ioServerAAP stays null until
        // setInterface is called.
        super(i);
    }

    public tcAAPClient(tcDataSet i, String folder, String taskName, String application, String objectType, byte subkey[])
    {
        super(i);
        // Runs before AAP_initialize, which reads ioServerAAP as set by setInterface.
        setInterface((tcAAP)bindToServer());
        // Each null string becomes "" and a null subkey an empty array, so all five remote
        // arguments are non-null.
        if(folder == null)
            folder = "";
        if(taskName == null)
            taskName = "";
        if(application == null)
            application = "";
        if(objectType == null)
            objectType = "";
        if(subkey == null)
            subkey = new byte[0];
        try
        {
            ioServerAAP.AAP_initialize(folder, taskName, application, objectType, subkey);
        }
        catch(RemoteException re)
        {
            // The failure is logged and swallowed, so the caller gets an uninitialized object with
            // no exception.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAPClient/tcAAPClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcAAP iServer)
    {
        ioServerAAP = iServer;
        super.setInterface(iServer);
    }

    private tcAAP ioServerAAP;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Binds a tcACS server object and initializes it with a scheduler name, a database adapter and job
 * parameter bytes, with nulls replaced before the remote call. Binding happens first, because
 * initialize goes through the reference that setInterface stores.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcACS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcLinkDataObjClient

public class tcACSClient extends tcLinkDataObjClient
{

    protected tcACSClient(tcDataSet i)
    {
        super(i);
    }

    public tcACSClient(tcDataSet i, String scheduler, String dbAdapter, byte dbJobParameters[])
    {
        super(i);
        // Must run before LinkDataObj_initialize, because ioServerACS is null until setInterface
        // assigns it.
        setInterface((tcACS)bindToServer());
        // Nulls become "" or an empty array, so both strings and the bytes are always non-null on
        // the server side.
        if(scheduler == null)
            scheduler = "";
        if(dbAdapter == null)
            dbAdapter = "";
        if(dbJobParameters == null)
            dbJobParameters = new byte[0];
        try
        {
            ioServerACS.LinkDataObj_initialize(new String[] {
                scheduler, dbAdapter
            }, dbJobParameters);
        }
        catch(RemoteException re)
        {
            // The remote failure is logged and not rethrown, so the caller cannot tell that
            // initialization failed.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACSClient/tcACSClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcACS iACS)
    {
        ioServerACS = iACS;
        super.setInterface(ioServerACS);
    }

    protected tcACS ioServerACS;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

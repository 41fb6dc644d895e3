/*
 * Binds a tcADS server object and initializes it with a scheduler name, an adapter name and
 * parameter bytes, replacing nulls first. The bind must come first, because ADS_initialize uses
 * the reference stored by setInterface.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcADSClient extends tcTableDataObjClient
{

    protected tcADSClient(tcDataSet i)
    {
        super(i);
    }

    public tcADSClient(tcDataSet i, String scheduler, String adapterName, byte parameters[])
    {
        super(i);
        // Must run before ADS_initialize, because ioServerADS is null until setInterface assigns
        // it.
        setInterface((tcADS)bindToServer());
        // Null strings become "" and a null byte array an empty one before the remote call.
        if(scheduler == null)
            scheduler = "";
        if(adapterName == null)
            adapterName = "";
        if(parameters == null)
            parameters = new byte[0];
        try
        {
            ioServerADS.ADS_initialize(scheduler, adapterName, parameters);
        }
        catch(RemoteException re)
        {
            // Logged only: the caller gets a constructed object whose server side was never
            // initialized.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADSClient/tcADSClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcADS iADS)
    {
        ioServerADS = iADS;
        super.setInterface(ioServerADS);
    }

    protected tcADS ioServerADS;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

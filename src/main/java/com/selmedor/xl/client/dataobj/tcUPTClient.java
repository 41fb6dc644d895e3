/*
 * Wraps a server-side tcUPT table object. The public constructor binds, stores the stub through
 * setInterface, replaces a null option string or user array with empty values and calls
 * initialize. Remote failures there are logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUPT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUPTClient extends tcTableDataObjClient
{
    private tcUPT ioServerUPT;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcUPTClient(tcDataSet iDataSet)
    {
        super(iDataSet);
    }

    public tcUPTClient(tcDataSet iDataSet, String iSiOption, byte iUser[])
    {
        super(iDataSet);
        setInterface((tcUPT)bindToServer());
        if(iSiOption == null)
            iSiOption = "";
        if(iUser == null)
            iUser = new byte[0];
        try
        {
            // After the null checks, both arguments are non-null when they reach the server.
            ioServerUPT.initialize(iSiOption, iUser);
        }
        catch(RemoteException re)
        {
             logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUPTClient/tcUPTClient", re.getMessage()), re);
        }
    }

    /**
     * Records the typed stub and passes it to the superclass so both share one server object.
     */
    protected void setInterface(tcUPT iInterface)
    {
        ioServerUPT = iInterface;
        super.setInterface(ioServerUPT);
    }
}

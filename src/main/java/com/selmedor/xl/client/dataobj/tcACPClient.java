/*
 * Binds a tcACP server object and initializes it through LinkDataObj_initialize with two strings
 * and a byte array, replacing nulls first. The shorter public constructor delegates to the full
 * one with no parameter bytes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcACP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcLinkDataObjClient

public class tcACPClient extends tcLinkDataObjClient
{

    protected tcACPClient(tcDataSet i)
    {
        super(i);
    }

    public tcACPClient(tcDataSet i, String prc, String pv)
    {
        // The second string passes through as the adapter argument, and an empty byte array is
        // sent as the parameters.
        this(i, prc, pv, new byte[0]);
    }

    public tcACPClient(tcDataSet i, String prc, String adapter, byte param[])
    {
        super(i);
        // Must precede the initialize call, since ioServerACP is only assigned in setInterface.
        setInterface((tcACP)bindToServer());
        if(prc == null)
            prc = "";
        if(adapter == null)
            adapter = "";
        if(param == null)
            param = new byte[0];
        try
        {
            // The strings go in the order prc, adapter, and the server receives them in that
            // position.
            ioServerACP.LinkDataObj_initialize(new String[] {
                prc, adapter
            }, param);
        }
        catch(RemoteException re)
        {
            // Logged only: construction still completes with the server object uninitialized.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACPClient/tcACPClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcACP iACP)
    {
        ioServerACP = iACP;
        super.setInterface(ioServerACP);
    }

    protected tcACP ioServerACP;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

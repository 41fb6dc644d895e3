/*
 * Binds a tcADM server object and initializes it with prc, a label and rulestuffsestup bytes,
 * replacing nulls first. It also forwards a switch, allowAdpStatusUpdate, to the server. Every
 * remote failure is logged rather than thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcADMClient extends tcTableDataObjClient
{

    protected tcADMClient(tcDataSet i)
    {
        super(i);
    }

    public tcADMClient(tcDataSet i, String prc, String label, byte rulestuffsestup[])
    {
        super(i);
        // Must precede ADM_initialize, since ioServerADM is only assigned in setInterface.
        setInterface((tcADM)bindToServer());
        // Nulls become "" or an empty array, so the three remote arguments are never null.
        if(prc == null)
            prc = "";
        if(label == null)
            label = "";
        if(rulestuffsestup == null)
            rulestuffsestup = new byte[0];
        try
        {
            ioServerADM.ADM_initialize(prc, label, rulestuffsestup);
        }
        catch(RemoteException re)
        {
            // Logged only: the object is still constructed, with the server side uninitialized.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADMClient/tcADMClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcADM iADM)
    {
        ioServerADM = iADM;
        super.setInterface(ioServerADM);
    }

    public void allowAdpStatusUpdate(boolean allowUpdate)
    {
        try
        {
            // The flag is forwarded unchanged. A remote failure is logged, and the caller cannot
            // tell whether the setting reached the server.
            ioServerADM.allowAdpStatusUpdate(allowUpdate);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADMClient/allowAdpStatusUpdate", re.getMessage()), re);
        }
    }

    protected tcADM ioServerADM;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Binds a tcACT server object and initializes it with pjnm and csadv. It also overrides delete so
 * that a delete the server confirms also refreshes the attached client data set. The data set is
 * only touched when the server returns true and a data set is present.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcACT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcACTClient extends tcTableDataObjClient
{

    protected tcACTClient(tcDataSet i)
    {
        super(i);
    }

    public tcACTClient(tcDataSet i, String pjnm, byte csadv[])
    {
        super(i);
        // Comes before initialize, because ioServerACT is only set inside setInterface.
        setInterface((tcACT)bindToServer());
        // A null pjnm becomes "" and a null csadv an empty array before they are sent.
        if(pjnm == null)
            pjnm = "";
        if(csadv == null)
            csadv = new byte[0];
        try
        {
            ioServerACT.initialize(pjnm, csadv);
        }
        catch(RemoteException re)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACTClient/tcACTClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcACT iACT)
    {
        ioServerACT = iACT;
        super.setInterface(ioServerACT);
    }

    public boolean delete()
    {
        try
        {
            // The delete goes through the inherited ioServerDataObject reference, not through
            // ioServerACT.
            boolean deleted = ioServerDataObject.delete();
            // If the server returns false or no data set is attached, the result passes through
            // without changing the data set.
            if(deleted && ioDataSet != null)
            {
                extractDataSet(ioDataSet);
                try
                {
                    // After extraction, flags 2 and 4 are removed and the data set is marked
                    // non-empty. If this step fails it is logged, and delete still returns true
                    // because the server-side delete already happened.
                    ioDataSet.removeRowFlag(2);
                    ioDataSet.removeRowFlag(4);
                    ioDataSet.getDataSetData().ibEmpty = false;
                }
                catch(Exception ex)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACTClient/delete", ex.getMessage()), ex);
                }
            }
            return deleted;
        }
        catch(RemoteException ex)
        {
            // A remote failure returns false and leaves the data set untouched.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACTClient/delete", ex.getMessage()), ex);
        }
        return false;
    }

    protected tcACT ioServerACT;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

/*
 * Binds a tcADJ server object and initializes it with a primary key name, a primary key value and
 * adjustment bytes, replacing nulls first. setInterface must run before ADJ_initialize, because
 * that call uses the stored reference.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADJ;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

// referenced classes of package com.selmedor.xl.client.dataobj:
// tcTableDataObjClient

public class tcADJClient extends tcTableDataObjClient
{

    protected tcADJClient(tcDataSet i)
    {
        super(i);
    }

    public tcADJClient(tcDataSet i, String primaryKeyName, String primaryKeyValue, byte adjustment[])
    {
        super(i);
        // Assigns ioServerADJ through setInterface, which the initialize call below depends on.
        setInterface((tcADJ)bindToServer());
        // Nulls become "" or an empty array, so a null primaryKeyValue is sent as "".
        if(primaryKeyName == null)
            primaryKeyName = "";
        if(primaryKeyValue == null)
            primaryKeyValue = "";
        if(adjustment == null)
            adjustment = new byte[0];
        try
        {
            ioServerADJ.ADJ_initialize(primaryKeyName, primaryKeyValue, adjustment);
        }
        catch(RemoteException re)
        {
            // Logged only, so the constructor returns an object whose server side was never
            // initialized.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADJClient/tcADJClient", re.getMessage()), re);
        }
    }

    protected void setInterface(tcADJ iADJ)
    {
        ioServerADJ = iADJ;
        super.setInterface(ioServerADJ);
    }

    protected tcADJ ioServerADJ;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

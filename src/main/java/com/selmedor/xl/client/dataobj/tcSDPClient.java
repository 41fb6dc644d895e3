/*
 * Client wrapper that binds to a remote tcSDP object and initializes it through SDP_initialize
 * with an object name, a lookupValues string and a byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSDP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSDPClient extends tcTableDataObjClient {

    protected tcSDP ioServerSDP;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSDPClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * lookupValues is passed on as one string and is not parsed here. Nulls become empty values,
     * and a failed remote call is only logged.
     */
    public tcSDPClient(tcDataSet dataSet, String objName, String lookupValues, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDP) bindToServer());
        if (objName == null)
            objName = "";
        if (lookupValues == null)
            lookupValues = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDP.SDP_initialize(objName, lookupValues, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDPClient/tcSDPClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Sets both the typed field and the base reference to the bound object.
     */
    protected void setInterface(tcSDP objInterface) {
        ioServerSDP = objInterface;
        super.setInterface(ioServerSDP);
    }

}

/*
 * Client wrapper that binds to a remote tcSTA object and initializes it with a name and byte
 * payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSTA;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSTAClient extends tcTableDataObjClient {

    protected tcSTA ioServerSTA;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    /**
     * Does not bind or initialize. A subclass using it must call setInterface before any call
     * through ioServerSTA.
     */
    protected tcSTAClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * A null name and null bytes become empty values. A failed initialize is logged and otherwise
     * ignored.
     */
    public tcSTAClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSTA) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSTA.initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSTAClient/tcSTAClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSTA objInterface) {
        ioServerSTA = objInterface;
        super.setInterface(ioServerSTA);
    }

}

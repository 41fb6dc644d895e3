/*
 * Client wrapper that binds to a remote tcSPD object and initializes it through SPD_initialize
 * with a name and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSPD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSPDClient extends tcTableDataObjClient {

    /**
     * Private, so subclasses cannot read this handle directly. It stays null if only the dataSet
     * constructor runs.
     */
    private tcSPD ioServerSPD;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSPDClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Nulls are normalized to empty values before the remote call. Its RemoteException is logged
     * and not rethrown.
     */
    public tcSPDClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSPD) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSPD.SPD_initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSPDClient/tcSPDClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSPD objInterface) {
        ioServerSPD = objInterface;
        super.setInterface(ioServerSPD);
    }

}

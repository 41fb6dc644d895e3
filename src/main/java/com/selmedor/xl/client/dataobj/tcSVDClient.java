/*
 * Client wrapper that binds to a remote tcSVD object and initializes it through SVD_initialize
 * with a name and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSVD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSVDClient extends tcTableDataObjClient {

    /**
     * Private handle that stays null until setInterface runs.
     */
    private tcSVD ioServerSVD;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSVDClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Nulls become empty values before the remote call. A RemoteException is logged and not
     * rethrown.
     */
    public tcSVDClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSVD) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSVD.SVD_initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVDClient/tcSVDClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Keeps this field and the base reference on one object.
     */
    protected void setInterface(tcSVD objInterface) {
        ioServerSVD = objInterface;
        super.setInterface(ioServerSVD);
    }

}

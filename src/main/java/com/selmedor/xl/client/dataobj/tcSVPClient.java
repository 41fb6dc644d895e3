/*
 * Client wrapper that binds to a remote tcSVP object and initializes it through SVP_initialize
 * with a name and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSVP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSVPClient extends tcTableDataObjClient {

    private tcSVP ioServerSVP;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    /**
     * Leaves ioServerSVP null; only the public constructor binds to the server.
     */
    protected tcSVPClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * The cast to tcSVP throws ClassCastException if the bound object is of another type. Nulls
     * become empty values, and a failed initialize is only logged.
     */
    public tcSVPClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSVP) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSVP.SVP_initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSVPClient/tcSVPClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSVP objInterface) {
        ioServerSVP = objInterface;
        super.setInterface(ioServerSVP);
    }

}

/*
 * Client wrapper for a keyless data object bound to a remote tcSGK and initialized with a name and
 * an optional byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSGK;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSGKClient extends tcKeylessDataObjClient {

    protected tcSGK ioServerSGK;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSGKClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Convenience form that supplies an empty byte array. It makes the same server call as passing
     * null bytes to the three-argument constructor.
     */
    public tcSGKClient(tcDataSet dataSet, String objName) {
        this(dataSet, objName, new byte[0]);
    }

    /**
     * setInterface runs before initialize so that the call has a target. A RemoteException is only
     * logged.
     */
    public tcSGKClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSGK) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSGK.initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSGKClient/tcSGKClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSGK objInterface) {
        ioServerSGK = objInterface;
        super.setInterface(ioServerSGK);
    }

}

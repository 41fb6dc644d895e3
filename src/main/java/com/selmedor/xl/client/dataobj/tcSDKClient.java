/*
 * Client wrapper that binds to a remote tcSDK object, initializes it with a name and bytes, and
 * forwards createNewVersion to it. Any RemoteException is logged rather than rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSDK;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSDKClient extends tcTableDataObjClient {

    protected tcSDK ioServerSDK;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSDKClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Order matters: setInterface must store the bound object before initialize is invoked through
     * ioServerSDK.
     */
    public tcSDKClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDK) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDK.initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDKClient/tcSDKClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSDK objInterface) {
        ioServerSDK = objInterface;
        super.setInterface(ioServerSDK);
    }

    /**
     * Passes versionNumber and status to the server unchanged, with no range or null check here.
     * The void return gives the caller no way to tell whether the call failed.
     */
    public void createNewVersion(int versionNumber, String status) {
        try {
            ioServerSDK.createNewVersion(versionNumber, status);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDKClient/createNewVersion", remoteException.getMessage()), remoteException);
        }
    }

}

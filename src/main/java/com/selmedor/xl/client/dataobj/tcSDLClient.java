/*
 * Client wrapper that binds to a remote tcSDL object and initializes it through SDL_initialize
 * with an object name, form name and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSDL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSDLClient extends tcTableDataObjClient {

    protected tcSDL ioServerSDL;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSDLClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Each null argument becomes an empty string or empty array before the remote call. A
     * RemoteException is logged, and the constructor still returns normally.
     */
    public tcSDLClient(tcDataSet dataSet, String objName, String formName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDL) bindToServer());
        if (objName == null)
            objName = "";
        if (formName == null)
            formName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDL.SDL_initialize(objName, formName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDLClient/tcSDLClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Stores the typed reference and hands the same object to the base class.
     */
    protected void setInterface(tcSDL objInterface) {
        ioServerSDL = objInterface;
        super.setInterface(ioServerSDL);
    }

}

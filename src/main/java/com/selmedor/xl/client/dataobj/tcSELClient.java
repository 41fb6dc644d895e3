/*
 * Client wrapper that binds to a remote tcSEL object and initializes it through SEL_initialize
 * with three strings and a byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSEL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSELClient extends tcTableDataObjClient {

    protected tcSEL ioServerSEL;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSELClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Arguments reach SEL_initialize in the order objName, cName, cGroup, objBytes. Any null is
     * first replaced by an empty string or empty array.
     */
    public tcSELClient(tcDataSet dataSet, String objName, String cName, String cGroup, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSEL) bindToServer());
        if (objName == null)
            objName = "";
        if (cName == null)
            cName = "";
        if (cGroup == null)
            cGroup = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            // A RemoteException here is logged with the exception attached and otherwise ignored,
            // leaving the client bound but possibly uninitialized.
            ioServerSEL.SEL_initialize(objName, cName, cGroup, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSELClient/tcSELClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSEL objInterface) {
        ioServerSEL = objInterface;
        super.setInterface(ioServerSEL);
    }

}

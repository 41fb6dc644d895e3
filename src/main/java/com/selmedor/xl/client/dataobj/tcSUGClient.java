/*
 * Client wrapper for a link data object bound to a remote tcSUG and initialized through
 * LinkDataObj_initialize with two names and a byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSUGClient extends tcLinkDataObjClient {

    protected tcSUG ioServerSUG;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSUGClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * The names go into a two-element array, start first and end second, with each null replaced
     * by an empty string. Null bytes become an empty array.
     */
    public tcSUGClient(tcDataSet dataSet, String startProcName, String endProcName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSUG) bindToServer());
        if (startProcName == null)
            startProcName = "";
        if (endProcName == null)
            endProcName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSUG.LinkDataObj_initialize(new String[] {
                startProcName, endProcName
            }, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSUGClient/tcSUGClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Stores the typed handle and passes the same object to the base class.
     */
    protected void setInterface(tcSUG objInterface) {
        ioServerSUG = objInterface;
        super.setInterface(ioServerSUG);
    }

}

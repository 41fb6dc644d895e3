/*
 * Client wrapper for a link data object bound to a remote tcSRS, initialized through
 * LinkDataObj_initialize with a start name, an end name and a byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSRS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSRSClient extends tcLinkDataObjClient {

    protected tcSRS ioServerSRS;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSRSClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Builds a two-element array in start, end order. For example, a null endProcName is sent as
     * {startProcName, ""}.
     */
    public tcSRSClient(tcDataSet dataSet, String startProcName, String endProcName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSRS) bindToServer());
        if (startProcName == null)
            startProcName = "";
        if (endProcName == null)
            endProcName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        // A RemoteException is logged and swallowed, so the object exists even if the server was
        // not initialized.
        try {
            ioServerSRS.LinkDataObj_initialize(new String[] {
                startProcName, endProcName
            }, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSRSClient/tcSRSClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSRS objInterface) {
        ioServerSRS = objInterface;
        super.setInterface(ioServerSRS);
    }

}

/*
 * Client wrapper that binds to a remote tcSIT object and initializes it through SIT_initialize
 * with a folder name, event name and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSIT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSITClient extends tcTableDataObjClient {

    protected tcSIT ioServerSIT;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSITClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * A null folderName or eventName becomes an empty string and null bytes an empty array, so
     * SIT_initialize always gets non-null arguments.
     */
    public tcSITClient(tcDataSet dataSet, String folderName, String eventName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSIT) bindToServer());
        if (folderName == null)
            folderName = "";
        if (eventName == null)
            eventName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSIT.SIT_initialize(folderName, eventName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSITClient/tcSITClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Both the typed field and the base class end up referring to the bound object.
     */
    protected void setInterface(tcSIT objInterface) {
        ioServerSIT = objInterface;
        super.setInterface(ioServerSIT);
    }

}

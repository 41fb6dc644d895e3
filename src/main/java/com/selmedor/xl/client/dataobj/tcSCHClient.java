/*
 * Client-side wrapper that binds to a remote tcSCH object, initializes it with a name and byte
 * payload, and forwards two getter calls to it. Remote failures are logged and swallowed, so
 * callers get null or an uninitialized server object rather than an exception.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSCH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSCHClient extends tcTableDataObjClient {

    /**
     * Typed handle to the bound server object. It stays null until setInterface runs, which the
     * dataSet-only constructor never does.
     */
    protected tcSCH ioServerSCH;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSCHClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Binding must come before initialize, because that call goes through ioServerSCH. A null name
     * becomes an empty string and null bytes an empty array, so the remote call never receives
     * null.
     */
    public tcSCHClient(tcDataSet dataSet, String objName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSCH) bindToServer());
        if (objName == null)
            objName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSCH.initialize(objName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCHClient/tcSCHClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Returns null when the remote call throws RemoteException, so callers must handle a null
     * result.
     */
    public String getOriginalSchDataInSqlFormat() {
        String dataStr = null;
        try {
            dataStr = ioServerSCH.getOriginalSchData();
        } catch (java.rmi.RemoteException rmex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCHClient/getOriginalSchDataInSqlFormat", rmex.getMessage()), rmex);
        }
        return dataStr;
    }

    public String getOriginalSchStatus() {
        String dataStr = null;
        try {
            dataStr = ioServerSCH.getOriginalSchStatus();
        } catch (java.rmi.RemoteException rmex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSCHClient/getOriginalSchStatus", rmex.getMessage()), rmex);
        }
        return dataStr;
    }

    /**
     * Keeps the typed field and the base class reference on the same server object.
     */
    protected void setInterface(tcSCH objInterface) {
        ioServerSCH = objInterface;
        super.setInterface(ioServerSCH);
    }

}

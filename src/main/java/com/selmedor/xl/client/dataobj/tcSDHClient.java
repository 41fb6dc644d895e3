/*
 * Client wrapper for a link data object bound to a remote tcSDH. Both public constructors pack
 * their string arguments into a four-element array for LinkDataObj_initialize, with null values
 * becoming empty strings. It extends tcLinkDataObjClient rather than the table client.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSDH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSDHClient extends tcLinkDataObjClient {

    protected tcSDH ioServerSDH;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSDHClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * The array order is formName, relProcName, formParent, parentHandle. For example, a null
     * parentHandle reaches the server as an empty fourth entry.
     */
    public tcSDHClient(tcDataSet dataSet, String formName, String relProcName, String formParent, String parentHandle, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDH) bindToServer());
        if (formName == null)
            formName = "";
        if (relProcName == null)
            relProcName = "";
        if (formParent == null)
            formParent = "";
        if (parentHandle == null)
            parentHandle = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDH.LinkDataObj_initialize(new String[] {
                formName, relProcName, formParent, parentHandle
            }, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDHClient/tcSDHClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Sends formName and formParent as the first two entries and empty strings in the last two, so
     * the array length matches the four-name constructor.
     */
    public tcSDHClient(tcDataSet dataSet, String formName, String formParent, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDH) bindToServer());
        if (formName == null)
            formName = "";
        if (formParent == null)
            formParent = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDH.LinkDataObj_initialize(new String[] {
                formName, formParent, "", ""
            }, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDHClient/tcSDHClient", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Overloads the base setInterface with the tcSDH type, so ioServerSDH and the base reference
     * point to the same object.
     */
    protected void setInterface(tcSDH objInterface) {
        ioServerSDH = objInterface;
        super.setInterface(ioServerSDH);
    }

}

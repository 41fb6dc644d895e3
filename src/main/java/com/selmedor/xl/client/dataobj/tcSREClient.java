/*
 * Client wrapper that binds to a remote tcSRE object, initializes it with an object name, form
 * name and bytes, and forwards order changes to it. Every remote call catches RemoteException and
 * logs it, so none of the public methods reports failure to its caller.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSRE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSREClient extends tcTableDataObjClient {

    protected tcSRE ioServerSRE;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSREClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Nulls become empty strings or an empty array before SRE_initialize is sent through the field
     * that setInterface has just filled.
     */
    public tcSREClient(tcDataSet dataSet, String objName, String formName, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSRE) bindToServer());
        if (objName == null)
            objName = "";
        if (formName == null)
            formName = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSRE.SRE_initialize(objName, formName, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSREClient/tcSREClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSRE objInterface) {
        ioServerSRE = objInterface;
        super.setInterface(ioServerSRE);
    }

    /**
     * Forwards to the server's decreaseOrder with no arguments; the client holds no order value of
     * its own.
     */
    public void decreaseOrder() {
        try {
            ioServerSRE.decreaseOrder();
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSREClient/decreaseOrder", remoteException.getMessage()), remoteException);
        }
    }

    /**
     * Forwards to the server's increaseOrder; the log label uses this method's own name.
     */
    public void increasepriority() {
        try {
            ioServerSRE.increaseOrder();
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSREClient/increasepriority", remoteException.getMessage()), remoteException);
        }
    }

}

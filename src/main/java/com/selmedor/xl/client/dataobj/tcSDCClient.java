/*
 * Client wrapper that binds to a remote tcSDC object and initializes it with a form name, catalog
 * and byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcSDC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSDCClient extends tcTableDataObjClient {

    /**
     * Null until setInterface is called; the dataSet-only constructor leaves it unset for
     * subclasses.
     */
    protected tcSDC ioServerSDC;
    private static final Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcSDCClient(tcDataSet dataSet) {
        super(dataSet);
    }

    /**
     * Null arguments are replaced by empty strings and an empty array before SDC_initialize. A
     * RemoteException is only logged, so construction succeeds even if the server side was never
     * initialized.
     */
    public tcSDCClient(tcDataSet dataSet, String formName, String catalog, byte objBytes[]) {
        super(dataSet);
        setInterface((tcSDC) bindToServer());
        if (formName == null)
            formName = "";
        if (catalog == null)
            catalog = "";
        if (objBytes == null)
            objBytes = new byte[0];
        try {
            ioServerSDC.SDC_initialize(formName, catalog, objBytes);
        } catch (RemoteException remoteException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSDCClient/tcSDCClient", remoteException.getMessage()), remoteException);
        }
    }

    protected void setInterface(tcSDC objInterface) {
        ioServerSDC = objInterface;
        super.setInterface(ioServerSDC);
    }

}

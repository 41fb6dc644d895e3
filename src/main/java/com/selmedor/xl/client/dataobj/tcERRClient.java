/*
 * Client for a remote tcERR table object. The public constructor binds to the server, stores the
 * typed reference here and in the superclass through setInterface, and initializes the remote
 * object with a table name and field bytes, using empty values in place of nulls. The protected
 * constructor does not bind, so a subclass must call setInterface itself.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcERR;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcERRClient extends tcTableDataObjClient
{
    protected tcERR ioServerERR;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");


    protected tcERRClient(tcDataSet foDataSet) {
        super(foDataSet);
    }

    public tcERRClient(tcDataSet foDataSet, String tableName, byte[] fields) {
        super(foDataSet);

        // Must run before initialize, because it is what sets ioServerERR.
        setInterface((tcERR)bindToServer());

        if (tableName == null)
            tableName = "";
        if (fields == null)
            fields = new byte[0];
        try {
            ioServerERR.initialize(tableName, fields);
        } catch (RemoteException e) {
            // A failed initialize is only logged, so the constructor still returns normally.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                    "tcERRClient/tcERRClient",
                                                    e.getMessage()), e);
        }
    }


    protected void setInterface(tcERR oServerObj) {
        ioServerERR = oServerObj;
        super.setInterface(ioServerERR);
    }
}

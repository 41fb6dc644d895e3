/*
 * Binds to a remote tcRUL object and starts it with a key-format string and a value-format byte
 * array through initialize. The reference is stored first because the call reads ioServerRUL. A
 * RemoteException is logged and swallowed, so the constructor completes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRUL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRULClient extends tcTableDataObjClient {

	protected tcRUL ioServerRUL;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRULClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * A null key format is sent as "" and a null byte array as a zero-length array.
	 */
	public tcRULClient(tcDataSet dsmt, String sKeyFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRUL)((tcRUL)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRUL.initialize(sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRULClient/tcRULClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRUL ioServerRUL)  {
        this.ioServerRUL = ioServerRUL;
        super.setInterface(this.ioServerRUL);
    }
}

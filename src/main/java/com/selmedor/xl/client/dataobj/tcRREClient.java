/*
 * Binds to a remote tcRRE object and starts it with a key-format string and a value-format byte
 * array through initialize. setInterface runs first because the call goes through ioServerRRE. A
 * RemoteException is logged and swallowed, so the constructor still completes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRRE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRREClient extends tcTableDataObjClient {

	protected tcRRE ioServerRRE;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRREClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * A null key format is sent as "" and a null byte array as a zero-length array.
	 */
	public tcRREClient(tcDataSet dsmt, String sKeyFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRRE)((tcRRE)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRRE.initialize(sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRREClient/tcRREClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRRE ioServerRRE)  {
        this.ioServerRRE = ioServerRRE;
        super.setInterface(this.ioServerRRE);
    }
}

/*
 * Binds to a remote tcRRL object and starts it with a key-format string and a value-format byte
 * array through initialize. The reference is stored first because the call reads ioServerRRL. A
 * RemoteException is logged and swallowed, so the caller is not told of the failure.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRRL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRRLClient extends tcTableDataObjClient {

	protected tcRRL ioServerRRL;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRRLClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * A null key format is sent as "" and a null byte array as a zero-length array.
	 */
	public tcRRLClient(tcDataSet dsmt, String sKeyFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRRL)((tcRRL)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRRL.initialize(sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRLClient/tcRRLClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRRL ioServerRRL)  {
        this.ioServerRRL = ioServerRRL;
        super.setInterface(this.ioServerRRL);
    }
}

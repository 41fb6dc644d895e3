/*
 * Binds to a remote tcRQH object and starts it with one key-format string and a value-format byte
 * array through RQH_initialize. The binding is stored before that call because the call goes
 * through the stored field. A RemoteException is only logged, so callers are not told that the
 * start failed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQHClient extends tcTableDataObjClient {

	protected tcRQH ioServerRQH;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRQHClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * A null key format is sent as "" and a null byte array as a zero-length array.
	 */
	public tcRQHClient(tcDataSet dsmt, String sKeyFormat, byte[] baValueFormat)
    {
		super(dsmt);
        setInterface((tcRQH)((tcRQH)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
        try
        {
            ioServerRQH.RQH_initialize(sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQHClient/tcRQHClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference used by RQH_initialize and passes the same reference to the
	 * superclass's setInterface.
	 */
	protected void setInterface(tcRQH ioServerRQH)  {
        this.ioServerRQH = ioServerRQH;
        super.setInterface(this.ioServerRQH);
    }
}

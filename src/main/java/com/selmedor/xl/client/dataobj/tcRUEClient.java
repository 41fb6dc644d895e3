/*
 * Binds to a remote tcRUE object, starts it with a record format, a key format and a value-format
 * byte array, and forwards sequence increase and decrease requests to it. Every remote call goes
 * through ioServerRUE, which setInterface fills in. Each RemoteException is logged and swallowed,
 * so no method reports failure to its caller.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRUE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRUEClient extends tcTableDataObjClient {

	protected tcRUE ioServerRUE;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    /**
     * Leaves ioServerRUE null, so increaseSequence and decreaseSequence throw NullPointerException
     * unless a subclass calls setInterface first.
     */
    protected tcRUEClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * The record format comes before the key format both here and in the remote call, and nulls
	 * become "" or an empty array.
	 */
	public tcRUEClient(tcDataSet dsmt, String sRecordFormat, String sKeyFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRUE)((tcRUE)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRUE.RUE_initialize(sRecordFormat, sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUEClient/tcRUEClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference used by all three remote calls and passes the same reference to
	 * the superclass's setInterface.
	 */
	protected void setInterface(tcRUE ioServerRUE)   {
        this.ioServerRUE = ioServerRUE;
        super.setInterface(this.ioServerRUE);
    }

	/**
	 * Forwards the request to the server and returns nothing, so the only trace of a remote
	 * failure is the log entry.
	 */
	public void decreaseSequence()   {
        try
        {
            ioServerRUE.decreaseSequence();
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUEClient/decreaseSequence", e.getMessage()), e);
        }
    }

	/**
	 * Mirrors decreaseSequence: the request is forwarded to the server, and a RemoteException is
	 * logged instead of thrown.
	 */
	public void increaseSequence()
    {
        try
        {
            ioServerRUE.increaseSequence();
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUEClient/increaseSequence", e.getMessage()), e);
        }
    }
}

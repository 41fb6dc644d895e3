/*
 * Binds to a remote tcRQE object and starts it with a start key, an end key and a value-format
 * byte array. The public constructor first stores the bound reference through setInterface and
 * then calls LinkDataObj_initialize through that field. A RemoteException from the call is logged
 * and not rethrown, so the constructor still returns normally.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQE;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQEClient extends tcLinkDataObjClient {

	protected tcRQE ioServerRQE;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    /**
     * Makes no bind and no remote call, so ioServerRQE stays null until a subclass calls
     * setInterface.
     */
    protected tcRQEClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Null arguments become "" or a zero-length array, so (ds, null, "K", null) sends {"", "K"}
	 * and no bytes.
	 */
	public tcRQEClient(tcDataSet dsmt, String sKeyStart, String sKeyEnd, byte[] baValueFormat)   {
		super(dsmt);

		setInterface((tcRQE)((tcRQE)bindToServer()));
        if(sKeyStart == null)
            sKeyStart = "";
        if(sKeyEnd == null)
            sKeyEnd =  "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRQE.LinkDataObj_initialize(new String[] {
                sKeyStart, sKeyEnd
            }, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQEClient/tcRQEClient", e.getMessage()), e);
        }
    }

	/**
	 * Keeps the typed reference for the initialize call and hands the same reference to the
	 * superclass's setInterface.
	 */
	protected void setInterface(tcRQE ioServerRQE)  {
        this.ioServerRQE = ioServerRQE;
        super.setInterface(this.ioServerRQE);
    }
}

/*
 * Binds to a remote tcRUG object and starts it with a start key, an end key and a value-format
 * byte array through LinkDataObj_initialize. The reference is stored through setInterface before
 * that call because the call reads ioServerRUG. A RemoteException is logged and not rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRUG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRUGClient extends tcLinkDataObjClient {

	protected tcRUG ioServerRUG;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRUGClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Nulls become "" or an empty array, so (ds, "S", null, null) sends {"S", ""} and zero bytes.
	 */
	public tcRUGClient(tcDataSet dsmt, String sKeyStart, String sKeyEnd, byte[] baValueFormat)   {
		super(dsmt);
		setInterface((tcRUG)((tcRUG)bindToServer()));
        if(sKeyStart == null)
            sKeyStart = "";
        if(sKeyEnd == null)
            sKeyEnd = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRUG.LinkDataObj_initialize(new String[] {
                sKeyStart, sKeyEnd
            }, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUGClient/tcRUGClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRUG ioServerRUG)  {
        this.ioServerRUG = ioServerRUG;
        super.setInterface(this.ioServerRUG);
    }
}

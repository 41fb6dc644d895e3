/*
 * Binds to a remote tcRRT object and starts it through RRT_initialize with a key format, a record
 * format and a value-format byte array. setInterface stores the reference before the call because
 * the call reads ioServerRRT. A RemoteException is logged and not rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRRT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRRTClient extends tcTableDataObjClient {

	protected tcRRT ioServerRRT;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRRTClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Nulls become "" or an empty array, so (ds, null, "R", null) sends "", "R" and zero bytes.
	 */
	public tcRRTClient(tcDataSet dsmt, String sKeyFormat, String sRecordFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRRT)((tcRRT)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRRT.RRT_initialize(sKeyFormat, sRecordFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRRTClient/tcRRTClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRRT ioServerRRT)   {
        this.ioServerRRT = ioServerRRT;
        super.setInterface(this.ioServerRRT);
    }
}

/*
 * Binds to a remote tcRSC object and starts it through RSC_initialize with a record format, a key
 * format and a value-format byte array. The reference is stored through setInterface first because
 * the call reads ioServerRSC. A RemoteException is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRSC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRSCClient extends tcTableDataObjClient {

	protected tcRSC ioServerRSC;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRSCClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * The record format comes before the key format both here and in the remote call, and each is
	 * replaced by "" when null.
	 */
	public tcRSCClient(tcDataSet dsmt, String sRecordFormat, String sKeyFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRSC)((tcRSC)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRSC.RSC_initialize(sRecordFormat, sKeyFormat, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSCClient/tcRSCClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRSC ioServerRSC)   {
        this.ioServerRSC = ioServerRSC;
        super.setInterface(this.ioServerRSC);
    }
}

/*
 * Binds to a remote tcRQU object and starts it with a record format and an ordering string, given
 * positionally, plus a value-format byte array. The reference is stored through setInterface first
 * because LinkDataObj_initialize is called through that field. A RemoteException is logged and not
 * rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQUClient extends tcLinkDataObjClient {

	protected tcRQU ioServerRQU;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRQUClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Nulls become "" or an empty array, so (ds, "R", null, null) sends {"R", ""} and zero bytes.
	 */
	public tcRQUClient(tcDataSet dsmt, String sRecordFormat, String sOrderBy, byte[] baValueFormat)   {
		super(dsmt);
		setInterface((tcRQU)((tcRQU)bindToServer()));
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(sOrderBy == null)
            sOrderBy =  "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRQU.LinkDataObj_initialize(new String[] {
                sRecordFormat, sOrderBy
            }, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQUClient/tcRQUClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRQU ioServerRQU)  {
        this.ioServerRQU = ioServerRQU;
        super.setInterface(this.ioServerRQU);
    }
}

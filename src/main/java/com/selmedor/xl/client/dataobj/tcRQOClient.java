/*
 * Binds to a remote tcRQO object and starts it with three positional strings (start key, record
 * format and ordering) plus a value-format byte array. setInterface must run before the initialize
 * call, since ioServerRQO is null until it does. A RemoteException is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQOClient extends tcLinkDataObjClient {

	protected tcRQO ioServerRQO;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRQOClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * The array order differs from the parameter order: (ds, "A", null, "B", null) sends {"A", "",
	 * "B"} and zero bytes.
	 */
	public tcRQOClient(tcDataSet dsmt, String sKeyStart, String sRecordFormat, String sOrderBy, byte[] baValueFormat)   {
		super(dsmt);
		setInterface((tcRQO)((tcRQO)bindToServer()));
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(sKeyStart == null)
            sKeyStart =  "";
        if(sOrderBy == null)
            sOrderBy = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRQO.LinkDataObj_initialize(new String[] {
                sKeyStart, sRecordFormat, sOrderBy
            }, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQOClient/tcRQOClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference and passes the same reference to the superclass's setInterface.
	 */
	protected void setInterface(tcRQO ioServerRQO)  {
        this.ioServerRQO = ioServerRQO;
        super.setInterface(this.ioServerRQO);
    }
}

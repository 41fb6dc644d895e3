/*
 * Binds to a remote tcRQZ object and starts it through RQZ_initialize with a key format, a parent,
 * a table, a record format, an ordering string and a value-format byte array. The bound reference
 * is stored first because the call goes through ioServer. A RemoteException is logged and not
 * rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQZ;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQZClient extends tcTableDataObjClient {

	protected tcRQZ ioServer;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRQZClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Arguments keep their order when passed on. The key format, table, parent, record format and
	 * byte array are each replaced by "" or an empty array when null.
	 */
	public tcRQZClient(tcDataSet dsmt, String sKeyFormat, String sParent, String sTable, String sRecordFormat, String sOrderBy, byte[] baValueFormat)
    {
		super(dsmt);
        setInterface((tcRQZ)((tcRQZ)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(sTable == null)
            sTable =  "";
        if(sParent == null)
            sParent = "";
        if(sRecordFormat == null)
            sRecordFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
        try
        {
            ioServer.RQZ_initialize(sKeyFormat, sParent, sTable, sRecordFormat, sOrderBy, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQZClient/tcRQZClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference in ioServer and passes the same reference to the superclass's
	 * setInterface.
	 */
	protected void setInterface(tcRQZ ioServer)  {
        this.ioServer = ioServer;
        super.setInterface(this.ioServer);
    }
}

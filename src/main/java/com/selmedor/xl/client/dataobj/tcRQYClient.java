/*
 * Binds to a remote tcRQY object and starts it through RQY_initialize with a key format, a parent,
 * a table, a record format, an ordering string and a value-format byte array. The reference is
 * stored through setInterface before that call because the call reads the stored field. A
 * RemoteException is logged and swallowed, so the constructor returns normally.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQY;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQYClient extends tcTableDataObjClient {

	protected tcRQY ioServer;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRQYClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * The parent comes before the table both here and in the remote call. The key format, table,
	 * parent, record format and byte array are each replaced by "" or an empty array when null.
	 */
	public tcRQYClient(tcDataSet dsmt, String sKeyFormat, String sParent, String sTable, String sRecordFormat, String sOrderBy, byte[] baValueFormat)
    {
		super(dsmt);
        setInterface((tcRQY)((tcRQY)bindToServer()));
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
            ioServer.RQY_initialize(sKeyFormat, sParent, sTable, sRecordFormat, sOrderBy, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQYClient/tcRQYClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference in ioServer and passes the same reference to the superclass's
	 * setInterface.
	 */
	protected void setInterface(tcRQY ioServer)  {
        this.ioServer = ioServer;
        super.setInterface(this.ioServer);
    }
}
